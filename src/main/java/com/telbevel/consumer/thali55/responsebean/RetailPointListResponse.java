/*
 * Response wrapper listing retail points under the JSON key retailOutletDtoList. The list starts
 * empty rather than null, so getRetailPoint returns an empty list when that key is absent from the
 * JSON.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telbevel.consumer.bean.BaseResponse;

import java.util.ArrayList;

public class RetailPointListResponse extends BaseResponse {

    @JsonProperty("retailOutletDtoList")
    private ArrayList<RetailPoint> retailPoint = new ArrayList<>();

    public ArrayList<RetailPoint> getRetailPoint() {
        return retailPoint;
    }

    public void setRetailPoint(ArrayList<RetailPoint> retailPoint) {
        this.retailPoint = retailPoint;
    }


}
