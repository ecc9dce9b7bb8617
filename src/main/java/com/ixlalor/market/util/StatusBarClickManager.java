/*
 * Passes a status-bar tap on to observers that scroll views back to the top. A single shared
 * manager owns one receiver for the "com.calvofen.clicktop" broadcast. When that broadcast
 * arrives, or when notifyIfNotSystem() is called while the system status bar preference is off,
 * every observer added through the inherited addObserver() is notified. Each register() should be
 * matched by an unregister() on the same context, because a count of live registrations decides
 * when the receiver is dropped.
 */
package com.ixlalor.market.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.AbsListView;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.widget.ObservableScrollView;

import java.util.Observable;
import java.util.Observer;

public class StatusBarClickManager extends Observable{

	private static StatusBarClickManager instance = null;

	private StatusBarClickManager() {

	}

	public static StatusBarClickManager getInstance() {
		// Locking on the class makes check-and-create atomic, so concurrent first calls still
		// share one instance.
		synchronized (StatusBarClickManager.class) {
			if (instance == null) {
				instance = new StatusBarClickManager();
			}
		}
		return instance;
	}

	BroadcastReceiver receiver = null;

	private int registrations = 0;

	// Makes setChanged() reachable from the receiver in this package.
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	public void register(Context context) {
		if (receiver == null) {
			receiver = new StatusBarClickReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calvofen.clicktop");
		context.registerReceiver(receiver, filter);
		registrations++;
	}

	public void notifyIfNotSystem() {
		if (!AppPreferences.isSystemStatusBarEnabled(OPPOMarketApplication.appContext)) {
			AppLog.logTimestamped("StatusBarClcikManager", "StatusBarClcikManager： from no system");
			
			setChanged();
			
			notifyObservers();
		}
	}

	public void unregister(Context context) {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
				// The count drops only when unregisterReceiver succeeds, so a context that never
				// registered leaves it unchanged.
				registrations--;
			} catch (IllegalArgumentException e) {
				// receiver was not registered with this context
			}
		}
		// Cleared once no context still holds a registration, so the next register builds a new receiver.
		if (registrations <= 0) {
			registrations = 0;
			receiver = null;
		}
	}

	public static class ScrollToTopObserver implements Observer {

		private ObservableScrollView scrollView = null;

		public ScrollToTopObserver(ObservableScrollView scrollView) {
			this.scrollView = scrollView;
		}

		
		@Override
		public void update(Observable observable, Object data) {
			if (scrollView != null) {
				scrollView.smoothScrollTo(0, 0, 600);
			}

		}

	}
	
	public static class ListToTopObserver implements Observer {
		private AbsListView listView = null;

		public ListToTopObserver(AbsListView listView) {
			this.listView = listView;
		}

		
		@Override
		public void update(Observable observable, Object data) {
			if (listView != null) {
				// Far down the list (first visible row 10 or more), the list first jumps to row 9,
				// so the 600 ms smooth scroll starts no further than nine rows from the top. For
				// example, from row 40 it jumps to 9 and then glides to 0.
				if(listView.getFirstVisiblePosition()>=10){
					listView.setSelection(9);
				}
				listView.smoothScrollToPositionFromTop(0, 0, 600);
			}

		}
	}
}
