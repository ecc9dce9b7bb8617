/*
 * Holds an immutable request message of six optional fields that Wire encodes by the tag number on
 * each field. Callers fill a Builder and call build(), which passes the builder's values to the
 * public constructor, or they call that constructor directly. equals and hashCode read the same
 * six fields, so equal messages hash alike, and hashCode caches its result in the inherited
 * hashCode field.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApRequest extends Message
{

    /**
     * The constructors here never read these DEFAULT_ constants, so an unset field stays null and
     * readers must substitute the default themselves.
     */
    public static final String DEFAULT_CID = "";
    public static final String DEFAULT_SCREEN = "";
    public static final String DEFAULT_USERTOKEN = "";
    public static final Integer DEFAULT_START = Integer.valueOf(0);
    public static final Integer DEFAULT_SIZE = Integer.valueOf(0);
    public static final Integer DEFAULT_USERID = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers, not field names, identify each value on the wire, so changing or reusing a tag
     * breaks decoding of data encoded earlier.
     */
    @ProtoField(tag=1, type=Message.Datatype.STRING)
    public final String cid;

    @ProtoField(tag=2, type=Message.Datatype.INT32)
    public final Integer start;

    @ProtoField(tag=3, type=Message.Datatype.INT32)
    public final Integer size;

    @ProtoField(tag=4, type=Message.Datatype.INT32)
    public final Integer userId;

    @ProtoField(tag=5, type=Message.Datatype.STRING)
    public final String userToken;

    @ProtoField(tag=6, type=Message.Datatype.STRING)
    public final String screen;

    /**
     * Java requires the this(...) call to come first, so setBuilder runs only after all six final
     * fields are assigned.
     */
    private ApRequest(Builder builder)
    {
        this(builder.cid, builder.start, builder.size, builder.userId, builder.userToken, builder.screen);
        setBuilder(builder);
    }

    public ApRequest(String cid, Integer start, Integer size, Integer userId, String userToken, String screen)
    {
        this.cid = cid;
        this.start = start;
        this.size = size;
        this.userId = userId;
        this.userToken = userToken;
        this.screen = screen;
    }

    /**
     * Returns true for the same instance. Otherwise the other object must be an ApRequest (null
     * fails instanceof), and every field must match through the inherited two-argument equals,
     * stopping at the first mismatch.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj != this)
        {
            if(!(obj instanceof ApRequest))
                return false;
            obj = (ApRequest)obj;
            if(!equals(cid, ((ApRequest) (obj)).cid) || !equals(start, ((ApRequest) (obj)).start) || !equals(size, ((ApRequest) (obj)).size) || !equals(userId, ((ApRequest) (obj)).userId) || !equals(userToken, ((ApRequest) (obj)).userToken) || !equals(screen, ((ApRequest) (obj)).screen))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // A cached 0 means not yet computed, so a message whose hash really is 0, such as one with
        // every field null, is recomputed on each call.
        int i = hashCode;
        if(i == 0)
        {
            int l = 0;
            int i1;
            int j1;
            int i2;
            int l2;
            if(cid != null)
                i = cid.hashCode();
            else
                i=0;
            // Each step multiplies the running total by 37 and adds the next field's hash, with
            // null counting as 0. With start=1, size=20 and the rest null: 0, (0+1)*37=37,
            // (37+20)*37=2109, 2109*37=78033, 78033*37=2887221, plus 0 for screen gives 2887221.
            i1 = i * 37;
            if(start != null)
                i = start.hashCode();
            else
                i=0;
            j1 = (i1 + i) * 37;
            if(size != null)
                i = size.hashCode();
            else
                i=0;
            i2 = (j1 + i) * 37;
            if(userId != null)
                i = userId.hashCode();
            else
                i=0;
            l2 = (i2 + i) * 37;
            if(userToken != null)
                i = userToken.hashCode();
            else
                i=0;
            i = l2 + i;
            i *= 37;
            if(screen != null)
                l = screen.hashCode();
            i += l;
            // Every field is final and holds an immutable String or Integer, so the cached value
            // cannot go stale.
            hashCode = i;
        }
        return i;
    }


    /**
     * Mutable holder for the six fields, with no validation: any value, including null, is
     * accepted. Each setter returns this for chaining, and each build() creates a new message from
     * the builder's current values.
     */
    public static final class Builder extends Message.Builder<ApRequest>
    {

        public String cid;
        public String screen;
        public Integer size;
        public Integer start;
        public Integer userId;
        public String userToken;

        @Override
        public ApRequest build()
        {
            return new ApRequest(this);
        }

        public Builder cid(String cid)
        {
            this.cid = cid;
            return this;
        }

        public Builder screen(String screen)
        {
            this.screen = screen;
            return this;
        }

        public Builder size(Integer size)
        {
            this.size = size;
            return this;
        }

        public Builder start(Integer start)
        {
            this.start = start;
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
         * Starts from an existing message's values so a caller can change a few fields and build a
         * variant; a null argument leaves every field null.
         */
        public Builder(ApRequest apRequest)
        {
            super(apRequest);
            if (apRequest != null)
            {
                cid = apRequest.cid;
                start = apRequest.start;
                size = apRequest.size;
                userId = apRequest.userId;
                userToken = apRequest.userToken;
                screen = apRequest.screen;
            }
        }
    }

}
