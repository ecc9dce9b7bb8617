/*
 * Launches MainMenuActivity from an outside request: startMainMenu reads the operator and tab from
 * the data map and stores the tab and the go-back flag in the intent. It then reports a statistics
 * event tagged with a tab id from mapTabId and starts the activity. getMainMenuTab and getSubTab
 * read the tab values back, defaulting to an empty string.
 */
package com.ixlalor.market.out;

import android.content.Context;
import android.content.Intent;

import com.ixlalor.market.activity.MainMenuActivity;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;

import java.util.HashMap;
import java.util.Map;

public class OutMainMenuLauncher {
	
	public static boolean startMainMenu(Context ctx, String sourceType, Map<String, String> data, TabIdProvider provider,
			boolean isOutBrowser) {
		String operator = data.get("out_operator");
		String tab = data.get("out_mainmenu_tab");
		
	    Intent intent = new Intent(ctx, MainMenuActivity.class);
    	intent.putExtra("go_back_to_launcher_app", isOutBrowser);
    	
    	OutMainMenuLauncher.putMainMenuTab(intent, tab);
    	
    	Map<String, String> statisDatas = new HashMap<>();
	    // Every source type branch records the same operator value, which is null if the map has
	    // no out_operator.
	    if ("5".equals(sourceType)) {
	    	statisDatas.put("out_operator", operator);        	
        } else if ("6".equals(sourceType)) {
        	statisDatas.put("out_operator", operator);        	
        } else if ("7".equals(sourceType)) {
        	statisDatas.put("out_operator", operator);           	
        } else {
        	statisDatas.put("out_operator", operator); 
        }	        		
		
		// NEW_TASK is required because ctx need not be an Activity; setFlags replaces any flags
		// set earlier on this intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		String tabId = mapTabId(tab);
		StatisLogger.reportEventWithMap(ctx, sourceType, statisDatas, tabId);
		
        ctx.startActivity(intent);
		
		// Returns true on every path that reaches this point.
		return true;
	}
	
	/**
	 * Maps a main-menu tab name to its statistics tab id: for example, "game" gives "12001", while
	 * null or any unrecognized name keeps "10001".
	 */
	private static String mapTabId(String tab) {
		String tabId = "10001";
		
		if ("application".equals(tab)) {
			tabId = "11001";
		} else if ("game".equals(tab)) {
			tabId = "12001";
		} else if ("rank".equals(tab)) {
			tabId = "13001";
		} else if ("mine".equals(tab)) {
			tabId = "14001";
		}
		
		return tabId;
	}
	
	/**
	 * 将mainmenu的tab域的值put到intent中
	 * @param intent
	 * @param tab
	 */
	public static void putMainMenuTab(Intent intent, String tab) {
		intent.putExtra("out_mainmenu_tab", tab);		
	}
	
	
	/**
	 * 得到intent中mainmenu的tab域的值
	 * @param intent
	 * @return
	 */
	public static String getMainMenuTab(Intent intent) {
        return intent.hasExtra("out_mainmenu_tab") 
       		 ? intent.getStringExtra("out_mainmenu_tab") : "";
	}
	
	/**
	 * 得到intent中mainmenu子tab域的值
	 * @param intent
	 * @return
	 */
	public static String getSubTab(Intent intent) {
        return intent.hasExtra("out_sub_tab") 
       		 ? intent.getStringExtra("out_sub_tab") : "";
	}
}
