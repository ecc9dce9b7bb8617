package com.ixlalor.market.download;

/**
 * <p>下载监听器</p>
 */
public interface DownloadListener {
	/**
	 * <p>开始下载时调用</p>
	 * @param id 下载id
	 */
	void onWait(long id);
	
	/**
	 * <p>开始重新下载时调用</p>
	 * @param id 下载id
	 */
	void onRetry(long id);
	
	/**
	 * <p>下载成功的时候回调</p>
	 * @param id 下载id
	 */
	void onSuccess(long id);

	/**
	 * <p>下载失败的时候回调</p>
	 * @param id 下载id
	 * @param errorCode 错误代码
	 */
	void onError(long id, int errorCode);

	/**
	 * <p>下载暂停时回调</p>
	 * @param id 下载ID
	 */
	void onPause(long id);

	/**
	 * <p>下载恢复时回调</p>
	 * @param id 下载ID
	 */
	void onResume(long id);

	/**
	 * <p>下载取消时回调</p>
	 * @param id 下载ID
	 */
	void onCancel(long id);

	/**
	 * <p>下载任务删除时回调</p>
	 * @param id 下载ID
	 */
	void onDelete(long id);

	/**
	 * <p>下载任务更新时回调</p>
	 * @param info 任务
	 */
	void onUpdate(DownloadInfo info);

	/**
	 * <p>下载进度更新时回调</p>
	 * @param id 下载ID
	 * @param position 当前进度
	 */
	void onProgress(long id, long position);
	
	/**
	 * <p>安装时回调</p>
	 * @param id 下载ID
	 */
	void onInstall(long id);
	
	
	/**
	 * <p>下载和安装成功时回调</p>
	 * @param id 下载ID
	 * @param isNewInstall 是否是新安装
	 * @param versionCode 当前版本号
	 */
	void onFinish(long id, boolean isNewInstall, int versionCode);
}
