/*
 * Wire protobuf message of eleven optional scalar fields: two Longs, two Integers and seven
 * Strings, tagged 1 to 11. The public constructor stores them positionally. Builder collects them
 * through public fields or chained setters, and build() passes them in the same order through the
 * private constructor, which then hands the builder to the Message base. equals and hashCode both
 * cover all eleven fields in declaration order, and the hash is cached in the base class field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PurchaseProductResponse extends Message
{
  /**
   * These default constants are not read by any constructor shown, so an unset field stays null in
   * the message.
   */
  public static final Long DEFAULT_PID = Long.valueOf(0L);
  public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
  public static final Integer DEFAULT_PSTATUS = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  public static final String DEFAULT_KEY = "";
  public static final String DEFAULT_FILEURL = "";
  public static final String DEFAULT_SUBURL = "";
  public static final String DEFAULT_FILEMD5 = "";
  public static final String DEFAULT_VERSIONCODE = "";
  public static final String DEFAULT_REMARK = "";
  public static final String DEFAULT_TOKENSTATUS = "";
  public static final Long DEFAULT_MASTERID = Long.valueOf(0L);

  /**
   * Tags 1 to 11 match declaration order and define each field's identity on the wire. Renumbering
   * breaks compatibility with already encoded data.
   */
  @ProtoField(tag=1, type=Message.Datatype.INT64)
  public final Long pid;

  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public final Integer type;

  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public final Integer pstatus;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String key;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public final String fileUrl;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public final String subUrl;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public final String fileMd5;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public final String versionCode;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public final String remark;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public final String tokenStatus;

  @ProtoField(tag=11, type=Message.Datatype.INT64)
  public final Long masterId;

  private PurchaseProductResponse(Builder builder)
  {
    // The arguments are positional and seven of them are Strings, so swapping two of them still
    // compiles but silently moves values between fields. The order must match the public
    // constructor's parameter list exactly.
    this(builder.pid, builder.type, builder.pstatus, builder.key, builder.fileUrl, builder.subUrl, builder.fileMd5, builder.versionCode, builder.remark, builder.tokenStatus, builder.masterId);
    setBuilder(builder);
  }

  /**
   * Each argument, null included, is stored as given, with no defaulting or validation.
   */
  public PurchaseProductResponse(Long pid, Integer type, Integer pstatus, String key, String fileUrl, String subUrl, String fileMd5, String versionCode, String remark, String tokenStatus, Long masterId)
  {
    this.pid = pid;
    this.type = type;
    this.pstatus = pstatus;
    this.key = key;
    this.fileUrl = fileUrl;
    this.subUrl = subUrl;
    this.fileMd5 = fileMd5;
    this.versionCode = versionCode;
    this.remark = remark;
    this.tokenStatus = tokenStatus;
    this.masterId = masterId;
  }

  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PurchaseProductResponse)) {
      return false;
    }
    PurchaseProductResponse o = (PurchaseProductResponse)other;
    // Every field must appear both here and in hashCode, so that equal messages always produce
    // equal hashes. Adding a field means touching both constructors, equals, hashCode and the
    // Builder.
    return (equals(this.pid, o.pid)) && (equals(this.type, o.type)) && (equals(this.pstatus, o.pstatus)) && (equals(this.key, o.key)) && (equals(this.fileUrl, o.fileUrl)) && (equals(this.subUrl, o.subUrl)) && (equals(this.fileMd5, o.fileMd5)) && (equals(this.versionCode, o.versionCode)) && (equals(this.remark, o.remark)) && (equals(this.tokenStatus, o.tokenStatus)) && (equals(this.masterId, o.masterId));
  }

  public int hashCode()
  {
    // A cached value of 0 means not yet computed, so a hash that is truly 0 gets recomputed each
    // time. A null field and a field holding Integer 0 or Long 0 both contribute 0. For example,
    // masterId 3 with tokenStatus hashing to 2 and everything else null gives 2*37+3 = 77.
    int result = this.hashCode;
    if (result == 0) {
      int hashCode = this.pid != null ? this.pid.hashCode() : 0;

      hashCode = hashCode * 37 + (this.type != null ? this.type.hashCode() : 0);

      hashCode = hashCode * 37 + (this.pstatus != null ? this.pstatus.hashCode() : 0);

      hashCode = hashCode * 37 + (this.key != null ? this.key.hashCode() : 0);

      hashCode = hashCode * 37 + (this.fileUrl != null ? this.fileUrl.hashCode() : 0);

      hashCode = hashCode * 37 + (this.subUrl != null ? this.subUrl.hashCode() : 0);

      hashCode = hashCode * 37 + (this.fileMd5 != null ? this.fileMd5.hashCode() : 0);

      hashCode = hashCode * 37 + (this.versionCode != null ? this.versionCode.hashCode() : 0);

      hashCode = hashCode * 37 + (this.remark != null ? this.remark.hashCode() : 0);

      hashCode = hashCode * 37 + (this.tokenStatus != null ? this.tokenStatus.hashCode() : 0);

      // Repeated multiplication by 37 wraps around silently in int arithmetic. That is harmless
      // here because only the value's consistency matters.
      hashCode = hashCode * 37 + (this.masterId != null ? this.masterId.hashCode() : 0);

      result = this.hashCode = hashCode;
    }
    return result;
  }

  /**
   * The public fields can be assigned directly as an alternative to the setters. build() reads
   * them as they stand at that moment.
   */
  public static final class Builder extends Message.Builder<PurchaseProductResponse>
  {
    public Long pid;
    public Integer type;
    public Integer pstatus;
    public String key;
    public String fileUrl;
    public String subUrl;
    public String fileMd5;
    public String versionCode;
    public String remark;
    public String tokenStatus;
    public Long masterId;

    public Builder()
    {
    }

    public Builder(PurchaseProductResponse message)
    {
      super(message);
      // A null message leaves every builder field null.
      if (message == null) return;
      this.pid = message.pid;
      this.type = message.type;
      this.pstatus = message.pstatus;
      this.key = message.key;
      this.fileUrl = message.fileUrl;
      this.subUrl = message.subUrl;
      this.fileMd5 = message.fileMd5;
      this.versionCode = message.versionCode;
      this.remark = message.remark;
      this.tokenStatus = message.tokenStatus;
      this.masterId = message.masterId;
    }

    public Builder pid(Long pid)
    {
      this.pid = pid;
      return this;
    }

    public Builder type(Integer type)
    {
      this.type = type;
      return this;
    }

    public Builder pstatus(Integer pstatus)
    {
      this.pstatus = pstatus;
      return this;
    }

    public Builder key(String key)
    {
      this.key = key;
      return this;
    }

    public Builder fileUrl(String fileUrl)
    {
      this.fileUrl = fileUrl;
      return this;
    }

    public Builder subUrl(String subUrl)
    {
      this.subUrl = subUrl;
      return this;
    }

    public Builder fileMd5(String fileMd5)
    {
      this.fileMd5 = fileMd5;
      return this;
    }

    public Builder versionCode(String versionCode)
    {
      this.versionCode = versionCode;
      return this;
    }

    public Builder remark(String remark)
    {
      this.remark = remark;
      return this;
    }

    public Builder tokenStatus(String tokenStatus)
    {
      this.tokenStatus = tokenStatus;
      return this;
    }

    public Builder masterId(Long masterId)
    {
      this.masterId = masterId;
      return this;
    }

    public PurchaseProductResponse build()
    {
      // Each call creates a new, independent message, so one builder can produce several messages.
      return new PurchaseProductResponse(this);
    }
  }
}
