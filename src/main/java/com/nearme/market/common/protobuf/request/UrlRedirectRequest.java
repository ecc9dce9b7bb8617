/*
 * Defines an immutable Wire protobuf message of nine optional fields, four strings, a Long
 * download size and four Integer values, together with its Builder. Setters or a copied message
 * fill the Builder, and build() passes it to a private constructor. That constructor delegates to
 * the positional constructor in tag order and then registers the builder with the base class.
 * equals and hashCode cover every field in that same order, with the hash cached in the inherited
 * hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UrlRedirectRequest extends Message {

  private static final long serialVersionUID = 0L;
  /**
   * The defaults are listed in a different order from the tags, and this class does not apply
   * them; a field left unset is null.
   */
  public static final Integer DEFAULT_HTTPSTATUS = 0;
  public static final String DEFAULT_URL = "";
  public static final String DEFAULT_URLIP = "";
  public static final Long DEFAULT_DOWNLOADSIZE = 0L;
  public static final String DEFAULT_CONTENTTYPE = "";
  public static final String DEFAULT_PACKAGENAME = "";
  public static final Integer DEFAULT_VERSIONCODE = 0;
  public static final Integer DEFAULT_FROM = 0;
  public static final Integer DEFAULT_TIMES = 0;

  /**
   * Tags run 1 to 9 in declaration order, and the tag, not the position or the name, decides where
   * a value lands when encoded.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String url;
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String urlIp;
  @ProtoField(tag = 3, type = Message.Datatype.INT32)
  public final Integer httpStatus;
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String contentType;
  @ProtoField(tag = 5, type = Message.Datatype.INT64)
  public final Long downloadSize;
  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String packageName;
  @ProtoField(tag = 7, type = Message.Datatype.INT32)
  public final Integer versionCode;
  @ProtoField(tag = 8, type = Message.Datatype.INT32)
  public final Integer from;
  @ProtoField(tag = 9, type = Message.Datatype.INT32)
  public final Integer times;

  private UrlRedirectRequest(Builder builder) {
    this(builder.url, builder.urlIp, builder.httpStatus, builder.contentType, builder.downloadSize,
        builder.packageName, builder.versionCode, builder.from, builder.times);
    setBuilder(builder);
  }

  /**
   * Parameters follow tag order; url and urlIp are adjacent Strings and versionCode, from and
   * times are adjacent Integers, so swapping them compiles silently and misroutes the values.
   */
  public UrlRedirectRequest(String url, String urlIp, Integer httpStatus, String contentType, Long downloadSize, String packageName, Integer versionCode, Integer from, Integer times) {
    this.url = url;
    this.urlIp = urlIp;
    this.httpStatus = httpStatus;
    this.contentType = contentType;
    this.downloadSize = downloadSize;
    this.packageName = packageName;
    this.versionCode = versionCode;
    this.from = from;
    this.times = times;
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof UrlRedirectRequest)) {
      return false;
    }
    UrlRedirectRequest o = (UrlRedirectRequest)other;
    // A message equals another only when all nine fields match pairwise.
    return equals(url, o.url)
        && equals(urlIp, o.urlIp)
        && equals(httpStatus, o.httpStatus)
        && equals(contentType, o.contentType)
        && equals(downloadSize, o.downloadSize)
        && equals(packageName, o.packageName)
        && equals(versionCode, o.versionCode)
        && equals(from, o.from)
        && equals(times, o.times);
  }

  @Override
  public int hashCode() {
    // Example: url "a" (hash 97) with the rest null gives 97, then 97*37 = 3589 after urlIp, and
    // the value keeps multiplying by 37 through times; int overflow simply wraps.
    int result = hashCode;
    if (result == 0) {
      result = url != null ? url.hashCode() : 0;
      result = result * 37 + (urlIp != null ? urlIp.hashCode() : 0);
      result = result * 37 + (httpStatus != null ? httpStatus.hashCode() : 0);
      result = result * 37 + (contentType != null ? contentType.hashCode() : 0);
      result = result * 37 + (downloadSize != null ? downloadSize.hashCode() : 0);
      result = result * 37 + (packageName != null ? packageName.hashCode() : 0);
      result = result * 37 + (versionCode != null ? versionCode.hashCode() : 0);
      result = result * 37 + (from != null ? from.hashCode() : 0);
      result = result * 37 + (times != null ? times.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<UrlRedirectRequest> {

    public String url;
    public String urlIp;
    public Integer httpStatus;
    public String contentType;
    public Long downloadSize;
    public String packageName;
    public Integer versionCode;
    public Integer from;
    public Integer times;

    public Builder() {
    }

    /**
     * super(message) runs before the null check, so a null message still reaches the base Builder
     * constructor, and the fields then stay null.
     */
    public Builder(UrlRedirectRequest message) {
      super(message);
      if (message == null) {
        return;
      }
      this.url = message.url;
      this.urlIp = message.urlIp;
      this.httpStatus = message.httpStatus;
      this.contentType = message.contentType;
      this.downloadSize = message.downloadSize;
      this.packageName = message.packageName;
      this.versionCode = message.versionCode;
      this.from = message.from;
      this.times = message.times;
    }

    public Builder contentType(String value) {
      this.contentType = value;
      return this;
    }

    public Builder downloadSize(Long value) {
      this.downloadSize = value;
      return this;
    }

    public Builder from(Integer value) {
      this.from = value;
      return this;
    }

    public Builder httpStatus(Integer value) {
      this.httpStatus = value;
      return this;
    }

    public Builder packageName(String value) {
      this.packageName = value;
      return this;
    }

    public Builder times(Integer value) {
      this.times = value;
      return this;
    }

    public Builder url(String value) {
      this.url = value;
      return this;
    }

    public Builder urlIp(String value) {
      this.urlIp = value;
      return this;
    }

    public Builder versionCode(Integer value) {
      this.versionCode = value;
      return this;
    }

    /**
     * Each call builds a new message from the Builder's current values, so one Builder can produce
     * several messages.
     */
    @Override
    public UrlRedirectRequest build() {
      return new UrlRedirectRequest(this);
    }
  }
}
