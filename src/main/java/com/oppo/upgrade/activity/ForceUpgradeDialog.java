/*
 * Runs a forced upgrade as an activity whose whole UI is three managed dialogs: an upgrade prompt,
 * a download progress dialog and an error dialog. Button listeners and ApkDownloadTask callbacks
 * move between them by removing cached dialogs and showing others, while onCreateDialog records
 * the current one in the static dialogState so onResume can rebuild it. The listener classes read
 * and change the progress views, the static isPaused flag and upgradeTask directly. onCreate
 * leaves an idle task in upgradeTask, and each startDownloadTask call replaces it with a running
 * one.
 */
package com.oppo.upgrade.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.widget.MarketProgressBarIncrementalForUpgrade;
import com.oppo.upgrade.callback.ExitCallback;
import com.oppo.upgrade.task.ApkDownloadTask;
import com.oppo.upgrade.util.ResourceHelper;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.util.UpgradeUtils;

public class ForceUpgradeDialog extends Activity implements ApkDownloadTask.ProgressListener {

	// dialog
	static final int UPGRADE_DIALOG = 1;
	static final int DOWNLOAD_DIALOG = 2;
	static final int ERROR_DIALOG = 3;
	/**
	 * Static, so it outlives a single instance; onCreateDialog and onReadyToInstall set it, and
	 * onResume and onConfigurationChanged read it.
	 */
	static int dialogState = UPGRADE_DIALOG;

	// global and ui
	public static ExitCallback exitCallback = null;
	Context context;
	/**
	 * Toggled by PauseClickListener and reset to false each time the progress dialog is built.
	 */
	static boolean isPaused = false;
	NotificationManager notificationManager;

	// ui of downloading
	TextView pauseButton;
	TextView cancelButton;
	Dialog progressDialog;
	ApkDownloadTask upgradeTask;

	TextView hintText;
	TextView noticeText;
	MarketProgressBarIncrementalForUpgrade progressBar;

	/**
	 * bind data for viewes
	 */
	private void bindDefaultViews(View view) {
		bindViews(view, false);
	}

	/**
	 * update viewes
	 * 
	 * @param updateIcon
	 *            whether to update icon or not
	 */
	private void bindViews(View view, boolean updateIcon) {
		// Only the error dialog passes true; the other dialogs leave the icon view as inflated.
		if (updateIcon)
			((ImageView) view.findViewById(ResourceHelper.getViewId(context,
					"upgrade_iv_icon"))).setImageDrawable(UpgradeUtils
					.getAppIcon(context));

		TextView appNameText = (TextView) view
				.findViewById(ResourceHelper.getViewId(context,
						"upgrade_tv_appname"));
		TextView sizeText = (TextView) view
				.findViewById(ResourceHelper.getViewId(context,
						"upgrade_tv_size"));
		TextView versionText = (TextView) view
				.findViewById(ResourceHelper.getViewId(context,
						"upgrade_tv_version"));
		// set text
		appNameText.setText(getString(ResourceHelper.getStringId(
				getApplicationContext(), "app_name")));
		String size;
		// Uses the patch size when upgrade info exists, otherwise the full APK size, and inserts
		// the formatted value into the upgrade_upgrade_size string.
		if (UpgradeUtils.hasUpgradeInfo(context)) {
			size = UpgradeUtils.formatSize(UpgradePrefs
					.getPatchFileSize(context));
		} else {
			size = UpgradeUtils.formatSize(UpgradePrefs.getApkFileSize(context));
		}
		sizeText.setText(getString(ResourceHelper.getStringId(
				getApplicationContext(), "upgrade_upgrade_size"), size));

		versionText.setText(getString(ResourceHelper.getStringId(
				getApplicationContext(), "upgrade_version"),
				UpgradePrefs.getNewVersionName(context)));
	}

	/**
	 * start download task
	 * 
	 * @param downloadState
	 *            the download state
	 */
	final void startDownloadTask(int downloadState) {
		// Replacing the reference makes later pause and cancel clicks act on the new task;
		// PauseClickListener cancels the running task when pausing, before a later resume comes
		// through here.
		upgradeTask = new ApkDownloadTask(getApplicationContext(),
				downloadState, this);
		upgradeTask.execute();
	}

