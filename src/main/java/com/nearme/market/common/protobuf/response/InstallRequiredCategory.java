/*
 * Wire protobuf message for one category entry: an integer id, a name, a short description, a
 * count, and a repeated list of PublishProductItem entries. InstallRequired carries a list of
 * these. Values are set on the nested Builder, whose build goes through the private constructor to
 * the public one. The public constructor passes products through immutableCopyOf and stores the
 * other fields as given. equals compares all five fields, and hashCode folds them in tag order and
 * caches the result in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.response;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 应用的目录相关信息
 */
public final class InstallRequiredCategory extends Message {

    /**
     * Defaults per field, including an empty list for products; the constructor does not apply
     * them, so unset fields stay null. categoryId is an Integer here, while InnerProductItem
     * carries its categoryId as a String.
     */
    public static final Integer DEFAULT_CATEGORYID = 0;
    public static final String DEFAULT_CATEGORYNAME = "";
    public static final List<PublishProductItem> DEFAULT_PRODUCTS = Collections.emptyList();
    public static final String DEFAULT_SHORTDESC = "";
    public static final Integer DEFAULT_NUM = 0;
    private static final long serialVersionUID = 0;
    /**
     * 这个目录ID
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer categoryId;

    /**
     * 目录的名字
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String categoryName;

    /**
     * 该目录下的产品集合
     */
    @ProtoField(label = Label.REPEATED, messageType = PublishProductItem.class, tag = 3)
    public final List<PublishProductItem> products;

    /**
     * 目录的简短描述
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String shortDesc;

    /**
     * 数量
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer num;

    /**
     * Forwards the builder's five values to the public constructor, then calls setBuilder so the
     * Wire base can keep builder-held state such as unknown fields.
     */
    private InstallRequiredCategory(Builder builder) {
        this(builder.categoryId, builder.categoryName, builder.products, builder.shortDesc, builder.num);
        setBuilder(builder);
    }

    /**
     * Parameter order follows tags 1 to 5. categoryName and shortDesc are both Strings, so
     * swapping them positionally compiles and yields a wrong message.
     */
    public InstallRequiredCategory(Integer categoryId, String categoryName, List<PublishProductItem> products,
                                   String shortDesc, Integer num) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.products = immutableCopyOf(products);
        this.shortDesc = shortDesc;
        this.num = num;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof InstallRequiredCategory))
            return false;
        InstallRequiredCategory o1 = (InstallRequiredCategory) o;
        return (equals(categoryId, o1.categoryId)) && (equals(categoryName, o1.categoryName))
                && (equals(products, o1.products)) && (equals(shortDesc, o1.shortDesc)) && (equals(num, o1.num));
    }

    /**
     * Unlike InstallRequired, the list term comes third, and a null products list contributes 1
     * while null scalars contribute 0. With all fields null the steps give 0, then 0 * 37 + 0 = 0,
     * then 0 * 37 + 1 = 1, then 37, then 1369.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (categoryId != null ? categoryId.hashCode() : 0);
            result = result * 37 + (categoryName != null ? categoryName.hashCode() : 0);
            result = result * 37 + (products != null ? products.hashCode() : 1);
            result = result * 37 + (shortDesc != null ? shortDesc.hashCode() : 0);
            result = result * 37 + (num != null ? num.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InstallRequiredCategory> {

        public Integer categoryId;

        public String categoryName;

        public List<PublishProductItem> products;

        public String shortDesc;

        public Integer num;

        public Builder() {

        }

        /**
         * Copies the scalar fields directly and takes products through copyOf. A null message
         * returns after super, leaving every field null.
         */
        public Builder(InstallRequiredCategory message) {
            super(message);
            if (message == null)
                return;
            this.categoryId = message.categoryId;
            this.categoryName = message.categoryName;
            this.products = copyOf(message.products);
            this.shortDesc = message.shortDesc;
            this.num = message.num;
        }

        public Builder categoryId(Integer categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder categoryName(String categoryName) {
            this.categoryName = categoryName;
            return this;
        }

        /**
         * Stores the list only after checkForNulls has examined it; the constructor later applies
         * immutableCopyOf when build runs.
         */
        public Builder products(List<PublishProductItem> products) {
            this.products = checkForNulls(products);
            return this;
        }

        public Builder shortDesc(String shortDesc) {
            this.shortDesc = shortDesc;
            return this;
        }

        public Builder num(Integer num) {
            this.num = num;
            return this;
        }

        /**
         * Returns a new message on each call and checks no required fields, since none are
         * declared.
         */
        @Override
        public InstallRequiredCategory build() {
            return new InstallRequiredCategory(this);
        }
    }

}
