/*
 * Wire protobuf message carrying a repeated list of InstallRequiredCategory entries plus the
 * scalar fields fsUrl, info and num, assembled through the nested Builder. The public constructor
 * passes the list through Wire's immutableCopyOf and stores the scalars as given. equals compares
 * all four fields, and hashCode caches a combined value in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class InstallRequired extends Message {

    /**
     * Field defaults, with an empty list for the repeated field. The constructor does not apply
     * them, so unset scalars stay null.
     */
    public static final List<InstallRequiredCategory> DEFAULT_CATEGORY = Collections.emptyList();
    public static final String DEFAULT_FSURL = "";
    public static final String DEFAULT_INFO = "";
    public static final Integer DEFAULT_NUM = 0;
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 is repeated, so on the wire each category is written as its own tag-1 entry holding an
     * encoded InstallRequiredCategory.
     */
    @ProtoField(label = Label.REPEATED, messageType = InstallRequiredCategory.class, tag = 1)
    public final List<InstallRequiredCategory> category;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String fsUrl;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String info;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer num;

    private InstallRequired(Builder builder) {
        this(builder.category, builder.fsUrl, builder.info, builder.num);
        setBuilder(builder);
    }

    /**
     * Only the list goes through immutableCopyOf; fsUrl, info and num are stored as given, null
     * included.
     */
    public InstallRequired(List<InstallRequiredCategory> category, String fsUrl, String info, Integer num) {
        this.category = immutableCopyOf(category);
        this.fsUrl = fsUrl;
        this.info = info;
        this.num = num;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof InstallRequired))
            return false;
        InstallRequired o1 = (InstallRequired) o;
        return (equals(category, o1.category)) && (equals(fsUrl, o1.fsUrl)) && (equals(info, o1.info))
                && (equals(num, o1.num));
    }

    /**
     * Starts from 1, not 0, for a null list, then folds each remaining field as result * 37 plus
     * its hash, or 0 for null. With every field null the result is 1 * 37 * 37 * 37 = 50653, so
     * even an empty message gets a nonzero hash that stays cached.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (category != null ? category.hashCode() : 1);
            result = result * 37 + (fsUrl != null ? fsUrl.hashCode() : 0);
            result = result * 37 + (info != null ? info.hashCode() : 0);
            result = result * 37 + (num != null ? num.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InstallRequired> {

        public List<InstallRequiredCategory> category;

        public String fsUrl;

        public String info;

        public Integer num;

        public Builder() {

        }

        /**
         * Takes message.category through copyOf and the three scalars as they are. A null message
         * returns after super, leaving the builder empty.
         */
        public Builder(InstallRequired message) {
            super(message);
            if (message == null)
                return;
            this.category = copyOf(message.category);
            this.fsUrl = message.fsUrl;
            this.info = message.info;
            this.num = message.num;
        }

        /**
         * Runs the list through checkForNulls before storing it. build later hands it to the
         * constructor, which applies immutableCopyOf.
         */
        public Builder category(List<InstallRequiredCategory> category) {
            this.category = checkForNulls(category);
            return this;
        }

        public Builder fsUrl(String fsUrl) {
            this.fsUrl = fsUrl;
            return this;
        }

        public Builder info(String info) {
            this.info = info;
            return this;
        }

        public Builder num(Integer num) {
            this.num = num;
            return this;
        }

        @Override
        public InstallRequired build() {
            return new InstallRequired(this);
        }
    }

}
