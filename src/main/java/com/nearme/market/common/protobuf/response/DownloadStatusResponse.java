/*
 * Immutable Wire protobuf message reporting a status for one product: an INT64 productId, an INT32
 * status and a remark string. Their tags are 1, 4 and 7, not consecutive. It is created through
 * the public constructor or through Builder.build(), which also calls setBuilder. equals and
 * hashCode cover the three fields, and the hash is cached after first use.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DownloadStatusResponse
        extends Message {
    /**
     * The constructors never substitute these defaults for null.
     */
    public static final Long DEFAULT_PRODUCTID = Long.valueOf(0L);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final String DEFAULT_REMARK = "";
    private static final long serialVersionUID = 0L;
    /**
     * The tags 1, 4 and 7 are what peers decode by. Renumbering them to close the gaps would break
     * compatibility with data encoded under the current numbers.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long productId;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer status;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String remark;

    /**
     * Only Builder.build() reaches this constructor. It assigns the three fields, then attaches
     * base-builder state via setBuilder.
     */
    private DownloadStatusResponse(DownloadStatusResponse.Builder builder) {
        this(builder.productId, builder.status, builder.remark);
        setBuilder(builder);
    }

    public DownloadStatusResponse(Long productId, Integer status, String remark) {
        this.productId = productId;
        this.status = status;
        this.remark = remark;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DownloadStatusResponse)) {
            return false;
        }
        DownloadStatusResponse o = (DownloadStatusResponse) obj;
        // All three fields must match, checked in order with a short-circuit.
        return (equals(this.productId, o.productId)) && (equals(this.status, o.status)) && (equals(this.remark, o.remark));
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // With productId 7, status 1 and remark null, the hash is (7·37+1)·37 = 9620. A cached
            // 0 means not yet computed.
            result = this.productId != null ? this.productId.hashCode() : 0;
            result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
            result = result * 37 + (this.remark != null ? this.remark.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<DownloadStatusResponse> {
        public Long productId;
        public Integer status;
        public String remark;

        public Builder() {

        }

        /**
         * A null message returns early, leaving productId, status and remark null.
         */
        public Builder(DownloadStatusResponse message) {
            super(message);
            if (message == null) {
                return;
            }
            this.productId = message.productId;
            this.status = message.status;
            this.remark = message.remark;
        }

        public DownloadStatusResponse build() {
            return new DownloadStatusResponse(this);
        }

        /**
         * Setters store the value as given, null included, and return the builder.
         */
        public DownloadStatusResponse.Builder productId(Long productId) {
            this.productId = productId;
            return this;
        }

        public DownloadStatusResponse.Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public DownloadStatusResponse.Builder status(Integer status) {
            this.status = status;
            return this;
        }
    }
}
