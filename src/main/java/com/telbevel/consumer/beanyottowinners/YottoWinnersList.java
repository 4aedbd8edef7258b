/*
 * Maps one yotto entry to and from JSON with Jackson, binding each field to an explicit property
 * name on the field and on its getter and setter. Dates are kept as plain strings with no parsing.
 * The winner list travels under the JSON key "winnerDetails" rather than under the field's own
 * name.
 */
package com.telbevel.consumer.beanyottowinners;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * NON_NULL drops null strings and a null winner list from the output, but the int and boolean
 * fields are primitives and so are always written, as 0 or false when never set; the order
 * annotation fixes the key sequence, with yottoEndDate last.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "yottoId", "name", "desc", "status", "imgURL", "itemDetailURL", "bidStartDate", "bidEndDate", "yummiesToBid", "bidPlaced", "winnerDetails", "deliveryAddressReq", "yottoEndDate" })
public class YottoWinnersList {

    @JsonProperty("yottoId")
    private String yottoId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("status")
    private String status;
    @JsonProperty("imgURL")
    private String imgURL;
    @JsonProperty("itemDetailURL")
    private String itemDetailURL;
    @JsonProperty("bidStartDate")
    private String bidStartDate;
    @JsonProperty("bidEndDate")
    private String bidEndDate;
    // Because this is a primitive, a JSON object without this key leaves it at 0.
    @JsonProperty("yummiesToBid")
    private int yummiesToBid;
    @JsonProperty("bidPlaced")
    private boolean bidPlaced;
    // Starts null, so under NON_NULL the "winnerDetails" key is left out until a list is set; an
    // empty list is still written.
    @JsonProperty("winnerDetails")
    private List<YottoWinners> yottoWinners = null;
    @JsonProperty("deliveryAddressReq")
    private boolean deliveryAddressReq;
    @JsonProperty("yottoEndDate")
    private String yottoEndDate;

    @JsonProperty("yottoEndDate")
    public String getYottoEndDate() {
        return yottoEndDate;
    }

    @JsonProperty("yottoEndDate")
    public void setYottoEndDate(String yottoEndDate) {
        this.yottoEndDate = yottoEndDate;
    }

    // The explicit name keeps the key as "deliveryAddressReq" for this boolean "is" getter,
    // matching the field and the setter.
    @JsonProperty("deliveryAddressReq")
    public boolean isDeliveryAddressReq() {
        return deliveryAddressReq;
    }

    @JsonProperty("deliveryAddressReq")
    public void setDeliveryAddressReq(boolean deliveryAddressReq) {
        this.deliveryAddressReq = deliveryAddressReq;
    }

    @JsonProperty("yottoId")
    public String getYottoId() {
        return yottoId;
    }

    @JsonProperty("yottoId")
    public void setYottoId(String yottoId) {
        this.yottoId = yottoId;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("desc")
    public String getDesc() {
        return desc;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("imgURL")
    public String getImgURL() {
        return imgURL;
    }

    @JsonProperty("imgURL")
    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    @JsonProperty("itemDetailURL")
    public String getItemDetailURL() {
        return itemDetailURL;
    }

    @JsonProperty("itemDetailURL")
    public void setItemDetailURL(String itemDetailURL) {
        this.itemDetailURL = itemDetailURL;
    }

    @JsonProperty("bidStartDate")
    public String getBidStartDate() {
        return bidStartDate;
    }

    @JsonProperty("bidStartDate")
    public void setBidStartDate(String bidStartDate) {
        this.bidStartDate = bidStartDate;
    }

    @JsonProperty("bidEndDate")
    public String getBidEndDate() {
        return bidEndDate;
    }

    @JsonProperty("bidEndDate")
    public void setBidEndDate(String bidEndDate) {
        this.bidEndDate = bidEndDate;
    }

    @JsonProperty("yummiesToBid")
    public int getYummiesToBid() {
        return yummiesToBid;
    }

    @JsonProperty("yummiesToBid")
    public void setYummiesToBid(int yummiesToBid) {
        this.yummiesToBid = yummiesToBid;
    }

    @JsonProperty("bidPlaced")
    public boolean isBidPlaced() {
        return bidPlaced;
    }

    @JsonProperty("bidPlaced")
    public void setBidPlaced(boolean bidPlaced) {
        this.bidPlaced = bidPlaced;
    }

    // Returns the stored list itself, so changes made through the returned list show up in this
    // object.
    @JsonProperty("winnerDetails")
    public List<YottoWinners> getYottoWinners() {
        return yottoWinners;
    }

    @JsonProperty("winnerDetails")
    public void setYottoWinners(List<YottoWinners> yottoWinners) {
        this.yottoWinners = yottoWinners;
    }

}
