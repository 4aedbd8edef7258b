/*
 * Response body for a receipt upload history request, holding a status code, a message, the
 * cashback receipt entries and the last sync time, in that JSON order. NON_NULL drops only null
 * values. The primitive status code is therefore always written, as 0 if never set. The receipt
 * list starts empty and is written as an empty array unless it is replaced with null.
 */
package com.telbevel.consumer.beanhistoryuploadreceipt;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "statusCode", "message", "consCshBckReceipts", "lastSyncTime" })
public class ResUploadReceiptHistory implements Serializable {

	@JsonProperty("lastSyncTime")
	private String lastSyncTime;

	@JsonProperty("message")
	private String message;

	@JsonProperty("statusCode")
	private int statusCode;

	@JsonProperty("consCshBckReceipts")
	List<CashbackReceiptListDto> uploadBillReceiptDtoList = new ArrayList<>();

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<CashbackReceiptListDto> getUploadBillReceiptDtoList() {
		return uploadBillReceiptDtoList;
	}

	public void setUploadBillReceiptDtoList(List<CashbackReceiptListDto> uploadBillReceiptDtoList) {
		this.uploadBillReceiptDtoList = uploadBillReceiptDtoList;
	}

	public String getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(String lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

}
