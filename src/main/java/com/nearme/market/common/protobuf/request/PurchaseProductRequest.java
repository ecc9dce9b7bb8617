/*
 * Defines an immutable Wire protobuf message of nine optional fields, an INT32 uid, an INT64 pid
 * and seven strings, plus a Builder that assembles it. Values come from chained Builder setters or
 * from a copied message. build() sends them into a private constructor, which delegates to the
 * public nine-argument constructor and then registers the builder with the base class. equals and
 * hashCode both walk the fields in tag order, and the hash is cached in the inherited hashCode
 * field after its first computation.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PurchaseProductRequest extends Message {

  /**
   * Defaults are 0, 0L or empty strings; nothing in this class applies them, so absent fields
   * remain null.
   */
  public static final Integer DEFAULT_UID = 0;
  public static final Long DEFAULT_PID = 0L;
  public static final String DEFAULT_IMEI = "";
  public static final String DEFAULT_PASSWORD = "";
  public static final String DEFAULT_PURCHASETYPE = "";
  public static final String DEFAULT_VERIFYCODE = "";
  public static final String DEFAULT_ORDERNO = "";
  public static final String DEFAULT_USERTOKEN = "";
  public static final String DEFAULT_MOBILE = "";

  /**
   * Fixed identifier for Java serialization of the message.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Each tag fixes a field's wire identity and its datatype fixes the encoding; changing INT32 or
   * INT64 here changes how values are written and read.
   */
  @ProtoField(tag = 1, type = Message.Datatype.INT32)
  public final Integer uid;
  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long pid;
  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String imei;
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String password;
  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String purchaseType;
  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String verifyCode;
  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public final String orderNo;
  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public final String userToken;
  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public final String mobile;

  private PurchaseProductRequest(Builder builder) {
    this(builder.uid, builder.pid, builder.imei, builder.password, builder.purchaseType,
        builder.verifyCode, builder.orderNo, builder.userToken, builder.mobile);
    setBuilder(builder);
  }

  /**
   * Seven of the nine parameters are consecutive Strings, so the argument order must follow the
   * tag order exactly; the compiler does not catch a swap.
   */
  public PurchaseProductRequest(Integer uid, Long pid, String imei, String password, String purchaseType, String verifyCode, String orderNo, String userToken, String mobile) {
    this.uid = uid;
    this.pid = pid;
    this.imei = imei;
    this.password = password;
    this.purchaseType = purchaseType;
    this.verifyCode = verifyCode;
    this.orderNo = orderNo;
    this.userToken = userToken;
    this.mobile = mobile;
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PurchaseProductRequest)) {
      return false;
    }
    PurchaseProductRequest o = (PurchaseProductRequest)other;
    // Fields are compared pairwise in tag order, and the first mismatch ends the check.
    return equals(uid, o.uid)
        && equals(pid, o.pid)
        && equals(imei, o.imei)
        && equals(password, o.password)
        && equals(purchaseType, o.purchaseType)
        && equals(verifyCode, o.verifyCode)
        && equals(orderNo, o.orderNo)
        && equals(userToken, o.userToken)
        && equals(mobile, o.mobile);
  }

  @Override
  public int hashCode() {
    // Example: with only uid set to 1 and everything else null, the result starts at 1 and becomes
    // 37 after pid. It is then multiplied by 37 for each of the remaining seven fields, reaching
    // 37 to the eighth power, which overflows int and wraps; that is harmless for a hash.
    int result = hashCode;
    if (result == 0) {
      result = uid != null ? uid.hashCode() : 0;
      result = result * 37 + (pid != null ? pid.hashCode() : 0);
      result = result * 37 + (imei != null ? imei.hashCode() : 0);
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (purchaseType != null ? purchaseType.hashCode() : 0);
      result = result * 37 + (verifyCode != null ? verifyCode.hashCode() : 0);
      result = result * 37 + (orderNo != null ? orderNo.hashCode() : 0);
      result = result * 37 + (userToken != null ? userToken.hashCode() : 0);
      result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PurchaseProductRequest> {

    public Integer uid;
    public Long pid;
    public String imei;
    public String password;
    public String purchaseType;
    public String verifyCode;
    public String orderNo;
    public String userToken;
    public String mobile;

    public Builder() {
    }

    /**
     * Copies every field reference from the message; a null message yields an empty Builder.
     */
    public Builder(PurchaseProductRequest message) {
      super(message);
      if (message == null) {
        return;
      }
      this.uid = message.uid;
      this.pid = message.pid;
      this.imei = message.imei;
      this.password = message.password;
      this.purchaseType = message.purchaseType;
      this.verifyCode = message.verifyCode;
      this.orderNo = message.orderNo;
      this.userToken = message.userToken;
      this.mobile = message.mobile;
    }

    @Override
    public PurchaseProductRequest build() {
      return new PurchaseProductRequest(this);
    }

    public Builder imei(String value) {
      this.imei = value;
      return this;
    }

    public Builder mobile(String value) {
      this.mobile = value;
      return this;
    }

    public Builder orderNo(String value) {
      this.orderNo = value;
      return this;
    }

    public Builder password(String value) {
      this.password = value;
      return this;
    }

    public Builder pid(Long value) {
      this.pid = value;
      return this;
    }

    public Builder purchaseType(String value) {
      this.purchaseType = value;
      return this;
    }

    public Builder uid(Integer value) {
      this.uid = value;
      return this;
    }

    public Builder userToken(String value) {
      this.userToken = value;
      return this;
    }

    public Builder verifyCode(String value) {
      this.verifyCode = value;
      return this;
    }
  }
}
