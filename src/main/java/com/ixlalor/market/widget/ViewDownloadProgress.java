/*
 * Drives a download progress row made of a smooth progress bar, a "current/total" size text and a
 * status text. Its views come either straight from initHolder or lazily from a ViewStub recorded
 * by initHolderFromStub, which is inflated the first time the row must be shown. setProgress maps
 * a DownloadInfo's status to a paused or running bar and matching text, and hides the row when the
 * info is null. The bar's listener records the last drawn progress so a resumed download animates
 * from that point.
 */
package com.ixlalor.market.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketUtils;

public class ViewDownloadProgress {
	private RelativeLayout rl_down_progress;
	private TextView tv_progress;
	private TextView tv_down_size;
	private ViewStub viewstub_progress;
	MarketProgressBarSmooth pb;
	private View v_down_progress;
	
	private long pid;
	
	/**
	 * Inflates at most once: clearing viewstub_progress turns later calls into no-ops, and direct
	 * initHolder use never sets it.
	 */
	private void inflateSubView(){
		if(viewstub_progress !=null){
			v_down_progress = viewstub_progress.inflate();
			rl_down_progress = (RelativeLayout) 
					v_down_progress.findViewById(R.id.rl_down_progress);
			pb = (MarketProgressBarSmooth) v_down_progress.findViewById(R.id.pb);
			this.tv_down_size = (TextView) v_down_progress.findViewById(R.id.tv_down_size);
			this.tv_progress = (TextView) v_down_progress.findViewById(R.id.tv_progress);
			setOnProgressListener();
			viewstub_progress = null;
		}
	}
	
	public void initHolder(View v) {
		this.rl_down_progress = (RelativeLayout) v.findViewById(R.id.rl_down_progress);
		this.pb = (MarketProgressBarSmooth) v.findViewById(R.id.pb);
		this.tv_down_size = (TextView) v.findViewById(R.id.tv_down_size);
		this.tv_progress = (TextView) v.findViewById(R.id.tv_progress);
		setOnProgressListener();
	}
	
	/**
	 * Only records the stub; the views stay null until showOrHideView(true) inflates it.
	 */
	public void initHolderFromStub(View v) {
		this.viewstub_progress = (ViewStub)v.findViewById(R.id.viewstub_progress);
	}
	
	float PreviousProgress = 0.0f;
	/**
	 * Keeps PreviousProgress equal to the value this bar last reported, ignoring callbacks from
	 * any other bar instance.
	 */
	public void setOnProgressListener(){
		pb.setOnProgressListener(new MarketProgressBarSmooth.OnProgressListener() {
			
			@Override
			public void onProgressBack(MarketProgressBarSmooth innerPb,
					float progress) {
				if(pb.equals(innerPb)){
					PreviousProgress = progress;
				}
			}
		});
	}
	
	public void setProgress(DownloadInfo downloadInfo,float nextProgress,int previousStatus){
		if (downloadInfo != null) {
			showOrHideView(true, nextProgress);
			// pid remembers which download the row last showed. When it differs, the bar jumps
			// straight to nextProgress without animating; for example, a stored pid of 0 and an
			// incoming pid of 42 set the progress and store 42.
			if(pid != downloadInfo.pid){
				pb.setProgress(nextProgress);
				pid = downloadInfo.pid;
			}
			// Example: the formatted current size, a slash, then the formatted effective size.
			tv_down_size.setText(MarketUtils.formatFileSize(downloadInfo.currentSize) + "/" + MarketUtils
					.formatFileSize(downloadInfo.getEffectiveSize()));
			switch (downloadInfo.status) {
				case 0:
					pb.setPaused(false);
					//下载中、从暂停进行恢复其进度
					if (previousStatus == -1 || previousStatus == 5) {
						pb.setDownLoadingProgress(PreviousProgress, nextProgress);
					}
					tv_progress.setText(downloadInfo.speedText);
					break;
				// Statuses 1 and 7 show the waiting text on a paused bar, while 2 and 8 show the
				// paused text. Any other status changes only the size text.
				case 1:
				case 7:
					pb.setPaused(true);
					pb.setProgress(nextProgress);
					tv_progress.setText(R.string.download_status_waiting);
					break;
				case 2:
				case 8:
					pb.setPaused(true);
					pb.setProgress(nextProgress);
					tv_progress.setText(R.string.download_status_pause);
					break;
				
			}
		} else {
			showOrHideView(false,0);
		}
		
	}
	
	/**
	 * Showing first inflates the stub if needed. It resets progress and background only when the
	 * row is not yet visible, so repeated calls don't restart the bar. Hiding resets the bar to 0
	 * and sets the row to GONE only if the row exists and is not already gone.
	 */
	public void showOrHideView(boolean isShow,float nextProgress){
		if(isShow){
			inflateSubView();
			if (rl_down_progress.getVisibility() != View.VISIBLE) {
				pb.setProgress(nextProgress);
				pb.setProgressBGResource(R.color.progress_background);
				rl_down_progress.setVisibility(View.VISIBLE);
			}}else{
				if (rl_down_progress != null) {
					if (rl_down_progress.getVisibility() != View.GONE) {
						pb.setProgress(0);
						rl_down_progress.setVisibility(View.GONE);
					}
				}
			}
	}
	
}
