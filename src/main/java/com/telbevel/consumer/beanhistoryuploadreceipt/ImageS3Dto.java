/*
 * Models one image entry of a receipt-history payload as a Jackson bean holding a sequence number
 * and an image URL. Null fields are left out of the JSON. Any other JSON key is caught by the
 * any-setter into a map and written back by the any-getter, so unknown fields survive a
 * read-and-write round trip.
 */
package com.telbevel.consumer.beanhistoryuploadreceipt;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "seqId", "imgUrl" })
public class ImageS3Dto implements Serializable {

	@JsonProperty("imgUrl")
	private String imgUrl;

	@JsonProperty("seqId")
	private Integer seqId;

	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("seqId")
	public Integer getSeqId() {
		return seqId;
	}

	@JsonProperty("seqId")
	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	@JsonProperty("imgUrl")
	public String getImgUrl() {
		return imgUrl;
	}

	@JsonProperty("imgUrl")
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		// A repeated key replaces the earlier value, since this is a plain map put.
		this.additionalProperties.put(name, value);
	}

}
