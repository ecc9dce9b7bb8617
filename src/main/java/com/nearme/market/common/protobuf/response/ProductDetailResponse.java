/*
 * Wire protobuf message holding one PublishProductItem, an integer, two strings and a repeated
 * list of further PublishProductItem entries. Values enter either through the public all-fields
 * constructor or through Builder, whose build() goes to the private constructor. That constructor
 * delegates to the public one and then registers the builder with the Message base. equals and
 * hashCode both walk the same five fields in declaration order, and the hash is cached in the base
 * class field.
 */
package com.nearme.market.common.protobuf.response;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProductDetailResponse extends Message
{
  /**
   * The constructors shown never read these default constants, so a field left unset stays null
   * here rather than taking one of these values.
   */
  public static final Integer DEFAULT_FAVORITE = Integer.valueOf(0);

  public static final List<PublishProductItem> DEFAULT_ADDINFO = Collections.emptyList();
  private static final long serialVersionUID = 0L;
  public static final String DEFAULT_FSURL = "";
  public static final String DEFAULT_APPURL = "";

  @ProtoField(tag=1)
  public final PublishProductItem product;

  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public final Integer favorite;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public final String fsUrl;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public final String appUrl;

  @ProtoField(tag=7, messageType=PublishProductItem.class, label=Message.Label.REPEATED)
  public final List<PublishProductItem> addInfo;

  private ProductDetailResponse(Builder builder)
  {
    // Java requires this(...) to be the first statement, so setBuilder can only run once every
    // field has been assigned.
    this(builder.product, builder.favorite, builder.fsUrl, builder.appUrl, builder.addInfo);
    setBuilder(builder);
  }

  public ProductDetailResponse(PublishProductItem product, Integer favorite, String fsUrl, String appUrl, List<PublishProductItem> addInfo)
  {
    this.product = product;
    this.favorite = favorite;
    this.fsUrl = fsUrl;
    this.appUrl = appUrl;
    // Only the repeated field goes through immutableCopyOf. product is stored by reference, and
    // the Integer and String fields are immutable types.
    this.addInfo = immutableCopyOf(addInfo);
  }

  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ProductDetailResponse)) {
      return false;
    }
    ProductDetailResponse o = (ProductDetailResponse)other;
    return (equals(this.product, o.product)) && (equals(this.favorite, o.favorite)) && (equals(this.fsUrl, o.fsUrl)) && (equals(this.appUrl, o.appUrl)) && (equals(this.addInfo, o.addInfo));
  }

  public int hashCode()
  {
    // this.hashCode is the cache kept by the Message base, and 0 means not yet computed, so a hash
    // that really works out to 0 is recomputed on every call. For example, with product and both
    // strings null, favorite 1 and an empty addInfo (List.hashCode 1), the steps give 1, 37, 1369,
    // then 1369*37+1 = 50654.
    int result = this.hashCode;
    if (result == 0) {
      int hashCode = this.product != null ? this.product.hashCode() : 0;

      hashCode = hashCode * 37 + (this.favorite != null ? this.favorite.hashCode() : 0);

      hashCode = hashCode * 37 + (this.fsUrl != null ? this.fsUrl.hashCode() : 0);

      hashCode = hashCode * 37 + (this.appUrl != null ? this.appUrl.hashCode() : 0);

      // A null list contributes 1 rather than the 0 used for null scalar fields.
      hashCode = hashCode * 37 + (this.addInfo != null ? this.addInfo.hashCode() : 1);

      result = this.hashCode = hashCode;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ProductDetailResponse>
  {
    public PublishProductItem product;
    public Integer favorite;
    public String fsUrl;
    public String appUrl;
    public List<PublishProductItem> addInfo;

    public Builder()
    {
    }

    public Builder(ProductDetailResponse message)
    {
      super(message);
      // Passing null yields an empty builder with every field null.
      if (message == null) return;
      this.product = message.product;
      this.favorite = message.favorite;
      this.fsUrl = message.fsUrl;
      this.appUrl = message.appUrl;
      // The repeated field goes through copyOf, while the other fields are shared by reference.
      this.addInfo = ProductDetailResponse.copyOf(message.addInfo);
    }

    public Builder product(PublishProductItem product)
    {
      this.product = product;
      return this;
    }

    public Builder favorite(Integer favorite)
    {
      this.favorite = favorite;
      return this;
    }

    public Builder fsUrl(String fsUrl)
    {
      this.fsUrl = fsUrl;
      return this;
    }

    public Builder appUrl(String appUrl)
    {
      this.appUrl = appUrl;
      return this;
    }

    public Builder addInfo(List<PublishProductItem> addInfo)
    {
      // checkForNulls from the Wire builder base screens the list for null elements before it is
      // stored.
      this.addInfo = checkForNulls(addInfo);
      return this;
    }

    public ProductDetailResponse build()
    {
      return new ProductDetailResponse(this);
    }
  }
}
