/*
 * Builds statistics events for market actions such as downloads, installs, pushes and clicks and
 * hands them to EventReporter. Most report methods write a debug line, fill a string map and pass
 * it with a fixed event id to recordStatsMap. A few send one text tag through recordStatsText
 * instead. The senders and the reporter lifecycle calls do nothing unless
 * NetConfig.isBgAccessNetWork() is true, yet a report method's opening debug line is written
 * either way. The Async variants hand the work to a thread or task and return at once.
 */
package com.ixlalor.market.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.patchtool.PatchHelper;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.download.DownloadInfo;
import com.oppo.statistics.EventReporter;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class StatsReporter {
	public static void reportBadPkg(long pid, int resultCode) {
		AppLog.logTimestamped("market_stats_old", ">>doBadPkgEvent:" + pid + "/" + resultCode);
		Map<String, String> params = new HashMap();
		params.put("pid", "" + pid);
		params.put("type", "" + resultCode);
		recordStatsMap("19032", params);
	}
	public static void reportBatchInstall(String which, int from) {
		AppLog.logTimestamped("market_stats_old", ">>performBatchInstallEvent:" + from);
		Map<String, String> map = new HashMap();
		map.put("count", "" + from);
		recordStatsMap("19052", map);
	}
	public static void reportBestAppClick(String from, int resultCode) {
		AppLog.logTimestamped("market_stats_old", ">>performBestAppClick:pid = " + from + " position = " + resultCode);
		Map<String, String> map = new HashMap();
		map.put("pid", from);
		map.put("position", "" + resultCode);
		recordStatsMap("19055", map);
	}
	/**
	 * Sends the same fields under event 19006 when flag is true and under 19003 otherwise.
	 */
	public static void reportCallDownloadInterface(long pid, int position, int categoryId, String keyword, int sourceCode, boolean flag) {
		AppLog.logTimestamped("market_stats_old", ">>doCallDownloadInterfaceEvent:" + pid + "/" + position);
		Map<String, String> params = new HashMap();
		params.put("pid", "" + pid);
		// Position is stored one-based, so index 0 arrives as "1".
		params.put("position", "" + (position + 1));
		params.put("categoryId", "" + categoryId);
		params.put("sourceCode", "" + sourceCode);
		params.put("keyword", keyword);
		if (flag) {
			recordStatsMap("19006", params);
		} else {
			recordStatsMap("19003", params);
		}
	}
	/**
	 * record must be non-null. Its product id, type, index, extra, page key and exposure time
	 * become the fields of event 19048.
	 */
	public static void reportCpdExposure(ExposureRecord record) {
		AppLog.logTimestamped("market_stats_old", ">>doCPDExpourseCount:" + record.productId);
		Map costMap = new HashMap();
		costMap.put("pid", Long.toString(record.productId));
		costMap.put("from", Integer.toString(record.type));
		costMap.put("position", Integer.toString(record.index));
		costMap.put("fromId", record.extra);
		costMap.put("parentFrom", Long.toString(record.pageKey));
		costMap.put("custom_time", "" + record.exposeTime);
		recordStatsMap("19048", costMap);
	}
	public static void reportDailyTaskJob(int workId) {
		AppLog.logTimestamped("market_stats_old", ">>doDailyTaskDoJob:" + workId);
		Map<String, String> map = new HashMap();
		map.put("whicgJob", "" + workId);
		recordStatsMap("19058", map);
	}
	/**
	 * Event 19002 is shared with reportGetDownloadUrl and reportMarketInstall, which are told
	 * apart by the result field. app must be non-null, since the debug line already reads it.
	 */
	public static void reportDownload(int result, DownloadInfo app, String downloadType, String from, long receivedBytes, URL failUrl) {
		AppLog.logTimestamped("market_stats_old", ">>doDownloadEvent:" + "result=" + downloadType + "/" + "remark=" + from + "/"+"position=" + app.getPosition()+"/"+"autoUpdateNotify="+ OPPOMarketApplication.ready);
		Map<String, String> map = new HashMap();
		map.put("result", downloadType);
		map.put("remark", from);
		map.put("pid", "" + app.pid);
		map.put("size", "" + app.size);
		map.put("time", "" + receivedBytes);
		map.put("type", "" + app.type);
		// As in the other download events, position is sent one-based.
		map.put("position", "" + (app.getPosition() + 1));
		map.put("categoryId", "" + app.categoryId);
		map.put("keyword", "" + app.getKeyWord());
		// An empty or null sourceFrom is sent as "0", so the from field holds "0" rather than a
		// blank.
		if (TextUtils.isEmpty(app.sourceFrom)) {
			map.put("from", "0");
		} else {
			map.put("from", app.sourceFrom);
		}
		map.put("sourcCode", "" + app.getSourceCode());
		map.put("urlTimes", "" + app.newUrlFlag);
		map.put("autoUpdateNotify", "" + OPPOMarketApplication.ready);
		// 1 = http, 2 = https, -1 = missing or other scheme
		int type = -1;
		if (failUrl != null && !TextUtils.isEmpty(failUrl.toString())) {
			if (failUrl.toString().startsWith("http://")) {
				type = 1;
			} else if (failUrl.toString().startsWith("https://")) {
				type = 2;
			}
		}
		map.put("urlType", "" + type);
		// The url and status are attached only when the result type is "fail". A result of -1, as
		// reportDownloadDefault passes, leaves responseCode out.
		if (failUrl != null && "fail".equals(downloadType)) {
			map.put("url", failUrl.toString());
			if (result != -1) {
				map.put("responseCode", "" + result);
			}
		}
		recordStatsMap("19002", map);
	}

	/**
	 * Returns without waiting. The thread gets the arguments in its own constructor order, which
	 * differs from this method's parameter order.
	 */
	public static void reportDownloadAsync(long pid, String downloadType, String from, String orgPkgName, String download_result, int receivedBytes) {
		new FinishCheckReporter(pid, orgPkgName, download_result, downloadType, from, receivedBytes).start();
	}
	/**
	 * Passes -1 as the result, so reportDownload adds no responseCode field for these calls.
	 */
	public static void reportDownloadDefault(DownloadInfo app, String key, String value, long file, URL failUrl) {
		reportDownload(-1, app, key,value, file, failUrl);
	}

	/**
	 * Starts a HeaderMd5Reporter thread and returns without waiting. The arguments are reordered
	 * for its constructor.
	 */
	public static void reportEventAsync(long pid, String key, String serverETag, String uri, boolean value, String serverEtagReServer, String androidSwitch) {
		new HeaderMd5Reporter(pid, key, value, serverETag, uri, serverEtagReServer, androidSwitch).start();
	}
	/**
	 * Besides the two package names and the force type, attaches the OS version and display id
	 * from NetworkUtils and the SDK level from Build.
	 */
	public static void reportForcePkgResult(String oldPkgName, String newPkgName, int force_type) {
		AppLog.logTimestamped("market_stats_old", ">>doForcePkgResultEvent:" + newPkgName + "/" + oldPkgName);
		Map<String, String> params = new HashMap();
		params.put("action", "" + oldPkgName);
		params.put("pkgName", newPkgName);
		params.put("forceType", "" + force_type);
		params.put("colorVersion", "" + NetworkUtils.getColorOsVersion());
		params.put("mobileVersion", "" + NetworkUtils.getDisplayId());
		params.put("sdkVersion", "" + Build.VERSION.SDK_INT);
		recordStatsMap("19059", params);
	}
	/**
	 * from is sent under topicId and the int under pos.
	 */
	public static void reportFootTopicClick(String from, int topicId) {
		AppLog.logTimestamped("market_stats_old", ">>doFootTopicClickEvent:" + from + "/" + topicId);
		Map<String, String> map = new HashMap();
		map.put("topicId", from);
		map.put("pos", "" + topicId);
		recordStatsMap("19049", map);
	}
	/**
	 * Reuses event 19002 and sends downloadType as sourceCode. app must be non-null.
	 */
	public static void reportGetDownloadUrl(DownloadInfo app, String key, String from, int downloadType) {
		AppLog.logTimestamped("market_stats_old", ">>doGetDownloadUrlEvent:" + key + "/" + from);
		Map map = new HashMap();
		map.put("result", key);
		map.put("pid", "" + app.pid);
		map.put("remark", from);
		map.put("sourceCode", "" + downloadType);
		recordStatsMap("19002", map);
	}
	/**
	 * A null or empty content type becomes "", so contentType is never null. url and from are put
	 * as given and may be null.
	 */
	public static void reportGetNewUrl(long pid, String urlstring, String type, int result, String from , int retrytime, int sourceCode) {
		AppLog.logTimestamped("market_stats_old", ">>doGetNewUrlEvent:" + pid + "/" + urlstring);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", "" + pid);
		params.put("url", urlstring);
		if(TextUtils.isEmpty(type)){
			type = "";
		}
		params.put("contentType", type + "");
		params.put("statusCode", "" + result);
		params.put("from", from);
		params.put("urlTimes", "" + retrytime);
		params.put("status",""+sourceCode);
		recordStatsMap("19023", params);
	}
	public static void reportInconsistentCertificates(long pid, int reason) {
		AppLog.logTimestamped("market_stats_old", ">>doInconsistentCertificatesEvent:" + pid + "/" + reason);
		Map<String, String> map = new HashMap();
		map.put("pid", "" + pid);
		map.put("type", "" + reason);
		recordStatsMap("19038", map);
	}
	public static void reportInstall(DownloadInfo app, String key, String from) {
		AppLog.logTimestamped("market_stats_old", ">>doInstallEvent:" + key + "/" + from);
		Map<String, String> params = new HashMap();
		params.put("pid", "" + app.pid);
		params.put("result", key);
		params.put("remark", from);
		recordStatsMap("19005", params);
	}
	/**
	 * Skipped entirely when background network access is off. The debug dump is written only after
	 * EventReporter returns normally, since a thrown exception jumps past it to the catch.
	 */
	public static void recordStatsMap(String eventId, Map<String, String> map) {
		if (NetConfig.isBgAccessNetWork()) {
			try {
				EventReporter.recordMapEvent(OPPOMarketApplication.appContext, eventId, map, 0L);
				logStatsEvent(eventId, null, 1, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same pid and type fields as reportBadPkg, sent under event 19031.
	 */
	public static void reportIntercept(long pid, int resultCode) {
		AppLog.logTimestamped("market_stats_old", ">>doInterceptEvent:" + pid + "/" + resultCode);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", "" + pid);
		params.put("type", "" + resultCode);
		recordStatsMap("19031", params);
	}
	public static void reportLaunchApps(int type) {
		AppLog.logTimestamped("market_stats_old", ">>doLaunchAppsEvent:" + type);
		Map map = new HashMap();
		map.put("ResultCode", "" + type);
		recordStatsMap("19041", map);
	}
	public static void reportMainMenuEntry(int toDownload, boolean from) {
		AppLog.logTimestamped("market_stats_old", ">>doEnterMainMenuByOpenPhone:" + toDownload + "/" + from);
		Map map = new HashMap();
		map.put("byWhichWay", "" + toDownload);
		map.put("hasDownload", "" + from);
		recordStatsMap("19060", map);
	}
	public static void reportManualInstall(long pid, String genre) {
		AppLog.logTimestamped("market_stats_old", ">>doManualInstallEvent:" + pid + "/" + genre);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", "" + pid);
		params.put("errorMsg", genre);
		recordStatsMap("19033", params);
	}
	/**
	 * Sends event 19002 with result fixed to "installresult". The three booleans arrive as "true"
	 * or "false". type is "1" when PatchHelper reports a patch ready for app, otherwise "0".
	 */
	public static void reportMarketInstall(DownloadInfo app, String from, boolean status, boolean downloadStatus,
										   boolean eTag) {
		AppLog.logTimestamped("market_stats_old", ">>doMarketInstallEvent:" + from + ", sourcCode:" + app.getSourceCode());
		Map<String, String> params = new HashMap<String, String>();
		params.put("result", "installresult");
		params.put("pid", "" + app.pid);
		params.put("remark", from);
		params.put("position", "" + (app.getPosition() + 1));
		params.put("categoryId", "" + app.categoryId);
		params.put("keyword", "" + app.getKeyWord());
		params.put("sourcCode", "" + app.getSourceCode());
		params.put("isFileExistsBefore", ""+status);
		params.put("isFileExistsAfter", "" + downloadStatus);
		params.put("fileStatus", ""+eTag);
		params.put("autoUpdateNotify", "" + OPPOMarketApplication.ready);
		if(TextUtils.isEmpty(app.sourceFrom)){
			params.put("from", "0");
		}else{
			params.put("from", app.sourceFrom);
		}
		if(PatchHelper.isPatchReady(app)){
			params.put("type","1");
		}else{
			params.put("type","0");
		}
		recordStatsMap("19002", params);
	}
	public static void reportNetAccessEnter(boolean developerMode) {
		AppLog.logTimestamped("market_stats_old", ">>performNetAccessEnter:" + developerMode);
		Map<String, String> params = new HashMap();
		params.put("notShowMore", "" + developerMode);
		recordStatsMap("19053", params);
	}
	/**
	 * Sends one text event 19013 whose tag is built from the five values. recordStatsText cuts it
	 * to 64 characters, so when ip or msg is long the later parts, such as ft, are lost first.
	 */
	public static void reportNetworkError(String ip, long pid, long reqSize, String resultUrl, long expiredTime) {
		recordStatsText("19013",
				new StringBuilder("ip: ").append(ip).append(" ct: ").append(pid).append(" pt: ").append(reqSize).append(" msg: ").append(resultUrl).append(" ft: ").append(expiredTime).toString());
	}
	public static void reportNewYearThemeSwitch(boolean open) {
		AppLog.logTimestamped("market_stats_old", ">>doSettingNewYearThemeSwitchEvent:" + open);
		Map<String, String> map = new HashMap();
		map.put("open", "" + open);
		recordStatsMap("19042", map);
	}
	/**
	 * Negative counts are clamped, so pos -3 is sent as "0" while 5 stays "5".
	 */
	public static void reportNextPageCount(String topicId, int pos) {
		AppLog.logTimestamped("market_stats_old", ">>doNextPageCountEvent:" + topicId + "/" + pos);
		int len = pos;
		if (len < 0) {
			len = 0;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("word", topicId);
		params.put("count", "" + len);
		recordStatsMap("19024", params);
	}
	public static void reportNoCertificates(long pid, int reason) {
		AppLog.logTimestamped("market_stats_old", ">>doNoCertificatesEvent:" + pid + "/" + reason);
		Map<String, String> map = new HashMap();
		map.put("pid", "" + pid);
		map.put("type", "" + reason);
		recordStatsMap("19037", map);
	}
	/**
	 * Every value passes through string concatenation, so a null from is sent as "null".
	 */
	public static void reportAdItemClick(String from, int type, int subType, int resultCode) {
		AppLog.logTimestamped("market_stats_old", ">>doAdItemClickEvent:" + from + "/" + type + "/" + subType + "/" + resultCode);
		Map<String, String> map = new HashMap<String, String>();
		map.put("aid", "" + from);
		map.put("pos", "" + type);
		map.put("from", "" + subType);
		map.put("sourceId", "" + resultCode);
		recordStatsMap("19012", map);
	}
	/**
	 * A caller's map is changed in place, and any existing result key is overwritten. With null, a
	 * fresh map is used.
	 */
	public static void reportPatchingApk(int from, Map<String, String> map) {
		AppLog.logTimestamped("market_stats_old", ">>performPatchingApk:" + from);
		if (map == null) {
			map = new HashMap();
		}
		map.put("result", "" + from);
		recordStatsMap("19054", map);
	}
	public static void reportPlatformPush(int key, String value) {
		AppLog.logTimestamped("market_stats_old", ">>doPlatformPushEvent:" + key + "/" + value);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "" + key);
		params.put("id", value);
		recordStatsMap("19043", params);
	}
	/**
	 * Shares the debug prefix of reportPlatformPush but sends event 19047 with only the id field.
	 */
	public static void reportPlatformPushId(String from) {
		AppLog.logTimestamped("market_stats_old", ">>doPlatformPushEvent:" + from);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", from);
		recordStatsMap("19047", map);
	}

	public static void reportPlatformPushTime(String from, long userId) {
		AppLog.logTimestamped("market_stats_old", ">>doPlatformPushEvent:" + from + "/" + userId);
		Map<String, String> map = new HashMap();
		map.put("id", from);
		map.put("download_time", "" + userId);
		recordStatsMap("19045", map);
	}
	/**
	 * Writes no debug line before sending. The time arrives as a decimal string.
	 */
	public static void reportResultTime(String from, long type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("result", from);
		map.put("time", "" + type);
		recordStatsMap("19007", map);
	}
	public static void reportSearchAssociatePosition(String word, String value, int pos) {
		AppLog.logTimestamped("market_stats_old", ">>doSearchAssociatePositionEvent:" + word + "/" + value + "/" + pos);
		Map<String, String> map = new HashMap<String, String>();
		map.put("word", word);
		map.put("associateWord", value);
		map.put("position", "" + pos);
		recordStatsMap("19026", map);
	}
	public static void reportSecondCategoryClick(int categoryId, int position) {
		AppLog.logTimestamped("market_stats_old", ">>doClickSecondCategoryItemEvent:" + categoryId + "/" + position);
		Map map = new HashMap();
		map.put("cagegoryId", "" + categoryId);
		map.put("pos", "" + position);
		recordStatsMap("19014", map);
	}
	public static void reportSignInKedou(int status, int time) {
		AppLog.logTimestamped("market_stats_old", ">>doSignInGiveKedou:" + status + "/" + time);
		Map<String, String> map = new HashMap<String, String>();
		map.put("fromWhere", "" + status);
		map.put("kedouCount", "" + time);
		recordStatsMap("19057", map);
	}
	/**
	 * value must be non-null when recording is on, since its length is read. For example, a
	 * 100-character tag keeps characters 0 to 63.
	 */
	public static void recordStatsText(String val, String value) {
		if (NetConfig.isBgAccessNetWork()) {
			// event tags are limited to 64 characters
			String str = value;
			if (value.length() > 64) {
				str = value.substring(0, 64);
			}
			try {
				EventReporter.recordEvent(OPPOMarketApplication.appContext, val, str, 1, 0L);
				logStatsEvent(val, str, 1, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * A null info sends and logs nothing.
	 */
	public static void reportUninstallApp(DownloadInfo info) {
		if (info != null) {
			AppLog.logTimestamped("market_stats_old", ">>doUninstallAppEvent:" + info.packageName);
			Map<String, String> map = new HashMap();
			map.put("pkgName", info.packageName);
			recordStatsMap("19028", map);
		}
	}
	public static void reportUninstallAppFrom(int from) {
		AppLog.logTimestamped("market_stats_old", ">>doUninstallAppNumberEvent:" + from);
		Map map = new HashMap();
		map.put("from", "" + from);
		recordStatsMap("19056", map);
	}
	/**
	 * Counts of zero or less are dropped without even the debug line.
	 */
	public static void reportUninstallAppNumber(int xiamiMusicNumber) {
		if (xiamiMusicNumber>0) {
			AppLog.logTimestamped("market_stats_old", ">>doUninstallAppNumberEvent:"+xiamiMusicNumber);
			Map<String, String> map = new HashMap<String, String>();
			map.put("count", "" + xiamiMusicNumber);
			recordStatsMap("19051", map);
		}
	}
	/**
	 * The thread maps pid to connectTime, from to message and retryCount to fetchTime, which
	 * reportNetworkError later labels ct, msg and ft.
	 */
	public static void reportUrlAsync(URL url, long pid, String from, long retryCount) {
		new NetworkProbeThread(url, pid, from, retryCount).start();
	}
	/**
	 * true sends "ok" and false sends "cancel". info must be non-null. Position, source and type
	 * follow the same rules as reportMarketInstall, under event 19035.
	 */
	public static void reportUserInstallWhenPkgNotFound(DownloadInfo info, boolean result) {
		String used = "cancel";
		if (result) {
			used = "ok";
		}
		AppLog.logTimestamped("market_stats_old", ">>doUserInstallWhenPkgNotFoundEvent:" + used);
		Map<String, String> params = new HashMap<String, String>();
		params.put("result", used);
		params.put("pid", "" + info.pid);
		params.put("position", "" + (info.getPosition() + 1));
		params.put("categoryId", "" + info.categoryId);
		params.put("keyword", "" + info.getKeyWord());
		params.put("sourcCode", "" + info.getSourceCode());
		if(TextUtils.isEmpty(info.sourceFrom)){
			params.put("from", "0");
		}else{
			params.put("from", info.sourceFrom);
		}
		if(PatchHelper.isPatchReady(info)){
			params.put("type","1");
		}else{
			params.put("type","0");
		}
		recordStatsMap("19035", params);
	}
	/**
	 * The lifecycle calls below are gated on the same flag, so with background access off, this
	 * class never initialises EventReporter.
	 */
	public static void initStatistics(Context context) {
		if (NetConfig.isBgAccessNetWork()) {
			EventReporter.init(context);
		}
	}
	public static void pauseStatistics(Context context) {
		if (NetConfig.isBgAccessNetWork()) {
			EventReporter.pause(context);
		}
	}
	public static void resumeStatistics(Context context) {
		if (NetConfig.isBgAccessNetWork()) {
			EventReporter.resume(context);
		}
	}
	public static void stopStatistics(Context context) {
		if (NetConfig.isBgAccessNetWork()) {
			EventReporter.stop(context);
		}
	}
	public static void endStatistics(Context context) {
		if (NetConfig.isBgAccessNetWork()) {
			EventReporter.end(context);
		}
	}
	/**
	 * Launches StatsRecordTask, which records the id and logs it off the calling thread.
	 */
	public static void recordStatsAsync(Context context, int statsId) {
		if (NetConfig.isBgAccessNetWork()) {
			new StatsRecordTask(context, statsId).execute(new Void[0]);
		}
	}
	public static void recordPageStats(Context context, String curpage) {
		if (NetConfig.isBgAccessNetWork()) {
			// Records a page view by name, without a debug dump.
			EventReporter.recordPage(context, curpage);
		}
	}
	/**
	 * Sends curpage as the event id, with an empty tag and nextpage as the event count.
	 */
	public static void recordStatsEvent(String curpage, int nextpage) {
		if (NetConfig.isBgAccessNetWork()) {
			try {
				EventReporter.recordEvent(OPPOMarketApplication.appContext, curpage, "", nextpage, 0L);
				logStatsEvent(curpage, null, 1, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Behaves like recordStatsMap: a gated send, then a debug dump after a normal return.
	 */
	public static void recordEventMap(String nextpage, Map<String, String> params) {
		if (NetConfig.isBgAccessNetWork()) {
			try {
				EventReporter.recordMapEvent(OPPOMarketApplication.appContext, nextpage, params, 0L);
				logStatsEvent(nextpage, null, 1, params);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Formats one debug entry: the event id, the tag when non-empty, the count only when above 1
	 * (the callers here pass 1), then one line per map entry.
	 */
	private static void logStatsEvent(String curpage, String platFormName, int platformId, Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("\n<eventId>" + curpage + "<eventId/>\n");
		if (!TextUtils.isEmpty(platFormName)) {
			sb.append("<eventTag>" + platFormName + "<eventTag/>\n");
		}
		if (platformId > 1) {
			sb.append("<eventCount>" + platformId + "<eventCount/>\n");
		}
		if (params != null) {
			for (String key : params.keySet()) {
				// Each entry prints as <key>value<key/>, so pid 42 gives <pid>42<pid/>. HashMap
				// iteration gives no fixed order.
				sb.append(new StringBuilder("<").append(key).append(">").append((String) params.get(key)).append("<").append(key).append("/>\n").toString());
			}
		}
		AppLog.logTimestamped("market_stats_old", sb.append("---------------------------------------------------").toString());
	}
	/**
	 * Forwarded only when background access is on; otherwise the reporter's enabled state is left
	 * unchanged.
	 */
	public static void setStatisticsEnabled(boolean enable) {
		if (NetConfig.isBgAccessNetWork()) {
			EventReporter.setEnabled(enable);
		}
	}
}
