package com.telbevel.consumer.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;

import java.io.Serializable;
import java.util.Date;

/**
 * Campaign details like campaign id, title, description ,display count,read
 * status,priority,last read time.
 * 
 */
@DatabaseTable
public class Campaign implements Serializable {

	/**
	 * ORMLite generates this key on insert, and Jackson never reads or writes it. The campaignId
	 * field below is the only uniqueCombo column, so the table holds at most one row per
	 * campaignId.
	 */
	@DatabaseField(generatedId = true, unique = true)
	@JsonIgnore
	private int id = 1;
	/**
	 * This field for campaign id
	 */
	@JsonProperty(value = "campaignId")
	@DatabaseField(uniqueCombo = true)
	private String campaignId;
	/**
	 * This field for campaign label
	 */
	@JsonProperty(value = "label")
	@DatabaseField
	private String label;
	/**
	 * This field for campaign imageURL
	 */
	@JsonProperty(value = "imageURL")
	@DatabaseField
	private String imageURL;

	/**
	 * This field for campaign media link URL
	 */
	@JsonProperty(value = "mediaLinkURL")
	@DatabaseField
	private String mediaLinkURL;
	/**
	 * This field for campaign mediaType
	 */

	@JsonProperty(value = "mediaType")
	@DatabaseField
	private String mediaType;
	/**
	 * This field for campaign priority
	 */
	@JsonProperty(value = "priority")
	@DatabaseField
	private int priority;
	/**
	 * This field for campaign display count
	 */
	@JsonProperty(value = "displayCount")
	@DatabaseField
	private int displayCount;
	/**
	 * This field for campaign title
	 */
	@JsonProperty(value = "title")
	@DatabaseField
	private String title;
	/**
	 * This field for campaign description
	 */
	@JsonProperty(value = "description")
	@DatabaseField
	private String description;
	/**
	 * This field for Campaign readStatus
	 */
	@JsonIgnore
	@DatabaseField
	private String readStatus = "Unread";
	/**
	 * This field for campaign Visible count
	 */
	@JsonIgnore
	@DatabaseField
	private int visibleCount;
	/**
	 * This field for Campaign last read time from database
	 */
	@JsonIgnore
	@DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG)
	private Date lastReadTime;
	
	/**
	 * The JsonIgnore fields from here on are local state only. A server payload never sets them,
	 * and they keep their defaults after parsing.
	 */
	@JsonIgnore
	@DatabaseField
	private boolean like = false;
	/**
	 * The field is isRemove, but the accessors are isRemove() and setRemove(), so the bean
	 * property is remove.
	 */
	@JsonIgnore
	@DatabaseField
	private boolean isRemove = false;
	
	/**
	 * Stored as a serialized blob, so YoutubeVideoBean must stay Serializable. Changing its class
	 * shape can break reading rows already saved. It has no JsonIgnore, so Jackson may map it too.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private YoutubeVideoBean youtubeVideoBean;
	
	/**
	 * DATE_LONG stores the date as epoch milliseconds. Null means no video update has been
	 * recorded yet.
	 */
	@JsonIgnore
	@DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG)
	private Date lastVideoUpdateTime;
	
	@JsonIgnore
	@DatabaseField
	private boolean isVideoUpdate = false;
	

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the campaignId
	 */
	public String getCampaignId() {
		// JSON key names come from the JsonProperty annotations, so renaming a Java field keeps
		// the wire format. Database column names do follow the field name.
		return campaignId;
	}

	/**
	 * @param campaignId
	 *            the campaignId to set
	 */
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the imageURL
	 */
	public String getImageURL() {
		return imageURL;
	}

	/**
	 * @param imageURL
	 *            the imageURL to set
	 */
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	/**
	 * @return the mediaLinkURL
	 */
	public String getMediaLinkURL() {
		return mediaLinkURL;
	}

	/**
	 * @param mediaLinkURL
	 *            the mediaLinkURL to set
	 */
	public void setMediaLinkURL(String mediaLinkURL) {
		this.mediaLinkURL = mediaLinkURL;
	}

	/**
	 * @return the mediaType
	 */
	public String getMediaType() {
		return mediaType;
	}

	/**
	 * @param mediaType
	 *            the mediaType to set
	 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return the displayCount
	 */
	public int getDisplayCount() {
		return displayCount;
	}

	/**
	 * @param displayCount
	 *            the displayCount to set
	 */
	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the readStatus
	 */
	public String getReadStatus() {
		// New objects start as "Unread". Any other string is stored as given, and nothing checks
		// the value.
		return readStatus;
	}

	/**
	 * @param readStatus
	 *            the readStatus to set
	 */
	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	/**
	 * @return the visibleCount
	 */
	public int getVisibleCount() {
		return visibleCount;
	}

	/**
	 * @param visibleCount
	 *            the visibleCount to set
	 */
	public void setVisibleCount(int visibleCount) {
		this.visibleCount = visibleCount;
	}

	/**
	 * @return the lastReadTime
	 */
	public Date getLastReadTime() {
		// This stays null until a read time is set, which the nullable column allows.
		return lastReadTime;
	}

	/**
	 * @param lastReadTime
	 *            the lastReadTime to set
	 */
	public void setLastReadTime(Date lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	/**
	 * @return the isRemove
	 */
	public boolean isRemove() {
		return isRemove;
	}

	/**
	 * @param isRemove the isRemove to set
	 */
	public void setRemove(boolean isRemove) {
		this.isRemove = isRemove;
	}

	public YoutubeVideoBean getYoutubeVideoBean() {
		return youtubeVideoBean;
	}

	public void setYoutubeVideoBean(YoutubeVideoBean youtubeVideoBean) {
		this.youtubeVideoBean = youtubeVideoBean;
	}

	/**
	 * @return the lastVideoUpdateTime
	 */
	public Date getLastVideoUpdateTime() {
		return lastVideoUpdateTime;
	}

	/**
	 * @param lastVideoUpdateTime the lastVideoUpdateTime to set
	 */
	public void setLastVideoUpdateTime(Date lastVideoUpdateTime) {
		this.lastVideoUpdateTime = lastVideoUpdateTime;
	}

	/**
	 * @return the isVideoUpdate
	 */
	public boolean isVideoUpdate() {
		return isVideoUpdate;
	}

	/**
	 * @param isVideoUpdate the isVideoUpdate to set
	 */
	public void setVideoUpdate(boolean isVideoUpdate) {
		this.isVideoUpdate = isVideoUpdate;
	}

	
}
