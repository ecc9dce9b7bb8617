/*
 * Runs an upgrade flow as an activity whose UI is three managed dialogs: an upgrade prompt, a
 * download progress dialog and an error dialog. ApkDownloadTask reports back through the
 * ProgressListener methods, which post runnables to the UI thread, and button listeners switch
 * dialogs by removing cached ones and showing others. onCreateDialog records the current dialog in
 * the static dialogState, which onResume uses to rebuild it. Unlike the forced flow, the prompt
 * can be cancelled with back, and progress updates stop once the activity is finishing.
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
import com.oppo.upgrade.task.ApkDownloadTask;
import com.oppo.upgrade.util.ResourceHelper;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.util.UpgradeUtils;

public class UpgradeDialog extends Activity implements ApkDownloadTask.ProgressListener {

	static final int UPGRADE_DIALOG = 1;
	static final int DOWNLOAD_DIALOG = 2;
	static final int ERROR_DIALOG = 3;
	/**
	 * Static and shared across instances; onCreateDialog and onReadyToInstall set it, and onResume
	 * and onConfigurationChanged read it.
	 */
	static int dialogState = UPGRADE_DIALOG;

	/**
	 * Reset to false whenever the progress dialog is built.
	 */
	static boolean isPaused = false;
	/**
	 * Progress-dialog views; they stay null until that dialog is built, which
	 * onConfigurationChanged checks.
	 */
	TextView pauseButton;
	TextView cancelButton;
	Dialog progressDialog;
	ApkDownloadTask upgradeTask;
	Context context;

	TextView hintText;
	TextView noticeText;
	MarketProgressBarIncrementalForUpgrade progressBar;

	NotificationManager notificationManager;
	/**
	 * Stays -1 until the first dialog is created, then holds the upgradeFlag intent extra, or 0
	 * when the extra is absent.
	 */
	int upgradeFlag = -1;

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
		// Only the error dialog passes true and loads the app icon.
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
		// Shows the patch size when upgrade info exists, otherwise the full APK size, formatted
		// into the upgrade_upgrade_size string.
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
	 *            the state of download
	 */
	final void startDownloadTask(int downloadState) {
		// The new task replaces whatever upgradeTask held, including the idle one from onCreate,
		// and onConfigurationChanged reads the replacement.
		upgradeTask = new ApkDownloadTask(getApplicationContext(),
				downloadState, this);
		upgradeTask.execute();
	}

	@Override
	public void onIncomplete() {
		// UpgradeResumeFailTask is posted so its view work runs on the UI thread.
		runOnUiThread(new UpgradeResumeFailTask(this));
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
	 * update progress
	 */
	@Override
	public void onProgress(long progress) {
		// Progress updates are dropped once the activity is finishing instead of being posted.
		if (!isFinishing())
			runOnUiThread(new UpgradeProgressTask(this, progress));
	}

	/**
	 * call back on ready to install
	 */
	@Override
	public void onReadyToInstall() {
		// The next onResume will rebuild and show the upgrade prompt.
		dialogState = UPGRADE_DIALOG;
	}

	/**
	 * verify failed
	 */
	@Override
	public void onVerifyFailed() {
		runOnUiThread(new UpgradeDismissTask(this));
	}

	public Activity getRootActivity() {
		// Climbs getParent to the outermost activity, which is the context the three dialogs are
		// built on.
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
		if (dialogState == DOWNLOAD_DIALOG && progressDialog != null
				&& pauseButton != null && cancelButton != null) {
			String title = getApplicationContext().getString(
					ResourceHelper.getStringId(getApplicationContext(),
							"upgrade_dialog_force_upgrade_title"));
			progressDialog.setTitle(title);

			// A downloadState of 1 gets the paused labels and clears notification 10011; other
			// values get the downloading labels.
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
		// Set in ApkDownloadTask's static field before the first dialog is shown.
		ApkDownloadTask.targetActivity = getClass();
		try {
			// An exception from the first showDialog is swallowed so creation finishes.
			showDialogSafely(UPGRADE_DIALOG);
		} catch (Exception e) {
		}
		// Idle task that is never executed here, so upgradeTask is non-null before any download
		// starts.
		upgradeTask = new ApkDownloadTask(getApplicationContext(), 0, this);
	}

	/**
	 * create dialog
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		UpgradeUtils.logDebug("createDilaog:" + id);
		// Read again on each dialog creation; it defaults to 0 when the intent has no such extra.
		upgradeFlag = getIntent().getIntExtra("upgradeFlag", 0);
		// Read for every id but used only by the upgrade prompt.
		String content = UpgradePrefs.getNewUpgradeComment(this);
		Dialog dialog = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		Activity root = getRootActivity();

		switch (id) {
			//
			// create the dialog window
			//
			case DOWNLOAD_DIALOG: {
				dialogState = DOWNLOAD_DIALOG;
				// A newly built progress dialog starts unpaused, matching the downloading label
				// set below.
				isPaused = false;
				final View view = inflater.inflate(ResourceHelper.getLayoutId(
						context, "upgrade_alert_dialog_download_progress"),
						null);
				bindDefaultViews(view);

				progressBar = (MarketProgressBarIncrementalForUpgrade) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_pb_dailog"));
				hintText = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_tv_hint"));
				// Starts from the stored percentage; for example, a saved 42 shows as 42%.
				hintText.setText(UpgradePrefs.getDownloadProgress(context)
						+ "%");
				hintText.setVisibility(View.VISIBLE);
				noticeText = (TextView) view.findViewById(ResourceHelper
						.getViewId(context, "upgrade_tv_notice"));
				noticeText.setText(ResourceHelper.getStringId(context,
						"upgrade_dialog_download_ing"));
				pauseButton = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_download_pause"));
				cancelButton = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_download_cancel"));
				pauseButton.setOnClickListener(new DownloadToggleListener(this));
				cancelButton.setOnClickListener(new UpgradeCancelListener(this));

				progressDialog = new Dialog(root, R.style.UpgradeDialog);

				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(context.getResources()
						.getDimensionPixelSize(
								ResourceHelper.getDimenId(context,
										"alert_dialog_width")),
						ViewGroup.LayoutParams.MATCH_PARENT);
				progressDialog.setContentView(view, lp);
				// Back does not close the progress dialog.
				progressDialog.setCancelable(false);
				dialog = progressDialog;
				break;
			}

			case UPGRADE_DIALOG: {
				dialogState = UPGRADE_DIALOG;

				final View view = inflater.inflate(ResourceHelper.getLayoutId(
						context, "upgrade_alert_dialog_upgrade"), null);
				TextView upgradeHintText = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_tv_hint"));
				bindDefaultViews(view);

				TextView okButton = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_btn_upgrade"));
				TextView cancelButton = (TextView) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_btn_later"));
				okButton.setOnClickListener(new SpaceCheckClickListener(this));
				cancelButton
						.setOnClickListener(new UpgradeExitClickListener(this));
				upgradeHintText.setText(content);

				dialog = new Dialog(root, R.style.UpgradeDialog);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(context.getResources()
						.getDimensionPixelSize(
								ResourceHelper.getDimenId(context,
										"alert_dialog_width")),
						ViewGroup.LayoutParams.MATCH_PARENT);

				// setCancelable is not called, so back cancels the prompt and
				// UpgradeCancelDialogListener runs.
				dialog.setContentView(view, lp);
				dialog.setOnCancelListener(new UpgradeCancelDialogListener(
						this));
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
				Button retryButton = (Button) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_download_pause"));
				Button finishButton = (Button) view
						.findViewById(ResourceHelper.getViewId(context,
								"upgrade_download_cancel"));
				// The retry and finish buttons are looked up by the progress layout's ids and cast
				// to Button.
				retryButton.setOnClickListener(new UploadStatsClickListener(
						this));
				finishButton
						.setOnClickListener(new UpgradeCloseClickListener(this));
				dialog = new Dialog(root, R.style.UpgradeDialog);
				// Keeps the default layout params and stays cancelable.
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

	/**
	 * on destroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * on resume
	 */
	@Override
	public void onResume() {
		try {
			if (dialogState == UPGRADE_DIALOG) {
				// Removing first drops the cached dialog, so onCreateDialog rebuilds it with
				// current values; during a download nothing is recreated.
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
