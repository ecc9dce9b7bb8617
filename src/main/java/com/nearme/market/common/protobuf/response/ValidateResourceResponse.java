/*
 * Immutable Wire protobuf message reporting the outcome of a resource validation: a product id, an
 * integer result code and a master id. Builder collects the three values, and build() passes them
 * to the private constructor, which also hands the builder to the Message base. equals compares
 * all three fields, and hashCode caches its value in the inherited field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ValidateResourceResponse extends Message {
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_PRODUCTID = 0L;
    /**
     * The zero defaults are only declared here; the constructor stores whatever it is given, so
     * fields that were never set remain null.
     */
    public static final Integer DEFAULT_RESULT = 0;
    public static final Long DEFAULT_MASTERID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long productId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer result;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long masterId;

    private ValidateResourceResponse(Builder builder) {
        this(builder.productId, builder.result, builder.masterId);
        setBuilder(builder);
    }

    public ValidateResourceResponse(Long productId, Integer result, Long masterId) {
        this.productId = productId;
        this.result = result;
        this.masterId = masterId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ValidateResourceResponse)) {
            return false;
        }

        ValidateResourceResponse o = (ValidateResourceResponse) obj;
        return equals(this.productId, o.productId) && equals(this.result, o.result) && equals(this.masterId, o.masterId);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = 0;
            if (this.productId != null) {
                i = this.productId.hashCode();
            }

            // Null fields contribute 0. Example: productId 5, result 1 and masterId null give i =
            // 5, then j = (5*37+1)*37 = 6882, and the final hash is 6882 + 0 = 6882.
            int j = (i * 37 + (this.result != null ? this.result.hashCode() : 0)) * 37;
            int k = this.masterId != null ? this.masterId.hashCode() : 0;
            i = j + k;
            this.hashCode = i;
        }

        return i;
    }

    public static final class Builder extends Message.Builder<ValidateResourceResponse> {
        public Long productId;
        public Integer result;
        public Long masterId;

        public Builder() {
        }


        public Builder(ValidateResourceResponse message) {
            super(message);
            // super(message) has already run before this guard, so a null message leaves every
            // builder field null.
            if (message == null) return;
            this.productId = message.productId;
            this.result = message.result;
            this.masterId = message.masterId;
        }


        @Override

        public ValidateResourceResponse build() {
            return new ValidateResourceResponse(this);
        }

        public Builder masterId(Long masterId) {
            this.masterId = masterId;
            return this;
        }

        public Builder productId(Long productId) {
            this.productId = productId;
            return this;
        }

        /**
         * Each setter stores its value as given, null included, and returns this so calls can be
         * chained before build().
         */
        public Builder result(Integer result) {
            this.result = result;
            return this;
        }
    }
}
