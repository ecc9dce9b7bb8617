/*
 * Defines an immutable Wire protobuf message carrying an INT32 user id, an INT64 product id, two
 * strings and a repeated INT32 list at tag 4, plus its Builder. The Builder collects values
 * through setters or copies them from an existing message. build() routes them through the public
 * six-argument constructor, which also passes the list through immutableCopyOf. equals and
 * hashCode cover all six fields, and the hash is cached after first use.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SendAdviceRequest extends Message {

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_USERID = 0;
  public static final Long DEFAULT_PRODUCTID = 0L;
  public static final String DEFAULT_EMAIL = "";
  /**
   * Empty-list default for the repeated field; this class does not apply it.
   */
  public static final List<Integer> DEFAULT_CODE = Collections.emptyList();
  public static final String DEFAULT_MESSAGE = "";
  public static final String DEFAULT_TOKEN = "";
  @ProtoField(tag = 1, type = Message.Datatype.INT32)
  public final Integer userId;
  @ProtoField(tag = 2, type = Message.Datatype.INT64)
  public final Long productId;
  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String email;
  /**
   * REPEATED lets tag 4 occur many times on the wire, each occurrence contributing one element to
   * the list.
   */
  @ProtoField(tag = 4, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
  public final List<Integer> code;
  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String message;
  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String token;

  private SendAdviceRequest(Builder builder) {
    this(builder.userId, builder.productId, builder.email, builder.code, builder.message, builder.token);
    setBuilder(builder);
  }

  public SendAdviceRequest(Integer userId, Long productId, String email, List<Integer> code, String message, String token) {
    this.userId = userId;
    this.productId = productId;
    this.email = email;
    // Unlike the scalar fields, the list is not stored as given but taken through immutableCopyOf.
    this.code = immutableCopyOf(code);
    this.message = message;
    this.token = token;
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof SendAdviceRequest)) {
      return false;
    }
    SendAdviceRequest o = (SendAdviceRequest)other;
    // The code lists are compared as whole lists, so the same integers in a different order make
    // the messages unequal.
    return equals(userId, o.userId)
        && equals(productId, o.productId)
        && equals(email, o.email)
        && equals(code, o.code)
        && equals(message, o.message)
        && equals(token, o.token);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = userId != null ? userId.hashCode() : 0;
      result = result * 37 + (productId != null ? productId.hashCode() : 0);
      result = result * 37 + (email != null ? email.hashCode() : 0);
      // A null list adds 1, the same value java.util.List defines for an empty list, so a null
      // list and an empty list contribute equally to the hash.
      result = result * 37 + (code != null ? code.hashCode() : 1);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<SendAdviceRequest> {

    public Integer userId;
    public Long productId;
    public String email;
    public List<Integer> code;
    public String message;
    public String token;

    public Builder() {
    }

    public Builder(SendAdviceRequest message) {
      super(message);
      if (message == null) {
        return;
      }
      this.userId = message.userId;
      this.productId = message.productId;
      this.email = message.email;
      // The list is passed through copyOf rather than assigned directly, unlike the other fields.
      this.code = copyOf(message.code);
      this.message = message.message;
      this.token = message.token;
    }

    public Builder code(List<Integer> value) {
      // The incoming list is run through checkForNulls before it is kept, so any screening of its
      // elements happens here rather than in build().
      this.code = checkForNulls(value);
      return this;
    }

    public Builder email(String value) {
      this.email = value;
      return this;
    }

    public Builder message(String value) {
      this.message = value;
      return this;
    }

    public Builder productId(Long value) {
      this.productId = value;
      return this;
    }

    public Builder token(String value) {
      this.token = value;
      return this;
    }

    public Builder userId(Integer value) {
      this.userId = value;
      return this;
    }

    @Override
    public SendAdviceRequest build() {
      return new SendAdviceRequest(this);
    }
  }
}
