/*
 * One line item of an order: a SKU id, a name, a count and a price. It is built by the
 * four-argument constructor in the app or by Jackson from a response.
 */
package com.telbevel.consumer.thali55.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * The Class SkuDto.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "skuId",
        "name",
        "cnt",
        "price"
})
public class SkuDto implements Serializable {

    @JsonProperty("skuId")
    private String skuId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("cnt")
    private int cnt;
    // Boxed, so a missing price stays null and, under NON_NULL, is left out. The primitive cnt is
    // always written, as 0 when unset.
    @JsonProperty("price")
    private Float price;

    // Jackson needs this no-argument constructor to build instances when it reads order lists.
    public SkuDto() {
    }

    public SkuDto(String skuId, String name, int cnt, float price) {
        this.skuId = skuId;
        this.name = name;
        this.cnt = cnt;
        this.price = price;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("cnt")
    public int getCnt() {
        return cnt;
    }

    @JsonProperty("price")
    public Float getPrice() {
        return price;
    }
}
