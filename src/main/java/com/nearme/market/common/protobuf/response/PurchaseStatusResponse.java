/*
 * Wire protobuf message of twelve optional scalar fields: two Longs, six Integers and four
 * Strings, tagged 1 to 12 in declaration order. Values arrive through the public positional
 * constructor or through Builder. Builder's build() feeds the private constructor, which delegates
 * to the public one and then passes the builder to the Message base through setBuilder. equals
 * compares all twelve fields, and hashCode folds them in the same order into a value cached in the
 * base class field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PurchaseStatusResponse extends Message
{
  /**
   * None of these default constants is read by the constructors shown, so a field left unset stays
   * null rather than becoming zero or the default string.
   */
  public static final Long DEFAULT_PRODUCTID = Long.valueOf(0L);

  public static final Integer DEFAULT_SCORESTATUS = Integer.valueOf(0);

  public static final Integer DEFAULT_PURCHASECOST = Integer.valueOf(0);

  public static final Integer DEFAULT_USERSTATUS = Integer.valueOf(0);

  public static final Integer DEFAULT_SCORECOST = Integer.valueOf(0);

  public static final Integer DEFAULT_SCOREBALANCE = Integer.valueOf(0);

  public static final Integer DEFAULT_TENPAYSTATUS = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  public static final String DEFAULT_ORDERNUM = "";
  public static final String DEFAULT_CALLBACK = "";
  public static final String DEFAULT_REMARK = "";
  public static final String DEFAULT_TOKENSTATUS = "";
  public static final Long DEFAULT_MASTERID = Long.valueOf(0L);

  /**
   * The tag numbers fix each field's encoded identity. Renumbering or reusing a tag makes old and
   * new encodings disagree.
   */
  @ProtoField(tag=1, type=Message.Datatype.INT64)
  public final Long productId;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String orderNum;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String callback;

  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public final Integer scoreStatus;

  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public final Integer purchaseCost;

  @ProtoField(tag=6, type=Message.Datatype.INT32)
  public final Integer userStatus;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public final String remark;

  @ProtoField(tag=8, type=Message.Datatype.INT32)
  public final Integer scoreCost;

  @ProtoField(tag=9, type=Message.Datatype.INT32)
  public final Integer scoreBalance;

  @ProtoField(tag=10, type=Message.Datatype.INT32)
  public final Integer tenpayStatus;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public final String tokenStatus;

  @ProtoField(tag=12, type=Message.Datatype.INT64)
  public final Long masterId;

  private PurchaseStatusResponse(Builder builder)
  {
    // Twelve positional arguments, six of them Integers, must line up with the public
    // constructor's parameter order. A swap between two Integer or two String arguments compiles
    // without complaint and moves data into the wrong field.
    this(builder.productId, builder.orderNum, builder.callback, builder.scoreStatus, builder.purchaseCost, builder.userStatus, builder.remark, builder.scoreCost, builder.scoreBalance, builder.tenpayStatus, builder.tokenStatus, builder.masterId);
    // setBuilder can only follow the field assignments, because Java requires this(...) to be the
    // first statement.
    setBuilder(builder);
  }

  /**
   * Each argument is stored exactly as given, null included.
   */
  public PurchaseStatusResponse(Long productId, String orderNum, String callback, Integer scoreStatus, Integer purchaseCost, Integer userStatus, String remark, Integer scoreCost, Integer scoreBalance, Integer tenpayStatus, String tokenStatus, Long masterId)
  {
    this.productId = productId;
    this.orderNum = orderNum;
    this.callback = callback;
    this.scoreStatus = scoreStatus;
    this.purchaseCost = purchaseCost;
    this.userStatus = userStatus;
    this.remark = remark;
    this.scoreCost = scoreCost;
    this.scoreBalance = scoreBalance;
    this.tenpayStatus = tenpayStatus;
    this.tokenStatus = tokenStatus;
    this.masterId = masterId;
  }

  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PurchaseStatusResponse)) {
      return false;
    }
    PurchaseStatusResponse o = (PurchaseStatusResponse)other;
    // The comparison runs through Message's two-argument equals helper for every field. The same
    // twelve fields must stay listed in hashCode so that equal messages hash alike.
    return (equals(this.productId, o.productId)) && (equals(this.orderNum, o.orderNum)) && (equals(this.callback, o.callback)) && (equals(this.scoreStatus, o.scoreStatus)) && (equals(this.purchaseCost, o.purchaseCost)) && (equals(this.userStatus, o.userStatus)) && (equals(this.remark, o.remark)) && (equals(this.scoreCost, o.scoreCost)) && (equals(this.scoreBalance, o.scoreBalance)) && (equals(this.tenpayStatus, o.tenpayStatus)) && (equals(this.tokenStatus, o.tokenStatus)) && (equals(this.masterId, o.masterId));
  }

  public int hashCode()
  {
    // A cached 0 means not yet computed, so a message whose hash is truly 0 recomputes it on every
    // call. For example, with scoreBalance 1, tenpayStatus 0, masterId 4 and everything else null,
    // the steps after scoreBalance give 37, then 1369, then 1369*37+4 = 50657.
    int result = this.hashCode;
    if (result == 0) {
      int hashCode = this.productId != null ? this.productId.hashCode() : 0;

      hashCode = hashCode * 37 + (this.orderNum != null ? this.orderNum.hashCode() : 0);

      hashCode = hashCode * 37 + (this.callback != null ? this.callback.hashCode() : 0);

      // A null Integer and Integer 0 both contribute 0. Two messages differing only in that way
      // hash alike but are still unequal under equals.
      hashCode = hashCode * 37 + (this.scoreStatus != null ? this.scoreStatus.hashCode() : 0);

      hashCode = hashCode * 37 + (this.purchaseCost != null ? this.purchaseCost.hashCode() : 0);

      hashCode = hashCode * 37 + (this.userStatus != null ? this.userStatus.hashCode() : 0);

      hashCode = hashCode * 37 + (this.remark != null ? this.remark.hashCode() : 0);

      hashCode = hashCode * 37 + (this.scoreCost != null ? this.scoreCost.hashCode() : 0);

      hashCode = hashCode * 37 + (this.scoreBalance != null ? this.scoreBalance.hashCode() : 0);

      hashCode = hashCode * 37 + (this.tenpayStatus != null ? this.tenpayStatus.hashCode() : 0);

      hashCode = hashCode * 37 + (this.tokenStatus != null ? this.tokenStatus.hashCode() : 0);

      // Multiplying by 37 across twelve fields can overflow int. The result wraps silently, which
      // still gives a consistent hash.
      hashCode = hashCode * 37 + (this.masterId != null ? this.masterId.hashCode() : 0);

      result = this.hashCode = hashCode;
    }
    return result;
  }

  /**
   * The public fields may be assigned directly instead of through the setters. build() reads
   * whatever they hold at that moment.
   */
  public static final class Builder extends Message.Builder<PurchaseStatusResponse>
  {
    public Long productId;
    public String orderNum;
    public String callback;
    public Integer scoreStatus;
    public Integer purchaseCost;
    public Integer userStatus;
    public String remark;
    public Integer scoreCost;
    public Integer scoreBalance;
    public Integer tenpayStatus;
    public String tokenStatus;
    public Long masterId;

    public Builder()
    {
    }

    public Builder(PurchaseStatusResponse message)
    {
      super(message);
      // With a null message the builder starts with every field null.
      if (message == null) return;
      this.productId = message.productId;
      this.orderNum = message.orderNum;
      this.callback = message.callback;
      this.scoreStatus = message.scoreStatus;
      this.purchaseCost = message.purchaseCost;
      this.userStatus = message.userStatus;
      this.remark = message.remark;
      this.scoreCost = message.scoreCost;
      this.scoreBalance = message.scoreBalance;
      this.tenpayStatus = message.tenpayStatus;
      this.tokenStatus = message.tokenStatus;
      this.masterId = message.masterId;
    }

    public Builder productId(Long productId)
    {
      this.productId = productId;
      return this;
    }

    public Builder orderNum(String orderNum)
    {
      this.orderNum = orderNum;
      return this;
    }

    public Builder callback(String callback)
    {
      this.callback = callback;
      return this;
    }

    public Builder scoreStatus(Integer scoreStatus)
    {
      this.scoreStatus = scoreStatus;
      return this;
    }

    public Builder purchaseCost(Integer purchaseCost)
    {
      this.purchaseCost = purchaseCost;
      return this;
    }

    public Builder userStatus(Integer userStatus)
    {
      this.userStatus = userStatus;
      return this;
    }

    public Builder remark(String remark)
    {
      this.remark = remark;
      return this;
    }

    public Builder scoreCost(Integer scoreCost)
    {
      this.scoreCost = scoreCost;
      return this;
    }

    public Builder scoreBalance(Integer scoreBalance)
    {
      this.scoreBalance = scoreBalance;
      return this;
    }

    public Builder tenpayStatus(Integer tenpayStatus)
    {
      this.tenpayStatus = tenpayStatus;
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

    public PurchaseStatusResponse build()
    {
      // Each build() call creates a new message from the builder's current values. Later changes
      // to the builder do not alter messages already built.
      return new PurchaseStatusResponse(this);
    }
  }
}
