/*
 * Holds one immutable record of ninety optional values, each mapped to a protobuf tag and wire
 * type through Wire's ProtoField annotations so the Wire runtime can encode and decode it.
 * Instances come either from the nested Builder, whose chained setters fill public fields before
 * build() passes them through a private constructor into the public positional one, or from that
 * 90-argument constructor directly. Every instance field is final and may be null, with null
 * meaning the value was never set. equals and hashCode walk the same ninety fields in the same
 * order, and hashCode caches its result in the hashCode field inherited from Message. To change a
 * value, copy an item into new Builder(item), set the field and build again.
 */
package com.nearme.market.common.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Declared final, so the instanceof test in equals can only match this exact class, which keeps
 * the field-by-field comparison symmetric between any two objects.
 */
public final class PublishProductItem extends Message {
    /**
     * Pinned to 0 so that, if instances go through Java serialization, the stream stays readable
     * while the class remains compatible; changing this number makes previously serialized
     * instances fail with InvalidClassException when read back.
     */
    private static final long serialVersionUID = 0;
    /**
     * Each DEFAULT_ constant pairs with the instance field of the same name and holds a zero, 0.0
     * or empty-string value. Neither the constructors nor the Builder apply them, so a field that
     * is never set stays null in the built item, and substituting its constant is left to whoever
     * reads the field.
     */
    public static final Long DEFAULT_ID = 0L;
    /**
     * Same hash, different value: a userId set to Integer 0 and one left null both add 0 in
     * hashCode, yet equals calls them different, so two items differing only this way collide in a
     * hash map but stay distinct keys.
     */
    public static final Integer DEFAULT_USERID = 0;
    public static final Long DEFAULT_UPDATETIME = 0L;
    public static final Long DEFAULT_RELEASETIME = 0L;
    public static final Integer DEFAULT_CATEGORYID = 0;
    public static final String DEFAULT_APPNAME = "";
    public static final String DEFAULT_FILEPATH = "";
    public static final String DEFAULT_FILEMD5 = "";
    public static final Long DEFAULT_FILESIZE = 0L;
    public static final String DEFAULT_DESCRIPTION = "";
    /**
     * Double zero: Double.equals, which equals relies on, treats 0.0 and -0.0 as different values
     * even though the primitives compare equal with ==, so a price of -0.0 never matches this
     * constant through equals.
     */
    public static final Double DEFAULT_PRICE = 0.0D;
    public static final String DEFAULT_PACKAGEPERMISSIONS = "";
    public static final String DEFAULT_PACKAGENAME = "";
    public static final String DEFAULT_APKVERSNAME = "";
    public static final Integer DEFAULT_APKVERS = 0;
    public static final String DEFAULT_EXCEPTLIST = "";
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_PIC1 = "";
    public static final String DEFAULT_PIC2 = "";
    public static final String DEFAULT_PIC3 = "";
    public static final String DEFAULT_PIC4 = "";
    public static final String DEFAULT_PIC5 = "";
    public static final String DEFAULT_FILEURL = "";
    public static final Integer DEFAULT_ISFREE = 0;
    public static final Long DEFAULT_DOWNNUM = 0L;
    public static final Double DEFAULT_AVGGRADE = 0.0D;
    public static final Integer DEFAULT_GRADENUM = 0;
    public static final Long DEFAULT_MASTERID = 0L;
    public static final String DEFAULT_ENCRYPTKEY = "";
    public static final String DEFAULT_ADDURL1 = "";
    public static final String DEFAULT_ADDURL2 = "";
    public static final String DEFAULT_ADDMD51 = "";
    public static final String DEFAULT_ADDMD52 = "";
    public static final Integer DEFAULT_STATE = 0;
    public static final Integer DEFAULT_APPTYPE = 0;
    public static final Integer DEFAULT_PAYFLAG = 0;
    public static final String DEFAULT_CATEGORYNAME = "";
    public static final Integer DEFAULT_POINT = 0;
    public static final String DEFAULT_SHORTDESC = "";
    public static final String DEFAULT_ADAPTINFO = "";
    public static final String DEFAULT_DOWNSPAN = "";
    public static final String DEFAULT_WEBURL = "";
    public static final Integer DEFAULT_COMMENTNUM = 0;
    public static final Integer DEFAULT_TOPCATEGORYID = 0;
    public static final String DEFAULT_CATEGORYLABEL = "";
    public static final Integer DEFAULT_ISNEW = 0;
    public static final Integer DEFAULT_POSITION = 0;
    public static final Integer DEFAULT_OS = 0;
    public static final String DEFAULT_AUTHOR = "";
    public static final String DEFAULT_UPDATEDESC = "";
    public static final Integer DEFAULT_ISFIT = 0;
    public static final String DEFAULT_HDSCREENSHOT1 = "";
    public static final String DEFAULT_HDSCREENSHOT2 = "";
    public static final String DEFAULT_HDSCREENSHOT3 = "";
    public static final String DEFAULT_HDSCREENSHOT4 = "";
    public static final String DEFAULT_HDSCREENSHOT5 = "";
    public static final String DEFAULT_LABELURL = "";
    public static final String DEFAULT_OSNAME = "";
    public static final String DEFAULT_CHECKMD5 = "";
    public static final String DEFAULT_PATCHURL = "";
    public static final Long DEFAULT_PATCHSIZE = 0L;
    public static final Integer DEFAULT_FROM = 0;
    public static final String DEFAULT_ADPIC = "";
    public static final String DEFAULT_HDADSCREENSHOT = "";
    public static final Long DEFAULT_ADID = 0L;
    public static final Integer DEFAULT_ADTYPE = 0;
    public static final String DEFAULT_ADNAME = "";
    public static final String DEFAULT_ADICONURL = "";
    public static final String DEFAULT_ADEXTENSION = "";
    public static final Integer DEFAULT_ADRESTYPE = 0;
    public static final String DEFAULT_ADCONTENT = "";
    public static final String DEFAULT_WORDSIZE = "";
    public static final String DEFAULT_BOOKFROM = "";
    public static final Long DEFAULT_AUTHENTICATION = 0L;
    public static final String DEFAULT_HEADERMD5 = "";
    public static final Integer DEFAULT_POSITIONID = 0;
    public static final Integer DEFAULT_CPDID = 0;
    public static final Long DEFAULT_BEGIN_TIME = 0L;
    public static final Long DEFAULT_END_TIME = 0L;
    public static final Integer DEFAULT_FITTYPE = 0;
    public static final String DEFAULT_FITERRORDETAILDESCRIPTION = "";
    public static final String DEFAULT_FITERRORDIALOGDESCRIPTION = "";
    public static final Integer DEFAULT_REDBAGID = 0;
    public static final String DEFAULT_QUALITYTAG = "";
    public static final String DEFAULT_QUALITYTAGURL = "";
    public static final String DEFAULT_CPDJSON = "";
    public static final Integer DEFAULT_ALTERTYPE = 0;
    public static final String DEFAULT_DETAILCOPYWRITE = "";
    /**
     * searchExtInfo, the one message-typed field, has no constant here; each of the other 89
     * fields has exactly one in this list.
     */
    public static final String DEFAULT_ALTERCOPYWRITE = "";

    /**
     * Tag 1 with INT64 is written as key byte 0x08, computed as (1 << 3) | 0, followed by a
     * varint. For example, id = 300 becomes 0xAC 0x02, so three bytes in all. The decoder matches
     * fields by tag and wire type, not by Java name, so renaming the field is harmless on the
     * wire, but changing its tag or Datatype breaks reading of data encoded before the change.
     */
    @ProtoField(tag=1, type=Message.Datatype.INT64)
    public final Long id;

