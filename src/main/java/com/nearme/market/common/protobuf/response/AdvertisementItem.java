/*
 * Holds one advertisement entry as a Wire protocol buffer message with nine optional scalar
 * fields, each tied to a wire tag by its ProtoField annotation. A message is made either through
 * the public constructor or by filling a Builder and calling build, which goes through the private
 * constructor. Builder(AdvertisementItem) seeds a builder from an existing message so that a
 * changed copy can be built. equals and hashCode cover exactly the nine fields.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AdvertisementItem extends Message
{

  /**
   * Fallbacks for unset fields. Nothing in this class applies them, so an unset field reads as
   * null.
   */
  public static final String DEFAULT_EXTENSION = "";
  public static final String DEFAULT_ICONURL = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PICURL = "";
  public static final String DEFAULT_URL = "";
  private static final long serialVersionUID = 0L;
  public static final Integer DEFAULT_TYPE = 0;
  public static final Integer DEFAULT_RESTYPE = 0;
  public static final Integer DEFAULT_ID = 0;
  public static final Integer DEFAULT_MUSIC_PIC_SWITCH = 0;

  /**
   * The tag numbers, not the field names or their order, identify each field on the wire, so
   * changing or reusing a tag breaks compatibility with data already encoded. INT32 maps to
   * Integer, which is null when the field is absent.
   */
  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public final Integer type;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public final String name;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String iconUrl;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String extension;

  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public final Integer resType;

  @ProtoField(tag=6, type=Message.Datatype.INT32)
  public final Integer id;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public final String picUrl;

  @ProtoField(tag=8, type=Message.Datatype.INT32)
  public final Integer music_pic_switch;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public final String url;

  /**
   * Reached only from Builder.build. It passes the builder's nine values positionally to the
   * public constructor, then calls setBuilder once the fields are assigned.
   */
  private AdvertisementItem(Builder builder)
  {
    this(builder.type, builder.name, builder.iconUrl, builder.extension, builder.resType, builder.id, builder.picUrl, builder.music_pic_switch, builder.url);
    setBuilder(builder);
  }

  /**
   * Assigns every argument as given, nulls included, with no checking or defaulting.
   */
  public AdvertisementItem(Integer type, String name, String iconUrl, String extension, Integer resType, Integer id, String picUrl, Integer music_pic_switch, String url)
  {
    this.type = type;
    this.name = name;
    this.iconUrl = iconUrl;
    this.extension = extension;
    this.resType = resType;
    this.id = id;
    this.picUrl = picUrl;
    this.music_pic_switch = music_pic_switch;
    this.url = url;
  }

  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof AdvertisementItem))
      return false;
    AdvertisementItem item = (AdvertisementItem)other;
    // Compares the nine fields pairwise through the inherited two-argument equals helper and stops
    // at the first mismatch. No other state takes part.
    return equals(this.type, item.type) && equals(this.name, item.name) && equals(this.iconUrl, item.iconUrl) && equals(this.extension, item.extension) && equals(this.resType, item.resType) && equals(this.id, item.id) && equals(this.picUrl, item.picUrl) && equals(this.music_pic_switch, item.music_pic_switch) && equals(this.url, item.url);
  }

  public int hashCode()
  {
    // The inherited hashCode field is the cache, and 0 means not yet computed. An item whose
    // fields are all null hashes to 0, so its hash is recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Folds the fields in tag order with multiplier 37, a null counting as 0, and int overflow
      // wraps. For type 1 with the rest null, the first two steps give 1 and then 37.
      result = this.type != null ? this.type.hashCode() : 0;
      result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
      result = result * 37 + (this.iconUrl != null ? this.iconUrl.hashCode() : 0);
      result = result * 37 + (this.extension != null ? this.extension.hashCode() : 0);
      result = result * 37 + (this.resType != null ? this.resType.hashCode() : 0);
      result = result * 37 + (this.id != null ? this.id.hashCode() : 0);
      result = result * 37 + (this.picUrl != null ? this.picUrl.hashCode() : 0);
      result = result * 37 + (this.music_pic_switch != null ? this.music_pic_switch.hashCode() : 0);
      result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  /**
   * Mutable holder for one message's values. Each setter returns the builder for chaining, and
   * each build call makes a new message from the current values.
   */
  public static final class Builder extends Message.Builder<AdvertisementItem>
  {
    public Integer type;
    public String name;
    public String iconUrl;
    public String extension;
    public Integer resType;
    public Integer id;
    public String picUrl;
    public Integer music_pic_switch;
    public String url;

    public Builder()
    {
    }

    /**
     * With a null item the field copies are skipped, so every field stays null.
     */
    public Builder(AdvertisementItem item)
    {
      super(item);
      if (item != null)
      {
        this.type = item.type;
        this.name = item.name;
        this.iconUrl = item.iconUrl;
        this.extension = item.extension;
        this.resType = item.resType;
        this.id = item.id;
        this.picUrl = item.picUrl;
        this.music_pic_switch = item.music_pic_switch;
        this.url = item.url;
      }
    }

    public AdvertisementItem build()
    {
      return new AdvertisementItem(this);
    }

    /**
     * Setters only assign. A null argument clears a value set earlier.
     */
    public Builder extension(String extension)
    {
      this.extension = extension;
      return this;
    }

    public Builder iconUrl(String iconUrl)
    {
      this.iconUrl = iconUrl;
      return this;
    }

    public Builder id(Integer id)
    {
      this.id = id;
      return this;
    }

    public Builder music_pic_switch(Integer music_pic_switch)
    {
      this.music_pic_switch = music_pic_switch;
      return this;
    }

    public Builder name(String name)
    {
      this.name = name;
      return this;
    }

    public Builder picUrl(String picUrl)
    {
      this.picUrl = picUrl;
      return this;
    }

    public Builder resType(Integer resType)
    {
      this.resType = resType;
      return this;
    }

    public Builder type(Integer type)
    {
      this.type = type;
      return this;
    }

    public Builder url(String url)
    {
      this.url = url;
      return this;
    }
  }
}
