/*
 * Bundles a home recommendation payload as an immutable Wire protobuf message: a product list,
 * three advertisement lists, one advertisement item and a repeated string extension, each at its
 * own tag. Instances come from the public constructor or from the nested Builder, whose build()
 * feeds the private constructor. equals compares all six fields, and hashCode caches a 37-based
 * combination of them.
 */
package com.nearme.market.common.protobuf.response;

import com.nearme.market.common.protobuf.PublishProductList;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HomeRecommend extends Message {
    private static final long serialVersionUID = 0;
    /**
     * Default for the repeated extension field. Nothing in this class applies it.
     */
    public static final List<String> DEFAULT_EXTENSION = Collections.emptyList();

    @ProtoField(tag = 1)
    public final PublishProductList productList;

    @ProtoField(tag = 2)
    public final AdvertisementList adList;

    @ProtoField(tag = 3)
    public final AdvertisementList smallAdList;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public final List<String> extension;

    @ProtoField(tag = 5)
    public final AdvertisementList colorAdList;

    @ProtoField(tag = 6)
    public final AdvertisementItem tip;

    public HomeRecommend(PublishProductList productList, AdvertisementList adList,
            AdvertisementList smallAdList, List<String> list, AdvertisementList colorAdList,
            AdvertisementItem tip) {
        this.productList = productList;
        this.adList = adList;
        this.smallAdList = smallAdList;
        // extension alone is stored through the inherited immutableCopyOf. The other five fields
        // are stored as given, nulls included.
        this.extension = immutableCopyOf(list);
        this.colorAdList = colorAdList;
        this.tip = tip;
    }

    private HomeRecommend(Builder builder) {
        this(builder.productList, builder.adList, builder.smallAdList, builder.extension,
                builder.colorAdList, builder.tip);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        // Starts as true so that the identity case, with its empty branch, returns true. Otherwise
        // every field must match through the inherited two-argument equals, with tip checked last.
        boolean bool = true;
        if (o == this) {
        } else if (!(o instanceof HomeRecommend)) {
            bool = false;
        } else {
            HomeRecommend recommend = (HomeRecommend) o;
            if ((equals(this.productList, recommend.productList)) &&
                    (equals(this.adList, recommend.adList)) &&
                    (equals(this.smallAdList, recommend.smallAdList)) &&
                    (equals(this.extension, recommend.extension)) &&
                    (equals(this.colorAdList, recommend.colorAdList))) {
                boolean b = equals(this.tip, recommend.tip);
                if (b) {
                } else {
                    bool = false;
                }
            } else {
                bool = false;
            }
        }
        return bool;
    }

    @Override
    public int hashCode() {
        // A cached 0 is treated as "not yet computed", so a hash that really comes out as 0 is
        // rebuilt on each call.
        int i = this.hashCode;
        if (i != 0) {
        } else {
            int j = this.productList == null ? 0 : this.productList.hashCode();
            int k = 37 * j;
            int l = this.adList == null ? 0 : this.adList.hashCode();
            int i1 = 37 * (k + l);
            int i2 = this.smallAdList == null ? 0 : this.smallAdList.hashCode();
            int i3 = 37 * (i1 + i2);
            // extension is the only field whose null counts as 1 rather than 0. An empty list also
            // hashes to 1 under the List contract, so null and empty give the same result. With
            // every field null the steps run 0, 0, 0, then 1, 37, then 37 × 37 = 1369, and 1369 is
            // returned and cached.
            int i4 = this.extension == null ? 1 : this.extension.hashCode();
            int i5 = 37 * (i3 + i4);
            int i6 = this.colorAdList == null ? 0 : this.colorAdList.hashCode();
            int i7 = 37 * (i5 + i6);
            int i8 = this.tip == null ? 0 : this.tip.hashCode();
            i = i7 + i8;
            this.hashCode = i;
        }
        return i;
    }

    public static final class Builder extends Message.Builder<HomeRecommend> {
        public PublishProductList productList;
        public AdvertisementList adList;
        public AdvertisementList smallAdList;
        public List<String> extension;
        public AdvertisementList colorAdList;
        public AdvertisementItem tip;

        public Builder() {
        }

        /**
         * Prefills from an existing message. extension is the only field passed through the
         * inherited copyOf, and the rest are copied as references. A null message returns early
         * and leaves every field null.
         */
        public Builder(HomeRecommend recommend) {
            super(recommend);
            if (recommend == null) {
                return;
            }
            this.productList = recommend.productList;
            this.adList = recommend.adList;
            this.smallAdList = recommend.smallAdList;
            this.extension = HomeRecommend.copyOf(recommend.extension);
            this.colorAdList = recommend.colorAdList;
            this.tip = recommend.tip;
        }

        public Builder productList(PublishProductList productList) {
            this.productList = productList;
            return this;
        }

        public Builder adList(AdvertisementList adList) {
            this.adList = adList;
            return this;
        }

        public Builder smallAdList(AdvertisementList smallAdList) {
            this.smallAdList = smallAdList;
            return this;
        }

        /**
         * Unlike the other setters, this one passes the list through the inherited checkForNulls
         * before storing it.
         */
        public Builder extension(List<String> list) {
            this.extension = checkForNulls(list);
            return this;
        }

        public Builder colorAdList(AdvertisementList colorAdList) {
            this.colorAdList = colorAdList;
            return this;
        }

        public Builder tip(AdvertisementItem tip) {
            this.tip = tip;
            return this;
        }

        @Override
        public HomeRecommend build() {
            // Builds a new message from the current field values, and the builder stays usable
            // afterwards.
            return new HomeRecommend(this);
        }
    }
}
