/*
 * Holds one page of comments for a product as an immutable Wire protobuf message, along with
 * totals, a rating string, the current user's own comment and a separate list of pinned comments.
 * Callers fill the nested Builder through its chained setters and call build(), which runs the
 * private constructor. That constructor forwards every builder field to the public constructor,
 * which wraps both repeated lists with immutableCopyOf. equals and hashCode cover all ten fields,
 * and hashCode caches its result in the inherited hashCode field. A Builder can also be seeded
 * from an existing message to build a changed one.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class CommentList extends Message {

    /**
     * These are defaults a reader can fall back on when a field is null. Neither constructor
     * applies them, so an unset scalar in the builder stays null in the built message.
     */
    public static final Long DEFAULT_PRODUCTID = 0L;
    public static final Integer DEFAULT_TOTAL = 0;
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_END = 0;
    public static final List<CommentItem> DEFAULT_COMMENT = Collections.emptyList();
    public static final Integer DEFAULT_GRADENUM = 0;
    public static final String DEFAULT_STARTSRATE = "";
    public static final Long DEFAULT_MASTERID = 0L;
    public static final List<CommentItem> DEFAULT_TOPCOMMENT = Collections.emptyList();
    private static final long serialVersionUID = 0L;
    /**
     * 商品的主键
     */
    @ProtoField(tag = 1, type = INT64)
    public final Long productId;
    /**
     * 评论的总条数
     */
    @ProtoField(tag = 2, type = INT32)
    public final Integer total;
    /**
     * 当前页评论的起始条数
     */
    @ProtoField(tag = 3, type = INT32)
    public final Integer start;
    /**
     * 当前页的结束条数
     */
    @ProtoField(tag = 4, type = INT32)
    public final Integer end;
    /**
     * 当前页评论的实体
     */
    @ProtoField(tag = 5, messageType = CommentItem.class, label = REPEATED)
    public final List<CommentItem> comment;
    /**
     * 评分条数
     */
    @ProtoField(tag = 6, type = INT32)
    public final Integer gradeNum;
    /**
     * 评分的几个星星 例如 2.5星表示为 "2_5" 4星为 "4"
     */
    @ProtoField(tag = 7, type = STRING)
    public final String startsRate;
    /**
     * 当前用户的主键
     */
	@ProtoField(tag = 8, type = INT64)
    public final Long masterId;
    /**
     * 当前用户的评论实体
     */
    @ProtoField(tag = 9)
    public final CommentItem userComment;
    /**
     * @title 置顶评论列表实体
     */
    @ProtoField(tag = 10, messageType = CommentItem.class, label = REPEATED)
    public final List<CommentItem> topComment;

    /**
     * This constructor is called only from Builder.build(). The builder is handed to setBuilder
     * after this(...) because Java requires the delegating constructor call to come first.
     */
    private CommentList(Builder builder) {
        this(builder.productId, builder.total, builder.start, builder.end, builder.comment, builder.gradeNum, builder.startsRate, builder.masterId, builder.userComment, builder.topComment);
        setBuilder(builder);
    }

    /**
     * Scalars and userComment are stored as given, while comment and topComment go through
     * immutableCopyOf; this is also the path for building a message without a Builder.
     */
    public CommentList(Long productId, Integer total, Integer start, Integer end, List<CommentItem> comment, Integer gradeNum, String startsRate, Long masterId, CommentItem userComment, List<CommentItem> topComment) {
        this.productId = productId;
        this.total = total;
        this.start = start;
        this.end = end;
        this.comment = immutableCopyOf(comment);
        this.gradeNum = gradeNum;
        this.startsRate = startsRate;
        this.masterId = masterId;
        this.userComment = userComment;
        this.topComment = immutableCopyOf(topComment);
    }

    @Override
    public boolean equals(Object other) {
        // The identity match returns at once, and the instanceof test also returns false for null.
        if (other == this) return true;
        if (!(other instanceof CommentList)) return false;
        CommentList o = (CommentList) other;
        // All ten fields are compared, including both repeated lists and the nested userComment,
        // so two messages match only when every field matches.
        return equals(productId, o.productId)
                && equals(total, o.total)
                && equals(start, o.start)
                && equals(end, o.end)
                && equals(comment, o.comment)
                && equals(gradeNum, o.gradeNum)
                && equals(startsRate, o.startsRate)
                && equals(masterId, o.masterId)
                && equals(userComment, o.userComment)
                && equals(topComment, o.topComment);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed. A message whose fields fold to 0 is
        // therefore recomputed on every call, which gives the same answer because the fields are
        // final.
        int result = hashCode;
        if (result == 0) {
            // This is a 37-multiplier fold over the fields in declaration order, and int overflow
            // wraps silently. A null scalar or userComment adds 0 and a null list adds 1. With
            // every field null the fold reaches 1 at comment, then 37, 1369, 50653 and 1874161,
            // and ends at 69343958 after topComment.
            result = productId != null ? productId.hashCode() : 0;
            result = result * 37 + (total != null ? total.hashCode() : 0);
            result = result * 37 + (start != null ? start.hashCode() : 0);
            result = result * 37 + (end != null ? end.hashCode() : 0);
            result = result * 37 + (comment != null ? comment.hashCode() : 1);
            result = result * 37 + (gradeNum != null ? gradeNum.hashCode() : 0);
            result = result * 37 + (startsRate != null ? startsRate.hashCode() : 0);
            result = result * 37 + (masterId != null ? masterId.hashCode() : 0);
            result = result * 37 + (userComment != null ? userComment.hashCode() : 0);
            result = result * 37 + (topComment != null ? topComment.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    /**
     * The builder's fields are public and read directly by the private CommentList constructor, so
     * anything assigned to them, through a setter or not, ends up in the built message.
     */
    public static final class Builder extends Message.Builder<CommentList> {

        public Long productId;

        public Integer total;

        public Integer start;

        public Integer end;

        public List<CommentItem> comment;

        public Integer gradeNum;

        public String startsRate;

        public Long masterId;

        public CommentItem userComment;

        /**
         * @title 置顶评论列表实体
         */
        public List<CommentItem> topComment;

        public Builder() {
        }

        /**
         * A null message returns early and leaves every field null, the same as the no-arg
         * constructor.
         */
        public Builder(CommentList message) {
            super(message);
            if (message == null) return;
            this.productId = message.productId;
            this.total = message.total;
            this.start = message.start;
            this.end = message.end;
            // The repeated lists pass through copyOf, while the scalars and the nested userComment
            // are taken as they are.
            this.comment = copyOf(message.comment);
            this.gradeNum = message.gradeNum;
            this.startsRate = message.startsRate;
            this.masterId = message.masterId;
            this.userComment = message.userComment;
            this.topComment = copyOf(message.topComment);
        }

        /**
         * 商品的主键
         */
        public Builder productId(Long productId) {
            this.productId = productId;
            return this;
        }

        /**
         * 评论的总条数
         */
        public Builder total(Integer total) {
            this.total = total;
            return this;
        }

        /**
         * 当前页评论的起始条数
         */
        public Builder start(Integer start) {
            this.start = start;
            return this;
        }

        /**
         * 当前页的结束条数
         */
        public Builder end(Integer end) {
            this.end = end;
            return this;
        }

        /**
         * 当前页评论的实体
         */
        public Builder comment(List<CommentItem> comment) {
            // checkForNulls is applied here and in topComment(...) only; assigning the public list
            // field directly skips it.
            this.comment = checkForNulls(comment);
            return this;
        }

        /**
         * 评分条数
         */
        public Builder gradeNum(Integer gradeNum) {
            this.gradeNum = gradeNum;
            return this;
        }

        /**
         * 评分的几个星星 例如 2.5星表示为 "2_5" 4星为 "4"
         */
        public Builder startsRate(String startsRate) {
            this.startsRate = startsRate;
            return this;
        }

        /**
         * 当前用户的主键
         */
        public Builder masterId(Long masterId) {
            this.masterId = masterId;
            return this;
        }

        /**
         * 当前用户的评论实体
         */
        public Builder userComment(CommentItem userComment) {
            this.userComment = userComment;
            return this;
        }

        /**
         * @title 置顶评论
         */
        public Builder topComment(List<CommentItem> topComment) {
            this.topComment = checkForNulls(topComment);
            return this;
        }

        @Override
        public CommentList build() {
            return new CommentList(this);
        }
    }
}
