/*
 * Holds one entry of a user's points history plus point totals, as a plain getter and setter
 * holder with no checks.
 */
package com.telbevel.consumer.bean;

public class UserPointDetailBean {

	private String transactionType;
	private String producerName;
	private String balancePoints;
	private String transactionDate;
	private String points;
	
	/**
	 * These totals are ints that read 0 until set, while points and balancePoints above are kept
	 * as text; nothing here keeps the numeric and text values consistent with each other.
	 */
	private int userPoints;
	private int groupPoints;
	
	public int getUserPoints() {
		return userPoints;
	}
	public void setUserPoints(int userPoints) {
		this.userPoints = userPoints;
	}
	public int getGroupPoints() {
		return groupPoints;
	}
	public void setGroupPoints(int groupPoints) {
		this.groupPoints = groupPoints;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public String getTransactionDate() {
		return transactionDate;
	}
	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}
	public String getProducerName() {
		return producerName;
	}
	public void setProducerName(String producerName) {
		this.producerName = producerName;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getBalancePoints() {
		return balancePoints;
	}
	public void setBalancePoints(String balancePoints) {
		this.balancePoints = balancePoints;
	}
	
	
}
