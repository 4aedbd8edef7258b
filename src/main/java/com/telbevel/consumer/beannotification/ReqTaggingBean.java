/*
 * JSON request pairing a receipt id with a list of TaggedUserBean entries, written in receiptId,
 * taggedUsers order. A null id or list is omitted.
 */
package com.telbevel.consumer.beannotification;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"receiptId","taggedUsers"})
public class ReqTaggingBean {
	
	public String getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	public List<TaggedUserBean> getTaggedUserList() {
		return taggedUserList;
	}

	public void setTaggedUserList(List<TaggedUserBean> taggedUserList) {
		this.taggedUserList = taggedUserList;
	}

	@JsonProperty("receiptId")
	private String receiptId;
	
	// The field annotation renames the whole property, getter and setter included, from
	// taggedUserList to the key taggedUsers.
	@JsonProperty("taggedUsers")
	private List<TaggedUserBean> taggedUserList;

}