    /**
     * INT32 uses protobuf's plain varint, so a negative userId such as -1 is sign-extended to ten
     * varint bytes; with key 0x10 that is eleven bytes, while values from 0 to 127 take one byte
     * after the key.
     */
    @ProtoField(tag=2, type=Message.Datatype.INT32)
    public final Integer userId;

    /**
     * Tag numbers need not be contiguous, and here 2 is followed by 4; they only have to be unique
     * within this message, and a new field must take a number not already listed here.
     */
    @ProtoField(tag=4, type=Message.Datatype.INT64)
    public final Long updateTime;

    @ProtoField(tag=5, type=Message.Datatype.INT64)
    public final Long releaseTime;

    @ProtoField(tag=6, type=Message.Datatype.INT32)
    public final Integer categoryId;

    /**
     * STRING fields are length-delimited UTF-8. For example, appName "abc" encodes as key 0x3A,
     * computed as (7 << 3) | 2, then length 0x03, then the three bytes, five bytes in total.
     */
    @ProtoField(tag=7, type=Message.Datatype.STRING)
    public final String appName;

    @ProtoField(tag=8, type=Message.Datatype.STRING)
    public final String filePath;

    @ProtoField(tag=9, type=Message.Datatype.STRING)
    public final String fileMd5;

    /**
     * As a varint, a fileSize of up to 127 fits in one byte after the key, while 10485760 needs 24
     * significant bits and so four bytes; values near the Long limit take up to ten.
     */
    @ProtoField(tag=10, type=Message.Datatype.INT64)
    public final Long fileSize;

    @ProtoField(tag=12, type=Message.Datatype.STRING)
    public final String description;

    /**
     * DOUBLE is a fixed 64-bit value with key byte 0x69, computed as (13 << 3) | 1, so a present
     * price always costs nine bytes whatever its magnitude, and the stored Double keeps NaN or
     * infinities unchanged.
     */
    @ProtoField(tag=13, type=Message.Datatype.DOUBLE)
    public final Double price;

    @ProtoField(tag=14, type=Message.Datatype.STRING)
    public final String packagePermissions;

    @ProtoField(tag=15, type=Message.Datatype.STRING)
    public final String packageName;

    /**
     * From tag 16 onward the key needs two varint bytes. apkVersName's key is (16 << 3) | 2 = 130,
     * written 0x82 0x01, one byte more than any field tagged 1 to 15.
     */
    @ProtoField(tag=16, type=Message.Datatype.STRING)
    public final String apkVersName;

    @ProtoField(tag=17, type=Message.Datatype.INT32)
    public final Integer apkVers;

    @ProtoField(tag=18, type=Message.Datatype.STRING)
    public final String exceptList;

    @ProtoField(tag=19, type=Message.Datatype.STRING)
    public final String iconUrl;

    /**
     * pic1 to pic5 are five separately tagged strings rather than one repeated field, so each slot
     * is set, compared and hashed on its own, and an empty slot is simply null, not a shorter
     * list.
     */
    @ProtoField(tag=20, type=Message.Datatype.STRING)
    public final String pic1;

    @ProtoField(tag=21, type=Message.Datatype.STRING)
    public final String pic2;

    @ProtoField(tag=22, type=Message.Datatype.STRING)
    public final String pic3;

    @ProtoField(tag=23, type=Message.Datatype.STRING)
    public final String pic4;

    @ProtoField(tag=24, type=Message.Datatype.STRING)
    public final String pic5;

    @ProtoField(tag=25, type=Message.Datatype.STRING)
    public final String fileUrl;

    @ProtoField(tag=32, type=Message.Datatype.INT32)
    public final Integer isFree;

    /**
     * INT64 with tag 34: the key (34 << 3) | 0 = 272 takes two bytes, 0x90 0x02, before the varint
     * value.
     */
    @ProtoField(tag=34, type=Message.Datatype.INT64)
    public final Long downNum;

    /**
     * The key (37 << 3) | 1 = 297 encodes as 0xA9 0x02, so a present avgGrade adds ten bytes.
     * Compared through Double.equals, two NaN grades count as equal, while 0.0 and -0.0 do not.
     */
    @ProtoField(tag=37, type=Message.Datatype.DOUBLE)
    public final Double avgGrade;

    @ProtoField(tag=38, type=Message.Datatype.INT32)
    public final Integer gradeNum;

    @ProtoField(tag=39, type=Message.Datatype.INT64)
    public final Long masterId;

    @ProtoField(tag=43, type=Message.Datatype.STRING)
    public final String encryptKey;

    @ProtoField(tag=44, type=Message.Datatype.STRING)
    public final String addUrl1;

    @ProtoField(tag=45, type=Message.Datatype.STRING)
    public final String addUrl2;

    @ProtoField(tag=46, type=Message.Datatype.STRING)
    public final String addMd51;

    @ProtoField(tag=47, type=Message.Datatype.STRING)
    public final String addMd52;

    @ProtoField(tag=48, type=Message.Datatype.INT32)
    public final Integer state;

    @ProtoField(tag=49, type=Message.Datatype.INT32)
    public final Integer appType;

    @ProtoField(tag=50, type=Message.Datatype.INT32)
    public final Integer payFlag;

    @ProtoField(tag=51, type=Message.Datatype.STRING)
    public final String categoryName;

    @ProtoField(tag=52, type=Message.Datatype.INT32)
    public final Integer point;

    @ProtoField(tag=53, type=Message.Datatype.STRING)
    public final String shortDesc;

    @ProtoField(tag=54, type=Message.Datatype.STRING)
    public final String adaptInfo;

    @ProtoField(tag=55, type=Message.Datatype.STRING)
    public final String downSpan;

    @ProtoField(tag=56, type=Message.Datatype.STRING)
    public final String webUrl;

    @ProtoField(tag=57, type=Message.Datatype.INT32)
    public final Integer commentNum;

    @ProtoField(tag=58, type=Message.Datatype.INT32)
    public final Integer topCategoryId;

    @ProtoField(tag=59, type=Message.Datatype.STRING)
    public final String categoryLabel;

    @ProtoField(tag=60, type=Message.Datatype.INT32)
    public final Integer isNew;

    @ProtoField(tag=61, type=Message.Datatype.INT32)
    public final Integer position;

    @ProtoField(tag=62, type=Message.Datatype.INT32)
    public final Integer os;

    @ProtoField(tag=63, type=Message.Datatype.STRING)
    public final String author;

    @ProtoField(tag=64, type=Message.Datatype.STRING)
    public final String updateDesc;

    @ProtoField(tag=70, type=Message.Datatype.INT32)
    public final Integer isFit;

    /**
     * Like pic1 to pic5, these are fixed numbered slots on consecutive tags 71 to 75; a sixth one
     * would need its own field, tag, constructor parameter and setter rather than a list entry.
     */
    @ProtoField(tag=71, type=Message.Datatype.STRING)
    public final String hdscreenshot1;

    @ProtoField(tag=72, type=Message.Datatype.STRING)
    public final String hdscreenshot2;

    @ProtoField(tag=73, type=Message.Datatype.STRING)
    public final String hdscreenshot3;

    @ProtoField(tag=74, type=Message.Datatype.STRING)
    public final String hdscreenshot4;

