/*
 * Holds one offer as a consumer sees it: the discount terms, the producer that gives it, where
 * that producer is, and the coupon code and QR link used to redeem it. Each field is marked as an
 * ORMLite column, so the object can be saved and reloaded as one row, and offerId carries a unique
 * constraint. Data goes in and out only through plain getters and setters, which do no checks or
 * conversions. The two nested key/value classes describe the bar and parking options held in
 * lists.
 */
package com.telbevel.consumer.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class CoupanModel  {
    @DatabaseField
    private String offerType;
    @DatabaseField
    private String offerPercentage;
    /**
     * Amount, percentage and points are kept as text, not numbers, so a caller doing arithmetic or
     * comparisons must parse them first, and an empty or non-numeric value passes through
     * unchanged.
     */
    @DatabaseField
    private String offerAmount;
    @DatabaseField
    private String offerPoints;
    /**
     * The field name is capitalised, and ORMLite takes the column name from the field name by
     * default, so renaming this field renames the stored column.
     */
    @DatabaseField
    private int OfferTimeout;
    @DatabaseField
    private String producerName;
    @DatabaseField
    private String producerId;
    /**
     * The score is stored as text, so comparing stored values orders them by characters: "10"
     * sorts before "9".
     */
    @DatabaseField
    private String sortScore;
    /**
     * With unique = true, ORMLite adds a unique constraint on this column, so creating a second
     * row whose offerId is already stored fails.
     */
    @DatabaseField(unique = true)
    private String offerId;
    @DatabaseField
    private String producerDistance;

    /**
     * When unset, the coordinates read 0.0, which is a real point, so a missing location can't be
     * told apart from one at 0,0.
     */
    @DatabaseField
    private double longitude_producer;
    @DatabaseField
    private double latitude_producer;
    @DatabaseField
    private String priceCategory;
    @DatabaseField
    private String averageConsumerRatings;
    @DatabaseField
    private String coupanCode;
    @DatabaseField
    private String QrCodeUrl;
    @DatabaseField
    private String offerStartTime;
    @DatabaseField
    private String offerEndTime;
    @DatabaseField
    private String serviceMethodList;
    @DatabaseField
    private ArrayList<String> cuisinsList;
    @DatabaseField
    private ArrayList<String> termsandcondition;
    /**
     * Starts as an empty list, so getBarTypes returns a non-null list unless setBarTypes is given
     * null. The field is also public, so code can replace it without going through the setter.
     */
    @DatabaseField
    public ArrayList<BarType> barTypes = new ArrayList<>();
    /**
     * Also text, like sortScore, so the same character-by-character ordering applies.
     */
    @DatabaseField
    private String priceScore;
    @DatabaseField
    public ArrayList<ParkingTypes> parkingTypes = new ArrayList<>();
    /**
     * Starts false, so a freshly built offer counts as not a favourite until setFavorite(true) is
     * called.
     */
    @DatabaseField
    private boolean favorite = false;
    @DatabaseField
    private String deliveryRadius;

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public void setOfferPercentage(String offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public void setOfferAmount(String offerAmount) {
        this.offerAmount = offerAmount;
    }

    public String getOfferPoints() {
        return offerPoints;
    }

    public void setOfferPoints(String offerPoints) {
        this.offerPoints = offerPoints;
    }

    public int getOfferTimeout() {
        return OfferTimeout;
    }

    public void setOfferTimeout(int offerTimeout) {
        OfferTimeout = offerTimeout;
    }

    public ArrayList<String> getCuisinsList() {
        return cuisinsList;
    }

    /**
     * The setter keeps the caller's own list and the getter hands that same list back, so later
     * changes made through either reference show up in this object. The same holds for the other
     * list fields.
     */
    public void setCuisinsList(ArrayList<String> cuisinsList) {
        this.cuisinsList = cuisinsList;
    }

    public String getDeliveryRadius() {
        return deliveryRadius;
    }

    public void setDeliveryRadius(String deliveryRadius) {
        this.deliveryRadius = deliveryRadius;
    }

    public String getProducerName() {
        return producerName;
    }

    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    public double getLatitude_producer() {
        return latitude_producer;
    }

    public void setLatitude_producer(double latitude_producer) {
        this.latitude_producer = latitude_producer;
    }

    public double getLongitude_producer() {
        return longitude_producer;
    }

    public void setLongitude_producer(double longitude_producer) {
        this.longitude_producer = longitude_producer;
    }

    public String getProducerId() {
        return producerId;
    }

    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    public String getProducerDistance() {
        return producerDistance;
    }

    public void setProducerDistance(String producerDistance) {
        this.producerDistance = producerDistance;
    }

    public String getPriceCategory() {
        return priceCategory;
    }

    public void setPriceCategory(String priceCategory) {
        this.priceCategory = priceCategory;
    }

    public String getAverageConsumerRatings() {
        return averageConsumerRatings;
    }

    public void setAverageConsumerRatings(String averageConsumerRatings) {
        this.averageConsumerRatings = averageConsumerRatings;
    }

    public String getSortScore() {
        return sortScore;
    }

    public void setSortScore(String sortScore) {
        this.sortScore = sortScore;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getPriceScore() {
        return priceScore;
    }

    public void setPriceScore(String priceScore) {
        this.priceScore = priceScore;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getCoupanCode() {
        return coupanCode;
    }

    public void setCoupanCode(String coupanCode) {
        this.coupanCode = coupanCode;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        QrCodeUrl = qrCodeUrl;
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

    public ArrayList<String> getTermsandcondition() {
        return termsandcondition;
    }

    public void setTermsandcondition(ArrayList<String> termsandcondition) {
        this.termsandcondition = termsandcondition;
    }

    public String getServiceMethodList() {
        return serviceMethodList;
    }

    public void setServiceMethodList(String serviceMethodList) {
        this.serviceMethodList = serviceMethodList;
    }

    public ArrayList<BarType> getBarTypes() {
        return barTypes;
    }

    public void setBarTypes(ArrayList<BarType> barTypes) {
        this.barTypes = barTypes;
    }

    public ArrayList<ParkingTypes> getParkingTypes() {
        return parkingTypes;
    }

    public void setParkingTypes(ArrayList<ParkingTypes> parkingTypes) {
        this.parkingTypes = parkingTypes;
    }

    /**
     * Plain key/value pair for one parking option. It has no ORMLite annotations of its own, and
     * both parts start null until set.
     */
    public static class ParkingTypes {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }


    }

    /**
     * Same shape as ParkingTypes but with capitalised fields; the accessors still use bean-style
     * names getKey and getValue.
     */
    public static class BarType {
        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }


    }
}
