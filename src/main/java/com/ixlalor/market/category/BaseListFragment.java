/*
 * Base class for list fragments that ties an exposure tracker to the list's scroll state and to
 * status-bar taps. Between onResume and onPause the tracker runs and a ListToTopObserver built
 * from the current listView is registered with StatusBarClickManager. onDestroy removes the
 * tracker from ExposureManager. Each scroll-state change sets flinging, reschedules or cancels
 * tracker messages, and then calls the subclass's updateContent. BaseListFragmentChecker reads
 * listView, categoryId and arguments back from this fragment.
 */
package com.ixlalor.market.category;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureChecker;
import com.ixlalor.market.cpd.exposure.ExposureManager;
import com.ixlalor.market.fargment.BaseFragment;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.StatusBarClickManager;
import com.ixlalor.market.util.StatusBarClickManager.ListToTopObserver;
import com.ixlalor.market.widget.MarketListView;

import java.util.Observer;

/**
 * List fragment基类
 * 
 */
public abstract class BaseListFragment extends BaseFragment implements OnScrollListener {
    /**
     * Read from the fragment arguments in onCreate; BaseListFragmentChecker copies it into each
     * exposure record as a string.
     */
    protected int categoryId;
    protected boolean isLoading;
    protected MarketListView listView;

    /*
     * 标志当前滚动状态，只有滚动状态为非FLING才发送数据
     */
    public boolean flinging = false;
    /**
     * A new observer is made on every resume and onPause deletes that same instance, so the two
     * calls must stay paired or earlier observers stay registered with StatusBarClickManager.
     */
    private Observer dataObserver = null;

    protected ExposureCheckable exposureListener;
    protected ExposureChecker exposureTracker;

    
    /**
     * Each fragment gets its own checker and tracker instead of sharing them between lists.
     */
    public BaseListFragment() {
        this.exposureListener  = new BaseListFragmentChecker(this);
        this.exposureTracker = new ExposureChecker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt yields 0 when the key is absent.
        this.categoryId = arguments.getInt("extra.key.category.id");
    }
    
    @Override
    public void onResume(){
        super.onResume();
        if(this.exposureTracker != null){
            this.exposureTracker.start();
        }
        // The observer takes whatever listView holds at this moment, so subclasses assign it
        // before resume.
        dataObserver = new ListToTopObserver(listView);
        StatusBarClickManager.getInstance().addObserver(dataObserver);
    }
    
    @Override
    public void onPause(){
        super.onPause();
        if(this.exposureTracker != null){
            this.exposureTracker.stop();
        }
        StatusBarClickManager.getInstance().deleteObserver(dataObserver);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle asks the tracker for a default-scheduled check; touch scrolling and flinging cancel
        // its pending messages. ProductListFragment and StatusHandler read flinging to hold back
        // row updates.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                AppLog.logInfo("idle");
                flinging = false;
                if(this.exposureTracker != null){
                    this.exposureTracker.scheduleDefault();
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                AppLog.logInfo("touch scroll");
                flinging = false;
                if(this.exposureTracker != null){
                    this.exposureTracker.cancelMessages();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                AppLog.logInfo("fling");
                flinging = true;
                if(this.exposureTracker != null){
                    this.exposureTracker.cancelMessages();
                }
                break;
        }
        // Runs after every state change, including a value that matches no case.
        updateContent();

    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Only unregisters from the shared manager; the tracker was already stopped in onPause.
        ExposureManager.getInstance().removeChecker(exposureTracker);
    }
    
    public abstract void updateContent();
}