    @ProtoField(tag=75, type=Message.Datatype.STRING)
    public final String hdscreenshot5;

    @ProtoField(tag=76, type=Message.Datatype.STRING)
    public final String labelUrl;

    @ProtoField(tag=77, type=Message.Datatype.STRING)
    public final String osName;

    @ProtoField(tag=78, type=Message.Datatype.STRING)
    public final String checkMd5;

    @ProtoField(tag=79, type=Message.Datatype.STRING)
    public final String patchUrl;

    @ProtoField(tag=80, type=Message.Datatype.INT64)
    public final Long patchSize;

    @ProtoField(tag=81, type=Message.Datatype.INT32)
    public final Integer from;

    @ProtoField(tag=82, type=Message.Datatype.STRING)
    public final String adPic;

    @ProtoField(tag=83, type=Message.Datatype.STRING)
    public final String hdAdScreenshot;

    /**
     * An INT64 tag like id's, but above 15, so its key (84 << 3) | 0 = 672 also takes two bytes.
     */
    @ProtoField(tag=84, type=Message.Datatype.INT64)
    public final Long adId;

    @ProtoField(tag=85, type=Message.Datatype.INT32)
    public final Integer adType;

    @ProtoField(tag=90, type=Message.Datatype.STRING)
    public final String adName;

    @ProtoField(tag=91, type=Message.Datatype.STRING)
    public final String adIconUrl;

    @ProtoField(tag=92, type=Message.Datatype.STRING)
    public final String adExtension;

    @ProtoField(tag=93, type=Message.Datatype.INT32)
    public final Integer adResType;

    @ProtoField(tag=94, type=Message.Datatype.STRING)
    public final String adContent;

    @ProtoField(tag=95, type=Message.Datatype.STRING)
    public final String wordSize;

    @ProtoField(tag=96, type=Message.Datatype.STRING)
    public final String bookFrom;

    @ProtoField(tag=97, type=Message.Datatype.INT64)
    public final Long authentication;

    @ProtoField(tag=98, type=Message.Datatype.STRING)
    public final String headerMd5;

    @ProtoField(tag=99, type=Message.Datatype.INT32)
    public final Integer positionId;

    @ProtoField(tag=100, type=Message.Datatype.INT32)
    public final Integer cpdId;

    /**
     * The snake_case names begin_time and end_time are spelled the same in the field, constructor,
     * equals, hashCode, Builder field, copy constructor and setter, so a rename has to touch each
     * of those places together.
     */
    @ProtoField(tag=101, type=Message.Datatype.INT64)
    public final Long begin_time;

    @ProtoField(tag=102, type=Message.Datatype.INT64)
    public final Long end_time;

    @ProtoField(tag=103, type=Message.Datatype.INT32)
    public final Integer fitType;

    @ProtoField(tag=104, type=Message.Datatype.STRING)
    public final String fitErrorDetailDescription;

    @ProtoField(tag=105, type=Message.Datatype.STRING)
    public final String fitErrorDialogDescription;

    @ProtoField(tag=106, type=Message.Datatype.INT32)
    public final Integer redbagId;

    /**
     * The one nested-message field. Its annotation gives only the tag, since the field's own class
     * is the type to decode into. Its key is (107 << 3) | 2 = 858, two bytes, followed by the
     * nested message's length and bytes. The value is held by reference, never rebuilt here.
     */
    @ProtoField(tag=107)
    public final SearchExtInfo searchExtInfo;

    @ProtoField(tag=108, type=Message.Datatype.STRING)
    public final String qualityTag;

    @ProtoField(tag=109, type=Message.Datatype.STRING)
    public final String qualityTagUrl;

    @ProtoField(tag=110, type=Message.Datatype.STRING)
    public final String cpdJson;

    @ProtoField(tag=111, type=Message.Datatype.INT32)
    public final Integer alterType;

    @ProtoField(tag=112, type=Message.Datatype.STRING)
    public final String detailCopywrite;

    /**
     * Adding a field means touching every parallel list in step: a ProtoField field, a constructor
     * parameter and assignment, the builder argument in the private constructor, the equals and
     * hashCode chains, the Builder field, its copy line and its setter. The private constructor's
     * argument order must match the public constructor exactly.
     */
    @ProtoField(tag=113, type=Message.Datatype.STRING)
    public final String alterCopywrite;

    /**
     * Called only from Builder.build(). It reads the builder's ninety public fields in the public
     * constructor's parameter order. Inserting a field in one list but not the other shifts every
     * later argument, and because long runs of String parameters sit side by side, such a shift
     * still compiles.
     */
    private PublishProductItem(Builder builder)
    {
        this(builder.id, builder.userId, builder.updateTime, builder.releaseTime, builder.categoryId, builder.appName, builder.filePath, builder.fileMd5, builder.fileSize, builder.description, builder.price, builder.packagePermissions, builder.packageName, builder.apkVersName, builder.apkVers, builder.exceptList, builder.iconUrl, builder.pic1, builder.pic2, builder.pic3, builder.pic4, builder.pic5, builder.fileUrl, builder.isFree, builder.downNum, builder.avgGrade, builder.gradeNum, builder.masterId, builder.encryptKey, builder.addUrl1, builder.addUrl2, builder.addMd51, builder.addMd52, builder.state, builder.appType, builder.payFlag, builder.categoryName, builder.point, builder.shortDesc, builder.adaptInfo, builder.downSpan, builder.webUrl, builder.commentNum, builder.topCategoryId, builder.categoryLabel, builder.isNew, builder.position, builder.os, builder.author, builder.updateDesc, builder.isFit, builder.hdscreenshot1, builder.hdscreenshot2, builder.hdscreenshot3, builder.hdscreenshot4, builder.hdscreenshot5, builder.labelUrl, builder.osName, builder.checkMd5, builder.patchUrl, builder.patchSize, builder.from, builder.adPic, builder.hdAdScreenshot, builder.adId, builder.adType, builder.adName, builder.adIconUrl, builder.adExtension, builder.adResType, builder.adContent, builder.wordSize, builder.bookFrom, builder.authentication, builder.headerMd5, builder.positionId, builder.cpdId, builder.begin_time, builder.end_time, builder.fitType, builder.fitErrorDetailDescription, builder.fitErrorDialogDescription, builder.redbagId, builder.searchExtInfo, builder.qualityTag, builder.qualityTagUrl, builder.cpdJson, builder.alterType, builder.detailCopywrite, builder.alterCopywrite);
        // Runs after this(...) because Java requires the delegating call to come first. It hands
        // the builder to the Message base so the base can keep what it tracks beyond these ninety
        // fields, in Wire the unknown fields kept while decoding. Items made with the public
        // constructor skip this step.
        setBuilder(builder);
    }

