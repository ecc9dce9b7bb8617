/*
 * Gives an activity shared action-bar and back-navigation handling. inflateMenu adds the search
 * menu and keeps the Menu. handleMenuItem turns the home item into a back press and the search
 * item into a SearchActivity launch. backToLauncher is loaded from the launch intent by
 * readIntentExtras, may be cleared by checkForeground, and is passed to
 * MarketUtils.handleBackPress, so readIntentExtras has to run before the other two for the flag to
 * mean anything.
 */
package com.ixlalor.market.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixlalor.market.R;
import com.ixlalor.market.manager.ObserverRegistry;
import com.ixlalor.market.search.SearchActivity;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;

import java.util.List;

public class ActivityMenuHelper {
    private final Activity activity;
    
    /**
     * Null until inflateMenu runs, then the menu that was last inflated.
     */
    public Menu menu = null;
    /**
     * Starts false. readIntentExtras overwrites it from the intent, and checkForeground can only
     * turn it back to false.
     */
    public boolean backToLauncher = false;
    
    protected ObserverRegistry.RegistryListener registryListener = new BackToLauncherResetListener(this);
    
    public ActivityMenuHelper(Activity target) {
    	this.activity = target;
    }
    
    /**
     * Records stats id 12038 and then opens SearchActivity, using the base context for both the
     * stats call and the intent.
     */
    protected void startSearch() {
		Context context = this.activity.getBaseContext();
		StatsReporter.recordStatsAsync(context, 12038);
		Intent intent = new Intent(context, SearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);
    }
    
    public boolean inflateMenu(Menu menu) {
		MenuInflater inflater = this.activity.getMenuInflater();
		inflater.inflate(R.menu.menu_search, menu);
		this.menu = menu;
		return true;
    }
    
    /**
     * Returns false for any id other than home and search, so the caller can fall back to its own
     * handling of that item.
     */
    public boolean handleMenuItem(MenuItem item) {
    	boolean handled = true;
    	switch (item.getItemId()) {
    	case android.R.id.home:
    		try {
    			this.activity.onBackPressed();
    		} catch (Exception e) {
				if (!this.activity.isFinishing()) {
					this.activity.finish();
				}
			}
    		break;
    	case R.id.action_search:
			this.startSearch();
    		break;
    	default:
    		handled = false;
    	}
    	return handled;
    }
    
    /**
     * A launch intent without the extra gives false.
     */
    public void readIntentExtras() {
        final Intent intent = this.activity.getIntent();
    	this.backToLauncher = intent.getBooleanExtra("go_back_to_launcher_app", false);
    }
    
    public boolean handleBackPress() {
    	return MarketUtils.handleBackPress(this.activity, this.backToLauncher);
    }
    
    public void checkForeground() {
		ActivityManager manager = (ActivityManager) this.activity.getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the one on top; a null or empty list leaves backToLauncher as
		// it was.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks != null && tasks.size() > 0) {
			ActivityManager.RunningTaskInfo task = tasks.get(0);
			// another app is in front, so don't go back to the launcher
			if (task.topActivity != null && !task.topActivity.getPackageName().equals(this.activity.getPackageName())) {
				this.backToLauncher = false;
			}
		}
    }
}
