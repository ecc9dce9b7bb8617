/*
 * Upload request parsed from JSON: a required "fid" plus an optional log time window.
 */
package com.nearme.feedback.log;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadInfo {
	
	private String fid;
	private long logStartTime;
	private long logEndTime;
	
	/**
	 * Null or empty input returns null, and a missing "fid" throws JSONException. Missing or
	 * non-numeric times become 0 through optLong, which FbUploadLogTask.isWithinLogRange rejects.
	 */
	public static LogUploadInfo fromJson(String jsonString) throws JSONException{
		if(jsonString == null || TextUtils.isEmpty(jsonString)){
			return null;
		}
		JSONObject jo = new JSONObject(jsonString);
		LogUploadInfo uploadInfo = new LogUploadInfo();
		uploadInfo.fid = jo.getString("fid");
		uploadInfo.logStartTime = jo.optLong("logStartTime");
		uploadInfo.logEndTime = jo.optLong("logEndTime");
		return uploadInfo;
	}

	public String getFid() {
		return fid;
	}

	public long getLogStartTime() {
		return logStartTime;
	}

	public long getLogEndTime() {
		return logEndTime;
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("[fid=").append(this.fid).append("],");
		builder.append("[logStartTime=").append(this.logStartTime).append("],");
		builder.append("[logEndTime=").append(this.logEndTime).append("]");
		return builder.toString();
	}
}
