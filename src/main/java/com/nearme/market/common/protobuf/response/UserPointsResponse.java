/*
 * Immutable Wire protobuf message carrying a page of user points: integer counters total, start
 * and end, a repeated list of UserPoints and a 64-bit totalPoints sum. Instances come either from
 * the public all-fields constructor or from Builder.build(), which goes through the private
 * constructor so the builder is also handed to the Message base through setBuilder. equals
 * compares all five fields, and hashCode combines the same five and caches the result in the
 * inherited hashCode field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class UserPointsResponse extends Message {
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_TOTAL = 0;
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_END = 0;
    /**
     * Default value declared for the repeated userPoints field; the constructor does not fall back
     * to it.
     */
    public static final List<UserPoints> DEFAULT_USERPOINTS = Collections.emptyList();
    public static final Long DEFAULT_TOTALPOINTS = 0L;

    /**
     * Tags 1 to 5 are the protobuf field numbers on the wire, so changing one breaks compatibility
     * with data encoded using the old number.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer total;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer start;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer end;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = UserPoints.class)
    public final List<UserPoints> userPoints;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long totalPoints;

    private UserPointsResponse(Builder builder) {
        this(builder.total, builder.start, builder.end, builder.userPoints, builder.totalPoints);
        setBuilder(builder);
    }

    public UserPointsResponse(Integer total, Integer start, Integer end, List<UserPoints> userPoints, Long totalPoints) {
        this.total = total;
        this.start = start;
        this.end = end;
        // Only the list goes through immutableCopyOf; the other four fields are stored exactly as
        // given, null included.
        this.userPoints = immutableCopyOf(userPoints);
        this.totalPoints = totalPoints;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserPointsResponse)) {
            return false;
        }

        UserPointsResponse o = (UserPointsResponse) obj;
        return equals(this.total, o.total) && equals(this.start, o.start) && equals(this.end, o.end) && equals(this.userPoints, o.userPoints) && equals(this.totalPoints, o.totalPoints);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a hash that really
        // comes out as 0 is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            i = 0;
            if (this.total != null) {
                i = this.total.hashCode();
            }

            int j = (i * 37 + (this.start != null ? this.start.hashCode() : 0)) * 37 + (this.end != null ? this.end.hashCode() : 0);
            // A null list contributes 1, not 0. Example: total 1, start 2, end 3, an empty list
            // (hash 1) and totalPoints null give j = (1*37+2)*37+3 = 1446, then 1446*37+1 = 53503,
            // then 53503*37 = 1979611.
            int k = this.userPoints != null ? this.userPoints.hashCode() : 1;
            i = j * 37 + k;
            int l = this.totalPoints != null ? this.totalPoints.hashCode() : 0;
            i = i * 37 + l;
            this.hashCode = i;
        }

        return i;
    }


    public static final class Builder extends Message.Builder<UserPointsResponse> {
        public Integer total;
        public Integer start;
        public Integer end;
        public List<UserPoints> userPoints;
        public Long totalPoints;

        public Builder() {
        }


        public Builder(UserPointsResponse message) {
            super(message);
            // super(message) has already run before this guard, so a null message leaves a builder
            // with every field null.
            if (message == null) return;
            this.total = message.total;
            this.start = message.start;
            this.end = message.end;
            this.userPoints = UserPointsResponse.copyOf(message.userPoints);
            this.totalPoints = message.totalPoints;
        }


        @Override

        public UserPointsResponse build() {
            return new UserPointsResponse(this);
        }

        public Builder end(Integer end) {
            this.end = end;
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

        public Builder totalPoints(Long totalPoints) {
            this.totalPoints = totalPoints;
            return this;
        }

        public Builder userPoints(List<UserPoints> userPoints) {
            // Only the list setter passes its argument through checkForNulls before storing it;
            // every setter returns this so calls can be chained before build().
            this.userPoints = Message.Builder.checkForNulls(userPoints);
            return this;
        }
    }
}
