/*
 * Response to a placed bid giving the bid end date and an image URL, filled by Jackson through the
 * annotated fields, with BaseResponse's mapping on top.
 */
package com.telbevel.consumer.thali.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;

/**
 * The Class ResThaliYottoPlacedBid.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "bidEndDate",
        "imgURL"
})
public class ResThaliYottoPlacedBid extends BaseResponse {

    // Kept as the raw string the server sends; no date parsing happens here.
    @JsonProperty("bidEndDate")
    private String bidEndDate;

    @JsonProperty("imgURL")
    private String imgURL;

    @JsonProperty("bidEndDate")
    public String getBidEndDate() {
        return bidEndDate;
    }

    @JsonProperty("imgURL")
    public String getImgURL() {
        return imgURL;
    }
}
