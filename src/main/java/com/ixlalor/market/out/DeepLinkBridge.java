/*
 * Routes an incoming Intent to a market screen. handleIntent passes view and launch actions to
 * handleDeepLink. That method picks a target activity or a delegate launcher from the URI host,
 * parses the "params" query value into a map with parseParams, and attaches a statistics extra and
 * a go-back flag. When no route succeeds, the Intent goes to the main menu instead. The shared
 * static tabIdProvider feeds each statistics extra built here and each delegate launcher, and a
 * login callback finishes the forum route after sign-in.
 */
package com.ixlalor.market.out;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.ActivityCenterActivity;
import com.ixlalor.market.activity.BeanItemDetailActivity;
import com.ixlalor.market.activity.BeanStoreActivity;
import com.ixlalor.market.activity.DailyTasksActivity;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.activity.ProductTabSlideActivity;
import com.ixlalor.market.activity.TopicDetailActivity;
import com.ixlalor.market.gift.GiftActivity;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.UserCenterHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 *描述：外部跳转的执行入口
 */
public class DeepLinkBridge {
	/**
	 * Shared by all routes; its fixed tab id tags the statistics extra and is passed to the
	 * main-menu, detail and search launchers.
	 */
	static TabIdProvider tabIdProvider = new BridgeTabIdProvider();
	
	/**
	 * Gives the user id when signed in and null otherwise; the caller stores that null as the
	 * token extra unchanged.
	 */
	private static String getLoginToken(Context context){
		return (UserCenterHelper.isLoggedIn(context) ? UserCenterHelper.fetchUserId(context) : null);
	}

	/**
	 * Swallows any exception from reading the query, for example on a non-hierarchical URI, and
	 * returns null, so callers treat a bad URI like a missing key.
	 */
	private static String getQueryParam(Uri uri, String key){
		String value = null;
		try {
			value = uri.getQueryParameter(key);
		} catch (Exception e) {}
		return value;
	}

	/**
	 * Parses value as a decimal int and stores it under key. On a non-number or null it logs, adds
	 * nothing and returns false: "12" stores 12, while "abc" stores nothing.
	 */
	private static boolean putIntExtra(Intent intent, String key, String value){
		try {
			intent.putExtra(key, Integer.parseInt(value));
			return true;
		} catch (NumberFormatException e) {
			AppLog.logTimestamped("Bridge", "invalid " + key + ": " + value);
			return false;
		}
	}


	/**
	 * Takes enter_id from the parsed map and falls back to "4" when the map is null or empty or
	 * the value is missing or empty.
	 */
	private static String getEnterId(Map<String, String> parameter){
		String enterId = "";
		if(parameter != null && parameter.size() != 0){
			enterId = parameter.get("enter_id");
		}else{
			AppLog.logTimestamped("Bridge", "getParamsMap has no content");
		}
		if(TextUtils.isEmpty(enterId)){
			enterId = "4";
		}
		AppLog.logTimestamped("Bridge", "enter_id: " + enterId);
		return enterId;
	}

	/**
	 * Splits body on '&' into items and each item on '='. The first piece, trimmed, is the key and
	 * the second, trimmed, is the value. A null or empty body returns null. Example: "id=5&
	 * name=a" gives id→"5" and name→"a", and "url=x?a=b" gives url→"x?a" because pieces after the
	 * second are dropped. A repeated key keeps its last value.
	 */
	private static Map<String, String> parseParams(String body){
		//解析参数
		Map<String, String> paramsMap = null;
		if(TextUtils.isEmpty(body)){
			paramsMap = null;
		}else{
			paramsMap = new HashMap<String, String>();

			if(body != null && body.length() > 0){
				int offset = 0 ;
				int nextParamOffset;
				do {
					// indexOf returns -1 when no '&' remains, so nextParamOffset becomes 0; the
					// item then runs to the end of body and the loop stops.
					nextParamOffset = body.indexOf("&", offset) + 1;
					String item;
					if(nextParamOffset > 0){
						item = body.substring(offset, nextParamOffset - 1);
						offset = nextParamOffset;
					}else{
						item = body.substring(offset);
					}
					if(item != null){
						// split drops trailing empty strings, so "a=" and "a" both give one piece
						// and map a to ""; an empty item, as from "&&", maps the empty key to "".
						String[] keyValue = item.split("=");
						if(keyValue != null && keyValue.length >= 1){
							String key = keyValue[0] ;
							if(key != null){
								key = key.trim();
							}
							String value = "";
							if(keyValue.length == 1){
								value = "";
							}else{
								value = keyValue[1];
							}
							if(value != null){
								value = value.trim();
							}
							paramsMap.put(key, value);
						}
					}

				}while(nextParamOffset > 0);
			}
		}
		return paramsMap;
	}
	
