/*
 * Returns one page of activities: a total count, start and end positions, the repeated
 * ActivityItem list under tag 4, and a file server address string. The scalar values are stored as
 * given. The list goes through immutableCopyOf in the constructor, checkForNulls in the builder
 * setter, and copyOf when a builder is made from an existing message. equals and the cached
 * hashCode cover all five fields in tag order.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 活动响应包结构
 */
public final class ActivityResponse extends Message {

    /**
     * The constructors do not read these DEFAULT_ constants, so unset scalars stay null.
     */
    public static final String DEFAULT_FSURL = "";

    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_TOTAL = 0;
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_END = 0;
    public static final List<ActivityItem> DEFAULT_ACTIVITY = Collections.emptyList();
    /**
     * 活动总量
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer total;
    /**
     * 起始位置
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer start;
    /**
     * 结束位置
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer end;
    /**
     * 活动列表
     */
    @ProtoField(label = Message.Label.REPEATED, messageType = ActivityItem.class, tag = 4)
    public final List<ActivityItem> activity;
    /**
     * 文件服务器地址
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String fsUrl;

    private ActivityResponse(Builder builder) {
        this(builder.total, builder.start, builder.end, builder.activity, builder.fsUrl);
        setBuilder(builder);
    }

    /**
     * Nothing here relates total, start and end to each other or to the size of the activity list;
     * each is kept exactly as passed.
     */
    public ActivityResponse(Integer total, Integer start, Integer end, List<ActivityItem> activity, String fsUrl) {
        this.total = total;
        this.start = start;
        this.end = end;
        this.activity = immutableCopyOf(activity);
        this.fsUrl = fsUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityResponse)) return false;
        ActivityResponse o = (ActivityResponse) other;
        return equals(total, o.total)
                && equals(start, o.start)
                && equals(end, o.end)
                && equals(activity, o.activity)
                && equals(fsUrl, o.fsUrl);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The list term uses 1 for null, unlike the 0 used for the scalars. Worked: with every
        // field null, the fold gives ((0 * 37 + 0) * 37 + 0) * 37 + 1 = 1, then 1 * 37 + 0 = 37.
        // An empty list also hashes to 1 under the java.util.List contract, so it gives the same
        // 37.
        return result != 0 ? result : (hashCode = ((((total != null ? total.hashCode() : 0) * 37
                + (start != null ? start.hashCode() : 0)) * 37
                + (end != null ? end.hashCode() : 0)) * 37
                + (activity != null ? activity.hashCode() : 1)) * 37
                + (fsUrl != null ? fsUrl.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<ActivityResponse> {

        public Integer total;
        public Integer start;
        public Integer end;
        public List<ActivityItem> activity;
        public String fsUrl;

        public Builder() {
        }

        public Builder(ActivityResponse message) {
            super(message);
            if (message == null) return;
            this.total = message.total;
            this.start = message.start;
            this.end = message.end;
            this.activity = copyOf(message.activity);
            this.fsUrl = message.fsUrl;
        }

        /**
         * The list is checked here, when it is set, not later in build().
         */
        public Builder activity(List<ActivityItem> activity) {
            this.activity = checkForNulls(activity);
            return this;
        }

        @Override
        public ActivityResponse build() {
            return new ActivityResponse(this);
        }

        /**
         * The scalar setters accept null and any number, and return this for chaining.
         */
        public Builder end(Integer end) {
            this.end = end;
            return this;
        }

        public Builder fsUrl(String fsUrl) {
            this.fsUrl = fsUrl;
            return this;
        }

        public Builder start(Integer start) {
            this.start = start;
            return this;
        }

        public Builder total(Integer total) {
            this.total = total;
            return this;
        }
    }

}
