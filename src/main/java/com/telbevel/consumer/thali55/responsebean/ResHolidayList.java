/*
 * Response wrapper that adds a holiday list to BaseResponse and is marked Java-serializable. The
 * list starts null, so under NON_NULL the holidayList key is left out entirely until a list is
 * set, while an empty list is still written as [].
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.telbevel.consumer.bean.BaseResponse;
import com.telbevel.consumer.thali55.model.HolidayThali55;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "holidayList"
})
public class ResHolidayList extends BaseResponse implements Serializable {
    @JsonProperty("holidayList")
    private List<HolidayThali55> holidayList = null;

    @JsonProperty("holidayList")
    public List<HolidayThali55> getHolidayList() {
        return holidayList;
    }

    @JsonProperty("holidayList")
    public void setHolidayList(List<HolidayThali55> holidayList) {
        this.holidayList = holidayList;
    }
}
