/*
 * Carries one user's achievement summary as an immutable Wire message, with nickname, download
 * count, day count, first-download time, current time, first app name, ranking, a token status and
 * avatar under tags 1 to 9. Callers fill the nested Builder, and build() passes it to the private
 * constructor, which unpacks it into the public constructor and then attaches the builder through
 * setBuilder. equals and hashCode walk the same nine fields in tag order. The hash is kept in the
 * inherited hashCode field once it comes out nonzero.
 */
package com.nearme.market.common.protobuf.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 用户成就
 */
public final class AchievementResponse extends Message {

    /**
     * The constructors never read these DEFAULT_ constants, so a field left unset on the builder
     * stays null instead of taking its default.
     */
    public static final String DEFAULT_FIRSTAPPNAME = "";

    public static final String DEFAULT_USERAVATAR = "";

    public static final String DEFAULT_USERNICK = "";

    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_DOWNLOADCNT = 0;
    public static final Integer DEFAULT_STARTDAYS = 0;
    public static final Long DEFAULT_FIRSTDOWNLOADTIME = 0L;
    public static final Long DEFAULT_CURRENTTIME = 0L;
    public static final Integer DEFAULT_RANKING = 0;
    public static final Integer DEFAULT_TOKENSTATUS = 0;
    /**
     * 用户昵称
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String userNick;
    /**
     * 下载量
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer downloadCnt;
    /**
     * 第一次下载了多少天了.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer startDays;
    /**
     * 首次下载的时间戳
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long firstDownloadTime;
    /**
     * 当前时间
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long currentTime;
    /**
     * 第一次下载的应用的名字
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String firstAppName;
    /**
     * 排名
     */
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer ranking;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer tokenStatus;
    /**
     * 用户头像
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String userAvatar;

    /**
     * setBuilder can only follow, because the this(...) call must be the first statement of a Java
     * constructor; all nine fields are therefore assigned before the builder is attached.
     */
    private AchievementResponse(Builder builder) {
        this(builder.userNick, builder.downloadCnt, builder.startDays, builder.firstDownloadTime, builder.currentTime, builder.firstAppName, builder.ranking, builder.tokenStatus, builder.userAvatar);
        setBuilder(builder);
    }

    /**
     * Stores each argument exactly as given, with no null or range checks; the fields are final,
     * so the message cannot change after this returns.
     */
    public AchievementResponse(String userNick, Integer downloadCnt, Integer startDays, Long firstDownloadTime, Long currentTime, String firstAppName, Integer ranking, Integer tokenStatus, String userAvatar) {
        this.userNick = userNick;
        this.downloadCnt = downloadCnt;
        this.startDays = startDays;
        this.firstDownloadTime = firstDownloadTime;
        this.currentTime = currentTime;
        this.firstAppName = firstAppName;
        this.ranking = ranking;
        this.tokenStatus = tokenStatus;
        this.userAvatar = userAvatar;
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null, so equals(null) is false; after that, each field
        // pair goes through the inherited two-argument equals, and the first mismatch stops the
        // chain.
        if (other == this) return true;
        if (!(other instanceof AchievementResponse)) return false;
        AchievementResponse o = (AchievementResponse) other;
        return equals(userNick, o.userNick)
                && equals(downloadCnt, o.downloadCnt)
                && equals(startDays, o.startDays)
                && equals(firstDownloadTime, o.firstDownloadTime)
                && equals(currentTime, o.currentTime)
                && equals(firstAppName, o.firstAppName)
                && equals(ranking, o.ranking)
                && equals(tokenStatus, o.tokenStatus)
                && equals(userAvatar, o.userAvatar);
    }

    @Override
    public int hashCode() {
        // A cached 0 means the hash has not been computed. A message whose folded hash is itself
        // 0, such as one with every field null, is recomputed on each call. Each step multiplies
        // the running total by 37 and adds the next field's hash, or 0 when that field is null.
        // With only userAvatar set to "a", every earlier term is 0 and the result is 97; larger
        // values wrap silently on int overflow.
        int result = hashCode;
        return result != 0 ? result : (hashCode = ((((((((userNick != null ? userNick.hashCode() : 0) * 37
                + (downloadCnt != null ? downloadCnt.hashCode() : 0)) * 37
                + (startDays != null ? startDays.hashCode() : 0)) * 37
                + (firstDownloadTime != null ? firstDownloadTime.hashCode() : 0)) * 37
                + (currentTime != null ? currentTime.hashCode() : 0)) * 37
                + (firstAppName != null ? firstAppName.hashCode() : 0)) * 37
                + (ranking != null ? ranking.hashCode() : 0)) * 37
                + (tokenStatus != null ? tokenStatus.hashCode() : 0)) * 37
                + (userAvatar != null ? userAvatar.hashCode() : 0));
    }

    /**
     * Mutable holder whose public fields mirror the message; each setter returns this, so calls
     * can be chained before build().
     */
    public static final class Builder extends Message.Builder<AchievementResponse> {

        public String userNick;
        public Integer downloadCnt;
        public Integer startDays;
        public Long firstDownloadTime;
        public Long currentTime;
        public String firstAppName;
        public Integer ranking;
        public Integer tokenStatus;
        public String userAvatar;

        public Builder() {
        }

        /**
         * Copies the nine values from an existing message so a few can be changed and the message
         * rebuilt; with a null message it still calls super and leaves every field null.
         */
        public Builder(AchievementResponse message) {
            super(message);
            if (message == null) return;
            this.userNick = message.userNick;
            this.downloadCnt = message.downloadCnt;
            this.startDays = message.startDays;
            this.firstDownloadTime = message.firstDownloadTime;
            this.currentTime = message.currentTime;
            this.firstAppName = message.firstAppName;
            this.ranking = message.ranking;
            this.tokenStatus = message.tokenStatus;
            this.userAvatar = message.userAvatar;
        }

        /**
         * The setters accept null and any number without checks, and they are declared in
         * alphabetical order rather than tag order.
         */
        public Builder currentTime(Long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public Builder downloadCnt(Integer downloadCnt) {
            this.downloadCnt = downloadCnt;
            return this;
        }

        public Builder firstAppName(String firstAppName) {
            this.firstAppName = firstAppName;
            return this;
        }

        public Builder firstDownloadTime(Long firstDownloadTime) {
            this.firstDownloadTime = firstDownloadTime;
            return this;
        }

        public Builder ranking(Integer ranking) {
            this.ranking = ranking;
            return this;
        }

        public Builder startDays(Integer startDays) {
            this.startDays = startDays;
            return this;
        }

        public Builder tokenStatus(Integer tokenStatus) {
            this.tokenStatus = tokenStatus;
            return this;
        }

        public Builder userAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
            return this;
        }

        public Builder userNick(String userNick) {
            this.userNick = userNick;
            return this;
        }

        @Override
        public AchievementResponse build() {
            return new AchievementResponse(this);
        }
    }

}
