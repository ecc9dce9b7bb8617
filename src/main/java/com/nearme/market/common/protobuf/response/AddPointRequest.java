/*
 * Asks for points to be added for a user action. It carries a user id, a product id, an action
 * string, the time the action happened and a user token, under tags 1 to 5. The nested Builder's
 * build() runs the private constructor, which unpacks the builder into the public constructor and
 * then calls setBuilder. equals and the cached hashCode cover the five fields in tag order.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 添加积分的请求
 */
public final class AddPointRequest extends Message {

    /**
     * The constructors never read these DEFAULT_ constants, so any field not set stays null.
     */
    public static final String DEFAULT_ACTION = "";

    public static final String DEFAULT_USERTOKEN = "";

    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_USERID = 0;
    public static final Long DEFAULT_PRODUCTID = 0L;
    public static final Long DEFAULT_TIME = 0L;
    /**
     * 用户Id
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer userId;
    /**
     * 产品Id
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long productId;
    /**
     * 动作
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String action;
    /**
     * 动作发生的时间
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long time;
    /**
     * 用户令牌
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String userToken;

    /**
     * this(...) must come first, so setBuilder runs only after all five fields are assigned.
     */
    private AddPointRequest(Builder builder) {
        this(builder.userId, builder.productId, builder.action, builder.time, builder.userToken);
        setBuilder(builder);
    }

    /**
     * Stores each argument unchanged; no field is required, and neither the token nor the time is
     * checked here.
     */
    public AddPointRequest(Integer userId, Long productId, String action, Long time, String userToken) {
        this.userId = userId;
        this.productId = productId;
        this.action = action;
        this.time = time;
        this.userToken = userToken;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AddPointRequest)) return false;
        AddPointRequest o = (AddPointRequest) other;
        return equals(userId, o.userId)
                && equals(productId, o.productId)
                && equals(action, o.action)
                && equals(time, o.time)
                && equals(userToken, o.userToken);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Each step multiplies by 37 and adds the next field's hash, or 0 for null. Worked: with
        // only time = 5L set, the terms up to action are 0, Long's hash of 5 is 5, and the last
        // step gives 5 * 37 + 0 = 185. An all-null request hashes to 0 and is recomputed on each
        // call.
        return result != 0 ? result : (hashCode = ((((userId != null ? userId.hashCode() : 0) * 37
                + (productId != null ? productId.hashCode() : 0)) * 37
                + (action != null ? action.hashCode() : 0)) * 37
                + (time != null ? time.hashCode() : 0)) * 37
                + (userToken != null ? userToken.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<AddPointRequest> {

        public Integer userId;
        public Long productId;
        public String action;
        public Long time;
        public String userToken;

        public Builder() {
        }

        /**
         * Copies the five values from an existing request so it can be changed and rebuilt; a null
         * message leaves the builder empty.
         */
        public Builder(AddPointRequest message) {
            super(message);
            if (message == null) return;
            this.userId = message.userId;
            this.productId = message.productId;
            this.action = message.action;
            this.time = message.time;
            this.userToken = message.userToken;
        }

        /**
         * The setters keep whatever is passed, null included, and return this for chaining.
         */
        public Builder action(String action) {
            this.action = action;
            return this;
        }

        @Override
        public AddPointRequest build() {
            return new AddPointRequest(this);
        }

        public Builder productId(Long productId) {
            this.productId = productId;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder userId(Integer userId) {
            this.userId = userId;
            return this;
        }

        public Builder userToken(String userToken) {
            this.userToken = userToken;
            return this;
        }
    }

}
