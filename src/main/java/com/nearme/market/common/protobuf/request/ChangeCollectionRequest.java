/*
 * Holds an immutable request message with a user id, a 64-bit product id, a status and a user
 * token, which Wire encodes by the tag numbers on the fields. A Builder collects the values, and
 * build() routes them through the private constructor to the public one, which then registers the
 * builder with the Message base. Equality and the cached hash both cover all four fields.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ChangeCollectionRequest extends Message
{

    /**
     * The constructors here never use these defaults, so a field left unset stays null in the
     * built message.
     */
    public static final Integer DEFAULT_USERID = Integer.valueOf(0);
    public static final Long DEFAULT_PRODUCTID = Long.valueOf(0L);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final String DEFAULT_USERTOKEN = "";
    private static final long serialVersionUID = 0L;
    @ProtoField(tag=1, type=Message.Datatype.INT32)
    public final Integer userId;

    /**
     * Declared INT64, so the builder and the constructor take a Long, unlike the other numeric
     * fields, which are INT32.
     */
    @ProtoField(tag=2, type=Message.Datatype.INT64)
    public final Long productId;

    @ProtoField(tag=3, type=Message.Datatype.INT32)
    public final Integer status;

    @ProtoField(tag=4, type=Message.Datatype.STRING)
    public final String userToken;

    /**
     * setBuilder must follow the this(...) call, which Java requires to be the first statement, so
     * the fields are already set when the builder is registered.
     */
    private ChangeCollectionRequest(Builder builder)
    {
        this(builder.userId, builder.productId, builder.status, builder.userToken);
        setBuilder(builder);
    }

    public ChangeCollectionRequest(Integer userId, Long productId, Integer status, String userToken)
    {
        this.userId = userId;
        this.productId = productId;
        this.status = status;
        this.userToken = userToken;
    }

    /**
     * Identity short-circuits to true; a non-ChangeCollectionRequest or null gives false;
     * otherwise all four fields must match in declaration order.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj != this)
        {
            if(!(obj instanceof ChangeCollectionRequest))
                return false;
            obj = (ChangeCollectionRequest)obj;
            if(!equals(userId, ((ChangeCollectionRequest) (obj)).userId) || !equals(productId, ((ChangeCollectionRequest) (obj)).productId) || !equals(status, ((ChangeCollectionRequest) (obj)).status) || !equals(userToken, ((ChangeCollectionRequest) (obj)).userToken))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // 0 marks the hash as not yet computed, so a message whose hash folds to 0 recomputes it
        // on every call.
        int i = hashCode;
        if(i == 0)
        {
            int j = 0;
            int k;
            int l;
            if(userId != null)
                i = userId.hashCode();
            else
                i=0;
            // Worked example: userId=1, productId=5L, status=2 and a null token give k=37, then
            // l=(37+5)*37=1554, then k=(1554+2)*37=57572. The null token adds j's 0, so the hash
            // is 57572.
            k = i * 37;
            if(productId != null)
                i = productId.hashCode();
            else
                i=0;
            l = (k + i) * 37;
            if(status != null)
                i = status.hashCode();
            else
                i=0;
            // k is reused for the third partial sum, because its earlier value has already been
            // folded into l.
            k = (l + i) * 37;
            if(userToken != null)
                j = userToken.hashCode();
            i = j + k;
            hashCode = i;
        }
        return i;
    }


    /**
     * Setters store values unchecked and return this. build() may be called more than once, each
     * time producing a new message.
     */
    public static final class Builder extends Message.Builder<ChangeCollectionRequest>
    {

        public Long productId;
        public Integer status;
        public Integer userId;
        public String userToken;

        @Override
        public ChangeCollectionRequest build()
        {
            return new ChangeCollectionRequest(this);
        }

        public Builder productId(Long productId)
        {
            this.productId = productId;
            return this;
        }

        public Builder status(Integer status)
        {
            this.status = status;
            return this;
        }

        public Builder userId(Integer userId)
        {
            this.userId = userId;
            return this;
        }

        public Builder userToken(String userToken)
        {
            this.userToken = userToken;
            return this;
        }

        public Builder()
        {
        }

        /**
         * Copies the four fields from an existing message; a null argument still reaches super and
         * leaves the builder empty.
         */
        public Builder(ChangeCollectionRequest changeCollectionRequest)
        {
            super(changeCollectionRequest);
            if (changeCollectionRequest != null)
            {
                userId = changeCollectionRequest.userId;
                productId = changeCollectionRequest.productId;
                status = changeCollectionRequest.status;
                userToken = changeCollectionRequest.userToken;
            }
        }
    }

}
