/*
 * Defines an immutable Wire protobuf message of 23 optional fields, tags 1 to 23, mostly INT32
 * held as Integer, with one INT64 held as a Long and several STRING fields, plus a mutable Builder
 * that fills it. Callers set values on the Builder through chained setters or its public fields
 * and call build(), which passes every value through the private constructor into final fields;
 * the public constructor does the same positionally. The ProtoField annotations tell the Wire
 * runtime how to encode and decode each field, while equals and hashCode cover all 23 fields in
 * tag order and cache the hash in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ListCategoryProductItem
extends Message {
    /**
     * Defaults for the string fields; nothing in this class substitutes them for null, so a field
     * left unset stays null in the built message.
     */
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_KEYWORD = "";
    public static final String DEFAULT_MOBILE = "";
    public static final String DEFAULT_NET = "";
    public static final String DEFAULT_PACKAGENAME = "";
    public static final String DEFAULT_SCREEN = "";
    public static final String DEFAULT_USERTOKEN = "";
    /**
     * Numeric defaults are all zero; DEFAULT_RELATEID is a Long to match the INT64 relateId field,
     * and the rest are Integer for INT32 fields.
     */
    public static final Integer DEFAULT_USERID = 0;
    public static final Integer DEFAULT_OS = 0;
    public static final Integer DEFAULT_SIZE = 0;
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_ORDERBY = 0;
    public static final Integer DEFAULT_CATEGORYID = 0;
    public static final Integer DEFAULT_THEMEVERSION = 0;
    public static final Integer DEFAULT_PLATFORM = 0;
    public static final Integer DEFAULT_COMPRESS = 0;
    public static final Integer DEFAULT_RESTYPE = 0;
    public static final Long DEFAULT_RELATEID = 0L;
    public static final Integer DEFAULT_SOURCE = 0;
    public static final Integer DEFAULT_RANDOMCOUNT = 0;
    public static final Integer DEFAULT_SEARCHTYPE = 0;
    public static final Integer DEFAULT_PAGENO = 0;
    /**
     * Fixed Java serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers, not field names or declaration order, identify each value on the wire, so
     * changing or reusing a tag breaks decoding of data written with the old numbering; a field
     * that is null is simply absent.
     */
    @ProtoField(tag=1, type=Message.Datatype.INT32)
    public final Integer userId;
    @ProtoField(tag=2, type=Message.Datatype.INT32)
    public final Integer os;
    @ProtoField(tag=3, type=Message.Datatype.INT32)
    public final Integer size;
    @ProtoField(tag=4, type=Message.Datatype.INT32)
    public final Integer start;
    @ProtoField(tag=5, type=Message.Datatype.STRING)
    public final String mobile;
    @ProtoField(tag=6, type=Message.Datatype.INT32)
    public final Integer orderBy;
    @ProtoField(tag=7, type=Message.Datatype.INT32)
    public final Integer categoryId;
    @ProtoField(tag=8, type=Message.Datatype.INT32)
    public final Integer themeVersion;
    @ProtoField(tag=9, type=Message.Datatype.INT32)
    public final Integer platform;
    @ProtoField(tag=10, type=Message.Datatype.INT32)
    public final Integer compress;
    @ProtoField(tag=11, type=Message.Datatype.INT32)
    public final Integer resType;
    @ProtoField(tag=12, type=Message.Datatype.INT64)
    public final Long relateId;
    @ProtoField(tag=13, type=Message.Datatype.STRING)
    public final String keyword;
    @ProtoField(tag=14, type=Message.Datatype.STRING)
    public final String screen;
    @ProtoField(tag=15, type=Message.Datatype.INT32)
    public final Integer source;
    @ProtoField(tag=16, type=Message.Datatype.STRING)
    public final String userToken;
    @ProtoField(tag=17, type=Message.Datatype.INT32)
    public final Integer randomCount;
    @ProtoField(tag=18, type=Message.Datatype.STRING)
    public final String imei;
    @ProtoField(tag=19, type=Message.Datatype.INT32)
    public final Integer searchType;
    @ProtoField(tag=20, type=Message.Datatype.STRING)
    public final String imsi;
    @ProtoField(tag=21, type=Message.Datatype.STRING)
    public final String net;
    @ProtoField(tag=22, type=Message.Datatype.INT32)
    public final Integer pageNo;
    @ProtoField(tag=23, type=Message.Datatype.STRING)
    public final String packageName;

    /**
     * Takes all 23 values in tag order with no validation, so any of them may be null; many
     * neighbouring parameters share a type, so swapped arguments compile silently, which the
     * Builder's named setters avoid.
     */
    public ListCategoryProductItem(Integer userId, Integer os, Integer size, Integer start, String mobile, Integer orderBy, Integer categoryId, Integer themeVersion, Integer platform, Integer compress, Integer resType, Long relateId, String keyword, String screen, Integer source, String userToken, Integer randomCount, String imei, Integer searchType, String imsi, String net, Integer pageNo, String packageName) {
        this.userId = userId;
        this.os = os;
        this.size = size;
        this.start = start;
        this.mobile = mobile;
        this.orderBy = orderBy;
        this.categoryId = categoryId;
        this.themeVersion = themeVersion;
        this.platform = platform;
        this.compress = compress;
        this.resType = resType;
        this.relateId = relateId;
        this.keyword = keyword;
        this.screen = screen;
        this.source = source;
        this.userToken = userToken;
        this.randomCount = randomCount;
        this.imei = imei;
        this.searchType = searchType;
        this.imsi = imsi;
        this.net = net;
        this.pageNo = pageNo;
        this.packageName = packageName;
    }

    /**
     * Reached only from Builder.build(); values are read from the builder at that moment, so later
     * changes to the builder do not alter this message.
     */
    private ListCategoryProductItem(Builder builder) {
        this(builder.userId, builder.os, builder.size, builder.start, builder.mobile, builder.orderBy, builder.categoryId, builder.themeVersion, builder.platform, builder.compress, builder.resType, builder.relateId, builder.keyword, builder.screen, builder.source, builder.userToken, builder.randomCount, builder.imei, builder.searchType, builder.imsi, builder.net, builder.pageNo, builder.packageName);
        this.setBuilder(builder);
    }

    public boolean equals(Object object) {
        // True only when the other object is a ListCategoryProductItem and all 23 fields match
        // pairwise through the inherited two-argument equals, tested in tag order; the nested
        // conditional stops at the first mismatch, and the instanceof test makes a null argument
        // return false.
        boolean equal = object == this ? true : (!(object instanceof ListCategoryProductItem) ? false : (this.equals(this.userId, ((ListCategoryProductItem)(object = (ListCategoryProductItem)object)).userId) ? (this.equals(this.os, ((ListCategoryProductItem)object).os) ? (this.equals(this.size, ((ListCategoryProductItem)object).size) ? (this.equals(this.start, ((ListCategoryProductItem)object).start) ? (this.equals(this.mobile, ((ListCategoryProductItem)object).mobile) ? (this.equals(this.orderBy, ((ListCategoryProductItem)object).orderBy) ? (this.equals(this.categoryId, ((ListCategoryProductItem)object).categoryId) ? (this.equals(this.themeVersion, ((ListCategoryProductItem)object).themeVersion) ? (this.equals(this.platform, ((ListCategoryProductItem)object).platform) ? (this.equals(this.compress, ((ListCategoryProductItem)object).compress) ? (this.equals(this.resType, ((ListCategoryProductItem)object).resType) ? (this.equals(this.relateId, ((ListCategoryProductItem)object).relateId) ? (this.equals(this.keyword, ((ListCategoryProductItem)object).keyword) ? (this.equals(this.screen, ((ListCategoryProductItem)object).screen) ? (this.equals(this.source, ((ListCategoryProductItem)object).source) ? (this.equals(this.userToken, ((ListCategoryProductItem)object).userToken) ? (this.equals(this.randomCount, ((ListCategoryProductItem)object).randomCount) ? (this.equals(this.imei, ((ListCategoryProductItem)object).imei) ? (this.equals(this.searchType, ((ListCategoryProductItem)object).searchType) ? (this.equals(this.imsi, ((ListCategoryProductItem)object).imsi) ? (this.equals(this.net, ((ListCategoryProductItem)object).net) ? (this.equals(this.pageNo, ((ListCategoryProductItem)object).pageNo) ? (this.equals(this.packageName, ((ListCategoryProductItem)object).packageName) ? true : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false) : false));
        return equal;
    }

    /**
     * Combines field hashes as (((h1*37 + h2)*37 + h3)*37 ... )*37 + h23 in tag order, where a
     * null field contributes 0; int arithmetic wraps on overflow, so large intermediate values
     * just go negative.
     */
    public int hashCode() {
        int lastHash = 0;
        int prefix;
        // Computed once and cached in Message.hashCode
        int hash = this.hashCode;
        // Zero doubles as "not yet computed", so a message whose hash works out to 0, such as one
        // with every field null, is recomputed on each call.
        if (hash != 0) {
            return hash;
        }
        // hash and nextHash take turns as the running total, each step adding the next field's
        // hash to the previous total and multiplying by 37; adding 0 here keeps the first step in
        // the same shape as the rest.
        hash = this.userId != null ? this.userId.hashCode() : 0;
        hash = (hash + 0) * 37;
        int nextHash = this.os != null ? this.os.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.size != null ? this.size.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.start != null ? this.start.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.mobile != null ? this.mobile.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.orderBy != null ? this.orderBy.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.categoryId != null ? this.categoryId.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.themeVersion != null ? this.themeVersion.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.platform != null ? this.platform.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.compress != null ? this.compress.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.resType != null ? this.resType.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.relateId != null ? this.relateId.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.keyword != null ? this.keyword.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.screen != null ? this.screen.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.source != null ? this.source.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.userToken != null ? this.userToken.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.randomCount != null ? this.randomCount.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.imei != null ? this.imei.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.searchType != null ? this.searchType.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.imsi != null ? this.imsi.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.net != null ? this.net.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.pageNo != null ? this.pageNo.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        // The last field, packageName, is added without a final multiply by 37, and lastHash stays
        // 0 when it is null so nothing is added. For example, with only packageName set to a
        // string hashing to 42, every earlier step yields 0 and the result is 42.
        if (this.packageName != null) {
            hash = lastHash = this.packageName.hashCode();
            prefix = nextHash;
        } else {
            prefix = nextHash;
            hash = lastHash;
        }
        // Concurrent callers may each compute and store this, but they all store the same value.
        this.hashCode = hash = prefix + hash;
        return hash;
    }

    /**
     * Mutable accumulator for the message; the public fields and the chained setters write the
     * same values, and build() can be called repeatedly, each call producing a new independent
     * message from the current values.
     */
    public static final class Builder
    extends Message.Builder<ListCategoryProductItem> {
        public Integer categoryId;
        public Integer compress;
        public String imei;
        public String imsi;
        public String keyword;
        public String mobile;
        public String net;
        public Integer orderBy;
        public Integer os;
        public String packageName;
        public Integer pageNo;
        public Integer platform;
        public Integer randomCount;
        public Long relateId;
        public Integer resType;
        public String screen;
        public Integer searchType;
        public Integer size;
        public Integer source;
        public Integer start;
        public Integer themeVersion;
        public Integer userId;
        public String userToken;

        /**
         * Starts with every field null, which build() carries into the message unchanged.
         */
        public Builder() {
        }

        /**
         * Copies all 23 fields from an existing message so a caller can change a few and build a
         * modified copy; the superclass constructor gets the same argument, and a null message
         * leaves every field here null.
         */
        public Builder(ListCategoryProductItem listCategoryProductItem) {
            super(listCategoryProductItem);
            if (listCategoryProductItem != null) {
                this.userId = listCategoryProductItem.userId;
                this.os = listCategoryProductItem.os;
                this.size = listCategoryProductItem.size;
                this.start = listCategoryProductItem.start;
                this.mobile = listCategoryProductItem.mobile;
                this.orderBy = listCategoryProductItem.orderBy;
                this.categoryId = listCategoryProductItem.categoryId;
                this.themeVersion = listCategoryProductItem.themeVersion;
                this.platform = listCategoryProductItem.platform;
                this.compress = listCategoryProductItem.compress;
                this.resType = listCategoryProductItem.resType;
                this.relateId = listCategoryProductItem.relateId;
                this.keyword = listCategoryProductItem.keyword;
                this.screen = listCategoryProductItem.screen;
                this.source = listCategoryProductItem.source;
                this.userToken = listCategoryProductItem.userToken;
                this.randomCount = listCategoryProductItem.randomCount;
                this.imei = listCategoryProductItem.imei;
                this.searchType = listCategoryProductItem.searchType;
                this.imsi = listCategoryProductItem.imsi;
                this.net = listCategoryProductItem.net;
                this.pageNo = listCategoryProductItem.pageNo;
                this.packageName = listCategoryProductItem.packageName;
            }
        }

        /**
         * Creates a new immutable message through the private constructor; the builder keeps its
         * values and can be edited and built again.
         */
        public ListCategoryProductItem build() {
            return new ListCategoryProductItem(this);
        }

        /**
         * Each setter assigns one field, accepts null to clear it, and returns this so calls
         * chain, e.g. new Builder().categoryId(3).start(0).size(20).build().
         */
        public Builder categoryId(Integer categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder compress(Integer compress) {
            this.compress = compress;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder imsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder net(String net) {
            this.net = net;
            return this;
        }

        public Builder orderBy(Integer orderBy) {
            this.orderBy = orderBy;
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

        public Builder pageNo(Integer pageNo) {
            this.pageNo = pageNo;
            return this;
        }

        public Builder platform(Integer platform) {
            this.platform = platform;
            return this;
        }

        public Builder randomCount(Integer randomCount) {
            this.randomCount = randomCount;
            return this;
        }

        /**
         * Takes a Long, so relateId(7) with a plain int does not compile while relateId(7L) does.
         */
        public Builder relateId(Long relateId) {
            this.relateId = relateId;
            return this;
        }

        public Builder resType(Integer resType) {
            this.resType = resType;
            return this;
        }

        public Builder screen(String screen) {
            this.screen = screen;
            return this;
        }

        public Builder searchType(Integer searchType) {
            this.searchType = searchType;
            return this;
        }

        public Builder size(Integer size) {
            this.size = size;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder start(Integer start) {
            this.start = start;
            return this;
        }

        public Builder themeVersion(Integer themeVersion) {
            this.themeVersion = themeVersion;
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
