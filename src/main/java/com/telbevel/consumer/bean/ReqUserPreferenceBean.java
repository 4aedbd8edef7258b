package com.telbevel.consumer.bean;

import java.util.List;

/**
 * Request object to set user pref.
 * 
 * 
 */
public class ReqUserPreferenceBean {

	private final String userId;
	private final String type;
	/**
	 * cardId is a primitive, so an unset value arrives as 0 rather than null.
	 */
	private final long cardId;
	/**
	 * Final protects only the reference. The list is the one given to setOptions, not a copy, so
	 * later changes to it show through getOptions.
	 */
	private final List<String> options;
	private final String value;

	/**
	 * Copies the builder's current values. Fields never set stay null, or 0 for cardId, because
	 * build checks nothing.
	 */
	private ReqUserPreferenceBean(Builder builder) {
		userId = builder.userId;
		type = builder.type;
		cardId = builder.cardId;
		options = builder.options;
		value = builder.value;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the cardId
	 */
	public long getCardId() {
		return cardId;
	}

	/**
	 * @return the options
	 */
	public List<String> getOptions() {
		return options;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * ReqUserPreferenceBean {@code Builder} builder static inner class.
	 */
	static public class Builder {
		private String userId;
		private String type;
		private long cardId;
		private List<String> options;
		private String value;

		/**
		 * The builder can be reused. Each build copies scalar values, but every instance shares
		 * the same options list reference.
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
		 * Sets the {@code type} and returns a reference to this Builder
		 * enabling method chaining.
		 *
		 * @param type
		 *            the {@code type} to set
		 * @return a reference to this Builder
		 */
		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		/**
		 * Sets the {@code value} and returns a reference to this Builder
		 * enabling method chaining.
		 *
		 * @param value
		 *            the {@code value} to set
		 * @return a reference to this Builder
		 */
		public Builder setValue(String value) {
			this.value = value;
			return this;
		}

		/**
		 * Sets the {@code cardId} and returns a reference to this Builder
		 * enabling method chaining.
		 *
		 * @param cardId
		 *            the {@code cardId} to set
		 * @return a reference to this Builder
		 */
		public Builder setCardId(long cardId) {
			this.cardId = cardId;
			return this;
		}

		/**
		 * Sets the {@code options} and returns a reference to this Builder
		 * enabling method chaining.
		 *
		 * @param options
		 *            the {@code options} to set
		 * @return a reference to this Builder
		 */
		public Builder setOptions(List<String> options) {
			// The reference is stored as given, with no copy. Passing null leaves getOptions
			// returning null.
			this.options = options;
			return this;
		}

		/**
		 * Returns a {@code ReqUserPreferenceBean} built from the parameters
		 * previously set.
		 *
		 * @return a {@code ReqUserPreferenceBean} built with parameters of this
		 *         {@code ReqUserPreferenceBean.Builder}
		 */
		public ReqUserPreferenceBean build() {
			return new ReqUserPreferenceBean(this);
		}
	}
}
