/*
 * Carries one entry of a Wire protocol buffer response in fifteen optional fields: string and
 * integer scalars plus a repeated list of InfoItem messages under tag 12. A message is made
 * through the public fifteen-argument constructor or through Builder, whose build reaches the
 * private constructor and then setBuilder. Builder(CmccItem) seeds a builder from a message and
 * takes its own copy of the list, while the bizInfos setter screens lists for null elements.
 * equals and hashCode use all fifteen fields, and the hash is cached once it is nonzero.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CmccItem extends Message
{

  /**
   * Fallbacks for unset fields. The constructors never apply them, so an absent field reads as
   * null.
   */
  public static final String DEFAULT_CRBTVALIDITY = "";
  public static final String DEFAULT_DESC = "";
  public static final String DEFAULT_DOWNURL = "";
  public static final String DEFAULT_DOWNURLL = "";
  public static final String DEFAULT_INVALIDDATE = "";
  public static final String DEFAULT_MOBILE = "";
  public static final String DEFAULT_MUSICID = "";
  public static final String DEFAULT_RESCODE = "";
  public static final String DEFAULT_RESMSG = "";
  public static final String DEFAULT_SINGERNAME = "";
  public static final String DEFAULT_SONGNAME = "";
  public static final String DEFAULT_STREAMURL = "";
  private static final long serialVersionUID = 0L;
  public static final Integer DEFAULT_PRICE = 0;
  public static final Integer DEFAULT_SINGERID = 0;
  /**
   * Shared empty list for an unset bizInfos field. It comes from Collections.emptyList, so it
   * rejects changes.
   */
  public static final List<InfoItem> DEFAULT_BIZINFOS = Collections.emptyList();

  /**
   * Tags 1 to 15 fix each field's wire identity. price and singerId are INT32 held as Integer, and
   * every other scalar is a STRING.
   */
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public final String musicId;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String crbtValidity;

  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public final Integer price;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String songName;

  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public final Integer singerId;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public final String singerName;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public final String invalidDate;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public final String mobile;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public final String streamUrl;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public final String resCode;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public final String resMsg;

  /**
   * The only repeated field. Each element is an embedded InfoItem message, and tag 12 must keep
   * matching data already encoded.
   */
  @ProtoField(tag=12, label=Message.Label.REPEATED, messageType=InfoItem.class)
  public final List<InfoItem> bizInfos;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public final String downUrl;

  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public final String downUrlL;

  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public final String desc;

  /**
   * Arguments follow tag order, unlike the builder's setters. The call is positional, so a field
   * added to the message must be inserted at the same position both here and in the public
   * constructor.
   */
  private CmccItem(Builder builder)
  {
    this(builder.musicId, builder.crbtValidity, builder.price, builder.songName, builder.singerId, builder.singerName, builder.invalidDate, builder.mobile, builder.streamUrl, builder.resCode, builder.resMsg, builder.bizInfos, builder.downUrl, builder.downUrlL, builder.desc);
    setBuilder(builder);
  }

  /**
   * Assigns each argument as given. Only the list goes through a helper, and no other value is
   * checked or defaulted.
   */
  public CmccItem(String musicId, String crbtValidity, Integer price, String songName, Integer singerId, String singerName, String invalidDate, String mobile, String streamUrl, String resCode, String resMsg, List<InfoItem> list, String downUrl, String downUrlL, String desc)
  {
    this.musicId = musicId;
    this.crbtValidity = crbtValidity;
    this.price = price;
    this.songName = songName;
    this.singerId = singerId;
    this.singerName = singerName;
    this.invalidDate = invalidDate;
    this.mobile = mobile;
    this.streamUrl = streamUrl;
    this.resCode = resCode;
    this.resMsg = resMsg;
    // Stores the result of immutableCopyOf rather than the list argument itself.
    this.bizInfos = immutableCopyOf(list);
    this.downUrl = downUrl;
    this.downUrlL = downUrlL;
    this.desc = desc;
  }

  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof CmccItem))
      return false;
    CmccItem item = (CmccItem)other;
    // Compares all fifteen fields pairwise in tag order. bizInfos is compared through List
    // equality, element by element in sequence.
    return equals(this.musicId, item.musicId) && equals(this.crbtValidity, item.crbtValidity) && equals(this.price, item.price) && equals(this.songName, item.songName) && equals(this.singerId, item.singerId) && equals(this.singerName, item.singerName) && equals(this.invalidDate, item.invalidDate) && equals(this.mobile, item.mobile) && equals(this.streamUrl, item.streamUrl) && equals(this.resCode, item.resCode) && equals(this.resMsg, item.resMsg) && equals(this.bizInfos, item.bizInfos) && equals(this.downUrl, item.downUrl) && equals(this.downUrlL, item.downUrlL) && equals(this.desc, item.desc);
  }

  public int hashCode()
  {
    // 0 in the inherited hashCode field means not yet computed. Once the hash is nonzero it is
    // returned without recomputation, which relies on every field being final.
    int result = this.hashCode;
    if (result == 0)
    {
      // Folds all fields in tag order with multiplier 37. A null scalar counts as 0, and int
      // overflow wraps.
      result = this.musicId != null ? this.musicId.hashCode() : 0;
      result = result * 37 + (this.crbtValidity != null ? this.crbtValidity.hashCode() : 0);
      result = result * 37 + (this.price != null ? this.price.hashCode() : 0);
      result = result * 37 + (this.songName != null ? this.songName.hashCode() : 0);
      result = result * 37 + (this.singerId != null ? this.singerId.hashCode() : 0);
      result = result * 37 + (this.singerName != null ? this.singerName.hashCode() : 0);
      result = result * 37 + (this.invalidDate != null ? this.invalidDate.hashCode() : 0);
      result = result * 37 + (this.mobile != null ? this.mobile.hashCode() : 0);
      result = result * 37 + (this.streamUrl != null ? this.streamUrl.hashCode() : 0);
      result = result * 37 + (this.resCode != null ? this.resCode.hashCode() : 0);
      result = result * 37 + (this.resMsg != null ? this.resMsg.hashCode() : 0);
      // A null list adds 1, matching an empty list's hash, so an item with every field null still
      // hashes nonzero. The running value stays 0 through tag 11, then becomes 1 at this step and
      // 37, 1369 and 50653 after the last three, and 50653 is cached.
      result = result * 37 + (this.bizInfos != null ? this.bizInfos.hashCode() : 1);
      result = result * 37 + (this.downUrl != null ? this.downUrl.hashCode() : 0);
      result = result * 37 + (this.downUrlL != null ? this.downUrlL.hashCode() : 0);
      result = result * 37 + (this.desc != null ? this.desc.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  /**
   * Mutable holder for one message's values in public fields. Setters return the builder for
   * chaining, and each build call creates a new message from the current values.
   */
  public static final class Builder extends Message.Builder<CmccItem>
  {
    public String musicId;
    public String crbtValidity;
    public Integer price;
    public String songName;
    public Integer singerId;
    public String singerName;
    public String invalidDate;
    public String mobile;
    public String streamUrl;
    public String resCode;
    public String resMsg;
    public List<InfoItem> bizInfos;
    public String downUrl;
    public String downUrlL;
    public String desc;

    public Builder()
    {
    }

    /**
     * With a null item the copies are skipped and every field stays null.
     */
    public Builder(CmccItem item)
    {
      super(item);
      if (item != null)
      {
        this.musicId = item.musicId;
        this.crbtValidity = item.crbtValidity;
        this.price = item.price;
        this.songName = item.songName;
        this.singerId = item.singerId;
        this.singerName = item.singerName;
        this.invalidDate = item.invalidDate;
        this.mobile = item.mobile;
        this.streamUrl = item.streamUrl;
        this.resCode = item.resCode;
        this.resMsg = item.resMsg;
        // copyOf hands the builder a separate list, so adding to it does not touch the message's
        // list.
        this.bizInfos = CmccItem.copyOf(item.bizInfos);
        this.downUrl = item.downUrl;
        this.downUrlL = item.downUrlL;
        this.desc = item.desc;
      }
    }

    /**
     * checkForNulls throws on a list containing a null element before it is stored. A null list
     * passes and leaves the field unset.
     */
    public Builder bizInfos(List<InfoItem> list)
    {
      this.bizInfos = checkForNulls(list);
      return this;
    }

    /**
     * Can be called repeatedly. Later setter calls affect only messages built afterwards.
     */
    public CmccItem build()
    {
      return new CmccItem(this);
    }

    /**
     * Scalar setters just assign and accept null, which clears an earlier value.
     */
    public Builder crbtValidity(String crbtValidity)
    {
      this.crbtValidity = crbtValidity;
      return this;
    }

    public Builder desc(String desc)
    {
      this.desc = desc;
      return this;
    }

    public Builder downUrl(String downUrl)
    {
      this.downUrl = downUrl;
      return this;
    }

    public Builder downUrlL(String downUrlL)
    {
      this.downUrlL = downUrlL;
      return this;
    }

    public Builder invalidDate(String invalidDate)
    {
      this.invalidDate = invalidDate;
      return this;
    }

    public Builder mobile(String mobile)
    {
      this.mobile = mobile;
      return this;
    }

    public Builder musicId(String musicId)
    {
      this.musicId = musicId;
      return this;
    }

    public Builder price(Integer price)
    {
      this.price = price;
      return this;
    }

    public Builder resCode(String resCode)
    {
      this.resCode = resCode;
      return this;
    }

    public Builder resMsg(String resMsg)
    {
      this.resMsg = resMsg;
      return this;
    }

    public Builder singerId(Integer singerId)
    {
      this.singerId = singerId;
      return this;
    }

    public Builder singerName(String singerName)
    {
      this.singerName = singerName;
      return this;
    }

    public Builder songName(String songName)
    {
      this.songName = songName;
      return this;
    }

    public Builder streamUrl(String streamUrl)
    {
      this.streamUrl = streamUrl;
      return this;
    }
  }
}
