/*
 * Describes one content feed card in two forms at once: Jackson maps the @JsonProperty fields to
 * and from the service's JSON, and ORMLite stores every @DatabaseField as a column of the
 * ContentFulFeedBean table. Fields marked @JsonIgnore hold local state only, such as read status,
 * like, removal flags and a cached video, so JSON never carries them in or out. With NON_NULL,
 * null strings are left out when serialized, while the primitive priority and flags are always
 * written.
 */
package com.telbevel.consumer.contentful;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;

import java.util.Date;

/**
 * The Class ContentFulFeedBean.
 */
@DatabaseTable(tableName = "ContentFulFeedBean")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contentFullId",
        "cardType",
        "type",
        "title",
        "description",
        "imageUrl",
        "source",
        "priority",
        "showShare",
        "showCancel"
})
public class ContentFulFeedBean {

    // Local primary key that ORMLite fills on insert; it is 0 on a bean that came straight from
    // JSON.
    @DatabaseField(generatedId = true)
    @JsonIgnore
    private int id;

    // Server-side content id; Jackson sets it through the annotated setter below, and the other
    // JSON properties straight into their fields.
    @JsonProperty("contentFullId")
    @DatabaseField
    private String contentFullId;

    @JsonProperty("cardType")
    @DatabaseField
    private String cardType;

    @JsonProperty("type")
    @DatabaseField
    private String type;

    @JsonProperty("title")
    @DatabaseField
    private String title;

    @JsonProperty("description")
    @DatabaseField
    private String description;

    @JsonProperty("imageUrl")
    @DatabaseField
    private String imageUrl;

    @JsonProperty("source")
    @DatabaseField
    private String source;

    // A JSON card without priority keeps 0, and one without showShare or showCancel keeps false.
    @JsonProperty("priority")
    @DatabaseField
    private int priority;

    @JsonProperty("showShare")
    @DatabaseField
    private boolean showShare;

    @JsonProperty("showCancel")
    @DatabaseField
    private boolean showCancel;

    // Starts as "Unread" on a bean built from JSON; when ORMLite loads a row, the stored column
    // value replaces it.
    @JsonIgnore
    @DatabaseField
    private String readStatus = "Unread";

    // DATE_LONG stores the time as epoch milliseconds in an integer column; null is allowed.
    @JsonIgnore
    @DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG)
    private Date lastReadTime;

    @JsonIgnore
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date creationTime;

    @JsonIgnore
    @DatabaseField
    private boolean like = false;

    @JsonIgnore
    @DatabaseField
    private boolean isRemove = false;

    // Set on every row by DatabaseHelper.updateContentTable; such rows are deleted on its next run.
    @JsonIgnore
    @DatabaseField
    private boolean delete = false;

    // Stored as Java-serialized bytes, so YoutubeVideoBean must stay Serializable, and rows
    // written before its fields change may fail to load.
    @JsonIgnore
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private YoutubeVideoBean youtubeVideoBean;

    @JsonIgnore
    @DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG)
    private Date lastVideoUpdateTime;

    @JsonIgnore
    @DatabaseField
    private boolean isVideoUpdate = false;

    // Has no @JsonProperty and its field is @JsonIgnore, so the local id stays out of JSON.
    public int getId() {
        return id;
    }

    @JsonProperty("contentFullId")
    public String getContentFullId() {
        return contentFullId;
    }

    @JsonProperty("contentFullId")
    public void setContentFullId(String contentFullId) {
        this.contentFullId = contentFullId;
    }

    @JsonProperty("cardType")
    public String getCardType() {
        return cardType;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("imageUrl")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonProperty("source")
    public String getSource() {
        return source;
    }

    @JsonProperty("priority")
    public int getPriority() {
        return priority;
    }

    @JsonProperty("showShare")
    public boolean isShowShare() {
        return showShare;
    }

    @JsonProperty("showCancel")
    public boolean isShowCancel() {
        return showCancel;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public Date getLastReadTime() {
        return lastReadTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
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
}
