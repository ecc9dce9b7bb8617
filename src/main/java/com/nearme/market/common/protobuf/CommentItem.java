/*
 * Immutable Wire protobuf message for one comment: its author, text, creation time, device
 * details, the product or subject it belongs to, a reply, and several integer flags and counters,
 * twenty-three fields in all. Values come in through the positional constructor or through
 * Builder, whose build() routes its public fields through the private constructor, so both paths
 * end in the same assignments. Nothing here defaults or validates a field, so an unset field stays
 * null, and the DEFAULT_ constants at the end are not applied by this class. equals compares all
 * twenty-three fields, and hashCode combines them in declaration order and caches the result.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 评论条目
 */
public final class CommentItem extends Message {

    /**
     * Explicit so Java serialization keeps the same version id when members change instead of
     * computing one from the class shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * 评论ID
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer id;

    /**
     * 用户ID
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer userId;

    /**
     * 用户昵称
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String userNickName;

    /**
     * 评论内容
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String word;

    /**
     * 创建时间
     */
    @ProtoField(tag = 5, type = Datatype.INT64)
    public final Long createTime;

    /**
     * 用户等级
     */
    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public final Double userGrade;

    /**
     * 状态
     */
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer state;

    /**
     * 用户的ip
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String userIp;

    /**
     * 手机的imei
     */
    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String imei;

    /**
     * mobile的版本
     */
    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String version;

    /**
     * 是否手机端
     */
    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer isMobile;

    /**
     * 平台
     */
    @ProtoField(tag = 12, type = Datatype.INT32)
    public final Integer platform;

    /**
     * 楼层
     */
    @ProtoField(tag = 13, type = Datatype.INT32)
    public final Integer orderIndex;

    /**
     * 手机名称
     */
    @ProtoField(tag = 14, type = Datatype.STRING)
    public final String mobileName;

    /**
     * 商品id
     */
    @ProtoField(tag = 15, type = Datatype.INT64)
    public final Long productId;

    /**
     * 专题评论或者高手说评论的id
     */
    @ProtoField(tag = 16, type = Datatype.INT64)
    public final Long masterId;

    /**
     * 用户token
     */
    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String userToken;

    /**
     * 评论回复id
     */
    @ProtoField(tag = 18, type = Datatype.INT32)
    public final Integer replyId;

    /**
     * 回复的内容
     */
    @ProtoField(tag = 19, type = Datatype.STRING)
    public final String reply;

    /**
     * 专题id
     */
    @ProtoField(tag = 20, type = Datatype.INT64)
    public final Long subjectId;

    /**
     * 是否送评论积分
     */
    @ProtoField(tag = 21, type = Datatype.INT32)
    public final Integer isSendPoints;

    /**
     * 对应几个人觉得评论有用
     */
    @ProtoField(tag = 22, type = Datatype.INT32)
    public final Integer Count;

    /**
     * Highest tag in the class, with no doc of its own. Tags 1 to 23 are all in use, so a new
     * field needs tag 24 or higher. An existing tag must not be reused for a different meaning, or
     * older encoded data would decode into the wrong field.
     */
    @ProtoField(tag = 23, type = Datatype.INT32)
    public final Integer isPraise;

    /**
     * Twenty-three positional arguments, many sharing a type, so an argument shifted by one place
     * still compiles and lands in the wrong field; productId and masterId, for example, are
     * adjacent Longs. Prefer Builder when only some fields are known.
     */
    public CommentItem(Integer id, Integer userId, String userNickName, String word, Long createTime, Double userGrade,
                       Integer state, String userIp, String imei, String version, Integer isMobile, Integer platform,
                       Integer orderIndex, String mobileName, Long productId, Long masterId, String userToken,
                       Integer replyId, String reply, Long subjectId, Integer isSendPoints, Integer count,
                       Integer isPraise) {
        this.id = id;
        this.userId = userId;
        this.userNickName = userNickName;
        this.word = word;
        this.createTime = createTime;
        this.userGrade = userGrade;
        this.state = state;
        this.userIp = userIp;
        this.imei = imei;
        this.version = version;
        this.isMobile = isMobile;
        this.platform = platform;
        this.orderIndex = orderIndex;
        this.mobileName = mobileName;
        this.productId = productId;
        this.masterId = masterId;
        this.userToken = userToken;
        this.replyId = replyId;
        this.reply = reply;
        this.subjectId = subjectId;
        this.isSendPoints = isSendPoints;
        // The parameter is lower-case count, but the field, the builder field and its setter all
        // keep the capitalised name Count, and every reference to the field must use that
        // spelling.
        this.Count = count;
        this.isPraise = isPraise;
    }

