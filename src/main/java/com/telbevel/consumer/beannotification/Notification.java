/*
 * Holds one notification in two forms: Jackson maps the fields that carry @JsonProperty to and
 * from JSON, and ORMLite stores each @DatabaseField field as a column of a local table. The fields
 * marked @JsonIgnore are never read from or written to JSON. Those that are persisted, such as the
 * share, delete, remove, like, read-time and video-update state, change only through their
 * setters. campaignBigUrl is in neither JSON nor the table. The class is Serializable, so whole
 * instances can also travel through Java serialization.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telbevel.consumer.youtubeextractor.YoutubeVideoBean;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * NON_NULL leaves null reference fields, such as an unset imgUrl or promoURL, out of the written
 * JSON. Properties not named in this order list, such as promoURL and youtubeVideoBean, are
 * written after the listed ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"notificationId",
		    "notificationTemplateId",
		    "notificationTemplateContent",
		    "notificationPattern",
		    "imgURL",
		    "status",
		    "creationTime",
		    "notificationType",
		    "notificationSourceId",
		    "ylImgURL"
		  })


@DatabaseTable
public class Notification implements Serializable{
	
	// This is a plain column, not the table key. The generated id below is the primary key, and
	// nothing here marks this column unique, so two rows may share a notificationId.
	@JsonProperty("notificationId")
	  @DatabaseField
	  private String notificationId;

	  @JsonProperty("notificationTemplateId")
	  @DatabaseField
	  private String notificationTemplateId;

	  @JsonProperty("notificationTemplateContent")
	  @DatabaseField
	  private String notificationTemplateContent;

	  @JsonProperty("status")
	  @DatabaseField
	  private String status;

	  // The map is stored as one Java-serialized column rather than as separate rows, so SQL can't
	  // query it by key. The field type must stay Serializable for this persister to work, which
	  // HashMap is.
	  @DatabaseField(dataType=DataType.SERIALIZABLE)
	  @JsonProperty("notificationPattern")
	  private HashMap<String, String> notificationPattern;

	  @JsonProperty("creationTime")
	  @DatabaseField
	  private String creationTime;

	  @JsonProperty("notificationType")
	  @DatabaseField
	  private String notificationType;

	  @JsonProperty("notificationSourceId")
	  @DatabaseField
	  private String notificationSourceId;

	  // The JSON key imgURL differs from the field name imgUrl. The getter and setter repeat the
	  // same key so that all three accessors stay on one JSON property.
	  @JsonProperty("imgURL")
	  @DatabaseField
	  private String imgUrl;
	  
	  @JsonProperty("promoURL")
	  @DatabaseField
	  private String promoURL;
	 
	  @JsonIgnore
	  @DatabaseField
	  private String notificationShowedTime;
	  
	  // The database assigns this value on insert and it is unique. ORMLite uses it to choose the
	  // row for updates and deletes, and @JsonIgnore keeps any JSON payload from setting it.
	  @JsonIgnore
	  @DatabaseField(generatedId =true,unique = true)
	  private int id = 1;
	  
	  // These are the defaults for a new instance: share hidden, delete shown, not removed. When a
	  // row is loaded, ORMLite overwrites them with the stored column values.
	  @JsonIgnore
	  @DatabaseField
	  private boolean isShowShare=false;
	  
	  @JsonIgnore
	  @DatabaseField
	  private boolean isShowDelete=true;
	  
	  @JsonIgnore
	  @DatabaseField
	  private boolean isRemove=false;
	  
	  @JsonIgnore
	  @DatabaseField
	  private boolean fellowDinersTagged;
	  

	  public String getCampaignBigUrl() {
		return campaignBigUrl;
	}


	public void setCampaignBigUrl(String campaignBigUrl) {
		this.campaignBigUrl = campaignBigUrl;
	}


	// This field has no @DatabaseField, so every row loaded from the table comes back with it
	// null. @JsonIgnore also keeps it out of JSON, which leaves setCampaignBigUrl as the only way
	// to fill it.
	@JsonIgnore
	  private String campaignBigUrl;
	  
	  // The date is stored as epoch milliseconds in a long column. Null is allowed and stays null
	  // until a read time is set.
	  @JsonIgnore
	  @DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG) 
	  private Date lastReadTime;
	  
	    @JsonIgnore
	    @DatabaseField
	    private boolean like = false;
	    
	    // This field has no Jackson annotation, yet Jackson still reads and writes it as
	    // youtubeVideoBean through the public getter and setter. In the table it is a
	    // Java-serialized column, which requires YoutubeVideoBean to be Serializable, as Java
	    // serialization of the whole Notification also does.
	    @DatabaseField(dataType=DataType.SERIALIZABLE)
		private YoutubeVideoBean youtubeVideoBean;
	    
	    @JsonIgnore
	    @DatabaseField(canBeNull = true, dataType = DataType.DATE_LONG) 
	 	private Date lastVideoUpdateTime;
	    
	    @JsonIgnore
		@DatabaseField
		private boolean isVideoUpdate = false;
	    

	 
	  /**
	   * @return the notificationID
	   */
	  @JsonProperty("notificationId")
	  public String getNotificationId() {
	    return notificationId;
	  }

	  /**
	   * @param notificationID
	   *            the notificationID to set
	   */
	  @JsonProperty("notificationId")
	  public void setNotificationId(String notificationID) {
	    this.notificationId = notificationID;
	  }

	  /**
	   * @return the notificationTemplateId
	   */
	  @JsonProperty("notificationTemplateId")
	  public String getNotificationTemplateId() {
	    return notificationTemplateId;
	  }

	  /**
	   * @param notificationTemplateId
	   *            the notificationTemplateId to set
	   */
	  @JsonProperty("notificationTemplateId")
	  public void setNotificationTemplateId(String notificationTemplateId) {
	    this.notificationTemplateId = notificationTemplateId;
	  }

	  /**
	   * @return the notificationTemplateContent
	   */
	  @JsonProperty("notificationTemplateContent")
	  public String getNotificationTemplateContent() {
	    return notificationTemplateContent;
	  }

	  /**
	   * @param notificationTemplateContent
	   *            the notificationTemplateContent to set
	   */
	  @JsonProperty("notificationTemplateContent")
	  public void setNotificationTemplateContent(String notificationTemplateContent) {
	    this.notificationTemplateContent = notificationTemplateContent;
	  }

	  /**
	   * @return the status
	   */
	  @JsonProperty("status")
	  public String getStatus() {
	    return status;
	  }

	  /**
	   * @param status
	   *            the status to set
	   */
	  @JsonProperty("status")
	  public void setStatus(String status) {
	    this.status = status;
	  }

	  /**
	   * @return the notificationPattern
	   */
	  public HashMap<String, String> getNotificationPattern() {
	    return notificationPattern;
	  }

	  /**
	   * @param notificationPattern
	   *            the notificationPattern to set
	   */
	  public void setNotificationPattern(HashMap<String, String> notificationPattern) {
	    this.notificationPattern = notificationPattern;
	  }

	  /**
	   * @return the creationTime
	   */
	  @JsonProperty("creationTime")
	  public String getCreationTime() {
	    return creationTime;
	  }

	  /**
	   * @param creationTime
	   *            the creationTime to set
	   */
	  @JsonProperty("creationTime")
	  public void setCreationTime(String creationTime) {
	    this.creationTime = creationTime;
	  }

	  /**
	   * @return the notificationType
	   */
	  @JsonProperty("notificationType")
	  public String getNotificationType() {
	    return notificationType;
	  }

	  /**
	   * @param notificationType
	   *            the notificationType to set
	   */
	  @JsonProperty("notificationType")
	  public void setNotificationType(String notificationType) {
	    this.notificationType = notificationType;
	  }

	  /**
	   * @return the notificationSourceId
	   */
	  @JsonProperty("notificationSourceId")
	  public String getNotificationSourceId() {
	    return notificationSourceId;
	  }

	  /**
	   * @param notificationSourceId
	   *            the notificationSourceId to set
	   */
	  @JsonProperty("notificationSourceId")
	  public void setNotificationSourceId(String notificationSourceId) {
	    this.notificationSourceId = notificationSourceId;
	  }

	  /**
	   * @return the imgURL
	   */
	  @JsonProperty("imgURL")
	  public String getImgUrl() {
	    return imgUrl;
	  }

	  /**
	   * @param imgUrl
	   *            the imgURL to set
	   */
	  @JsonProperty("imgURL")
	  public void setImgUrl(String imgUrl) {
	    this.imgUrl = imgUrl;
	  }
	  
	  
