package com.telbevel.consumer.bean;

/**
 * Track User Event Bean.
 * 
 * 
 */
public class TrackUserEventBean {

	/**
	 * Immutable after build, with all four fields fixed by the builder.
	 */
	private final String userId;
	private final String eventType;
	private final String srcId;
	private final String receiptId;

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return eventType;
	}

	/**
	 * @return the srcId
	 */
	public String getSrcId() {
		return srcId;
	}

	/**
	 * @return the receiptId
	 */
	public String getReceiptId() {
		return receiptId;
	}

	/**
	 * Copies the builder's current values. Any field never set stays null, because build checks
	 * nothing.
	 */
	private TrackUserEventBean(Builder builder) {
		userId = builder.userId;
		eventType = builder.eventType;
		srcId = builder.srcId;
		receiptId = builder.receiptId;
	}

	/**
	 * TrackUserEventBean {@code Builder} builder static inner class.
	 */
	static public class Builder {
		private String userId;
		private String eventType;
		private String srcId;
		private String receiptId;

		/**
		 * Setters may be called in any order, and repeated calls keep the last value. The builder
		 * can make several beans, and each captures the values present at its build call.
		 */
		public Builder() {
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
		 * Sets the {@code eventType} and returns a reference to this Builder
		 * enabling method chaining.
		 *
		 * @param eventType
		 *            the {@code eventType} to set
		 * @return a reference to this Builder
		 */
		public Builder setEventType(String eventType) {
			this.eventType = eventType;
			return this;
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
		 * Sets the {@code srcId} and returns a reference to this Builder
		 * enabling method chaining.
		 *
		 * @param srcId
		 *            the {@code srcId} to set
		 * @return a reference to this Builder
		 */
		public Builder setSrcId(String srcId) {
			this.srcId = srcId;
			return this;
		}

		/**
		 * Returns a {@code TrackUserEventBean} built from the parameters
		 * previously set.
		 *
		 * @return a {@code TrackUserEventBean} built with parameters of this
		 *         {@code TrackUserEventBean.Builder}
		 */
		public TrackUserEventBean build() {
			return new TrackUserEventBean(this);
		}
	}
}
