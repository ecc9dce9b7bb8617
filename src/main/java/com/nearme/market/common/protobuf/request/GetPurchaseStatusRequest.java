/*
 * Immutable Wire protobuf message with seven optional fields (user id, product id, imei, price,
 * code, user token, mobile), each tied to a fixed tag and wire type. It is built either through
 * the public constructor or through the nested Builder, whose build() uses a private constructor
 * that also passes the builder to the base Message. equals and hashCode both cover all seven
 * fields, and hashCode caches its result in the inherited field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetPurchaseStatusRequest
  extends Message
{
  /**
   * None of these defaults is applied by the constructors; an unset field remains null.
   */
  public static final Integer DEFAULT_CODE = Integer.valueOf(0);
  public static final String DEFAULT_IMEI = "";
  public static final String DEFAULT_MOBILE = "";
  public static final Double DEFAULT_PRICE = Double.valueOf(0.0D);
  public static final Long DEFAULT_PRODUCTID = Long.valueOf(0L);
  public static final Integer DEFAULT_USERID = Integer.valueOf(0);
  public static final String DEFAULT_USERTOKEN = "";
  private static final long serialVersionUID = 0L;
  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public final Integer code;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String imei;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public final String mobile;
  @ProtoField(tag=4, type=Message.Datatype.DOUBLE)
  public final Double price;
  @ProtoField(tag=2, type=Message.Datatype.INT64)
  public final Long productId;
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public final Integer userId;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public final String userToken;
  
  /**
   * Arguments run in tag order 1 to 7, which differs from the field declaration order, so
   * positional calls must follow the tags. Nulls are kept as given.
   */
  public GetPurchaseStatusRequest(Integer userId, Long productId, String imei, Double price, Integer code, String userToken, String mobile)
  {
    this.userId = userId;
    this.productId = productId;
    this.imei = imei;
    this.price = price;
    this.code = code;
    this.userToken = userToken;
    this.mobile = mobile;
  }
  
  /**
   * Copies the builder's values and then gives the builder to the base Message through setBuilder.
   */
  private GetPurchaseStatusRequest(Builder builder)
  {
    this(builder.userId, builder.productId, builder.imei, builder.price, builder.code, builder.userToken, builder.mobile);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GetPurchaseStatusRequest)) {
      return false;
    }
    o = (GetPurchaseStatusRequest)o;
    // Message.equals treats two nulls as equal. Price uses Double.equals, so NaN equals NaN while
    // 0.0 and -0.0 do not.
    return (equals(this.userId, ((GetPurchaseStatusRequest)o).userId)) && (equals(this.productId, ((GetPurchaseStatusRequest)o).productId)) && (equals(this.imei, ((GetPurchaseStatusRequest)o).imei)) && (equals(this.price, ((GetPurchaseStatusRequest)o).price)) && (equals(this.code, ((GetPurchaseStatusRequest)o).code)) && (equals(this.userToken, ((GetPurchaseStatusRequest)o).userToken)) && (equals(this.mobile, ((GetPurchaseStatusRequest)o).mobile));
  }
  
  @Override
  public int hashCode()
  {
    // A zero cache means not computed; a genuine zero hash is recomputed on each call.
    int k = this.hashCode;
    int i = k;
    if (k == 0)
    {
      // Combines the fields in tag order as acc = (acc + h) * 37, with null counted as 0 and
      // mobile added last without multiplying. For example, with only mobile set, the hash equals
      // mobile.hashCode().
      if (this.userId != null) {
        i = this.userId.hashCode();
      } else {
        i = 0;
      }
      int j = (i + 0) * 37;
      if (this.productId != null) {
        i = this.productId.hashCode();
      } else {
        i = 0;
      }
      i = (j + i) * 37;
      if (this.imei != null) {
        j = this.imei.hashCode();
      } else {
        j = 0;
      }
      j = (i + j) * 37;
      if (this.price != null) {
        i = this.price.hashCode();
      } else {
        i = 0;
      }
      i = (j + i) * 37;
      if (this.code != null) {
        j = this.code.hashCode();
      } else {
        j = 0;
      }
      i = (i + j) * 37;
      if (this.userToken != null) {
        j = this.userToken.hashCode();
      } else {
        j = 0;
      }
      j = (i + j) * 37;
      if (this.mobile != null) {
        i = this.mobile.hashCode();
      } else {
        i = 0;
      }
      this.hashCode = (j + i);
      i = this.hashCode;
    }
    return i;
  }
  
  /**
   * Mutable and unsynchronized; setters return this, and each build() call produces an independent
   * message from the current values.
   */
  public static final class Builder
    extends Message.Builder<GetPurchaseStatusRequest>
  {
    public Integer code;
    public String imei;
    public String mobile;
    public Double price;
    public Long productId;
    public Integer userId;
    public String userToken;
    
    public Builder() {}
    
    /**
     * A null request leaves every field null. Otherwise the builder starts from a copy of all
     * seven values.
     */
    public Builder(GetPurchaseStatusRequest request)
    {
      super(request);
      if (request == null) {
        return;
      }
      this.userId = request.userId;
      this.productId = request.productId;
      this.imei = request.imei;
      this.price = request.price;
      this.code = request.code;
      this.userToken = request.userToken;
      this.mobile = request.mobile;
    }
    
    @Override
    public GetPurchaseStatusRequest build()
    {
      // All fields are optional, so build never rejects missing values.
      return new GetPurchaseStatusRequest(this);
    }
    
    public Builder code(Integer code)
    {
      this.code = code;
      return this;
    }
    
    public Builder imei(String imei)
    {
      this.imei = imei;
      return this;
    }
    
    public Builder mobile(String mobile)
    {
      this.mobile = mobile;
      return this;
    }
    
    public Builder price(Double price)
    {
      this.price = price;
      return this;
    }
    
    public Builder productId(Long productId)
    {
      this.productId = productId;
      return this;
    }
    
    public Builder userId(Integer userId)
    {
      this.userId = userId;
      return this;
    }
    
    public Builder userToken(String userToken)
    {
      this.userToken = userToken;
      return this;
    }
  }
}