/**
	 * @return the promoURL
	 */
	
	public String getPromoURL() {
	    return promoURL;
	  }

	/**
	 * @param promoURL
	 *            the promoURL to set
	 */
	
	  public void setPromoURL(String promoURL) {
	    this.promoURL = promoURL;
	  }

	public String getNotificationShowedTime() {
		return notificationShowedTime;
	}
	public void setNotificationShowedTime(String notificationShowedTime) {
		this.notificationShowedTime = notificationShowedTime;
	}

	// The getter isShowShare() gives the Jackson property showShare, not the field's name
	// isShowShare, so the field's @JsonIgnore doesn't cover it. This annotation is what keeps the
	// flag out of JSON.
	@JsonIgnore
	public boolean isShowShare() {
		return isShowShare;
	}


	public void setShowShare(boolean isShowShare) {
		this.isShowShare = isShowShare;
	}


	// As with isShowShare(), this accessor's property is showDelete, which differs from the
	// field's, so it needs its own @JsonIgnore.
	@JsonIgnore
	public boolean isShowDelete() {
		return isShowDelete;
	}


	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}


	// This accessor's property is remove, not isRemove, so the field-level @JsonIgnore alone would
	// not hide it.
	@JsonIgnore
	public boolean isRemove() {
		return isRemove;
	}


	public void setRemove(boolean isRemove) {
		this.isRemove = isRemove;
	}
	
	
	// The getter gives the property fellowDinersTagged, the same name as the field, so the field's
	// @JsonIgnore already covers it. The same holds for like, id and the two dates.
	public boolean isFellowDinersTagged() {
		return fellowDinersTagged;
	}
	
	
	public void setFellowDinersTagged(boolean fellowDinersTagged) {
		this.fellowDinersTagged = fellowDinersTagged;
	}


	public Date getLastReadTime() {
		return lastReadTime;
	}
	
	
	public void setLastReadTime(Date lastReadTime) {
		this.lastReadTime = lastReadTime;
	}
	
	
	public int getId() {
		return id;
	}
	
	
	// Before an ORMLite update or delete, this value decides which row is affected. Changing it on
	// a loaded object retargets that object to another row.
	public void setId(int id) {
		this.id = id;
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


	public void setLastVideoUpdateTime(Date lastVideoUpdateTime) {
		this.lastVideoUpdateTime = lastVideoUpdateTime;
	}


	// The property here is videoUpdate, not isVideoUpdate, so without this annotation the flag
	// would appear in JSON.
	@JsonIgnore
	public boolean isVideoUpdate() {
		return isVideoUpdate;
	}


	public void setVideoUpdate(boolean isVideoUpdate) {
		this.isVideoUpdate = isVideoUpdate;
	}

	

}
