/*
 * Holds an immutable request message of eight optional fields, five strings and three ints, which
 * Wire encodes under tags 1 to 8. It follows the same pattern as the other request messages: a
 * Builder gathers values, and build() routes them through the private constructor into the public
 * one, which then registers the builder. equals and hashCode both cover every field, so equal
 * messages produce equal hashes. The hash is cached once it comes out non-zero.
 */
package com.nearme.market.common.protobuf.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CheckInnerUpgradeRequest extends Message
{

    /**
     * The constructors here never apply these defaults; any field the caller leaves unset is null
     * in the message.
     */
    public static final String DEFAULT_PRODUCTCODE = "";
    public static final String DEFAULT_MOBILE = "";
    public static final Integer DEFAULT_VERSION = Integer.valueOf(0);
    public static final String DEFAULT_LANGUAGE = "";
    public static final String DEFAULT_BRAND = "";
    public static final String DEFAULT_CHECKMD5 = "";
    public static final Integer DEFAULT_OS = Integer.valueOf(0);
    public static final Integer DEFAULT_UPGRADEVERS = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    /**
     * Each tag must stay fixed for data already encoded to decode; the Java field order and the
     * Builder's alphabetical setter order have no effect on it.
     */
    @ProtoField(tag=1, type=Message.Datatype.STRING)
    public final String productCode;

    @ProtoField(tag=2, type=Message.Datatype.STRING)
    public final String mobile;

    @ProtoField(tag=3, type=Message.Datatype.INT32)
    public final Integer version;

    @ProtoField(tag=4, type=Message.Datatype.STRING)
    public final String language;

    @ProtoField(tag=5, type=Message.Datatype.STRING)
    public final String brand;

    @ProtoField(tag=6, type=Message.Datatype.STRING)
    public final String checkMd5;

    @ProtoField(tag=7, type=Message.Datatype.INT32)
    public final Integer os;

    @ProtoField(tag=8, type=Message.Datatype.INT32)
    public final Integer upgradeVers;

    /**
     * The this(...) delegation must come first in Java, so the builder is registered only after
     * all eight final fields are set.
     */
    private CheckInnerUpgradeRequest(Builder builder)
    {
        this(builder.productCode, builder.mobile, builder.version, builder.language, builder.brand, builder.checkMd5, builder.os, builder.upgradeVers);
        setBuilder(builder);
    }

    public CheckInnerUpgradeRequest(String productCode, String mobile, Integer version, String language, String brand, String checkMd5, Integer os, Integer upgradeVers)
    {
        this.productCode = productCode;
        this.mobile = mobile;
        this.version = version;
        this.language = language;
        this.brand = brand;
        this.checkMd5 = checkMd5;
        this.os = os;
        this.upgradeVers = upgradeVers;
    }

    /**
     * Returns true on identity and false for null or another type. Otherwise the result is the
     * conjunction of eight field comparisons, which stops at the first field that differs.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj != this)
        {
            if(!(obj instanceof CheckInnerUpgradeRequest))
                return false;
            obj = (CheckInnerUpgradeRequest)obj;
            if(!equals(productCode, ((CheckInnerUpgradeRequest) (obj)).productCode) || !equals(mobile, ((CheckInnerUpgradeRequest) (obj)).mobile) || !equals(version, ((CheckInnerUpgradeRequest) (obj)).version) || !equals(language, ((CheckInnerUpgradeRequest) (obj)).language) || !equals(brand, ((CheckInnerUpgradeRequest) (obj)).brand) || !equals(checkMd5, ((CheckInnerUpgradeRequest) (obj)).checkMd5) || !equals(os, ((CheckInnerUpgradeRequest) (obj)).os) || !equals(upgradeVers, ((CheckInnerUpgradeRequest) (obj)).upgradeVers))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // A cached 0 means not yet computed; an all-null message hashes to 0 and so recomputes on
        // every call.
        int i = hashCode;
        if(i == 0)
        {
            // j stays 0 throughout and serves only as the null value for upgradeVers, the last
            // field.
            int j = 0;
            int k;
            int l;
            int i1;
            int j1;
            int k1;
            int i2;
            if(productCode != null)
                i = productCode.hashCode();
            else
                i=0;
            // Each step adds the next field's hash (0 for null) to the running total and
            // multiplies by 37, so field order changes the result.
            k = i * 37;
            if(mobile != null)
                i = mobile.hashCode();
            else
                i=0;
            l = (k + i) * 37;
            if(version != null)
                i = version.hashCode();
            else
                i=0;
            i1 = (l + i) * 37;
            if(language != null)
                i = language.hashCode();
            else
                i=0;
            j1 = (i1 + i) * 37;
            if(brand != null)
                i = brand.hashCode();
            else
                i=0;
            k1 = (j1 + i) * 37;
            if(checkMd5 != null)
                i = checkMd5.hashCode();
            else
                i=0;
            i2 = (k1 + i) * 37;
            if(os != null)
                i = os.hashCode();
            else
                i=0;
            // l and k1 are reused: l now holds the total after os, and k1 receives upgradeVers's
            // hash or j's 0.
            l = (i2 + i) * 37;
            k1 = j;
            if(upgradeVers != null)
                k1 = upgradeVers.hashCode();
            // Worked example with version=3, os=1, upgradeVers=2 and all strings null: k=0, l=0,
            // i1=111, j1=4107, k1=151959, i2=5622483, l=(5622483+1)*37=208031908, and the hash is
            // 208031908+2=208031910.
            i = l + k1;
            hashCode = i;
        }
        return i;
    }


    /**
     * Setters accept any value, including null, without checks and return this for chaining.
     * Fields that are never set stay null in the built message.
     */
    public static final class Builder extends Message.Builder<CheckInnerUpgradeRequest>
    {

        public String brand;
        public String checkMd5;
        public String language;
        public String mobile;
        public Integer os;
        public String productCode;
        public Integer upgradeVers;
        public Integer version;

        public Builder brand(String brand)
        {
            this.brand = brand;
            return this;
        }

        @Override
        public CheckInnerUpgradeRequest build()
        {
            return new CheckInnerUpgradeRequest(this);
        }

        public Builder checkMd5(String checkMd5)
        {
            this.checkMd5 = checkMd5;
            return this;
        }

        public Builder language(String language)
        {
            this.language = language;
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

        public Builder productCode(String productCode)
        {
            this.productCode = productCode;
            return this;
        }

        public Builder upgradeVers(Integer upgradeVers)
        {
            this.upgradeVers = upgradeVers;
            return this;
        }

        public Builder version(Integer version)
        {
            this.version = version;
            return this;
        }

        public Builder()
        {
        }

        /**
         * Copies all eight fields from an existing message so a caller can alter some and rebuild;
         * a null argument leaves the builder empty.
         */
        public Builder(CheckInnerUpgradeRequest checkInnerUpgradeRequest)
        {
            super(checkInnerUpgradeRequest);
            if (checkInnerUpgradeRequest != null)
            {
                productCode = checkInnerUpgradeRequest.productCode;
                mobile = checkInnerUpgradeRequest.mobile;
                version = checkInnerUpgradeRequest.version;
                language = checkInnerUpgradeRequest.language;
                brand = checkInnerUpgradeRequest.brand;
                checkMd5 = checkInnerUpgradeRequest.checkMd5;
                os = checkInnerUpgradeRequest.os;
                upgradeVers = checkInnerUpgradeRequest.upgradeVers;
            }
        }
    }

}
