/*
 * Records one points entry, made of a short description, a 64-bit points amount and a 64-bit
 * creation time, as an immutable Wire protobuf message. The nested Builder collects the values,
 * and build passes it to the private constructor, which stores them through the public
 * constructor. equals and hashCode cover all three fields, with the hash cached after first use.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserPoints extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructors and the builder never apply these defaults, so unset fields stay null.
     */
    public static final String DEFAULT_SHORTDESC = "";
    public static final Long DEFAULT_POINTS = 0L;
    public static final Long DEFAULT_CREATETIME = 0L;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String shortDesc;
    /**
     * Both numeric fields are INT64 mapped to Long, so they can hold values beyond the int range.
     */
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long points;
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long createTime;
    
    /**
     * Reached only through build(). setBuilder passes the builder to the Wire base class to carry
     * over unknown fields.
     */
    private UserPoints(Builder builder) {
        this(builder.shortDesc, builder.points, builder.createTime);
        setBuilder(builder);
    }

    public UserPoints(String shortDesc, Long points, Long createTime) {
        this.shortDesc = shortDesc;
        this.points = points;
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserPoints)) return false;
        UserPoints o = (UserPoints) other;
        return equals(shortDesc, o.shortDesc) && equals(points, o.points) && equals(createTime, o.createTime);
    }

    @Override
    public int hashCode() {
        // For example, a null shortDesc, points 1 and a null createTime give 0, then 1, then 37. A
        // result of exactly 0 is not cached and is recomputed.
        int result = hashCode;
        if (result == 0) {
            result = shortDesc != null ? shortDesc.hashCode() : 0;
            result = result * 37 + (points != null ? points.hashCode() : 0);
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UserPoints> {

        public String shortDesc;
        public Long points;
        public Long createTime;

        public Builder() {
        }

        /**
         * Copies all three fields so a caller can adjust one and rebuild. A null message returns
         * early and leaves them null.
         */
        public Builder(UserPoints message) {
            super(message);
            if (message == null) return;
            this.shortDesc = message.shortDesc;
            this.points = message.points;
            this.createTime = message.createTime;
        }

        @Override
        public UserPoints build() {
            return new UserPoints(this);
        }

		public Builder createTime(Long createTime) {
			this.createTime = createTime;
			return this;
		}

		public Builder points(Long points) {
			this.points = points;
			return this;
		}

		public Builder shortDesc(String shortDesc) {
			this.shortDesc = shortDesc;
			return this;
		}
    }

}
