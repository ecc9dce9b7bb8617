/*
 * Reads and writes the statistics settings kept in three SharedPreferences files per app, each
 * named by a config, setting or func prefix plus the value AppIdUtil.getAppId returns. Each
 * accessor first resolves its file through getConfigPreferences, getSettingPreferences or
 * getFuncPreferences, which return null for a null context. In that case setters do nothing and
 * getters return a fixed fallback that does not always match the default used for a missing key.
 * Writes use commit, so each setter blocks until the value is persisted and ignores the reported
 * result.
 */
package com.oppo.statistics.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.oppo.statistics.util.AppIdUtil;

public class SettingsStore {

	/**
	 * Config file holds the pause timeout, upload period and strategy, config update time, md5 and
	 * needless app. Renaming any key string orphans values already stored under the old key.
	 */
	public static SharedPreferences getConfigPreferences(Context context) {
		if (null == context) {
			return null;
		}

		String name = "nearme_config_" + AppIdUtil.getAppId(context);
		return context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	/**
	 * Setting file holds the ssoid, channel, session timeout, upload delay and app code.
	 */
	public static SharedPreferences getSettingPreferences(Context context) {
		if (null == context) {
			return null;
		}

		String name = "nearme_setting_" + AppIdUtil.getAppId(context);
		return context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	public static void setActivityPauseTimeout(Context context, int timeout) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			SharedPreferences.Editor editor = configPreferences.edit();
			editor.putInt("activity.pause.timeout", timeout);
			editor.commit();
		}
	}