	/**
	 * Tries the deep-link routes for view and launch actions and returns once one reports success;
	 * otherwise it opens MainMenuActivity. A null Intent is replaced by a fresh one that carries a
	 * default statistics extra. A non-null Intent that matched no route is reused, keeping its
	 * action, data and extras.
	 */
	public static void handleIntent(Context context, Intent intent){
		if(intent != null){
			if(Intent.ACTION_VIEW.equals(intent.getAction())){
				AppLog.logTimestamped("Bridge", "deal by jumpFromWeb");
				if(handleJumpFromWeb(context, intent)){
					return;
				}
			}
			if("com.oppo.main.ACTION_LAUNCH".equals(intent.getAction())){
				AppLog.logTimestamped("Bridge", "deal by launchByOtherApp");
				if(handleDeepLink(context, intent)){
					return ;
				}
			}
		}
		if(intent == null){
			intent = new Intent();
			intent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(tabIdProvider, intent));
		}
		AppLog.logTimestamped("Bridge", "deal by default wat");
		// New-task is needed because context need not be an Activity; single-top lets a main menu
		// already on top receive this Intent instead of stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, MainMenuActivity.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * Web links use the same host-based routing as launches from other apps.
	 */
	private static boolean handleJumpFromWeb(Context context, Intent intent){
		return handleDeepLink(context, intent);
	}

	
	/**
	 * Only the string "1" counts; null, "0", "true" or anything else gives false.
	 */
	private static boolean canGoBack(String gb){
		AppLog.logTimestamped("Bridge", "canGoBack:" + gb);
		return gb != null && "1".equalsIgnoreCase(gb);
	}