	/**
	 * update the state of download failed
	 */
	@Override
	public void onIncomplete() {
		// Posting with runOnUiThread keeps the view changes on the UI thread, whichever thread
		// reports the callback.
		runOnUiThread(new ForceUpgradeFailTask(this));
	}

	/**
	 * safely show dialog
	 */
	public void showDialogSafely(int id) {
		// Skipped once the activity is finishing, so no dialog is opened on an activity being torn
		// down.
		if (!isFinishing())
			super.showDialog(id);
	}

	/**
	 * update the progress
	 * 
	 * @param progress
	 *            download progress
	 */
	@Override
	public void onProgress(long progress) {
		runOnUiThread(new ForceUpgradeProgressUpdater(this, progress));
	}

	/**
	 * call back on ready to install
	 */
	@Override
	public void onReadyToInstall() {
		// Makes the next onResume rebuild and show the upgrade prompt.
		dialogState = UPGRADE_DIALOG;
	}

	/**
	 * verify failed
	 */
	@Override
	public void onVerifyFailed() {
		// ShowErrorRunnable swaps the open dialogs for the error dialog.
		runOnUiThread(new ShowErrorRunnable(this));
	}

	public Activity getRootActivity() {
		// Climbs getParent to the outermost activity, which the three dialogs use as their
		// context.
		Activity result = this;
		while (result.getParent() != null)
			result = result.getParent();
		return result;
	}

