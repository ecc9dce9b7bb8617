/*
 * Wire protobuf message with a single optional INT64 field, updateTime at tag 1, built through the
 * nested Builder or the public constructor. equals compares updateTime alone. hashCode caches
 * updateTime's hash in the inherited hashCode field, using 0 for null.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 提醒接口
 */
public final class InstallRequiredRemind extends Message {

    private static final long serialVersionUID = 0;

    /**
     * Default for updateTime; the constructor never applies it, so an unset value stays null.
     */
    public static final Long DEFAULT_UPDATETIME = 0L;

    /**
     * 更新时间
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long updateTime;

    /**
     * Copies the builder's single value, then calls setBuilder so the Wire base keeps builder-held
     * state such as unknown fields.
     */
    private InstallRequiredRemind(Builder builder) {
        this(builder.updateTime);
        setBuilder(builder);
    }

    public InstallRequiredRemind(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof InstallRequiredRemind))
            return false;
        InstallRequiredRemind o1 = (InstallRequiredRemind) o;
        return (equals(updateTime, o1.updateTime));
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Long.hashCode XORs the high and low 32 bits, so updateTime 5L gives 5. A null or 0L
            // value gives 0, which leaves the cache unset and repeats this step on every call.
            result = (updateTime != null ? updateTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InstallRequiredRemind> {

        public Long updateTime;

        public Builder() {

        }

        /**
         * A null message returns after super, leaving updateTime null; otherwise the one field is
         * copied across.
         */
        public Builder(InstallRequiredRemind message) {
            super(message);
            if (message == null)
                return;
            this.updateTime = message.updateTime;
        }

        public Builder updateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        @Override
        public InstallRequiredRemind build() {
            return new InstallRequiredRemind(this);
        }
    }

}