	public static void setDataUploadPeriod(Context context, int period) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			SharedPreferences.Editor editor = configPreferences.edit();
			editor.putInt("data.upload.period", period);
			editor.commit();
		}
	}
	
	/**
	 * The strategy string is stored as given, without parsing. getDataUploadStrategy supplies its
	 * JSON default only when no value has been stored.
	 */
	public static void setDataUploadStrategy(Context context, String strategy){
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			SharedPreferences.Editor editor = configPreferences.edit();
			editor.putString("data.upload.strategy.v305", strategy);
			editor.commit();
		}
	}

	public static void setConfigUpdateTime(Context context, long time) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			SharedPreferences.Editor editor = configPreferences.edit();
			editor.putLong("config.update.time", time);
			editor.commit();
		}
	}

	/**
	 * Unlike the other upload settings, this timestamp lives in the func file, and
	 * getDataUploadTime reads it from the same file.
	 */
	public static void setDataUploadTime(Context context, long time) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			SharedPreferences.Editor editor = funcPreferences.edit();
			editor.putLong("data.upload.time", time);
			editor.commit();
		}
	}

	public static void setConfigMd5(Context context, String md5) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			SharedPreferences.Editor editor = configPreferences.edit();
			editor.putString("config.md5", md5);
			editor.commit();
		}
	}
	
	public static void setNeedlessApp(Context context, String app) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			SharedPreferences.Editor editor = configPreferences.edit();
			editor.putString("needless.app", app);
			editor.commit();
		}
	}

	/**
	 * The current activity and the page-visit and activity timing values below all share the func
	 * file.
	 */
	public static void setCurrentActivity(Context context, String activity) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			SharedPreferences.Editor editor = funcPreferences.edit();
			editor.putString("current.activity", activity);
			editor.commit();
		}
	}

	public static void setPageVisitStartTime(Context context, long startTime) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			SharedPreferences.Editor editor = funcPreferences.edit();
			editor.putLong("pagevisit.start.time", startTime);
			editor.commit();
		}
	}

	public static void setPageVisitDuration(Context context, int duration) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			SharedPreferences.Editor editor = funcPreferences.edit();
			editor.putInt("pagevisit.duration", duration);
			editor.commit();
		}
	}

	public static void setPageVisitRoutes(Context context, String routes) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			SharedPreferences.Editor editor = funcPreferences.edit();
			editor.putString("pagevisit.routes", routes);
			editor.commit();
		}
	}

	public static void setActivityStartTime(Context context, long time) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			SharedPreferences.Editor editor = funcPreferences.edit();
			editor.putLong("activity.start.time", time);
			editor.commit();
		}
	}

	public static void setActivityEndTime(Context context, long time) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			SharedPreferences.Editor editor = funcPreferences.edit();
			editor.putLong("activity.end.time", time);
			editor.commit();
		}
	}

	/**
	 * Returns 5 when the key is absent but 0 when the context is null, so 0 comes only from a null
	 * context or a stored 0.
	 */
	public static int getDataUploadPeriod(Context context) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			return configPreferences.getInt("data.upload.period",
					5);
		}
		return 0;
	}
	
	/**
	 * Returns the stored string or, if none, the built-in JSON literal below. A null context
	 * yields null, so callers must check before parsing.
	 */
	public static String getDataUploadStrategy(Context context){
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			return configPreferences.getString("data.upload.strategy.v305",
					"{\"8\":0,\"7\":0,\"9\":1,\"6\":2,\"5\":1,\"4\":1,\"3\":1,\"2\":1,\"1\":0,\"-1\":9}");
		}
		return null;
	}

	public static long getConfigUpdateTime(Context context) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			return configPreferences.getLong("config.update.time", 0);
		}
		return 0;
	}

	public static long getDataUploadTime(Context context) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			return funcPreferences.getLong("data.upload.time", 0);
		}
		return 0;
	}

	/**
	 * A missing key gives an empty string and a null context gives null, so callers comparing md5
	 * values need to handle both.
	 */
	public static String getConfigMd5(Context context) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			return configPreferences.getString("config.md5", "");
		}
		return null;
	}
	
	/**
	 * A missing key gives the literal "xx", while a null context gives null.
	 */
	public static String getNeedlessApp(Context context) {
		SharedPreferences configPreferences = getConfigPreferences(context);
		if (null != configPreferences) {
			return configPreferences.getString("needless.app", "xx");
		}
		return null;
	}

	/**
	 * A missing key and a null context both give an empty string.
	 */
	public static String getCurrentActivity(Context context) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			return funcPreferences.getString("current.activity", "");
		}
		return "";
	}

	public static long getPageVisitStartTime(Context context) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			return funcPreferences.getLong("pagevisit.start.time",
					0L);
		}
		return 0L;
	}

	/**
	 * A missing key gives 0 while a null context gives -1, so -1 separates the
	 * unavailable-preferences case from an unset duration.
	 */
	public static int getPageVisitDuration(Context context) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			return funcPreferences.getInt("pagevisit.duration", 0);
		}
		return -1;
	}

	public static String getPageVisitRoutes(Context context) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			return funcPreferences.getString("pagevisit.routes", "");
		}
		return "";
	}

	/**
	 * Returns -1 both for a missing key and for a null context, so a stored time can be told apart
	 * from an unset one only if -1 is never stored.
	 */
	public static long getActivityStartTime(Context context) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			return funcPreferences.getLong("activity.start.time", -1);
		}
		return -1;
	}

	public static long getActivityEndTime(Context context) {
		SharedPreferences funcPreferences = getFuncPreferences(context);
		if (null != funcPreferences) {
			return funcPreferences.getLong("activity.end.time", -1);
		}
		return -1;
	}

	/**
	 * Func file holds the current activity, page-visit start time, duration and routes, activity
	 * start and end times, and the last upload time.
	 */
	public static SharedPreferences getFuncPreferences(Context context) {
		if (null == context) {
			return null;
		}

		String name = "nearme_func_" + AppIdUtil.getAppId(context);
		return context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	public static void setSsoid(Context context, String ssoid) {
		SharedPreferences settingPreferences = getSettingPreferences(context);
		if (null != settingPreferences) {
			SharedPreferences.Editor editor = settingPreferences.edit();
			editor.putString("ssoid", ssoid);
			editor.commit();
		}
	}

	/**
	 * Returns "0" when none is stored or the context is null. Because resetSsoid writes that same
	 * "0", a reset value and an absent value read alike.
	 */
	public static String getSsoid(Context context) {
		SharedPreferences settingPreferences = getSettingPreferences(context);
		if (null != settingPreferences) {
			return settingPreferences.getString("ssoid", "0");
		}
		return "0";
	}

	/**
	 * A missing key and a null context both give 0.
	 */
	public static int getAppCode(Context context) {
		SharedPreferences settingPreferences = getSettingPreferences(context);
		if (null != settingPreferences) {
			return settingPreferences.getInt("app_code", 0);
		}
		return 0;
	}

	public static void resetSsoid(Context context) {
		SharedPreferences settingPreferences = getSettingPreferences(context);
		if (null != settingPreferences) {
			SharedPreferences.Editor editor = settingPreferences.edit();
			editor.putString("ssoid", "0");
			editor.commit();
		}
	}

	/**
	 * Falls back to 30 both for a missing key and for a null context.
	 */
	public static int getSessionTimeoutSeconds(Context context) {
		SharedPreferences settingPreferences = getSettingPreferences(context);
		if (null != settingPreferences) {
			return settingPreferences.getInt("session.timeout.seconds",
					30);
		}
		return 30;
	}

	/**
	 * Falls back to 0 both for a missing key and for a null context.
	 */
	public static int getUploadDelayTime(Context context) {
		SharedPreferences settingPreferences = getSettingPreferences(context);
		if (null != settingPreferences) {
			return settingPreferences.getInt("upload.delay.time",
					0);
		}
		return 0;
	}

	/**
	 * Returns "_channel_default" for a missing key or a null context. setChannel stores its value
	 * as given.
	 */
	public static String getChannel(Context context) {
		SharedPreferences settingPreferences = getSettingPreferences(context);
		if (null != settingPreferences) {
			return settingPreferences.getString("channel",
					"_channel_default");
		}
		return "_channel_default";
	}

	public static void setChannel(Context context, String value) {
		SharedPreferences settingPreferences = getSettingPreferences(context);
		if (null != settingPreferences) {
			SharedPreferences.Editor editor = settingPreferences.edit();
			editor.putString("channel", value);
			editor.commit();
		}
	}
}