    /**
     * Takes all ninety values by position with no checks: any argument may be null, meaning not
     * set, and nothing is defaulted, trimmed or range-checked. Since arguments match only by
     * position and type, passing packageName where apkVersName belongs compiles and silently swaps
     * them; the Builder avoids this by naming each value.
     */
    public PublishProductItem(Long id, Integer userId, Long updateTime, Long releaseTime, Integer categoryId, String appName, String filePath, String fileMd5, Long fileSize, String description, Double price, String packagePermissions, String packageName, String apkVersName, Integer apkVers, String exceptList, String iconUrl, String pic1, String pic2, String pic3, String pic4, String pic5, String fileUrl, Integer isFree, Long downNum, Double avgGrade, Integer gradeNum, Long masterId, String encryptKey, String addUrl1, String addUrl2, String addMd51, String addMd52, Integer state, Integer appType, Integer payFlag, String categoryName, Integer point, String shortDesc, String adaptInfo, String downSpan, String webUrl, Integer commentNum, Integer topCategoryId, String categoryLabel, Integer isNew, Integer position, Integer os, String author, String updateDesc, Integer isFit, String hdscreenshot1, String hdscreenshot2, String hdscreenshot3, String hdscreenshot4, String hdscreenshot5, String labelUrl, String osName, String checkMd5, String patchUrl, Long patchSize, Integer from, String adPic, String hdAdScreenshot, Long adId, Integer adType, String adName, String adIconUrl, String adExtension, Integer adResType, String adContent, String wordSize, String bookFrom, Long authentication, String headerMd5, Integer positionId, Integer cpdId, Long begin_time, Long end_time, Integer fitType, String fitErrorDetailDescription, String fitErrorDialogDescription, Integer redbagId, SearchExtInfo searchExtInfo, String qualityTag, String qualityTagUrl, String cpdJson, Integer alterType, String detailCopywrite, String alterCopywrite)
    {
        // Each argument is stored exactly as given. Strings and boxed numbers cannot change, and
        // the final fields cannot be reassigned, but searchExtInfo keeps the same object reference
        // the caller passed.
        this.id = id;
        this.userId = userId;
        this.updateTime = updateTime;
        this.releaseTime = releaseTime;
        this.categoryId = categoryId;
        this.appName = appName;
        this.filePath = filePath;
        this.fileMd5 = fileMd5;
        this.fileSize = fileSize;
        this.description = description;
        this.price = price;
        this.packagePermissions = packagePermissions;
        this.packageName = packageName;
        this.apkVersName = apkVersName;
        this.apkVers = apkVers;
        this.exceptList = exceptList;
        this.iconUrl = iconUrl;
        this.pic1 = pic1;
        this.pic2 = pic2;
        this.pic3 = pic3;
        this.pic4 = pic4;
        this.pic5 = pic5;
        this.fileUrl = fileUrl;
        this.isFree = isFree;
        this.downNum = downNum;
        this.avgGrade = avgGrade;
        this.gradeNum = gradeNum;
        this.masterId = masterId;
        this.encryptKey = encryptKey;
        this.addUrl1 = addUrl1;
        this.addUrl2 = addUrl2;
        this.addMd51 = addMd51;
        this.addMd52 = addMd52;
        this.state = state;
        this.appType = appType;
        this.payFlag = payFlag;
        this.categoryName = categoryName;
        this.point = point;
        this.shortDesc = shortDesc;
        this.adaptInfo = adaptInfo;
        this.downSpan = downSpan;
        this.webUrl = webUrl;
        this.commentNum = commentNum;
        this.topCategoryId = topCategoryId;
        this.categoryLabel = categoryLabel;
        this.isNew = isNew;
        this.position = position;
        this.os = os;
        this.author = author;
        this.updateDesc = updateDesc;
        this.isFit = isFit;
        this.hdscreenshot1 = hdscreenshot1;
        this.hdscreenshot2 = hdscreenshot2;
        this.hdscreenshot3 = hdscreenshot3;
        this.hdscreenshot4 = hdscreenshot4;
        this.hdscreenshot5 = hdscreenshot5;
        this.labelUrl = labelUrl;
        this.osName = osName;
        this.checkMd5 = checkMd5;
        this.patchUrl = patchUrl;
        this.patchSize = patchSize;
        this.from = from;
        this.adPic = adPic;
        this.hdAdScreenshot = hdAdScreenshot;
        this.adId = adId;
        this.adType = adType;
        this.adName = adName;
        this.adIconUrl = adIconUrl;
        this.adExtension = adExtension;
        this.adResType = adResType;
        this.adContent = adContent;
        this.wordSize = wordSize;
        this.bookFrom = bookFrom;
        this.authentication = authentication;
        this.headerMd5 = headerMd5;
        this.positionId = positionId;
        this.cpdId = cpdId;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.fitType = fitType;
        this.fitErrorDetailDescription = fitErrorDetailDescription;
        this.fitErrorDialogDescription = fitErrorDialogDescription;
        this.redbagId = redbagId;
        this.searchExtInfo = searchExtInfo;
        this.qualityTag = qualityTag;
        this.qualityTagUrl = qualityTagUrl;
        this.cpdJson = cpdJson;
        this.alterType = alterType;
        this.detailCopywrite = detailCopywrite;
        this.alterCopywrite = alterCopywrite;
    }

    /**
     * Checks identity first, then type, then the ninety fields in declaration order, stopping at
     * the first difference. Each pair goes through the two-argument equals inherited from Message,
     * which treats two nulls as equal, so an unset field matches another unset field but not one
     * set to its DEFAULT_ value, since null and 0L differ.
     */
    public boolean equals(Object o)
    {
        // Fast path for comparing an item with itself, skipping all ninety field comparisons.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException. Because the class is final, only PublishProductItem objects get
        // past this check.
        if (!(o instanceof PublishProductItem)) {
            return false;
        }
        PublishProductItem o2 = (PublishProductItem)o;
        // The same ninety fields feed hashCode in the same order, which keeps the equals/hashCode
        // contract: equal items combine identical per-field hashes identically. A field added to
        // or removed from this chain must change there too. The searchExtInfo comparison relies on
        // SearchExtInfo's own equals.
        return (equals(this.id, o2.id)) && (equals(this.userId, o2.userId)) && (equals(this.updateTime, o2.updateTime)) && (equals(this.releaseTime, o2.releaseTime)) && (equals(this.categoryId, o2.categoryId)) && (equals(this.appName, o2.appName)) && (equals(this.filePath, o2.filePath)) && (equals(this.fileMd5, o2.fileMd5)) && (equals(this.fileSize, o2.fileSize)) && (equals(this.description, o2.description)) && (equals(this.price, o2.price)) && (equals(this.packagePermissions, o2.packagePermissions)) && (equals(this.packageName, o2.packageName)) && (equals(this.apkVersName, o2.apkVersName)) && (equals(this.apkVers, o2.apkVers)) && (equals(this.exceptList, o2.exceptList)) && (equals(this.iconUrl, o2.iconUrl)) && (equals(this.pic1, o2.pic1)) && (equals(this.pic2, o2.pic2)) && (equals(this.pic3, o2.pic3)) && (equals(this.pic4, o2.pic4)) && (equals(this.pic5, o2.pic5)) && (equals(this.fileUrl, o2.fileUrl)) && (equals(this.isFree, o2.isFree)) && (equals(this.downNum, o2.downNum)) && (equals(this.avgGrade, o2.avgGrade)) && (equals(this.gradeNum, o2.gradeNum)) && (equals(this.masterId, o2.masterId)) && (equals(this.encryptKey, o2.encryptKey)) && (equals(this.addUrl1, o2.addUrl1)) && (equals(this.addUrl2, o2.addUrl2)) && (equals(this.addMd51, o2.addMd51)) && (equals(this.addMd52, o2.addMd52)) && (equals(this.state, o2.state)) && (equals(this.appType, o2.appType)) && (equals(this.payFlag, o2.payFlag)) && (equals(this.categoryName, o2.categoryName)) && (equals(this.point, o2.point)) && (equals(this.shortDesc, o2.shortDesc)) && (equals(this.adaptInfo, o2.adaptInfo)) && (equals(this.downSpan, o2.downSpan)) && (equals(this.webUrl, o2.webUrl)) && (equals(this.commentNum, o2.commentNum)) && (equals(this.topCategoryId, o2.topCategoryId)) && (equals(this.categoryLabel, o2.categoryLabel)) && (equals(this.isNew, o2.isNew)) && (equals(this.position, o2.position)) && (equals(this.os, o2.os)) && (equals(this.author, o2.author)) && (equals(this.updateDesc, o2.updateDesc)) && (equals(this.isFit, o2.isFit)) && (equals(this.hdscreenshot1, o2.hdscreenshot1)) && (equals(this.hdscreenshot2, o2.hdscreenshot2)) && (equals(this.hdscreenshot3, o2.hdscreenshot3)) && (equals(this.hdscreenshot4, o2.hdscreenshot4)) && (equals(this.hdscreenshot5, o2.hdscreenshot5)) && (equals(this.labelUrl, o2.labelUrl)) && (equals(this.osName, o2.osName)) && (equals(this.checkMd5, o2.checkMd5)) && (equals(this.patchUrl, o2.patchUrl)) && (equals(this.patchSize, o2.patchSize)) && (equals(this.from, o2.from)) && (equals(this.adPic, o2.adPic)) && (equals(this.hdAdScreenshot, o2.hdAdScreenshot)) && (equals(this.adId, o2.adId)) && (equals(this.adType, o2.adType)) && (equals(this.adName, o2.adName)) && (equals(this.adIconUrl, o2.adIconUrl)) && (equals(this.adExtension, o2.adExtension)) && (equals(this.adResType, o2.adResType)) && (equals(this.adContent, o2.adContent)) && (equals(this.wordSize, o2.wordSize)) && (equals(this.bookFrom, o2.bookFrom)) && (equals(this.authentication, o2.authentication)) && (equals(this.headerMd5, o2.headerMd5)) && (equals(this.positionId, o2.positionId)) && (equals(this.cpdId, o2.cpdId)) && (equals(this.begin_time, o2.begin_time)) && (equals(this.end_time, o2.end_time)) && (equals(this.fitType, o2.fitType)) && (equals(this.fitErrorDetailDescription, o2.fitErrorDetailDescription)) && (equals(this.fitErrorDialogDescription, o2.fitErrorDialogDescription)) && (equals(this.redbagId, o2.redbagId)) && (equals(this.searchExtInfo, o2.searchExtInfo)) && (equals(this.qualityTag, o2.qualityTag)) && (equals(this.qualityTagUrl, o2.qualityTagUrl)) && (equals(this.cpdJson, o2.cpdJson)) && (equals(this.alterType, o2.alterType)) && (equals(this.detailCopywrite, o2.detailCopywrite)) && (equals(this.alterCopywrite, o2.alterCopywrite));
    }

