/*
 * One brand's cashback figures for a receipt, mapped both to JSON and by ORMLite to the
 * CashbackDetail table. The JSON carries the brand name, discount, eligible amount and discount
 * given. The generated id, parent receipt link, receipt id and updated date are stored but hidden
 * from JSON. Equality and hashing follow the generated id. Extra JSON keys go into a map that has
 * no column and so is never stored.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "brandName", "discount", "eligibleAmount", "discountGiven" })
@DatabaseTable(tableName = "CashbackDetail")
public class CashbackDetail implements Serializable {

	@JsonProperty("brandName")
	@DatabaseField
	private String brandName;

	@JsonProperty("discount")
	@DatabaseField
	private Double discount;

	@JsonProperty("discountGiven")
	@DatabaseField
	private Double discountGiven;

	@JsonProperty("eligibleAmount")
	@DatabaseField
	private Double eligibleAmount;

	// Boxed so it stays null until ORMLite assigns a value on insert; equals, hashCode and getId
	// all depend on that.
	@DatabaseField(generatedId = true)
	@JsonIgnore
	private Integer id;

	// Stores the parent's id in this row. foreignAutoRefresh loads the parent when this detail is
	// read, and foreignAutoCreate inserts the parent on create if it has no id yet.
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
	@JsonIgnore
	private ReqUploadBilReceipt reqBillReceipt;

	@DatabaseField
	@JsonIgnore
	private String receiptId;

	@DatabaseField
	@JsonIgnore
	private String updatedDate;

	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("brandName")
	public String getBrandName() {
		return brandName;
	}

	@JsonProperty("brandName")
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	@JsonProperty("discount")
	public Double getDiscount() {
		return discount;
	}

	@JsonProperty("discount")
	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	@JsonProperty("eligibleAmount")
	public Double getEligibleAmount() {
		return eligibleAmount;
	}

	@JsonProperty("eligibleAmount")
	public void setEligibleAmount(Double eligibleAmount) {
		this.eligibleAmount = eligibleAmount;
	}

	@JsonProperty("discountGiven")
	public Double getDiscountGiven() {
		return discountGiven;
	}

	@JsonProperty("discountGiven")
	public void setDiscountGiven(Double discountGiven) {
		this.discountGiven = discountGiven;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Must not be given null, because setAdditionalProperty puts into this map.
	public void setAdditionalProperties(Map<String, Object> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public ReqUploadBilReceipt getReqBillReceipt() {
		return reqBillReceipt;
	}

	public void setReqBillReceipt(ReqUploadBilReceipt reqBillReceipt) {
		this.reqBillReceipt = reqBillReceipt;
	}

	public String getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	@Override
	public int hashCode() {
		// An unsaved detail hashes to 0 and takes the id's hash once saved. A detail placed in a
		// hash-based set before its insert may not be found there afterwards.
		return this.id == null ? 0 : this.id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CashbackDetail)) {
			return false;
		}
		CashbackDetail cash = (CashbackDetail) obj;
		// Compares the boxed ids by value; an unsaved detail equals only itself.
		return this == cash || (this.id != null && this.id.equals(cash.id));
	}

	// Unboxes the id, so calling it before an id is generated or set throws NullPointerException.
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
