/*
 * Serializable holder for one image entry: title, subtitle, URL, aspect ratio and sort order, plus
 * the rating, size and category text shown with it.
 */
package com.ixlalor.market.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public int giftId;
    public String sizeText;
    public String downloadedSize;
    public float rating;
    public String categoryLabel;
    public int value;
    public String patchSizeText;
    public String typeText;
    public int type;

	public float ratio;
	public int sortIndex;
	public String title;
	public String subtitle;
	public String url;

	/**
	 * Transient, so Java serialization skips the Bitmap and a deserialized item has it as null.
	 */
	public transient Bitmap bitmap;
	public CharSequence spannedText = null;

}