    /**
     * Lazily computes a base-37 polynomial over the ninety field hashes and stores it in the
     * hashCode field inherited from Message. Every field is final, so a stored value never goes
     * stale for the life of the item.
     */
    public int hashCode()
    {
        int result = this.hashCode;
        // 0 doubles as the not-yet-computed marker, so an item whose hash comes out as exactly 0,
        // such as one with every field null (each step is 0 * 37 + 0), is recomputed on every
        // call. The result is still correct, but it costs all ninety steps each time.
        if (result == 0) {
            // Starts from id's hash, with null contributing 0. Long.hashCode folds the two 32-bit
            // halves together, so id = 1 gives 1.
            result = this.id != null ? this.id.hashCode() : 0;
            // Each later field multiplies the running total by 37 and adds its own hash, with int
            // overflow wrapping silently. With id = 1 and userId = 2 the total here is 1 * 37 + 2
            // = 39; every later null field only multiplies by 37, so reordering this list changes
            // the hash of almost every item.
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.updateTime != null ? this.updateTime.hashCode() : 0);
            result = result * 37 + (this.releaseTime != null ? this.releaseTime.hashCode() : 0);
            result = result * 37 + (this.categoryId != null ? this.categoryId.hashCode() : 0);
            result = result * 37 + (this.appName != null ? this.appName.hashCode() : 0);
            result = result * 37 + (this.filePath != null ? this.filePath.hashCode() : 0);
            result = result * 37 + (this.fileMd5 != null ? this.fileMd5.hashCode() : 0);
            result = result * 37 + (this.fileSize != null ? this.fileSize.hashCode() : 0);
            result = result * 37 + (this.description != null ? this.description.hashCode() : 0);
            // Double.hashCode is built from the value's bit pattern, so 0.0 and -0.0 hash
            // differently, consistent with equals treating them as unequal.
            result = result * 37 + (this.price != null ? this.price.hashCode() : 0);
            result = result * 37 + (this.packagePermissions != null ? this.packagePermissions.hashCode() : 0);
            result = result * 37 + (this.packageName != null ? this.packageName.hashCode() : 0);
            result = result * 37 + (this.apkVersName != null ? this.apkVersName.hashCode() : 0);
            result = result * 37 + (this.apkVers != null ? this.apkVers.hashCode() : 0);
            result = result * 37 + (this.exceptList != null ? this.exceptList.hashCode() : 0);
            result = result * 37 + (this.iconUrl != null ? this.iconUrl.hashCode() : 0);
            result = result * 37 + (this.pic1 != null ? this.pic1.hashCode() : 0);
            result = result * 37 + (this.pic2 != null ? this.pic2.hashCode() : 0);
            result = result * 37 + (this.pic3 != null ? this.pic3.hashCode() : 0);
            result = result * 37 + (this.pic4 != null ? this.pic4.hashCode() : 0);
            result = result * 37 + (this.pic5 != null ? this.pic5.hashCode() : 0);
            result = result * 37 + (this.fileUrl != null ? this.fileUrl.hashCode() : 0);
            result = result * 37 + (this.isFree != null ? this.isFree.hashCode() : 0);
            result = result * 37 + (this.downNum != null ? this.downNum.hashCode() : 0);
            result = result * 37 + (this.avgGrade != null ? this.avgGrade.hashCode() : 0);
            result = result * 37 + (this.gradeNum != null ? this.gradeNum.hashCode() : 0);
            result = result * 37 + (this.masterId != null ? this.masterId.hashCode() : 0);
            result = result * 37 + (this.encryptKey != null ? this.encryptKey.hashCode() : 0);
            result = result * 37 + (this.addUrl1 != null ? this.addUrl1.hashCode() : 0);
            result = result * 37 + (this.addUrl2 != null ? this.addUrl2.hashCode() : 0);
            result = result * 37 + (this.addMd51 != null ? this.addMd51.hashCode() : 0);
            result = result * 37 + (this.addMd52 != null ? this.addMd52.hashCode() : 0);
            result = result * 37 + (this.state != null ? this.state.hashCode() : 0);
            result = result * 37 + (this.appType != null ? this.appType.hashCode() : 0);
            result = result * 37 + (this.payFlag != null ? this.payFlag.hashCode() : 0);
            result = result * 37 + (this.categoryName != null ? this.categoryName.hashCode() : 0);
            result = result * 37 + (this.point != null ? this.point.hashCode() : 0);
            result = result * 37 + (this.shortDesc != null ? this.shortDesc.hashCode() : 0);
            result = result * 37 + (this.adaptInfo != null ? this.adaptInfo.hashCode() : 0);
            result = result * 37 + (this.downSpan != null ? this.downSpan.hashCode() : 0);
            result = result * 37 + (this.webUrl != null ? this.webUrl.hashCode() : 0);
            result = result * 37 + (this.commentNum != null ? this.commentNum.hashCode() : 0);
            result = result * 37 + (this.topCategoryId != null ? this.topCategoryId.hashCode() : 0);
            result = result * 37 + (this.categoryLabel != null ? this.categoryLabel.hashCode() : 0);
            result = result * 37 + (this.isNew != null ? this.isNew.hashCode() : 0);
            result = result * 37 + (this.position != null ? this.position.hashCode() : 0);
            result = result * 37 + (this.os != null ? this.os.hashCode() : 0);
            result = result * 37 + (this.author != null ? this.author.hashCode() : 0);
            result = result * 37 + (this.updateDesc != null ? this.updateDesc.hashCode() : 0);
            result = result * 37 + (this.isFit != null ? this.isFit.hashCode() : 0);
            result = result * 37 + (this.hdscreenshot1 != null ? this.hdscreenshot1.hashCode() : 0);
            result = result * 37 + (this.hdscreenshot2 != null ? this.hdscreenshot2.hashCode() : 0);
            result = result * 37 + (this.hdscreenshot3 != null ? this.hdscreenshot3.hashCode() : 0);
            result = result * 37 + (this.hdscreenshot4 != null ? this.hdscreenshot4.hashCode() : 0);
            result = result * 37 + (this.hdscreenshot5 != null ? this.hdscreenshot5.hashCode() : 0);
            result = result * 37 + (this.labelUrl != null ? this.labelUrl.hashCode() : 0);
            result = result * 37 + (this.osName != null ? this.osName.hashCode() : 0);
            result = result * 37 + (this.checkMd5 != null ? this.checkMd5.hashCode() : 0);
            result = result * 37 + (this.patchUrl != null ? this.patchUrl.hashCode() : 0);
            result = result * 37 + (this.patchSize != null ? this.patchSize.hashCode() : 0);
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            result = result * 37 + (this.adPic != null ? this.adPic.hashCode() : 0);
            result = result * 37 + (this.hdAdScreenshot != null ? this.hdAdScreenshot.hashCode() : 0);
            result = result * 37 + (this.adId != null ? this.adId.hashCode() : 0);
            result = result * 37 + (this.adType != null ? this.adType.hashCode() : 0);
            result = result * 37 + (this.adName != null ? this.adName.hashCode() : 0);
            result = result * 37 + (this.adIconUrl != null ? this.adIconUrl.hashCode() : 0);
            result = result * 37 + (this.adExtension != null ? this.adExtension.hashCode() : 0);
            result = result * 37 + (this.adResType != null ? this.adResType.hashCode() : 0);
            result = result * 37 + (this.adContent != null ? this.adContent.hashCode() : 0);
            result = result * 37 + (this.wordSize != null ? this.wordSize.hashCode() : 0);
            result = result * 37 + (this.bookFrom != null ? this.bookFrom.hashCode() : 0);
            result = result * 37 + (this.authentication != null ? this.authentication.hashCode() : 0);
            result = result * 37 + (this.headerMd5 != null ? this.headerMd5.hashCode() : 0);
            result = result * 37 + (this.positionId != null ? this.positionId.hashCode() : 0);
            result = result * 37 + (this.cpdId != null ? this.cpdId.hashCode() : 0);
            result = result * 37 + (this.begin_time != null ? this.begin_time.hashCode() : 0);
            result = result * 37 + (this.end_time != null ? this.end_time.hashCode() : 0);
            result = result * 37 + (this.fitType != null ? this.fitType.hashCode() : 0);
            result = result * 37 + (this.fitErrorDetailDescription != null ? this.fitErrorDetailDescription.hashCode() : 0);
            result = result * 37 + (this.fitErrorDialogDescription != null ? this.fitErrorDialogDescription.hashCode() : 0);
            result = result * 37 + (this.redbagId != null ? this.redbagId.hashCode() : 0);
            // Depends on SearchExtInfo's hashCode, so this field stays consistent with equals only
            // as long as that class keeps the same contract between its own equals and hashCode.
            result = result * 37 + (this.searchExtInfo != null ? this.searchExtInfo.hashCode() : 0);
            result = result * 37 + (this.qualityTag != null ? this.qualityTag.hashCode() : 0);
            result = result * 37 + (this.qualityTagUrl != null ? this.qualityTagUrl.hashCode() : 0);
            result = result * 37 + (this.cpdJson != null ? this.cpdJson.hashCode() : 0);
            result = result * 37 + (this.alterType != null ? this.alterType.hashCode() : 0);
            result = result * 37 + (this.detailCopywrite != null ? this.detailCopywrite.hashCode() : 0);
            result = result * 37 + (this.alterCopywrite != null ? this.alterCopywrite.hashCode() : 0);
            // Threads racing here each compute the same number from the same final fields, so
            // whichever store lands last leaves the same value; no locking is involved.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging area for one item: each field starts null as a Java default, setters assign
     * and return this for chaining, and build() snapshots the current values into a new item.
     * Changing or reusing the builder afterwards does not touch items already built.
     */
    public static final class Builder extends Message.Builder<PublishProductItem>
    {
        /**
         * The fields are public, so callers may assign them directly instead of through a setter,
         * with the same effect, since neither path validates anything.
         */
        public Long id;
        public Integer userId;
        public Long updateTime;
        public Long releaseTime;
        public Integer categoryId;
        public String appName;
        public String filePath;
        public String fileMd5;
        public Long fileSize;
        public String description;
        public Double price;
        public String packagePermissions;
        public String packageName;
        public String apkVersName;
        public Integer apkVers;
        public String exceptList;
        public String iconUrl;
        public String pic1;
        public String pic2;
        public String pic3;
        public String pic4;
        public String pic5;
        public String fileUrl;
        public Integer isFree;
        public Long downNum;
        public Double avgGrade;
        public Integer gradeNum;
        public Long masterId;
        public String encryptKey;
        public String addUrl1;
        public String addUrl2;
        public String addMd51;
        public String addMd52;
        public Integer state;
        public Integer appType;
        public Integer payFlag;
        public String categoryName;
        public Integer point;
        public String shortDesc;
        public String adaptInfo;
        public String downSpan;
        public String webUrl;
        public Integer commentNum;
        public Integer topCategoryId;
        public String categoryLabel;
        public Integer isNew;
        public Integer position;
        public Integer os;
        public String author;
        public String updateDesc;
        public Integer isFit;
        public String hdscreenshot1;
        public String hdscreenshot2;
        public String hdscreenshot3;
        public String hdscreenshot4;
        public String hdscreenshot5;
        public String labelUrl;
        public String osName;
        public String checkMd5;
        public String patchUrl;
        public Long patchSize;
        public Integer from;
        public String adPic;
        public String hdAdScreenshot;
        public Long adId;
        public Integer adType;
        public String adName;
        public String adIconUrl;
        public String adExtension;
        public Integer adResType;
        public String adContent;
        public String wordSize;
        public String bookFrom;
        public Long authentication;
        public String headerMd5;
        public Integer positionId;
        public Integer cpdId;
        public Long begin_time;
        public Long end_time;
        public Integer fitType;
        public String fitErrorDetailDescription;
        public String fitErrorDialogDescription;
        public Integer redbagId;
        public SearchExtInfo searchExtInfo;
        public String qualityTag;
        public String qualityTagUrl;
        public String cpdJson;
        public Integer alterType;
        public String detailCopywrite;
        public String alterCopywrite;

        /**
         * Leaves all ninety fields null, so build() right away yields an item in which every field
         * is unset.
         */
        public Builder()
        {
        }

        /**
         * Copies an existing item's ninety references so one value can be changed and a new item
         * built, for example new Builder(item).price(1.5).build(), while the original item stays
         * as it was.
         */
        public Builder(PublishProductItem message)
        {
            super(message);
            // Returning on null skips the copy and leaves every field of this builder null, the
            // same field state as new Builder().
            if (message == null) {
                return;
            }
            // References are copied, not the objects behind them, so afterwards the builder and
            // the source item point to the same SearchExtInfo.
            this.id = message.id;
            this.userId = message.userId;
            this.updateTime = message.updateTime;
            this.releaseTime = message.releaseTime;
            this.categoryId = message.categoryId;
            this.appName = message.appName;
            this.filePath = message.filePath;
            this.fileMd5 = message.fileMd5;
            this.fileSize = message.fileSize;
            this.description = message.description;
            this.price = message.price;
            this.packagePermissions = message.packagePermissions;
            this.packageName = message.packageName;
            this.apkVersName = message.apkVersName;
            this.apkVers = message.apkVers;
            this.exceptList = message.exceptList;
            this.iconUrl = message.iconUrl;
            this.pic1 = message.pic1;
            this.pic2 = message.pic2;
            this.pic3 = message.pic3;
            this.pic4 = message.pic4;
            this.pic5 = message.pic5;
            this.fileUrl = message.fileUrl;
            this.isFree = message.isFree;
            this.downNum = message.downNum;
            this.avgGrade = message.avgGrade;
            this.gradeNum = message.gradeNum;
            this.masterId = message.masterId;
            this.encryptKey = message.encryptKey;
            this.addUrl1 = message.addUrl1;
            this.addUrl2 = message.addUrl2;
            this.addMd51 = message.addMd51;
            this.addMd52 = message.addMd52;
            this.state = message.state;
            this.appType = message.appType;
            this.payFlag = message.payFlag;
            this.categoryName = message.categoryName;
            this.point = message.point;
            this.shortDesc = message.shortDesc;
            this.adaptInfo = message.adaptInfo;
            this.downSpan = message.downSpan;
            this.webUrl = message.webUrl;
            this.commentNum = message.commentNum;
            this.topCategoryId = message.topCategoryId;
            this.categoryLabel = message.categoryLabel;
            this.isNew = message.isNew;
            this.position = message.position;
            this.os = message.os;
            this.author = message.author;
            this.updateDesc = message.updateDesc;
            this.isFit = message.isFit;
            this.hdscreenshot1 = message.hdscreenshot1;
            this.hdscreenshot2 = message.hdscreenshot2;
            this.hdscreenshot3 = message.hdscreenshot3;
            this.hdscreenshot4 = message.hdscreenshot4;
            this.hdscreenshot5 = message.hdscreenshot5;
            this.labelUrl = message.labelUrl;
            this.osName = message.osName;
            this.checkMd5 = message.checkMd5;
            this.patchUrl = message.patchUrl;
            this.patchSize = message.patchSize;
            this.from = message.from;
            this.adPic = message.adPic;
            this.hdAdScreenshot = message.hdAdScreenshot;
            this.adId = message.adId;
            this.adType = message.adType;
            this.adName = message.adName;
            this.adIconUrl = message.adIconUrl;
            this.adExtension = message.adExtension;
            this.adResType = message.adResType;
            this.adContent = message.adContent;
            this.wordSize = message.wordSize;
            this.bookFrom = message.bookFrom;
            this.authentication = message.authentication;
            this.headerMd5 = message.headerMd5;
            this.positionId = message.positionId;
            this.cpdId = message.cpdId;
            this.begin_time = message.begin_time;
            this.end_time = message.end_time;
            this.fitType = message.fitType;
            this.fitErrorDetailDescription = message.fitErrorDetailDescription;
            this.fitErrorDialogDescription = message.fitErrorDialogDescription;
            this.redbagId = message.redbagId;
            this.searchExtInfo = message.searchExtInfo;
            this.qualityTag = message.qualityTag;
            this.qualityTagUrl = message.qualityTagUrl;
            this.cpdJson = message.cpdJson;
            this.alterType = message.alterType;
            this.detailCopywrite = message.detailCopywrite;
            this.alterCopywrite = message.alterCopywrite;
        }

        /**
         * Every setter has this shape: store the argument, null included, and return this so calls
         * chain, for example new Builder().id(300L).appName("abc").build(). Passing null clears a
         * value set earlier.
         */
        public Builder id(Long id)
        {
            this.id = id;
            return this;
        }

        public Builder userId(Integer userId)
        {
            this.userId = userId;
            return this;
        }

        public Builder updateTime(Long updateTime)
        {
            this.updateTime = updateTime;
            return this;
        }

        public Builder releaseTime(Long releaseTime)
        {
            this.releaseTime = releaseTime;
            return this;
        }

        public Builder categoryId(Integer categoryId)
        {
            this.categoryId = categoryId;
            return this;
        }

        public Builder appName(String appName)
        {
            this.appName = appName;
            return this;
        }

        public Builder filePath(String filePath)
        {
            this.filePath = filePath;
            return this;
        }

        public Builder fileMd5(String fileMd5)
        {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Builder fileSize(Long fileSize)
        {
            this.fileSize = fileSize;
            return this;
        }

        public Builder description(String description)
        {
            this.description = description;
            return this;
        }

        /**
         * Accepts any Double, including NaN, infinities and -0.0; no range check happens here or
         * in build(), and the value is encoded bit for bit.
         */
        public Builder price(Double price)
        {
            this.price = price;
            return this;
        }

        public Builder packagePermissions(String packagePermissions)
        {
            this.packagePermissions = packagePermissions;
            return this;
        }

        public Builder packageName(String packageName)
        {
            this.packageName = packageName;
            return this;
        }

        public Builder apkVersName(String apkVersName)
        {
            this.apkVersName = apkVersName;
            return this;
        }

        public Builder apkVers(Integer apkVers)
        {
            this.apkVers = apkVers;
            return this;
        }

        public Builder exceptList(String exceptList)
        {
            this.exceptList = exceptList;
            return this;
        }

        public Builder iconUrl(String iconUrl)
        {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder pic1(String pic1)
        {
            this.pic1 = pic1;
            return this;
        }

        public Builder pic2(String pic2)
        {
            this.pic2 = pic2;
            return this;
        }

        public Builder pic3(String pic3)
        {
            this.pic3 = pic3;
            return this;
        }

        public Builder pic4(String pic4)
        {
            this.pic4 = pic4;
            return this;
        }

        public Builder pic5(String pic5)
        {
            this.pic5 = pic5;
            return this;
        }

        public Builder fileUrl(String fileUrl)
        {
            this.fileUrl = fileUrl;
            return this;
        }

        public Builder isFree(Integer isFree)
        {
            this.isFree = isFree;
            return this;
        }

        public Builder downNum(Long downNum)
        {
            this.downNum = downNum;
            return this;
        }

        public Builder avgGrade(Double avgGrade)
        {
            this.avgGrade = avgGrade;
            return this;
        }

        public Builder gradeNum(Integer gradeNum)
        {
            this.gradeNum = gradeNum;
            return this;
        }

        public Builder masterId(Long masterId)
        {
            this.masterId = masterId;
            return this;
        }

        public Builder encryptKey(String encryptKey)
        {
            this.encryptKey = encryptKey;
            return this;
        }

        public Builder addUrl1(String addUrl1)
        {
            this.addUrl1 = addUrl1;
            return this;
        }

        public Builder addUrl2(String addUrl2)
        {
            this.addUrl2 = addUrl2;
            return this;
        }

        public Builder addMd51(String addMd51)
        {
            this.addMd51 = addMd51;
            return this;
        }

        public Builder addMd52(String addMd52)
        {
            this.addMd52 = addMd52;
            return this;
        }

        public Builder state(Integer state)
        {
            this.state = state;
            return this;
        }

        public Builder appType(Integer appType)
        {
            this.appType = appType;
            return this;
        }

        public Builder payFlag(Integer payFlag)
        {
            this.payFlag = payFlag;
            return this;
        }

        public Builder categoryName(String categoryName)
        {
            this.categoryName = categoryName;
            return this;
        }

        public Builder point(Integer point)
        {
            this.point = point;
            return this;
        }

        public Builder shortDesc(String shortDesc)
        {
            this.shortDesc = shortDesc;
            return this;
        }

        public Builder adaptInfo(String adaptInfo)
        {
            this.adaptInfo = adaptInfo;
            return this;
        }

        public Builder downSpan(String downSpan)
        {
            this.downSpan = downSpan;
            return this;
        }

        public Builder webUrl(String webUrl)
        {
            this.webUrl = webUrl;
            return this;
        }

        public Builder commentNum(Integer commentNum)
        {
            this.commentNum = commentNum;
            return this;
        }

        public Builder topCategoryId(Integer topCategoryId)
        {
            this.topCategoryId = topCategoryId;
            return this;
        }

        public Builder categoryLabel(String categoryLabel)
        {
            this.categoryLabel = categoryLabel;
            return this;
        }

        public Builder isNew(Integer isNew)
        {
            this.isNew = isNew;
            return this;
        }

        public Builder position(Integer position)
        {
            this.position = position;
            return this;
        }

        public Builder os(Integer os)
        {
            this.os = os;
            return this;
        }

        public Builder author(String author)
        {
            this.author = author;
            return this;
        }

        public Builder updateDesc(String updateDesc)
        {
            this.updateDesc = updateDesc;
            return this;
        }

        public Builder isFit(Integer isFit)
        {
            this.isFit = isFit;
            return this;
        }

        public Builder hdscreenshot1(String hdscreenshot1)
        {
            this.hdscreenshot1 = hdscreenshot1;
            return this;
        }

        public Builder hdscreenshot2(String hdscreenshot2)
        {
            this.hdscreenshot2 = hdscreenshot2;
            return this;
        }

        public Builder hdscreenshot3(String hdscreenshot3)
        {
            this.hdscreenshot3 = hdscreenshot3;
            return this;
        }

        public Builder hdscreenshot4(String hdscreenshot4)
        {
            this.hdscreenshot4 = hdscreenshot4;
            return this;
        }

        public Builder hdscreenshot5(String hdscreenshot5)
        {
            this.hdscreenshot5 = hdscreenshot5;
            return this;
        }

        public Builder labelUrl(String labelUrl)
        {
            this.labelUrl = labelUrl;
            return this;
        }

        public Builder osName(String osName)
        {
            this.osName = osName;
            return this;
        }

        public Builder checkMd5(String checkMd5)
        {
            this.checkMd5 = checkMd5;
            return this;
        }

        public Builder patchUrl(String patchUrl)
        {
            this.patchUrl = patchUrl;
            return this;
        }

        public Builder patchSize(Long patchSize)
        {
            this.patchSize = patchSize;
            return this;
        }

        public Builder from(Integer from)
        {
            this.from = from;
            return this;
        }

        public Builder adPic(String adPic)
        {
            this.adPic = adPic;
            return this;
        }

        public Builder hdAdScreenshot(String hdAdScreenshot)
        {
            this.hdAdScreenshot = hdAdScreenshot;
            return this;
        }

        public Builder adId(Long adId)
        {
            this.adId = adId;
            return this;
        }

        public Builder adType(Integer adType)
        {
            this.adType = adType;
            return this;
        }

        public Builder adName(String adName)
        {
            this.adName = adName;
            return this;
        }

        public Builder adIconUrl(String adIconUrl)
        {
            this.adIconUrl = adIconUrl;
            return this;
        }

        public Builder adExtension(String adExtension)
        {
            this.adExtension = adExtension;
            return this;
        }

        public Builder adResType(Integer adResType)
        {
            this.adResType = adResType;
            return this;
        }

        public Builder adContent(String adContent)
        {
            this.adContent = adContent;
            return this;
        }

        public Builder wordSize(String wordSize)
        {
            this.wordSize = wordSize;
            return this;
        }

        public Builder bookFrom(String bookFrom)
        {
            this.bookFrom = bookFrom;
            return this;
        }

        public Builder authentication(Long authentication)
        {
            this.authentication = authentication;
            return this;
        }

        public Builder headerMd5(String headerMd5)
        {
            this.headerMd5 = headerMd5;
            return this;
        }

        public Builder positionId(Integer positionId)
        {
            this.positionId = positionId;
            return this;
        }

        public Builder cpdId(Integer cpdId)
        {
            this.cpdId = cpdId;
            return this;
        }

        /**
         * Neither this setter nor build() checks begin_time against end_time, so either may be
         * null or greater than the other.
         */
        public Builder begin_time(Long begin_time)
        {
            this.begin_time = begin_time;
            return this;
        }

        public Builder end_time(Long end_time)
        {
            this.end_time = end_time;
            return this;
        }

        public Builder fitType(Integer fitType)
        {
            this.fitType = fitType;
            return this;
        }

        public Builder fitErrorDetailDescription(String fitErrorDetailDescription)
        {
            this.fitErrorDetailDescription = fitErrorDetailDescription;
            return this;
        }

        public Builder fitErrorDialogDescription(String fitErrorDialogDescription)
        {
            this.fitErrorDialogDescription = fitErrorDialogDescription;
            return this;
        }

        public Builder redbagId(Integer redbagId)
        {
            this.redbagId = redbagId;
            return this;
        }

        /**
         * Stores the reference as given. If SearchExtInfo's class lets the passed object change
         * afterwards, the change shows up in the builder and in every item built from it.
         */
        public Builder searchExtInfo(SearchExtInfo searchExtInfo)
        {
            this.searchExtInfo = searchExtInfo;
            return this;
        }

        public Builder qualityTag(String qualityTag)
        {
            this.qualityTag = qualityTag;
            return this;
        }

        public Builder qualityTagUrl(String qualityTagUrl)
        {
            this.qualityTagUrl = qualityTagUrl;
            return this;
        }

        public Builder cpdJson(String cpdJson)
        {
            this.cpdJson = cpdJson;
            return this;
        }

        public Builder alterType(Integer alterType)
        {
            this.alterType = alterType;
            return this;
        }

        public Builder detailCopywrite(String detailCopywrite)
        {
            this.detailCopywrite = detailCopywrite;
            return this;
        }

        public Builder alterCopywrite(String alterCopywrite)
        {
            this.alterCopywrite = alterCopywrite;
            return this;
        }

        /**
         * Each call returns a new PublishProductItem from the builder's current fields, so two
         * calls in a row give two equal but distinct instances, and a setter called between them
         * affects only the second. Nothing is required: a builder with no field set still builds.
         */
        public PublishProductItem build()
        {
            return new PublishProductItem(this);
        }
    }
}
