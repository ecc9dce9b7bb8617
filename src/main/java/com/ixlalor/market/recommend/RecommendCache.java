/*
 * Shares one home recommend request and one cache load among all fragments that ask.
 * requestRecommend registers a ResultCallback, replays any stored result and bytes to it, and
 * starts a network request only when none is in flight; this singleton then fans the responses out
 * to the registered callbacks. loadCache does the same for the on-disk copy, starting
 * CacheLoadTask once and serving late registrants from loadedRecommend. The invalidate methods
 * clear the stored value and arm a reset that lets the next request or load start afresh.
 */
package com.ixlalor.market.recommend;

import android.content.Context;
import android.os.SystemProperties;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.HomePageData;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.util.MarketUtils;

import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class RecommendCache implements ResultCallback {

    public static HomePageData cachedRecommend = null;
    public static byte[] cachedBytes = null;
    public static String cachedBytesKey = null;
    /**
     * Callbacks for network results; they are iterated and changed under this list's lock.
     */
    public static ArrayList<ResultCallback> listeners = new ArrayList<ResultCallback>();
    public static ArrayList<RecommendFragment> cacheListeners = new ArrayList<RecommendFragment>();
    /**
     * True while a request is in flight; within this class, only a failure callback or the reset
     * armed by invalidateRecommend clears it.
     */
    public static boolean requesting = false;
    public static long lastRequestTime;
    public static RecommendCache INSTANCE = new RecommendCache();

    //同步本地数据
    public static HomePageData loadedRecommend = null;
    public static boolean cacheLoadStarted = false;
    public static boolean cacheLoadDone = false;
    /**
     * Armed by the invalidate methods and consumed by the next requestRecommend or loadCache call,
     * which then clears the in-flight or loaded flags.
     */
    private static boolean resetPending = false, loadResetPending = false;

    public static void invalidateRecommend() {
        cachedRecommend = null;
        resetPending = true;
    }

    public static void requestRecommend(Context context, ResultCallback listener, String locale, int pageIndex,
                                        int pageSize, int from, int getAd, String fromTagId, String screenWidth, String requestTime,
                                        String requestCount, String marketVersion, boolean forceRequest) {
        // after an invalidate, the next call may start a new request
        if (resetPending) {
            resetPending = false;
            requesting = false;
        }
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
                // A new listener receives at once whatever has already arrived: registering after
                // a response gives it the result object with type 0 and the bytes with type 2.
                if (cachedRecommend != null) {
                    listener.clientDidGetResultObject(cachedRecommend, 0);
                }
                if (cachedBytes != null) {
                	listener.clientGetPbBytes(cachedBytes, cachedBytesKey, 2);
                }
            }
            // While a request is in flight, later callers only join the listener list and their
            // parameters are not used.
            if (!requesting) {
                requesting = true;
                lastRequestTime = System.currentTimeMillis();
                // The theme version comes from a system property and defaults to "3" when it is
                // unset.
                RequestSender.sendRecommendProducts(INSTANCE, context, locale, pageIndex, pageSize, from, getAd, fromTagId,
                        screenWidth, requestTime, requestCount,
                        SystemProperties.get("ro.oppo.theme.version", "3"),
                        marketVersion, forceRequest);
            }
        }
    }

    public static void loadCache(Context context, String cacheKey, RecommendFragment listener) {
        if (loadResetPending) {
            loadResetPending = false;
            cacheLoadStarted = false;
            cacheLoadDone = false;
        }
        synchronized (cacheListeners) {
            if (listener != null && !cacheListeners.contains(listener)) {
                cacheListeners.add(listener);
                // A listener joining after the load has finished gets loadedRecommend right away,
                // which may be null.
                if (cacheLoadStarted && cacheLoadDone) {
                    listener.onDataLoaded(loadedRecommend, 0);
                }
            }
            // The reader thread starts only once per reset cycle.
            if (!cacheLoadStarted) {
                cacheLoadStarted = true;
                Thread readCache = new Thread(new CacheLoadTask(context, cacheKey), "registerCacheData");
                readCache.start();
            }
        }
    }

    public static void removeListener(ResultCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void removeCacheListener(RecommendFragment listener) {
        synchronized (cacheListeners) {
            cacheListeners.remove(listener);
        }
    }

    public static void invalidateLoaded() {
        loadedRecommend = null;
        loadResetPending = true;
    }

    @Override
    public void clientGetResult(int status, String msg, int type) {
    }

    @Override
    public void clientGetPbBytes(byte[] bytes, String cacheKey, int type) {
        synchronized (listeners) {
            // Null bytes don't overwrite cachedBytes, so listeners then receive the last non-null
            // bytes.
            if (bytes != null)
                cachedBytes = bytes;
            cachedBytesKey = cacheKey;
            for (ResultCallback listener : listeners) {
                try {
                    listener.clientGetPbBytes(cachedBytes, cacheKey, type);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }

    @Override
    public void clientDidGetResultObject(Object result, int type) {
        synchronized (listeners) {
            // A null result is still forwarded to listeners but doesn't replace cachedRecommend.
            if (result != null) {
                cachedRecommend = (HomePageData) result;
            }
            for (ResultCallback listener : listeners) {
                try {
                    listener.clientDidGetResultObject(result, type);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }

    @Override
    public void clientDidFailWithError(int status, int flag, String message, GenericRecord result) {
        synchronized (listeners) {
            // Cleared so that the next requestRecommend starts a new request.
            requesting = false;
            for (ResultCallback listener : listeners) {
                try {
                    listener.clientDidFailWithError(status, flag, message, result);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }

    @Override
    public void clientDidSerializeResultObject(Object result, int type) {
        if (result != null) {
            // Key is the Base64 of RecommendFragment's simple class name, written at page 0 with
            // the application context.
            String cacheKey = new String(Base64.encodeBase64(RecommendFragment.class.getSimpleName().getBytes()));
            MarketUtils.writePageCache(OPPOMarketApplication.appContext, cacheKey, 0, result);
        }
    }
}
