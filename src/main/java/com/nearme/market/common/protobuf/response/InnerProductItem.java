/*
 * Holds one app's record as an immutable Wire protobuf message. The record covers ids and
 * timestamps, names, the full-package download path and md5, version code and name, upgrade text
 * and flags, and patch size, URL and checksums. Values are gathered on the mutable nested Builder.
 * Its build passes them to the private constructor, which forwards to the public one and then
 * hands the builder to the Message base. equals compares all eighteen declared fields, and
 * hashCode combines them once and caches the result in the inherited hashCode field.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 某个应用的信息
 */
public final class InnerProductItem extends Message {

    /**
     * Per-field defaults: zero for numbers and an empty String for text. Nothing in this class
     * applies them, because the constructors store whatever they receive. A field that was never
     * set therefore stays null, and readers must fall back to these constants themselves.
     */
    public static final Integer DEFAULT_ID = 0;
    public static final Long DEFAULT_CREATETIME = 0L;
    public static final Long DEFAULT_UPDATETIME = 0L;
    public static final String DEFAULT_CATEGORYID = "";
    public static final String DEFAULT_MOBILENAME = "";
    public static final String DEFAULT_APPNAME = "";
    public static final String DEFAULT_FILEPATH = "";
    public static final String DEFAULT_MD5 = "";
    public static final Integer DEFAULT_APKVERS = 0;
    public static final String DEFAULT_APKVERSNAME = "";
    public static final String DEFAULT_UPDATECOMMENT = "";
    public static final Integer DEFAULT_ISFORCE = 0;
    public static final Integer DEFAULT_UPGRADEFLAG = 0;
    public static final Long DEFAULT_PATCHSIZE = 0L;
    public static final String DEFAULT_PATCHURL = "";
    public static final String DEFAULT_CHECKMD5 = "";
    public static final String DEFAULT_PATCHMD5 = "";
    public static final Long DEFAULT_FILESIZE = 0L;
    /**
     * A fixed stream version for Java serialization; changing it makes previously serialized
     * instances unreadable. The final fields below are keyed on the wire by their tag numbers 1 to
     * 18, not by name. Renaming a field keeps encoded data readable, but changing a tag or
     * Datatype makes data written under the old numbering decode wrongly or be skipped.
     */
    private static final long serialVersionUID = 0;
    /**
     * app id
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer id;

    /**
     * 创建时间
     */
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long createTime;

    /**
     * 更新时间
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long updateTime;

    /**
     * 应用的目录ID
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String categoryId;

    /**
     * 移动端内部识别名
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String mobileName;

    /**
     * 移动端显示名
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String appName;

    /**
     * 全包下载地址
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String filePath;

    /**
     * 全包 md5
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String md5;

    /**
     * 安装包版本号
     */
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer apkVers;

    /**
     * 安装包版本名
     */
    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String apkVersName;

    /**
     * 升级描述
     */
    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String updateComment;

    /**
     * 是否强制安装
     */
    @ProtoField(tag = 12, type = Datatype.INT32)
    public final Integer isForce;

    /**
     * 升级标记
     */
    @ProtoField(tag = 13, type = Datatype.INT32)
    public final Integer upgradeFlag;

    /**
     * 增量包大小
     */
    @ProtoField(tag = 14, type = Datatype.INT64)
    public final Long patchSize;

    /**
     * 增量包下载地址
     */
    @ProtoField(tag = 15, type = Datatype.STRING)
    public final String patchUrl;

    /**
     * 校验用的 md5
     */
    @ProtoField(tag = 16, type = Datatype.STRING)
    public final String checkMd5;

    /**
     * 增量包 md5
     */
    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String patchMd5;

    /**
     * 软件包大小
     */
    @ProtoField(tag = 18, type = Datatype.INT64)
    public final Long fileSize;

