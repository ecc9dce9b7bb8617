/*
 * Holds an immutable request message carrying a repeated list of PublishProductItem entries plus
 * nine scalar fields, five ints and four strings, which Wire encodes under tags 1 to 10. A Builder
 * gathers the values, and its productList setter runs the list through checkForNulls. build()
 * routes everything through the private constructor into the public one, which stores the list
 * through immutableCopyOf and the scalars as given, then registers the builder with the Message
 * base. equals and the cached hashCode cover all ten fields in the same order.
 */
package com.nearme.market.common.protobuf.request;

import com.nearme.market.common.protobuf.PublishProductItem;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CheckUpgradeRequest extends Message
{

    /**
     * The constructors here never read these defaults, so an unset list or scalar keeps whatever
     * the builder held, null included.
     */
    public static final List<PublishProductItem> DEFAULT_PRODUCTLIST = Collections.emptyList();
    public static final Integer DEFAULT_OS = Integer.valueOf(0);
    public static final Integer DEFAULT_PLATFORM = Integer.valueOf(0);
    public static final Integer DEFAULT_USERID = Integer.valueOf(0);
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_MOBILE = "";
    public static final String DEFAULT_SCREENSIZE = "";
    public static final Integer DEFAULT_COMPRESS = Integer.valueOf(0);
    public static final String DEFAULT_USERTOKEN = "";
    public static final Integer DEFAULT_SOURCE = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    /**
     * REPEATED with a messageType means each PublishProductItem is encoded as its own tag-1 entry,
     * one per element.
     */
    @ProtoField(label=Message.Label.REPEATED, messageType=PublishProductItem.class, tag=1)
    public final List<PublishProductItem> productList;

    @ProtoField(tag=2, type=Message.Datatype.INT32)
    public final Integer os;

    @ProtoField(tag=3, type=Message.Datatype.INT32)
    public final Integer platform;

    @ProtoField(tag=4, type=Message.Datatype.INT32)
    public final Integer userId;

    @ProtoField(tag=5, type=Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag=6, type=Message.Datatype.STRING)
    public final String mobile;

    @ProtoField(tag=7, type=Message.Datatype.STRING)
    public final String screenSize;

    @ProtoField(tag=8, type=Message.Datatype.INT32)
    public final Integer compress;

    @ProtoField(tag=9, type=Message.Datatype.STRING)
    public final String userToken;

    /**
     * Tags 1 to 10 fix the wire identity of each field; renumbering any of them breaks decoding of
     * data encoded earlier.
     */
    @ProtoField(tag=10, type=Message.Datatype.INT32)
    public final Integer source;

    /**
     * setBuilder can only follow the this(...) call, which Java requires first, so all ten final
     * fields are set before the builder is registered.
     */
    private CheckUpgradeRequest(Builder builder)
    {
        this(builder.productList, builder.os, builder.platform, builder.userId, builder.imei, builder.mobile, builder.screenSize, builder.compress, builder.userToken, builder.source);
        setBuilder(builder);
    }

    /**
     * Only the list is wrapped with immutableCopyOf; the nine scalars are assigned exactly as
     * passed.
     */
    public CheckUpgradeRequest(List<PublishProductItem> list, Integer os, Integer platform, Integer userId, String imei, String mobile, String screenSize, Integer compress, 
            String userToken, Integer source)
    {
        productList = immutableCopyOf(list);
        this.os = os;
        this.platform = platform;
        this.userId = userId;
        this.imei = imei;
        this.mobile = mobile;
        this.screenSize = screenSize;
        this.compress = compress;
        this.userToken = userToken;
        this.source = source;
    }

    /**
     * Identity returns true at once; null or a different type returns false; otherwise all ten
     * fields must match, starting with the list and stopping at the first difference.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj != this)
        {
            if(!(obj instanceof CheckUpgradeRequest))
                return false;
            obj = (CheckUpgradeRequest)obj;
            if(!equals(productList, ((CheckUpgradeRequest) (obj)).productList) || !equals(os, ((CheckUpgradeRequest) (obj)).os) || !equals(platform, ((CheckUpgradeRequest) (obj)).platform) || !equals(userId, ((CheckUpgradeRequest) (obj)).userId) || !equals(imei, ((CheckUpgradeRequest) (obj)).imei) || !equals(mobile, ((CheckUpgradeRequest) (obj)).mobile) || !equals(screenSize, ((CheckUpgradeRequest) (obj)).screenSize) || !equals(compress, ((CheckUpgradeRequest) (obj)).compress) || !equals(userToken, ((CheckUpgradeRequest) (obj)).userToken) || !equals(source, ((CheckUpgradeRequest) (obj)).source))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // 0 marks the hash as not yet computed, so any message whose fold ends at exactly 0 pays
        // for a recomputation on each call.
        int i = hashCode;
        if(i == 0)
        {
            int j = 0;
            int k;
            int l;
            int i1;
            int j1;
            int k1;
            int l1;
            int i2;
            int j2;
            int k2;
            // A null productList counts as 1, the same as an empty List's hash under the List
            // contract, so the hash alone cannot tell a null list from an empty one. Every scalar
            // null counts as 0.
            if(productList != null)
                i = productList.hashCode();
            else
                i=1;
            // Each following step adds the field's hash to the total and multiplies by 37, in
            // declaration order.
            k = i * 37;
            if(os != null)
                i = os.hashCode();
            else
                i=0;
            l = (k + i) * 37;
            if(platform != null)
                i = platform.hashCode();
            else
                i=0;
            i1 = (l + i) * 37;
            if(userId != null)
                i = userId.hashCode();
            else
                i=0;
            j1 = (i1 + i) * 37;
            if(imei != null)
                i = imei.hashCode();
            else
                i=0;
            k1 = (j1 + i) * 37;
            if(mobile != null)
                i = mobile.hashCode();
            else
                i=0;
            // Values wrap on overflow: with an empty or null list and all scalars null, the totals
            // run 1, 37, 1369, 50653, 1874161, 69343957, and this step's 69343957*37=2565726409
            // exceeds Integer.MAX_VALUE and wraps to -1729240887.
            l1 = (k1 + i) * 37;
            if(screenSize != null)
                i = screenSize.hashCode();
            else
                i=0;
            i2 = (l1 + i) * 37;
            if(compress != null)
                i = compress.hashCode();
            else
                i=0;
            j2 = (i2 + i) * 37;
            if(userToken != null)
                i = userToken.hashCode();
            else
                i=0;
            k2 = (j2 + i) * 37;
            // l1 is reused to hold source's hash, with j's 0 standing in for a null source, before
            // the last addition.
            l1 = j;
            if(source != null)
                l1 = source.hashCode();
            i = k2 + l1;
            hashCode = i;
        }
        return i;
    }


    /**
     * Ten public fields with one chained setter each. Only productList's setter transforms its
     * argument; the others store values unchecked, including null.
     */
    public static final class Builder extends Message.Builder<CheckUpgradeRequest>
    {

        public Integer compress;
        public String imei;
        public String mobile;
        public Integer os;
        public Integer platform;
        public List<PublishProductItem> productList;
        public String screenSize;
        public Integer source;
        public Integer userId;
        public String userToken;

        public Builder compress(Integer compress)
        {
            this.compress = compress;
            return this;
        }

        @Override
        public CheckUpgradeRequest build()
        {
            return new CheckUpgradeRequest(this);
        }

        public Builder imei(String imei)
        {
            this.imei = imei;
            return this;
        }

        public Builder mobile(String mobile)
        {
            this.mobile = mobile;
            return this;
        }

        public Builder os(Integer os)
        {
            this.os = os;
            return this;
        }

        public Builder platform(Integer platform)
        {
            this.platform = platform;
            return this;
        }

        /**
         * The list goes through checkForNulls here rather than in the message constructor, so it
         * is handled at the moment it is set.
         */
        public Builder productList(List<PublishProductItem> list)
        {
            productList = checkForNulls(list);
            return this;
        }

        public Builder screenSize(String screenSize)
        {
            this.screenSize = screenSize;
            return this;
        }

        public Builder source(Integer source)
        {
            this.source = source;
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
         * The list is taken through copyOf, while the nine scalars are assigned directly. A null
         * argument leaves every field null.
         */
        public Builder(CheckUpgradeRequest checkUpgradeRequest)
        {
            super(checkUpgradeRequest);
            if (checkUpgradeRequest != null)
            {
                productList = copyOf(checkUpgradeRequest.productList);
                os = checkUpgradeRequest.os;
                platform = checkUpgradeRequest.platform;
                userId = checkUpgradeRequest.userId;
                imei = checkUpgradeRequest.imei;
                mobile = checkUpgradeRequest.mobile;
                screenSize = checkUpgradeRequest.screenSize;
                compress = checkUpgradeRequest.compress;
                userToken = checkUpgradeRequest.userToken;
                source = checkUpgradeRequest.source;
            }
        }
    }

}
