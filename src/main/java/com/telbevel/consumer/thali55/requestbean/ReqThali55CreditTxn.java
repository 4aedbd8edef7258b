/*
 * Request body that extends BaseRequest with one field, lastId, read from and written to the JSON
 * key of the same name.
 */
package com.telbevel.consumer.thali55.requestbean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telbevel.consumer.bean.BaseRequest;

public class ReqThali55CreditTxn extends BaseRequest {
    @JsonProperty("lastId")
    private String lastId;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
