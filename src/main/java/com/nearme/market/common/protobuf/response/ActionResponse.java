/*
 * Reports the outcome of an operation on one product as a Wire message holding a product id, an
 * integer result code and a remark, under tags 1 to 3. The nested Builder's build() goes through
 * the private constructor and then setBuilder. equals and the cached hashCode cover the same three
 * fields in tag order.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 对指定产品的操作
 */
public final class ActionResponse extends Message {

    public static final String DEFAULT_REMARK = "";

    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_PRODUCTID = 0L;
    public static final Integer DEFAULT_RESULT = 0;
    /**
     * 产品Id
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long productId;
    /**
     * 操作结果
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer result;
    /**
     * 备注说明
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String remark;

    private ActionResponse(Builder builder) {
        // this(...) must be the first statement, so the fields are assigned before setBuilder
        // attaches the builder.
        this(builder.productId, builder.result, builder.remark);
        setBuilder(builder);
    }

    public ActionResponse(Long productId, Integer result, String remark) {
        this.productId = productId;
        this.result = result;
        this.remark = remark;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActionResponse)) return false;
        ActionResponse o = (ActionResponse) other;
        return equals(productId, o.productId)
                && equals(result, o.result)
                && equals(remark, o.remark);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The local named result hides the field, so the field is read as this.result here.
        // Worked: productId 1L, result 2 and remark null give (1 * 37 + 2) * 37 + 0 = 1443. With
        // all three null the hash is 0, which is never kept and is recomputed on every call.
        return result != 0 ? result : (hashCode = ((productId != null ? productId.hashCode() : 0) * 37
                + (this.result != null ? this.result.hashCode() : 0)) * 37
                + (remark != null ? remark.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<ActionResponse> {

        public Long productId;
        public Integer result;
        public String remark;

        public Builder() {
        }

        /**
         * With a null message the builder stays empty; otherwise the three values are taken over
         * as they are.
         */
        public Builder(ActionResponse message) {
            super(message);
            if (message == null) return;
            this.productId = message.productId;
            this.result = message.result;
            this.remark = message.remark;
        }

        /**
         * The setters store null or any value unchecked and return this for chaining.
         */
        public Builder productId(Long productId) {
            this.productId = productId;
            return this;
        }

        public Builder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public ActionResponse build() {
            return new ActionResponse(this);
        }
    }

}
