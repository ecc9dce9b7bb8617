/*
 * Keeps the process-wide exposure state in four static collections: records per page key, pending
 * callback records keyed by cpd ids, a list loaded from MarketCacheStore, and a list of records
 * already reported once. init() must run before drainPending, flushPage, recordExposure, addToPage
 * or findExposeTime, because those lock on fields that start null and would throw
 * NullPointerException. Each collection is guarded by locking on itself. findExposeTime looks in
 * the page lists first, then in the loaded list, and last asks the store.
 */
package com.ixlalor.market.cpd.exposure;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.MarketCacheStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ExposureCache {

    /**
     * Page key to records. addToPage removes an equal record before adding, so records equal by
     * type, index, productId and extra appear at most once per list.
     */
    private static Map<Integer, ArrayList<ExposureRecord>> recordsByPage = null;
    /**
     * Keyed by ExposureRecord.cacheKey(); each value's exposureSum grows until drainPending hands
     * the batch to the callback sender.
     */
    private static Map<String, ExposureRecord> pendingByKey = null;
    /**
     * Filled from the store once in init and afterwards only read or cleared here.
     */
    private static ArrayList<ExposureRecord> cachedRecords = null;
    /**
     * Records already reported since the last clearOnce; addOnce and containsOnce use
     * ExposureRecord.equals.
     */
    private static ArrayList<ExposureRecord> onceRecords = null;

    /**
     * Copying and clearing under one lock means a record added by recordExposure lands in this
     * batch or the next and is not lost between the copy and the clear; an empty map gives an
     * empty list.
     */
    static ArrayList<ExposureRecord> drainPending() {
        ArrayList<ExposureRecord> records = new ArrayList<ExposureRecord>();
        synchronized (pendingByKey) {
            records.addAll(pendingByKey.values());
            pendingByKey.clear();
        }
        return records;
    }

    /**
     * Persists a copy of the page's list and leaves the list itself in place; an unknown or empty
     * page does nothing. The save runs while the map lock is held, so other page operations wait
     * for it.
     */
    static void flushPage(int pageKey) {
        synchronized (recordsByPage) {
            ArrayList<ExposureRecord> pageRecords = recordsByPage.get(pageKey);
            if (pageRecords != null && pageRecords.size() != 0) {
                ArrayList<ExposureRecord> records = new ArrayList<ExposureRecord>();
                records.addAll(pageRecords);
                MarketCacheStore.saveExposures(OPPOMarketApplication.appContext, records);
            }
        }
    }

	static void recordExposure(ExposureRecord record) {
        synchronized (pendingByKey) {
            // Records with the same cacheKey collapse into the first one stored, and later ones
            // only bump its count. Example: an item-built record with exposureSum 0 is stored with
            // 1; a second record with the same key raises the stored one to 2 and is itself
            // dropped. A record built without an item starts at -1, so its first increment gives
            // 0.
            if (pendingByKey.containsKey(record.cacheKey())) {
                pendingByKey.get(record.cacheKey()).incrementExposure();
            } else {
                pendingByKey.put(record.cacheKey(), record.incrementExposure());
            }
        }
    }

	/**
	 * Creates each field only while it is null, so repeated calls keep existing data; the store is
	 * read again only if it returned null before, and its result is cast to ArrayList.
	 */
	static void init() {
        if (recordsByPage == null) {
            recordsByPage = new HashMap<Integer, ArrayList<ExposureRecord>>();
        }
        if (cachedRecords == null) {
            cachedRecords = (ArrayList<ExposureRecord>) MarketCacheStore.getExposureList(OPPOMarketApplication.appContext);
        }
        if (pendingByKey == null) {
            pendingByKey = new HashMap<String, ExposureRecord>();
        }
        if (onceRecords == null) {
            onceRecords = new ArrayList<ExposureRecord>();
        }
    }

	static void addToPage(ExposureRecord record) {
        synchronized (recordsByPage) {
            ArrayList<ExposureRecord> records = recordsByPage
                    .get(record.pageKey);
            if (records != null) {
                // An equal record is replaced by the newer one, which moves it to the end and
                // updates its exposeTime.
                if (records.contains(record)) {
                    records.remove(record);
                }
                records.add(record);
            } else {
                records = new ArrayList<ExposureRecord>();
                records.add(record);
                recordsByPage.put(record.pageKey, records);
            }
        }
    }

	static long findExposeTime(ExposureRecord record) {
        synchronized (recordsByPage) {
            ArrayList<ExposureRecord> pageRecords = recordsByPage
                    .get(record.pageKey);
            if (pageRecords != null) {
                int index = pageRecords.indexOf(record);
                if (index >= 0)
                    return pageRecords.get(index).exposeTime;
            }
        }
        if (cachedRecords != null) {
            synchronized (cachedRecords) {
                if (cachedRecords.size() > 0) {
                    int cacheIndex = cachedRecords.indexOf(record);
                    if (cacheIndex >= 0)
                        return cachedRecords.get(cacheIndex).exposeTime;
                }
            }
        }
        // Not found in memory: the value MarketCacheStore.countExposure returns is used as the
        // time.
        return MarketCacheStore.countExposure(OPPOMarketApplication.appContext, record);
    }

	/**
	 * Each field is null-checked, so this works before init. The inner page lists are emptied as
	 * well as the map.
	 */
	static void clearAll() {
        if (recordsByPage != null) {
            synchronized (recordsByPage) {
                Iterator<Entry<Integer, ArrayList<ExposureRecord>>> its = recordsByPage
                        .entrySet().iterator();
                while (its.hasNext()) {
                    Entry<Integer, ArrayList<ExposureRecord>> entry = its
                            .next();
                    entry.getValue().clear();
                }
                recordsByPage.clear();
            }
        }

        if (cachedRecords != null) {
            synchronized (cachedRecords) {
                cachedRecords.clear();
            }
        }

        if (pendingByKey != null) {
            synchronized (pendingByKey) {
                pendingByKey.clear();
            }
        }

        if (onceRecords != null) {
            synchronized (onceRecords) {
                onceRecords.clear();
            }
        }
    }

	static void clearOnce() {
        if (onceRecords != null) {
            synchronized (onceRecords) {
                onceRecords.clear();
            }
        }
    }

	/**
	 * Reads without taking the onceRecords lock.
	 */
	static boolean containsOnce(ExposureRecord record) {
        return (onceRecords != null && onceRecords.contains(record));
    }

	/**
	 * With AppConfig.sendStats on, a null list or a duplicate record throws; otherwise a duplicate
	 * is ignored.
	 */
	static void addOnce(ExposureRecord record) {
        if(AppConfig.sendStats) {
            if(onceRecords == null)
                throw new NullPointerException("CDPExposureOnceListCache is null");
            else if (onceRecords.contains(record))
                throw new IllegalAccessError("CDPExposureOnceListCache has " + record.toString());
        }
        if (onceRecords != null && !onceRecords.contains(record))
            onceRecords.add(record);
    }
}
