/*
 * Preference card that is both read from the content service's JSON and stored as a row of the
 * UserPreferenceBean table. The server's id is kept in its own column, apart from the local
 * userPreferenceId the database generates on insert; nothing here makes id unique, so one server
 * card can appear in several rows. Fields marked @JsonIgnore are local state, such as read status,
 * read and creation times and the removal flag, and exist only in the database.
 */
package com.telbevel.consumer.contentful;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The Class UserPreferenceBean.
 */
@DatabaseTable(tableName = "UserPreferenceBean")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "type",
        "label1",
        "label2",
        "imageURL",
        "priority"
})
public class UserPreferenceBean {

    // Local primary key, 0 until ORMLite inserts the row; never part of the JSON.
    @DatabaseField(generatedId = true)
    @JsonIgnore
    private int userPreferenceId;

    // Server card id, sent back as cardId of ReqUserPreferenceBean.
    @JsonProperty("id")
    @DatabaseField
    private long id;

    @JsonProperty("type")
    @DatabaseField
    private String type;

    @JsonProperty("label1")
    @DatabaseField
    private String label1;

    @JsonProperty("label2")
    @DatabaseField
    private String label2;

    @JsonProperty("imageURL")
    @DatabaseField
    private String imageURL;

    // A card without priority in the JSON keeps 0.
    @JsonProperty("priority")
    @DatabaseField
    private int priority;

    // Starts as "Unread" on a bean built from JSON; loading a row from the database replaces it
    // with the stored value.
    @JsonIgnore
    @DatabaseField
    private String readStatus = "Unread";

    // Stored as epoch milliseconds; null is allowed.
    @JsonIgnore
    @DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG)
    private Date lastReadTime;

    @JsonIgnore
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date creationTime;

    @JsonIgnore
    @DatabaseField
    private boolean isRemove = false;

    public int getUserPreferenceId() {
        return userPreferenceId;
    }

    @JsonProperty("id")
    public long getId() {
        return id;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("label1")
    public String getLabel1() {
        return label1;
    }

    @JsonProperty("label2")
    public String getLabel2() {
        return label2;
    }

    @JsonProperty("imageURL")
    public String getImageURL() {
        return imageURL;
    }

    @JsonProperty("priority")
    public int getPriority() {
        return priority;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public Date getLastReadTime() {
        return lastReadTime;
    }

    // Stored as epoch milliseconds; the JSON never sets it, so it stays null unless set here
    // before saving.
    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }
}
