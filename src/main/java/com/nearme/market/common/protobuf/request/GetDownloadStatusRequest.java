/*
 * Immutable Wire protobuf message holding ten optional fields (user id, product id, imei, source
 * code, position, user token, price, code, app name, version), each bound to a fixed tag and wire
 * type. Instances come either from the public tag-ordered constructor or from the nested Builder,
 * whose build() goes through a private constructor that also passes the builder to the base
 * Message. equals compares all ten fields. hashCode computes its result once and caches it in the
 * inherited hashCode field, which is sound because every field is final.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetDownloadStatusRequest
  extends Message
{
  /**
   * The constructors never read these defaults, so a field that was never set stays null in the
   * message.
   */
  public static final String DEFAULT_APPNAME = "";
  public static final Integer DEFAULT_CODE = Integer.valueOf(0);
  public static final String DEFAULT_IMEI = "";
  public static final Integer DEFAULT_POSITION = Integer.valueOf(0);
  public static final Double DEFAULT_PRICE = Double.valueOf(0.0D);
  public static final Long DEFAULT_PRODUCTID = Long.valueOf(0L);
  public static final String DEFAULT_SOURCECODE = "";
  public static final Integer DEFAULT_USERID = Integer.valueOf(0);
  public static final String DEFAULT_USERTOKEN = "";
  public static final String DEFAULT_VERSION = "";
  private static final long serialVersionUID = 0L;
  /**
   * Fields are declared in a different order from their tags; the tag and datatype in each
   * annotation decide the wire encoding, so changing either breaks decoding by peers that use the
   * same tags.
   */
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public final String appName;
  @ProtoField(tag=8, type=Message.Datatype.INT32)
  public final Integer code;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String imei;
  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public final Integer position;
  @ProtoField(tag=7, type=Message.Datatype.DOUBLE)
  public final Double price;
  @ProtoField(tag=2, type=Message.Datatype.INT64)
  public final Long productId;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String sourceCode;
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public final Integer userId;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public final String userToken;
  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public final String version;
  
  /**
   * Parameters follow tag order 1 to 10 rather than field declaration order; values, including
   * nulls, are stored as given with no checks.
   */
  public GetDownloadStatusRequest(Integer userId, Long productId, String imei, String sourceCode, Integer position, String userToken, Double price, Integer code, String appName, String version)
  {
    this.userId = userId;
    this.productId = productId;
    this.imei = imei;
    this.sourceCode = sourceCode;
    this.position = position;
    this.userToken = userToken;
    this.price = price;
    this.code = code;
    this.appName = appName;
    this.version = version;
  }
  
  /**
   * Copies the builder's current values, then setBuilder hands the builder to the base Message so
   * it can take over state held there. The copied values are immutable boxes and strings, so later
   * builder changes do not reach this instance.
   */
  private GetDownloadStatusRequest(Builder builder)
  {
    this(builder.userId, builder.productId, builder.imei, builder.sourceCode, builder.position, builder.userToken, builder.price, builder.code, builder.appName, builder.version);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GetDownloadStatusRequest)) {
      return false;
    }
    // Each comparison uses Message.equals, which treats two nulls as equal. Price is compared with
    // Double.equals, so NaN matches NaN but 0.0 and -0.0 differ.
    o = (GetDownloadStatusRequest)o;
    return (equals(this.userId, ((GetDownloadStatusRequest)o).userId)) && (equals(this.productId, ((GetDownloadStatusRequest)o).productId)) && (equals(this.imei, ((GetDownloadStatusRequest)o).imei)) && (equals(this.sourceCode, ((GetDownloadStatusRequest)o).sourceCode)) && (equals(this.position, ((GetDownloadStatusRequest)o).position)) && (equals(this.userToken, ((GetDownloadStatusRequest)o).userToken)) && (equals(this.price, ((GetDownloadStatusRequest)o).price)) && (equals(this.code, ((GetDownloadStatusRequest)o).code)) && (equals(this.appName, ((GetDownloadStatusRequest)o).appName)) && (equals(this.version, ((GetDownloadStatusRequest)o).version));
  }
  
  @Override
  public int hashCode()
  {
    // A cached 0 means not yet computed; if the fields really hash to 0, the value is recomputed
    // on every call, with the same result.
    int m = this.hashCode;
    int i = m;
    if (m == 0)
    {
      // Folds the fields in tag order as acc = (acc + h) * 37, with null counting as 0 and the
      // last field added without the multiply. Int arithmetic wraps silently on overflow, which is
      // acceptable for a hash.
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
      if (this.sourceCode != null) {
        i = this.sourceCode.hashCode();
      } else {
        i = 0;
      }
      i = (j + i) * 37;
      if (this.position != null) {
        j = this.position.hashCode();
      } else {
        j = 0;
      }
      j = (i + j) * 37;
      if (this.userToken != null) {
        i = this.userToken.hashCode();
      } else {
        i = 0;
      }
      i = (j + i) * 37;
      if (this.price != null) {
        j = this.price.hashCode();
      } else {
        j = 0;
      }
      j = (i + j) * 37;
      if (this.code != null) {
        i = this.code.hashCode();
      } else {
        i = 0;
      }
      i = (j + i) * 37;
      if (this.appName != null) {
        j = this.appName.hashCode();
      } else {
        j = 0;
      }
      int k = (i + j) * 37;
      if (this.version != null) {
        i = this.version.hashCode();
      } else {
        i = 0;
      }
      // Writing the cache more than once from different threads is harmless because every write
      // stores the same value.
      this.hashCode = (k + i);
      i = this.hashCode;
    }
    return i;
  }
  
  /**
   * Mutable, unsynchronized staging area with public fields; every setter returns this for
   * chaining, and build() can be called repeatedly to get separate messages.
   */
  public static final class Builder
    extends Message.Builder<GetDownloadStatusRequest>
  {
    public String appName;
    public Integer code;
    public String imei;
    public Integer position;
    public Double price;
    public Long productId;
    public String sourceCode;
    public Integer userId;
    public String userToken;
    public String version;
    
    public Builder() {}
    
    /**
     * A null request gives an empty builder. Otherwise all ten values are copied, so the caller
     * can change one field and build a modified message.
     */
    public Builder(GetDownloadStatusRequest request)
    {
      super(request);
      if (request == null) {
        return;
      }
      this.userId = request.userId;
      this.productId = request.productId;
      this.imei = request.imei;
      this.sourceCode = request.sourceCode;
      this.position = request.position;
      this.userToken = request.userToken;
      this.price = request.price;
      this.code = request.code;
      this.appName = request.appName;
      this.version = request.version;
    }
    
    public Builder appName(String appName)
    {
      this.appName = appName;
      return this;
    }
    
    @Override
    public GetDownloadStatusRequest build()
    {
      // No field is required here, so build accepts any combination of null values.
      return new GetDownloadStatusRequest(this);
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
    
    public Builder position(Integer position)
    {
      this.position = position;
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
    
    public Builder sourceCode(String sourceCode)
    {
      this.sourceCode = sourceCode;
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
    
    public Builder version(String version)
    {
      this.version = version;
      return this;
    }
  }
}
