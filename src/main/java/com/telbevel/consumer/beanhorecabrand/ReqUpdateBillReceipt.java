/*
 * Request body for updating a bill receipt, with JSON keys written in the listed order and nulls
 * omitted. The fields also carry ORMLite annotations. The brand list is stored in one serialized
 * column, and images come from a lazily loaded foreign collection of ImageDto. An
 * upload-in-progress flag is stored but kept out of JSON. The image getter returns a copy, so
 * callers change the images only through the setter.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "userId", "receiptName", "receiptId", "dateOfPurchase", "amountSpent", "signalStrength",
		"networkType", "brandList", "receiptImageDto" })
public class ReqUpdateBillReceipt implements Serializable {

	// A new object starts with 1 here rather than Java's default 0; the constructor or setId can
	// replace it.
	@JsonIgnore
	@DatabaseField(generatedId = true, unique = true)
	private int id = 1;

	// SERIALIZABLE stores the whole list as Java-serialized bytes in a single column, so any list
	// set here, and its elements, must be Serializable.
	@JsonProperty("brandList")
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private List<String> brandList = new ArrayList<String>();

	// With eager false, a collection loaded by ORMLite fetches its images from the database when
	// iterated, not when the receipt is read.
	@JsonProperty("receiptImageDto")
	@ForeignCollectionField(eager = false)
	private Collection<ImageDto> receiptImageDto = new ArrayList<ImageDto>();

	@JsonProperty("userId")
	@DatabaseField
	private String userId;

	@JsonProperty("receiptName")
	@DatabaseField
	private String receiptName;

	@JsonProperty("receiptId")
	@DatabaseField
	private String receiptId;

	@JsonProperty("dateOfPurchase")
	@DatabaseField
	private String dateOfPurchase;

	@JsonProperty("amountSpent")
	@DatabaseField
	private Float amountSpent;

	@JsonProperty("signalStrength")
	@DatabaseField
	private Integer signalStrength;

	@JsonProperty("networkType")
	@DatabaseField
	private String networkType;

	// Boxed, so it is null until set rather than false.
	@JsonIgnore
	@DatabaseField
	private Boolean onUploadProcess;

	public ReqUpdateBillReceipt() {
	}

	// Stores the given list and collection by reference, so later changes by the caller show up in
	// this object.
	public ReqUpdateBillReceipt(int id, String userId, String receiptName, String receiptId, String dateOfPurchase,
			Float amountSpent, Integer signalStrength, String networkType, List<String> brandList,
			Collection<ImageDto> receiptImageDto, Boolean onUploadProcess) {
		this.id = id;
		this.userId = userId;
		this.receiptName = receiptName;
		this.receiptId = receiptId;
		this.dateOfPurchase = dateOfPurchase;
		this.amountSpent = amountSpent;
		this.signalStrength = signalStrength;
		this.networkType = networkType;
		this.brandList = brandList;
		this.receiptImageDto = receiptImageDto;
		this.onUploadProcess = onUploadProcess;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReceiptName() {
		return receiptName;
	}

	public void setReceiptName(String receiptName) {
		this.receiptName = receiptName;
	}

	public String getDateOfPurchase() {
		return this.dateOfPurchase;
	}

	// The given date is not used; the current date is stored as dd-MM-yyyy.
	public void setDateOfPurchase(Date dateOfPurchase) {
		// A new formatter is built on each call and uses the default time zone, so the stored day
		// is the local current day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		String date = dateFormat.format(new Date());
		this.dateOfPurchase = date;
	}

	public Float getAmountSpent() {
		return amountSpent;
	}

	public void setAmountSpent(Float amountSpent) {
		this.amountSpent = amountSpent;
	}

	public Integer getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(Integer signalStrength) {
		this.signalStrength = signalStrength;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public List<String> getBrandList() {
		return brandList;
	}

	public void setBrandList(List<String> brandList) {
		this.brandList = brandList;
	}

	public List<ImageDto> getReceiptImageDto() {
		// Copies the collection on every call, which iterates it and so queries the database when
		// it is a lazy ORMLite collection. Edits to the returned list do not reach the stored
		// images. A null collection set through the setter makes this throw.
		return new ArrayList<>(receiptImageDto);
	}

	public void setReceiptImageDto(Collection<ImageDto> receiptImageDto) {
		this.receiptImageDto = receiptImageDto;
	}

	@JsonIgnore
	public int getId() {
		return id;
	}

	@JsonIgnore
	public void setId(int id) {
		this.id = id;
	}

	@JsonIgnore
	public Boolean getOnUploadProcess() {
		return onUploadProcess;
	}

	@JsonIgnore
	public void setOnUploadProcess(Boolean onUploadProcess) {
		this.onUploadProcess = onUploadProcess;
	}

	@JsonIgnore
	public String getReceiptId() {
		return receiptId;
	}

	@JsonIgnore
	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

}
