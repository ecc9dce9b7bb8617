/*
 * Defines an immutable Wire protobuf message with seven optional fields, tags 1 to 7, five INT32
 * values held as Integer and two strings, along with a Builder that collects values and builds the
 * message through its private constructor. equals and hashCode cover all seven fields in tag
 * order, and the hash is cached in the inherited hashCode field once it comes out non-zero.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ListCollectionRequest
extends Message {
    public static final String DEFAULT_MOBILENAME = "";
    public static final String DEFAULT_USERTOKEN = "";
    /**
     * Zero defaults for the Integer fields; the class never substitutes them, so unset fields stay
     * null.
     */
    public static final Integer DEFAULT_USERID = 0;
    public static final Integer DEFAULT_OS = 0;
    public static final Integer DEFAULT_STARTPOSITION = 0;
    public static final Integer DEFAULT_SIZE = 0;
    public static final Integer DEFAULT_THEMEVERSION = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Wire encodes each value under its tag number, so tags must stay stable for encoded data to
     * decode on the other side; a null field is left out.
     */
    @ProtoField(tag=1, type=Message.Datatype.INT32)
    public final Integer userId;
    @ProtoField(tag=2, type=Message.Datatype.INT32)
    public final Integer os;
    @ProtoField(tag=3, type=Message.Datatype.INT32)
    public final Integer startPosition;
    @ProtoField(tag=4, type=Message.Datatype.INT32)
    public final Integer size;
    @ProtoField(tag=5, type=Message.Datatype.INT32)
    public final Integer themeVersion;
    @ProtoField(tag=6, type=Message.Datatype.STRING)
    public final String mobileName;
    @ProtoField(tag=7, type=Message.Datatype.STRING)
    public final String userToken;

    /**
     * Arguments follow tag order and are stored unchecked; five adjacent Integer parameters make
     * swapped arguments easy to miss, which the named Builder setters avoid.
     */
    public ListCollectionRequest(Integer userId, Integer os, Integer startPosition, Integer size, Integer themeVersion, String mobileName, String userToken) {
        this.userId = userId;
        this.os = os;
        this.startPosition = startPosition;
        this.size = size;
        this.themeVersion = themeVersion;
        this.mobileName = mobileName;
        this.userToken = userToken;
    }

    private ListCollectionRequest(Builder builder) {
        this(builder.userId, builder.os, builder.startPosition, builder.size, builder.themeVersion, builder.mobileName, builder.userToken);
        this.setBuilder(builder);
    }

    public boolean equals(Object object) {
        // True only for another ListCollectionRequest whose seven fields all match pairwise in tag
        // order; evaluation stops at the first mismatch, and a null argument fails the instanceof
        // test and gives false.
        boolean equal = object == this ? true : (!(object instanceof ListCollectionRequest) ? false : (this.equals(this.userId, ((ListCollectionRequest)(object = (ListCollectionRequest)object)).userId) ? (this.equals(this.os, ((ListCollectionRequest)object).os) ? (this.equals(this.startPosition, ((ListCollectionRequest)object).startPosition) ? (this.equals(this.size, ((ListCollectionRequest)object).size) ? (this.equals(this.themeVersion, ((ListCollectionRequest)object).themeVersion) ? (this.equals(this.mobileName, ((ListCollectionRequest)object).mobileName) ? (this.equals(this.userToken, ((ListCollectionRequest)object).userToken) ? true : false) : false) : false) : false) : false) : false) : false));
        return equal;
    }

    /**
     * Computes (((h1*37 + h2)*37 ... )*37 + h7 with 0 for each null field. For example, with only
     * size set to 2 (tag 4), the steps give 0, 0, 0, 74, 2738, 101306, and the result is
     * 2*37*37*37 = 101306.
     */
    public int hashCode() {
        int lastHash = 0;
        int prefix;
        // Computed once and cached in Message.hashCode
        int hash = this.hashCode;
        // Zero means not yet cached, so a message whose hash works out to 0, such as an all-null
        // one, is recomputed on every call.
        if (hash != 0) {
            return hash;
        }
        hash = this.userId != null ? this.userId.hashCode() : 0;
        hash = (hash + 0) * 37;
        int nextHash = this.os != null ? this.os.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.startPosition != null ? this.startPosition.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.size != null ? this.size.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        hash = this.themeVersion != null ? this.themeVersion.hashCode() : 0;
        hash = (nextHash + hash) * 37;
        nextHash = this.mobileName != null ? this.mobileName.hashCode() : 0;
        nextHash = (hash + nextHash) * 37;
        // userToken is added last without the multiply by 37; lastHash stays 0 when it is null, so
        // nothing is added.
        if (this.userToken != null) {
            hash = lastHash = this.userToken.hashCode();
            prefix = nextHash;
        } else {
            prefix = nextHash;
            hash = lastHash;
        }
        this.hashCode = hash = prefix + hash;
        return hash;
    }

    /**
     * Mutable and reusable: setters return this for chaining, and each build() copies the current
     * values into a new message.
     */
    public static final class Builder
    extends Message.Builder<ListCollectionRequest> {
        public String mobileName;
        public Integer os;
        public Integer size;
        public Integer startPosition;
        public Integer themeVersion;
        public Integer userId;
        public String userToken;

        public Builder() {
        }

        /**
         * Copies every field from an existing message for editing; a null message leaves all
         * fields null.
         */
        public Builder(ListCollectionRequest listCollectionRequest) {
            super(listCollectionRequest);
            if (listCollectionRequest != null) {
                this.userId = listCollectionRequest.userId;
                this.os = listCollectionRequest.os;
                this.startPosition = listCollectionRequest.startPosition;
                this.size = listCollectionRequest.size;
                this.themeVersion = listCollectionRequest.themeVersion;
                this.mobileName = listCollectionRequest.mobileName;
                this.userToken = listCollectionRequest.userToken;
            }
        }

        public ListCollectionRequest build() {
            return new ListCollectionRequest(this);
        }

        public Builder mobileName(String mobileName) {
            this.mobileName = mobileName;
            return this;
        }

        public Builder os(Integer os) {
            this.os = os;
            return this;
        }

        public Builder size(Integer size) {
            this.size = size;
            return this;
        }

        public Builder startPosition(Integer startPosition) {
            this.startPosition = startPosition;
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
