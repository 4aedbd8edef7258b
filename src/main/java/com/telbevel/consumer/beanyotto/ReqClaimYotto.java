/*
 * Builds the request body that pairs a user, a yotto id and a delivery address id, serialized as
 * userId, yottoId, deliveryAddressId. All three are plain strings with matching getters and
 * setters and no validation, so any combination, including missing ids, reaches the JSON
 * unchanged. Null fields are left out by NON_NULL rather than sent as null.
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"userId", "yottoId", "deliveryAddressId"})
public class ReqClaimYotto {

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("yottoId")
    private String yottoId;

    // Only null drops this key; an empty string is still sent.
    @JsonProperty("deliveryAddressId")
    private String deliveryAddressId;


    /**
     * The userId
     */
    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId The userId
     */
    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * The yottoId
     */
    @JsonProperty("yottoId")
    public String getYottoId() {
        return yottoId;
    }

    /**
     * @param yottoId The yottoId
     */
    @JsonProperty("yottoId")
    public void setYottoId(String yottoId) {
        this.yottoId = yottoId;
    }


    /**
     * The deliveryAddressId
     */
    @JsonProperty("deliveryAddressId")
    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    /**
     * @param deliveryAddressId The deliveryAddressId
     */
    @JsonProperty("deliveryAddressId")
    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }


}
