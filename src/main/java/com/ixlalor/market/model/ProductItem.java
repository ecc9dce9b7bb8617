/*
 * Models one product entry and moves it between three forms. The String constructor and
 * toJsonString convert to and from JSON using the same keys. The Parcel constructor and
 * writeToParcel first pass the parcel to the parent class, then read and write one fixed field
 * order. toString gives a space-separated dump. Size text and the HTML-rendered description are
 * derived from appSize and description and cached. handleFitAction uses fitType and exceptionList
 * to decide whether a warning dialog comes before the caller's action, and it keeps that dialog so
 * dismissDialog can close it.
 */
package com.ixlalor.market.model;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Button;

import color.support.v7.app.AlertDialog;

import com.ixlalor.market.R;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;

import org.json.JSONObject;

public class ProductItem extends IProductItem implements Parcelable{
    // Fields read and written under these names by the parsers, adapters and this class.
    public int actionType;
    /**
     * Most fields declared below are carried by neither the JSON methods nor the Parcel methods,
     * so they are lost on either round trip. Only the fields named in those methods survive.
     */
    public int activeId;
    public long adId;
    public int adType;
    public String adaptDesc;
    public String adaptInfo;
    public int adapterType;
    public int apkSize;
    public int appFlag;
    public long appId;
    public String apkUrl;
    public String appName;
    /**
     * setSize multiplies this value by 1024 before formatting it into sizeText.
     */
    public long appSize;
    public int appStatus;
    public int appSubType;
    public int appType;
    public int appVersionCode;
    public long authentication;
    public String author;
    public String authorName;
    public String av;
    public int avgGrade;
    public int awardId;
    public String banner;
    public int buttonStatus;
    public int catalogId;
    public int categoryId;
    public String categoryLabel;
    public String categoryName;
    public long certificateType;
    public int certificates;
    public int channelId;
    public int chargeType;
    public String copyrightText;
    public String cpdJson;
    public int currentProductId;
    public String descriptionText;
    public String designTitle;
    public String detailText;
    public String developerName;
    public String discountLabel;
    public String discountText;
    public int displayType;
    public String downSpan;
    public String downloadCountFlag;
    public String downloadCountText;
    public int downloadMode;
    public String downloadPercent;
    public String downloadSpan;
    public int downloadType;
    public int encrypt;
    public String exceptList;
    /**
     * Of the two similarly named lists, exceptionList is the one serialized and the one
     * handleFitAction passes to DownloadActions.isDeviceModel.
     */
    public String exceptionList;
    public int extraFlag;
    public int extraFlags;
    public String extraInfo;
    public int extraJson;
    public int featureType;
    public String fileMd5;
    public String filePath;
    /**
     * setSize sets this to the same value as appSize; it is in neither the JSON nor the Parcel
     * form.
     */
    public long fileSize;
    public int fileSource;
    public String fileUrl;
    public String fitDescription;
    public String fitDetailDesc;
    public String fitDialogDesc;
    public String fitErrorDetail;
    public String fitErrorDetailDescription;
    public String fitErrorDialog;
    public String fitErrorDialogDescription;
    public int fitStatus;
    public int flagCode;
    public int from;
    public int grade;
    /**
     * Kept on this item, but stored in JSON under the key adItem.headerMd5.
     */
    public String headerMd5;
    public int htmlCertificates;
    public String iconMD5;
    public String iconMd5;
    public String imageUrl;
    public int installCount;
    public int installFlag;
    public int installType;
    public int isCpt;
    public int isFit;
    public int isNew;
    public String labelIconUrl;
    public String labelUrl;
    public int markType;
    public String marks;
    public long masterId;
    public int module;
    public int moduleIndex;
    public String oneWordDesc;
    public int originalProductId;
    public int packageType;
    public String patchInfo;
    public String patchMd5;
    public long patchSize;
    public String path;
    public int payType;
    public String pic1;
    public String pic1Url;
    public String pic2Url;
    public String pic8Url;
    public long pid;
    public int point;
    public int positionIndex;
    public String previewUrl;
    /**
     * A double, so a JSON object without a price leaves it NaN through optDouble.
     */
    public double price;
    public int priceTier;
    public String promoCountdown;
    public int promoUrl;
    public int rankId;
    public int rankIndex;
    /**
     * An int here; the JSON constructor reads it with optInt, which drops any fraction.
     */
    public int rating;
    public int recType;
    public int recommendType;
    public int redBagActiveId;
    public int redBagId;
    public int redBagRecordId;
    public int redbagActiveId;
    /**
     * Of the several red-bag id fields, only this one travels through JSON and Parcel.
     */
    public int redbagId;
    public String remark;
    public String remarkText;
    public int resType;
    public int resourceType;
    public String resourceUrl;
    public int reviewCount;
    public String savePath;
    public String screenshotUrl;
    public String screenshotUrl1;
    public String screenshotUrl2;
    public String screenshotUrl3;
    public String searchPic1Url;
    public String searchPic2Url;
    public String searchPic3Url;
    public int searchType;
    public String sellerName;
    public String sellerType;
    public String sellerUrl;
    public String shortDesc;
    public String shortDescription;
    public int shortPicType;
    public int showSearchPics;
    public int signatureStatus;
    public String singer;
    public long sizeKb;
    public int slotFlag;
    public int sortIndex;
    public int sortKey;
    public String sortOrder;
    public int source;
    public int sourceExtra;
    public int sourceFrom;
    public int sourceIndex;
    public String sourceKey;
    public int sourceLabel;
    public int sourceType;
    public String sourceUrl;
    public String statExtra;
    public String statJson;
    public String statSource;
    public String statTag;
    public long statTime;
    public int statType;
    public int state;
    public int statisFlag;
    public String statusUrl;
    public int subRank;
    public int subType;
    public String subtitle;
    public int tabMode;
    public String tagLine;
    public int tagType;
    public String tagsText;
    public int thumbnailCount;
    public String thumbnailUrl;
    public String title;
    public int topCategoryId;
    public String trackContent;
    public int typeCode;
    public String typeLabel;
    public int updateDate;
    public long updateTime;
    public String url;
    public String versionLabel;
    public int versionNo;
    public String versionNumber;
    public String versionText;
    public int vipType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its default; the serialization methods fill in adItem when they need
     * it.
     */
    public ProductItem() {

    }

