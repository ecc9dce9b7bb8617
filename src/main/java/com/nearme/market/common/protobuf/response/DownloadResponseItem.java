/*
 * Immutable Wire protobuf message describing one download entry. It holds twelve optional fields
 * under tags 1 to 12: two INT64 ids (id, masterId), several INT32 codes and counts, and four
 * strings (key, fileUrl, subUrl, remark). Messages are created through the public twelve-argument
 * constructor or through Builder.build(), which also calls setBuilder. equals and hashCode agree
 * on all twelve fields, and the hash is cached once computed. DownloadResponseList carries these
 * items as its repeated element type.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DownloadResponseItem
        extends Message {
    /**
     * None of these DEFAULT_ constants is used by the constructors; an unset field remains null.
     */
    public static final Long DEFAULT_ID = Long.valueOf(0L);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_FILEURL = "";
    public static final String DEFAULT_SUBURL = "";
    public static final Integer DEFAULT_VERSIONCODE = Integer.valueOf(0);
    public static final String DEFAULT_REMARK = "";
    public static final Integer DEFAULT_P2SOPEN = Integer.valueOf(0);
    public static final Long DEFAULT_MASTERID = Long.valueOf(0L);
    public static final Integer DEFAULT_POINT = Integer.valueOf(0);
    public static final Integer DEFAULT_FILETYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    /**
     * INT64 maps to Long in Java, while INT32 maps to Integer. Passing the wrong boxed type to a
     * setter fails to compile rather than truncating the value.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long id;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer status;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String key;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String fileUrl;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String subUrl;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer versionCode;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String remark;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer p2sOpen;
    /**
     * masterId is the only INT64 field besides id; both are hashed with Long.hashCode.
     */
    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long masterId;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer point;
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer fileType;

    /**
     * Only Builder.build() uses this constructor. The twelve fields are assigned in the same order
     * as the public constructor's parameters, then setBuilder attaches base-builder state.
     */
    private DownloadResponseItem(DownloadResponseItem.Builder builder) {
        this(builder.id, builder.type, builder.status, builder.key, builder.fileUrl, builder.subUrl, builder.versionCode, builder.remark, builder.p2sOpen, builder.masterId, builder.point, builder.fileType);
        setBuilder(builder);
    }

    /**
     * With twelve parameters of repeating types, swapped arguments compile silently; for example,
     * status and type are both Integer, and key and fileUrl are both String. The Builder's named
     * setters avoid that risk.
     */
    public DownloadResponseItem(Long id, Integer type, Integer status, String key, String fileUrl, String subUrl, Integer versionCode, String remark, Integer p2sOpen, Long masterId, Integer point, Integer fileType) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.key = key;
        this.fileUrl = fileUrl;
        this.subUrl = subUrl;
        this.versionCode = versionCode;
        this.remark = remark;
        this.p2sOpen = p2sOpen;
        this.masterId = masterId;
        this.point = point;
        this.fileType = fileType;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DownloadResponseItem)) {
            return false;
        }
        DownloadResponseItem o = (DownloadResponseItem) obj;
        // All twelve fields must match. The check stops at the first differing field, in
        // declaration order.
        return (equals(this.id, o.id)) && (equals(this.type, o.type)) && (equals(this.status, o.status)) && (equals(this.key, o.key)) && (equals(this.fileUrl, o.fileUrl)) && (equals(this.subUrl, o.subUrl)) && (equals(this.versionCode, o.versionCode)) && (equals(this.remark, o.remark)) && (equals(this.p2sOpen, o.p2sOpen)) && (equals(this.masterId, o.masterId)) && (equals(this.point, o.point)) && (equals(this.fileType, o.fileType));
    }

    public int hashCode() {
        // Zero means the hash has not been computed yet. Since every field is final, the cached
        // value stays valid for the message's lifetime.
        int result = this.hashCode;
        if (result == 0) {
            // Long.hashCode XORs the high and low 32 bits, so an id of 5 contributes 5.
            result = this.id != null ? this.id.hashCode() : 0;
            // Multiplying by 37 at each of the eleven later steps overflows int for most nonzero
            // inputs. The arithmetic wraps silently, which only spreads the hash.
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
            result = result * 37 + (this.key != null ? this.key.hashCode() : 0);
            result = result * 37 + (this.fileUrl != null ? this.fileUrl.hashCode() : 0);
            result = result * 37 + (this.subUrl != null ? this.subUrl.hashCode() : 0);
            result = result * 37 + (this.versionCode != null ? this.versionCode.hashCode() : 0);
            result = result * 37 + (this.remark != null ? this.remark.hashCode() : 0);
            result = result * 37 + (this.p2sOpen != null ? this.p2sOpen.hashCode() : 0);
            result = result * 37 + (this.masterId != null ? this.masterId.hashCode() : 0);
            result = result * 37 + (this.point != null ? this.point.hashCode() : 0);
            result = result * 37 + (this.fileType != null ? this.fileType.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<DownloadResponseItem> {
        public Long id;
        public Integer type;
        public Integer status;
        public String key;
        public String fileUrl;
        public String subUrl;
        public Integer versionCode;
        public String remark;
        public Integer p2sOpen;
        public Long masterId;
        public Integer point;
        public Integer fileType;

        public Builder() {

        }

        /**
         * Copies all twelve fields from the message. A null message returns early, leaving every
         * field null.
         */
        public Builder(DownloadResponseItem message) {
            super(message);
            if (message == null) {
                return;
            }
            this.id = message.id;
            this.type = message.type;
            this.status = message.status;
            this.key = message.key;
            this.fileUrl = message.fileUrl;
            this.subUrl = message.subUrl;
            this.versionCode = message.versionCode;
            this.remark = message.remark;
            this.p2sOpen = message.p2sOpen;
            this.masterId = message.masterId;
            this.point = message.point;
            this.fileType = message.fileType;
        }

        /**
         * The message is built from whatever the builder holds at the time of the call. Fields
         * never set stay null, since no default is substituted.
         */
        public DownloadResponseItem build() {
            return new DownloadResponseItem(this);
        }

        /**
         * Setters accept null, do no checks, and return the builder for chaining.
         */
        public DownloadResponseItem.Builder fileType(Integer fileType) {
            this.fileType = fileType;
            return this;
        }

        public DownloadResponseItem.Builder fileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public DownloadResponseItem.Builder id(Long id) {
            this.id = id;
            return this;
        }

        public DownloadResponseItem.Builder key(String key) {
            this.key = key;
            return this;
        }

        public DownloadResponseItem.Builder masterId(Long masterId) {
            this.masterId = masterId;
            return this;
        }

        public DownloadResponseItem.Builder p2sOpen(Integer p2sOpen) {
            this.p2sOpen = p2sOpen;
            return this;
        }

        public DownloadResponseItem.Builder point(Integer point) {
            this.point = point;
            return this;
        }

        public DownloadResponseItem.Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public DownloadResponseItem.Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public DownloadResponseItem.Builder subUrl(String subUrl) {
            this.subUrl = subUrl;
            return this;
        }

        public DownloadResponseItem.Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public DownloadResponseItem.Builder versionCode(Integer versionCode) {
            this.versionCode = versionCode;
            return this;
        }
    }
}
