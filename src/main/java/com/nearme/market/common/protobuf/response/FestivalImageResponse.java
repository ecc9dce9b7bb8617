/*
 * Holds one festival image entry as an immutable Wire protobuf message with twelve optional fields
 * at tags 1 to 12. Instances come from the public constructor or from the nested Builder, whose
 * build() passes its public fields to the private constructor. equals and hashCode both walk all
 * twelve fields in tag order, and hashCode caches its result in the hashCode field inherited from
 * Message.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FestivalImageResponse extends Message {
    private static final long serialVersionUID = 0;
    /**
     * Per-field default values. Nothing in this class applies them, so a field left unset stays
     * null and a reader must fall back to the matching constant itself.
     */
    public static final Integer DEFAULT_ID = 0;
    public static final String DEFAULT_PORTURL = "";
    public static final String DEFAULT_LANDURL = "";
    public static final Long DEFAULT_STARTTIME = 0L;
    public static final Long DEFAULT_ENDTIME = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_CONTENT = "";
    public static final Integer DEFAULT_RESTYPE = 0;
    public static final Integer DEFAULT_MUSICPICSWITCH = 0;
    public static final String DEFAULT_NAME = "";
    public static final Integer DEFAULT_ISSKIP = 0;
    public static final Integer DEFAULT_ISAD = 0;

    /**
     * Each tag number fixes the field's identity on the wire, so tags must stay unique within the
     * message. Changing one breaks the decoding of data already encoded with the old number.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String portUrl;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String landUrl;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long startTime;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long endTime;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String content;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer resType;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer musicPicSwitch;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String name;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer isSkip;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer isAd;

    /**
     * Stores each argument as given, nulls included, with no validation or defaulting. The
     * argument order here must match the call in the private Builder constructor, since several
     * neighbouring parameters share a type and a swap would still compile.
     */
    public FestivalImageResponse(Integer id, String portUrl, String landUrl, Long startTime,
            Long endTime, Integer type, String content, Integer resType, Integer musicPicSwitch,
            String name, Integer isSkip, Integer isAd) {
        this.id = id;
        this.portUrl = portUrl;
        this.landUrl = landUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.content = content;
        this.resType = resType;
        this.musicPicSwitch = musicPicSwitch;
        this.name = name;
        this.isSkip = isSkip;
        this.isAd = isAd;
    }

    /**
     * Used only by Builder.build(). After the field copy, the builder is handed to the Wire base
     * class through setBuilder.
     */
    private FestivalImageResponse(Builder builder) {
        this(builder.id, builder.portUrl, builder.landUrl, builder.startTime, builder.endTime,
                builder.type, builder.content, builder.resType, builder.musicPicSwitch,
                builder.name, builder.isSkip, builder.isAd);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        // Starts as true so that the identity case, whose branch is empty, falls through to return
        // true. Any other object must be a FestivalImageResponse that matches on every field.
        boolean bool = true;
        if (o == this) {
        } else if (!(o instanceof FestivalImageResponse)) {
            bool = false;
        } else {
            FestivalImageResponse response = (FestivalImageResponse) o;
            // Uses the two-argument equals inherited from Message, field by field in tag order, so
            // null fields are never dereferenced here. The first mismatch short-circuits the
            // chain; isAd is checked separately below and gives the same outcome as one more term.
            if ((equals(this.id, response.id)) &&
                    (equals(this.portUrl, response.portUrl)) &&
                    (equals(this.landUrl, response.landUrl)) &&
                    (equals(this.startTime, response.startTime)) &&
                    (equals(this.endTime, response.endTime)) &&
                    (equals(this.type, response.type)) &&
                    (equals(this.content, response.content)) &&
                    (equals(this.resType, response.resType)) &&
                    (equals(this.musicPicSwitch, response.musicPicSwitch)) &&
                    (equals(this.name, response.name)) &&
                    (equals(this.isSkip, response.isSkip))) {
                boolean b = equals(this.isAd, response.isAd);
                if (b) {
                } else {
                    bool = false;
                }
            } else {
                bool = false;
            }
        }
        return bool;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not yet computed". A message whose hash really is 0 therefore
        // recomputes it on every call; one example is a message with every field null, where each
        // step multiplies 0.
        int i = this.hashCode;
        if (i != 0) {
        } else {
            int j = this.id == null ? 0 : this.id.hashCode();
            // Null fields count as 0. Each running total is added to the next field's hash and
            // then multiplied by 37, so id ends up multiplied by 37 eleven times and isAd not at
            // all, and int overflow wraps silently. With only isAd = 1 set, every earlier term is
            // 0 and the result is 1.
            int k = 37 * j;
            int l = this.portUrl == null ? 0 : this.portUrl.hashCode();
            int i1 = 37 * (k + l);
            int i2 = this.landUrl == null ? 0 : this.landUrl.hashCode();
            int i3 = 37 * (i1 + i2);
            int i4 = this.startTime == null ? 0 : this.startTime.hashCode();
            int i5 = 37 * (i3 + i4);
            int i6 = this.endTime == null ? 0 : this.endTime.hashCode();
            int i7 = 37 * (i5 + i6);
            int i8 = this.type == null ? 0 : this.type.hashCode();
            int i9 = 37 * (i7 + i8);
            int i10 = this.content == null ? 0 : this.content.hashCode();
            int i11 = 37 * (i9 + i10);
            int i12 = this.resType == null ? 0 : this.resType.hashCode();
            int i13 = 37 * (i11 + i12);
            int i14 = this.musicPicSwitch == null ? 0 : this.musicPicSwitch.hashCode();
            int i15 = 37 * (i13 + i14);
            int i16 = this.name == null ? 0 : this.name.hashCode();
            int i17 = 37 * (i15 + i16);
            int i18 = this.isSkip == null ? 0 : this.isSkip.hashCode();
            int i19 = 37 * (i17 + i18);
            int i20 = this.isAd == null ? 0 : this.isAd.hashCode();
            i = i19 + i20;
            // Caching is sound because every field is final, so the value cannot go stale after
            // construction.
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Mutable counterpart of the message. Set fields through the chainable setters or by assigning
     * the public fields directly, then call build(). build() does not reset the builder, so it can
     * be adjusted and built again.
     */
    public static final class Builder extends Message.Builder<FestivalImageResponse> {
        public Integer id;
        public String portUrl;
        public String landUrl;
        public Long startTime;
        public Long endTime;
        public Integer type;
        public String content;
        public Integer resType;
        public Integer musicPicSwitch;
        public String name;
        public Integer isSkip;
        public Integer isAd;

        public Builder() {
        }

        /**
         * Prefills every field from an existing message so it can be changed and rebuilt. A null
         * message returns early and leaves all fields null, as the no-argument constructor does.
         */
        public Builder(FestivalImageResponse response) {
            super(response);
            if (response == null) {
                return;
            }
            this.id = response.id;
            this.portUrl = response.portUrl;
            this.landUrl = response.landUrl;
            this.startTime = response.startTime;
            this.endTime = response.endTime;
            this.type = response.type;
            this.content = response.content;
            this.resType = response.resType;
            this.musicPicSwitch = response.musicPicSwitch;
            this.name = response.name;
            this.isSkip = response.isSkip;
            this.isAd = response.isAd;
        }

        /**
         * Each setter stores its argument, null included, and returns this so calls can be
         * chained.
         */
        public FestivalImageResponse.Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public FestivalImageResponse.Builder portUrl(String portUrl) {
            this.portUrl = portUrl;
            return this;
        }

        public FestivalImageResponse.Builder landUrl(String landUrl) {
            this.landUrl = landUrl;
            return this;
        }

        public FestivalImageResponse.Builder startTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public FestivalImageResponse.Builder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public FestivalImageResponse.Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public FestivalImageResponse.Builder content(String content) {
            this.content = content;
            return this;
        }

        public FestivalImageResponse.Builder resType(Integer resType) {
            this.resType = resType;
            return this;
        }

        public FestivalImageResponse.Builder musicPicSwitch(Integer musicPicSwitch) {
            this.musicPicSwitch = musicPicSwitch;
            return this;
        }

        public FestivalImageResponse.Builder name(String name) {
            this.name = name;
            return this;
        }

        public FestivalImageResponse.Builder isSkip(Integer isSkip) {
            this.isSkip = isSkip;
            return this;
        }

        public FestivalImageResponse.Builder isAd(Integer isAd) {
            this.isAd = isAd;
            return this;
        }

        @Override
        public FestivalImageResponse build() {
            // Each call yields a new message carrying the builder's current field values.
            // Reassigning builder fields afterwards does not alter a message already built.
            return new FestivalImageResponse(this);
        }
    }
}
