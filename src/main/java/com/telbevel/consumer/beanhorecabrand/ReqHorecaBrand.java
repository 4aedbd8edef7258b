/*
 * Paged brand listing query holding a user, a country, a page number and size, a sort order,
 * search text and a category, written as JSON in that order. String filters left null are omitted,
 * but the two paging ints are always written.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The Class ReqHorecaBrand.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "countryCode",
        "pageNumber",
        "pageSize",
        "sortOrder",
        "searchText",
        "category"
})
public class ReqHorecaBrand {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("countryCode")
    private String countryCode;
    // Primitive ints, so pageNumber and pageSize are sent as 0 unless set; NON_NULL never drops
    // them.
    @JsonProperty("pageNumber")
    private int pageNumber;
    @JsonProperty("pageSize")
    private int pageSize;
    @JsonProperty("sortOrder")
    private String sortOrder;
    @JsonProperty("searchText")
    private String searchText;
    @JsonProperty("category")
    private String category;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    // pageNumber is the only field with a getter as well as a setter, so the same request object
    // can be read and advanced: setPageNumber(getPageNumber() + 1) moves page 2 to page 3.
    @JsonProperty("pageNumber")
    public int getPageNumber() {
        return pageNumber;
    }

    @JsonProperty("pageNumber")
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @JsonProperty("pageSize")
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @JsonProperty("sortOrder")
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @JsonProperty("searchText")
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @JsonProperty("category")
    public void setCategory(String category) {
        this.category = category;
    }
}
