/*
 * Base controller for a section of a screen hosted by an Activity. It keeps the launching Intent
 * and its path-nodes extra, builds a Base64 cache key from the runtime class's simple name, and
 * builds its content view lazily through initView. Lifecycle, dialog, result and message hooks are
 * empty defaults that subclasses override. Messages sent to the handler reach onMessage only while
 * this object is still reachable. Raw bytes delivered through clientGetPbBytes are written to the
 * market cache under this class's key.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixlalor.market.listener.MessageListener;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketCacheStore;

import java.lang.ref.WeakReference;

import org.apache.commons.codec.binary.Base64;

/**
 * 视图Controller
 */
public class BaseView implements MessageListener, ResultCallback, TabIdProvider {
    /**
     * Never null after construction: it falls back to an empty string when there is no Intent, no
     * extra, or reading the extra throws.
     */
    protected String pathNodes;

    /**
     * base64的类名
     */
    protected String encodedClassName;

    protected Activity activity;

    protected View rootView;

    public Intent intent;

    public BaseView(Activity context, Intent i) {
        pathNodes = "";

        activity = context;
        // A missing Intent is replaced by an empty one, so subclasses can read extras from intent
        // without null checks.
        if (i == null) {
            intent = new Intent();
        } else {
            intent = i;
            try {
                pathNodes = intent.getStringExtra("extra.key.path_nodes");
            } catch (RuntimeException e) {
                //do nothing
            }
        }
        if (pathNodes == null) {
            pathNodes = "";
        }
        // Uses the runtime subclass's simple name, so each subclass gets its own key. getBytes
        // uses the platform default charset.
        encodedClassName = new String(Base64.encodeBase64(getClass().getSimpleName().getBytes()));
    }

    public String getPathNodes() {
        return pathNodes;
    }


    public Dialog showDialogWithArgs(int id, Bundle args) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onMessage(Message msg) {

    }

    public void adjustForStatusBar() {
    }

    public String getTitle() {
        return "";
    }

    @Override
    public void clientDidSerializeResultObject(Object resultObject, int cookie) {
    }

    @Override
    public void clientDidFailWithError(int errorCode, int flag, String errorMsg, GenericRecord tag) {
    }

    @Override
    public void clientGetPbBytes(byte[] pbBytes, String id, int cookie) {
        // Passes this class's encoded name and the response id to the cache, so different
        // subclasses store the same id separately.
        MarketCacheStore.saveCache(activity, encodedClassName, 0, id, pbBytes, false);
        AppLog.logTimestamped("market", "缓存数据写入文件");
    }

    @Override
    public void clientDidGetResultObject(Object resultObject, int cookie) {
    }

    @Override
    public void clientGetResult(int status, String info, int cookie) {
    }


    @Override
    public String getTabId(int actionType) {
        return "";
    }

    /**
     * Holding the listener weakly means a queued message does not keep the view and its Activity
     * alive. Messages that arrive after the listener has been collected are dropped.
     */
    static class WeakCallbackHandler extends Handler {
        private WeakReference<MessageListener> callbackRef = null;

        public WeakCallbackHandler(MessageListener handlerListener) {
            if (handlerListener != null && handlerListener instanceof MessageListener) {
                this.callbackRef = new WeakReference<MessageListener>(handlerListener);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (callbackRef != null) {
                MessageListener callbackListener = callbackRef.get();
                if (callbackListener != null) {
                    callbackListener.onMessage(msg);
                }
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the handler already exists, with this
     * view as its listener, when the constructor starts.
     */
    public WeakCallbackHandler handler = new WeakCallbackHandler(this);

    public void initView() {
    }

    /**
     * Builds the view on the first call. If initView leaves rootView null, initView runs again on
     * every later call and null is returned.
     */
    public View getContentView() {
        if (rootView == null) {
            initView();
        }
        return rootView;
    }

    public void release() {
    }
}
