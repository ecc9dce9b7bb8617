/*
 * Holds one immutable message of three string fields and one 32-bit integer, which the Wire
 * library serializes under tags 1 to 4. Instances come from the public four-argument constructor
 * or from a filled Builder whose build() goes through the private constructor, so the builder is
 * handed to the base class. Equality and hashing cover all four fields, and the hash is cached
 * after its first use.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 分类
 * 
 */
public final class ApCategoryItem extends Message {
    private static final long serialVersionUID = 0L;
    /**
     * The constructors never assign the DEFAULT_ constants, so a field left unset stays null and
     * readers must apply the default themselves.
     */
    public static final String DEFAULT_IC = "";
    public static final String DEFAULT_CID = "";
    public static final String DEFAULT_NM = "";
    public static final Integer DEFAULT_FROM = 0;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String ic;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String cid;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String nm;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer from;
    private ApCategoryItem(Builder b) {
        this(b.ic, b.cid, b.nm, b.from);
        // Runs after the delegated constructor has assigned every field and passes the builder to
        // the Wire base class; the public constructor skips this step.
        setBuilder(b);
    }
    public ApCategoryItem(String ic, String cid, String nm, Integer from) {
        this.ic = ic;
        this.cid = cid;
        this.nm = nm;
        this.from = from;
    }
    public boolean equals(Object o) {
        // Each field is compared with the base class's equals helper, and the chain stops at the
        // first field that differs.
        if (o == this) return true;
        if (!(o instanceof ApCategoryItem)) return false;
        ApCategoryItem o2 = (ApCategoryItem)o;
        return equals(this.ic, o2.ic)
            && equals(this.cid, o2.cid)
            && equals(this.nm, o2.nm)
            && equals(this.from, o2.from);
    }
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means it has not been computed
        // yet. A hash that really comes out as 0 is recomputed on every call. Null fields add 0,
        // so with only from set to 5 the result is ((0*37+0)*37+0)*37+5 = 5.
        int result = hashCode;
        if (result == 0) {
            result = (ic != null) ? ic.hashCode() : 0;
            result = result * 37 + ((cid != null) ? cid.hashCode() : 0);
            result = result * 37 + ((nm != null) ? nm.hashCode() : 0);
            result = result * 37 + ((from != null) ? from.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    public static final class Builder extends Message.Builder<ApCategoryItem> {
        public String ic;
        public String cid;
        public String nm;
        public Integer from;
        public Builder() {
            super();
        }
        public Builder(ApCategoryItem o) {
            super(o);
            // Fields are copied only when o is non-null.
            if (o != null) {
                ic = o.ic;
                cid = o.cid;
                nm = o.nm;
                from = o.from;
            }
        }
        public Builder ic(String ic) {
            this.ic = ic;
            return this;
        }
        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }
        public Builder nm(String nm) {
            this.nm = nm;
            return this;
        }
        public Builder from(Integer from) {
            this.from = from;
            return this;
        }
        public ApCategoryItem build() {
            return new ApCategoryItem(this);
        }
    }
}
