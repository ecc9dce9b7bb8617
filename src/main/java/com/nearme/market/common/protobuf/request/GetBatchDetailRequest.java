/*
 * Holds an immutable protobuf request, encoded with the Square Wire runtime, with three repeated
 * fields (product ids, source codes and positions) and eleven optional scalar fields such as user
 * id, imei, token, os values and flags. Callers set the public fields of the nested Builder
 * through chained setters. build() then passes the builder to the private constructor, which
 * forwards every value to the public constructor, where the three lists are wrapped with
 * immutableCopyOf. Fields left unset stay null, because the DEFAULT_ constants are not applied
 * anywhere in this class. equals and hashCode cover the same fourteen fields, and hashCode caches
 * its result in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GetBatchDetailRequest extends Message {

    /**
     * Declared defaults for each proto field. No code in this class substitutes them for a null
     * field, so anyone reading an unset field gets null unless they fall back to these constants
     * themselves.
     */
    public static final Integer DEFAULT_USERID = 0;
    public static final List<Long> DEFAULT_PRODUCTID = Collections.emptyList();
    public static final String DEFAULT_IMEI = "";
    public static final List<String> DEFAULT_SOURCECODE = Collections.emptyList();
    public static final List<Integer> DEFAULT_POSITION = Collections.emptyList();
    public static final Integer DEFAULT_COMPRESS = 0;
    public static final Integer DEFAULT_RESTYPE = 0;
    public static final Integer DEFAULT_OS = 0;
    public static final Integer DEFAULT_THEMEOS = 0;
    public static final String DEFAULT_MOBILE = "";
    public static final String DEFAULT_USERTOKEN = "";
    public static final Integer DEFAULT_SOURCE = 0;
    public static final Integer DEFAULT_SMALLPIC = 0;
    public static final Integer DEFAULT_FROM = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers and datatypes fix the protobuf wire encoding. Changing or reusing a tag makes
     * this message unreadable to peers built against the old numbering.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer userId;
    /**
     * A REPEATED field maps to a list and is encoded as one entry per element under the same tag.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64, label = Message.Label.REPEATED)
    public final List<Long> productId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String imei;
    @ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> sourceCode;
    @ProtoField(tag = 5, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> position;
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
     * Used only by Builder.build(). The arguments are passed by position, and many of them are
     * Integer, so this order must match the public constructor's parameters exactly. A swap would
     * still compile but would store values in the wrong fields.
     */
    private GetBatchDetailRequest(Builder builder) {
        this(builder.userId, builder.productId, builder.imei, builder.sourceCode, builder.position, builder.compress,
                builder.resType, builder.os, builder.themeOs, builder.mobile, builder.userToken, builder.source,
                builder.smallPic, builder.from);
        // Runs after the delegating constructor, because Java requires this(...) to come first,
        // and hands the builder to the Message base class.
        setBuilder(builder);
    }

    /**
     * Lets callers create a message without a Builder. Scalar and String arguments are stored as
     * given, null included.
     */
    public GetBatchDetailRequest(Integer userId, List<Long> productId, String imei, List<String> sourceCode,
            List<Integer> position, Integer compress, Integer resType, Integer os, Integer themeOs, String mobile,
            String userToken, Integer source, Integer smallPic, Integer from) {
        this.userId = userId;
        // Only the list fields pass through immutableCopyOf. The other arguments are immutable
        // boxed values or Strings and are stored as they are.
        this.productId = immutableCopyOf(productId);
        this.imei = imei;
        this.sourceCode = immutableCopyOf(sourceCode);
        this.position = immutableCopyOf(position);
        this.compress = compress;
        this.resType = resType;
        this.os = os;
        this.themeOs = themeOs;
        this.mobile = mobile;
        this.userToken = userToken;
        this.source = source;
        this.smallPic = smallPic;
        this.from = from;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut first. The instanceof test that follows also rejects null, since
        // instanceof is false for null.
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetBatchDetailRequest)) {
            return false;
        }
        GetBatchDetailRequest other = (GetBatchDetailRequest) o;
        // Compares all fourteen fields with the base class's two-argument equals helper. This must
        // stay the same field set that hashCode folds, so that equal messages always hash alike.
        return (equals(userId, other.userId)) && (equals(productId, other.productId))
                && (equals(imei, other.imei)) && (equals(sourceCode, other.sourceCode))
                && (equals(position, other.position)) && (equals(compress, other.compress))
                && (equals(resType, other.resType)) && (equals(os, other.os))
                && (equals(themeOs, other.themeOs)) && (equals(mobile, other.mobile))
                && (equals(userToken, other.userToken)) && (equals(source, other.source))
                && (equals(smallPic, other.smallPic)) && (equals(from, other.from));
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field serves as a cache, with 0 meaning not yet computed. A
        // message whose hash really is 0 is therefore recomputed on every call, though it still
        // returns the same value.
        int result = hashCode;
        if (result == 0) {
            // Folds the fields in declaration order with multiplier 37, letting int arithmetic
            // wrap. A null list adds 1 and a null scalar adds 0. With every field null the value
            // runs 0, then 0*37+1=1 for productId, 37 for imei, 1370 for sourceCode and 50691 for
            // position; each later null only multiplies by 37.
            result = ((userId != null) ? userId.hashCode() : 0);
            result = result * 37 + ((productId != null) ? productId.hashCode() : 1);
            result = result * 37 + ((imei != null) ? imei.hashCode() : 0);
            result = result * 37 + ((sourceCode != null) ? sourceCode.hashCode() : 1);
            result = result * 37 + ((position != null) ? position.hashCode() : 1);
            result = result * 37 + ((compress != null) ? compress.hashCode() : 0);
            result = result * 37 + ((resType != null) ? resType.hashCode() : 0);
            result = result * 37 + ((os != null) ? os.hashCode() : 0);
            result = result * 37 + ((themeOs != null) ? themeOs.hashCode() : 0);
            result = result * 37 + ((mobile != null) ? mobile.hashCode() : 0);
            result = result * 37 + ((userToken != null) ? userToken.hashCode() : 0);
            result = result * 37 + ((source != null) ? source.hashCode() : 0);
            result = result * 37 + ((smallPic != null) ? smallPic.hashCode() : 0);
            result = result * 37 + ((from != null) ? from.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart with public fields, whose setters return this for chaining. build() can
     * be called again and again, and each call makes a new message from the current field values.
     */
    public static final class Builder extends Message.Builder<GetBatchDetailRequest> {

        public Integer userId;
        public List<Long> productId;
        public String imei;
        public List<String> sourceCode;
        public List<Integer> position;
        public Integer compress;
        public Integer resType;
        public Integer os;
        public Integer themeOs;
        public String mobile;
        public String userToken;
        public Integer source;
        public Integer smallPic;
        public Integer from;

        public Builder() {
        }

        /**
         * Starts from an existing message. A null message leaves every field null, as the
         * no-argument constructor does.
         */
        public Builder(GetBatchDetailRequest message) {
            super(message);
            if (message == null) {
                return;
            }
            this.userId = message.userId;
            // The three lists go through the base builder's copyOf, while the scalar and String
            // fields are assigned directly.
            this.productId = copyOf(message.productId);
            this.imei = message.imei;
            this.sourceCode = copyOf(message.sourceCode);
            this.position = copyOf(message.position);
            this.compress = message.compress;
            this.resType = message.resType;
            this.os = message.os;
            this.themeOs = message.themeOs;
            this.mobile = message.mobile;
            this.userToken = message.userToken;
            this.source = message.source;
            this.smallPic = message.smallPic;
            this.from = message.from;
        }

        @Override
        public GetBatchDetailRequest build() {
            return new GetBatchDetailRequest(this);
        }

        public Builder compress(Integer compress) {
            this.compress = compress;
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

        public Builder position(List<Integer> position) {
            // Each list setter stores the result of checkForNulls rather than the raw argument.
            // The scalar setters have no such step.
            this.position = checkForNulls(position);
            return this;
        }

        public Builder productId(List<Long> productId) {
            this.productId = checkForNulls(productId);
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

        public Builder sourceCode(List<String> sourceCode) {
            this.sourceCode = checkForNulls(sourceCode);
            return this;
        }

        public Builder themeOs(Integer themeOs) {
            this.themeOs = themeOs;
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
