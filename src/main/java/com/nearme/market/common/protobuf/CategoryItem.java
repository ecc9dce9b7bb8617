/*
 * Models a category as an immutable Wire message. Its scalar fields sit under tags 1 to 5 and 7 to
 * 18, and a repeated subCategories field holds CategoryItem elements, so one instance can head a
 * nested structure of any depth. Messages come from the nested Builder's build() or from the
 * public seventeen-argument constructor. Equality and hashing include subCategories, so both may
 * descend through nested items and cost more as the structure grows. Each node caches its hash
 * after computing it once.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CategoryItem extends Message {
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_ID = 0;
    public static final String DEFAULT_NAME = "";
    public static final Integer DEFAULT_PARENTID = 0;
    public static final Integer DEFAULT_LEVEL = 0;
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_CODE = "";
    public static final Integer DEFAULT_ORDER = 0;
    public static final String DEFAULT_APPNAME = "";
    public static final Integer DEFAULT_ISNEW = 0;
    public static final Integer DEFAULT_ISBEAUTIFIED = 0;
    public static final String DEFAULT_DESC = "";
    public static final Long DEFAULT_CREATETIME = 0L;
    public static final Integer DEFAULT_NUM = 0;
    public static final String DEFAULT_THUMBURL = "";
    public static final Integer DEFAULT_HASCHARGE = 0;
    /**
     * Default for the repeated field; the constructor passes an unset subCategories to
     * immutableCopyOf and does not use this constant in its place.
     */
    public static final List<CategoryItem> DEFAULT_SUBCATEGORIES = Collections.emptyList();
    public static final String DEFAULT_FONTCOLOR = "";
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String name;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer parentId;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer level;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String iconUrl;
    /**
     * Tag 6 is absent, so the tags jump from 5 to 7. Tag numbers define the wire format, so
     * existing ones must not be renumbered or reused.
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String code;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer order;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String appName;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer isNew;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer isBeautified;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String desc;
    /**
     * createTime is INT64 and the only Long field; every other number here is INT32.
     */
    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public final Long createTime;
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer num;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String thumbUrl;
    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer hasCharge;
    /**
     * A self-referencing repeated field: each element is a full CategoryItem with its own
     * subCategories.
     */
    @ProtoField(tag = 17, messageType = CategoryItem.class, label = Message.Label.REPEATED)
    public final List<CategoryItem> subCategories;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String fontColor;
    private CategoryItem(Builder b) {
        // Seventeen arguments in field order. Several share the type Integer or String, so a
        // swapped pair compiles and only shows up as wrong data.
        this(b.id, b.name, b.parentId, b.level, b.iconUrl, b.code, b.order, b.appName, b.isNew, b.isBeautified, b.desc, b.createTime, b.num, b.thumbUrl, b.hasCharge, b.subCategories, b.fontColor);
        setBuilder(b);
    }
    public CategoryItem(Integer id, String name, Integer parentId, Integer level, String iconUrl, String code, Integer order, String appName, Integer isNew, Integer isBeautified, String desc, Long createTime, Integer num, String thumbUrl, Integer hasCharge, List<CategoryItem> subCategories, String fontColor) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.level = level;
        this.iconUrl = iconUrl;
        this.code = code;
        this.order = order;
        this.appName = appName;
        this.isNew = isNew;
        this.isBeautified = isBeautified;
        this.desc = desc;
        this.createTime = createTime;
        this.num = num;
        this.thumbUrl = thumbUrl;
        this.hasCharge = hasCharge;
        // Only subCategories goes through immutableCopyOf; the other sixteen fields are stored as
        // passed.
        this.subCategories = immutableCopyOf(subCategories);
        this.fontColor = fontColor;
    }
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CategoryItem)) return false;
        CategoryItem o2 = (CategoryItem)o;
        // subCategories is compared second to last, after fifteen scalar checks, so most unequal
        // pairs are rejected before any nested list is walked.
        return equals(this.id, o2.id)
            && equals(this.name, o2.name)
            && equals(this.parentId, o2.parentId)
            && equals(this.level, o2.level)
            && equals(this.iconUrl, o2.iconUrl)
            && equals(this.code, o2.code)
            && equals(this.order, o2.order)
            && equals(this.appName, o2.appName)
            && equals(this.isNew, o2.isNew)
            && equals(this.isBeautified, o2.isBeautified)
            && equals(this.desc, o2.desc)
            && equals(this.createTime, o2.createTime)
            && equals(this.num, o2.num)
            && equals(this.thumbUrl, o2.thumbUrl)
            && equals(this.hasCharge, o2.hasCharge)
            && equals(this.subCategories, o2.subCategories)
            && equals(this.fontColor, o2.fontColor);
    }
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Null scalars add 0 and a null subCategories adds 1. For a leaf with only id set to 3
            // and an empty subCategories, 3 is multiplied by 37 fourteen times for name through
            // hasCharge. The empty list then adds 1, and fontColor adds one more multiplication.
            // Overflow wraps silently.
            result = (id != null) ? id.hashCode() : 0;
            result = result * 37 + ((name != null) ? name.hashCode() : 0);
            result = result * 37 + ((parentId != null) ? parentId.hashCode() : 0);
            result = result * 37 + ((level != null) ? level.hashCode() : 0);
            result = result * 37 + ((iconUrl != null) ? iconUrl.hashCode() : 0);
            result = result * 37 + ((code != null) ? code.hashCode() : 0);
            result = result * 37 + ((order != null) ? order.hashCode() : 0);
            result = result * 37 + ((appName != null) ? appName.hashCode() : 0);
            result = result * 37 + ((isNew != null) ? isNew.hashCode() : 0);
            result = result * 37 + ((isBeautified != null) ? isBeautified.hashCode() : 0);
            result = result * 37 + ((desc != null) ? desc.hashCode() : 0);
            result = result * 37 + ((createTime != null) ? createTime.hashCode() : 0);
            result = result * 37 + ((num != null) ? num.hashCode() : 0);
            result = result * 37 + ((thumbUrl != null) ? thumbUrl.hashCode() : 0);
            result = result * 37 + ((hasCharge != null) ? hasCharge.hashCode() : 0);
            // List.hashCode combines each child's hashCode, so hashing a parent first hashes, and
            // caches, every child.
            result = result * 37 + ((subCategories != null) ? subCategories.hashCode() : 1);
            result = result * 37 + ((fontColor != null) ? fontColor.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    public static final class Builder extends Message.Builder<CategoryItem> {
        public Integer id;
        public String name;
        public Integer parentId;
        public Integer level;
        public String iconUrl;
        public String code;
        public Integer order;
        public String appName;
        public Integer isNew;
        public Integer isBeautified;
        public String desc;
        public Long createTime;
        public Integer num;
        public String thumbUrl;
        public Integer hasCharge;
        public List<CategoryItem> subCategories;
        public String fontColor;
        public Builder() {
            super();
        }
        public Builder(CategoryItem o) {
            super(o);
            // The copy passes subCategories through copyOf; the other sixteen fields are plain
            // reference assignments.
            if (o != null) {
                id = o.id;
                name = o.name;
                parentId = o.parentId;
                level = o.level;
                iconUrl = o.iconUrl;
                code = o.code;
                order = o.order;
                appName = o.appName;
                isNew = o.isNew;
                isBeautified = o.isBeautified;
                desc = o.desc;
                createTime = o.createTime;
                num = o.num;
                thumbUrl = o.thumbUrl;
                hasCharge = o.hasCharge;
                subCategories = copyOf(o.subCategories);
                fontColor = o.fontColor;
            }
        }
        public Builder id(Integer id) {
            this.id = id;
            return this;
        }
        public Builder name(String name) {
            this.name = name;
            return this;
        }
        public Builder parentId(Integer parentId) {
            this.parentId = parentId;
            return this;
        }
        public Builder level(Integer level) {
            this.level = level;
            return this;
        }
        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }
        public Builder code(String code) {
            this.code = code;
            return this;
        }
        public Builder order(Integer order) {
            this.order = order;
            return this;
        }
        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }
        public Builder isNew(Integer isNew) {
            this.isNew = isNew;
            return this;
        }
        public Builder isBeautified(Integer isBeautified) {
            this.isBeautified = isBeautified;
            return this;
        }
        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }
        public Builder createTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }
        public Builder num(Integer num) {
            this.num = num;
            return this;
        }
        public Builder thumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }
        public Builder hasCharge(Integer hasCharge) {
            this.hasCharge = hasCharge;
            return this;
        }
        public Builder subCategories(List<CategoryItem> subCategories) {
            // checkForNulls checks the list's elements before they are stored. Nested children are
            // built on their own and passed in as finished CategoryItem objects.
            this.subCategories = checkForNulls(subCategories);
            return this;
        }
        public Builder fontColor(String fontColor) {
            this.fontColor = fontColor;
            return this;
        }
        /**
         * Builds from the builder's current state. Later changes to the builder don't reach this
         * message's fields, because they are final and were assigned at construction.
         */
        public CategoryItem build() {
            return new CategoryItem(this);
        }
    }
}
