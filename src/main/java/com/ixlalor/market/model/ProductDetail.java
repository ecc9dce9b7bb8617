/*
 * Holds a product's detail-page data and carries it between Android components as a Parcel. The
 * Parcel constructor and writeToParcel move a fixed sequence of fields, then two count-prefixed
 * certificate lists through the read and write helpers, then the fit values and extraJson. Both
 * sides must keep the same order and types. Fields outside that sequence are not parceled and come
 * back at their defaults. hasFitError and hasCertificates are simple checks over the parceled
 * state.
 */
package com.ixlalor.market.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetail implements Parcelable, Serializable {
    /**
     * Every field from title through screenshotsJson, and productType and updateTime below, is
     * left out of the Parcel layout, so a parceled copy has them at Java defaults (null, 0 or
     * 0.0).
     */
    public String title;
    public String iconMd5;
    public int reviewCount;
    public String descriptionText;
    public int sortKey;
    public String hdScreenUrl1;
    public String hdScreenUrl2;
    public String hdScreenUrl3;
    public String hdScreenUrl4;
    public String hdScreenUrl5;
    public long pid;
    public String name;
    public int payCategory;
    public String summary;
    public double price;
    public int adapterType;
    public String label;
    public String md5;
    public int source;
    public int grade;
    public int downloadCount;
    public String marks;
    public String fileUrl;
    public int appType;
    public int from;
    public long masterId;
    public String pic1Url;
    public int payFlag;
    public int chargeFlag;
    public String shortDesc;
    public String categoryLabel;
    public String headerMd5;
    public long adId;
    public String adPicUrl;
    public int adType;
    public String hdAdScreenshotUrl;
    public String wordSize;
    public String bookFrom;
    public String adContentUrl;
    public String adExtension;
    public String adName;
    public int state;
    public String qualityTagUrl;
    public String addUrl2;
    public int categoryId;
    public String redbagId;
    public int targetSdkVersion;
    public String screenshotsJson;

    public String productType;
    public long updateTime;
    /**
     * Starts as an empty string rather than null; after a Parcel round trip it holds whatever was
     * written, which is null if the sender had set it to null.
     */
    public String productName = "";
    /**
     * Both lists start empty, so a default-built object reports no certificates and writes a count
     * of 0 for each list.
     */
    public List<ProductCertificateInfo> certificates = new ArrayList<ProductCertificateInfo>();
    public List<HtmlCertificateInfo> htmlCertificates = new ArrayList<HtmlCertificateInfo>();

    public int status;
    public long appId;
    public int category;
    public String iconUrl;
    public long sizeKb;
    public String screenshotUrl;
    public double rating;
    public long productId;
    public String sizeText;
    public long priceValue;
    public String versionName;
    public int versionCode;
    public String authorName;
    public String shortDescription;
    public String description;
    public String releaseNote;
    public String developerName;
    public String developerEmail;
    public String websiteUrl;
    public String privacyUrl;
    public String permissionsText;
    public String supportUrl;
    public String categoryName;
    public int ratingCount;
    public int installCount;
    public String iconMD5;
    public int priceTier;
    public String updateDate;
    public int points;
    public int thumbnailCount;
    public String packageHash;
    public String packageName;
    public int ageRating;
    public String sellerType;
    public String screenshotsUrl;
    public String bannerUrl;
    public int sortOrder;
    public String videoUrl;
    public int isFree;
    public String tagLine;
    public String copyrightText;

    public String pic2Url;
    public String pic3Url;
    public String pic4Url;
    public String pic5Url;
    public String pic6Url;
    public String pic7Url;
    public int promoType;
    public String pic8Url;

    public String sellerName;
    public int discountType;
    public String sellerUrl;
    public long publishTime;
    public String tagsText;
    public String deepLinkUrl;
    public int promoState;
    public String shareUrl;
    public String originalPrice;
    public String discountText;
    public String discountLabel;
    public String promoText;
    public String promoUrl;
    public int iconType;
    public String promoIconUrl;

    public int fitType;
    public int fitErrorDetail;
    public int fitErrorDialog;

    public String extraJson;

    /**
     * Leaves every field at its default apart from productName and the two certificate lists,
     * which have initializers.
     */
    public ProductDetail() {

    }

    /**
     * Only fitErrorDialog decides this: any positive value means an error, while 0 or a negative
     * value does not. Neither fitType nor fitErrorDetail is consulted.
     */
    public boolean hasFitError() {
        return fitErrorDialog > 0;
    }

    /**
     * Reads values in exactly the order and with exactly the types that writeToParcel writes them.
     * A field added, dropped, moved or retyped on only one side misaligns every read after it.
     */
    public ProductDetail(Parcel in) {

        status = in.readInt();
        appId = in.readLong();
        category = in.readInt();
        iconUrl = in.readString();
        sizeKb = in.readLong();
        screenshotUrl = in.readString();
        rating = in.readDouble();
        productId = in.readLong();
        // productName comes right after productId here, matching its slot in writeToParcel,
        // although it is declared apart from the other parceled fields.
        productName = in.readString();

        sizeText = in.readString();

        priceValue = in.readLong();
        versionName = in.readString();
        versionCode = in.readInt();
        authorName = in.readString();
        shortDescription = in.readString();
        description = in.readString();
        releaseNote = in.readString();
        developerName = in.readString();
        developerEmail = in.readString();
        websiteUrl = in.readString();
        privacyUrl = in.readString();
        permissionsText = in.readString();
        supportUrl = in.readString();

        categoryName = in.readString();

        ratingCount = in.readInt();
        installCount = in.readInt();
        iconMD5 = in.readString();

        priceTier = in.readInt();
        updateDate = in.readString();
        points = in.readInt();
        thumbnailCount = in.readInt();

        packageHash = in.readString();
        packageName = in.readString();
        ageRating = in.readInt();

        sellerType = in.readString();
        screenshotsUrl = in.readString();
        bannerUrl = in.readString();
        sortOrder = in.readInt();
        videoUrl = in.readString();
        isFree = in.readInt();
        tagLine = in.readString();
        copyrightText = in.readString();

        pic2Url = in.readString();
        pic3Url = in.readString();
        pic4Url = in.readString();
        pic5Url = in.readString();
        pic6Url = in.readString();
        pic7Url = in.readString();
        promoType = in.readInt();
        pic8Url = in.readString();

        sellerName = in.readString();
        discountType = in.readInt();
        sellerUrl = in.readString();
        publishTime = in.readLong();
        tagsText = in.readString();

        deepLinkUrl = in.readString();
        promoState = in.readInt();
        shareUrl = in.readString();

        originalPrice = in.readString();
        discountText = in.readString();
        discountLabel = in.readString();
        promoText = in.readString();
        promoUrl = in.readString();
        iconType = in.readInt();
        promoIconUrl = in.readString();

        // The two certificate lists sit between promoIconUrl and fitType on both sides of the
        // layout.
        certificates = readCertificates(in);
        htmlCertificates = readHtmlCertificates(in);

        fitType = in.readInt();
        fitErrorDetail = in.readInt();
        fitErrorDialog = in.readInt();

        // extraJson is the last value; anything appended to the layout must go after it in both
        // methods.
        extraJson = in.readString();
    }

    /**
     * Reads an int count, then builds that many ProductCertificateInfo records, each reading its
     * own fields from the same parcel in sequence. A count of 0 or below gives an empty list. With
     * a count of 2 the loop runs twice and leaves the parcel positioned at the HTML certificate
     * count.
     */
    private List<ProductCertificateInfo> readCertificates(Parcel in) {
        int size = in.readInt();
        List<ProductCertificateInfo> list = new ArrayList<ProductCertificateInfo>();
        while(size > 0) {
            ProductCertificateInfo certificate = new ProductCertificateInfo();
            certificate = new ProductCertificateInfo(in);
            list.add(certificate);

            size--;
        }

        return list;
    }

    /**
     * Writes the list size and then each certificate in list order with the same flags, which is
     * the layout readCertificates reads back.
     */
    private void writeCertificates(Parcel dest, int flags, List<ProductCertificateInfo> certificates) {

        if(certificates != null) {
            dest.writeInt(certificates.size());

            for(ProductCertificateInfo certificate : certificates) {
                certificate.writeToParcel(dest, flags);
            }
        }
    }

    /**
     * Same scheme as readCertificates, for HtmlCertificateInfo: a count, then that many records
     * read in sequence. A non-positive count yields an empty list.
     */
    private List<HtmlCertificateInfo> readHtmlCertificates(Parcel in) {
        int size = in.readInt();
        List<HtmlCertificateInfo> list = new ArrayList<HtmlCertificateInfo>();
        while(size > 0) {
            HtmlCertificateInfo certificate = new HtmlCertificateInfo();
            certificate = new HtmlCertificateInfo(in);
            list.add(certificate);

            size--;
        }

        return list;
    }

    /**
     * Mirrors writeCertificates: the size, then each HTML certificate written with the given
     * flags.
     */
    private void writeHtmlCertificates(Parcel dest, int flags, List<HtmlCertificateInfo> certificates) {

        if(certificates != null) {
            dest.writeInt(certificates.size());

            for(HtmlCertificateInfo certificate : certificates) {
                certificate.writeToParcel(dest, flags);
            }
        }
    }

    /**
     * Returns false when the list is null or empty.
     */
    public boolean hasCertificates() {
        return certificates != null && certificates.size() > 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract for the Parcel constructor, so the two must always be
        // changed together.
        dest.writeInt(status);
        dest.writeLong(appId);
        dest.writeInt(category);
        dest.writeString(iconUrl);
        dest.writeLong(sizeKb);
        dest.writeString(screenshotUrl);
        dest.writeDouble(rating);
        dest.writeLong(productId);
        dest.writeString(productName);
        dest.writeString(sizeText);
        dest.writeLong(priceValue);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(authorName);
        dest.writeString(shortDescription);
        dest.writeString(description);
        dest.writeString(releaseNote);
        dest.writeString(developerName);
        dest.writeString(developerEmail);
        dest.writeString(websiteUrl);
        dest.writeString(privacyUrl);
        dest.writeString(permissionsText);
        dest.writeString(supportUrl);
        dest.writeString(categoryName);
        dest.writeInt(ratingCount);
        dest.writeInt(installCount);
        dest.writeString(iconMD5);

        dest.writeInt(priceTier);
        dest.writeString(updateDate);
        dest.writeInt(points);
        dest.writeInt(thumbnailCount);
        dest.writeString(packageHash);
        dest.writeString(packageName);
        dest.writeInt(ageRating);

        dest.writeString(sellerType);
        dest.writeString(screenshotsUrl);
        dest.writeString(bannerUrl);
        dest.writeInt(sortOrder);
        dest.writeString(videoUrl);

        dest.writeInt(isFree);
        dest.writeString(tagLine);
        dest.writeString(copyrightText);
        dest.writeString(pic2Url);
        dest.writeString(pic3Url);
        dest.writeString(pic4Url);
        dest.writeString(pic5Url);
        dest.writeString(pic6Url);
        dest.writeString(pic7Url);
        dest.writeInt(promoType);
        dest.writeString(pic8Url);
        dest.writeString(sellerName);
        dest.writeInt(discountType);
        dest.writeString(sellerUrl);
        dest.writeLong(publishTime);
        dest.writeString(tagsText);
        dest.writeString(deepLinkUrl);
        dest.writeInt(promoState);
        dest.writeString(shareUrl);

        dest.writeString(originalPrice);
        dest.writeString(discountText);
        dest.writeString(discountLabel);
        dest.writeString(promoText);
        dest.writeString(promoUrl);
        dest.writeInt(iconType);
        dest.writeString(promoIconUrl);

        // Each list is written as a count plus its records, in the order the constructor reads
        // them.
        writeCertificates(dest, flags, certificates);
        writeHtmlCertificates(dest, flags, htmlCertificates);

        dest.writeInt(fitType);
        dest.writeInt(fitErrorDetail);
        dest.writeInt(fitErrorDialog);

        dest.writeString(extraJson);
    }

    /**
     * Android finds this static field by name when recreating a ProductDetail from a Parcel.
     */
    public static final Parcelable.Creator<ProductDetail> CREATOR = new ProductDetailCreator();
}
