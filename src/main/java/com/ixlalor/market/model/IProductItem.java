/*
 * An abstract product model that extends BaseCardItem and gathers public fields: download and
 * image URLs, version data, identifiers, ranking, ad, search and placement details. Its only
 * behaviour is two flag checks and a factory for an empty ImageItem. Both constructors just hand
 * off to BaseCardItem, so none of the fields declared here is read from a Parcel in this class. It
 * is also marked Serializable.
 */
package com.ixlalor.market.model;

import android.os.Parcel;

import com.ixlalor.market.chosen.model.BaseCardItem;

import java.io.Serializable;

/**
 * A general product model.
 */
public abstract class IProductItem extends BaseCardItem implements Serializable {
    public String imageUrl;
    public String topicImageUrl;
    public String timeText;
    public String statusImageUrl;
    public int restrictType;
    public String packageTag;
    public int extraType;
    public String flagUrl;
    public String title;
    public String flagIconUrl;
    public int payCategory;

    public String iconUrl;

    public String downloadUrl;

	public String bannerUrl;

    public String detailUrl;

	public String jumpUrl;
	
    public int versionCode;

    public String versionName;

    public String releaseTime;

    public long timestamp;

    public long productId;

    public int downloadCount;

    public String productName;
    
    public String label;
    
    public String summary;
    
    /**
     * language and region start as empty strings rather than null.
     */
    public String language = "";
    
    public String region = "";

    public String packageName;

    public String developer;
    
    public String publisher;

    public int size;

    public int flag;

    public double score;

    public String learnMore;
    
    public String tag;
    
    public int productType;
    
    public int category;
    
    public int pageIndex;
    
    public int kind = 0;
    
    public int position;
    
    public int count;
    
    public int scale = 0;
    
    public String permissions;

    public String screenshots;

    public ImageItem extInfo;

    public int rank;

    public String recommendTag;

    public String targetUrl;

    public int rankType = 0;

    public String recommendReason;
    
    /**
     * -1 means no rank; hasPositiveRank is true only for values above 0.
     */
    public int rankValue = -1;
    
    public String searchKeyword = "";
    
    public SearchResultExtItem searchResultExt;
    
    public int markedFlag;
    
    /**
     * Each instance starts with its own AdItem, so adItem is non-null unless reassigned.
     */
    public AdItem adItem = new AdItem();
    
    public long expireTime;
    
    public String channel;
    
    public int collectionId;
    
    public int flags;
    
    public int minSdk = 0;
    
    public int priority = 0;
    
    public String md5;
    
    public String sha1;
    
    public String signature;
    
    public String keywords;
    
    public long createTime;
    
    public String extraText = "";

    public String brand;
    
    public Object extra;
    
    public long lastUpdate;

    public int cpdId;
    public String cpdName;
    public int cpdPositionId;
    public int cpdType;
    public String description;
    public String fitDesc;
    public int fitType;
    public int itemType;
    public String name;
    public int type;

    public IProductItem() {
		super();
	}
    
    /**
     * Passes the Parcel to BaseCardItem only; none of the fields declared here are read from it.
     */
    public IProductItem(Parcel src) {
    	super(src);
    }
    
    /**
     * Returns a fresh, empty ImageItem on each call and touches no instance state.
     */
    public static ImageItem newAdInfo() {
    	return new ImageItem();
    }

    public boolean hasPositiveRank() {
        return this.rankValue > 0;
    }
    
    /**
     * Any non-zero markedFlag counts as marked, not only 1.
     */
    public boolean isMarked() {
    	return this.markedFlag != 0;
    }
}
