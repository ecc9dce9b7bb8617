/*
 * Carries a device IMEI string and a user type string as an immutable two-field Wire protobuf
 * message, built through the nested Builder or the public constructor.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserBehaviorResponse extends Message {

	public static final String DEFAULT_IMEI = "";
	public static final String DEFAULT_UTYPE = "";

	private static final long serialVersionUID = 0L;

	/**
	 * IMEI号
	 */
	@ProtoField(tag = 1, type = Datatype.STRING)
	public final String imei;
	/**
	 * 用户类型
	 */
	@ProtoField(tag = 2, type = Datatype.STRING)
	public final String utype;

	/**
	 * Only build() calls this constructor. setBuilder carries any unknown fields from the builder
	 * into the message.
	 */
	private UserBehaviorResponse(Builder builder) {
		this(builder.imei, builder.utype);
		setBuilder(builder);
	}

	public UserBehaviorResponse(String imei, String utype) {
		this.imei = imei;
		this.utype = utype;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof UserBehaviorResponse))
			return false;
		UserBehaviorResponse o = (UserBehaviorResponse) other;
		return equals(imei, o.imei) && equals(utype, o.utype);
	}

	@Override
	public int hashCode() {
		// For example, a null imei and an empty utype give 0*37+0 = 0, so the cached value stays 0
		// and the hash is recomputed on each call.
		int result = hashCode;
		if (result == 0) {
			result = imei != null ? imei.hashCode() : 0;
			result = result * 37 + (utype != null ? utype.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends
			com.squareup.wire.Message.Builder<UserBehaviorResponse> {

		public String imei;
		public String utype;

		public Builder() {
		}

		/**
		 * Copies both strings so a caller can change one and rebuild. A null message leaves both
		 * fields null.
		 */
		public Builder(UserBehaviorResponse message) {
			super(message);
			if (message == null) {
				return;
			}
			this.imei = message.imei;
			this.utype = message.utype;
		}

		@Override
		public UserBehaviorResponse build() {
			return new UserBehaviorResponse(this);
		}

		public Builder imei(String imei) {
			this.imei = imei;
			return this;
		}

		public Builder utype(String utype) {
			this.utype = utype;
			return this;
		}
	}

}
