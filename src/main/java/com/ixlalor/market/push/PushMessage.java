/*
 * Holds one push message as public fields and converts it to and from a flat JSON object.
 * `PushService` puts that JSON in a service intent extra, and `PushCommandThread` parses it back
 * before saving the record. Parsing reads every key with `opt*` calls, so a missing key becomes ""
 * for strings and 0 for numbers. `toJson` writes each field under the same `JsonKey` names, so its
 * output reads back through the String constructor.
 */
package com.ixlalor.market.push;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
	/**
	 * Platform-wide message id, sent with the SDK acknowledgements and every stats report.
	 */
	public String globalId;
	/**
	 * Used by `PushService` as the notification id, as the key for deleting the stored record, and
	 * as the base for PendingIntent request codes.
	 */
	public int id;
	public String name;
	public String title;
	public String content;
	public String ticker;
	/**
	 * `PushService` accepts only 1 (big) and 2 (min); any other value deletes the record without
	 * showing it.
	 */
	public int showType;
	/**
	 * Selects the extras in `createContentIntent` and the target activity in `PushBridgeActivity`.
	 */
	public int pushType;
	public String btnText;
	public long resourceId;
	public String resourceName;
	public String iconUrl;
	public String webUrl;
	public String pkgName;
	/**
	 * Category levels; a `fisCate` of 7 picks the application tab and any other value picks the
	 * game tab.
	 */
	public int fisCate = 0;
	public int sedCate = 0;
	public int thdCate = 0;
	public String rankKey = "";
	/**
	 * Compared with `System.currentTimeMillis()`; a record read with no `endTime` holds 0 and is
	 * deleted as expired on the next pass.
	 */
	public long endTime;

	public PushMessage() {
	}

	/**
	 * An unparsable string leaves every field at its declared default (null, 0, or "" for
	 * `rankKey`), because `parseFields` swallows the exception.
	 */
	public PushMessage(String json)
	{
		parseFields(json);
	}

	/**
	 * The two arguments are assigned after parsing, so they win over any `endTime` or `globalId`
	 * inside the JSON.
	 */
	public PushMessage(String json, long endTime, String globalId) {
		parseFields(json);
		this.endTime = endTime;
		this.globalId = globalId;
	}

	private void parseFields(String json) {
		try {
			// The only call here that can throw. `opt*` reads never throw, so either every field
			// is assigned or none is.
			JSONObject jo = new JSONObject(json);
			globalId = jo.optString(JsonKey.T_GLOBAL_ID);
			id = jo.optInt(JsonKey.T_ID);
			name = jo.optString(JsonKey.T_NAME);
			title = jo.optString(JsonKey.T_TITLE);
			content = jo.optString(JsonKey.T_CONTENT);
			ticker = jo.optString(JsonKey.T_TICKER);
			showType = jo.optInt(JsonKey.T_SHOW_TYPE);
			pushType = jo.optInt(JsonKey.T_PUSH_TYPE);
			btnText = jo.optString(JsonKey.T_BTN_TEXT);
			resourceId = jo.optLong(JsonKey.T_RESOURCE_ID);
			resourceName = jo.optString(JsonKey.T_RESOURCE_NAME);
			iconUrl = jo.optString(JsonKey.T_ICON_URL);
			webUrl = jo.optString(JsonKey.T_WEB_URL);
			pkgName = jo.optString(JsonKey.T_PKG_NAME);
			fisCate = jo.optInt(JsonKey.T_FIS_CATE);
			// `sedCate` is stored under `T_SEC_CATE`, whose value is "sed_cate".
			sedCate = jo.optInt(JsonKey.T_SEC_CATE);
			thdCate = jo.optInt(JsonKey.T_THD_CATE);
			rankKey = jo.optString(JsonKey.T_RANK_KEY);
			endTime = jo.optLong(JsonKey.T_END_TIME);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android's `JSONObject.put` with a null value drops the key, so a null string field reads
	 * back as "".
	 */
	public String toJson()
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put(JsonKey.T_GLOBAL_ID, globalId);
			jo.put(JsonKey.T_ID, id);
			jo.put(JsonKey.T_NAME, name);
			jo.put(JsonKey.T_TITLE, title);
			jo.put(JsonKey.T_CONTENT, content);
			jo.put(JsonKey.T_TICKER, ticker);
			jo.put(JsonKey.T_SHOW_TYPE, showType);
			jo.put(JsonKey.T_PUSH_TYPE, pushType);
			jo.put(JsonKey.T_BTN_TEXT, btnText);
			jo.put(JsonKey.T_RESOURCE_ID, resourceId);
			jo.put(JsonKey.T_RESOURCE_NAME, resourceName);
			jo.put(JsonKey.T_ICON_URL, iconUrl);
			jo.put(JsonKey.T_WEB_URL, webUrl);
			jo.put(JsonKey.T_PKG_NAME, pkgName);
			jo.put(JsonKey.T_FIS_CATE, fisCate);
			jo.put(JsonKey.T_SEC_CATE, sedCate);
			jo.put(JsonKey.T_THD_CATE, thdCate);
			jo.put(JsonKey.T_RANK_KEY, rankKey);
			jo.put(JsonKey.T_END_TIME, endTime);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * One set of keys serves both directions. Changing a value here makes records already stored
	 * under the old key read back as defaults.
	 */
	static class JsonKey {
		private static final String T_GLOBAL_ID = "globalId";
		private static final String T_ID = "id";
		private static final String T_NAME = "name";
		private static final String T_TITLE = "title";
		private static final String T_CONTENT = "content";
		private static final String T_TICKER = "ticker";
		private static final String T_SHOW_TYPE = "showType";
		private static final String T_PUSH_TYPE = "pushType";
		private static final String T_BTN_TEXT = "btnText";
		private static final String T_RESOURCE_ID = "resourceId";
		private static final String T_RESOURCE_NAME = "resourceName";
		private static final String T_ICON_URL = "iconUrl";
		private static final String T_WEB_URL = "webUrl";
		private static final String T_PKG_NAME = "pkgName";
		private static final String T_FIS_CATE = "fis_cate";
		private static final String T_SEC_CATE = "sed_cate";
		private static final String T_THD_CATE = "thd_cate";
		private static final String T_RANK_KEY = "rank_key";
		private static final String T_END_TIME = "endTime";
	}
}
