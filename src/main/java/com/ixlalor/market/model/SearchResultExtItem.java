package com.ixlalor.market.model;

import java.util.ArrayList;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Search extension of a product row: how its pictures are shown (type, as the server sends it:
 * 0 small pictures, 1 large pictures, 2 large carousel) and the pictures themselves.
 */
public class SearchResultExtItem implements Parcelable {

    public static final int TYPE_DEFAULT = 0;
    public static final int DEFAULT_TYPE = TYPE_DEFAULT;
    public static final int TYPE_EXTENDED = 1;
    public static final int TYPE_SPECIAL = 2;

    public int type;
    public long resultId;
    public ArrayList<ImgInfoExt> images = new ArrayList<ImgInfoExt>();

    public SearchResultExtItem() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public SearchResultExtItem(Parcel in) {
        type = in.readInt();
        resultId = in.readLong();
        in.readTypedList(images, ImgInfoExt.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeLong(resultId);
        out.writeTypedList(images);
    }

    public static final Parcelable.Creator<SearchResultExtItem> CREATOR = new SearchResultExtItemCreator();

    /**
     * One picture: the small (thumbnail) URL and the large one.
     */
    public static class ImgInfoExt implements Parcelable {
        public String thumbUrl;
        public String largeUrl;

        public ImgInfoExt() {
        }

        public ImgInfoExt(String thumbUrl, String largeUrl) {
            this.thumbUrl = thumbUrl;
            this.largeUrl = largeUrl;
        }

        public ImgInfoExt(Parcel in) {
            thumbUrl = in.readString();
            largeUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(thumbUrl);
            out.writeString(largeUrl);
        }

        public static final Parcelable.Creator<ImgInfoExt> CREATOR = new ImgInfoExtCreator();
    }
}
