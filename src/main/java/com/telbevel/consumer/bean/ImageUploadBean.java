package com.telbevel.consumer.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Upload Image bean .
 * 
 */
public class ImageUploadBean implements Parcelable {

	/**
	 * Field and accessor names keep the underscores and capitals as written, so
	 * introspection-based mapping sees them unchanged.
	 */
	private String docUploadPolicy;
	private String acl;
	private String success_action_status;
	private String AWSAccessKeyId;
	private String key;
	private String Signature;
	private String Content_Type;

	/**
	 * This no-arg constructor is needed alongside the Parcel constructor, which hides the implicit
	 * default.
	 */
	public ImageUploadBean(){}

	/**
	 * @return the docUploadPolicy
	 */
	public String getDocUploadPolicy() {
		return docUploadPolicy;
	}

	/**
	 * @param docUploadPolicy
	 *            the docUploadPolicy to set
	 */
	public void setDocUploadPolicy(String docUploadPolicy) {
		this.docUploadPolicy = docUploadPolicy;
	}

	/**
	 * @return the acl
	 */
	public String getAcl() {
		return acl;
	}

	/**
	 * @param acl
	 *            the acl to set
	 */
	public void setAcl(String acl) {
		this.acl = acl;
	}

	/**
	 * @return the success_action_status
	 */
	public String getSuccess_action_status() {
		return success_action_status;
	}

	/**
	 * @param success_action_status
	 *            the success_action_status to set
	 */
	public void setSuccess_action_status(String success_action_status) {
		this.success_action_status = success_action_status;
	}

	/**
	 * @return the aWSAccessKeyId
	 */
	public String getAWSAccessKeyId() {
		return AWSAccessKeyId;
	}

	/**
	 * @param aWSAccessKeyId
	 *            the aWSAccessKeyId to set
	 */
	public void setAWSAccessKeyId(String aWSAccessKeyId) {
		AWSAccessKeyId = aWSAccessKeyId;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the signature
	 */
	public String getSignature() {
		return Signature;
	}

	/**
	 * @param signature
	 *            the signature to set
	 */
	public void setSignature(String signature) {
		Signature = signature;
	}

	/**
	 * @return the content_Type
	 */
	public String getContent_Type() {
		return Content_Type;
	}

	/**
	 * @param content_Type
	 *            the content_Type to set
	 */
	public void setContent_Type(String content_Type) {
		Content_Type = content_Type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order must exactly match the read order in ImageUploadBean(Parcel). Adding,
		// removing or reordering a field on only one side shifts every later value. Null strings
		// pass through writeString and readString as null.
		dest.writeString(docUploadPolicy);
		dest.writeString(acl);
		dest.writeString(success_action_status);
		dest.writeString(AWSAccessKeyId);
		dest.writeString(key);
		dest.writeString(Signature);
		dest.writeString(Content_Type);
	}

	/**
	 * Android locates this through the public static field named CREATOR, so the name and
	 * modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<ImageUploadBean> CREATOR = new Parcelable.Creator<ImageUploadBean>() {
		@Override
		public ImageUploadBean createFromParcel(Parcel in) {
			return new ImageUploadBean(in);
		}

		@Override
		public ImageUploadBean[] newArray(int size) {
			// Returns an array of nulls of the requested size, as Parcelable.Creator expects.
			return new ImageUploadBean[size];
		}
	};

	/**
	 * Reads in the same seven-field order used by writeToParcel.
	 */
	protected ImageUploadBean(Parcel in) {
		docUploadPolicy = in.readString();
		acl = in.readString();
		success_action_status = in.readString();
		AWSAccessKeyId = in.readString();
		key = in.readString();
		Signature = in.readString();
		Content_Type = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and no file descriptors are carried.
		return 0;
	}

}
