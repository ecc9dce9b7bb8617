/*
 * An immutable Wire message with five optional fields, tags 1 to 5: bizCode and bizType as
 * strings, originalPrice and salePrice as int32, and description as a string. It follows the same
 * pattern as the other messages: a Builder whose build() goes through a private constructor that
 * calls setBuilder, a field-by-field equals, and a 37-based hash cached in the inherited hashCode
 * field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InfoItem extends Message {
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_BIZCODE = "";
    public static final String DEFAULT_BIZTYPE = "";
    /**
     * The Integer defaults rely on autoboxing 0, which goes through Integer.valueOf and yields the
     * same cached Integer as the explicit calls in the other messages.
     */
    public static final Integer DEFAULT_ORIGINALPRICE = 0;
    public static final Integer DEFAULT_SALEPRICE = 0;
    public static final String DEFAULT_DESCRIPTION = "";
    @ProtoField(
            tag = 1,
            type = Datatype.STRING
    )
    public final String bizCode;
    @ProtoField(
            tag = 2,
            type = Datatype.STRING
    )
    public final String bizType;
    @ProtoField(
            tag = 3,
            type = Datatype.INT32
    )
    public final Integer originalPrice;
    @ProtoField(
            tag = 4,
            type = Datatype.INT32
    )
    public final Integer salePrice;
    @ProtoField(
            tag = 5,
            type = Datatype.STRING
    )
    public final String description;

    /**
     * Java requires this(...) to be the first statement, so setBuilder runs only after the five
     * fields are set.
     */
    private InfoItem(InfoItem.Builder builder) {
        this(builder.bizCode, builder.bizType, builder.originalPrice, builder.salePrice, builder.description);
        this.setBuilder(builder);
    }

    /**
     * Stores each argument as given, with no defaulting, so null stays null.
     */
    public InfoItem(String bizCode, String bizType, Integer originalPrice, Integer salePrice, String description) {
        this.bizCode = bizCode;
        this.bizType = bizType;
        this.originalPrice = originalPrice;
        this.salePrice = salePrice;
        this.description = description;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof InfoItem)) {
            return false;
        } else {
            InfoItem o = (InfoItem)other;
            // Compares in tag order and stops at the first unequal field; both sides are
            // null-tolerant through the inherited helper.
            return this.equals(this.bizCode, o.bizCode) && this.equals(this.bizType, o.bizType) && this.equals(this.originalPrice, o.originalPrice) && this.equals(this.salePrice, o.salePrice) && this.equals(this.description, o.description);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // A computed hash of 0, as when all five fields are null, looks the same as an empty
        // cache, so it is recomputed on every call.
        if (result == 0) {
            // Example: bizCode and bizType null, originalPrice 1, salePrice 2 and description null
            // give 0, then 0, then (0+1)*37 = 37, then (37+2)*37 = 1443, and adding 0 for
            // description leaves 1443.
            int hashCode = (this.bizCode != null ? this.bizCode.hashCode() : 0) * 37;
            hashCode = (hashCode + (this.bizType != null ? this.bizType.hashCode() : 0)) * 37;
            hashCode = (hashCode + (this.originalPrice != null ? this.originalPrice.hashCode() : 0)) * 37;
            hashCode = (hashCode + (this.salePrice != null ? this.salePrice.hashCode() : 0)) * 37;
            result = hashCode + (this.description != null ? this.description.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<InfoItem> {
        public String bizCode;
        public String bizType;
        public Integer originalPrice;
        public Integer salePrice;
        public String description;

        public Builder() {
        }

        /**
         * Copies the five fields from message after passing it to super; a null message yields a
         * builder whose fields are all null.
         */
        public Builder(InfoItem message) {
            super(message);
            if (message != null) {
                this.bizCode = message.bizCode;
                this.bizType = message.bizType;
                this.originalPrice = message.originalPrice;
                this.salePrice = message.salePrice;
                this.description = message.description;
            }

        }

        /**
         * Each setter stores the value unchecked and returns the builder for chaining.
         */
        public InfoItem.Builder bizCode(String bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        public InfoItem.Builder bizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public InfoItem.Builder originalPrice(Integer originalPrice) {
            this.originalPrice = originalPrice;
            return this;
        }

        public InfoItem.Builder salePrice(Integer salePrice) {
            this.salePrice = salePrice;
            return this;
        }

        public InfoItem.Builder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public InfoItem build() {
            return new InfoItem(this);
        }
    }
}
