/*
 * Wire protobuf message with three optional string fields, time, screen and mobile, and a Builder
 * that collects them until build() passes them to the public constructor. equals compares the
 * three strings, and hashCode combines them and caches the result in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FestivalImageRequest extends Message {

    public static final String DEFAULT_TIME = "";
    public static final String DEFAULT_SCREEN = "";
    public static final String DEFAULT_MOBILE = "";
    private static final long serialVersionUID = 0;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String time;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String screen;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String mobile;

    /**
     * Called only from build(). setBuilder lets the Message base take over what the builder holds
     * beyond the three fields.
     */
    private FestivalImageRequest(Builder builder) {
        this(builder.time, builder.screen, builder.mobile);
        setBuilder(builder);
    }

    public FestivalImageRequest(String time, String screen, String mobile) {
        this.time = time;
        this.screen = screen;
        this.mobile = mobile;
    }

    public boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof FestivalImageRequest)) {
            equals = false;
        } else {
            FestivalImageRequest o = (FestivalImageRequest) obj;
            if (!equals(this.time, o.time) ||
                !equals(this.screen, o.screen) ||
                !equals(this.mobile, o.mobile)) {
                equals = false;
            } else {
                equals = true;
            }
        }
        return equals;
    }

    public int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 == 0) {
            // Computes (hash(time) * 37 + hash(screen)) * 37 + hash(mobile), with null counting as
            // 0. Strings hashing to 1, 2 and 3 give (37 + 2) * 37 + 3 = 1446. A result of 0, as
            // when all fields are null, is recomputed on each call because 0 marks an empty cache.
            int result = (this.time != null ? this.time.hashCode() : 0) * 37;
            if (this.screen != null) {
                i = this.screen.hashCode();
            }
            i2 = ((i + result) * 37) + (this.mobile != null ? this.mobile.hashCode() : 0);
            this.hashCode = i2;
        }
        return i2;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<FestivalImageRequest> {
        public String mobile;
        public String screen;
        public String time;

        public Builder() {
        }

        /**
         * A null message leaves all three fields null, the same as the no-arg constructor.
         */
        public Builder(FestivalImageRequest message) {
            super(message);
            if (message != null) {
                this.time = message.time;
                this.screen = message.screen;
                this.mobile = message.mobile;
            }
        }

        public Builder time(String val) {
            this.time = val;
            return this;
        }

        public Builder screen(String val) {
            this.screen = val;
            return this;
        }

        public Builder mobile(String val) {
            this.mobile = val;
            return this;
        }

        public FestivalImageRequest build() {
            return new FestivalImageRequest(this);
        }
    }
}
