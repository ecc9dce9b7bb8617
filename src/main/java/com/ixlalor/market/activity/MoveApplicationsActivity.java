/*
 * Manages moving installed apps between internal and external storage through two
 * MoveApplicationView pages in a swipeable pager, with a progress dialog while a move runs.
 * Per-row work is delegated to the two page views, and package broadcasts received while open are
 * forwarded to both so they can update their lists. The idle flag and
 * MoveApplicationService.pendingMoves together decide whether a new move may start. A move's
 * progress and finish are reported through onMoveProgress and onMoveFinished, and
 * expectFinishToast must be called first for progress text or the finish toast to appear.
 * Cancelling sends a cancel intent to MoveApplicationService.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import color.support.v7.app.AlertDialog;

import com.nearme.component.TouchArea;
import com.ixlalor.market.R;
import com.ixlalor.market.service.MoveApplicationService;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.widget.MarketProgressBarIncremental;
import com.ixlalor.market.widget.MoveApplicationView;
import com.ixlalor.market.widget.NearMeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Both pager callbacks are empty, so switching pages changes no state here; the page views keep
 * their own state.
 */
public class MoveApplicationsActivity extends BaseActivity implements NearMeViewPager.OnPageChangedListener {

	private NearMeViewPager pager;
	private List<View> pageViews;
	private List<String> pageTitles;
	private List<TouchArea> pageData;

	private MoveApplicationView internalView;
	private MoveApplicationView externalView;

	private MarketProgressBarIncremental progressBar;
	private TextView hintView;

	/**
	 * Both are read from the arguments of dialog 1; moveCount is the progress bar maximum and the
	 * denominator in the progress text.
	 */
	private int viewType = 0;
	private int moveCount = 0;

	/**
	 * setBusy clears idle; setIdle, cancelMove, onMoveFinished and every onResume restore it.
	 * finishPending is set only by expectFinishToast and cleared when the finish toast is shown.
	 */
	private boolean idle = true;
	private boolean finishPending = false;

