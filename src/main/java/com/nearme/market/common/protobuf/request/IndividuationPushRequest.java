/*
 * Immutable Wire protobuf message with four optional fields: os, mobile name, imei and theme
 * version. It can be created through the tag-ordered constructor or through the nested Builder,
 * whose build() passes the builder to the base Message as well. equals compares all four fields,
 * and hashCode caches a value derived from them in the inherited field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IndividuationPushRequest extends Message {
  
  /**
   * The constructors never substitute these defaults, so unset fields stay null.
   */
  public static final String DEFAULT_IMEI = "";
  public static final String DEFAULT_MOBILENAME = "";
  public static final Integer DEFAULT_OS = Integer.valueOf(0);
  public static final Integer DEFAULT_THEMEVERSION = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String imei;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String mobileName;
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public final Integer os;
  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public final Integer themeVersion;
  
  /**
   * Parameter order matches the tags 1 to 4, not the field declaration order.
   */
  public IndividuationPushRequest(Integer os, String mobileName, String imei, Integer themeVersion)
  {
    this.os = os;
    this.mobileName = mobileName;
    this.imei = imei;
    this.themeVersion = themeVersion;
  }
  
  private IndividuationPushRequest(Builder builder)
  {
    this(builder.os, builder.mobileName, builder.imei, builder.themeVersion);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof IndividuationPushRequest)) {
      return false;
    }
    o = (IndividuationPushRequest)o;
    // Message.equals counts two nulls as equal, so two messages with nothing set are equal.
    return (equals(this.os, ((IndividuationPushRequest)o).os)) && (equals(this.mobileName, ((IndividuationPushRequest)o).mobileName)) && (equals(this.imei, ((IndividuationPushRequest)o).imei)) && (equals(this.themeVersion, ((IndividuationPushRequest)o).themeVersion));
  }
  
  @Override
  public int hashCode()
  {
    // A cached 0 means not yet computed; a true zero hash, such as one from an all-null message,
    // is recomputed on every call.
    int i2 = this.hashCode;
    int i = i2;
    if (i2 == 0)
    {
      // Folds the fields in tag order as acc = (acc + h) * 37, with null as 0 and themeVersion
      // added without the multiply. For example, os = 1 alone gives 1*37 = 37, 37*37 = 1369,
      // 1369*37 = 50653, then +0 = 50653; themeVersion = 5 alone gives 5.
      if (this.os != null) {
        i = this.os.hashCode();
      } else {
        i = 0;
      }
      int j = (i + 0) * 37;
      if (this.mobileName != null) {
        i = this.mobileName.hashCode();
      } else {
        i = 0;
      }
      i = (j + i) * 37;
      if (this.imei != null) {
        j = this.imei.hashCode();
      } else {
        j = 0;
      }
      i2 = (i + j) * 37;
      if (this.themeVersion != null) {
        i = this.themeVersion.hashCode();
      } else {
        i = 0;
      }
      this.hashCode = (i2 + i);
      i = this.hashCode;
    }
    return i;
  }
  
  public static final class Builder
    extends Message.Builder<IndividuationPushRequest>
  {
    public String imei;
    public String mobileName;
    public Integer os;
    public Integer themeVersion;
    
    public Builder() {}
    
    /**
     * A null request gives an empty builder; otherwise the four values are copied for editing.
     */
    public Builder(IndividuationPushRequest request)
    {
      super(request);
      if (request == null) {
        return;
      }
      this.os = request.os;
      this.mobileName = request.mobileName;
      this.imei = request.imei;
      this.themeVersion = request.themeVersion;
    }
    
    @Override
    public IndividuationPushRequest build()
    {
      // No field is required, so any combination of nulls builds successfully.
      return new IndividuationPushRequest(this);
    }
    
    public Builder imei(String imei)
    {
      this.imei = imei;
      return this;
    }
    
    public Builder mobileName(String mobileName)
    {
      this.mobileName = mobileName;
      return this;
    }
    
    public Builder os(Integer os)
    {
      this.os = os;
      return this;
    }
    
    public Builder themeVersion(Integer themeVersion)
    {
      this.themeVersion = themeVersion;
      return this;
    }
  }
}
