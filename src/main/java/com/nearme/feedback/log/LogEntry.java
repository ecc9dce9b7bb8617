/*
 * One log record holding a time, level, tag and message. In the day files it is stored as a
 * one-line JSON object with keys t, l, n and c, and for export it is rendered as a comma-separated
 * text line. The JSON constructor reads back what toJson writes. Dates use GMT+8, and
 * getDateString decides which day file an entry goes into.
 */
package com.nearme.feedback.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEntry {
	
	private long timestamp;
	private int level;
	private String tag;
	private String message;
	
	public LogEntry(long t, int level, String tag, String content){
		this.timestamp = t;
		this.level = level;
		this.tag = tag;
		this.message = truncate(content);
	}
	
	/**
	 * On null or malformed JSON the fields keep their defaults, giving timestamp 0, which falls
	 * outside any export range that starts above 0.
	 */
	public LogEntry(String json){
		if(json != null){
			try {
				JSONObject jo = new JSONObject(json);
				this.timestamp = (Long)jo.get("t");
				this.level = (Integer)jo.get("l");
				this.tag = (String)jo.get("n");
				this.message = (String)jo.get("c");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Levels other than the six android.util.Log constants render as "[I]".
	 */
	private String levelTag(int level){
		String tag="";
		switch(level){
		case Log.ASSERT:
			tag="[A]";
			break;
		case Log.DEBUG:
			tag="[D]";
			break;
		case Log.ERROR:
			tag="[E]";
			break;
		case Log.INFO:
			tag="[I]";
			break;
		case Log.VERBOSE:
			tag="[V]";
			break;
		case Log.WARN:
			tag="[W]";
			break;
		default:
			tag="[I]";
			break;
		}
		return tag;
	}
	
	public static String formatDate(long time){
		// A new formatter is built on each call because SimpleDateFormat instances are not
		// thread-safe. GMT+8 has no daylight saving, so one calendar day is always 24 hours.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return formatter.format(new Date(time));
	}
	
	/**
	 * Keeps the first 1000 characters and turns each line break into two spaces, so an entry
	 * always fits on one line of a day file. "\r\n" is replaced first, so "a\r\nb" becomes "a  b"
	 * rather than getting four spaces. content must not be null.
	 */
	private String truncate(String content){
		int limit = 1000;
		int showLenth = limit;
		if(showLenth >= content.length()){
			showLenth = content.length();
		}
		String subStr = content.substring(0, showLenth);
		subStr = subStr.replace("\r\n", "  ");
		subStr = subStr.replace("\n", "  ");
		subStr = subStr.replace("\r", "  ");
		return subStr;
	}
	
	private String formatDateTime(long time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return formatter.format(new Date(time));
	}
	
	public long getTimestamp(){
		return this.timestamp;
	}
	
	public String toJson(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("t", this.timestamp);
			jo.put("l", this.level);
			jo.put("n", this.tag);
			jo.put("c", this.message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

    public String getDateString(){
	    return LogEntry.formatDate(this.timestamp);
    }
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("");
		sb.append(formatDateTime(this.timestamp)).append(",");
		sb.append(levelTag(this.level)).append(",");
		sb.append(this.tag).append(",");
		sb.append(this.message).append(",");
		return sb.toString();
	}
}