	private MoveReceiver moveReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_move_applications);

		initViews();

		resetIdleState();

		// Registered here and unregistered in onDestroy; the filter uses the app's own action
		// strings, not system package actions, so only broadcasts sent with these exact actions
		// arrive.
		moveReceiver = new MoveReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("package_replaced");
		filter.addAction("package_added");
		filter.addAction("package_removed");
		registerReceiver(moveReceiver, filter);

		StatisLogger.reportEvent(getBaseContext(), "14013");
	}

	private void initViews() {
		setTitle(getString(R.string.move_application_title_text));

		pager = (NearMeViewPager)findViewById(R.id.pager);

		pageViews = new ArrayList<View>();
		// The internal page is built with (2, 1) and the external with (1, 2); pages are added in
		// the same order as pageTitles, so index 0 is internal and index 1 external.
		internalView = new MoveApplicationView(this, 2, 1);
		pageViews.add(internalView.getView());
		externalView = new MoveApplicationView(this, 1, 2);
		pageViews.add(externalView.getView());

		pageTitles = new ArrayList<String>();
		pageTitles.add(getString(R.string.move_application_pager_title_internal));
		pageTitles.add(getString(R.string.move_application_pager_title_external));

		// An empty list is passed to the pager, so no TouchArea data is supplied for either page.
		pageData = new ArrayList<TouchArea>();

		pager = (NearMeViewPager)findViewById(R.id.pager);
		pager.setOnPageChangedListener(this);
		pager.setViews(pageTitles, pageViews, pageData);
	}

	private void resetIdleState() {
		idle = true;
	}

	@Override
	public void onDestroy() {
		if (internalView != null) {
			// Each page view is torn down before the receiver is removed and before
			// super.onDestroy().
			internalView.onDestry();
		}
		if (externalView != null) {
			externalView.onDestry();
		}
		if (moveReceiver != null) {
			unregisterReceiver(moveReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Resetting on every resume means a busy flag left before a pause does not block moves;
		// isMoveAllowed still refuses while the service has pending moves.
		resetIdleState();
		if (internalView != null) {
			internalView.onResume();
		}
		if (externalView != null) {
			externalView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case 1: {
			// Drops any dialog already kept under id 1, so the next showDialog call builds a fresh
			// one from new arguments.
			removeDialog(1);

			// Bundle.getInt yields 0 for a missing key, which would give a progress maximum of 0.
			moveCount = args.getInt("param_movelist_num");
			viewType = args.getInt("param_now_viewtype");

			View view = View.inflate(this, R.layout.default_dialog_progress, null);
			hintView = (TextView)view.findViewById(R.id.tv_hint);
			progressBar = (MarketProgressBarIncremental)view.findViewById(R.id.progress);
			progressBar.setMax(moveCount);
			// Shows "0 / moveCount" at once, before any progress arrives.
			updateProgress(0, moveCount);

			dialog = new AlertDialog.Builder(this).setView(view).setTitle(R.string.dialog_title_app_moving)
					.setNegativeButton(R.string.cancel, new MoveApplicationsDialogClickListener(this))
					.setOnKeyListener(new MoveApplicationsKeyListener(this)).create();
			// Tapping outside does not close the dialog; it closes only through the cancel button,
			// the key listener or removeDialog.
			dialog.setCanceledOnTouchOutside(false);
			break;
		}
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	public void onPageSelected(int index) {

	}

	@Override
	public void onStartSnap(int index) {

	}

	public boolean isMoveAllowed() {
		// Both must hold: this screen not busy and the service queue empty; either one alone
		// blocks a new move.
		return idle && MoveApplicationService.pendingMoves.size() <= 0;
	}

	public void setBusy() {
		idle = false;
	}

	public void setIdle() {
		idle = true;
	}

	private void updateProgress(int progress, int max) {
		// hintView and progressBar exist only after dialog 1 has been built, so earlier calls do
		// nothing.
		if (progressBar == null || hintView == null) {
			return;
		}
		progressBar.setProgress(progress);
		String text = getString(R.string.dialog_content_move_progress);
		StringBuilder builder = new StringBuilder();
		builder.append(text).append("  ").append(progress).append(" / ").append(max);
		// With progress 3 the string is label + "  3 / 10", and the span covers text.length() to
		// text.length() + 1 + 2, which is the two spaces and the digit "3".
		SpannableStringBuilder info = new SpannableStringBuilder(builder.toString());
		// Highlights the current progress number that follows the label
		info.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.color_market_style_d)),
				text.length(), text.length() + String.valueOf(progress).length() + 2,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		hintView.setText(info);
	}

	public void resetAmounts() {
		internalView.resetAmount();
		externalView.resetAmount();
	}

	public void onMoveProgress(int progress, int max) {
		// Progress is drawn only after expectFinishToast; otherwise updates are dropped.
		if (finishPending) {
			// The incoming max is ignored; the total shown is moveCount from the dialog arguments.
			updateProgress(progress, moveCount);
		}
	}

	public void onMoveFinished(int progress, int max) {
		// Idle is restored and the dialog removed on every finish, but the toast, which shows the
		// progress count, appears only when finishPending was set.
		setIdle();
		removeDialog(1);
		if (finishPending) {
			finishPending = false;
			Toast.makeText(this, getString(R.string.dialog_app_move_finished, progress),
					Toast.LENGTH_LONG).show();
		}
	}

	public void disableMoveActions() {
		internalView.unableToStartMoveAction();
		externalView.unableToStartMoveAction();
	}

	public void enableMoveActions() {
		internalView.ableToStartMoveAction();
		externalView.ableToStartMoveAction();
	}

	public void expectFinishToast() {
		finishPending = true;
	}

	public void cancelMove() {
		// The service receives the cancel flag under "extra.key.cancel"; the dialog is removed and
		// the screen set idle at once, without waiting for the service.
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra.key.cancel", true);
		Intent intent = new Intent(this, MoveApplicationService.class);
		intent.putExtras(bundle);
		startService(intent);
		removeDialog(1);
		setIdle();
	}

	private class MoveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// For each of the three actions the packageName extra goes to both page views, with
			// null checks since the receiver can fire before or after the views exist.
			if ("package_removed".equals(action)) {
				String packageName = intent
						.getStringExtra("packageName");
				if (internalView != null) {
					internalView.onRemovePackage(packageName);
				}
				if (externalView != null) {
					externalView.onRemovePackage(packageName);
				}
			} else if ("package_added".equals(action)) {
				String packageName = intent
						.getStringExtra("packageName");
				if (internalView != null) {
					internalView.onAddPackage(packageName);
				}
				if (externalView != null) {
					externalView.onAddPackage(packageName);
				}
			} else if ("package_replaced".equals(action)) {
				String packageName = intent
						.getStringExtra("packageName");
				if (internalView != null) {
					internalView.onReplacedPackage(packageName);
				}
				if (externalView != null) {
					externalView.onReplacedPackage(packageName);
				}
			}
		}
	}

}
