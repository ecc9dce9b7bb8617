/*
 * Wraps a list of TopicCategoryItem entries, together with a total, a publish time, a total browse
 * count and a URL prefix string, as an immutable Wire protobuf message. Values are set on the
 * nested Builder, and build hands the builder to the private constructor. The public constructor
 * then stores the scalars as given and the category list through immutableCopyOf. equals and
 * hashCode cover all five fields, and the hash is cached after first use.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 专题列表
 */
public final class TopicCategoryList extends Message {

    /**
     * The constructors and the builder do not substitute these defaults, so unset fields remain
     * null.
     */
    public static final Integer DEFAULT_TOTAL = 0;
    public static final Long DEFAULT_PUBLISHTIME = 0L;
    public static final Integer DEFAULT_BROWSECOUNT = 0;
    public static final String DEFAULT_FSURL = "";
    public static final List<TopicCategoryItem> DEFAULT_CATEGORY = Collections.emptyList();

    private static final long serialVersionUID = 0L;

    /**
     * 总数
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer total;
    /**
     * 发布时间
     */
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long publishTime;
    /**
     * 总浏览量
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer browseCount;
    /**
     * This is a repeated field at tag 4, so each TopicCategoryItem is encoded as its own embedded
     * message, in list order.
     */
    @ProtoField(label = Label.REPEATED, messageType = TopicCategoryItem.class, tag = 4)
    public final List<TopicCategoryItem> category;
    /**
     * 前缀URL
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String fsUrl;

    /**
     * Reached only from build(). setBuilder passes the builder to the Wire base class so that
     * unknown fields it holds carry over.
     */
    private TopicCategoryList(Builder builder) {
        this(builder.total, builder.publishTime, builder.browseCount, builder.category, builder.fsUrl);
        setBuilder(builder);
    }

    /**
     * immutableCopyOf detaches the category list from the caller's list. The scalar fields are
     * stored as given, nulls included.
     */
    public TopicCategoryList(Integer total, Long publishTime, Integer browseCount, List<TopicCategoryItem> category, String fsUrl) {
        this.total = total;
        this.publishTime = publishTime;
        this.browseCount = browseCount;
        this.category = immutableCopyOf(category);
        this.fsUrl = fsUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TopicCategoryList)) return false;
        TopicCategoryList o = (TopicCategoryList) other;
        return equals(total, o.total) && equals(publishTime, o.publishTime) && equals(browseCount, o.browseCount)
                && equals(category, o.category) && equals(fsUrl, o.fsUrl);
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed. A null category contributes 1 rather than 0.
        int result = hashCode;
        if (result == 0) {
            // For example, total 4 with a null publishTime gives 4, then 148, before browseCount
            // and the remaining fields fold in.
            result = total != null ? total.hashCode() : 0;
            result = result * 37 + (publishTime != null ? publishTime.hashCode() : 0);
            result = result * 37 + (browseCount != null ? browseCount.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 1);
            result = result * 37 + (fsUrl != null ? fsUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable collector with chainable setters and no synchronization. Assigning the public
     * category field directly skips the null-element check.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<TopicCategoryList> {

        public Integer total;
        public Long publishTime;
        public Integer browseCount;
        public List<TopicCategoryItem> category;
        public String fsUrl;

        public Builder() {
        }

        /**
         * A null message leaves all fields null. Otherwise copyOf gives the builder its own copy
         * of the category list to edit.
         */
        public Builder(TopicCategoryList message) {
            super(message);
            if (message == null) {
                return;
            }
            this.total = message.total;
            this.publishTime = message.publishTime;
            this.browseCount = message.browseCount;
            this.category = copyOf(message.category);
            this.fsUrl = message.fsUrl;
        }

        public Builder browseCount(Integer browseCount) {
            this.browseCount = browseCount;
            return this;
        }

        @Override
        public TopicCategoryList build() {
            return new TopicCategoryList(this);
        }

        /**
         * checkForNulls rejects a list containing a null item, so null entries cannot reach the
         * built message through this setter.
         */
        public Builder category(List<TopicCategoryItem> category) {
            this.category = checkForNulls(category);
            return this;
        }

        public Builder fsUrl(String fsUrl) {
            this.fsUrl = fsUrl;
            return this;
        }

        public Builder publishTime(Long publishTime) {
            this.publishTime = publishTime;
            return this;
        }

        public Builder total(Integer total) {
            this.total = total;
            return this;
        }
    }

}
