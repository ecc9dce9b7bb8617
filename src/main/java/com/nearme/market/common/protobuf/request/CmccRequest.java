/*
 * Wire protobuf message that holds fourteen optional scalar fields, together with its mutable
 * Builder. Callers fill a Builder through its chained setters and call build(), which passes every
 * builder field to the public constructor and then hands the builder to the base class via
 * setBuilder. equals compares all fourteen fields in pairs. hashCode combines the same fields in
 * declaration order and caches the result in the inherited hashCode field. Unset fields stay null
 * in the message, because nothing in this class applies the DEFAULT_ constants.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CmccRequest extends Message {

    /**
     * Fallback values for each field when it is absent. This class never substitutes them, so a
     * reader must apply them itself, for example treating a null pageNumber as 0.
     */
    public static final Integer DEFAULT_PAGENUMBER = 0;
    public static final Integer DEFAULT_NUMBERPERPAGE = 0;
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_NET = "";
    public static final String DEFAULT_MUSICID = "";
    public static final String DEFAULT_RECEIVEMDN = "";
    public static final String DEFAULT_VALIDCODE = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_BIZCODE = "";
    public static final Integer DEFAULT_USERID = 0;
    public static final String DEFAULT_USERTOKEN = "";
    public static final String DEFAULT_SOURCECODE = "";
    public static final String DEFAULT_MOBILE = "";
    public static final Integer DEFAULT_PRICE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Each tag number is the field's identity in the encoded bytes. Renumbering or reusing a tag
     * makes data written before the change decode into the wrong field, and the declared INT32 or
     * STRING type must also stay as it is.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer pageNumber;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer numberPerPage;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String imsi;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String net;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String musicId;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String receivemdn;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String validCode;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String bizType;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String bizCode;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer userId;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String userToken;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String sourceCode;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String mobile;
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer price;

    /**
     * Called only from Builder.build(). setBuilder lets the Message base take what the builder
     * holds beyond the declared fields, such as unknown fields read during decoding.
     */
    private CmccRequest(Builder builder) {
        this(builder.pageNumber, builder.numberPerPage, builder.imsi, builder.net, builder.musicId, builder.receivemdn, builder.validCode, builder.bizType, builder.bizCode, builder.userId, builder.userToken, builder.sourceCode, builder.mobile, builder.price);
        setBuilder(builder);
    }

    /**
     * Stores each argument as given, with no defaulting or validation, so a null argument stays
     * null and marks that field as unset.
     */
    public CmccRequest(Integer pageNumber, Integer numberPerPage, String imsi, String net, String musicId, String receivemdn, String validCode, String bizType, String bizCode, Integer userId, String userToken, String sourceCode, String mobile, Integer price) {
        this.pageNumber = pageNumber;
        this.numberPerPage = numberPerPage;
        this.imsi = imsi;
        this.net = net;
        this.musicId = musicId;
        this.receivemdn = receivemdn;
        this.validCode = validCode;
        this.bizType = bizType;
        this.bizCode = bizCode;
        this.userId = userId;
        this.userToken = userToken;
        this.sourceCode = sourceCode;
        this.mobile = mobile;
        this.price = price;
    }

    public boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof CmccRequest)) {
            equals = false;
        } else {
            CmccRequest o = (CmccRequest) obj;
            // Uses the inherited null-aware equals helper field by field and stops at the first
            // mismatch. Two messages that both hold null in a field count as equal for that field.
            if (!equals(this.pageNumber, o.pageNumber) || !equals(this.numberPerPage, o.numberPerPage) || !equals(this.imsi, o.imsi) || !equals(this.net, o.net) || !equals(this.musicId, o.musicId) || !equals(this.receivemdn, o.receivemdn) || !equals(this.validCode, o.validCode) || !equals(this.bizType, o.bizType) || !equals(this.bizCode, o.bizCode) || !equals(this.userId, o.userId) || !equals(this.userToken, o.userToken) || !equals(this.sourceCode, o.sourceCode) || !equals(this.mobile, o.mobile) || !equals(this.price, o.price)) {
                equals = false;
            } else {
                equals = true;
            }
        }
        return equals;
    }

    public int hashCode() {
        int i = 0;
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. A
        // message whose fields combine to 0, such as one with every field null, recomputes on each
        // call but still returns 0.
        int i2 = this.hashCode;
        if (i2 == 0) {
            // Each step computes h = h * 37 + hash(field) in declaration order, and a null field
            // adds 0. For example, pageNumber 1 and numberPerPage 2 give 1 * 37 + 2 = 39 after two
            // fields. Each later field multiplies by 37 again, and int overflow simply wraps.
            int result = (this.pageNumber != null ? this.pageNumber.hashCode() : 0) * 37;
            int hashCode = (this.numberPerPage != null ? this.numberPerPage.hashCode() : 0) + result;
            hashCode = ((this.imsi != null ? this.imsi.hashCode() : 0) + (hashCode * 37)) * 37;
            hashCode = (this.net != null ? this.net.hashCode() : 0) + hashCode;
            hashCode = ((this.musicId != null ? this.musicId.hashCode() : 0) + (hashCode * 37)) * 37;
            hashCode = (this.receivemdn != null ? this.receivemdn.hashCode() : 0) + hashCode;
            hashCode = ((this.validCode != null ? this.validCode.hashCode() : 0) + (hashCode * 37)) * 37;
            hashCode = (this.bizType != null ? this.bizType.hashCode() : 0) + hashCode;
            hashCode = ((this.bizCode != null ? this.bizCode.hashCode() : 0) + (hashCode * 37)) * 37;
            hashCode = (this.userId != null ? this.userId.hashCode() : 0) + hashCode;
            hashCode = ((this.userToken != null ? this.userToken.hashCode() : 0) + (hashCode * 37)) * 37;
            hashCode = (this.sourceCode != null ? this.sourceCode.hashCode() : 0) + hashCode;
            hashCode = ((this.mobile != null ? this.mobile.hashCode() : 0) + (hashCode * 37)) * 37;
            if (this.price != null) {
                i = this.price.hashCode();
            }
            i2 = hashCode + i;
            this.hashCode = i2;
        }
        return i2;
    }

    /**
     * Holds mutable values until build(). Its public fields can be assigned directly or through
     * the chained setters. Each build() call produces a new message from the current values, so
     * one builder can be reused.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<CmccRequest> {
        public String bizCode;
        public String bizType;
        public String imsi;
        public String mobile;
        public String musicId;
        public String net;
        public Integer numberPerPage;
        public Integer pageNumber;
        public Integer price;
        public String receivemdn;
        public String sourceCode;
        public Integer userId;
        public String userToken;
        public String validCode;

        public Builder() {
        }

        /**
         * A null message leaves every field null, the same state as the no-arg constructor.
         * Otherwise all fourteen fields are copied, so a caller can change one field and rebuild
         * the rest unchanged.
         */
        public Builder(CmccRequest message) {
            super(message);
            if (message != null) {
                this.pageNumber = message.pageNumber;
                this.numberPerPage = message.numberPerPage;
                this.imsi = message.imsi;
                this.net = message.net;
                this.musicId = message.musicId;
                this.receivemdn = message.receivemdn;
                this.validCode = message.validCode;
                this.bizType = message.bizType;
                this.bizCode = message.bizCode;
                this.userId = message.userId;
                this.userToken = message.userToken;
                this.sourceCode = message.sourceCode;
                this.mobile = message.mobile;
                this.price = message.price;
            }
        }

        public Builder pageNumber(Integer val) {
            this.pageNumber = val;
            return this;
        }

        public Builder numberPerPage(Integer val) {
            this.numberPerPage = val;
            return this;
        }

        public Builder imsi(String val) {
            this.imsi = val;
            return this;
        }

        public Builder net(String val) {
            this.net = val;
            return this;
        }

        public Builder musicId(String val) {
            this.musicId = val;
            return this;
        }

        public Builder receivemdn(String val) {
            this.receivemdn = val;
            return this;
        }

        public Builder validCode(String val) {
            this.validCode = val;
            return this;
        }

        public Builder bizType(String val) {
            this.bizType = val;
            return this;
        }

        public Builder bizCode(String val) {
            this.bizCode = val;
            return this;
        }

        public Builder userId(Integer val) {
            this.userId = val;
            return this;
        }

        public Builder userToken(String val) {
            this.userToken = val;
            return this;
        }

        public Builder sourceCode(String val) {
            this.sourceCode = val;
            return this;
        }

        public Builder mobile(String val) {
            this.mobile = val;
            return this;
        }

        public Builder price(Integer val) {
            this.price = val;
            return this;
        }

        /**
         * No field is required, so this never fails for missing values. An empty builder yields a
         * message with every field null.
         */
        public CmccRequest build() {
            return new CmccRequest(this);
        }
    }
}
