/*
 * Wraps a string code and a repeated list of ApCategoryItem messages as one immutable Wire message
 * under tags 1 and 2. A Builder collects the values and build() goes through the private
 * constructor. Both constructor paths store the list only after passing it through
 * immutableCopyOf.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ApCategoryList extends Message {
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_CODE = "";
    /**
     * Default for the repeated field; the constructors never substitute it for a missing list.
     */
    public static final List<ApCategoryItem> DEFAULT_CATEGORY = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String code;
    @ProtoField(tag = 2, messageType = ApCategoryItem.class, label = Message.Label.REPEATED)
    public final List<ApCategoryItem> category;
    private ApCategoryList(Builder b) {
        this(b.code, b.category);
        setBuilder(b);
    }
    public ApCategoryList(String code, List<ApCategoryItem> category) {
        this.code = code;
        this.category = immutableCopyOf(category);
    }
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ApCategoryList)) return false;
        ApCategoryList o2 = (ApCategoryList)o;
        // List equality walks both lists in order and calls ApCategoryItem.equals on each pair.
        return equals(this.code, o2.code)
            && equals(this.category, o2.category);
    }
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (code != null) ? code.hashCode() : 0;
            // A null list adds 1 rather than 0. An empty list also hashes to 1 under the List
            // contract, so with code null both cases give 0*37+1 = 1.
            result = result * 37 + ((category != null) ? category.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
    public static final class Builder extends Message.Builder<ApCategoryList> {
        public String code;
        public List<ApCategoryItem> category;
        public Builder() {
            super();
        }
        public Builder(ApCategoryList o) {
            super(o);
            if (o != null) {
                code = o.code;
                // The repeated field goes through copyOf, while the scalar code is assigned
                // directly.
                category = copyOf(o.category);
            }
        }
        public Builder code(String code) {
            this.code = code;
            return this;
        }
        public Builder category(List<ApCategoryItem> category) {
            // The builder keeps the list that Wire's checkForNulls returns after it checks the
            // elements; any null element is caught here and not at build time.
            this.category = checkForNulls(category);
            return this;
        }
        public ApCategoryList build() {
            return new ApCategoryList(this);
        }
    }
}
