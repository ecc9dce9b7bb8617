/*
 * Holds an immutable Wire protobuf request with eighteen optional scalar fields: a single INT64
 * product id plus user, device, token, position, package name and several integer context values.
 * No field is repeated, so the public constructor and the copying Builder constructor both assign
 * every value directly. The nested Builder gathers values through chained setters, and build()
 * runs them through the private constructor into the public one. equals and hashCode cover all
 * eighteen fields, hashCode caches its result in the inherited hashCode field, and fields that are
 * never set stay null.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetDetailRequest extends Message {

    /**
     * Declared defaults for each proto field. No code here replaces a null field with them, so
     * readers of an unset field must apply them themselves.
     */
    public static final Integer DEFAULT_USERID = 0;
    /**
     * Long, matching the INT64 datatype declared for productId.
     */
    public static final Long DEFAULT_PRODUCTID = 0L;
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_SOURCECODE = "";
    public static final Integer DEFAULT_POSITION = 0;
    public static final Integer DEFAULT_COMPRESS = 0;
    public static final Integer DEFAULT_RESTYPE = 0;
    public static final Integer DEFAULT_OS = 0;
    public static final Integer DEFAULT_THEMEOS = 0;
    public static final String DEFAULT_MOBILE = "";
    public static final String DEFAULT_USERTOKEN = "";
    public static final Integer DEFAULT_SOURCE = 0;
    public static final Integer DEFAULT_SMALLPIC = 0;
    public static final Integer DEFAULT_FROM = 0;
    public static final String DEFAULT_PACKAGENAME = "";
    public static final Integer DEFAULT_THIRDCATID = 0;
    public static final Integer DEFAULT_CPDID = 0;
    public static final Integer DEFAULT_POSITIONID = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Tags 1 to 18 are the field numbers on the wire. A protobuf decoder that knows only some of
     * these numbers treats the rest as unknown fields.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer userId;
    /**
     * A single INT64 value, so each request carries exactly one product id.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long productId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String imei;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String sourceCode;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer position;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer compress;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer resType;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer os;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer themeOs;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String mobile;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String userToken;
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer source;
    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer smallPic;
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer from;
    /**
     * Tags 15 to 18 come after the first fourteen, whose tags, names and datatypes match the
     * request with repeated lists except that tags 2, 4 and 5 are single values here.
     */
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String packageName;
    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer thirdCatId;
    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public final Integer cpdId;
    @ProtoField(tag = 18, type = Message.Datatype.INT32)
    public final Integer positionId;

    /**
     * Eighteen positional arguments, most of them Integer. The order must match the public
     * constructor's parameter list exactly, or values compile fine but land in the wrong fields.
     */
    private GetDetailRequest(Builder builder) {
        this(builder.userId, builder.productId, builder.imei, builder.sourceCode, builder.position, builder.compress,
                builder.resType, builder.os, builder.themeOs, builder.mobile, builder.userToken, builder.source,
                builder.smallPic, builder.from, builder.packageName, builder.thirdCatId, builder.cpdId,
                builder.positionId);
        // Follows the delegating constructor, since Java requires this(...) first, and gives the
        // builder to the Message base class.
        setBuilder(builder);
    }

    /**
     * Stores each argument as given, null included. There is no list field, so nothing goes
     * through immutableCopyOf.
     */
    public GetDetailRequest(Integer userId, Long productId, String imei, String sourceCode, Integer position,
            Integer compress, Integer resType, Integer os, Integer themeOs, String mobile, String userToken,
            Integer source, Integer smallPic, Integer from, String packageName, Integer thirdCatId, Integer cpdId,
            Integer positionId) {
        this.userId = userId;
        this.productId = productId;
        this.imei = imei;
        this.sourceCode = sourceCode;
        this.position = position;
        this.compress = compress;
        this.resType = resType;
        this.os = os;
        this.themeOs = themeOs;
        this.mobile = mobile;
        this.userToken = userToken;
        this.source = source;
        this.smallPic = smallPic;
        this.from = from;
        this.packageName = packageName;
        this.thirdCatId = thirdCatId;
        this.cpdId = cpdId;
        this.positionId = positionId;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut first. The instanceof test also returns false for null.
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetDetailRequest)) {
            return false;
        }
        GetDetailRequest other = (GetDetailRequest) o;
        // Null-aware comparison of all eighteen fields through the base class helper. This set
        // must stay identical to the fields hashCode folds, or equal messages could hash
        // differently.
        return (equals(userId, other.userId)) && (equals(productId, other.productId)) && (equals(imei, other.imei))
                && (equals(sourceCode, other.sourceCode)) && (equals(position, other.position))
                && (equals(compress, other.compress)) && (equals(resType, other.resType)) && (equals(os, other.os))
                && (equals(themeOs, other.themeOs)) && (equals(mobile, other.mobile))
                && (equals(userToken, other.userToken)) && (equals(source, other.source))
                && (equals(smallPic, other.smallPic)) && (equals(from, other.from))
                && (equals(packageName, other.packageName)) && (equals(thirdCatId, other.thirdCatId))
                && (equals(cpdId, other.cpdId)) && (equals(positionId, other.positionId));
    }

    @Override
    public int hashCode() {
        // Uses the inherited hashCode field as a cache, where 0 means not yet computed. A message
        // with every field null hashes to 0 and so is recomputed on each call, still returning 0.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, wrapping on int overflow.
            // With userId=1 and the rest null, the value runs 1, 37, 1369 and ends at 37 to the
            // 17th power modulo 2^32. That is an odd number, so it is never the uncached 0.
            result = ((userId != null) ? userId.hashCode() : 0);
            result = result * 37 + ((productId != null) ? productId.hashCode() : 0);
            result = result * 37 + ((imei != null) ? imei.hashCode() : 0);
            result = result * 37 + ((sourceCode != null) ? sourceCode.hashCode() : 0);
            result = result * 37 + ((position != null) ? position.hashCode() : 0);
            result = result * 37 + ((compress != null) ? compress.hashCode() : 0);
            result = result * 37 + ((resType != null) ? resType.hashCode() : 0);
            result = result * 37 + ((os != null) ? os.hashCode() : 0);
            result = result * 37 + ((themeOs != null) ? themeOs.hashCode() : 0);
            result = result * 37 + ((mobile != null) ? mobile.hashCode() : 0);
            result = result * 37 + ((userToken != null) ? userToken.hashCode() : 0);
            result = result * 37 + ((source != null) ? source.hashCode() : 0);
            result = result * 37 + ((smallPic != null) ? smallPic.hashCode() : 0);
            result = result * 37 + ((from != null) ? from.hashCode() : 0);
            result = result * 37 + ((packageName != null) ? packageName.hashCode() : 0);
            result = result * 37 + ((thirdCatId != null) ? thirdCatId.hashCode() : 0);
            result = result * 37 + ((cpdId != null) ? cpdId.hashCode() : 0);
            result = result * 37 + ((positionId != null) ? positionId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart with public fields. Setters return this for chaining, and build() can
     * run repeatedly, producing a new message each time.
     */
    public static final class Builder extends Message.Builder<GetDetailRequest> {

        public Integer userId;
        public Long productId;
        public String imei;
        public String sourceCode;
        public Integer position;
        public Integer compress;
        public Integer resType;
        public Integer os;
        public Integer themeOs;
        public String mobile;
        public String userToken;
        public Integer source;
        public Integer smallPic;
        public Integer from;
        public String packageName;
        public Integer thirdCatId;
        public Integer cpdId;
        public Integer positionId;

        public Builder() {
        }

        /**
         * A null message leaves every builder field null, as the no-argument constructor does.
         */
        public Builder(GetDetailRequest message) {
            super(message);
            if (message == null) {
                return;
            }
            this.userId = message.userId;
            // Every field is assigned directly, because each one is a boxed number or a String.
            this.productId = message.productId;
            this.imei = message.imei;
            this.sourceCode = message.sourceCode;
            this.position = message.position;
            this.compress = message.compress;
            this.resType = message.resType;
            this.os = message.os;
            this.themeOs = message.themeOs;
            this.mobile = message.mobile;
            this.userToken = message.userToken;
            this.source = message.source;
            this.smallPic = message.smallPic;
            this.from = message.from;
            this.packageName = message.packageName;
            this.thirdCatId = message.thirdCatId;
            this.cpdId = message.cpdId;
            this.positionId = message.positionId;
        }

        @Override
        public GetDetailRequest build() {
            return new GetDetailRequest(this);
        }

        public Builder compress(Integer compress) {
            this.compress = compress;
            return this;
        }

        public Builder cpdId(Integer cpdId) {
            this.cpdId = cpdId;
            return this;
        }

        public Builder from(Integer from) {
            this.from = from;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder os(Integer os) {
            this.os = os;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Takes a single Integer, unlike the list-valued position setter, so the value is stored
         * with no checkForNulls step.
         */
        public Builder position(Integer position) {
            this.position = position;
            return this;
        }

        public Builder positionId(Integer positionId) {
            this.positionId = positionId;
            return this;
        }

        /**
         * Takes a Long to match the INT64 tag. Passing an int literal needs an L suffix or a cast,
         * since Java does not box int to Long.
         */
        public Builder productId(Long productId) {
            this.productId = productId;
            return this;
        }

        public Builder resType(Integer resType) {
            this.resType = resType;
            return this;
        }

        public Builder smallPic(Integer smallPic) {
            this.smallPic = smallPic;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder sourceCode(String sourceCode) {
            this.sourceCode = sourceCode;
            return this;
        }

        public Builder themeOs(Integer themeOs) {
            this.themeOs = themeOs;
            return this;
        }

        public Builder thirdCatId(Integer thirdCatId) {
            this.thirdCatId = thirdCatId;
            return this;
        }

        public Builder userId(Integer userId) {
            this.userId = userId;
            return this;
        }

        public Builder userToken(String userToken) {
            this.userToken = userToken;
            return this;
        }
    }
}
