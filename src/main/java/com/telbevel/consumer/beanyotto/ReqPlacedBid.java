/*
 * Packs a user id, a yotto id, an area id and a city name into a JSON request, ordered userId,
 * yottoId, fdmAreaId, cityName. Each field is a nullable string that NON_NULL drops when unset,
 * and no accessor checks or transforms its value.
 */
package com.telbevel.consumer.beanyotto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqPlacedBid.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"userId",
        "yottoId",
        "fdmAreaId",
        "cityName"})
public class ReqPlacedBid {

    @JsonProperty("fdmAreaId")
    private String fdmAreaId;

    @JsonProperty("cityName")
    private String cityName;

    @JsonProperty("userId")
    private String userId;

    @JsonProperty("yottoId")
    private String yottoId;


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
     * The fdmAreaId
     */
    @JsonProperty("fdmAreaId")
    public String getFdmAreaId() {
        return fdmAreaId;
    }

    /**
     * @param fdmAreaId The fdmAreaId
     */
    @JsonProperty("fdmAreaId")
    public void setFdmAreaId(String fdmAreaId) {
        this.fdmAreaId = fdmAreaId;
    }

    // These accessors carry no annotation, but the field's @JsonProperty("cityName") names the
    // property and the accessor names imply the same name, so JSON uses "cityName" for both
    // reading and writing.
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
