package com.telbevel.consumer.bean;

/**
 * Marks CTR service request object.
 * 
 * 
 */
public class ReqMarkCTR {

	/**
	 * Final fields make each request immutable once built. They are set only through Builder.
	 */
	private final String receiptId;
	private final String userId;

	/**
	 * @return the receiptId
	 */
	public String getReceiptId() {
		return receiptId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Copies whatever the builder holds at build time. Unset fields stay null, because build does
	 * no validation.
	 */
	private ReqMarkCTR(Builder builder) {
		receiptId = builder.receiptId;
		userId = builder.userId;
	}

	/**
	 * ReqMarkCTR {@code Builder} builder static inner class.
	 */
	static public class Builder {
		private String receiptId;
		private String userId;

		/**
		 * A builder can be reused, and later setter calls do not affect objects already built.
		 */
		public Builder() {
		}

		/**
		 * Sets the {@code receiptId} and returns a reference to this Builder
		 * enabling method chaining.
		 *
		 * @param receiptId
		 *            the {@code receiptId} to set
		 * @return a reference to this Builder
		 */
		public Builder setReceiptId(String receiptId) {
			this.receiptId = receiptId;
			return this;
		}

		/**
		 * Sets the {@code userId} and returns a reference to this Builder
		 * enabling method chaining.
		 *
		 * @param userId
		 *            the {@code userId} to set
		 * @return a reference to this Builder
		 */
		public Builder setUserId(String userId) {
			this.userId = userId;
			return this;
		}

		/**
		 * Returns a {@code ReqMarkCTR} built from the parameters previously
		 * set.
		 *
		 * @return a {@code ReqMarkCTR} built with parameters of this
		 *         {@code ReqMarkCTR.Builder}
		 */
		public ReqMarkCTR build() {
			return new ReqMarkCTR(this);
		}
	}
}