	/**
	 * Returns false for a missing URI, a blank host, an unknown host, or a matched host whose
	 * required params are missing. It returns true once an activity starts, a login is requested,
	 * or a delegate launcher reports success. Hosts are trimmed and then compared ignoring case.
	 */
	private static boolean handleDeepLink(Context context, Intent intent){
		boolean deeplinkedSucessfully = false;
		Uri uri = intent.getData();
		AppLog.logTimestamped("Bridge", "uri:" + uri);
		if(uri == null){
			return deeplinkedSucessfully;
		}

		String host = uri.getHost();
		AppLog.logTimestamped("Bridge", "host:" + host);
		// Every route argument is carried in this one query value, which is decoded and then
		// parsed again as its own query string.
		String params = getQueryParam(uri, "params");
		params = Uri.decode(params);
		AppLog.logTimestamped("Bridge", "params:" + params);
		
		if (host != null) {
			host = host.trim();
		}
		if (params != null) {
			params = params.trim();
		}
		if(TextUtils.isEmpty(host)){
			return deeplinkedSucessfully;
		}
		
		// Every route that starts its own activity here launches this same Intent, so the
		// statistics and go-back extras travel with each of them.
		Intent toIntent = new Intent();
		toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		toIntent.putExtra("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(tabIdProvider, intent));
		String goBackParam = getQueryParam(uri, "gb");
		goBackParam = Uri.decode(goBackParam);
		boolean canGoBack = canGoBack(goBackParam);
		AppLog.logTimestamped("Bridge", "canGoBack:" + canGoBack);
		toIntent.putExtra("go_back_to_launcher_app", canGoBack);//设置是否可返回到桌面
		
		// Only logged; routing continues with a null map from parseParams, which is why the map
		// lookups below check for null.
		if(TextUtils.isEmpty(params)){
			AppLog.logTimestamped("Bridge", "params is null");
		}
		
		Map<String, String> paramsMap = parseParams(params);
		// Computed once and used as the event key in each report and by each delegate launcher.
		String enterId = getEnterId(paramsMap);
		
		if("market_dailytask".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch daily task");
			toIntent.setClass(context, DailyTasksActivity.class);
			context.startActivity(toIntent);
			StatisLogger.reportEventWithMap(context, enterId, null, "14003");
			deeplinkedSucessfully = true;
		}else if("market_downloadpolite".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch download gift");
			toIntent.setClass(context, GiftActivity.class);
			context.startActivity(toIntent);
			StatisLogger.reportEventWithMap(context, enterId, null, "14002");
			deeplinkedSucessfully = true;
		}else if("market_mainmenu".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch MainMenuActivity");
			deeplinkedSucessfully =  OutMainMenuLauncher.startMainMenu(context, enterId, paramsMap, tabIdProvider, canGoBack);
		}else if("market_latestact".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch latest activity");
			// A non-empty url opens in the web viewer; otherwise the activity list opens with list
			// type 1 and the login token, which is null when signed out.
			String url= paramsMap != null ? paramsMap.get("url") : null;
			if(!TextUtils.isEmpty(url)){//WEB网页
				toIntent.setClass(context, HtmlViewerActivity.class);
				toIntent.putExtra("extra.key.url", url);
			}else{//最新活动列表
				String token = getLoginToken(context);
				toIntent.setClass(context, ActivityCenterActivity.class);
				toIntent.putExtra("extra.key.activity.center.type", 1);
				toIntent.putExtra("extra.key.token", token);
			}
			StatisLogger.reportEventWithMap(context, enterId, null, "14005");
			context.startActivity(toIntent);
			deeplinkedSucessfully = true;
		}else if("market_kedou".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch Bean Store");
			String KeDouId= paramsMap != null ? paramsMap.get("id") : null;
			if(!TextUtils.isEmpty(KeDouId)){
				AppLog.logTimestamped("Bridge", "KeDouId--" + KeDouId);
				// Tries the item detail page first; if id is not an integer, such as "x1", it
				// switches to the store list with no pid extra.
				toIntent.setClass(context, BeanItemDetailActivity.class);
				if(!putIntExtra(toIntent, "extra.key.pid", KeDouId)){
					toIntent.setClass(context, BeanStoreActivity.class);
				}
			}else{
				toIntent.setClass(context, BeanStoreActivity.class);
			}
			StatisLogger.reportEventWithMap(context, enterId, null, "14004");
			context.startActivity(toIntent);
			deeplinkedSucessfully = true;
		}else if("market_communicate".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch Communication Park");
			String url= paramsMap != null ? paramsMap.get("url") : null;
			// Without a url the forum opens only after sign-in through ForumLoginCallback, and
			// this route still logs its event and returns true before login finishes.
			if(TextUtils.isEmpty(url)){
				UserCenterHelper.loginWithCallback(context, new ForumLoginCallback(toIntent));
			}else{
				toIntent.setClass(context, HtmlViewerActivity.class);
				// Takes the URL from the raw params rather than the map by dropping the first four
				// characters, which are "url=" when that pair comes first. Any '&' and '=' after
				// it therefore stay in the URL, where parseParams would have cut them.
				url = params.substring(("url"+"=").length());
				// Only the first "page=" is escaped, so params "url=a?b=1&page=2" yields
				// "a?b=1&page%3D2".
				int index = url.indexOf("page=");
				if(index >= 0){//page= 需转义后传递
					String start = url.substring(0, index);
					String end = url.substring(index+"page=".length());
					toIntent.putExtra("extra.key.url", start+"page%3D"+end);
				}else{
					toIntent.putExtra("extra.key.url", url);
				}
				context.startActivity(toIntent);
			}
			StatisLogger.reportEventWithMap(context, enterId, null, "19001");
			deeplinkedSucessfully = true;
		}else if("market_gamehot".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch Game Hot");
			String url= paramsMap != null ? paramsMap.get("url") : null;
			String name= paramsMap != null ? paramsMap.get("name") : null;
			// Both url and name are required; if either is missing, nothing starts and the method
			// returns false.
			if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)){
				toIntent.setClass(context, HtmlViewerActivity.class);
				toIntent.putExtra("extra.key.title", name);
				toIntent.putExtra("extra.key.url", url);
				StatisLogger.reportEventWithMap(context, enterId, null, "19001");
				context.startActivity(toIntent);
				deeplinkedSucessfully = true;
			}
		}else if("market_special".equalsIgnoreCase(host)){
			String name= paramsMap != null ? paramsMap.get("name") : null;
			String id= paramsMap != null ? paramsMap.get("id") : null;
			// Only a non-empty params string is required. A missing name is stored as null, and a
			// missing or non-numeric id leaves the id extra unset.
			if(!TextUtils.isEmpty(params)){//带id或者name参数跳转
				toIntent.setClass(context, TopicDetailActivity.class);
				toIntent.putExtra("extra.key.category.name", name);
				putIntExtra(toIntent, "extra.key.category.id", id);
				StatisLogger.reportEventWithMap(context, enterId, null, "19001");
				context.startActivity(toIntent);
				deeplinkedSucessfully = true;
			}
		}else if("market_third_category".equalsIgnoreCase(host)){
			String name= paramsMap != null ? paramsMap.get("name") : null;
			String id= paramsMap != null ? paramsMap.get("id") : null;
			// Same requirement as the topic route. Single-top lets a category screen already on
			// top take the new category, and resource type 0 is always passed.
			if(!TextUtils.isEmpty(params)){//带id或者name参数跳转
				toIntent.setClass(context, ProductTabSlideActivity.class);
				toIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				putIntExtra(toIntent, "extra.key.category.id", id);
				toIntent.putExtra("extra.key.category.name" , name);
				toIntent.putExtra("extra.key.resource.type", 0);
				StatisLogger.reportEventWithMap(context, enterId, null, "19001");
				context.startActivity(toIntent);
				deeplinkedSucessfully = true;
			}
		}else if("market_appdetail".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch App Detail");
			// The detail and search delegates read their own keys from paramsMap and decide
			// success themselves.
			deeplinkedSucessfully = ProductDetailOutLauncher.launchProductDetail(context, enterId, paramsMap, tabIdProvider, canGoBack);
		}else if("market_search_result".equalsIgnoreCase(host)){
			AppLog.logTimestamped("Bridge", "launch Search Result");
			deeplinkedSucessfully = SearchOutLauncher.launchSearch(context, enterId, paramsMap, tabIdProvider, canGoBack);
		}
		return deeplinkedSucessfully;
	}
	
	/**
	 * Holds the prepared forum Intent, with its statistics and go-back extras, until login
	 * succeeds.
	 */
	static class ForumLoginCallback implements UserCenterHelper.LoginCallback{
		private Intent intent = null;
		
		public ForumLoginCallback(Intent toIntent) {
			super();
			this.intent = toIntent;
		}

		@Override
		public void loginSuccessed() {
			// Uses the application context, so the callback keeps no reference to the caller's
			// context; this is also why the new-task flag is added below.
			Context context = OPPOMarketApplication.appContext;
			if(!NetworkUtils.isNetworkAvailable(context)){//是否联网
				Toast.makeText(context, R.string.notify_no_network, Toast.LENGTH_LONG).show();
			}else{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, HtmlViewerActivity.class);
				// The token is the URL-encoded user id, and the signature is the MD5 hex of the
				// UTF-8 bytes of the user id followed by the app key secret.
				String token = URLEncoder.encode(UserCenterHelper.fetchUserId(context));
				String signature = MarketUtils.md5Hex(MarketUtils.stringToUtf8Bytes(UserCenterHelper.fetchUserId(context) + MarketUtils.getAppKeySecret(context)));
				// The forum is on this machine unless the "forum.server" setting names another host.
				intent.putExtra("extra.key.url", System.getProperty("forum.server", "http://127.0.0.1") + "/forum.php?mod=forumdisplay&fid=39&token="+token+"&signature="+signature);
				context.startActivity(intent);
			}
		}

		@Override
		public void loginFailed() {}
	}

}