    /**
     * Fills the fields from JSON text using the org.json opt getters, so a missing key gives 0 for
     * numbers, an empty string for text and NaN for price. For example, {"pId":5} sets productId
     * to 5 and name to "". If the text is not valid JSON, the JSONObject constructor throws, the
     * exception is printed, and every field keeps its default.
     */
    public ProductItem(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            masterId = jsonObject.optLong("masterId");
            productId = jsonObject.optLong("pId");
            productType = jsonObject.optInt("productType");
            name = jsonObject.optString("name");
            price = jsonObject.optDouble("price");
            // The key is spelled payCategroy here and in toJsonString; both must change together
            // or the value will not round-trip.
            payCategory = jsonObject.optInt("payCategroy");
            appSize = jsonObject.optLong("appSize");
            iconUrl = jsonObject.optString("iconUrl");
            iconMD5 = jsonObject.optString("iconMD5");
            shortDescription = jsonObject.optString("shortDescription");
            rating = jsonObject.optInt("rating");
            packageName = jsonObject.optString("packageName");
            versionCode = jsonObject.optInt("versionCode");
            authorName = jsonObject.optString("authorName");
            point = jsonObject.optInt("point");
            type = jsonObject.optInt("type");
            resourceUrl = jsonObject.optString("resourceUrl");

            categoryLabel = jsonObject.optString("categoryLabel");
            screenshotUrl = jsonObject.optString("screenshotUrl");

            adaptInfo = jsonObject.optString("adaptInfo");
            exceptionList = jsonObject.optString("exceptionList");
            isNew = jsonObject.optInt("isNew");
            thumbnailUrl = jsonObject.optString("thumbnailUrl");
            singer = jsonObject.optString("singer");
            labelIconUrl = jsonObject.optString("labelIconUrl");
            isFit = jsonObject.optInt("isFit");

            versionName = jsonObject.optString("versionName");

            from = jsonObject.optInt("from");

            topCategoryId = jsonObject.optInt("topCategoryId");
            pic1Url = jsonObject.optString("pic1Url");

            fileUrl = jsonObject.optString("fileUrl");

            // Creates the ad holder if none is attached, so the adItem-prefixed keys have a
            // target.
            if(adItem == null) {
                adItem = new AdItem();
            }

            adItem.adsType = jsonObject.optInt("adItem.adsType");
            adItem.name = jsonObject.optString("adItem.name");
            adItem.iconUrl = jsonObject.optString("adItem.iconUrl");
            adItem.iconMD5 = jsonObject.optString("adItem.iconMD5");
            adItem.extension = jsonObject.optString("adItem.extension");
            adItem.resType = jsonObject.optInt("adItem.resType");
            adItem.adId = jsonObject.optLong("adItem.adId");
            adItem.from = jsonObject.optInt("adItem.from");
            // The JSON key is adItem.tabSwich, the same spelling toJsonString writes.
            adItem.tabSwitch = jsonObject.optInt("adItem.tabSwich");

            certificateType = jsonObject.optLong("certificateType");

            headerMd5 = jsonObject.optString("adItem.headerMd5");

            categoryId = jsonObject.optInt("categoryId");
            isCpt = jsonObject.optInt("isCpt");

            fitType = jsonObject.optInt("fitType");
            fitErrorDetailDescription = jsonObject.optString("fitErrorDetailDescription");
            fitErrorDialogDescription = jsonObject.optString("fitErrorDialogDescription");

            redbagId = jsonObject.optInt("redbagId");

            downloadSpan = jsonObject.optString("downloadSpan");

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two items match on a non-empty equal packageName, otherwise on an equal positive productId.
     * A null packageName on either side always gives false, even when the productIds agree.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }

