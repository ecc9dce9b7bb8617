/*
 * Static helpers for out-of-market launch parameters: the setters write values into a
 * TransInformation and the getters read them from an Intent, both under the same out_ keys, and
 * the string getters return null when the extra is absent.
 */
package com.ixlalor.market.out;

import android.content.Intent;

import com.ixlalor.market.statis.TransInformation;

public class OutIntentExtras {
	
	public static void setAppName(TransInformation information, String name) {
		information.putExtra("out_app_name", name);
	}
	
	public static String getAppName(Intent intent){
        return intent.hasExtra("out_app_name") 
           		 ? intent.getStringExtra("out_app_name") : null;
	}


	public static void setPackageName(TransInformation information,String packageName){
		information.putExtra("out_package_name",packageName);
	}
	
	public static String getPackageName(Intent intent) {
		
		return intent.hasExtra("out_package_name") 
				? intent.getStringExtra("out_package_name") : null;
	}
	
	public static void setOperator(TransInformation information,String operator){
		information.putExtra("out_operator",operator);
	}
	
	public static String getOperator(Intent intent) {
		
		return intent.hasExtra("out_operator") ? intent
				.getStringExtra("out_operator") : null;
	}
	
	public static void setMatchType(TransInformation information,String matchType){
		information.putExtra("out_match_type",matchType);
	}
	
	public static String getMatchType(Intent intent) {
		
		return intent.hasExtra("out_match_type") ? intent
				.getStringExtra("out_match_type") : null;
	}

	
	
	/**
	 * Falls back to 1607 when the extra is missing or holds a different type; for example, an
	 * intent with no out_intent_from gives 1607.
	 */
	public static int getIntentFrom(Intent intent){
		return intent.hasExtra("out_intent_from") ? intent
				.getIntExtra("out_intent_from",1607) : 1607;
	}


	
	/**
	 * Unlike the other getters, this one reads enter_id, which has no out_ prefix, and it returns
	 * "0" instead of null when the extra is absent.
	 */
	public static String getEnterId(Intent intent) {
		
		return intent.hasExtra("enter_id") 
			? intent.getStringExtra("enter_id") : "0";
	}
	
	/**
	 * Returns -1 when the extra is absent, which PreDownloadManager.isValidDownloadArgs treats as
	 * having no usable pid.
	 */
	public static long getPid(Intent intent){
		return intent.hasExtra("out_pid") ? intent
				.getLongExtra("out_pid",-1) : -1;
	}
	
}
