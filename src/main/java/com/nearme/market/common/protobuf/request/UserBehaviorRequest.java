/*
 * Defines a two-field Wire protobuf message, imei at tag 1 and model at tag 2, with a Builder
 * whose build() goes through the private constructor into the public one and then registers the
 * builder with the base class.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserBehaviorRequest extends Message {
  
  /**
   * Empty-string defaults that this class never applies; unset fields stay null.
   */
  public static final String DEFAULT_IMEI = "";
  public static final String DEFAULT_MODEL = "";

  private static final long serialVersionUID = 0L;
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String imei;
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String model;

  private UserBehaviorRequest(Builder builder) {
    this(builder.imei, builder.model);
    setBuilder(builder);
  }

  public UserBehaviorRequest(String imei, String model) {
    this.imei = imei;
    this.model = model;
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof UserBehaviorRequest)) {
      return false;
    }
    UserBehaviorRequest o = (UserBehaviorRequest)other;
    return equals(imei, o.imei)
        && equals(model, o.model);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example: imei "a" (hash 97) with model null gives 97*37 + 0 = 3589, which is then cached;
      // an all-null message hashes to 0 and is recomputed on every call.
      result = imei != null ? imei.hashCode() : 0;
      result = result * 37 + (model != null ? model.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<UserBehaviorRequest> {

    public String imei;
    public String model;

    public Builder() {
    }

    public Builder(UserBehaviorRequest message) {
      super(message);
      if (message == null) {
        return;
      }
      this.imei = message.imei;
      this.model = message.model;
    }

    @Override
    public UserBehaviorRequest build() {
      return new UserBehaviorRequest(this);
    }

    public Builder imei(String value) {
      this.imei = value;
      return this;
    }

    public Builder model(String value) {
      this.model = value;
      return this;
    }
  }
}
