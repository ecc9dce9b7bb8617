/*
 * An immutable Wire protobuf message with 27 nullable fields, tagged 1 through 27;
 * IndividuationPushResponseList carries a repeated list of these under its tag 4. Values come
 * either from the public all-fields constructor or from a filled Builder, whose build() goes
 * through the private constructor so the base Message also receives the builder. equals compares
 * every declared field with the base class's two-argument equals helper. hashCode folds the same
 * fields in tag order with multiplier 37 and caches the result in the inherited hashCode field.
 * Unset fields stay null, because nothing in this class substitutes the DEFAULT_ constants.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IndividuationPushResponseItem extends Message {

    private static final long serialVersionUID = 0L;
    /**
     * Default values, one per field in tag order, exposed as public constants for readers of the
     * message. A field that was never set holds null, not these values, so a caller that wants 0
     * or an empty string must fall back to the matching constant itself.
     */
    public static final Integer DEFAULT_ID = Integer.valueOf(0);
    public static final String DEFAULT_CONTENT = "";
    public static final Integer DEFAULT_SCENE = Integer.valueOf(0);
    public static final Integer DEFAULT_POSITION = Integer.valueOf(0);
    public static final Integer DEFAULT_PUSHTYPE = Integer.valueOf(0);
    /**
     * DEFAULT_SPANTIME is the only Double default, matching the single DOUBLE-typed field, tag 6.
     */
    public static final Double DEFAULT_SPANTIME = Double.valueOf(0.0d);
    public static final String DEFAULT_TITLENAME = "";
    public static final String DEFAULT_RESOURCENAME = "";
    public static final Integer DEFAULT_RATING = Integer.valueOf(0);
    public static final Long DEFAULT_DOWNCOUNT = Long.valueOf(0);
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_SHORTDESCRIPTION = "";
    public static final Long DEFAULT_STARTTIME = Long.valueOf(0);
    public static final Long DEFAULT_ENDTIME = Long.valueOf(0);
    public static final String DEFAULT_OKTIP = "";
    public static final String DEFAULT_CANCELTIP = "";
    public static final Integer DEFAULT_RESOURCETYPE = Integer.valueOf(0);
    public static final Long DEFAULT_DECIDETIME = Long.valueOf(0);
    public static final String DEFAULT_RESOURCEID = "";
    public static final Integer DEFAULT_CATEGORYTYPE = Integer.valueOf(0);
    public static final String DEFAULT_USERTYPE = "";
    public static final String DEFAULT_IMEITAIL = "";
    public static final String DEFAULT_MODELS = "";
    public static final String DEFAULT_EDTIONS = "";
    public static final Integer DEFAULT_STYLE = Integer.valueOf(0);
    public static final Integer DEFAULT_STARTDAY = Integer.valueOf(0);
    public static final Integer DEFAULT_ENDDAY = Integer.valueOf(0);

    /**
     * 推送id
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer id;

    /**
     * 推送描述
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String content;

    /**
     * 推送场景
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer scene;

    /**
     * 第几个推送
     */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer position;

    /**
     * 推送类型
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer pushType;

    /**
     * 时间间隔
     */
    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public final Double spanTime;

    /**
     * 推送标题
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String titleName;

    /**
     * 资源名称
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String resourceName;

    /**
     * 资源评分
     */
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer rating;

    /**
     * 下载量
     */
    @ProtoField(tag = 10, type = Datatype.INT64)
    public final Long downCount;

    /**
     * 图标地址
     */
    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String iconUrl;

    /**
     * 短描述
     */
    @ProtoField(tag = 12, type = Datatype.STRING)
    public final String shortDescription;

    /**
     * 开始时间
     */
    @ProtoField(tag = 13, type = Datatype.INT64)
    public final Long startTime;

    /**
     * 结束时间
     */
    @ProtoField(tag = 14, type = Datatype.INT64)
    public final Long endTime;

    /**
     * 按钮提示-确定
     */
    @ProtoField(tag = 15, type = Datatype.STRING)
    public final String okTip;

    /**
     * 按钮提示-取消
     */
    @ProtoField(tag = 16, type = Datatype.STRING)
    public final String cancelTip;

    /**
     * Tag 17, int32. Like every field here it is a nullable box, so an absent value reads as null
     * rather than DEFAULT_RESOURCETYPE.
     */
    @ProtoField(tag = 17, type = Datatype.INT32)
    public final Integer resourceType;

    /**
     * Tag 18, an int64 held as Long, the same wire type as startTime and endTime.
     */
    @ProtoField(tag = 18, type = Datatype.INT64)
    public final Long decideTime;

    /**
     * 资源id
     */
    @ProtoField(tag = 19, type = Datatype.STRING)
    public final String resourceId;

    /**
     * Tag 20, int32; its constant DEFAULT_CATEGORYTYPE is 0, but the field itself stays null when
     * not set.
     */
    @ProtoField(tag = 20, type = Datatype.INT32)
    public final Integer categoryType;

    /**
     * 用户类型
     */
    @ProtoField(tag = 21, type = Datatype.STRING)
    public final String userType;

    /**
     * imei尾号段
     */
    @ProtoField(tag = 22, type = Datatype.STRING)
    public final String imeiTail;

    /**
     * 机型
     */
    @ProtoField(tag = 23, type = Datatype.STRING)
    public final String models;

    /**
     * 版本
     */
    @ProtoField(tag = 24, type = Datatype.STRING)
    public final String edtions;

    /**
     * 样式
     */
    @ProtoField(tag = 25, type = Datatype.INT32)
    public final Integer style;

    /**
     * startDay and endDay, tags 26 and 27, are int32 and held as Integer, whereas startTime and
     * endTime are int64 and held as Long, so values cannot be moved between the two pairs without
     * a type conversion.
     */
    @ProtoField(tag = 26, type = Datatype.INT32)
    public final Integer startDay;

    /**
     * Tag 27 is the highest tag in the message; hashCode adds this field last, without a further
     * multiply by 37.
     */
    @ProtoField(tag = 27, type = Datatype.INT32)
    public final Integer endDay;

    /**
     * Assigns each argument straight to its field with no validation or defaulting, so a null
     * argument gives a null field. The parameter order matches tag order 1 to 27, and the private
     * Builder constructor relies on that order when it forwards the builder's fields positionally,
     * so adding or reordering a field means changing both.
     */
    public IndividuationPushResponseItem(Integer id, String content, Integer scene, Integer position, Integer pushType, Double spanTime, String titleName, String resourceName, Integer rating, Long downCount, String iconUrl, String shortDescription, Long startTime, Long endTime, String okTip, String cancelTip, Integer resourceType, Long decideTime, String resourceId, Integer categoryType, String userType, String imeiTail, String models, String edtions, Integer style, Integer startDay, Integer endDay) {
        this.id = id;
        this.content = content;
        this.scene = scene;
        this.position = position;
        this.pushType = pushType;
        this.spanTime = spanTime;
        this.titleName = titleName;
        this.resourceName = resourceName;
        this.rating = rating;
        this.downCount = downCount;
        this.iconUrl = iconUrl;
        this.shortDescription = shortDescription;
        this.startTime = startTime;
        this.endTime = endTime;
        this.okTip = okTip;
        this.cancelTip = cancelTip;
        this.resourceType = resourceType;
        this.decideTime = decideTime;
        this.resourceId = resourceId;
        this.categoryType = categoryType;
        this.userType = userType;
        this.imeiTail = imeiTail;
        this.models = models;
        this.edtions = edtions;
        this.style = style;
        this.startDay = startDay;
        this.endDay = endDay;
    }

    /**
     * Called only from Builder.build(). Java requires the this(...) call to come first, so
     * setBuilder runs only after all 27 fields are assigned.
     */
    private IndividuationPushResponseItem(Builder builder) {
        this(builder.id, builder.content, builder.scene, builder.position, builder.pushType, builder.spanTime, builder.titleName, builder.resourceName, builder.rating, builder.downCount, builder.iconUrl, builder.shortDescription, builder.startTime, builder.endTime, builder.okTip, builder.cancelTip, builder.resourceType, builder.decideTime, builder.resourceId, builder.categoryType, builder.userType, builder.imeiTail, builder.models, builder.edtions, builder.style, builder.startDay, builder.endDay);
        setBuilder(builder);
    }

    /**
     * Value equality over the 27 declared fields: the same instance is equal at once, anything
     * that is not an IndividuationPushResponseItem, including null, is unequal, and each field
     * pair otherwise goes through the inherited two-argument equals helper.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IndividuationPushResponseItem)) {
            return false;
        }
        IndividuationPushResponseItem o = (IndividuationPushResponseItem) obj;
        // First group covers tags 1 to 18, id through decideTime. The extra parentheses around the
        // first 11 comparisons do not change the result of the && chain, which stops at the first
        // mismatch.
        if (!((equals(this.id, o.id) && equals(this.content, o.content) && equals(this.scene, o.scene) && equals(this.position, o.position) && equals(this.pushType, o.pushType) && equals(this.spanTime, o.spanTime) && equals(this.titleName, o.titleName) && equals(this.resourceName, o.resourceName) && equals(this.rating, o.rating) && equals(this.downCount, o.downCount) && equals(this.iconUrl, o.iconUrl)) && equals(this.shortDescription, o.shortDescription) && equals(this.startTime, o.startTime) && equals(this.endTime, o.endTime) && equals(this.okTip, o.okTip) && equals(this.cancelTip, o.cancelTip) && equals(this.resourceType, o.resourceType) && equals(this.decideTime, o.decideTime))) {
            return false;
        }
        // Second group covers tags 19 to 26, resourceId through startDay; reaching it means the
        // first 18 fields already matched.
        if (!(equals(this.resourceId, o.resourceId) && equals(this.categoryType, o.categoryType) && equals(this.userType, o.userType) && equals(this.imeiTail, o.imeiTail) && equals(this.models, o.models) && equals(this.edtions, o.edtions) && equals(this.style, o.style) && equals(this.startDay, o.startDay))) {
            return false;
        }
        // Only endDay is left, so its comparison alone decides the result.
        if (equals(this.endDay, o.endDay)) {
            return true;
        }
        return false;
    }

    /**
     * Computes a 37-based polynomial over all 27 fields in tag order and stores it in the
     * inherited hashCode field, so later calls return the cached value. A null field contributes
     * 0, and the int arithmetic wraps silently on overflow.
     */
    @Override
    public int hashCode() {
        int i;
        int i2 = 0;
        // Zero doubles as "not computed yet". A message whose hash really is 0, such as one with
        // every field null, is therefore recomputed on each call instead of being served from the
        // cache.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each non-null field contributes its boxed value's own hashCode, so Long fields hash as
        // Long.hashCode and spanTime as Double.hashCode.
        if (this.id != null) {
            i = this.id.hashCode();
        } else {
            i = 0;
        }
        // The running value is multiplied by 37 after every field except the last. Example: with
        // id = 1 and all other fields null, this gives 37, and the 25 further multiplications
        // leave 37 to the power 26, truncated to an int.
        int hashCode = i * 37;
        if (this.content != null) {
            i = this.content.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.scene != null) {
            i = this.scene.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.position != null) {
            i = this.position.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.pushType != null) {
            i = this.pushType.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.spanTime != null) {
            i = this.spanTime.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.titleName != null) {
            i = this.titleName.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.resourceName != null) {
            i = this.resourceName.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.rating != null) {
            i = this.rating.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.downCount != null) {
            i = this.downCount.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.iconUrl != null) {
            i = this.iconUrl.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.shortDescription != null) {
            i = this.shortDescription.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.startTime != null) {
            i = this.startTime.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.endTime != null) {
            i = this.endTime.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.okTip != null) {
            i = this.okTip.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.cancelTip != null) {
            i = this.cancelTip.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.resourceType != null) {
            i = this.resourceType.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.decideTime != null) {
            i = this.decideTime.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.resourceId != null) {
            i = this.resourceId.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.categoryType != null) {
            i = this.categoryType.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.userType != null) {
            i = this.userType.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.imeiTail != null) {
            i = this.imeiTail.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.models != null) {
            i = this.models.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.edtions != null) {
            i = this.edtions.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.style != null) {
            i = this.style.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.startDay != null) {
            i = this.startDay.hashCode();
        } else {
            i = 0;
        }
        // startDay's step writes into i rather than hashCode, and i2 keeps its initial 0 when
        // endDay is null, so endDay is added to i without a final multiply.
        i = (hashCode + i) * 37;
        if (this.endDay != null) {
            i2 = this.endDay.hashCode();
        }
        result = i + i2;
        // Caches the value for later calls. The fields are final and hold immutable boxes and
        // Strings, so the cached hash stays consistent with equals.
        this.hashCode = result;
        return result;
    }

    /**
     * Mutable counterpart with one public field per message field. Fields can be assigned directly
     * or through the chained setters, and nothing is checked before build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<IndividuationPushResponseItem> {
        public Integer id;
        public String content;
        public Integer scene;
        public Integer position;
        public Integer pushType;
        public Double spanTime;
        public String titleName;
        public String resourceName;
        public Integer rating;
        public Long downCount;
        public String iconUrl;
        public String shortDescription;
        public Long startTime;
        public Long endTime;
        public String okTip;
        public String cancelTip;
        public Integer resourceType;
        public Long decideTime;
        public String resourceId;
        public Integer categoryType;
        public String userType;
        public String imeiTail;
        public String models;
        public String edtions;
        public Integer style;
        public Integer startDay;
        public Integer endDay;

        /**
         * Every field starts as null; any field left unset stays null in the built message.
         */
        public Builder() {
        }

        /**
         * Seeds the builder from an existing message so it can be copied and modified. The message
         * is first handed to super(message). A null message leaves every field null, as with the
         * no-argument constructor.
         */
        public Builder(IndividuationPushResponseItem message) {
            super(message);
            if (message != null) {
                this.id = message.id;
                this.content = message.content;
                this.scene = message.scene;
                this.position = message.position;
                this.pushType = message.pushType;
                this.spanTime = message.spanTime;
                this.titleName = message.titleName;
                this.resourceName = message.resourceName;
                this.rating = message.rating;
                this.downCount = message.downCount;
                this.iconUrl = message.iconUrl;
                this.shortDescription = message.shortDescription;
                this.startTime = message.startTime;
                this.endTime = message.endTime;
                this.okTip = message.okTip;
                this.cancelTip = message.cancelTip;
                this.resourceType = message.resourceType;
                this.decideTime = message.decideTime;
                this.resourceId = message.resourceId;
                this.categoryType = message.categoryType;
                this.userType = message.userType;
                this.imeiTail = message.imeiTail;
                this.models = message.models;
                this.edtions = message.edtions;
                this.style = message.style;
                this.startDay = message.startDay;
                this.endDay = message.endDay;
            }
        }

        /**
         * Each setter stores its argument as is, null included, and returns this so calls can be
         * chained. A later call for the same field overwrites the earlier value.
         */
        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder scene(Integer scene) {
            this.scene = scene;
            return this;
        }

        public Builder position(Integer position) {
            this.position = position;
            return this;
        }

        public Builder pushType(Integer pushType) {
            this.pushType = pushType;
            return this;
        }

        public Builder spanTime(Double spanTime) {
            this.spanTime = spanTime;
            return this;
        }

        public Builder titleName(String titleName) {
            this.titleName = titleName;
            return this;
        }

        public Builder resourceName(String resourceName) {
            this.resourceName = resourceName;
            return this;
        }

        public Builder rating(Integer rating) {
            this.rating = rating;
            return this;
        }

        public Builder downCount(Long downCount) {
            this.downCount = downCount;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder shortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
            return this;
        }

        public Builder startTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder okTip(String okTip) {
            this.okTip = okTip;
            return this;
        }

        public Builder cancelTip(String cancelTip) {
            this.cancelTip = cancelTip;
            return this;
        }

        public Builder resourceType(Integer resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public Builder decideTime(Long decideTime) {
            this.decideTime = decideTime;
            return this;
        }

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder categoryType(Integer categoryType) {
            this.categoryType = categoryType;
            return this;
        }

        public Builder userType(String userType) {
            this.userType = userType;
            return this;
        }

        public Builder imeiTail(String imeiTail) {
            this.imeiTail = imeiTail;
            return this;
        }

        public Builder models(String models) {
            this.models = models;
            return this;
        }

        public Builder edtions(String edtions) {
            this.edtions = edtions;
            return this;
        }

        public Builder style(Integer style) {
            this.style = style;
            return this;
        }

        public Builder startDay(Integer startDay) {
            this.startDay = startDay;
            return this;
        }

        public Builder endDay(Integer endDay) {
            this.endDay = endDay;
            return this;
        }

        /**
         * Creates a new message from the builder's current values on every call. Later setter
         * calls do not change the fields of messages already built, because those values were
         * assigned into final fields.
         */
        @Override
        public IndividuationPushResponseItem build() {
            return new IndividuationPushResponseItem(this);
        }
    }
}
