/*
 * Describes one activity entry as a Wire message: a numeric id and type, content text, start and
 * end times, a short description, a picture link and an html link, under tags 1 to 8.
 * ActivityResponse carries these in its repeated activity field. The nested Builder's build() runs
 * the private constructor, which unpacks the builder into the public constructor and then calls
 * setBuilder. equals and the cached hashCode cover all eight fields in tag order.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 活动数据结构
 */
public final class ActivityItem extends Message {

    /**
     * The constructors never read these DEFAULT_ constants, so any field not set on the builder
     * stays null.
     */
    public static final String DEFAULT_CONTENT = "";

    public static final String DEFAULT_HTMLURL = "";

    public static final String DEFAULT_PICURL = "";

    public static final String DEFAULT_SHORTDESC = "";

    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_ID = 0;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_STARTTIME = 0L;
    public static final Long DEFAULT_ENDTIME = 0L;
    /**
     * 活动编号
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;
    /**
     * 活动类型
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;
    /**
     * 活动内容
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String content;
    /**
     * 开始时间
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long startTime;
    /**
     * 结束时间
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long endTime;
    /**
     * 短描述
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String shortDesc;
    /**
     * 图片链接
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String picUrl;
    /**
     * html链接
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String htmlUrl;

    /**
     * this(...) has to be the first statement, so the eight fields are already assigned when
     * setBuilder attaches the builder.
     */
    private ActivityItem(Builder builder) {
        this(builder.id, builder.type, builder.content, builder.startTime, builder.endTime, builder.shortDesc, builder.picUrl, builder.htmlUrl);
        setBuilder(builder);
    }

    /**
     * Stores every argument as given; any of them may be null, and nothing here compares startTime
     * with endTime.
     */
    public ActivityItem(Integer id, Integer type, String content, Long startTime, Long endTime, String shortDesc, String picUrl, String htmlUrl) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.shortDesc = shortDesc;
        this.picUrl = picUrl;
        this.htmlUrl = htmlUrl;
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also turns away null, and each field pair then goes through the
        // inherited two-argument equals in tag order, stopping at the first difference.
        if (other == this) return true;
        if (!(other instanceof ActivityItem)) return false;
        ActivityItem o = (ActivityItem) other;
        return equals(id, o.id)
                && equals(type, o.type)
                && equals(content, o.content)
                && equals(startTime, o.startTime)
                && equals(endTime, o.endTime)
                && equals(shortDesc, o.shortDesc)
                && equals(picUrl, o.picUrl)
                && equals(htmlUrl, o.htmlUrl);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Each step multiplies by 37 and adds the next field's hash, or 0 for null. Worked: with
        // only endTime = 2L set, the first four terms are 0 and Long's hash of 2 is 2. Three more
        // multiplications follow, for shortDesc, picUrl and htmlUrl, giving 2 * 37^3 = 101306. An
        // all-null item hashes to 0 and is recomputed on each call.
        return result != 0 ? result : (hashCode = (((((((id != null ? id.hashCode() : 0) * 37
                + (type != null ? type.hashCode() : 0)) * 37
                + (content != null ? content.hashCode() : 0)) * 37
                + (startTime != null ? startTime.hashCode() : 0)) * 37
                + (endTime != null ? endTime.hashCode() : 0)) * 37
                + (shortDesc != null ? shortDesc.hashCode() : 0)) * 37
                + (picUrl != null ? picUrl.hashCode() : 0)) * 37
                + (htmlUrl != null ? htmlUrl.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<ActivityItem> {

        public Integer id;
        public Integer type;
        public String content;
        public Long startTime;
        public Long endTime;
        public String shortDesc;
        public String picUrl;
        public String htmlUrl;

        public Builder() {
        }

        /**
         * Takes over the eight values of an existing message for editing; a null message leaves
         * every field null.
         */
        public Builder(ActivityItem message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.type = message.type;
            this.content = message.content;
            this.startTime = message.startTime;
            this.endTime = message.endTime;
            this.shortDesc = message.shortDesc;
            this.picUrl = message.picUrl;
            this.htmlUrl = message.htmlUrl;
        }

        /**
         * The setters store whatever they are given, null included, and return this so calls can
         * be chained.
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder htmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
            return this;
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder picUrl(String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        public Builder shortDesc(String shortDesc) {
            this.shortDesc = shortDesc;
            return this;
        }

        public Builder startTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public ActivityItem build() {
            return new ActivityItem(this);
        }
    }

}
