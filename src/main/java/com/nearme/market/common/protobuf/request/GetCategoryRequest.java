/*
 * Holds an immutable Wire protobuf request with seven optional fields: category code and flag, a
 * mobile string, and integer compress, start, size and version values. The nested Builder collects
 * values through chained setters. build() passes them through the private constructor to the
 * public one, which stores each value as given, since there is no list to wrap. Fields that are
 * never set remain null. equals and hashCode cover all seven fields, and hashCode caches its value
 * in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetCategoryRequest extends Message {

    /**
     * Declared defaults for the proto fields. Neither constructor uses them, so an unset field
     * reads as null.
     */
    public static final String DEFAULT_CATEGORYCODE = "";
    public static final Integer DEFAULT_COMPRESS = 0;
    public static final String DEFAULT_CATEGORYFLAG = "";
    public static final String DEFAULT_MOBILE = "";
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_SIZE = 0;
    public static final Integer DEFAULT_VERSION = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Tag order differs from the order the defaults are declared in: compress is tag 4, though its
     * default is listed second. Only the tag number decides the encoding, not where a field sits
     * in the source.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String categoryCode;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String categoryFlag;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String mobile;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer compress;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer start;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer size;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer version;

    /**
     * The arguments are passed by position, and compress, start, size and version are all Integer.
     * Keeping this order in step with the public constructor is the only thing that stops values
     * landing in the wrong field.
     */
    private GetCategoryRequest(Builder builder) {
        this(builder.categoryCode, builder.categoryFlag, builder.mobile, builder.compress, builder.start, builder.size,
                builder.version);
        setBuilder(builder);
    }

    public GetCategoryRequest(String categoryCode, String categoryFlag, String mobile, Integer compress, Integer start,
            Integer size, Integer version) {
        this.categoryCode = categoryCode;
        this.categoryFlag = categoryFlag;
        this.mobile = mobile;
        this.compress = compress;
        this.start = start;
        this.size = size;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetCategoryRequest)) {
            return false;
        }
        GetCategoryRequest other = (GetCategoryRequest) o;
        // Null-aware comparison of all seven fields through the base helper. It must cover the
        // same fields that hashCode folds.
        return (equals(categoryCode, other.categoryCode)) && (equals(categoryFlag, other.categoryFlag))
                && (equals(mobile, other.mobile)) && (equals(compress, other.compress))
                && (equals(start, other.start)) && (equals(size, other.size))
                && (equals(version, other.version));
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed. With all seven fields null, every step yields 0, so
        // such a message recomputes its hash on each call yet always returns 0.
        int result = hashCode;
        if (result == 0) {
            result = ((categoryCode != null) ? categoryCode.hashCode() : 0);
            result = result * 37 + ((categoryFlag != null) ? categoryFlag.hashCode() : 0);
            result = result * 37 + ((mobile != null) ? mobile.hashCode() : 0);
            result = result * 37 + ((compress != null) ? compress.hashCode() : 0);
            result = result * 37 + ((start != null) ? start.hashCode() : 0);
            result = result * 37 + ((size != null) ? size.hashCode() : 0);
            result = result * 37 + ((version != null) ? version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Builder setters return this for chaining, and build() makes a fresh message from the current
     * values each time it is called.
     */
    public static final class Builder extends Message.Builder<GetCategoryRequest> {

        public String categoryCode;
        public String categoryFlag;
        public String mobile;
        public Integer compress;
        public Integer start;
        public Integer size;
        public Integer version;

        public Builder() {
        }

        /**
         * A null message gives a builder with every field null, like the no-argument constructor.
         */
        public Builder(GetCategoryRequest message) {
            super(message);
            if (message == null) {
                return;
            }
            this.categoryCode = message.categoryCode;
            this.categoryFlag = message.categoryFlag;
            this.mobile = message.mobile;
            this.compress = message.compress;
            this.start = message.start;
            this.size = message.size;
            this.version = message.version;
        }

        @Override
        public GetCategoryRequest build() {
            return new GetCategoryRequest(this);
        }

        public Builder categoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
            return this;
        }

        public Builder categoryFlag(String categoryFlag) {
            this.categoryFlag = categoryFlag;
            return this;
        }

        public Builder compress(Integer compress) {
            this.compress = compress;
            return this;
        }

        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder size(Integer size) {
            this.size = size;
            return this;
        }

        public Builder start(Integer start) {
            this.start = start;
            return this;
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }
    }
}
