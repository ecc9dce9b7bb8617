/*
 * Immutable protobuf message, built on Wire, that carries one named list of CategoryItem entries
 * with its total, start and end bounds, an address string and a set of integer switches. Instances
 * come from the thirteen-argument constructor or from Builder, whose build() routes its public
 * fields through the private constructor, so both paths end in the same assignments. Only the list
 * goes through immutableCopyOf; every scalar is stored as given, so an unset field is null rather
 * than its DEFAULT_ value. equals and hashCode use every field, and the hash is cached after its
 * first computation.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 分类列表
 *
 * @see CategoryItem
 */
public final class CategoryList extends Message {

    /**
     * Set explicitly so Java serialization does not derive a version id from the class shape,
     * which would change whenever a member is added or removed.
     */
    private static final long serialVersionUID = 0L;

    /**
     * 总数
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer total;

    /**
     * 主题列表id
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer id;

    /**
     * 列表名称
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String name;

    /**
     * 分类列表
     */
    @ProtoField(tag = 4, label = Label.REPEATED, messageType = CategoryItem.class)
    public final List<CategoryItem> category;

    /**
     * 开始位置
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer start;

    /**
     * 结束位置
     */
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer end;

    /**
     * fs地址
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String fsUrl;

    /**
     * 主题限免
     */
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer themeCharge;

    /**
     * 壁纸限免
     */
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer picCharge;

    /**
     * 铃音限免
     */
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer musicCharge;

    /**
     * 轻ota是否开启
     */
    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer a8Open;

    /**
     * 联通ota是否开启
     */
    @ProtoField(tag = 12, type = Datatype.INT32)
    public final Integer androidPicOpen;

    /**
     * 移动ota是否开启
     */
    @ProtoField(tag = 13, type = Datatype.INT32)
    public final Integer cmccOpen;

    public CategoryList(Integer total, Integer id, String name, List<CategoryItem> category,
                        Integer start, Integer end, String fsUrl, Integer themeCharge,
                        Integer picCharge, Integer musicCharge, Integer a8Open,
                        Integer androidPicOpen, Integer cmccOpen) {
        this.total = total;
        this.id = id;
        this.name = name;
        this.category = immutableCopyOf(category);
        this.start = start;
        this.end = end;
        this.fsUrl = fsUrl;
        this.themeCharge = themeCharge;
        this.picCharge = picCharge;
        this.musicCharge = musicCharge;
        this.a8Open = a8Open;
        this.androidPicOpen = androidPicOpen;
        this.cmccOpen = cmccOpen;
    }

