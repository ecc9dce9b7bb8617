/*
 * Defines an immutable Wire protobuf message with nine optional fields, tags 1 to 9: an INT32
 * userId, an INT64 productId held as a Long, six strings and an INT32 position, plus a Builder
 * that collects them. build() passes the builder's values through the private constructor into
 * final fields, and the public constructor takes them positionally. equals and hashCode compare
 * and hash all nine fields in tag order, with the hash cached in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OuterDownloadRequest
extends Message {
    /**
     * String defaults are all empty and numeric ones zero; no code here applies them, so an unset
     * field remains null.
     */
    public static final String DEFAULT_APPNAME = "";
    public static final String DEFAULT_KEYWORD = "";
    public static final String DEFAULT_PACKAGENAME = "";
    public static final String DEFAULT_SOURCECODE = "";
    public static final String DEFAULT_USERTOKEN = "";
    public static final String DEFAULT_VERSION = "";
    public static final Integer DEFAULT_USERID = 0;
    public static final Long DEFAULT_PRODUCTID = 0L;
    public static final Integer DEFAULT_POSITION = 0;
    /**
     * Fixed Java serialization id; changing it breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Tags, not names, identify each value on the wire, so they must not change; productId is
     * INT64 and takes a Long, so a plain int literal will not compile where it is passed.
     */
    @ProtoField(tag=1, type=Message.Datatype.INT32)
    public final Integer userId;
    @ProtoField(tag=2, type=Message.Datatype.INT64)
    public final Long productId;
    @ProtoField(tag=3, type=Message.Datatype.STRING)
    public final String packageName;
    @ProtoField(tag=4, type=Message.Datatype.STRING)
    public final String version;
    @ProtoField(tag=5, type=Message.Datatype.STRING)
    public final String keyword;
    @ProtoField(tag=6, type=Message.Datatype.STRING)
    public final String appName;
    @ProtoField(tag=7, type=Message.Datatype.STRING)
    public final String userToken;
    @ProtoField(tag=8, type=Message.Datatype.STRING)
    public final String sourceCode;
    @ProtoField(tag=9, type=Message.Datatype.INT32)
    public final Integer position;

    /**
     * Stores the nine arguments in tag order without checks; six String parameters sit next to
     * each other, so a swapped argument compiles silently.
     */
    public OuterDownloadRequest(Integer userId, Long productId, String packageName, String version, String keyword, String appName, String userToken, String sourceCode, Integer position) {
        this.userId = userId;
        this.productId = productId;
        this.packageName = packageName;
        this.version = version;
        this.keyword = keyword;
        this.appName = appName;
        this.userToken = userToken;
        this.sourceCode = sourceCode;
        this.position = position;
    }

    /**
     * Reached only from Builder.build(); values are read from the builder at that moment, so later
     * builder changes do not reach this message.
     */
    private OuterDownloadRequest(Builder builder) {
        this(builder.userId, builder.productId, builder.packageName, builder.version, builder.keyword, builder.appName, builder.userToken, builder.sourceCode, builder.position);
        this.setBuilder(builder);
    }

    public boolean equals(Object object) {
        // Equal only to another OuterDownloadRequest with all nine fields matching pairwise,
        // checked in tag order and stopping at the first mismatch; null and other types give
        // false.
        boolean equal = object == this ? true : (!(object instanceof OuterDownloadRequest) ? false : (this.equals(this.userId, ((OuterDownloadRequest)(object = (OuterDownloadRequest)object)).userId) ? (this.equals(this.productId, ((OuterDownloadRequest)object).productId) ? (this.equals(this.packageName, ((OuterDownloadRequest)object).packageName) ? (this.equals(this.version, ((OuterDownloadRequest)object).version) ? (this.equals(this.keyword, ((OuterDownloadRequest)object).keyword) ? (this.equals(this.appName, ((OuterDownloadRequest)object).appName) ? (this.equals(this.userToken, ((OuterDownloadRequest)object).userToken) ? (this.equals(this.sourceCode, ((OuterDownloadRequest)object).sourceCode) ? (this.equals(this.position, ((OuterDownloadRequest)object).position) ? true : false) : false) : false) : false) : false) : false) : false) : false) : false));
        return equal;
    }

    /**
     * The result is (((h1*37 + h2)*37 ... )*37 + h9, with 0 for each null field and int overflow
     * wrapping. For example, with only position set to 5, every earlier step stays 0 and the hash
     * is 5; with only sourceCode set, the result is that string's hash times 37.
     */
    public int hashCode() {
        int lastHash = 0;
        int prefix;
        // Computed once and cached in Message.hashCode
        int hash = this.hashCode;
        // A stored 0 can't be told apart from "not computed", so an all-null message is rehashed
        // on every call.
        if (hash != 0) {
            return hash;
        }
        hash = this.userId != null ? this.userId.hashCode() : 0;
        hash = (hash + 0) * 37;
        int nextHash = this.productId != null ? this.productId.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.packageName != null ? this.packageName.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.version != null ? this.version.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.keyword != null ? this.keyword.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.appName != null ? this.appName.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.userToken != null ? this.userToken.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.sourceCode != null ? this.sourceCode.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        // position goes in last, added without a further multiply; when it is null, lastHash stays
        // 0 and nothing is added.
        if (this.position != null) {
            hash = lastHash = this.position.hashCode();
            prefix = nextHash;
        } else {
            prefix = nextHash;
            hash = lastHash;
        }
        this.hashCode = hash = prefix + hash;
        return hash;
    }

    public static final class Builder
    extends Message.Builder<OuterDownloadRequest> {
        public String appName;
        public String keyword;
        public String packageName;
        public Integer position;
        public Long productId;
        public String sourceCode;
        public Integer userId;
        public String userToken;
        public String version;

        public Builder() {
        }

        /**
         * Copies all nine fields from a message so a caller can change some and build a new one; a
         * null message leaves the builder empty.
         */
        public Builder(OuterDownloadRequest outerDownloadRequest) {
            super(outerDownloadRequest);
            if (outerDownloadRequest != null) {
                this.userId = outerDownloadRequest.userId;
                this.productId = outerDownloadRequest.productId;
                this.packageName = outerDownloadRequest.packageName;
                this.version = outerDownloadRequest.version;
                this.keyword = outerDownloadRequest.keyword;
                this.appName = outerDownloadRequest.appName;
                this.userToken = outerDownloadRequest.userToken;
                this.sourceCode = outerDownloadRequest.sourceCode;
                this.position = outerDownloadRequest.position;
            }
        }

        /**
         * Each setter assigns one field, null included, and returns this for chaining.
         */
        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Each call builds a new message from the current values, and the builder stays usable
         * afterwards.
         */
        public OuterDownloadRequest build() {
            return new OuterDownloadRequest(this);
        }

        public Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder position(Integer position) {
            this.position = position;
            return this;
        }

        public Builder productId(Long productId) {
            this.productId = productId;
            return this;
        }

        public Builder sourceCode(String sourceCode) {
            this.sourceCode = sourceCode;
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

        public Builder version(String version) {
            this.version = version;
            return this;
        }
    }

}