        ProductItem item = (ProductItem) o;
        if(item == null) {
            return false;
        }

        if(item.packageName == null || (packageName == null)) {
            return false;
        }

        // Equal but empty package names do not match here; the check falls through to productId.
        if(!TextUtils.isEmpty(item.packageName) && item.packageName.equals(packageName)) {
            return true;
        }

        if(item.productId > 0 && item.productId == productId) {
            return true;
        }

        return false;
    }

    /**
     * Lets the parent class read its share of the parcel first, then reads this class's values in
     * the order writeToParcel writes them; together the two methods form one fixed layout.
     */
    public ProductItem(Parcel in) {
        super(in);
        masterId = in.readLong();
        productId = in.readLong();
        productType = in.readInt();
        name = in.readString();
        price = in.readDouble();
        payCategory = in.readInt();
        appSize = in.readLong();
        iconUrl = in.readString();
        iconMD5 = in.readString();
        shortDescription = in.readString();
        rating = in.readInt();
        packageName = in.readString();
        versionCode = in.readInt();
        authorName = in.readString();
        point = in.readInt();
        type = in.readInt();
        resourceUrl = in.readString();

        categoryLabel = in.readString();
        screenshotUrl = in.readString();

        adaptInfo = in.readString();
        exceptionList = in.readString();
        isNew = in.readInt();

        thumbnailUrl = in.readString();
        singer = in.readString();
        labelIconUrl = in.readString();
        isFit = in.readInt();
        versionName = in.readString();
        from = in.readInt();
        topCategoryId = in.readInt();
        pic1Url = in.readString();
        fileUrl = in.readString();
        // Ensures the nine ad values below always have an object to land in.
        if(adItem == null) {
            adItem = new AdItem();
        }
        adItem.adsType = in.readInt();
        adItem.name = in.readString();
        adItem.iconUrl = in.readString();
        adItem.iconMD5 = in.readString();
        adItem.extension = in.readString();
        adItem.resType = in.readInt();
        adItem.adId = in.readLong();
        adItem.from = in.readInt();
        adItem.tabSwitch = in.readInt();

        certificateType = in.readLong();

        headerMd5 = in.readString();

        categoryId = in.readInt();
        isCpt = in.readInt();

        // Position, page and stat values travel only by Parcel; the JSON form does not carry them.
        positionIndex = in.readInt();
        pageIndex = in.readInt();
        moduleIndex = in.readInt();

        statSource = in.readString();
        statTag = in.readString();
        statExtra = in.readString();
        statType = in.readInt();

        statTime = in.readLong();

        fitType = in.readInt();
        fitErrorDetailDescription = in.readString();
        fitErrorDialogDescription = in.readString();

        redbagId = in.readInt();

        downloadSpan = in.readString();

        // Read with this class's class loader; a null written by writeToParcel comes back as null.
        searchResultExt = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent's values go first, mirroring super(in) in the Parcel constructor.
        super.writeToParcel(out, flags);
        out.writeLong(masterId);
        out.writeLong(productId);
        out.writeInt(productType);
        out.writeString(name);
        out.writeDouble(price);
        out.writeInt(payCategory);
        out.writeLong(appSize);
        out.writeString(iconUrl);
        out.writeString(iconMD5);
        out.writeString(shortDescription);
        out.writeInt(rating);
        out.writeString(packageName);
        out.writeInt(versionCode);
        out.writeString(authorName);
        out.writeInt(point);
        out.writeInt(type);
        out.writeString(resourceUrl);

        out.writeString(categoryLabel);
        out.writeString(screenshotUrl);

        out.writeString(adaptInfo);
        out.writeString(exceptionList);
        out.writeInt(isNew);

        out.writeString(thumbnailUrl);
        out.writeString(singer);
        out.writeString(labelIconUrl);
        out.writeInt(isFit);
        out.writeString(versionName);
        out.writeInt(from);
        out.writeInt(topCategoryId);
        out.writeString(pic1Url);

        out.writeString(fileUrl);

        // Creates an empty AdItem if needed, so all nine ad values are always written and the
        // layout stays fixed; this changes the item as a side effect.
        if(adItem == null) {
            adItem = new AdItem();
        }

        out.writeInt(adItem.adsType);
        out.writeString(adItem.name);
        out.writeString(adItem.iconUrl);
        out.writeString(adItem.iconMD5);
        out.writeString(adItem.extension);
        out.writeInt(adItem.resType);
        out.writeLong(adItem.adId);
        out.writeInt(adItem.from);
        out.writeInt(adItem.tabSwitch);

        out.writeLong(certificateType);

        out.writeString(headerMd5);

        out.writeInt(categoryId);
        out.writeInt(isCpt);

        out.writeInt(positionIndex);
        out.writeInt(pageIndex);
        out.writeInt(moduleIndex);

        out.writeString(statSource);
        out.writeString(statTag);
        out.writeString(statExtra);
        out.writeInt(statType);

        out.writeLong(statTime);

        out.writeInt(fitType);
        out.writeString(fitErrorDetailDescription);
        out.writeString(fitErrorDialogDescription);

        out.writeInt(redbagId);

        out.writeString(downloadSpan);

        // Written last with flags 0, matching the final read in the Parcel constructor.
        out.writeParcelable(searchResultExt, 0);
    }

    /**
     * Android finds this static field by name when recreating a ProductItem from a Parcel.
     */
    public static final Parcelable.Creator<ProductItem> CREATOR = new ProductItemCreator();

    /**
     * Cached HTML rendering of description, filled by setDescription or on demand by
     * getSpannedDescription. Neither this cache nor sizeText is parceled or put into JSON.
     */
    private transient CharSequence spannedDescription;
    public String sizeText;

    /**
     * Stores the same value in appSize and fileSize, then formats appSize times 1024. For example,
     * setSize(2048) passes 2097152 to MarketUtils.formatFileSize.
     */
    public void setSize(long size) {
        appSize = size;
        fileSize = size;
        sizeText = MarketUtils.formatFileSize(appSize * 1024);
    }

    /**
     * Recomputes and caches sizeText when it is null or empty; as a side effect this also
     * overwrites fileSize with appSize.
     */
    public String getSizeText() {
        if(TextUtils.isEmpty(sizeText)) {
            setSize(appSize);
        }
        return sizeText;
    }

    /**
     * Stores the raw text and rebuilds the cache from a trimmed copy, or clears the cache for null
     * or empty text. Unlike getSpannedDescription, it does not turn br tags into newlines first.
     */
    public void setDescription(String text) {
        description = text;
        if(description != null && description.length() > 0) {
            spannedDescription = MarketUtils.fromHtmlNoImage(description.trim());
        } else {
            spannedDescription = null;
        }
    }

    /**
     * Builds the cache only when it is empty and description has text: br tags become newlines,
     * the result is trimmed, then rendered without images. For example, "a<br/>b" becomes "a", a
     * newline, "b" before rendering. Assigning description directly leaves an earlier cached value
     * in place, whereas setDescription resets it.
     */
    public CharSequence getSpannedDescription() {
        if(spannedDescription == null && description != null && description.length() > 0) {
            spannedDescription = MarketUtils.fromHtmlNoImage(description.replaceAll("\\<br[^>]*>(?i)", "\n")
                    .trim());
        }
        return spannedDescription;
    }

    /**
     * Space-separated dump of the main JSON fields in toJsonString order, without the ad fields,
     * redbagId or downloadSpan; null values print as null.
     */
    public String toString() {
        return masterId + " " + productId + " " + productType + " " + name + " " + price + " " + payCategory + " " + appSize + " " + iconUrl + " " + iconMD5
                + " " + shortDescription + " " + rating + " " + packageName + " " + versionCode + " " + authorName + " " + point + " " + type + " " + resourceUrl
                + " " + categoryLabel + " " + screenshotUrl + " " + adaptInfo + " " + exceptionList + " " + isNew + " " + thumbnailUrl + " " + singer + " " + labelIconUrl
                + " " + isFit + " " + versionName + " " + from + " " + topCategoryId + " " + pic1Url + " " + fileUrl + " " + headerMd5
                + " " + categoryId + " " + isCpt + " " + fitType + " " + fitErrorDetailDescription + " " + fitErrorDialogDescription;
    }

    /**
     * Writes the same keys the JSON constructor reads. org.json drops a key whose value is null,
     * so a null string field reads back as an empty string. If a put throws, the exception is
     * printed and the keys added so far are still returned.
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("masterId", masterId);
            object.put("pId", productId);
            object.put("productType", productType);
            object.put("name", name);
            // JSONObject rejects NaN, so a price of NaN, the default when the source JSON had no
            // price, is left out and reads back as NaN.
            if(!Double.isNaN(price)) {
                object.put("price", price);
            }
            object.put("payCategroy", payCategory);
            object.put("appSize", appSize);
            object.put("iconUrl", iconUrl);
            object.put("iconMD5", iconMD5);
            object.put("shortDescription", shortDescription);
            object.put("rating", rating);
            object.put("packageName", packageName);
            object.put("versionCode", versionCode);
            object.put("authorName", authorName);
            object.put("point", point);
            object.put("type", type);
            object.put("resourceUrl", resourceUrl);

            object.put("categoryLabel", categoryLabel);
            object.put("screenshotUrl", screenshotUrl);

            object.put("adaptInfo", adaptInfo);
            object.put("exceptionList", exceptionList);
            object.put("isNew", isNew);
            object.put("thumbnailUrl", thumbnailUrl);
            object.put("singer", singer);
            object.put("labelIconUrl", labelIconUrl);
            object.put("isFit", isFit);
            object.put("versionName", versionName);
            object.put("from", from);
            object.put("topCategoryId", topCategoryId);
            object.put("pic1Url", pic1Url);

            object.put("fileUrl", fileUrl);

            if(adItem == null) {
                adItem = new AdItem();
            }

            object.put("adItem.adsType", adItem.adsType);
            object.put("adItem.name", adItem.name);
            object.put("adItem.iconUrl", adItem.iconUrl);
            object.put("adItem.iconMD5", adItem.iconMD5);
            object.put("adItem.extension", adItem.extension);
            object.put("adItem.resType", adItem.resType);
            object.put("adItem.adId", adItem.adId);
            object.put("adItem.from", adItem.from);
            object.put("adItem.tabSwich", adItem.tabSwitch);

            object.put("certificateType", certificateType);
            object.put("adItem.headerMd5", headerMd5);

            object.put("categoryId", categoryId);
            object.put("isCpt", isCpt);

            object.put("fitType", fitType);
            object.put("fitErrorDetailDescription", fitErrorDetailDescription);
            object.put("fitErrorDialogDescription", fitErrorDialogDescription);

            object.put("redbagId", redbagId);

            object.put("downloadSpan", downloadSpan);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Callback for handleFitAction: process runs the caller's action. handleFitAction in this
     * class never calls processAfterCancel.
     */
    public interface ActionCallback {
        public void process();

        public void processAfterCancel();
    }

    /**
     * The last dialog shown by handleFitAction, kept so dismissDialog can close it; it is
     * transient and not parceled.
     */
    private transient AlertDialog dialog;

    /**
     * Does nothing when no dialog has been shown; any Throwable from dismiss is printed and not
     * rethrown.
     */
    final void dismissDialog() {
        try {
            if(dialog != null) {
                dialog.dismiss();
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses by fitType. A value of 1 or 4 shows a titled confirm dialog and 2, 3 or 5 a cancel
     * dialog, each with fitErrorDialogDescription as text and running process only on OK. Any
     * other non-zero fitType shows nothing and never runs the callback. With fitType 0, a device
     * match on exceptionList shows a not-supported dialog that runs process on OK; otherwise
     * process runs at once. A null callback is allowed in every path.
     */
    public void handleFitAction(Context context, final ActionCallback callback) {
        if(this.fitType != 0) {
            String content = this.fitErrorDialogDescription;

            switch(this.fitType) {
                case 1:
                case 4: {
                    dialog = DialogHelper.createTitledConfirmDialog(context, fitType, null,
                            content,
                            context.getString(R.string.ok),
                            new DialogHelper.WarningDialogListener() {
                                @Override
                                public void onWarningDialogOK(int option) {
                                    if(callback != null) {
                                        callback.process();
                                    }
                                }

                                // Cancelling only closes the dialog; the callback is not run.
                                @Override
                                public void onWarningDialogCancel(int option) {
                                }
                            });
                    dialog.show();

                    Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setTextColor(context.getResources().getColor(R.color.red_light));
                    btn.setBackground(context.getResources().getDrawable(
                            R.drawable.oneplus_btn_colorful_red));
                }
                    break;
                case 2:
                case 3:
                case 5: {
                    dialog = DialogHelper.createCancelDialog(context, content,
                            new DialogHelper.WarningDialogListener() {
                                @Override
                                public void onWarningDialogOK(int option) {
                                    if(callback != null) {
                                        callback.process();
                                    }
                                }

                                @Override
                                public void onWarningDialogCancel(int option) {
                                }
                            });
                    dialog.show();

                    // Same red text as the 1 and 4 branch, but with the half-width red button
                    // background.
                    Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setTextColor(context.getResources().getColor(R.color.red_light));
                    btn.setBackground(context.getResources().getDrawable(
                            R.drawable.oneplus_half_btn_colorful_red));
                }
                    break;
                default:
                    break;
            }
        } else {
            if(DownloadActions.isDeviceModel(exceptionList)) {
                dialog = DialogHelper.createCancelDialog(context,
                        context.getString(R.string.info_mobile_not_support),
                        new DialogHelper.WarningDialogListener() {
                            @Override
                            public void onWarningDialogOK(int option) {
                                if(callback != null) {
                                    callback.process();
                                }
                            }

                            @Override
                            public void onWarningDialogCancel(int option) {
                            }
                        });

                dialog.show();
            } else {
                if(callback != null) {
                    callback.process();
                }
            }
        }
    }

}