	/**
	 * handle config change
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Relabels only while the progress dialog and both buttons exist; otherwise the change
		// goes straight to the superclass.
		if (dialogState == DOWNLOAD_DIALOG && progressDialog != null
				&& pauseButton != null && cancelButton != null) {
			String title = getApplicationContext().getString(
					ResourceHelper.getStringId(getApplicationContext(),
							"upgrade_dialog_force_upgrade_title"));
			progressDialog.setTitle(title);

			// A downloadState of 1 gets the paused labels and clears notification 10011; any other
			// value gets the downloading labels.
			if (upgradeTask.downloadState == 1) {
				notificationManager.cancel(10011);
				pauseButton.setText(ResourceHelper.getStringId(context,
						"upgrade_download_resume"));
				noticeText.setText(ResourceHelper.getStringId(context,
						"upgrade_dialog_download_pause"));
			} else {
				pauseButton.setText(ResourceHelper.getStringId(context,
						"upgrade_download_pause"));
				noticeText.setText(ResourceHelper.getStringId(context,
						"upgrade_dialog_download_ing"));
			}
			cancelButton.setText(ResourceHelper.getStringId(context,
					"upgrade_download_cancel"));
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Stored in ApkDownloadTask's static field before any task is created here.
		ApkDownloadTask.targetActivity = getClass();
		try {
			// Exceptions from showing the first dialog are dropped so onCreate still completes.
			showDialogSafely(UPGRADE_DIALOG);
		} catch (Exception e) {
		}
		// Idle task that is never executed. Click listeners read upgradeTask.connecting before
		// any real download has started.
		upgradeTask = new ApkDownloadTask(getApplicationContext(), 0, this);
	}

	/**
	 * create dialog
	 * 
	 * @param id
	 *            the dialog id
	 * @param args
	 *            args
	 * @return Dialog
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		super.onCreateDialog(id, args);
		Dialog dialog = null;
		Activity root = getRootActivity();
		LayoutInflater inflater = LayoutInflater.from(this);
		switch (id) {
			//
			// create the dialog window
			//
			case DOWNLOAD_DIALOG: {
				// Recording this state makes onResume leave the progress dialog alone; isPaused
				// restarts as false to match the downloading labels set below.
				dialogState = DOWNLOAD_DIALOG;
				isPaused = false;

				final View view = inflater.inflate(ResourceHelper.getLayoutId(
						context, "upgrade_alert_dialog_download_progress"),
						null);

				progressBar = (MarketProgressBarIncrementalForUpgrade) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_pb_dailog"));
				hintText = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_tv_hint"));
				// Starts from the stored progress; for example, a saved 42 shows as 42%.
				hintText.setText(UpgradePrefs.getDownloadProgress(context)
						+ "%");
				hintText.setVisibility(View.VISIBLE);
				noticeText = (TextView) view.findViewById(ResourceHelper
						.getViewId(context, "upgrade_tv_notice"));
				noticeText.setText(ResourceHelper.getStringId(context,
						"upgrade_dialog_download_ing"));

				bindDefaultViews(view);

				pauseButton = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_download_pause"));
				cancelButton = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_download_cancel"));
				pauseButton.setOnClickListener(new PauseClickListener(this));
				cancelButton.setOnClickListener(new CancelClickListener(this));

				progressDialog = new Dialog(root, R.style.UpgradeDialog);
				// Width comes from the alert_dialog_width dimension, and height matches the
				// parent.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(context.getResources()
						.getDimensionPixelSize(
								ResourceHelper.getDimenId(context,
										"alert_dialog_width")),
						ViewGroup.LayoutParams.MATCH_PARENT);

				progressDialog.setContentView(view, lp);
				// Not cancelable, so the back key does not close it.
				progressDialog.setCancelable(false);
				dialog = progressDialog;
				break;
			}

			case UPGRADE_DIALOG: {
				dialogState = UPGRADE_DIALOG;

				// set content view
				final View view = inflater.inflate(ResourceHelper.getLayoutId(
						context, "upgrade_alert_dialog_upgrade"), null);
				bindDefaultViews(view);

				// get views
				TextView upgradeHintText = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_tv_hint"));
				TextView okButton = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_btn_upgrade"));
				TextView cancelButton = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_btn_later"));

				// add listener
				okButton.setOnClickListener(new UploadClickListener(this));
				cancelButton.setOnClickListener(new ExitClickListener(this));

				upgradeHintText.setText(UpgradePrefs
						.getNewUpgradeComment(this));
				dialog = new Dialog(root, R.style.UpgradeDialog);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(context.getResources()
						.getDimensionPixelSize(
								ResourceHelper.getDimenId(context,
										"alert_dialog_width")),
						ViewGroup.LayoutParams.MATCH_PARENT);

				dialog.setContentView(view, lp);
				// Back does not close the prompt; CancelListener runs only if the dialog is
				// cancelled in code.
				dialog.setCancelable(false);
				dialog.setOnCancelListener(new CancelListener(this));
				break;
			}

			case ERROR_DIALOG: {
				dialogState = ERROR_DIALOG;
				final View view = inflater.inflate(ResourceHelper.getLayoutId(
						context, "upgrade_alert_dialog_text"), null);

				TextView infoText = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_tv_hint"));
				infoText.setText(ResourceHelper.getStringId(
						getApplicationContext(), "upgrade_error_md5"));

				bindViews(view, true);

				// The retry and finish buttons are found by the progress layout's ids and cast to
				// Button.
				Button retryButton = (Button) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_download_pause"));
				Button finishButton = (Button) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_download_cancel"));
				retryButton.setOnClickListener(new RetryClickListener(this));
				finishButton.setOnClickListener(new FinishClickListener(this));
				dialog = new Dialog(root, R.style.UpgradeDialog);
				// Keeps the default layout params and stays cancelable, unlike the other two
				// dialogs.
				dialog.setContentView(view);
				break;
			}

			default: {
				// Unknown ids fall back to the Activity implementation.
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * recreate the current dialog on resume
	 */
	@Override
	public void onResume() {
		try {
			// Removing first drops the cached dialog, so onCreateDialog rebuilds it from current
			// preferences; in the download state nothing is recreated.
			if (dialogState == UPGRADE_DIALOG) {
				removeDialog(DOWNLOAD_DIALOG);
				removeDialog(UPGRADE_DIALOG);
				showDialogSafely(UPGRADE_DIALOG);
			} else if (dialogState == ERROR_DIALOG) {
				removeDialog(DOWNLOAD_DIALOG);
				removeDialog(ERROR_DIALOG);
				showDialogSafely(ERROR_DIALOG);
			}
		} catch (Exception e) {
			// Failures are printed, and super.onResume still runs.
			e.printStackTrace();
		}
		super.onResume();
	}
}
