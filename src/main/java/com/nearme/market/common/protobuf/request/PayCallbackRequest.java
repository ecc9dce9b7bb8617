/*
 * Defines an immutable Wire protobuf message of seven string fields, tags 1 to 7, and its mutable
 * Builder. Callers fill the Builder through chained setters or by copying an existing message,
 * then call build(). build() hands the builder to a private constructor, which assigns every final
 * field from the builder and then passes the builder to the base class. Equality compares all
 * seven fields, and the hash code is computed once and cached in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PayCallbackRequest extends Message {
  
  /**
   * Empty-string defaults for each field; the constructors here never substitute them, so a field
   * left unset stays null in the message.
   */
  public static final String DEFAULT_NOTIFYID = "";
  public static final String DEFAULT_PARTNERCODE = "";
  public static final String DEFAULT_PARTNERORDER = "";
  public static final String DEFAULT_ORDER = "";
  public static final String DEFAULT_PAYRESULT = "";
  public static final String DEFAULT_SIGN = "";
  public static final String DEFAULT_MOBILE = "";

  private static final long serialVersionUID = 0L;
  /**
   * Tag numbers, not field names, identify each value on the wire, so renumbering a tag breaks
   * decoding of data encoded under the old number.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String notifyId;
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String partnerCode;
  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String partnerOrder;
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String order;
  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String payResult;
  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String sign;
  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public final String mobile;

  /**
   * The public constructor runs first so every final field is assigned, and only then does
   * setBuilder give the Wire base class the builder's remaining state.
   */
  private PayCallbackRequest(Builder builder) {
    this(builder.notifyId, builder.partnerCode, builder.partnerOrder, builder.order, builder.payResult,
        builder.sign, builder.mobile);
    setBuilder(builder);
  }

  /**
   * All seven parameters are String and positional, so swapping two of them compiles but stores
   * the values under the wrong tags.
   */
  public PayCallbackRequest(String notifyId, String partnerCode, String partnerOrder, String order, String payResult, String sign, String mobile) {
    this.notifyId = notifyId;
    this.partnerCode = partnerCode;
    this.partnerOrder = partnerOrder;
    this.order = order;
    this.payResult = payResult;
    this.sign = sign;
    this.mobile = mobile;
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PayCallbackRequest)) {
      return false;
    }
    PayCallbackRequest o = (PayCallbackRequest)other;
    return equals(notifyId, o.notifyId)
        && equals(partnerCode, o.partnerCode)
        && equals(partnerOrder, o.partnerOrder)
        && equals(order, o.order)
        && equals(payResult, o.payResult)
        && equals(sign, o.sign)
        && equals(mobile, o.mobile);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed, so a message whose fields hash to 0, such as an
    // all-null one, recomputes on each call. Each step multiplies by 37 and adds the next field's
    // hash in tag order, with 0 standing in for a null field.
    int result = hashCode;
    if (result == 0) {
      result = notifyId != null ? notifyId.hashCode() : 0;
      result = result * 37 + (partnerCode != null ? partnerCode.hashCode() : 0);
      result = result * 37 + (partnerOrder != null ? partnerOrder.hashCode() : 0);
      result = result * 37 + (order != null ? order.hashCode() : 0);
      result = result * 37 + (payResult != null ? payResult.hashCode() : 0);
      result = result * 37 + (sign != null ? sign.hashCode() : 0);
      result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PayCallbackRequest> {

    public String notifyId;
    public String partnerCode;
    public String partnerOrder;
    public String order;
    public String payResult;
    public String sign;
    public String mobile;

    public Builder() {
    }

    /**
     * A null message leaves every field null, giving the same starting state as the no-argument
     * Builder.
     */
    public Builder(PayCallbackRequest message) {
      super(message);
      if (message == null) {
        return;
      }
      this.notifyId = message.notifyId;
      this.partnerCode = message.partnerCode;
      this.partnerOrder = message.partnerOrder;
      this.order = message.order;
      this.payResult = message.payResult;
      this.sign = message.sign;
      this.mobile = message.mobile;
    }

    @Override
    public PayCallbackRequest build() {
      return new PayCallbackRequest(this);
    }

    public Builder mobile(String value) {
      this.mobile = value;
      return this;
    }

    public Builder notifyId(String value) {
      this.notifyId = value;
      return this;
    }

    public Builder order(String value) {
      this.order = value;
      return this;
    }

    public Builder partnerCode(String value) {
      this.partnerCode = value;
      return this;
    }

    public Builder partnerOrder(String value) {
      this.partnerOrder = value;
      return this;
    }

    public Builder payResult(String value) {
      this.payResult = value;
      return this;
    }

    public Builder sign(String value) {
      this.sign = value;
      return this;
    }
  }
}