    /**
     * The argument list mirrors the public constructor's order exactly, so adding a field means
     * updating both lists together with equals, hashCode, the Builder fields and the Builder copy
     * constructor.
     */
    private CommentItem(Builder builder) {
        this(builder.id, builder.userId, builder.userNickName, builder.word, builder.createTime, builder.userGrade,
                builder.state, builder.userIp, builder.imei, builder.version, builder.isMobile, builder.platform,
                builder.orderIndex, builder.mobileName, builder.productId, builder.masterId, builder.userToken,
                builder.replyId, builder.reply, builder.subjectId, builder.isSendPoints, builder.Count,
                builder.isPraise);
        // Must come after the delegating this(...) call, which Java requires first; the base
        // Message receives the builder once all fields are set.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // Identity first, then instanceof, which also rejects null. Fields are compared in
        // declaration order and the chain stops at the first difference, so two comments with the
        // same text but different createTime are unequal.
        if (other == this) return true;
        if (!(other instanceof CommentItem)) return false;
        CommentItem o = (CommentItem) other;
        return equals(id, o.id)
                && equals(userId, o.userId)
                && equals(userNickName, o.userNickName)
                && equals(word, o.word)
                && equals(createTime, o.createTime)
                && equals(userGrade, o.userGrade)
                && equals(state, o.state)
                && equals(userIp, o.userIp)
                && equals(imei, o.imei)
                && equals(version, o.version)
                && equals(isMobile, o.isMobile)
                && equals(platform, o.platform)
                && equals(orderIndex, o.orderIndex)
                && equals(mobileName, o.mobileName)
                && equals(productId, o.productId)
                && equals(masterId, o.masterId)
                && equals(userToken, o.userToken)
                && equals(replyId, o.replyId)
                && equals(reply, o.reply)
                && equals(subjectId, o.subjectId)
                && equals(isSendPoints, o.isSendPoints)
                && equals(Count, o.Count)
                && equals(isPraise, o.isPraise);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field is a lazy cache in which 0 means not yet computed. Every
        // field is final and holds an immutable String, Long, Double or Integer, so the cached
        // value stays valid for the life of the object.
        int result = hashCode;
        if (result == 0) {
            // Folding starts from id, and each later field multiplies the running value by 37
            // before adding its own hash, or 0 for null. With id = 5, userId = 2 and the rest
            // null: 5, then 5*37+2 = 187, then 187*37 = 6919 after the null nickname. The Long and
            // Double fields contribute their boxed hashCode, and the int wraps on overflow.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (userNickName != null ? userNickName.hashCode() : 0);
            result = result * 37 + (word != null ? word.hashCode() : 0);
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            result = result * 37 + (userGrade != null ? userGrade.hashCode() : 0);
            result = result * 37 + (state != null ? state.hashCode() : 0);
            result = result * 37 + (userIp != null ? userIp.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (isMobile != null ? isMobile.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (orderIndex != null ? orderIndex.hashCode() : 0);
            result = result * 37 + (mobileName != null ? mobileName.hashCode() : 0);
            result = result * 37 + (productId != null ? productId.hashCode() : 0);
            result = result * 37 + (masterId != null ? masterId.hashCode() : 0);
            result = result * 37 + (userToken != null ? userToken.hashCode() : 0);
            result = result * 37 + (replyId != null ? replyId.hashCode() : 0);
            result = result * 37 + (reply != null ? reply.hashCode() : 0);
            result = result * 37 + (subjectId != null ? subjectId.hashCode() : 0);
            result = result * 37 + (isSendPoints != null ? isSendPoints.hashCode() : 0);
            result = result * 37 + (Count != null ? Count.hashCode() : 0);
            result = result * 37 + (isPraise != null ? isPraise.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable builder with a public field per message field; the setters return this for chaining,
     * and any field left untouched reaches the message as null.
     */
    public static final class Builder extends Message.Builder<CommentItem> {

        public Integer id;
        public Integer userId;
        public String userNickName;
        public String word;
        public Long createTime;
        public Double userGrade;
        public Integer state;
        public String userIp;
        public String imei;
        public String version;
        public Integer isMobile;
        public Integer platform;
        public Integer orderIndex;
        public String mobileName;
        public Long productId;
        public Long masterId;
        public String userToken;
        public Integer replyId;
        public String reply;
        public Long subjectId;
        public Integer isSendPoints;
        public Integer Count;
        public Integer isPraise;

        public Builder() {
        }

        /**
         * Copy-and-modify starting point. For a null message it returns right after super(message)
         * with every field still null. Otherwise each field, Count included, is copied by
         * reference, which is enough because each one holds an immutable String, Long, Double or
         * Integer.
         */
        public Builder(CommentItem message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.userId = message.userId;
            this.userNickName = message.userNickName;
            this.word = message.word;
            this.createTime = message.createTime;
            this.userGrade = message.userGrade;
            this.state = message.state;
            this.userIp = message.userIp;
            this.imei = message.imei;
            this.version = message.version;
            this.isMobile = message.isMobile;
            this.platform = message.platform;
            this.orderIndex = message.orderIndex;
            this.mobileName = message.mobileName;
            this.productId = message.productId;
            this.masterId = message.masterId;
            this.userToken = message.userToken;
            this.replyId = message.replyId;
            this.reply = message.reply;
            this.subjectId = message.subjectId;
            this.isSendPoints = message.isSendPoints;
            this.Count = message.Count;
            this.isPraise = message.isPraise;
        }

        /**
         * Named Count with a capital letter to match the field, so it breaks the lower-case
         * pattern of the other setters.
         */
        public Builder Count(Integer Count) {
            this.Count = Count;
            return this;
        }

        @Override
        public CommentItem build() {
            // Each call creates a new CommentItem from the current field values, so one builder
            // can produce several messages, for example changing only reply between calls.
            return new CommentItem(this);
        }

        public Builder createTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder isMobile(Integer isMobile) {
            this.isMobile = isMobile;
            return this;
        }

        public Builder isPraise(Integer isPraise) {
            this.isPraise = isPraise;
            return this;
        }

        public Builder isSendPoints(Integer isSendPoints) {
            this.isSendPoints = isSendPoints;
            return this;
        }

        public Builder masterId(Long masterId) {
            this.masterId = masterId;
            return this;
        }

        public Builder mobileName(String mobileName) {
            this.mobileName = mobileName;
            return this;
        }

        public Builder orderIndex(Integer orderIndex) {
            this.orderIndex = orderIndex;
            return this;
        }

        public Builder platform(Integer platform) {
            this.platform = platform;
            return this;
        }

        public Builder productId(Long productId) {
            this.productId = productId;
            return this;
        }

        public Builder reply(String reply) {
            this.reply = reply;
            return this;
        }

        public Builder replyId(Integer replyId) {
            this.replyId = replyId;
            return this;
        }

        public Builder state(Integer state) {
            this.state = state;
            return this;
        }

        public Builder subjectId(Long subjectId) {
            this.subjectId = subjectId;
            return this;
        }

        public Builder userGrade(Double userGrade) {
            this.userGrade = userGrade;
            return this;
        }

        public Builder userId(Integer userId) {
            this.userId = userId;
            return this;
        }

        public Builder userIp(String userIp) {
            this.userIp = userIp;
            return this;
        }

        public Builder userNickName(String userNickName) {
            this.userNickName = userNickName;
            return this;
        }

        public Builder userToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder word(String word) {
            this.word = word;
            return this;
        }
    }

    /**
     * Zero or empty value for each field, in field order. The constructors do not apply them, so
     * code that wants a non-null value must substitute the matching constant itself.
     */
    public static final Integer DEFAULT_ID = 0;
    public static final Integer DEFAULT_USERID = 0;
    public static final String DEFAULT_USERNICKNAME = "";
    public static final String DEFAULT_WORD = "";
    /**
     * The 0L and 0D literals are needed here: a plain 0 is an int and would not box to Long or
     * Double, so those assignments would not compile.
     */
    public static final Long DEFAULT_CREATETIME = 0L;
    public static final Double DEFAULT_USERGRADE = 0D;
    public static final Integer DEFAULT_STATE = 0;
    public static final String DEFAULT_USERIP = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_VERSION = "";
    public static final Integer DEFAULT_ISMOBILE = 0;
    public static final Integer DEFAULT_PLATFORM = 0;
    public static final Integer DEFAULT_ORDERINDEX = 0;
    public static final String DEFAULT_MOBILENAME = "";
    public static final Long DEFAULT_PRODUCTID = 0L;
    public static final Long DEFAULT_MASTERID = 0L;
    public static final String DEFAULT_USERTOKEN = "";
    public static final Integer DEFAULT_REPLYID = 0;
    public static final String DEFAULT_REPLY = "";
    public static final Long DEFAULT_SUBJECTID = 0L;
    public static final Integer DEFAULT_ISSENDPOINTS = 0;
    public static final Integer DEFAULT_COUNT = 0;
    public static final Integer DEFAULT_ISPRAISE = 0;
}
