/*
 * Describes one item as an immutable Wire message of ten optional fields under tags 1 to 10:
 * strings, a 64-bit time, 32-bit integers and a double price. ApList uses it as the element type
 * of its repeated field. Values are gathered in the nested Builder, whose build() goes through the
 * private constructor so the builder reaches the base class. The public ten-argument constructor
 * can also be called directly. equals and hashCode cover every field in declaration order.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApItem extends Message {
    private static final long serialVersionUID = 0L;
    /**
     * These constants are values to fall back on only; nothing in this class puts them in place of
     * a null field, so an absent price reads as null, not 0.0.
     */
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_ID = "";
    public static final Long DEFAULT_TIME = 0L;
    public static final Integer DEFAULT_RANK = 0;
    public static final String DEFAULT_AUTHOR = "";
    public static final Integer DEFAULT_PAYFLAG = 0;
    public static final Integer DEFAULT_ISFREE = 0;
    public static final Double DEFAULT_PRICE = 0.0;
    public static final String DEFAULT_SCREENSHORT1 = "";
    public static final String DEFAULT_SCREENSHORT2 = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String url;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String id;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long time;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer rank;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String author;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer payFlag;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer isFree;
    @ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
    public final Double price;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String screenShort1;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String screenShort2;
    private ApItem(Builder b) {
        // The argument order must match the public constructor's parameters exactly. Five
        // parameters are Strings and three are Integers, so swapping two of them still compiles.
        this(b.url, b.id, b.time, b.rank, b.author, b.payFlag, b.isFree, b.price, b.screenShort1, b.screenShort2);
        // setBuilder runs last, after the delegated constructor has assigned every field.
        setBuilder(b);
    }
    public ApItem(String url, String id, Long time, Integer rank, String author, Integer payFlag, Integer isFree, Double price, String screenShort1, String screenShort2) {
        this.url = url;
        this.id = id;
        this.time = time;
        this.rank = rank;
        this.author = author;
        this.payFlag = payFlag;
        this.isFree = isFree;
        this.price = price;
        this.screenShort1 = screenShort1;
        this.screenShort2 = screenShort2;
    }
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ApItem)) return false;
        ApItem o2 = (ApItem)o;
        // Fields are compared in declaration order and the chain stops at the first mismatch; a
        // null field matches only another null.
        return equals(this.url, o2.url)
            && equals(this.id, o2.id)
            && equals(this.time, o2.time)
            && equals(this.rank, o2.rank)
            && equals(this.author, o2.author)
            && equals(this.payFlag, o2.payFlag)
            && equals(this.isFree, o2.isFree)
            && equals(this.price, o2.price)
            && equals(this.screenShort1, o2.screenShort1)
            && equals(this.screenShort2, o2.screenShort2);
    }
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null adding 0 and
            // int overflow wrapping silently. With only rank set to 2 and isFree set to 1, the
            // value is 2 after rank, 74 after author and 2738 after payFlag. After isFree it is
            // 2738*37+1 = 101307, then price, screenShort1 and screenShort2 each multiply by 37
            // again.
            result = (url != null) ? url.hashCode() : 0;
            result = result * 37 + ((id != null) ? id.hashCode() : 0);
            result = result * 37 + ((time != null) ? time.hashCode() : 0);
            result = result * 37 + ((rank != null) ? rank.hashCode() : 0);
            result = result * 37 + ((author != null) ? author.hashCode() : 0);
            result = result * 37 + ((payFlag != null) ? payFlag.hashCode() : 0);
            result = result * 37 + ((isFree != null) ? isFree.hashCode() : 0);
            result = result * 37 + ((price != null) ? price.hashCode() : 0);
            result = result * 37 + ((screenShort1 != null) ? screenShort1.hashCode() : 0);
            result = result * 37 + ((screenShort2 != null) ? screenShort2.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    public static final class Builder extends Message.Builder<ApItem> {
        public String url;
        public String id;
        public Long time;
        public Integer rank;
        public String author;
        public Integer payFlag;
        public Integer isFree;
        public Double price;
        public String screenShort1;
        public String screenShort2;
        public Builder() {
            super();
        }
        public Builder(ApItem o) {
            // Java requires super(o) first; the field copying that follows happens only for a
            // non-null source.
            super(o);
            if (o != null) {
                url = o.url;
                id = o.id;
                time = o.time;
                rank = o.rank;
                author = o.author;
                payFlag = o.payFlag;
                isFree = o.isFree;
                price = o.price;
                screenShort1 = o.screenShort1;
                screenShort2 = o.screenShort2;
            }
        }
        /**
         * Each setter returns this so calls can be chained, as in new
         * Builder().id(x).price(p).build(); passing null clears the field.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }
        public Builder id(String id) {
            this.id = id;
            return this;
        }
        public Builder time(Long time) {
            this.time = time;
            return this;
        }
        public Builder rank(Integer rank) {
            this.rank = rank;
            return this;
        }
        public Builder author(String author) {
            this.author = author;
            return this;
        }
        public Builder payFlag(Integer payFlag) {
            this.payFlag = payFlag;
            return this;
        }
        public Builder isFree(Integer isFree) {
            this.isFree = isFree;
            return this;
        }
        public Builder price(Double price) {
            this.price = price;
            return this;
        }
        public Builder screenShort1(String screenShort1) {
            this.screenShort1 = screenShort1;
            return this;
        }
        public Builder screenShort2(String screenShort2) {
            this.screenShort2 = screenShort2;
            return this;
        }
        /**
         * Each call makes a new ApItem from the builder's current values, so one builder can yield
         * several messages.
         */
        public ApItem build() {
            return new ApItem(this);
        }
    }
}
