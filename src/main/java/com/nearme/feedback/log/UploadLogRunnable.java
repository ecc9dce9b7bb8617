package com.nearme.feedback.log;

/**
 * 处理页面发来的日志上传请求：在Wi-Fi下导出请求时间段内的日志（最多2MB），上传后删除临时文件
 */
class UploadLogRunnable implements Runnable {

	private static final long MAX_LOG_SIZE = 2L * 1024 * 1024;

	private final FbUploadLogTask task;
	private final String message;
	private final long timestamp;

	UploadLogRunnable(FbUploadLogTask task, String message, long timestamp) {
		this.task = task;
		this.message = message;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		LogUploadInfo info;
		try {
			info = LogUploadInfo.fromJson(message);
		} catch (Exception e) {
			task.logMessage("invalid upload request:" + e.getMessage());
			return;
		}
		if (!task.isWithinLogRange(info)) {
			task.logMessage("invalid log range:" + info);
			return;
		}
		if (!task.isWifiConnected()) {
			task.logMessage("log upload needs wifi");
			return;
		}
		String path = LogExporter.exportLogs(info.getLogStartTime(), info.getLogEndTime(), MAX_LOG_SIZE);
		if (path == null) {
			task.logMessage("no log exported");
			return;
		}
		byte[] resp = task.uploadLogFile(path, info.getFid());
		FbUploadLogTask.UploadResult result = FbUploadLogTask.UploadResult.fromBytes(resp);
		task.logMessage("upload log requested at " + timestamp + " result:"
				+ (result == null ? "null" : result.getStatus() + "," + result.getInfo()));
		LogFileManager.deleteFile(path);
	}
}
