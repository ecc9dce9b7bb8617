/*
 * Describes one product exposure: product id, page, position, time and cpd ad fields. equals
 * compares only type, index, productId and extra, so records with different times or cpd ids count
 * as equal; the duplicate checks in ExposureCache rely on this. cacheKey instead groups records by
 * cpd master id, cpd id and position for callback counts. The constructors that take an
 * IProductItem copy its cpd fields and start exposureSum at 0, while the others leave it at -1.
 */
package com.ixlalor.market.cpd.exposure;

import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.statis.TransInformation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExposureRecord {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public long productId = -1L;
	public long exposeTime = -1L;
	public int pageKey = -1;
	// page that led to pageKey; -1 when not known
	public int refer = -1;
	public String extra = "-1";
	public int type = -1;
	public int index = -1;
	public int cpdPositionId = 0;
	public long cpdMasterId = -1;
	public int cpdId = 0;
	public int exposureSum = -1;
	public String cpdName = "";
	public int cpdType = -1;

	private TransInformation transInfo = null;

	public ExposureRecord() {
	}

	public ExposureRecord(long productId, int pageKey, int type, int index) {
		this(productId, pageKey, type, index, "-1");
	}

	/**
	 * Stamps the current time as exposeTime.
	 */
	public ExposureRecord(long productId, int pageKey, int type, int index, String extra) {
		this(productId, System.currentTimeMillis(), pageKey, type, index, extra);
	}

	public ExposureRecord(long productId, long exposeTime, int pageKey, int type, int index, String extra) {
		this.productId = productId;
		this.exposeTime = exposeTime;
		this.pageKey = pageKey;
		this.type = type;
		this.index = index;
		this.extra = extra;
	}

	/**
	 * Copies only productId, pageKey, type, index and extra; the copy gets the current time and
	 * default cpd fields.
	 */
	public ExposureRecord(ExposureRecord recordIn) {
		this(recordIn.productId, recordIn.pageKey, recordIn.type, recordIn.index, recordIn.extra);
	}

	public ExposureRecord(IProductItem item, int pageKey, int type, int index) {
		this(item, System.currentTimeMillis(), pageKey, type, index, "-1");
	}

	public ExposureRecord(IProductItem item, int pageKey, int type, int index, String extra) {
		this(item, System.currentTimeMillis(), pageKey, type, index, extra);
	}

	public ExposureRecord(IProductItem item, long exposeTime, int pageKey, int type, int index) {
		this(item, exposeTime, pageKey, type, index, "-1");
	}

	public ExposureRecord(IProductItem item, long exposeTime, int pageKey, int type, int index, String extra) {
		this.productId = item.productId;
		this.cpdId = item.cpdId;
		// Needs a ProductItem; any other IProductItem throws ClassCastException here.
		this.cpdMasterId = ((ProductItem) item).masterId;
		this.cpdPositionId = item.cpdPositionId;
		this.cpdName = item.cpdName;
		this.cpdType = item.cpdType;
		this.exposureSum = 0;
		this.exposeTime = exposeTime;
		this.pageKey = pageKey;
		this.type = type;
		this.index = index;
		this.extra = extra;
	}

    public ExposureRecord setTransInfo(TransInformation transInfo) {
        this.transInfo = transInfo;
        return this;
    }

    /**
     * 0 is the default for both ids and means unset.
     */
    boolean hasValidIds() {
        return cpdPositionId != 0 && cpdId != 0;
    }

    /**
     * Example: master 12, cpd 3, position 7 gives "12-3-7".
     */
    String cacheKey() {
        return "" + cpdMasterId + "-" + cpdId + "-" + cpdPositionId;
    }

	ExposureRecord incrementExposure() {
		exposureSum++;
		return this;
	}

	public String getExposeTimeText() {
		return DATE_FORMAT.format(new Date(exposeTime));
	}

	public TransInformation getTransInfo() {
		return transInfo;
	}

    /**
     * exposeTime, pageKey and the cpd fields are ignored; extra must be non-null on the other
     * record.
     */
    @Override
    public boolean equals(Object o) {
        ExposureRecord another = (ExposureRecord)o;
		return another != null && (another.type == type && another.index == index && another.productId == productId && another.extra.equals(extra));
    }

	@Override
	public String toString() {
		// Shows the same four fields that equals compares; addOnce uses it in its duplicate error.
		return "" + type + "-" + index + "-" + productId + "-" + extra;
	}
}
