/*
 * Defines an immutable Wire protobuf message for a keyword search response. It holds three integer
 * counters (start, end, total), the matched keywords, the typed search word, recommended products,
 * the user's id and token, and two lists of AdvertisementItem entries. Values are gathered in the
 * mutable nested Builder. Its build method passes the builder to the private constructor, which
 * stores every field through the public constructor. equals and hashCode cover all ten fields, and
 * the hash is cached in the inherited hashCode field after first use.
 */
package com.nearme.market.common.protobuf.response;

import com.nearme.market.common.protobuf.PublishProductList;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SearchBestKeywordList extends Message {

    /**
     * The constructors and the builder never apply these defaults, so a field left unset stays
     * null in the built message.
     */
    public static final Integer DEFAULT_START = 0;
    public static final Integer DEFAULT_END = 0;
    public static final Integer DEFAULT_TOTAL = 0;
    public static final List<String> DEFAULT_KEYWORD = Collections.emptyList();
    public static final String DEFAULT_SEARCHWORD = "";
    public static final Integer DEFAULT_USERID = 0;
    public static final String DEFAULT_USERTOKEN = "";
    public static final List<AdvertisementItem> DEFAULT_ADVERTISEMENT = Collections.emptyList();
    public static final List<AdvertisementItem> DEFAULT_KEYWORDLIST = Collections.emptyList();

    private static final long serialVersionUID = 0L;

    /**
     * Each ProtoField tag fixes the field's wire number and type, so changing a tag or type breaks
     * decoding of data already encoded by peers.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer start;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer end;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer total;
    /**
     * 最相关的关键字
     */
    @ProtoField(label = Label.REPEATED, type = Datatype.STRING, tag = 4)
    public final List<String> keyword;
    /**
     * 输入的关键字
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String searchWord;
    /**
     * 对应关键字推荐的应用
     */
    @ProtoField(tag = 6)
    public final PublishProductList searchRecommends;
    /**
     * 用户id
     */
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer userId;
    /**
     * 用户token
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String userToken;
    /**
     * 广告位数据
     */
    @ProtoField(label = Label.REPEATED, messageType = AdvertisementItem.class, tag = 9)
    public final List<AdvertisementItem> advertisement;
    /**
     * 热词
     */
    @ProtoField(label = Label.REPEATED, messageType = AdvertisementItem.class, tag = 10)
    public final List<AdvertisementItem> keywordList;

    /**
     * Only build() reaches this private constructor. setBuilder hands the builder to the Wire base
     * class, which carries over any unknown fields the builder kept from parsing.
     */
    private SearchBestKeywordList(Builder builder) {
        this(builder.start, builder.end, builder.total, builder.keyword, builder.searchWord, builder.searchRecommends,
                builder.userId, builder.userToken, builder.advertisement, builder.keywordList);
        setBuilder(builder);
    }

    /**
     * Scalars and the nested message are stored as given, nulls included. Each list goes through
     * immutableCopyOf, so later edits to the caller's list or the builder's list do not reach the
     * message.
     */
    public SearchBestKeywordList(Integer start, Integer end, Integer total, List<String> keyword, String searchWord,
                                 PublishProductList searchRecommends, Integer userId, String userToken,
                                 List<AdvertisementItem> advertisement, List<AdvertisementItem> keywordList) {
        this.start = start;
        this.end = end;
        this.total = total;
        this.keyword = immutableCopyOf(keyword);
        this.searchWord = searchWord;
        this.searchRecommends = searchRecommends;
        this.userId = userId;
        this.userToken = userToken;
        this.advertisement = immutableCopyOf(advertisement);
        this.keywordList = immutableCopyOf(keywordList);
    }

    /**
     * Compares field by field through the base class's two-argument equals helper. The class is
     * final, so the instanceof check cannot admit a subclass with extra state.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SearchBestKeywordList)) return false;
        SearchBestKeywordList o = (SearchBestKeywordList) other;
        return equals(start, o.start) && equals(end, o.end) && equals(total, o.total) && equals(keyword, o.keyword)
                && equals(searchWord, o.searchWord) && equals(searchRecommends, o.searchRecommends)
                && equals(userId, o.userId) && equals(userToken, o.userToken) && equals(advertisement, o.advertisement)
                && equals(keywordList, o.keywordList);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field acts as a cache, with 0 meaning not yet computed. A message
        // whose fields happen to hash to 0 simply recomputes on every call.
        int result = hashCode;
        if (result == 0) {
            // Each field folds in as result*37 plus its hash; a null scalar adds 0 and a null list
            // adds 1. For example, start 2, end 1 and total 0 give 2, then 75, then 2775 before
            // the remaining fields fold in.
            result = start != null ? start.hashCode() : 0;
            result = result * 37 + (end != null ? end.hashCode() : 0);
            result = result * 37 + (total != null ? total.hashCode() : 0);
            result = result * 37 + (keyword != null ? keyword.hashCode() : 1);
            result = result * 37 + (searchWord != null ? searchWord.hashCode() : 0);
            result = result * 37 + (searchRecommends != null ? searchRecommends.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (userToken != null ? userToken.hashCode() : 0);
            result = result * 37 + (advertisement != null ? advertisement.hashCode() : 1);
            result = result * 37 + (keywordList != null ? keywordList.hashCode() : 1);
            // Caching is sound because every field is final and set only in the constructor.
            hashCode = result;
        }
        return result;
    }

    /**
     * This is a mutable collector with no synchronization. Setters return this for chaining, and
     * the public fields can also be assigned directly, which bypasses the null checks done by the
     * list setters.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SearchBestKeywordList> {

        public Integer start;
        public Integer end;
        public Integer total;
        public List<String> keyword;
        public String searchWord;
        public PublishProductList searchRecommends;
        public Integer userId;
        public String userToken;
        public List<AdvertisementItem> advertisement;
        public List<AdvertisementItem> keywordList;

        public Builder() {
        }

        /**
         * Starts from an existing message so a caller can change a few fields and rebuild. A null
         * message is still passed to the base builder, and every field is left null.
         */
        public Builder(SearchBestKeywordList message) {
            super(message);
            if (message == null) {
                return;
            }
            this.start = message.start;
            this.end = message.end;
            this.total = message.total;
            // copyOf gives the builder its own list of the same entries, so the builder can edit
            // it without touching the message's lists.
            this.keyword = copyOf(message.keyword);
            this.searchWord = message.searchWord;
            this.searchRecommends = message.searchRecommends;
            this.userId = message.userId;
            this.userToken = message.userToken;
            this.advertisement = copyOf(message.advertisement);
            this.keywordList = copyOf(message.keywordList);
        }

        /**
         * checkForNulls rejects a list holding a null element before it reaches the builder. build
         * then copies the list again through the constructor.
         */
        public Builder advertisement(List<AdvertisementItem> advertisement) {
            this.advertisement = checkForNulls(advertisement);
            return this;
        }

        /**
         * Each call creates a new message from the builder's current values, so one builder can
         * produce several independent messages.
         */
        @Override
        public SearchBestKeywordList build() {
            return new SearchBestKeywordList(this);
        }

        public Builder end(Integer end) {
            this.end = end;
            return this;
        }

        public Builder keyword(List<String> keyword) {
            this.keyword = checkForNulls(keyword);
            return this;
        }

        public Builder keywordList(List<AdvertisementItem> keywordList) {
            this.keywordList = checkForNulls(keywordList);
            return this;
        }

        public Builder searchRecommends(PublishProductList searchRecommends) {
            this.searchRecommends = searchRecommends;
            return this;
        }

        public Builder searchWord(String searchWord) {
            this.searchWord = searchWord;
            return this;
        }

        public Builder start(Integer start) {
            this.start = start;
            return this;
        }

        public Builder total(Integer total) {
            this.total = total;
            return this;
        }

        public Builder userId(Integer userId) {
            this.userId = userId;
            return this;
        }

        public Builder userToken(String userToken) {
            this.userToken = userToken;
            return this;
        }
    }

}
