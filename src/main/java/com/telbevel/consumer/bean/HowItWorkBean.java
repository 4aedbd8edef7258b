package com.telbevel.consumer.bean;

/**
 * Default object for How it work screen like image/video to display header and
 * Description .
 * 
 */

public class HowItWorkBean {

	/**
	 * Three independent strings for one how-it-works entry. Accessors keep the m prefix in their
	 * names.
	 */
	private String mImageHeader;
	private String mImageURl;
	private String mDescription;

	public String getmImageHeader() {
		return mImageHeader;
	}

	public void setmImageHeader(String mImageHeader) {
		this.mImageHeader = mImageHeader;
	}

	public String getmImageURl() {
		return mImageURl;
	}

	public void setmImageURl(String mImageURl) {
		this.mImageURl = mImageURl;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

}
