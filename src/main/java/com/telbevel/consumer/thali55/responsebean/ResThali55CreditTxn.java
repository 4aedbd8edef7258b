/*
 * Response wrapper carrying a list of transaction entries under the key thali55TxnDtoList, null
 * until set. No NON_NULL rule applies here, so with default mapper settings an unset list is
 * written as null.
 */
package com.telbevel.consumer.thali55.responsebean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telbevel.consumer.bean.BaseResponse;

import java.util.List;

public class ResThali55CreditTxn extends BaseResponse {
    @JsonProperty("thali55TxnDtoList")
    private List<Thali55TxnDto> thali55TxnDtoList = null;

    public List<Thali55TxnDto> getThali55TxnDtoList() {
        return thali55TxnDtoList;
    }

    public void setThali55TxnDtoList(List<Thali55TxnDto> thali55TxnDtoList) {
        this.thali55TxnDtoList = thali55TxnDtoList;
    }
}
