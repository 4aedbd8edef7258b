/*
 * Request body carrying a user id and a last sync time, written as JSON with userId before
 * lastSyncTime whatever the field order. NON_NULL omits either key while it is null.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"userId", "lastSyncTime"})

public class ReqPushNotification {
	
	 // The value is kept as an opaque string. Nothing here parses or checks its format, so the
	 // caller must supply the format the receiver expects.
	 @JsonProperty("lastSyncTime")
	  private String lastSyncTime;

	  @JsonProperty("userId")
	  private String userId;

	  /**
	   * @return the lastSyncTime
	   */
	  @JsonProperty("lastSyncTime")
	  public String getLastSyncTime() {
	    return lastSyncTime;
	  }

	  /**
	   * @param lastSyncTime
	   *            the lastSyncTime to set
	   */
	  @JsonProperty("lastSyncTime")
	  public void setLastSyncTime(String lastSyncTime) {
	    this.lastSyncTime = lastSyncTime;
	  }

	  /**
	   * @return the userId
	   */
	  @JsonProperty("userId")
	  public String getUserId() {
	    return userId;
	  }

	  /**
	   * @param userId
	   *            the userId to set
	   */
	  @JsonProperty("userId")
	  public void setUserId(String userId) {
	    this.userId = userId;
	  }

}
