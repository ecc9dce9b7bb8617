/*
 * Immutable Wire protobuf message for a paged product listing. It holds three paging counters and
 * an end flag, five repeated PublishProductItem lists (publish, add, option, cpd and cpx), several
 * URL and text strings, and Integer values such as categoryId, template and shutDownComment. The
 * nested Builder collects values through chained setters or direct field assignment. build()
 * passes all seventeen fields, in a fixed order, to the public constructor, which wraps each list
 * with immutableCopyOf. equals and hashCode use every field, and hashCode caches its result in the
 * inherited hashCode field.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class PublishProductList extends Message {

    /**
     * These are defaults for readers when a field is null. The constructors never apply them, so
     * an unset scalar in the builder stays null in the message.
     */
    public static final Integer DEFAULT_TOTAL = 0;
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_END = 0;
    public static final List<PublishProductItem> DEFAULT_PUBLISHPRODUCT = Collections.emptyList();
    public static final String DEFAULT_FSURL = "";
    public static final String DEFAULT_DESC = "";
    public static final List<PublishProductItem> DEFAULT_ADDPRODUCT = Collections.emptyList();
    public static final String DEFAULT_PIC = "";
    public static final Integer DEFAULT_ISEND = 0;
    public static final Integer DEFAULT_CATEGORYID = 0;
    public static final Integer DEFAULT_SHUTDOWNCOMMENT = 0;
    public static final String DEFAULT_APPURL = "";
    public static final List<PublishProductItem> DEFAULT_OPTIONPRODUCT = Collections.emptyList();
    public static final Integer DEFAULT_TEMPLATE = 0;
    public static final List<PublishProductItem> DEFAULT_CPDPRODUCT = Collections.emptyList();
    public static final List<PublishProductItem> DEFAULT_CPXPRODUCT = Collections.emptyList();
    public static final String DEFAULT_SEARCHTIP = "";
    private static final long serialVersionUID = 0L;
    /**
     * 普通商品总个数
     */
    @ProtoField(tag = 1, type = INT32)
    public final Integer total;
    /**
     * 普通商品起始页
     */
    @ProtoField(tag = 2, type = INT32)
    public final Integer start;
    /**
     * 普通商品分页数
     */
    @ProtoField(tag = 3, type = INT32)
    public final Integer end;
    /**
     * 普通商品列表
     */
    @ProtoField(tag = 4, messageType = PublishProductItem.class, label = REPEATED)
    public final List<PublishProductItem> publishProduct;
    /**
     * 全屏图片链接
     */
    @ProtoField(tag = 5, type = STRING)
    public final String fsUrl;
    /**
     * 专题描述
     */
    @ProtoField(tag = 6, type = STRING)
    public final String desc;
    /**
     * 加入专题的产品
     */
    @ProtoField(tag = 7, messageType = PublishProductItem.class, label = REPEATED)
    public final List<PublishProductItem> addProduct;
    /**
     * 小图 左侧图
     */
    @ProtoField(tag = 8, type = STRING)
    public final String pic;
    /**
     * 是否最后一页
     */
    @ProtoField(tag = 9, type = INT32)
    public final Integer isEnd;
    /**
     * 专题分类
     */
    @ProtoField(tag = 10, type = INT32)
    public final Integer categoryId;
    /**
     * 1，关闭 其他开启
     */
    @ProtoField(tag = 11, type = INT32)
    public final Integer shutDownComment;
    /**
     * 宫格链接
     */
    @ProtoField(tag = 12, type = STRING)
    public final String appUrl;
    /**
     * 选装商品
     */
    @ProtoField(tag = 13, messageType = PublishProductItem.class, label = REPEATED)
    public final List<PublishProductItem> optionProduct;
    /**
     * 模板id
     */
    @ProtoField(tag = 14, type = INT32)
    public final Integer template;
    /**
     * cpd商品列表
     */
    @ProtoField(tag = 15, messageType = PublishProductItem.class, label = REPEATED)
    public final List<PublishProductItem> cpdProduct;
    /**
     * cpx商品列表
     */
    @ProtoField(tag = 16, messageType = PublishProductItem.class, label = REPEATED)
    public final List<PublishProductItem> cpxProduct;
    /**
     * 搜索提示
     */
    @ProtoField(tag = 17, type = STRING)
    public final String searchTip;

    /**
     * This constructor is called only from Builder.build(). The argument order must match the
     * public constructor's seventeen parameters exactly, because neighbouring parameters such as
     * total, start and end share a type and a swap would still compile.
     */
    private PublishProductList(Builder builder) {
        this(builder.total, builder.start, builder.end, builder.publishProduct, builder.fsUrl, builder.desc, builder.addProduct, builder.pic, builder.isEnd, builder.categoryId, builder.shutDownComment, builder.appUrl, builder.optionProduct, builder.template, builder.cpdProduct, builder.cpxProduct, builder.searchTip);
        setBuilder(builder);
    }

    /**
     * Scalars and strings are assigned as given, and each of the five list parameters goes through
     * immutableCopyOf. Adding a field means updating this signature, the private constructor,
     * equals, hashCode and the Builder together.
     */
    public PublishProductList(Integer total, Integer start, Integer end, List<PublishProductItem> publishProduct, String fsUrl, String desc, List<PublishProductItem> addProduct, String pic, Integer isEnd, Integer categoryId, Integer shutDownComment, String appUrl, List<PublishProductItem> optionProduct, Integer template, List<PublishProductItem> cpdProduct, List<PublishProductItem> cpxProduct, String searchTip) {
        this.total = total;
        this.start = start;
        this.end = end;
        this.publishProduct = immutableCopyOf(publishProduct);
        this.fsUrl = fsUrl;
        this.desc = desc;
        this.addProduct = immutableCopyOf(addProduct);
        this.pic = pic;
        this.isEnd = isEnd;
        this.categoryId = categoryId;
        this.shutDownComment = shutDownComment;
        this.appUrl = appUrl;
        this.optionProduct = immutableCopyOf(optionProduct);
        this.template = template;
        this.cpdProduct = immutableCopyOf(cpdProduct);
        this.cpxProduct = immutableCopyOf(cpxProduct);
        this.searchTip = searchTip;
    }

    @Override
    public boolean equals(Object other) {
        // An identity match returns true at once, and the instanceof check rejects null and other
        // message types.
        if (other == this) return true;
        if (!(other instanceof PublishProductList)) return false;
        PublishProductList o = (PublishProductList) other;
        // All seventeen fields are compared, including the five product lists, so the result stays
        // consistent with hashCode below.
        return equals(total, o.total)
                && equals(start, o.start)
                && equals(end, o.end)
                && equals(publishProduct, o.publishProduct)
                && equals(fsUrl, o.fsUrl)
                && equals(desc, o.desc)
                && equals(addProduct, o.addProduct)
                && equals(pic, o.pic)
                && equals(isEnd, o.isEnd)
                && equals(categoryId, o.categoryId)
                && equals(shutDownComment, o.shutDownComment)
                && equals(appUrl, o.appUrl)
                && equals(optionProduct, o.optionProduct)
                && equals(template, o.template)
                && equals(cpdProduct, o.cpdProduct)
                && equals(cpxProduct, o.cpxProduct)
                && equals(searchTip, o.searchTip);
    }

    @Override
    public int hashCode() {
        // A stored 0 means not yet computed. The fold below runs once, and because the fields are
        // final the cached value stays valid.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, wrapping on int overflow;
            // null scalars and strings add 0 and null lists add 1. For example, total 10, start 0
            // and end 20 give 10, then 370, then 13710 before the lists are folded in.
            result = total != null ? total.hashCode() : 0;
            result = result * 37 + (start != null ? start.hashCode() : 0);
            result = result * 37 + (end != null ? end.hashCode() : 0);
            // An empty list hashes to 1 by the List contract, the same as the null fallback, so a
            // null list and an empty list give the same hash at this step.
            result = result * 37 + (publishProduct != null ? publishProduct.hashCode() : 1);
            result = result * 37 + (fsUrl != null ? fsUrl.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            result = result * 37 + (addProduct != null ? addProduct.hashCode() : 1);
            result = result * 37 + (pic != null ? pic.hashCode() : 0);
            result = result * 37 + (isEnd != null ? isEnd.hashCode() : 0);
            result = result * 37 + (categoryId != null ? categoryId.hashCode() : 0);
            result = result * 37 + (shutDownComment != null ? shutDownComment.hashCode() : 0);
            result = result * 37 + (appUrl != null ? appUrl.hashCode() : 0);
            result = result * 37 + (optionProduct != null ? optionProduct.hashCode() : 1);
            result = result * 37 + (template != null ? template.hashCode() : 0);
            result = result * 37 + (cpdProduct != null ? cpdProduct.hashCode() : 1);
            result = result * 37 + (cpxProduct != null ? cpxProduct.hashCode() : 1);
            result = result * 37 + (searchTip != null ? searchTip.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Holds all seventeen fields. build() reads the public fields directly, so values assigned
     * without the setters bypass the checkForNulls step that the list setters apply.
     */
    public static final class Builder extends Message.Builder<PublishProductList> {

        public Integer total;

        public Integer start;

        public Integer end;

        public List<PublishProductItem> publishProduct;

        public String fsUrl;

        public String desc;

        public List<PublishProductItem> addProduct;

        public String pic;

        public Integer isEnd;

        public Integer categoryId;

        public Integer shutDownComment;

		public String appUrl;

		public List<PublishProductItem> optionProduct;
		public Integer template;
		public List<PublishProductItem> cpdProduct;
		public List<PublishProductItem> cpxProduct;
		public String searchTip;
        public Builder() {
        }

        /**
         * Every field is seeded from an existing message so a changed one can be built, and a null
         * message returns early with all fields null.
         */
        public Builder(PublishProductList message) {
            super(message);
            if (message == null) return;
            this.total = message.total;
            this.start = message.start;
            this.end = message.end;
            // Lists pass through copyOf, while strings and Integer fields are taken as they are.
            this.publishProduct = copyOf(message.publishProduct);
            this.fsUrl = message.fsUrl;
            this.desc = message.desc;
            this.addProduct = copyOf(message.addProduct);
            this.pic = message.pic;
            this.isEnd = message.isEnd;
            this.categoryId = message.categoryId;
            this.shutDownComment = message.shutDownComment;
			this.appUrl = message.appUrl;
			this.optionProduct = copyOf(message.optionProduct);
			this.template = message.template;
			this.cpdProduct = copyOf(message.cpdProduct);
			this.cpxProduct = copyOf(message.cpxProduct);
			this.searchTip = message.searchTip;
		}

		/**
		 * 普通商品总个数
		 */
        public Builder total(Integer total) {
            this.total = total;
            return this;
        }

        /**
         * 普通商品起始页
         */
        public Builder start(Integer start) {
            this.start = start;
            return this;
        }

        /**
         * 普通商品分页数
         */
        public Builder end(Integer end) {
            this.end = end;
            return this;
        }

        /**
         * 普通商品列表
         */
        public Builder publishProduct(List<PublishProductItem> publishProduct) {
            // checkForNulls is applied before the list is stored, and the other four list setters
            // do the same.
            this.publishProduct = checkForNulls(publishProduct);
            return this;
        }

        /**
         * 全屏图片链接
         */
        public Builder fsUrl(String fsUrl) {
            this.fsUrl = fsUrl;
            return this;
        }

        /**
         * 专题描述
         */
        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * 加入专题的产品
         */
        public Builder addProduct(List<PublishProductItem> addProduct) {
            this.addProduct = checkForNulls(addProduct);
            return this;
        }

        /**
         * 小图 左侧图
         */
        public Builder pic(String pic) {
            this.pic = pic;
            return this;
        }

        /**
         * 是否最后一页
         */
        public Builder isEnd(Integer isEnd) {
            // isEnd is an Integer rather than a boolean, and any int value is accepted without a
            // range check.
            this.isEnd = isEnd;
            return this;
        }

        /**
         * 专题分类
         */
        public Builder categoryId(Integer categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        /**
         * 1，关闭 其他开启
         */
        public Builder shutDownComment(Integer shutDownComment) {
            this.shutDownComment = shutDownComment;
            return this;
        }

        /**
         * 宫格链接
         */
        public Builder appUrl(String appUrl) {
            this.appUrl = appUrl;
            return this;
        }
        /**
         * Stores optionProduct after checkForNulls, matching the other list setters.
         */
        public Builder optionProduct(List<PublishProductItem> optionProduct) {
			this.optionProduct = checkForNulls(optionProduct);
			return this;
		}
		/**
		 * The template number is stored as given, with no range check.
		 */
		public Builder template(Integer template) {
			this.template = template;
			return this;
		}
		/**
		 * cpdProduct and cpxProduct are kept as separate lists with separate setters, so filling
		 * one leaves the other unchanged.
		 */
		public Builder cpdProduct(List<PublishProductItem> cpdProduct) {
			this.cpdProduct = checkForNulls(cpdProduct);
			return this;
		}
		public Builder cpxProduct(List<PublishProductItem> cpxProduct) {
			this.cpxProduct = checkForNulls(cpxProduct);
			return this;
		}
		/**
		 * searchTip is the last field in constructor order, and a null here stays null in the
		 * built message.
		 */
		public Builder searchTip(String searchTip) {
			this.searchTip = searchTip;
			return this;
		}
        @Override
        public PublishProductList build() {
            return new PublishProductList(this);
        }
    }
}
