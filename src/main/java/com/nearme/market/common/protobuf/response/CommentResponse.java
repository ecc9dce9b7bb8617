/*
 * Immutable Wire protobuf message holding six optional fields: four INT32 counts or ids, a string
 * nickname and a points value, each bound to a fixed tag by its ProtoField annotation. A message
 * is made either directly with the public all-fields constructor or by filling the nested Builder
 * and calling build(). build() goes through the private constructor, which assigns the fields and
 * then calls setBuilder so base-builder state is attached. equals and hashCode both cover exactly
 * the six fields, and the hash is cached in the inherited hashCode field after its first
 * computation.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommentResponse
        extends Message {
    /**
     * The constructors never apply these DEFAULT_ constants, so a field left unset stays null and
     * readers must handle null themselves.
     */
    public static final Integer DEFAULT_AVGGRADE = Integer.valueOf(0);
    public static final Integer DEFAULT_GRADENUM = Integer.valueOf(0);
    public static final Integer DEFAULT_COMMENTNUM = Integer.valueOf(0);
    public static final Integer DEFAULT_USERID = Integer.valueOf(0);
    public static final String DEFAULT_USERNICKNAME = "";
    public static final Integer DEFAULT_POINTS = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers, not Java field order, identify fields in the encoded bytes, so changing a tag
     * breaks decoding of data written with the old number.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer avgGrade;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer gradeNum;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer commentNum;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer userId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String userNickName;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer points;

    /**
     * Reached only from Builder.build(). It delegates to the public constructor for the six fields
     * first, then calls setBuilder so state held by the base builder is carried onto the new
     * message.
     */
    private CommentResponse(CommentResponse.Builder builder) {
        this(builder.avgGrade, builder.gradeNum, builder.commentNum, builder.userId, builder.userNickName, builder.points);
        setBuilder(builder);
    }

    public CommentResponse(Integer avgGrade, Integer gradeNum, Integer commentNum, Integer userId, String userNickName, Integer points) {
        this.avgGrade = avgGrade;
        this.gradeNum = gradeNum;
        this.commentNum = commentNum;
        this.userId = userId;
        this.userNickName = userNickName;
        this.points = points;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommentResponse)) {
            return false;
        }
        CommentResponse o = (CommentResponse) obj;
        // Compares field by field and stops at the first mismatch. A field added to the class must
        // be added here and to hashCode together, or equal messages could hash differently.
        return (equals(this.avgGrade, o.avgGrade)) && (equals(this.gradeNum, o.gradeNum)) && (equals(this.commentNum, o.commentNum)) && (equals(this.userId, o.userId)) && (equals(this.userNickName, o.userNickName)) && (equals(this.points, o.points));
    }

    public int hashCode() {
        // A cached value of 0 means not computed yet. The fields are final, so the cache never
        // goes stale; if the real hash is 0 it is simply recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.avgGrade != null ? this.avgGrade.hashCode() : 0;
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // With avgGrade 4 and every other field null the result is 4·37^5 = 277375828.
            result = result * 37 + (this.gradeNum != null ? this.gradeNum.hashCode() : 0);
            result = result * 37 + (this.commentNum != null ? this.commentNum.hashCode() : 0);
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.userNickName != null ? this.userNickName.hashCode() : 0);
            result = result * 37 + (this.points != null ? this.points.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<CommentResponse> {
        public Integer avgGrade;
        public Integer gradeNum;
        public Integer commentNum;
        public Integer userId;
        public String userNickName;
        public Integer points;

        public Builder() {

        }

        /**
         * Copies every field of an existing message so some can be changed and a new one built. A
         * null message leaves all fields null, just like the no-argument constructor.
         */
        public Builder(CommentResponse message) {
            super(message);
            if (message == null) {
                return;
            }
            this.avgGrade = message.avgGrade;
            this.gradeNum = message.gradeNum;
            this.commentNum = message.commentNum;
            this.userId = message.userId;
            this.userNickName = message.userNickName;
            this.points = message.points;
        }

        /**
         * Setters do no validation and return the builder for chaining; passing null just leaves
         * the field unset.
         */
        public CommentResponse.Builder avgGrade(Integer avgGrade) {
            this.avgGrade = avgGrade;
            return this;
        }

        public CommentResponse build() {
            return new CommentResponse(this);
        }

        public CommentResponse.Builder commentNum(Integer commentNum) {
            this.commentNum = commentNum;
            return this;
        }

        public CommentResponse.Builder gradeNum(Integer gradeNum) {
            this.gradeNum = gradeNum;
            return this;
        }

        public CommentResponse.Builder points(Integer points) {
            this.points = points;
            return this;
        }

        public CommentResponse.Builder userId(Integer userId) {
            this.userId = userId;
            return this;
        }

        public CommentResponse.Builder userNickName(String userNickName) {
            this.userNickName = userNickName;
            return this;
        }
    }
}
