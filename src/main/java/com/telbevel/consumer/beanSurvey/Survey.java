/*
 * Describes one survey item that Jackson parses from JSON and ORMLite stores as a row of the
 * Survey table. Fields with @JsonProperty carry the JSON data, while fields marked @JsonIgnore,
 * such as read state and timestamps, live only in the table and never appear in JSON. The option
 * list and the video data are each kept in one column as a Java-serialized blob. brandSurveyId and
 * qrCode together form a unique combination in the table.
 */
package com.telbevel.consumer.beanSurvey;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "type",
        "campaignId",
        "brandId",
        "brandSurveyId",
        "question",
        "optionList",
        "rewardPoints",
        "rewardAmount",
        "imgUrl",
        "promoUrl",
        "deliveryAddressReq",
        "createdDate",

})
@DatabaseTable(tableName = "Survey")
public class Survey implements Serializable {

    // Mapped from the JSON key "id" but named surveyId here and in its accessors.
    @JsonProperty("id")
    @DatabaseField
    private String surveyId;

    @JsonProperty("type")
    @DatabaseField
    private String type;

    @JsonProperty("campaignId")
    @DatabaseField
    private String campaignId;

    @JsonProperty("brandId")
    @DatabaseField
    private String brandId;

    @JsonProperty("question")
    @DatabaseField
    private String question;

    // This int and the boolean below default to 0 and false when the JSON key is absent, so a
    // missing value can't be told apart from zero or false.
    @JsonProperty("rewardPoints")
    @DatabaseField
    private int rewardPoints;

    @JsonProperty("rewardAmount")
    @DatabaseField
    private int rewardAmount;

    @JsonProperty("imgUrl")
    @DatabaseField
    private String imgUrl;

    @JsonProperty("deliveryAddressReq")
    @DatabaseField
    private boolean deliveryAddressReq;
    // Starts empty, so NON_NULL never drops it and a survey with no options is written as an empty
    // array.
    @JsonProperty("optionList")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<OptionList> optionList = new ArrayList<OptionList>();

    // Kept only in the table; each new instance starts as "Unread" until setReadStatus changes it.
    @JsonIgnore
    @DatabaseField
    private String readStatus="Unread";

    // DATE_LONG stores the Date as a long of epoch milliseconds, and null is allowed for rows
    // never stamped.
    @JsonIgnore
    @DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG)
    private Date creationTime;

    @JsonIgnore
    @DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG)
    private Date lastReadTime;

    // Kept as the string the JSON carries, not parsed into a Date like the local timestamps.
    @JsonProperty("createdDate")
    @DatabaseField
    private String createdDate;


    @JsonIgnore
    @DatabaseField
    private String notificationShowedTime;

    @JsonProperty("promoUrl")
    @DatabaseField
    private String promoUrl;

    // Has no @JsonIgnore, so unlike the local-only fields Jackson maps it through its public
    // accessors; in the table it is a serialized blob.
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private YoutubeVideoBean youtubeVideoBean;

    @JsonIgnore
    @DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG)
    private Date lastVideoUpdateTime;

    @JsonIgnore
    @DatabaseField
    private boolean isVideoUpdate = false;

    // Forms a unique combination with qrCode, so the table rejects a second row holding the same
    // pair.
    @JsonProperty("brandSurveyId")
    @DatabaseField(uniqueCombo = true)
    private String brandSurveyId;

    // Unique on its own as well as in the pair with brandSurveyId; null is allowed.
    @JsonIgnore
    @DatabaseField(canBeNull = true, unique = true, uniqueCombo = true)
    private String qrCode;

    @JsonProperty("id")
    public String getSurveyId() {
        return surveyId;
    }

    @JsonProperty("id")
    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("campaignId")
    public String getCampaignId() {
        return campaignId;
    }

    @JsonProperty("campaignId")
    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    @JsonProperty("brandId")
    public String getBrandId() {
        return brandId;
    }

    @JsonProperty("brandId")
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    @JsonProperty("question")
    public String getQuestion() {
        return question;
    }

    @JsonProperty("question")
    public void setQuestion(String question) {
        this.question = question;
    }

    // Returns the stored list itself, so a caller's edits change this survey.
    @JsonProperty("optionList")
    public List<OptionList> getOptionList() {
        return optionList;
    }

    @JsonProperty("optionList")
    public void setOptionList(List<OptionList> optionList) {
        // Copies into a new ArrayList so the field keeps the Serializable type the blob column
        // needs. A null argument, including a JSON null for "optionList", leaves an empty list.
        this.optionList = optionList == null ? new ArrayList<OptionList>() : new ArrayList<>(optionList);
    }

    @JsonProperty("rewardPoints")
    public int getRewardPoints() {
        return rewardPoints;
    }

    @JsonProperty("rewardPoints")
    public void setRewardPoints(int rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    @JsonProperty("rewardAmount")
    public int getRewardAmount() {
        return rewardAmount;
    }

    @JsonProperty("rewardAmount")
    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    @JsonProperty("imgUrl")
    public String getImgUrl() {
        return imgUrl;
    }

    @JsonProperty("imgUrl")
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    // Jackson is pointed at this annotated getter for deliveryAddressReq; isDeliveryAddressReq
    // reads the same field.
    @JsonProperty("deliveryAddressReq")
    public boolean getDeliveryAddressReq() {
        return deliveryAddressReq;
    }


    // Follows the @JsonIgnore on its field, so Jackson neither writes nor reads read status.
    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public Date getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(Date lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }


    public String getNotificationShowedTime() {
        return notificationShowedTime;
    }

    public void setNotificationShowedTime(String notificationShowedTime) {
        this.notificationShowedTime = notificationShowedTime;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }

    public YoutubeVideoBean getYoutubeVideoBean() {
        return youtubeVideoBean;
    }

    public void setYoutubeVideoBean(YoutubeVideoBean youtubeVideoBean) {
        this.youtubeVideoBean = youtubeVideoBean;
    }

    public Date getLastVideoUpdateTime() {
        return lastVideoUpdateTime;
    }

    public void setLastVideoUpdateTime(Date lastVideoUpdateTime) {
        this.lastVideoUpdateTime = lastVideoUpdateTime;
    }

    public boolean isVideoUpdate() {
        return isVideoUpdate;
    }

    public void setVideoUpdate(boolean videoUpdate) {
        isVideoUpdate = videoUpdate;
    }

    public String getBrandSurveyId() {
        return brandSurveyId;
    }

    public void setBrandSurveyId(String brandSurveyId) {
        this.brandSurveyId = brandSurveyId;
    }

    // Returns the same field as getDeliveryAddressReq.
    public boolean isDeliveryAddressReq() {
        return deliveryAddressReq;
    }

    // The only setter for this field, used both by Jackson and by local code.
    @JsonProperty("deliveryAddressReq")
    public void setDeliveryAddressReq(boolean deliveryAddressReq) {
        this.deliveryAddressReq = deliveryAddressReq;
    }


    public String getQrCode() {
        return qrCode;
    }

    // A value already held by another row breaks the unique constraint when this row is saved.
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
