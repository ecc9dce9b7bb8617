/*
 * Wire protobuf message wrapping a single repeated field of ProductDetailResponse entries. It is
 * built either directly from a list or through Builder, whose build() runs the private
 * constructor; that constructor delegates to the public one and then hands the builder to the
 * Message base.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProductDetailResponseList extends Message
{
  public static final List<ProductDetailResponse> DEFAULT_DETAIL = Collections.emptyList();
  private static final long serialVersionUID = 0L;

  @ProtoField(tag=1, messageType=ProductDetailResponse.class, label=Message.Label.REPEATED)
  public final List<ProductDetailResponse> detail;

  private ProductDetailResponseList(Builder builder)
  {
    // Because this(...) must come first, setBuilder runs only after detail is set.
    this(builder.detail);
    setBuilder(builder);
  }

  public ProductDetailResponseList(List<ProductDetailResponse> detail)
  {
    this.detail = immutableCopyOf(detail);
  }

  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ProductDetailResponseList)) {
      return false;
    }
    ProductDetailResponseList o = (ProductDetailResponseList)other;
    return equals(this.detail, o.detail);
  }

  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0) {
      // A null list and an empty list both hash to 1, since List.hashCode of an empty list is 1.
      // The value is cached in the base field unless it comes out as 0.
      int hashCode = this.detail != null ? this.detail.hashCode() : 1;

      result = this.hashCode = hashCode;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ProductDetailResponseList>
  {
    public List<ProductDetailResponse> detail;

    public Builder()
    {
    }

    public Builder(ProductDetailResponseList message)
    {
      super(message);
      if (message == null) return;
      // Starting from a null message leaves detail null. Otherwise the message's list is passed
      // through copyOf.
      this.detail = ProductDetailResponseList.copyOf(message.detail);
    }

    public Builder detail(List<ProductDetailResponse> detail)
    {
      // The list is screened by checkForNulls before being stored.
      this.detail = checkForNulls(detail);
      return this;
    }

    public ProductDetailResponseList build()
    {
      return new ProductDetailResponseList(this);
    }
  }
}
