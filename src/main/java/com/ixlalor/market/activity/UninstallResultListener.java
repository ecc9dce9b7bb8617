/*
 * Receives the app list load result and shows it. It hides loading, passes both lists with the
 * usage records to the data view, and updates the titles with each list's size.
 */
package com.ixlalor.market.activity;

import java.util.List;

import com.ixlalor.market.download.DownloadInfo;

final  class UninstallResultListener implements UninstallApplicationsActivity.AppListModel.ListCallback {

	final UninstallApplicationsActivity activity;

	UninstallResultListener(UninstallApplicationsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onLoadFinished(UninstallApplicationsActivity.AppListModel.LoadType loadType,
    		List<DownloadInfo> installedInfo,List<DownloadInfo> otherAppInfos,
    		int totalSize) {
		int size1=0;
        int size2=0;
		// Every load type, TO_INIT and REFRESH included, takes the same path.
		switch (loadType){
        case TO_INIT:
        case REFRESH:
        default:
        	activity.hideLoading();
        	if (activity.dataView != null && activity.listModel != null) {
        		activity.dataView.showInfoList(installedInfo, otherAppInfos,
                		activity.listModel.getUsageRecords(), totalSize);
        	}
            // A null list counts as 0, so the titles still update when a load yields nothing.
            size1 = installedInfo == null ? 0 : installedInfo.size();
            size2 = otherAppInfos == null ? 0 : otherAppInfos.size();
            activity.updateTitles(size1, size2);
            break;
		}
	}

}
