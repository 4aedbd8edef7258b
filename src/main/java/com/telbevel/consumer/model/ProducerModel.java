/*
 * Holds one producer-and-offer record as a flat bean that three mechanisms share. ORMLite persists
 * it to a local table through the annotated fields. Android Parcel marshalling copies it between
 * components through writeToParcel and the Parcel constructor. Jackson binds the signatureDish
 * JSON key through its annotated accessors. The Parcel path and the table path cover different
 * field sets, so a copy rebuilt from a Parcel and a copy loaded from the database need not carry
 * the same data. The nested key/value classes at the end are standalone beans that none of the
 * fields here refer to.
 */
package com.telbevel.consumer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telbevel.consumer.beanofferResponse.ParkingType;
import com.telbevel.consumer.beanofferResponse.PaymentMode;
import com.telbevel.consumer.beanofferResponse.ReviewSitesLink;
import com.telbevel.consumer.beanofferResponse.SeatingType;
import com.telbevel.consumer.beanofferResponse.SmokingArea;
import com.telbevel.consumer.beanofferResponse.WifiAvailabilityType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class ProducerModel implements Parcelable {

    /**
     * Parcelable requires this public static CREATOR. The framework calls createFromParcel to
     * rebuild an instance and newArray when it needs a typed array; newArray(3), for example,
     * returns an array of three null slots.
     */
    public static final Creator<ProducerModel> CREATOR = new Creator<ProducerModel>() {
        @Override
        public ProducerModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, whose reads must follow the exact order that
            // writeToParcel writes.
            return new ProducerModel(source);
        }

        @Override
        public ProducerModel[] newArray(int size) {
            return new ProducerModel[size];
        }
    };

    /**
     * Offer times are kept as plain strings, so any comparison or date arithmetic needs parsing by
     * the caller.
     */
    @DatabaseField
    private String offerStartTime;
    @DatabaseField
    private String offerEndTime;
    @DatabaseField
    private int partySize;
    @DatabaseField
    private String serviceStyle;

    @DatabaseField
    private int pointEarnedOnRedemption;

    @DatabaseField
    private String manualDealTemplate;
    /**
     * When ORMLite creates the table, this column gets NOT NULL and UNIQUE constraints. Inserting
     * a row with no coupon code, or a second row with a code already present, fails in the
     * database.
     */
    @DatabaseField(canBeNull = false, unique = true)
    private String couponCode;
    @DatabaseField
    private String QRCode;

    @DatabaseField
    private String receiptURL;
    @DatabaseField
    private String receiptValidationStatus;
    @DatabaseField
    private String couponStatus;
    /**
     * Booleans are stored as columns but cross the Parcel as a single byte each.
     */
    @DatabaseField
    private boolean fdbkShared;
    @DatabaseField
    private double producerLatitude;
    @DatabaseField
    private double producerLongitude;
    @DatabaseField
    private String producerLocationMapPath;
    @DatabaseField
    private String signatureDish;
    @DatabaseField
    private String whatsApp;
    @DatabaseField
    private String wechat;
    @DatabaseField
    private String line;
    @DatabaseField
    private String facebookPage;
    @DatabaseField
    private String twitterHandle;
    /**
     * The database assigns this value on insert, and ORMLite writes it back into the field after
     * create. A freshly built object holds 0 until then. The Parcel also carries it, so an
     * unparceled copy keeps the row id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String activeStatus;
    /**
     * SERIALIZABLE stores the whole list as one blob produced by Java serialization. Every element
     * must be serializable for the write to succeed, and SQL queries cannot look inside the blob
     * for single entries.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> termsAndConditions;
    @DatabaseField
    private String lastStatusChangeTime;
    @DatabaseField
    private String userInstruction;
    /**
     * The field and its getter share the name isVisible, which Java allows because fields and
     * methods live in separate namespaces. The setter is setVisible.
     */
    @DatabaseField
    private boolean isVisible;
    @DatabaseField
    private boolean isShortlisted;
    /**
     * Read through isIsblocked and written through setIsblocked below.
     */
    @DatabaseField
    private boolean isblocked;


    @DatabaseField
    private String offerId;
    @DatabaseField
    private String offerType;
    /**
     * Percentage, amount and points are strings, so numeric use requires parsing, and blank or
     * null values must be handled by whoever parses them.
     */
    @DatabaseField
    private String offerPercentage;
    @DatabaseField
    private String offerAmount;
    @DatabaseField
    private String offerPoints;
    /**
     * The capitalised field is reached through getOfferTimeout and setOfferTimeout.
     */
    @DatabaseField
    private int OfferTimeout;
    @DatabaseField
    private String manualTemplateId;


    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> cuisinsList;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> serviceMethodList;


    /**
     * Unlike currentappliedradius, which is a Float, this radius is text.
     */
    @DatabaseField
    private String deliveryRadius;

    @DatabaseField
    private String producerName;
    /**
     * Kept apart from producerLatitude and producerLongitude. Both pairs are stored and parceled
     * separately, and setting one pair never changes the other.
     */
    @DatabaseField
    private double latitude_producer;
    @DatabaseField
    private double longitude_producer;
    @DatabaseField
    private String producerId;
    @DatabaseField
    private double producerDistance;
    @DatabaseField
    private String priceCategory;
    @DatabaseField
    private String averageConsumerRatings;
    /**
     * Stored as text, so an SQL ORDER BY on this column compares characters, not numbers: "10"
     * sorts before "9".
     */
    @DatabaseField
    private String sortScore;
    @DatabaseField
    private boolean favorite;
    @DatabaseField
    private String priceScore;


    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> eateryType;

    @DatabaseField
    private String tatLabel;
    @DatabaseField
    private String tatDesc;

    @DatabaseField
    private String signatureDishList;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> phoneNumberList;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> menuLinks;

    @DatabaseField
    private String addressLine1;
    @DatabaseField
    private String addressLine2;
    @DatabaseField
    private String zipcode;
    @DatabaseField
    private String neighbourhood;
    @DatabaseField
    private String city;
    @DatabaseField
    private String landmark;
    @DatabaseField
    private String country;
    /**
     * This list and the other custom-element lists down to reviewSitesLinks are stored in the
     * table but are not written to the Parcel, so an unparceled copy holds null for them.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<PaymentMode> paymentModes;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<WifiAvailabilityType> wifiAvailabilityTypes;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<SmokingArea> smokingAreas;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<SeatingType> seatingTypes;


    /**
     * The fully qualified name is needed here. Inside this class the simple name BarType resolves
     * to the nested BarType declared at the end of the file, not to the response-package class.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<com.telbevel.consumer.beanofferResponse.BarType> barTypes;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ParkingType> parkingTypes;


    @DatabaseField
    private String discountProgram;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> discountCategory;

    private String searchHistoryId;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ReviewSitesLink> reviewSitesLinks;

    /**
     * DATE_LONG stores the date as milliseconds since the epoch in a numeric column. This field is
     * not parceled.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date revisionDate;
    /**
     * Boxed Float, so it can be null, and unboxing a null into a float throws
     * NullPointerException. It is neither parceled nor set by the Parcel constructor.
     */
    @DatabaseField
    private Float currentappliedradius;

    /**
     * A serialized list of boxed radii, stored in the table only.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Float> nextRadius;


    /**
     * Leaves every field at its Java default: null references, 0 numbers and false booleans.
     */
    public ProducerModel() {
        // ormlite needs a no-arg constructor
    }

    /**
     * Parcel data has no field names, only position. Every read here must match the write at the
     * same position in writeToParcel. Adding, removing or reordering one side alone shifts each
     * later value onto the wrong field or the wrong type. Fields never read here keep their
     * defaults.
     */
    public ProducerModel(Parcel in) {
        this.offerStartTime = in.readString();
        this.offerEndTime = in.readString();
        this.partySize = in.readInt();
        this.serviceStyle = in.readString();
        this.pointEarnedOnRedemption = in.readInt();
        this.manualDealTemplate = in.readString();
        this.couponCode = in.readString();
        this.QRCode = in.readString();
        this.receiptURL = in.readString();
        this.receiptValidationStatus = in.readString();
        this.couponStatus = in.readString();
        // Any non-zero byte reads as true. writeToParcel only ever writes 1 for true and 0 for
        // false.
        this.fdbkShared = in.readByte() != 0;
        this.producerLatitude = in.readDouble();
        this.producerLongitude = in.readDouble();
        this.producerLocationMapPath = in.readString();
        this.signatureDish = in.readString();
        this.whatsApp = in.readString();
        this.wechat = in.readString();
        this.line = in.readString();
        this.facebookPage = in.readString();
        this.twitterHandle = in.readString();
        // Restores the database id, so the copy can be used to update the same row.
        this.id = in.readInt();
        this.activeStatus = in.readString();
        // createStringArrayList returns null when writeStringList was given null, and a new list
        // otherwise. A null list and an empty list therefore stay distinct after the round trip.
        this.termsAndConditions = in.createStringArrayList();
        this.lastStatusChangeTime = in.readString();
        this.userInstruction = in.readString();
        this.isVisible = in.readByte() != 0;
        this.isShortlisted = in.readByte() != 0;
        this.isblocked = in.readByte() != 0;
        this.offerId = in.readString();
        this.offerType = in.readString();
        this.offerPercentage = in.readString();
        this.offerAmount = in.readString();
        this.offerPoints = in.readString();
        this.OfferTimeout = in.readInt();
        this.manualTemplateId = in.readString();
        this.cuisinsList = in.createStringArrayList();
        this.serviceMethodList = in.createStringArrayList();
        this.deliveryRadius = in.readString();
        this.producerName = in.readString();
        // Read as doubles directly after producerName, mirroring the two writeDouble calls in the
        // same position.
        this.latitude_producer = in.readDouble();
        this.longitude_producer = in.readDouble();
        this.producerId = in.readString();
        this.producerDistance = in.readDouble();
        this.priceCategory = in.readString();
        this.averageConsumerRatings = in.readString();
        this.sortScore = in.readString();
        this.favorite = in.readByte() != 0;
        this.priceScore = in.readString();
        this.eateryType = in.createStringArrayList();
        this.tatLabel = in.readString();
        this.tatDesc = in.readString();
        this.signatureDishList = in.readString();
        this.phoneNumberList = in.createStringArrayList();
        this.menuLinks = in.createStringArrayList();
        this.addressLine1 = in.readString();
        this.addressLine2 = in.readString();
        this.zipcode = in.readString();
        this.neighbourhood = in.readString();
        this.city = in.readString();
        this.landmark = in.readString();
        this.country = in.readString();
        this.discountProgram = in.readString();
        this.discountCategory = in.createStringArrayList();
        // The final read; it pairs with the final write in writeToParcel.
        this.searchHistoryId = in.readString();
    }

    /**
     * Returns the stored Date object itself. Date is mutable, so a caller that changes it changes
     * this record's value too.
     */
    public Date getRevisionDate() {
        return revisionDate;
    }

    public void setRevisionDate(Date revisionDate) {
        this.revisionDate = revisionDate;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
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

    public int getPartySize() {
        return partySize;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    public String getServiceStyle() {
        return serviceStyle;
    }

    public void setServiceStyle(String serviceStyle) {
        this.serviceStyle = serviceStyle;
    }

    public int getPointEarnedOnRedemption() {
        return pointEarnedOnRedemption;
    }

    public void setPointEarnedOnRedemption(int pointEarnedOnRedemption) {
        this.pointEarnedOnRedemption = pointEarnedOnRedemption;
    }

    public String getManualDealTemplate() {
        return manualDealTemplate;
    }

    public void setManualDealTemplate(String manualDealTemplate) {
        this.manualDealTemplate = manualDealTemplate;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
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

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public boolean isFdbkShared() {
        return fdbkShared;
    }

    public void setFdbkShared(boolean fdbkShared) {
        this.fdbkShared = fdbkShared;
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

    public String getProducerLocationMapPath() {
        return producerLocationMapPath;
    }

    public void setProducerLocationMapPath(String producerLocationMapPath) {
        this.producerLocationMapPath = producerLocationMapPath;
    }

    /**
     * Both accessors carry the explicit key, so Jackson reads and writes the JSON name
     * "signatureDish" through them.
     */
    @JsonProperty("signatureDish")
    public String getSignatureDish() {
        return signatureDish;
    }

    @JsonProperty("signatureDish")
    public void setSignatureDish(String signatureDish) {
        this.signatureDish = signatureDish;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getFacebookPage() {
        return facebookPage;
    }

    public void setFacebookPage(String facebookPage) {
        this.facebookPage = facebookPage;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    /**
     * Returns the internal list, not a copy. Edits by the caller show up in this object at once,
     * and reach the table only when the object is saved again.
     */
    public ArrayList<String> getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(ArrayList<String> termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public String getLastStatusChangeTime() {
        return lastStatusChangeTime;
    }

    public void setLastStatusChangeTime(String lastStatusChangeTime) {
        this.lastStatusChangeTime = lastStatusChangeTime;
    }

    public ArrayList<String> getEateryType() {
        return eateryType;
    }

    public void setEateryType(ArrayList<String> eateryType) {
        this.eateryType = eateryType;
    }

    public String getTatLabel() {
        return tatLabel;
    }

    public void setTatLabel(String tatLabel) {
        this.tatLabel = tatLabel;
    }

    public String getTatDesc() {
        return tatDesc;
    }

    public void setTatDesc(String tatDesc) {
        this.tatDesc = tatDesc;
    }

    public String getUserInstruction() {
        return userInstruction;
    }

    public void setUserInstruction(String userInstruction) {
        this.userInstruction = userInstruction;
    }


    public ArrayList<ParkingType> getParkingTypes() {
        return parkingTypes;
    }

    public void setParkingTypes(ArrayList<ParkingType> parkingTypes) {
        this.parkingTypes = parkingTypes;
    }

    /**
     * The getter widens the return type to List. The setter still demands an ArrayList because the
     * field is declared as one for serialized storage.
     */
    public List<com.telbevel.consumer.beanofferResponse.BarType> getBarTypes() {
        return barTypes;
    }

    public void setBarTypes(ArrayList<com.telbevel.consumer.beanofferResponse.BarType> barTypes) {
        this.barTypes = barTypes;
    }

    public List<SeatingType> getSeatingTypes() {
        return seatingTypes;
    }

    public void setSeatingTypes(ArrayList<SeatingType> seatingTypes) {
        this.seatingTypes = seatingTypes;
    }

    public ArrayList<SmokingArea> getSmokingAreas() {
        return smokingAreas;
    }

    public void setSmokingAreas(ArrayList<SmokingArea> smokingAreas) {
        this.smokingAreas = smokingAreas;
    }

    public List<WifiAvailabilityType> getWifiAvailabilityTypes() {
        return wifiAvailabilityTypes;
    }

    public void setWifiAvailabilityTypes(ArrayList<WifiAvailabilityType> wifiAvailabilityTypes) {
        this.wifiAvailabilityTypes = wifiAvailabilityTypes;
    }

    public ArrayList<PaymentMode> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(ArrayList<PaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public ArrayList<String> getDiscountCategory() {
        return discountCategory;
    }

    public void setDiscountCategory(ArrayList<String> discountCategory) {
        this.discountCategory = discountCategory;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public void setNeighbourhood(String neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Not parceled, so it is null on an object rebuilt from a Parcel.
     */
    public ArrayList<Float> getNextRadius() {
        return nextRadius;
    }

    public void setNextRadius(ArrayList<Float> nextRadius) {
        this.nextRadius = nextRadius;
    }

    public String getDeliveryRadius() {
        return deliveryRadius;
    }

    public void setDeliveryRadius(String deliveryRadius) {
        this.deliveryRadius = deliveryRadius;
    }

    /**
     * Returns the live list. Like the other custom-element lists, it is stored but not parceled.
     */
    public List<ReviewSitesLink> getReviewSitesLinks() {
        return reviewSitesLinks;
    }

    public void setReviewSitesLinks(ArrayList<ReviewSitesLink> reviewSitesLinks) {
        this.reviewSitesLinks = reviewSitesLinks;
    }


    /**
     * Returned as List but backed by the ArrayList field. The field is parceled with
     * writeStringList and rebuilt with createStringArrayList.
     */
    public List<String> getMenuLinks() {
        return menuLinks;
    }

    public void setMenuLinks(ArrayList<String> menuLinks) {
        this.menuLinks = menuLinks;
    }

    public ArrayList<String> getCuisinsList() {
        return cuisinsList;
    }

    public void setCuisinsList(ArrayList<String> cuisinsList) {
        this.cuisinsList = cuisinsList;
    }

    public ArrayList<String> getServiceMethodList() {
        return serviceMethodList;
    }

    public void setServiceMethodList(ArrayList<String> serviceMethodList) {
        this.serviceMethodList = serviceMethodList;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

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

    public String getSortScore() {
        return sortScore;
    }

    public void setSortScore(String sortScore) {
        this.sortScore = sortScore;
    }

    public String getPriceScore() {
        return priceScore;
    }

    public void setPriceScore(String priceScore) {
        this.priceScore = priceScore;
    }

    /**
     * Kept as a string in both the table and the Parcel. It is separate from the generated integer
     * id.
     */
    public String getProducerId() {
        return producerId;
    }

    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    /**
     * Stored and parceled as a double; the default for an object never given a value is 0.0.
     */
    public double getProducerDistance() {
        return producerDistance;
    }

    public void setProducerDistance(double producerDistance) {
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

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Values set here survive a Parcel round trip but are not saved to the table, because the
     * field has no column.
     */
    public String getSearchHistoryId() {
        return searchHistoryId;
    }

    public void setSearchHistoryId(String searchHistoryId) {
        this.searchHistoryId = searchHistoryId;
    }

    public int getOfferTimeout() {
        return OfferTimeout;
    }

    /**
     * Assigns the capitalised field; the parameter's lower-case name keeps the two apart without
     * needing this.
     */
    public void setOfferTimeout(int offerTimeout) {
        OfferTimeout = offerTimeout;
    }

    public void getSignatureDishList(String signatureDish) {

    }

    public void setSignatureDishList(String Object) {

    }

    public ArrayList<String> getPhoneNumberList() {
        return phoneNumberList;
    }

    public void setPhoneNumberList(ArrayList<String> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Zero declares that the flattened form holds no file descriptors. That matches what
     * writeToParcel emits: strings, numbers, bytes and string lists.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. The custom-element lists, revisionDate, currentappliedradius
     * and nextRadius are not written, so a receiver gets only the values listed here. A field
     * added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.offerStartTime);
        dest.writeString(this.offerEndTime);
        dest.writeInt(this.partySize);
        dest.writeString(this.serviceStyle);
        dest.writeInt(this.pointEarnedOnRedemption);
        dest.writeString(this.manualDealTemplate);
        dest.writeString(this.couponCode);
        dest.writeString(this.QRCode);
        dest.writeString(this.receiptURL);
        dest.writeString(this.receiptValidationStatus);
        dest.writeString(this.couponStatus);
        // Encodes the boolean as one byte: true becomes 1, false becomes 0. The constructor turns
        // it back with a non-zero test.
        dest.writeByte((byte) (this.fdbkShared ? 1 : 0));
        dest.writeDouble(this.producerLatitude);
        dest.writeDouble(this.producerLongitude);
        dest.writeString(this.producerLocationMapPath);
        dest.writeString(this.signatureDish);
        dest.writeString(this.whatsApp);
        dest.writeString(this.wechat);
        dest.writeString(this.line);
        dest.writeString(this.facebookPage);
        dest.writeString(this.twitterHandle);
        // Written so the receiver's copy keeps the generated row id.
        dest.writeInt(this.id);
        dest.writeString(this.activeStatus);
        // writeStringList accepts null and writes a marker that createStringArrayList turns back
        // into null.
        dest.writeStringList(this.termsAndConditions);
        dest.writeString(this.lastStatusChangeTime);
        dest.writeString(this.userInstruction);
        dest.writeByte((byte) (this.isVisible ? 1 : 0));
        dest.writeByte((byte) (this.isShortlisted ? 1 : 0));
        dest.writeByte((byte) (this.isblocked ? 1 : 0));
        dest.writeString(this.offerId);
        dest.writeString(this.offerType);
        dest.writeString(this.offerPercentage);
        dest.writeString(this.offerAmount);
        dest.writeString(this.offerPoints);
        dest.writeInt(this.OfferTimeout);
        dest.writeString(this.manualTemplateId);
        dest.writeStringList(this.cuisinsList);
        dest.writeStringList(this.serviceMethodList);
        dest.writeString(this.deliveryRadius);
        dest.writeString(this.producerName);
        // Two doubles in a row; swapping these writes without swapping the reads would exchange
        // latitude and longitude silently.
        dest.writeDouble(this.latitude_producer);
        dest.writeDouble(this.longitude_producer);
        dest.writeString(this.producerId);
        dest.writeDouble(this.producerDistance);
        dest.writeString(this.priceCategory);
        dest.writeString(this.averageConsumerRatings);
        dest.writeString(this.sortScore);
        dest.writeByte((byte) (this.favorite ? 1 : 0));
        dest.writeString(this.priceScore);
        dest.writeStringList(this.eateryType);
        dest.writeString(this.tatLabel);
        dest.writeString(this.tatDesc);
        // Written between tatDesc and phoneNumberList; the constructor reads signatureDishList at
        // the same position.
        dest.writeString(this.signatureDishList);
        dest.writeStringList(this.phoneNumberList);
        dest.writeStringList(this.menuLinks);
        dest.writeString(this.addressLine1);
        dest.writeString(this.addressLine2);
        dest.writeString(this.zipcode);
        dest.writeString(this.neighbourhood);
        dest.writeString(this.city);
        dest.writeString(this.landmark);
        dest.writeString(this.country);
        dest.writeString(this.discountProgram);
        dest.writeStringList(this.discountCategory);
        // Last value in the sequence, matching the constructor's final readString.
        dest.writeString(this.searchHistoryId);
    }


    public boolean isShortlisted() {
        return isShortlisted;
    }

    public void setShortlisted(boolean shortlisted) {
        isShortlisted = shortlisted;
    }

    /**
     * May return null, since the field is a boxed Float with no default value.
     */
    public Float getCurrentappliedradius() {
        return currentappliedradius;
    }

    public void setCurrentappliedradius(Float currentappliedradius) {
        this.currentappliedradius = currentappliedradius;
    }

    public String getManualTemplateId() {
        return manualTemplateId;
    }

    public void setManualTemplateId(String manualTemplateId) {
        this.manualTemplateId = manualTemplateId;
    }

    /**
     * Accessor names are built from the field name isblocked, which yields isIsblocked and
     * setIsblocked.
     */
    public boolean isIsblocked() {
        return isblocked;
    }

    public void setIsblocked(boolean isblocked) {
        this.isblocked = isblocked;
    }

    public String getDiscountProgram() {
        return discountProgram;
    }

    public void setDiscountProgram(String discountProgram) {
        this.discountProgram = discountProgram;
    }

    /**
     * A key and boolean pair with no persistence or Parcel support. Declaring it here is what
     * hides the response-package BarType inside this class and forces the fully qualified name on
     * the barTypes field.
     */
    public static class BarType {
        private String Key;
        /**
         * Capitalised fields; getValue returns a primitive, so an unset pair reports false.
         */
        private boolean Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public boolean getValue() {
            return Value;
        }

        public void setValue(boolean Value) {
            this.Value = Value;
        }
    }

    /**
     * Differs from the imported ParkingType by its trailing s. The parkingTypes field therefore
     * still uses the imported class, not this one.
     */
    public static class ParkingTypes {
        private String key;
        private boolean value;

        public String getKey() {
            return key;
        }

        /**
         * The parameter Key is assigned to the lower-case field key; the names differ only by
         * case.
         */
        public void setKey(String Key) {
            this.key = Key;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean Value) {
            this.value = Value;
        }
    }

    /**
     * The same key and boolean shape as the other nested pairs; no field in this class uses it.
     */
    public static class wifiAvialability {
        private String key;
        private boolean value;

        public String getKey() {
            return key;
        }

        public void setKey(String Key) {
            this.key = Key;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean Value) {
            this.value = Value;
        }
    }

    /**
     * Shares its name with the paymentModes field. Java keeps type names and variable names apart,
     * so paymentModes used as an expression means the field and used as a type means this class.
     */
    public static class paymentModes {
        private String key;
        private boolean value;

        public String getKey() {
            return key;
        }

        public void setKey(String Key) {
            this.key = Key;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean Value) {
            this.value = Value;
        }
    }

    /**
     * Differs only in case from the imported SeatingType. The seatingTypes field resolves to the
     * imported class, not to this nested one.
     */
    public static class seatingType {
        private String key;
        private boolean value;

        public String getKey() {
            return key;
        }

        public void setKey(String Key) {
            this.key = Key;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean Value) {
            this.value = Value;
        }
    }

    /**
     * Differs only in case from the imported SmokingArea, which the smokingAreas field uses. This
     * pair defaults to a null key and a false value.
     */
    public static class smokingArea {
        private String key;
        private boolean value;

        public String getKey() {
            return key;
        }

        public void setKey(String Key) {
            this.key = Key;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean Value) {
            this.value = Value;
        }
    }
}