    /**
     * Reached only through Builder.build. It copies the builder's eighteen values through the
     * public constructor, then calls setBuilder so the Wire base can take over state the builder
     * holds beyond these fields, such as unknown fields kept from decoding.
     */
    private InnerProductItem(Builder builder) {
        this(builder.id, builder.createTime, builder.updateTime, builder.categoryId, builder.mobileName, builder.appName,
                builder.filePath, builder.md5, builder.apkVers, builder.apkVersName, builder.updateComment,
                builder.isForce, builder.upgradeFlag, builder.patchSize, builder.patchUrl, builder.checkMd5,
                builder.patchMd5, builder.fileSize);
        setBuilder(builder);
    }

    /**
     * Stores each argument exactly as given, with no null check and no defaulting. The parameter
     * order matches tag order 1 to 18, and positional callers must keep it. Several neighbours
     * share a type (createTime and updateTime are both Long; mobileName and appName are both
     * String), so a swap would still compile.
     */
    public InnerProductItem(Integer id, Long createTime, Long updateTime, String categoryId, String mobileName,
                            String appName, String filePath, String md5, Integer apkVers, String apkVersName,
                            String updateComment, Integer isForce, Integer upgradeFlag, Long patchSize, String patchUrl,
                            String checkMd5, String patchMd5, Long fileSize) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.categoryId = categoryId;
        this.mobileName = mobileName;
        this.appName = appName;
        this.filePath = filePath;
        this.md5 = md5;
        this.apkVers = apkVers;
        this.apkVersName = apkVersName;
        this.updateComment = updateComment;
        this.isForce = isForce;
        this.upgradeFlag = upgradeFlag;
        this.patchSize = patchSize;
        this.patchUrl = patchUrl;
        this.checkMd5 = checkMd5;
        this.patchMd5 = patchMd5;
        this.fileSize = fileSize;
    }

    /**
     * Equal only to another InnerProductItem whose eighteen fields all match under Message's
     * equals helper, where two nulls count as a match. State handed to the base through setBuilder
     * takes no part in the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof InnerProductItem))
            return false;
        InnerProductItem o1 = (InnerProductItem) o;
        return (equals(id, o1.id)) && (equals(createTime, o1.createTime)) && (equals(updateTime, o1.updateTime))
                && (equals(categoryId, o1.categoryId)) && (equals(mobileName, o1.mobileName))
                && (equals(appName, o1.appName)) && (equals(filePath, o1.filePath)) && (equals(md5, o1.md5))
                && (equals(apkVers, o1.apkVers)) && (equals(apkVersName, o1.apkVersName))
                && (equals(updateComment, o1.updateComment)) && (equals(isForce, o1.isForce))
                && (equals(upgradeFlag, o1.upgradeFlag)) && (equals(patchSize, o1.patchSize))
                && (equals(patchUrl, o1.patchUrl)) && (equals(checkMd5, o1.checkMd5))
                && (equals(patchMd5, o1.patchMd5)) && (equals(fileSize, o1.fileSize));
    }

    /**
     * Lazy: a 0 in the inherited hashCode field means "not yet computed". The fields are then
     * folded in tag order as result * 37 plus each field's hash, with 0 for null, and the result
     * is stored. For example, with only fileSize set to 2L every earlier term is 0, giving 0 * 37
     * + 2 = 2. Caching holds because every field is final. A message whose hash really comes to 0,
     * such as one with all fields null, repeats the computation on each call.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (id != null ? id.hashCode() : 0);
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            result = result * 37 + (updateTime != null ? updateTime.hashCode() : 0);
            result = result * 37 + (categoryId != null ? categoryId.hashCode() : 0);
            result = result * 37 + (mobileName != null ? mobileName.hashCode() : 0);
            result = result * 37 + (appName != null ? appName.hashCode() : 0);
            result = result * 37 + (filePath != null ? filePath.hashCode() : 0);
            result = result * 37 + (md5 != null ? md5.hashCode() : 0);
            result = result * 37 + (apkVers != null ? apkVers.hashCode() : 0);
            result = result * 37 + (apkVersName != null ? apkVersName.hashCode() : 0);
            result = result * 37 + (updateComment != null ? updateComment.hashCode() : 0);
            result = result * 37 + (isForce != null ? isForce.hashCode() : 0);
            result = result * 37 + (upgradeFlag != null ? upgradeFlag.hashCode() : 0);
            result = result * 37 + (patchSize != null ? patchSize.hashCode() : 0);
            result = result * 37 + (patchUrl != null ? patchUrl.hashCode() : 0);
            result = result * 37 + (checkMd5 != null ? checkMd5.hashCode() : 0);
            result = result * 37 + (patchMd5 != null ? patchMd5.hashCode() : 0);
            result = result * 37 + (fileSize != null ? fileSize.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder of the same eighteen values. The public fields and the chained setters are
     * two ways to set the same state. build may be called repeatedly, and each call yields a
     * separate message.
     */
    public static final class Builder extends Message.Builder<InnerProductItem> {

        public Integer id;

        public Long createTime;

        public Long updateTime;

        public String categoryId;

        public String mobileName;

        public String appName;

        public String filePath;

        public String md5;

        public Integer apkVers;

        public String apkVersName;

        public String updateComment;

        public Integer isForce;

        public Integer upgradeFlag;

        public Long patchSize;

        public String patchUrl;

        public String checkMd5;

        public String patchMd5;

        public Long fileSize;

        /**
         * Starts with every field null, so a message built straight away has no field set.
         */
        public Builder() {

        }

        /**
         * Seeds the builder from an existing message so a caller can change a few fields and build
         * a new one. super(message) runs first so the Wire base can take its own state. A null
         * message returns right after that, leaving every field null.
         */
        public Builder(InnerProductItem message) {
            super(message);
            if (message == null)
                return;
            this.id = message.id;
            this.createTime = message.createTime;
            this.updateTime = message.updateTime;
            this.categoryId = message.categoryId;
            this.mobileName = message.mobileName;
            this.appName = message.appName;
            this.filePath = message.filePath;
            this.md5 = message.md5;
            this.apkVers = message.apkVers;
            this.apkVersName = message.apkVersName;
            this.updateComment = message.updateComment;
            this.isForce = message.isForce;
            this.upgradeFlag = message.upgradeFlag;
            this.patchSize = message.patchSize;
            this.patchUrl = message.patchUrl;
            this.checkMd5 = message.checkMd5;
            this.patchMd5 = message.patchMd5;
            this.fileSize = message.fileSize;
        }

        /**
         * Each setter assigns one field without validation, null included, and returns this so
         * calls chain, as in new Builder().id(7).appName(name).build().
         */
        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder createTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder updateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder categoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder mobileName(String mobileName) {
            this.mobileName = mobileName;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder apkVers(Integer apkVers) {
            this.apkVers = apkVers;
            return this;
        }

        public Builder apkVersName(String apkVersName) {
            this.apkVersName = apkVersName;
            return this;
        }

        public Builder updateComment(String updateComment) {
            this.updateComment = updateComment;
            return this;
        }

        public Builder isForce(Integer isForce) {
            this.isForce = isForce;
            return this;
        }

        public Builder upgradeFlag(Integer upgradeFlag) {
            this.upgradeFlag = upgradeFlag;
            return this;
        }

        public Builder patchSize(Long patchSize) {
            this.patchSize = patchSize;
            return this;
        }

        public Builder patchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
            return this;
        }

        public Builder checkMd5(String checkMd5) {
            this.checkMd5 = checkMd5;
            return this;
        }

        public Builder patchMd5(String patchMd5) {
            this.patchMd5 = patchMd5;
            return this;
        }

        public Builder fileSize(Long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        /**
         * Performs no required-field check, since no field here is declared required. It returns a
         * fresh message on each call. The message holds final copies of the builder's references,
         * so later setter calls do not alter messages already built.
         */
        @Override
        public InnerProductItem build() {
            return new InnerProductItem(this);
        }
    }

}
