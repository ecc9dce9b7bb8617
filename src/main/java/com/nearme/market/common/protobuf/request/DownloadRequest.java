/*
 * Wire protobuf message with eight optional scalar fields and six repeated numeric fields
 * (productIds 64-bit, the rest 32-bit), plus its Builder. build() passes the builder's values to
 * the public constructor, which stores scalars as given and turns each list into a read-only copy
 * through immutableCopyOf. setBuilder then hands the builder to the base class. The Builder's list
 * setters reject lists holding null elements, and Builder(message) copies lists back out with
 * copyOf so they can be edited. equals and hashCode cover all fourteen fields, and the hash is
 * cached in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DownloadRequest extends Message {

    public static final Integer DEFAULT_USERID = 0;
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_SOURCECODE = "";
    /**
     * Empty-list fallbacks for the repeated fields, kept alongside the scalar defaults. The class
     * itself never applies any of them.
     */
    public static final List<Long> DEFAULT_PRODUCTIDS = Collections.emptyList();
    public static final List<Integer> DEFAULT_POSITIONS = Collections.emptyList();
    public static final String DEFAULT_USERAGENT = "";
    public static final String DEFAULT_USERTOKEN = "";
    public static final Integer DEFAULT_SOURCE = Integer.valueOf(0);
    public static final String DEFAULT_KEYWORD = "";
    public static final Integer DEFAULT_THIRDCATID = Integer.valueOf(0);
    public static final Integer DEFAULT_OS = Integer.valueOf(0);
    public static final List<Integer> DEFAULT_CPDID = Collections.emptyList();
    public static final List<Integer> DEFAULT_POSITIONID = Collections.emptyList();
    public static final List<Integer> DEFAULT_DOWNFROM = Collections.emptyList();
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer userId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String imei;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String sourceCode;
    /**
     * REPEATED marks a list field: each element is encoded under tag 4 and the list keeps element
     * order, which both equals and hashCode depend on.
     */
    @ProtoField(label = Label.REPEATED, tag = 4, type = Datatype.INT64)
    public final List<Long> productIds;
    @ProtoField(label = Label.REPEATED, tag = 5, type = Datatype.INT32)
    public final List<Integer> positions;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String userAgent;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String userToken;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer source;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String keyword;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer thirdCatId;
    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer os;
    @ProtoField(label = Label.REPEATED, tag = 12, type = Datatype.INT32)
    public final List<Integer> cpdId;
    @ProtoField(label = Label.REPEATED, tag = 13, type = Datatype.INT32)
    public final List<Integer> positionId;
    @ProtoField(label = Label.REPEATED, tag = 14, type = Datatype.INT32)
    public final List<Integer> downFrom;

    private DownloadRequest(Builder builder) {
        this(builder.userId, builder.imei, builder.sourceCode, builder.productIds, builder.positions, builder.userAgent, builder.userToken, builder.source, builder.keyword, builder.thirdCatId, builder.os, builder.cpdId, builder.positionId, builder.downFrom);
        setBuilder(builder);
    }

    /**
     * Scalars are stored as given, so nulls stay null. The five lists go through immutableCopyOf,
     * so changing the builder's list after build() does not alter this message.
     */
    public DownloadRequest(Integer userId, String imei, String sourceCode, List<Long> productIds, List<Integer> positions, String userAgent, String userToken, Integer source, String keyword, Integer thirdCatId, Integer os, List<Integer> cpdId, List<Integer> positionId, List<Integer> downFrom) {
        this.userId = userId;
        this.imei = imei;
        this.sourceCode = sourceCode;
        this.productIds = immutableCopyOf(productIds);
        this.positions = immutableCopyOf(positions);
        this.userAgent = userAgent;
        this.userToken = userToken;
        this.source = source;
        this.keyword = keyword;
        this.thirdCatId = thirdCatId;
        this.os = os;
        this.cpdId = immutableCopyOf(cpdId);
        this.positionId = immutableCopyOf(positionId);
        this.downFrom = immutableCopyOf(downFrom);
    }

    public boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof DownloadRequest)) {
            equals = false;
        } else {
            DownloadRequest o = (DownloadRequest) obj;
            // Lists compare with List.equals, so [1, 2] and [2, 1] differ. Every pair of fields
            // must match for the messages to be equal.
            if (!equals(this.userId, o.userId) || !equals(this.imei, o.imei) || !equals(this.sourceCode, o.sourceCode) || !equals(this.productIds, o.productIds) || !equals(this.positions, o.positions) || !equals(this.userAgent, o.userAgent) || !equals(this.userToken, o.userToken) || !equals(this.source, o.source) || !equals(this.keyword, o.keyword) || !equals(this.thirdCatId, o.thirdCatId) || !equals(this.os, o.os) || !equals(this.cpdId, o.cpdId) || !equals(this.positionId, o.positionId) || !equals(this.downFrom, o.downFrom)) {
                equals = false;
            } else {
                equals = true;
            }
        }
        return equals;
    }

    public int hashCode() {
        int result;
        int i = 1;
        int i2 = 0;
        // Caches in the inherited hashCode field, with 0 as the not-computed marker. A combination
        // that happens to hash to 0 is recomputed on every call.
        int i3 = this.hashCode;
        if (i3 == 0) {
            int i4;
            // Applies h = h * 37 + hash(field) in declaration order. A null scalar adds 0, but a
            // null list adds 1, the same value List.hashCode gives an empty list. The temporaries
            // i, i2, i4, i5 and result are reused between steps and carry no separate meaning.
            int result2 = (this.userId != null ? this.userId.hashCode() : 0) * 37;
            int hashCode = (this.imei != null ? this.imei.hashCode() : 0) + result2;
            hashCode = ((this.sourceCode != null ? this.sourceCode.hashCode() : 0) + (hashCode * 37)) * 37;
            // Example: userId 1 with imei and sourceCode null gives h = 1, then 37, then 1369. A
            // null productIds then gives 1369 * 37 + 1 = 50654.
            if (this.productIds != null) {
                result = this.productIds.hashCode();
            } else {
                result = 1;
            }
            int i5 = hashCode + result;
            i4 = (this.positions != null ? this.positions.hashCode() : 1) + (i5 * 37);
            i5 = ((this.userAgent != null ? this.userAgent.hashCode() : 0) + (i4 * 37)) * 37;
            if (this.userToken != null) {
                i2 = this.userToken.hashCode();
            }
            i5 += i2;
            i5 = (i5 * 37) + (this.source != null ? this.source.hashCode() : 0);
            i5 = ((this.keyword != null ? this.keyword.hashCode() : 0) + (i5 * 37)) * 37;
            i5 = (this.thirdCatId != null ? this.thirdCatId.hashCode() : 0) + i5;
            hashCode = ((this.os != null ? this.os.hashCode() : 0) + (i5 * 37)) * 37;
            if (this.cpdId != null) {
                result = this.cpdId.hashCode();
            } else {
                result = 1;
            }
            i4 = result + hashCode;
            if (this.positionId != null) {
                result = this.positionId.hashCode();
            } else {
                result = 1;
            }
            i4 = (i4 * 37) + result;
            if (this.downFrom != null) {
                i = this.downFrom.hashCode();
            }
            // downFrom comes last, so its hash is added without a further multiply. When downFrom
            // is null, the initial value 1 of i is added instead.
            i3 = (i4 * 37) + i;
            this.hashCode = i3;
        }
        return i3;
    }

    /**
     * Holds mutable, unvalidated values until build(). List fields assigned directly skip the
     * null-element check that the setters perform.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DownloadRequest> {
        public List<Integer> cpdId;
        public List<Integer> downFrom;
        public String imei;
        public String keyword;
        public Integer os;
        public List<Integer> positionId;
        public List<Integer> positions;
        public List<Long> productIds;
        public Integer source;
        public String sourceCode;
        public Integer thirdCatId;
        public String userAgent;
        public Integer userId;
        public String userToken;

        public Builder() {
        }

        /**
         * A null message leaves all fields null. Otherwise scalars are copied over, and each list
         * is copied out of the message's read-only list with copyOf so the builder can modify it.
         */
        public Builder(DownloadRequest message) {
            super(message);
            if (message != null) {
                this.userId = message.userId;
                this.imei = message.imei;
                this.sourceCode = message.sourceCode;
                this.productIds = DownloadRequest.copyOf(message.productIds);
                this.positions = DownloadRequest.copyOf(message.positions);
                this.userAgent = message.userAgent;
                this.userToken = message.userToken;
                this.source = message.source;
                this.keyword = message.keyword;
                this.thirdCatId = message.thirdCatId;
                this.os = message.os;
                this.cpdId = DownloadRequest.copyOf(message.cpdId);
                this.positionId = DownloadRequest.copyOf(message.positionId);
                this.downFrom = DownloadRequest.copyOf(message.downFrom);
            }
        }

        public Builder userId(Integer val) {
            this.userId = val;
            return this;
        }

        public Builder imei(String val) {
            this.imei = val;
            return this;
        }

        public Builder sourceCode(String val) {
            this.sourceCode = val;
            return this;
        }

        /**
         * checkForNulls rejects a list that holds a null element by throwing. A bad list therefore
         * fails here rather than later during encoding.
         */
        public Builder productIds(List<Long> val) {
            this.productIds = checkForNulls(val);
            return this;
        }

        public Builder positions(List<Integer> val) {
            this.positions = checkForNulls(val);
            return this;
        }

        public Builder userAgent(String val) {
            this.userAgent = val;
            return this;
        }

        public Builder userToken(String val) {
            this.userToken = val;
            return this;
        }

        public Builder source(Integer val) {
            this.source = val;
            return this;
        }

        public Builder keyword(String val) {
            this.keyword = val;
            return this;
        }

        public Builder thirdCatId(Integer val) {
            this.thirdCatId = val;
            return this;
        }

        public Builder os(Integer val) {
            this.os = val;
            return this;
        }

        /**
         * Applies the same null-element check as productIds. The stored list is the caller's own
         * object, so edits the caller makes before build() show up in the builder.
         */
        public Builder cpdId(List<Integer> val) {
            this.cpdId = checkForNulls(val);
            return this;
        }

        public Builder positionId(List<Integer> val) {
            this.positionId = checkForNulls(val);
            return this;
        }

        public Builder downFrom(List<Integer> val) {
            this.downFrom = checkForNulls(val);
            return this;
        }

        /**
         * No field is required. Each call builds a new message from the builder's current values,
         * so the builder can be reused.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
