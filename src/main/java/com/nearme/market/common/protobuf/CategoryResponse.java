/*
 * Immutable Wire message wrapping one repeated field of CategoryList entries; it is built either
 * from a list or through Builder, and its equality and hash depend on that list alone.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 分类列表的response
 *
 * @see CategoryList
 */
public final class CategoryResponse extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * 对应的集合
     */
    @ProtoField(tag = 1, label = Label.REPEATED, messageType = CategoryList.class)
    public final List<CategoryList> categoryList;

    public CategoryResponse(List<CategoryList> categoryList) {
        this.categoryList = immutableCopyOf(categoryList);
    }

    private CategoryResponse(Builder builder) {
        this(builder.categoryList);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CategoryResponse)) return false;
        return equals(categoryList, ((CategoryResponse) other).categoryList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Computes and caches the list's hash in the inherited field in a single expression. A
        // null list gives 1, and so does an empty list, because the List contract gives an empty
        // list hash code 1.
        return result != 0 ? result : (hashCode = categoryList != null ? categoryList.hashCode() : 1);
    }

    public static final class Builder extends Message.Builder<CategoryResponse> {

        public List<CategoryList> categoryList;

        public Builder() {
        }

        public Builder(CategoryResponse message) {
            super(message);
            if (message == null) return;
            // A null message leaves categoryList null; otherwise the list goes through copyOf
            // rather than being assigned directly.
            this.categoryList = copyOf(message.categoryList);
        }

        @Override
        public CategoryResponse build() {
            return new CategoryResponse(this);
        }

        public Builder categoryList(List<CategoryList> categoryList) {
            // Passes the list through checkForNulls, a step that assigning the public field
            // directly skips.
            this.categoryList = checkForNulls(categoryList);
            return this;
        }
    }

    public static final List<CategoryList> DEFAULT_CATEGORYLIST = Collections.emptyList();
}