    /**
     * Reached only from Builder.build(), which reads the builder's field values at that moment;
     * reassigning builder fields afterwards does not change this instance.
     */
    private CategoryList(Builder builder) {
        this(builder.total, builder.id, builder.name, builder.category, builder.start, builder.end,
                builder.fsUrl, builder.themeCharge, builder.picCharge, builder.musicCharge,
                builder.a8Open, builder.androidPicOpen, builder.cmccOpen);
        // Must follow the this(...) call, which Java requires first; the base Message receives the
        // builder only after every field is assigned.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuit; otherwise the instanceof test rejects null and other types
        // before the cast, and the thirteen fields are compared in declaration order, stopping at
        // the first mismatch.
        if (other == this) return true;
        if (!(other instanceof CategoryList)) return false;
        CategoryList o = (CategoryList) other;
        return equals(total, o.total)
                && equals(id, o.id)
                && equals(name, o.name)
                && equals(category, o.category)
                && equals(start, o.start)
                && equals(end, o.end)
                && equals(fsUrl, o.fsUrl)
                && equals(themeCharge, o.themeCharge)
                && equals(picCharge, o.picCharge)
                && equals(musicCharge, o.musicCharge)
                && equals(a8Open, o.a8Open)
                && equals(androidPicOpen, o.androidPicOpen)
                && equals(cmccOpen, o.cmccOpen);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field is a lazy cache in which 0 means not yet computed; a
        // message whose combined hash really is 0 is recomputed on each call and gives the same
        // value.
        int result = hashCode;
        if (result == 0) {
            // Each field is folded in as result * 37 plus its own hash. With total = 1, id = 2 and
            // everything else null: 1, then 1*37+2 = 39, then 39*37+0 = 1443 for name, then
            // 1443*37+1 = 53392 for the null list. The int wraps on overflow.
            result = total != null ? total.hashCode() : 0;
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            // A null list adds 1, while every other null field adds 0.
            result = result * 37 + (category != null ? category.hashCode() : 1);
            result = result * 37 + (start != null ? start.hashCode() : 0);
            result = result * 37 + (end != null ? end.hashCode() : 0);
            result = result * 37 + (fsUrl != null ? fsUrl.hashCode() : 0);
            result = result * 37 + (themeCharge != null ? themeCharge.hashCode() : 0);
            result = result * 37 + (picCharge != null ? picCharge.hashCode() : 0);
            result = result * 37 + (musicCharge != null ? musicCharge.hashCode() : 0);
            result = result * 37 + (a8Open != null ? a8Open.hashCode() : 0);
            result = result * 37 + (androidPicOpen != null ? androidPicOpen.hashCode() : 0);
            result = result * 37 + (cmccOpen != null ? cmccOpen.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart with one public field per message field; set the fields directly or
     * through the chained setters, and call build() as often as needed to get a new message from
     * the current values.
     */
    public static final class Builder extends Message.Builder<CategoryList> {

        public Integer total;
        public Integer id;
        public String name;
        public List<CategoryItem> category;
        public Integer start;
        public Integer end;
        public String fsUrl;
        public Integer themeCharge;
        public Integer picCharge;
        public Integer musicCharge;
        public Integer a8Open;
        public Integer androidPicOpen;
        public Integer cmccOpen;

        public Builder() {
        }

        /**
         * Copy-and-modify starting point. A null message leaves every field null; otherwise the
         * scalars are assigned as they are, and the list goes through copyOf instead of being
         * assigned directly.
         */
        public Builder(CategoryList message) {
            super(message);
            if (message == null) return;
            this.total = message.total;
            this.id = message.id;
            this.name = message.name;
            this.category = copyOf(message.category);
            this.start = message.start;
            this.end = message.end;
            this.fsUrl = message.fsUrl;
            this.themeCharge = message.themeCharge;
            this.picCharge = message.picCharge;
            this.musicCharge = message.musicCharge;
            this.a8Open = message.a8Open;
            this.androidPicOpen = message.androidPicOpen;
            this.cmccOpen = message.cmccOpen;
        }

        public Builder a8Open(Integer a8Open) {
            this.a8Open = a8Open;
            return this;
        }

        public Builder androidPicOpen(Integer androidPicOpen) {
            this.androidPicOpen = androidPicOpen;
            return this;
        }

        @Override
        public CategoryList build() {
            return new CategoryList(this);
        }

        public Builder category(List<CategoryItem> category) {
            // Unlike the scalar setters, this one passes the list through checkForNulls before
            // storing it; assigning the public field directly skips that step.
            this.category = checkForNulls(category);
            return this;
        }

        public Builder cmccOpen(Integer cmccOpen) {
            this.cmccOpen = cmccOpen;
            return this;
        }

        public Builder end(Integer end) {
            this.end = end;
            return this;
        }

        public Builder fsUrl(String fsUrl) {
            this.fsUrl = fsUrl;
            return this;
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder musicCharge(Integer musicCharge) {
            this.musicCharge = musicCharge;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder picCharge(Integer picCharge) {
            this.picCharge = picCharge;
            return this;
        }

        public Builder start(Integer start) {
            this.start = start;
            return this;
        }

        public Builder themeCharge(Integer themeCharge) {
            this.themeCharge = themeCharge;
            return this;
        }

        public Builder total(Integer total) {
            this.total = total;
            return this;
        }
    }

    /**
     * Zero or empty value for each field. The constructors never apply them, so a caller reading
     * an unset field gets null and must fall back to these constants itself.
     */
    public static final Integer DEFAULT_TOTAL = 0;
    public static final Integer DEFAULT_ID = 0;
    public static final String DEFAULT_NAME = "";
    public static final List<CategoryItem> DEFAULT_CATEGORY = Collections.emptyList();
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_END = 0;
    public static final String DEFAULT_FSURL = "";
    public static final Integer DEFAULT_THEMECHARGE = 0;
    public static final Integer DEFAULT_PICCHARGE = 0;
    public static final Integer DEFAULT_MUSICCHARGE = 0;
    public static final Integer DEFAULT_A8OPEN = 0;
    public static final Integer DEFAULT_ANDROIDPICOPEN = 0;
    public static final Integer DEFAULT_CMCCOPEN = 0;
}
