/*
 * Immutable Wire protobuf message holding two image URL strings, built either through the public
 * two-argument constructor or through the nested Builder, whose build() forwards both fields via
 * the private constructor. equals and hashCode cover both fields, and hashCode caches its result.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

/**
 * 搜索结果图片结构
 */
public final class ImgInfo extends Message {

    /**
     * These empty-string defaults are for readers of a null field. The constructors do not
     * substitute them, so unset fields stay null.
     */
    public static final String DEFAULT_MINIURL = "";
    public static final String DEFAULT_BIGURL = "";
    private static final long serialVersionUID = 0L;
    /**
     * 如果不是广告位，minUrl url 都存minUrl bigdurl留给广告位使用
     */
    @ProtoField(tag = 1, type = STRING)
    public final String miniUrl;
    /**
     * 广告位使用url
     */
    @ProtoField(tag = 2, type = STRING)
    public final String bigUrl;

    private ImgInfo(Builder builder) {
        this(builder.miniUrl, builder.bigUrl);
        setBuilder(builder);
    }

    public ImgInfo(String miniUrl, String bigUrl) {
        this.miniUrl = miniUrl;
        this.bigUrl = bigUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ImgInfo)) return false;
        ImgInfo o = (ImgInfo) other;
        return equals(miniUrl, o.miniUrl)
                && equals(bigUrl, o.bigUrl);
    }

    @Override
    public int hashCode() {
        // With both URLs null the fold gives 0*37 + 0 = 0, which is also the not-computed marker,
        // so such a message recomputes its hash on each call.
        int result = hashCode;
        if (result == 0) {
            result = miniUrl != null ? miniUrl.hashCode() : 0;
            result = result * 37 + (bigUrl != null ? bigUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ImgInfo> {

        public String miniUrl;

        public String bigUrl;

        public Builder() {
        }

        /**
         * Both strings are taken from an existing message, and a null message leaves both fields
         * null.
         */
        public Builder(ImgInfo message) {
            super(message);
            if (message == null) return;
            this.miniUrl = message.miniUrl;
            this.bigUrl = message.bigUrl;
        }

        /**
         * 如果不是广告位，minUrl url 都存minUrl bigdurl留给广告位使用
         */
        public Builder miniUrl(String miniUrl) {
            this.miniUrl = miniUrl;
            return this;
        }

        /**
         * 广告位使用url
         */
        public Builder bigUrl(String bigUrl) {
            this.bigUrl = bigUrl;
            return this;
        }

        @Override
        public ImgInfo build() {
            return new ImgInfo(this);
        }
    }
}
