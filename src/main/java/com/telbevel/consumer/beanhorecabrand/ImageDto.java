/*
 * A receipt image record that serves as both JSON payload and an ORMLite row in the
 * ReceiptImageModel table. Only seqId, fileName, fileSize and active reach JSON, in that order,
 * and only when non-null. The remaining fields are persisted but ignored by Jackson: the generated
 * id, parent receipt link, receipt id, status, request counter, server URL, local path and the SD
 * card and update flags. The foreign link ties each image to its parent receipt row.
 */
package com.telbevel.consumer.beanhorecabrand;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "seqId", "fileName", "fileSize", "active" })
@DatabaseTable(tableName = "ReceiptImageModel")
public class ImageDto implements Serializable {

	@JsonIgnore
	private final static long serialVersionUID = 1L;

	@JsonProperty("active")
	@DatabaseField
	private Boolean active;

	@JsonProperty("fileName")
	@DatabaseField
	private String fileName;

	@JsonProperty("fileSize")
	@DatabaseField
	private String fileSize;

	// Primitive, so it reads 0 until ORMLite assigns a generated id on create.
	@DatabaseField(generatedId = true)
	@JsonIgnore
	private int id;

	// foreignAutoRefresh loads the parent receipt when this image is read; foreignAutoCreate
	// inserts that parent on create if it has no id yet.
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
	@JsonIgnore
	private ReqUploadBilReceipt reqBillReceipt;

	@JsonProperty("seqId")
	@DatabaseField
	private Integer seqId;

	@DatabaseField
	@JsonIgnore
	private String status;

	@DatabaseField
	@JsonIgnore
	private String receiptId;

	// Starts at 0 and changes only through its setter. Being a column, its value is kept in the
	// row between reads.
	@JsonIgnore
	@DatabaseField
	private int totalRequestFire = 0;

	// Null until set; stored in the row but never sent in JSON.
	@JsonIgnore
	@DatabaseField()
	private String imageServerUrl = null;

	// Paired with isFromSDCard() and setFromSDCard(), both ignored by Jackson, so this flag lives
	// only in the database.
	@JsonIgnore
	@DatabaseField()
	private boolean isFromSDCard = false;

	@JsonIgnore
	@DatabaseField()
	private boolean updateImage = false;

	// Null until set; like the server URL, it is persisted but kept out of JSON.
	@JsonIgnore
	@DatabaseField()
	private String imageLocalPath = null;

	@JsonProperty("seqId")
	public Integer getSeqId() {
		return seqId;
	}

	@JsonProperty("seqId")
	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	@JsonProperty("fileName")
	public String getFileName() {
		return fileName;
	}

	@JsonProperty("fileName")
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@JsonProperty("fileSize")
	public String getFileSize() {
		return fileSize;
	}

	@JsonProperty("fileSize")
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	@JsonProperty("active")
	public Boolean getActive() {
		return active;
	}

	@JsonProperty("active")
	public void setActive(Boolean active) {
		this.active = active;
	}

	@JsonIgnore
	public boolean isFromSDCard() {
		return isFromSDCard;
	}

	@JsonIgnore
	public void setFromSDCard(boolean isFromSDCard) {
		this.isFromSDCard = isFromSDCard;
	}

	@JsonIgnore
	public boolean isUpdateImage() {
		return updateImage;
	}

	@JsonIgnore
	public void setUpdateImage(boolean updateImage) {
		this.updateImage = updateImage;
	}

	@JsonIgnore
	public String getImageLocalPath() {
		return imageLocalPath;
	}

	@JsonIgnore
	public void setImageLocalPath(String imageLocalPath) {
		this.imageLocalPath = imageLocalPath;
	}

	@JsonIgnore
	public String getImageServerUrl() {
		return imageServerUrl;
	}

	@JsonIgnore
	public void setImageServerUrl(String imageServerUrl) {
		this.imageServerUrl = imageServerUrl;
	}

	@JsonIgnore
	public ReqUploadBilReceipt getReqBillReceipt() {
		return reqBillReceipt;
	}

	@JsonIgnore
	public void setReqBillReceipt(ReqUploadBilReceipt reqBillReceipt) {
		this.reqBillReceipt = reqBillReceipt;
	}

	@JsonIgnore
	public int getId() {
		return id;
	}

	@JsonIgnore
	public void setId(int id) {
		this.id = id;
	}

	// Returns the class-level serialization constant, not any per-object state.
	@JsonIgnore
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	@JsonIgnore
	public int getTotalRequestFire() {
		return totalRequestFire;
	}

	@JsonIgnore
	public void setTotalRequestFire(int totalRequestFire) {
		this.totalRequestFire = totalRequestFire;
	}

	@JsonIgnore
	public String getReceiptId() {
		return receiptId;
	}

	@JsonIgnore
	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	@JsonIgnore
	public String getStatus() {
		return status;
	}

	@JsonIgnore
	public void setStatus(String status) {
		this.status = status;
	}

}
