/*
 * Carries the data of one uploaded receipt together with the producer and offer it relates to, as
 * a plain mutable holder with no behaviour beyond getters and setters. Every field starts as null,
 * false or 0.0 and changes only through its setter. Nothing here checks or converts values, so
 * offer times, party size, rating and price category stay as whatever text the caller supplies.
 */
package com.telbevel.consumer.bean;

import java.util.ArrayList;

public class UploadReceiptBean {

	private String receiptURL;
	private String receiptValidationStatus;
	private String producerName;
	/**
	 * Primitive coordinates default to 0.0, so a producer whose position was never set cannot be
	 * told apart from one at latitude and longitude zero.
	 */
	private double producerLatitude;
	private double producerLongitude;
	private boolean isFavorite;
	private String priceCategory;
	private String averageConsumerRating;
	/**
	 * The getter hands back this same list rather than a copy, so adding to or clearing the
	 * returned list changes the bean. The setter keeps whatever reference it receives, including
	 * null.
	 */
	private ArrayList<String> cuisinsList;
	
	private String offerId;
	private String offerStartTime;
	private String offerEndTime;
	private String partySize;
	private String serviceStyle;
	private String couponCode;
	private String offerType;
	
	private String producerId;
	
	public String getOfferId() {
		return offerId;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public String getOfferStartTime() {
		return offerStartTime;
	}
	public void setOfferStartTime(String offerStartTime) {
		this.offerStartTime = offerStartTime;
	}
	public String getOfferEndTime() {
		return offerEndTime;
	}
	public void setOfferEndTime(String offerEndTime) {
		this.offerEndTime = offerEndTime;
	}
	public String getPartySize() {
		return partySize;
	}
	public void setPartySize(String partySize) {
		this.partySize = partySize;
	}
	public String getServiceStyle() {
		return serviceStyle;
	}
	public void setServiceStyle(String serviceStyle) {
		this.serviceStyle = serviceStyle;
	}
	public String getOfferType() {
		return offerType;
	}
	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public String getReceiptURL() {
		return receiptURL;
	}
	public void setReceiptURL(String receiptURL) {
		this.receiptURL = receiptURL;
	}
	public String getReceiptValidationStatus() {
		return receiptValidationStatus;
	}
	public void setReceiptValidationStatus(String receiptValidationStatus) {
		this.receiptValidationStatus = receiptValidationStatus;
	}
	public String getProducerName() {
		return producerName;
	}
	public void setProducerName(String producerName) {
		this.producerName = producerName;
	}
	public double getProducerLatitude() {
		return producerLatitude;
	}
	public void setProducerLatitude(double producerLatitude) {
		this.producerLatitude = producerLatitude;
	}
	public double getProducerLongitude() {
		return producerLongitude;
	}
	public void setProducerLongitude(double producerLongitude) {
		this.producerLongitude = producerLongitude;
	}
	/**
	 * Because the accessors are named isFavorite and setFavorite, bean-style tools see a boolean
	 * property called favorite, not isFavorite.
	 */
	public boolean isFavorite() {
		return isFavorite;
	}
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	public String getPriceCategory() {
		return priceCategory;
	}
	public void setPriceCategory(String priceCategory) {
		this.priceCategory = priceCategory;
	}
	public String getAverageConsumerRating() {
		return averageConsumerRating;
	}
	public void setAverageConsumerRating(String averageConsumerRating) {
		this.averageConsumerRating = averageConsumerRating;
	}
	public ArrayList<String> getCuisinsList() {
		return cuisinsList;
	}
	public void setCuisinsList(ArrayList<String> cuisinsList) {
		this.cuisinsList = cuisinsList;
	}
	public String getProducerId() {
		return producerId;
	}
	public void setProducerId(String producerId) {
		this.producerId = producerId;
	}
	

}
