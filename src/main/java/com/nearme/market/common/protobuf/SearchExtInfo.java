/*
 * Immutable Wire protobuf message pairing an Integer display type with a repeated list of ImgInfo
 * images. The nested Builder stores both values and runs the list through checkForNulls in its
 * setter. build() passes both values through the private constructor to the public one, which
 * wraps the list with immutableCopyOf. equals and hashCode use both fields, and hashCode caches
 * its result in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * 搜索结果额外信息 如展示样式
 */
public final class SearchExtInfo extends Message {

    /**
     * These are defaults for readers of a null field. The constructors leave an unset type null
     * rather than substituting 0.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final List<ImgInfo> DEFAULT_IMGINFOS = Collections.emptyList();
    private static final long serialVersionUID = 0L;
    /**
     * 0-最小图片展示，1-最大图片展示，2-大轮播图展示
     */
    @ProtoField(tag = 1, type = INT32)
    public final Integer type;
    /**
     * 图片地址
     */
    @ProtoField(tag = 2, messageType = ImgInfo.class, label = REPEATED)
    public final List<ImgInfo> imgInfos;

    private SearchExtInfo(Builder builder) {
        this(builder.type, builder.imgInfos);
        setBuilder(builder);
    }

    public SearchExtInfo(Integer type, List<ImgInfo> imgInfos) {
        this.type = type;
        this.imgInfos = immutableCopyOf(imgInfos);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SearchExtInfo)) return false;
        SearchExtInfo o = (SearchExtInfo) other;
        return equals(type, o.type)
                && equals(imgInfos, o.imgInfos);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // For example, type 2 with an empty image list gives 2*37 + 1 = 75, since an empty
            // List hashes to 1; a null list also adds 1, so null and empty lists hash alike.
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (imgInfos != null ? imgInfos.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SearchExtInfo> {

        public Integer type;

        public List<ImgInfo> imgInfos;

        public Builder() {
        }

        /**
         * type and imgInfos are taken from an existing message, and a null message leaves both
         * null.
         */
        public Builder(SearchExtInfo message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.imgInfos = copyOf(message.imgInfos);
        }

        /**
         * 0-最小图片展示，1-最大图片展示，2-大轮播图展示
         */
        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * 图片地址
         */
        public Builder imgInfos(List<ImgInfo> imgInfos) {
            this.imgInfos = checkForNulls(imgInfos);
            return this;
        }

        @Override
        public SearchExtInfo build() {
            return new SearchExtInfo(this);
        }
    }
}
