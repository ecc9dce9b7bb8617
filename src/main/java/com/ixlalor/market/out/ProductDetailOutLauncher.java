/*
 * Opens ProductDetailActivityForOut from an outside request. launchProductDetail requires a
 * package name and parses the download flag, intent source and pid from the string map with fixed
 * defaults. It writes them into the intent through the put helpers, attaches a new
 * TransInformation, reports a statistics event and starts the activity. The get helpers read the
 * same keys back with matching defaults.
 */
package com.ixlalor.market.out;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.statis.TransInformation;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailOutLauncher {
	
	public static boolean launchProductDetail(Context ctx, String sourceType, Map<String, String> data, 
			TabIdProvider provider, boolean isOutBrowser) {
		String packageName = data.get("out_package_name");
		
		if (TextUtils.isEmpty(packageName)) {
			// A missing or empty package name returns false without reporting or starting
			// anything.
			return false;
		}
					
		String operator = data.get("out_operator");
	  	// Strings are parsed here so that malformed values fall back to false, 1607 and -1 instead
	  	// of failing the launch.
	  	boolean isStartDownload = parseBooleanOrDefault(data.get(
	  			"out_start_download"));	
	    int intentFrom = parseIntOrDefault(data.get(
	    		"out_intent_from")); 
	    long pid = parseLongOrDefault(data.get("out_pid"));
	       			
		Intent intent = new Intent(ctx, ProductDetailActivityForOut.class);  
        ProductDetailOutLauncher.putPackageName(intent, packageName);
        ProductDetailOutLauncher.putStartDownload(intent, isStartDownload); 
        ProductDetailOutLauncher.putIntentFrom(intent, intentFrom);
        ProductDetailOutLauncher.putPid(intent, pid);
        
        intent.putExtra("go_back_to_launcher_app", isOutBrowser);		   	                                                    
        
      	Map<String, String> statisDatas = new HashMap<>();
        
	    // Every branch stores the same operator, which may be null.
	    if ("5".equals(sourceType)) {
	    	statisDatas.put("out_operator", operator); 
	    	
        } else if ("6".equals(sourceType)) {
        	statisDatas.put("out_operator", operator); 	  	
        } else if ("7".equals(sourceType)) {
        	statisDatas.put("out_operator", operator); 	                
        } else {
        	statisDatas.put("out_operator", operator); 
        	
        }
	    
	    // Built from a new empty Intent and the given provider, then handed to the activity under
	    // extra.key.statis.intent.
	    TransInformation information=StatisLogger.newDefaultTransInformation(provider, new Intent());
        intent.putExtra("extra.key.statis.intent", information);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    
		// The event uses the fixed tab id "19001", not one taken from provider.
		StatisLogger.reportEventWithMap(ctx, sourceType, statisDatas, "19001");
	        
        ctx.startActivity(intent);
		
		return true;
	}
	
	public static void putPackageName(Intent intent, String packageName) {
	    intent.putExtra("out_package_name", packageName);
	}
	
	public static String getPackageName(Intent intent) {
        return intent.hasExtra("out_package_name") 
           		 ? intent.getStringExtra("out_package_name") : null;
	}
	
	/**
	 * 将fromIntent的值put到intent中
	 * @param intent
	 * @param fromIntent
	 */
	public static void putIntentFrom(Intent intent, int fromIntent) {
		intent.putExtra("out_intent_from", fromIntent);
	}
	
	/**
	 * 得到intent中intentFrom的值，外部进入该页面时为映射数据中out_intent_from对应的值
	 * @param intent	传递参数的Intent
	 * @return	intent的intentFrom参数值，如果不存在intentFrom的参数则取默认值1607
	 */
	public static int getIntentFrom(Intent intent) {
		return intent.hasExtra("out_intent_from") 
      		 ? intent.getIntExtra("out_intent_from", 1607) 
      		 : 1607;
	}
	
	public static void putStartDownload(Intent intent, boolean isStart) {
	    intent.putExtra("out_start_download", isStart);
	}
	
	public static boolean getStartDownload(Intent intent) {
        return (intent.hasExtra("out_start_download") 
            ? intent.getBooleanExtra("out_start_download", false) 
            : false);		
	}
	
	public static void putPid(Intent intent, long pid) {
	    intent.putExtra("out_pid", pid);
	}
	
	public static long getPid(Intent intent){
        return intent.hasExtra("out_pid") 
            ? intent.getLongExtra("out_pid", -1) 
            : -1;		
	}

	
	/**
	 * Boolean.parseBoolean never throws: "TRUE" or "true" gives true, and null or any other text
	 * gives false.
	 */
	public static boolean parseBooleanOrDefault(String value) {
		boolean defV = false;
		try {
			defV = Boolean.parseBoolean(value);
		} catch(Throwable th) {
			defV = false;
		}
		return defV;	
	}
	
	/**
	 * Integer.parseInt throws on null or non-numeric text, so "12" gives 12 while null or "abc"
	 * gives 1607.
	 */
	public static int parseIntOrDefault(String value) {
		int defV = 1607;
		try {
			defV = Integer.parseInt(value);
		} catch(Throwable th) {
			defV = 1607;
		}
		return defV;			
	}

	/**
	 * Same pattern for pids: "42" gives 42, while null or "x" gives -1.
	 */
	public static long parseLongOrDefault(String value) {
		long defV = -1;
		try {
			defV = Long.parseLong(value);
		} catch(Throwable th) {
			defV = -1;
		}
		return defV;			
	}	
}
