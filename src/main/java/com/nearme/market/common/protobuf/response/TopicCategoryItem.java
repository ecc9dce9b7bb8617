/*
 * Holds one topic or category entry as an immutable Wire protobuf message with eight optional
 * fields: an integer id, a name, a 64-bit publish time, a browse count, three image-related
 * strings and a description. The nested Builder gathers the values, and build passes the builder
 * to the private constructor, which delegates to the public constructor to store every value as
 * given. equals compares all eight fields. hashCode folds them with a multiplier of 37 and caches
 * the result.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 专题、分类列表条目
 */
public final class TopicCategoryItem extends Message {

    /**
     * None of these defaults is applied by the constructors or the builder, so an unset field is
     * null rather than its default.
     */
    public static final Integer DEFAULT_ID = 0;
    public static final String DEFAULT_NAME = "";
    public static final Long DEFAULT_PUBLISHTIME = 0L;
    public static final Integer DEFAULT_BROWSECOUNT = 0;
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_PICTURE = "";
    public static final String DEFAULT_DESCRIPTION = "";
    public static final String DEFAULT_PIC2 = "";

    private static final long serialVersionUID = 0L;

    /**
     * id或code
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer id;
    /**
     * 名称
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String name;
    /**
     * 发布时间
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long publishTime;
    /**
     * 浏览量
     */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer browseCount;
    /**
     * 专题、分类图标地址
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String iconUrl;
    /**
     * 专题、分类图片地址
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String picture;
    /**
     * 专题、分类描述
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String description;
    /**
     * pic2 is a string at tag 8. Tags must stay unique and unchanged so that data encoded earlier
     * still decodes into the right fields.
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String pic2;
    /**
     * Only build() calls this constructor. setBuilder lets the Wire base class carry over any
     * unknown fields held by the builder.
     */
    private TopicCategoryItem(Builder builder) {
        this(builder.id, builder.name, builder.publishTime, builder.browseCount, builder.iconUrl,
                builder.picture, builder.description, builder.pic2);
        setBuilder(builder);
    }

    /**
     * No list fields exist here, so nothing is copied: every value, null included, is stored
     * exactly as passed, and null marks an absent field.
     */
    public TopicCategoryItem(Integer id, String name, Long publishTime, Integer browseCount, String iconUrl,
                             String picture, String description, String pic2) {
        this.id = id;
        this.name = name;
        this.publishTime = publishTime;
        this.browseCount = browseCount;
        this.iconUrl = iconUrl;
        this.picture = picture;
        this.description = description;
        this.pic2 = pic2;
    }

    /**
     * Two items are equal only when all eight fields match under the base class's equals helper.
     * Identity is checked first as a shortcut.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TopicCategoryItem)) return false;
        TopicCategoryItem o = (TopicCategoryItem) other;
        return equals(id, o.id) && equals(name, o.name) && equals(publishTime, o.publishTime)
                && equals(browseCount, o.browseCount) && equals(iconUrl, o.iconUrl) && equals(picture, o.picture)
                && equals(description, o.description) && equals(pic2, o.pic2);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so an item whose fields all hash to 0
        // recomputes each time.
        int result = hashCode;
        if (result == 0) {
            // For example, id 5 with a null name and publishTime 3 gives 5, then 185, then
            // 185*37+3 = 6848 before the remaining fields fold in.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (publishTime != null ? publishTime.hashCode() : 0);
            result = result * 37 + (browseCount != null ? browseCount.hashCode() : 0);
            result = result * 37 + (iconUrl != null ? iconUrl.hashCode() : 0);
            result = result * 37 + (picture != null ? picture.hashCode() : 0);
            result = result * 37 + (description != null ? description.hashCode() : 0);
            result = result * 37 + (pic2 != null ? pic2.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable, unsynchronized collector whose setters return this for chaining. The public
     * fields can also be set directly.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<TopicCategoryItem> {

        public Integer id;
        public String name;
        public Long publishTime;
        public Integer browseCount;
        public String iconUrl;
        public String picture;
        public String description;
        public String pic2;

        public Builder() {
        }

        /**
         * Copies every field from an existing item so a caller can alter a few and rebuild. A null
         * message leaves all eight fields null.
         */
        public Builder(TopicCategoryItem message) {
            super(message);
            if (message == null) {
                return;
            }
            this.id = message.id;
            this.name = message.name;
            this.publishTime = message.publishTime;
            this.browseCount = message.browseCount;
            this.iconUrl = message.iconUrl;
            this.picture = message.picture;
            this.description = message.description;
            this.pic2 = message.pic2;
        }

        public Builder browseCount(Integer browseCount) {
            this.browseCount = browseCount;
            return this;
        }

        /**
         * Each call yields a new immutable item from the current builder values, so the same
         * builder can be reused.
         */
        @Override
        public TopicCategoryItem build() {
            return new TopicCategoryItem(this);
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder pic2(String pic2) {
            this.pic2 = pic2;
            return this;
        }

        public Builder picture(String picture) {
            this.picture = picture;
            return this;
        }

        public Builder publishTime(Long publishTime) {
            this.publishTime = publishTime;
            return this;
        }
    }

}
