package com.ixlalor.market.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Tab host whose tabs are fragments placed in one container. A tab's fragment is created the first
 * time the tab is selected and is then kept: switching tabs hides the old fragment and shows the new
 * one, so each tab keeps its view and state.
 */
public class RetainFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabHost.OnTabChangeListener onTabChangeListener;
    private TabInfo lastTab;
    private boolean attached;

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Tab content is drawn by the fragments, so each tab gets an empty view.
     */
    static class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public RetainFragmentTabHost(Context context) {
        super(context, null);
    }

    public RetainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before tabs are added; the fragments go into the view with the container id.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(context));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);
        if (attached) {
            // A fragment left from an earlier instance stays in the manager; it is hidden until
            // its tab is selected.
            info.fragment = fragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isHidden()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(info.fragment);
                ft.commit();
            }
        }
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : tabs) {
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isHidden()) {
                if (tab.tag.equals(currentTag)) {
                    lastTab = tab;
                } else {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.hide(tab.fragment);
                }
            }
        }
        attached = true;
        ft = changeTab(currentTag, ft);
        if (ft != null) {
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (attached) {
            FragmentTransaction ft = changeTab(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction changeTab(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // Before any tab is added there is nothing to show.
        if (newTab != null && lastTab != newTab) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            if (lastTab != null && lastTab.fragment != null) {
                ft.hide(lastTab.fragment);
            }
            if (newTab.fragment == null) {
                newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            lastTab = newTab;
        }
        return ft;
    }
}
