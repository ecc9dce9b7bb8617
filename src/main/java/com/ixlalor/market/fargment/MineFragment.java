/*
 * Shows the upgrade and download counts on the mine screen and opens the upgrade, download,
 * uninstall and settings screens on click. refreshUpgradeCount and refreshDownloadCount post what
 * 1 or 2 to CountQueryHandler on the looper from getBackgroundLooper. That handler reads the count
 * and posts a Bundle with the same what to CountUpdateHandler on the main looper, which updates
 * the badges. Recounts are triggered by onShow, which also registers this fragment through
 * DownloadService.setPrimaryListener, and by qualifying download status changes.
 */
package com.ixlalor.market.fargment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ManagerDownloadActivity;
import com.ixlalor.market.activity.ManagerUpgradeActivity;
import com.ixlalor.market.activity.SettingActivityNew;
import com.ixlalor.market.activity.UninstallApplicationsActivity;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.AppDownloadItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.view.titleview.DefaultTitleCustomView;

import java.util.List;

/**
 * 我的界面Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, StatusChangeListener {
	TextView upgradeNumView;// 升级项数量
	TextView downloadNumView;// 下载项数量
	TextView noUpgradeView;// 无更新项
	TextView upgradeDotView;// 升级点（占位）
	Handler countQueryHandler; // 统计工作线程
	Handler countUpdateHandler; // 统计UI线程

	/* 升级信息监听广播 */
	private BroadcastReceiver upgradeReceiver = new UpgradeChangeReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Replaces BaseFragment's loading layout entirely, so initContent and the base loading,
		// no-data and content views are never set up here.
		rootView = inflater.inflate(R.layout.activity_mine_oneplus, null, false);
		try {
			// activity was set in BaseFragment.onCreate, which runs before onCreateView; if
			// handler creation fails, countQueryHandler stays null and both refresh methods skip
			// their work.
			countQueryHandler = new CountQueryHandler(getBackgroundLooper());
			countUpdateHandler = new CountUpdateHandler(activity.getMainLooper());
		} catch (Exception e) {
		}

		// Unregistered in onDestroy().
		registerUpgradeReceiver();
		initViews();
		// Sets the primary download listener and queues the first counts; initViews must run first
		// so that the refresh guards see the views.
		onShow();
		return rootView;
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**
	 * 后台统计Handler
	 */
	class CountQueryHandler extends Handler {
		/**
		 * Kept across messages, so it holds the last successful upgrade count.
		 */
		int upgradeCount = 0;

		CountQueryHandler(Looper mQueryLooper) {
			super(mQueryLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Obtained with the same what; sending it through countUpdateHandler retargets it,
				// so it is handled on the main looper.
				Message message = obtainMessage(msg.what);
				Bundle bundle = new Bundle();
				boolean sendMessage = false;// 是否发送消息
				switch (msg.what) {
				case 1:
					List<AppDownloadItem> upgradeList = MarketCacheStore.getUpgradeList(OPPOMarketApplication.appContext);
					// A null upgrade list sends nothing, leaving the badge as it was.
					if (null != upgradeList) {
						upgradeCount = upgradeList.size();
						bundle.putInt("upgradeSize", upgradeCount);
						sendMessage = true;
					}
					break;
				case 2:
					// The download count is taken from DefaultTitleCustomView.countMatchingTasks
					// on this handler's thread.
					bundle.putInt("DownloadingNum", DefaultTitleCustomView.countMatchingTasks());
					sendMessage = true;
					break;
				}
				if (sendMessage) {
					message.setData(bundle);
					countUpdateHandler.sendMessageDelayed(message, 0);
				}
			} catch (Exception e) {
			}
		}
	}

	class CountUpdateHandler extends Handler {

		CountUpdateHandler(Looper mUpdateLooper) {
			super(mUpdateLooper);
		}

		/**
		 * Runs on the main looper. Views are touched only when isAdded() is true.
		 */
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				if (bundle == null)
					break;
				int i = 0;
				i = bundle.getInt("upgradeSize");
				if (isAdded()) {
					if (i > 0) {
						// 4 is View.INVISIBLE and 0 is View.VISIBLE, so hidden badges keep their
						// layout space.
						noUpgradeView.setVisibility(4);
						// 升级项
						upgradeNumView.setVisibility(0);
						// Counts above 99 show .. plus the dot. For example, 120 gives .. with the
						// dot visible, 5 gives 5 with the dot hidden, and 0 shows the no-upgrade
						// text instead.
						if (i > 99){
							upgradeNumView.setText("..");
							upgradeDotView.setVisibility(View.VISIBLE);
						}
						else {
							upgradeNumView.setText(Integer.toString(i));
							upgradeDotView.setVisibility(4);
						}
					} else {
						upgradeNumView.setVisibility(4);
						upgradeDotView.setVisibility(4);
						noUpgradeView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 2:
				// A missing count reads as 0 and hides the download badge.
				int downloadCount = 0;
				if (bundle != null)
					downloadCount = bundle.getInt("DownloadingNum");

				if (isAdded()) {
					if (downloadCount > 0) {
						downloadNumView.setVisibility(View.VISIBLE);
						downloadNumView.setText("" + downloadCount);
					} else
						downloadNumView.setVisibility(4);
				}
				break;
			}
		}
	}


	/**
	 * 初始化视图界面
	 */
	private void initViews() {
		rootView.findViewById(R.id.rl_upgrade).setOnClickListener(this);
		rootView.findViewById(R.id.rl_download_manager).setOnClickListener(this);
		rootView.findViewById(R.id.rl_uninstall).setOnClickListener(this);
		rootView.findViewById(R.id.rl_setting).setOnClickListener(this);
		upgradeNumView = (TextView) rootView.findViewById(R.id.iv_upgrade_num);
		downloadNumView = (TextView) rootView.findViewById(R.id.tv_download_num);
		noUpgradeView = (TextView) rootView.findViewById(R.id.tv_no_upgrade);
		upgradeDotView = (TextView)rootView.findViewById(R.id.iv_upgrade_dian);

	}

	@Override
	public void onShow() {
		super.onShow();
		// 恢复任务
		DownloadService.setPrimaryListener(this);
		refreshDownloadCount();
		refreshUpgradeCount();
	};

	/**
	 * 刷新下载项数量
	 */
	private void refreshDownloadCount() {
		// Skipped until initViews has found the badge and the query handler exists.
		if (null != downloadNumView && null != countQueryHandler) {
			countQueryHandler.sendMessage(countQueryHandler.obtainMessage(2));
		}
	}

	/**
	 * 注册升级广播接收器
	 */
	private void registerUpgradeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlalor.market.broadcast.change.upgrade");
		filter.addAction("com.ixlalor.market.broadcast.listchange");
		// The receiver is registered on the activity here and stays registered until onDestroy.
		activity.registerReceiver(upgradeReceiver, filter);
	}

	/**
	 * 取消注册升级广播接收器
	 */
	private void unregisterUpgradeReceiver() {
		// Any failure to unregister, such as for a receiver that was never registered, is
		// swallowed.
		try {
			if (null != upgradeReceiver)
				activity.unregisterReceiver(upgradeReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 刷新升级项数量
	 */
	final void refreshUpgradeCount() {
		// Same guard as refreshDownloadCount, applied to the upgrade badge.
		if (null != upgradeNumView && null != countQueryHandler) {
			countQueryHandler.sendMessage(countQueryHandler.obtainMessage(1));
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base onDestroy runs onClear.
		unregisterUpgradeReceiver();
		super.onDestroy();
	}



	/**
	 * Each entry records its stat id, then opens its screen through startActivity(). Only the uninstall screen
	 * gets FLAG_ACTIVITY_NEW_TASK. Settings gets an extra instead of the path node.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_upgrade:
			StatsReporter.recordStatsAsync(activity, 13916);
			// 应用升级管理界面
			{
				Intent manager = new Intent(activity, ManagerUpgradeActivity.class);
				MarketUtils.mergePathNodes(manager, "", "WDJM");
				startActivity(manager);
			}
			break;
		case R.id.rl_download_manager:
			StatsReporter.recordStatsAsync(activity, 16218);
			// 下载管理界面
			{
				Intent download = new Intent(activity, ManagerDownloadActivity.class);
				MarketUtils.mergePathNodes(download, "", "WDJM");
				startActivity(download);
			}
			break;
		case R.id.rl_uninstall:
			StatsReporter.recordStatsAsync(activity, 16288);
			// 卸载管理界面
			{
				Intent uninstall = new Intent(activity, UninstallApplicationsActivity.class);
				uninstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MarketUtils.mergePathNodes(uninstall, "", "WDJM");
				startActivity(uninstall);
			}
			break;

		case R.id.rl_setting:
			// 设置界面
			StatsReporter.recordStatsAsync(activity, 16001);
			Intent detail = new Intent(activity, SettingActivityNew.class);
			detail.putExtra("extra.key.enter.setting.from.mine", true);
			startActivity(detail);
			break;
		default:
			break;
		}
	}

	@Override
	public void initContent(ViewGroup content) {

	}

	@Override
	public void onStatusChange(long pid, int status, String reason) {
		// Only statuses 1, 4, 7, 8, 14 and 15 trigger a download recount; all other status changes
		// are ignored.
		if (status == 1 || status == 4 || status == 7
				|| status == 8 || status == 14 || status == 15) {
			refreshDownloadCount();
		}
	}

	@Override
	public void loadRemoteData() {

	}

	@Override
	public void onLoadFinished() {

	}
}
