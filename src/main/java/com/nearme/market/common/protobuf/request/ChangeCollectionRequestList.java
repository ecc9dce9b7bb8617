/*
 * Holds an immutable request message that bundles a user id and a user token with a repeated list
 * of ChangeCollectionRequest entries, each a nested message under tag 3. The Builder's collection
 * setter passes lists through checkForNulls, and the constructor stores the list through
 * immutableCopyOf, while the scalar fields are assigned as given. equals and the cached hashCode
 * cover all three fields, including the list.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChangeCollectionRequestList extends Message
{

    public static final Integer DEFAULT_USERID = Integer.valueOf(0);
    public static final String DEFAULT_USERTOKEN = "";
    /**
     * The constructor here never applies this empty-list default or the scalar defaults.
     */
    public static final List<ChangeCollectionRequest> DEFAULT_COLLECTION = Collections.emptyList();
    private static final long serialVersionUID = 0L;
    @ProtoField(tag=1, type=Message.Datatype.INT32)
    public final Integer userId;

    @ProtoField(tag=2, type=Message.Datatype.STRING)
    public final String userToken;

    /**
     * REPEATED with a messageType means each list element is encoded as its own tag-3 entry
     * holding a full ChangeCollectionRequest.
     */
    @ProtoField(tag=3, label=Message.Label.REPEATED, messageType=ChangeCollectionRequest.class)
    public final List<ChangeCollectionRequest> collection;

    private ChangeCollectionRequestList(Builder builder)
    {
        this(builder.userId, builder.userToken, builder.collection);
        setBuilder(builder);
    }

    /**
     * Only the list goes through immutableCopyOf; userId and userToken are stored exactly as
     * passed, null included.
     */
    public ChangeCollectionRequestList(Integer userId, String userToken, List<ChangeCollectionRequest> list)
    {
        this.userId = userId;
        this.userToken = userToken;
        collection = immutableCopyOf(list);
    }

    /**
     * Fields are compared in declaration order, so the list comparison runs only when the user id
     * and token already match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj != this)
        {
            if(!(obj instanceof ChangeCollectionRequestList))
                return false;
            obj = (ChangeCollectionRequestList)obj;
            if(!equals(userId, ((ChangeCollectionRequestList) (obj)).userId) || !equals(userToken, ((ChangeCollectionRequestList) (obj)).userToken) || !equals(collection, ((ChangeCollectionRequestList) (obj)).collection))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int i = hashCode;
        if(i == 0)
        {
            int k;
            int l;
            if(userId != null)
                i = userId.hashCode();
            else
                i=0;
            k = i * 37;
            if(userToken != null)
                i = userToken.hashCode();
            else
                i=0;
            l = (k + i) * 37;
            // Unlike the scalars, a null collection counts as 1, which is also an empty List's
            // hash. With all three fields null: k=0*37=0, l=(0+0)*37=0, and the hash is 0+1=1. A
            // non-null list's hash follows the List contract and combines each nested request's
            // hashCode.
            if(collection != null)
                i = collection.hashCode();
            else
                i=1;
            i += l;
            hashCode = i;
        }
        return i;
    }


    /**
     * Only the collection setter passes its argument through checkForNulls; the scalar setters
     * store values directly.
     */
    public static final class Builder extends Message.Builder<ChangeCollectionRequestList>
    {

        public List<ChangeCollectionRequest> collection;
        public Integer userId;
        public String userToken;

        @Override
        public ChangeCollectionRequestList build()
        {
            return new ChangeCollectionRequestList(this);
        }

        public Builder collection(List<ChangeCollectionRequest> list)
        {
            collection = checkForNulls(list);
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
         * Scalars are assigned directly, but the list goes through copyOf. A null argument leaves
         * all three fields null.
         */
        public Builder(ChangeCollectionRequestList changeCollectionRequestList)
        {
            super(changeCollectionRequestList);
            if (changeCollectionRequestList != null)
            {
                userId = changeCollectionRequestList.userId;
                userToken = changeCollectionRequestList.userToken;
                collection = copyOf(changeCollectionRequestList.collection);
            }
        }
    }

}
