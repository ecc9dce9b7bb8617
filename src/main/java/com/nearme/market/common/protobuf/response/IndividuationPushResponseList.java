/*
 * An immutable Wire message that pairs three scalar fields, requestTime, unshowTime and fsUrl,
 * with a repeated list of IndividuationPushResponseItem under tag 4. The public constructor stores
 * the list through Message.immutableCopyOf, while the Builder passes a list through checkForNulls
 * when it is set and through copyOf when the builder is seeded from a message. equals and hashCode
 * cover all four fields, and the hash is cached in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IndividuationPushResponseList extends Message {

    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_REQUESTTIME = Integer.valueOf(0);
    public static final Integer DEFAULT_UNSHOWTIME = Integer.valueOf(0);
    public static final String DEFAULT_FSURL = "";
    public static final List<IndividuationPushResponseItem> DEFAULT_PRODUCT = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer requestTime;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer unshowTime;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String fsUrl;

    /**
     * Repeated field of nested messages, so List.equals and List.hashCode compare and hash its
     * elements with IndividuationPushResponseItem's own equals and hashCode.
     */
    @ProtoField(tag = 4, messageType = IndividuationPushResponseItem.class, label = Label.REPEATED)
    public final List<IndividuationPushResponseItem> product;

    private IndividuationPushResponseList(Builder builder) {
        this(builder.requestTime, builder.unshowTime, builder.fsUrl, builder.product);
        setBuilder(builder);
    }

    public IndividuationPushResponseList(Integer requestTime, Integer unshowTime, String fsUrl, List<IndividuationPushResponseItem> product) {
        this.requestTime = requestTime;
        this.unshowTime = unshowTime;
        this.fsUrl = fsUrl;
        // Unlike the three scalar fields, the list goes through immutableCopyOf instead of being
        // stored as given.
        this.product = Message.immutableCopyOf(product);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IndividuationPushResponseList)) {
            return false;
        }
        IndividuationPushResponseList o = (IndividuationPushResponseList) other;
        // List equality is element by element and in order, so the same items in a different order
        // make two messages unequal.
        if (equals(this.requestTime, o.requestTime)
                && equals(this.unshowTime, o.unshowTime)
                && equals(this.fsUrl, o.fsUrl)
                && equals(this.product, o.product)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i;
        int i2 = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        if (this.requestTime != null) {
            i = this.requestTime.hashCode();
        } else {
            i = 0;
        }
        int hashCode = i * 37;
        if (this.unshowTime != null) {
            i = this.unshowTime.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.fsUrl != null) {
            i2 = this.fsUrl.hashCode();
        }
        // Worked example: requestTime 1, unshowTime 2 and fsUrl null give 1*37 = 37, then
        // (37+2)*37 = 1443, then (1443+0)*37 = 53391. An empty product list hashes to 1, giving
        // 53392, the same as a null list.
        result = (i + i2) * 37;
        // a null repeated field contributes 1
        if (this.product != null) {
            i = this.product.hashCode();
        } else {
            i = 1;
        }
        result = result + i;
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<IndividuationPushResponseList> {
        public List<IndividuationPushResponseItem> product;
        public String fsUrl;
        public Integer unshowTime;
        public Integer requestTime;

        public Builder() {
        }

        /**
         * product goes through copyOf, while the other three values are assigned directly; a null
         * message leaves all four fields null.
         */
        public Builder(IndividuationPushResponseList message) {
            super(message);
            if (message != null) {
                this.requestTime = message.requestTime;
                this.unshowTime = message.unshowTime;
                this.fsUrl = message.fsUrl;
                this.product = copyOf(message.product);
            }
        }

        public Builder requestTime(Integer requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder unshowTime(Integer unshowTime) {
            this.unshowTime = unshowTime;
            return this;
        }

        public Builder fsUrl(String fsUrl) {
            this.fsUrl = fsUrl;
            return this;
        }

        /**
         * Unlike the other setters, this stores the result of checkForNulls rather than the
         * argument itself.
         */
        public Builder product(List<IndividuationPushResponseItem> product) {
            this.product = checkForNulls(product);
            return this;
        }

        @Override
        public IndividuationPushResponseList build() {
            // Each call builds a new message through the private constructor, which also hands the
            // builder to setBuilder.
            return new IndividuationPushResponseList(this);
        }
    }
}
