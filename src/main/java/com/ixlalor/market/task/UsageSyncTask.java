/*
 * Keeps a per-package record of the days each app was used, stored through MarketCacheStore, and
 * calls registered listeners after each sync. runInBackground first ages every record when the day
 * has changed. It then picks one data source from the permission, the SDK level and which platform
 * classes load: PkgUsageStats, UsageStats, recent tasks or running processes. Each source marks an
 * app as used today by setting bit 0 of recentUsedDaysBits and updating lastOpenTime. The static
 * running flag is true while a sync method runs.
 */
package com.ixlalor.market.task;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;

import com.android.internal.app.IUsageStats;
import com.android.internal.os.PkgUsageStats;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.AppUsageRecord;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ReflectUtil;
import com.ixlalor.market.widget.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UsageSyncTask extends AsyncTask<Void, Void, Integer> {
	private final int MODE_PKG_USAGE_STATS = 0;		//api 19及以下版本获取使用记录的方式
	private final int MODE_USAGE_STATS = 1;		//api 21及以上版本获取使用记录的方式
	private final int MODE_RECENT_TASKS = 2;		//系统版本 <= 19 且无法读取使用统计时获取使用记录的方式
	
	private final int MODE_RUNNING_PROCESSES = 3;		//系统版本 > 19 且无法读取使用统计时获取使用记录的方式
	
	public static transient boolean running = false;
	/**
	 * Listeners are held weakly, so registering does not keep them alive. removeListener only
	 * drops the very WeakReference object that was added, since WeakReference keeps Object's
	 * identity equals.
	 */
	private static List<WeakReference<UsageListener>> listeners = new ArrayList<>();
	
	public interface UsageListener{
		public void onUsageUpdated();
	}
	
	public static void addListener(WeakReference<UsageListener> l){
		if(l != null){
			synchronized(listeners){
				listeners.add(l);
			}
		}
	}
	
	public static void removeListener(WeakReference<UsageListener> l){
		if(l != null){
			synchronized(listeners){
				listeners.remove(l);
			}
		}
	}
	
	/**
	 * Aging runs before any source is read, so today's data can set the bit 0 that the shift has
	 * just cleared. For example, bits 0b0101 become 0b1010, then one use today makes 0b1011. The
	 * return value is always 0.
	 */
	protected Integer runInBackground(Void... params) {
		decayRecords();
		int mode = selectMode();
		switch(mode){
		case MODE_PKG_USAGE_STATS:
			syncFromPkgUsageStats();
			break;
		case MODE_USAGE_STATS:
			syncFromUsageStats();
			break;
		case MODE_RECENT_TASKS:
			syncRecentTasks();
			break;
		case MODE_RUNNING_PROCESSES:
			syncRunningApps();
			break;
		default:
			syncRunningApps();
			break;
		}
		return 0;
	}
	
	//选择一种跟当前版本兼容的获取使用数据的方式
	private int selectMode(){
		// Without PACKAGE_USAGE_STATS, only the SDK level decides: above 19 gives running
		// processes, 19 or below gives recent tasks. With it, SDK 19 or below plus a
		// componentResumeTimes field gives PkgUsageStats; otherwise a loadable UsageStats class
		// gives UsageStats, and failing both the same SDK fallback applies. Example: SDK 23 with
		// the permission returns MODE_USAGE_STATS.
		boolean has_permission = hasUsageStatsPermission(OPPOMarketApplication.appContext);
		if(!has_permission){
			return Build.VERSION.SDK_INT > 19 ? MODE_RUNNING_PROCESSES : MODE_RECENT_TASKS;
		}
		if(Build.VERSION.SDK_INT <= 19 && hasComponentResumeTimes()){
			return MODE_PKG_USAGE_STATS;
		}else if(hasUsageStatsClass()){
			return MODE_USAGE_STATS;
		}
		return Build.VERSION.SDK_INT > 19 ? MODE_RUNNING_PROCESSES : MODE_RECENT_TASKS;
	}
	
	/**
	 * Probes by reflection for the componentResumeTimes field that syncFromPkgUsageStats reads
	 * directly.
	 */
	private boolean hasComponentResumeTimes(){
		Class<?> pkgUsageStatsClass = ReflectUtil.loadClass("com.android.internal.os.PkgUsageStats");
		if(ReflectUtil.findField(pkgUsageStatsClass, "componentResumeTimes") == null){
			return false;
		}
		return true;
	}
	
	private boolean hasUsageStatsClass(){
		Class<?> usageStatsClass = ReflectUtil.loadClass("android.app.usage.UsageStats");
        if (usageStatsClass == null){
            return false;
        }
        return true;
	}

	/**
	 * Acts only when the stored update time and now fall on different days, as isSameDay judges.
	 * Each record's bits shift left one place, so today's bit 0 becomes yesterday's bit 1, and
	 * each record is then handed to removeUsageRecord. The stored time then moves to now, so the
	 * shift is not repeated on the same day.
	 */
	private void decayRecords() {
		Context context = OPPOMarketApplication.appContext;
        //check if day changed
        long oldTime = AppPreferences.getAppUsageUpdateTime(context);
        long currentTime = System.currentTimeMillis();
        //day changed, decay all
        if(!isSameDay(oldTime, currentTime)){
        	Map<String, AppUsageRecord> usageMap = MarketCacheStore.getUsageRecordMap(context);
        	for(AppUsageRecord r : usageMap.values()){
        		r.recentUsedDaysBits <<= 1;
        		MarketCacheStore.removeUsageRecord(context, r);
        	}
        	AppPreferences.setAppUsageUpdateTime(context, currentTime);
        }
		
	}
    
    /**
     * Entries whose last use lies in the future are skipped. A record is touched only when the
     * time is positive and either no record exists or its lastOpenTime falls on another day than
     * that time. An existing record gets the new time and bit 0 and goes to removeUsageRecord; a
     * missing one is created and goes to saveUsageRecord.
     */
    private void syncFromUsageStats(){
    	try{
    		running = true;
    		Context context = OPPOMarketApplication.appContext;
        	List<UsageStats> usageStatsList = UsageStatsHelper.queryRecentUsageStats(context);
        	if(usageStatsList != null){
        		for(UsageStats current : usageStatsList){
        			String pkgName = current.getPackageName();
        			long lastUsageTime = current.getLastTimeUsed();
    				//为什么lastUsageTime会大于当前时间？
    				if(lastUsageTime > System.currentTimeMillis()){
    					continue;
    				}
    				AppUsageRecord r = MarketCacheStore.getUsageRecord(context, pkgName);
    				//今天尚未使用过
    				if(lastUsageTime > 0 && (r == null || !isSameDay(r.lastOpenTime, lastUsageTime))){
    					if(r != null){
    						r.lastOpenTime = lastUsageTime;
    						r.recentUsedDaysBits |= 0x01;
    						MarketCacheStore.removeUsageRecord(context, r);
    					}else{
    						r = new AppUsageRecord(pkgName);
        					r.recentUsedDaysBits |= 0x01;
        					r.lastOpenTime = lastUsageTime;
        					MarketCacheStore.saveUsageRecord(context, r);
    					}
    					
    				}
        		}
        	}
        	// Listeners run on the thread doing the sync, and only if the loop finished without
        	// throwing.
        	notifyListeners();
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		running = false;
    	}
	}
    
    private void syncFromPkgUsageStats(){
    	try{
    		running = true;
    		Context context = OPPOMarketApplication.appContext;
        	// Reaches the hidden usage service by name through ServiceManager. A RemoteException
        	// leaves statsList null, so the loop is skipped and listeners are still notified.
        	IUsageStats stats = IUsageStats.Stub.asInterface(ServiceManager.getService("usagestats"));
        	PkgUsageStats[] statsList = null;
    	    try {
    	    	statsList = stats.getAllPkgUsageStats();
    	    } catch (RemoteException e) {
    	    	e.printStackTrace();
    	    }
    	    if(statsList != null){
    	    	for (PkgUsageStats current : statsList) {
    	    		String pkgName = current.packageName;
    	    		if(current.componentResumeTimes == null || current.componentResumeTimes.isEmpty()){
    	    			continue;
    	    		}
    	    		AppUsageRecord r = MarketCacheStore.getUsageRecord(context, pkgName);
    	    		
    	    		// The app's last use is its latest component resume time that is not in the
    	    		// future. For example, 100, 250 and a future time give 250; if every time is
    	    		// in the future it stays 0 and the app is not marked.
    	    		long lastUsageTime = 0;
    	    		Set<String> k = current.componentResumeTimes.keySet();
    	    		Iterator<String> iterator = k.iterator();
    	    		while(iterator.hasNext()){
    	    			String component = iterator.next();
    	    			long time = (long) current.componentResumeTimes.get(component);
    	    			
    	    			//ignore resume times later than now
    	    			if(time > System.currentTimeMillis()){
    	    				continue;
    	    			}
    	    			
    	    			lastUsageTime = Math.max(lastUsageTime, time);
    	    		}
    	    		
    	    		if(lastUsageTime > 0 && (r == null || !isSameDay(r.lastOpenTime, lastUsageTime))){
    					if(r != null){
    						r.lastOpenTime = lastUsageTime;
    						r.recentUsedDaysBits |= 0x01;
    						MarketCacheStore.removeUsageRecord(context, r);
    					}else{
    						r = new AppUsageRecord(pkgName);
        					r.recentUsedDaysBits |= 0x01;
        					r.lastOpenTime = lastUsageTime;
        					MarketCacheStore.saveUsageRecord(context, r);
    					}
    				}
    	        }
    	    }
    	    notifyListeners();
    }catch(Exception e){
		e.printStackTrace();
	}finally{
		running = false;
	}
	}
    
    /**
     * Runs under the list lock and skips references whose listener has been collected; cleared
     * references stay in the list.
     */
    private void notifyListeners(){
    	if(listeners != null){
			synchronized(listeners){
				for(WeakReference<UsageListener> w : listeners){
					UsageListener l = w.get();
					if(l != null){
						l.onUsageUpdated();
					}
				}
			}
		}
    }
	
	/**
	 * Two times count as the same day only when MarketUtils.formatDay renders them to equal
	 * strings, so day boundaries follow that formatter.
	 */
	private boolean isSameDay(long time1, long time2) {
		String day1 = MarketUtils.formatDay(time1);
		String day2 = MarketUtils.formatDay(time2);
		return day1.equals(day2);
	}
	
	private boolean hasUsageStatsPermission(Context context){
		return (context.getPackageManager().checkPermission("android.permission.PACKAGE_USAGE_STATS", context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
	}
	
	/**
	 * Each process whose importance value is IMPORTANCE_BACKGROUND or higher (a larger value means
	 * less important) adds the first package of its pkgList, and the set merges duplicates. Each
	 * such package counts as used now. An existing record not yet stamped today gets the current
	 * time and bit 0; a missing one is created with both.
	 */
	public void syncRunningApps(){
		try{
			running = true;
			Set<String> appIds = new HashSet<>();
			
			Context context = OPPOMarketApplication.appContext;
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {    
            	if(process.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
            		appIds.add(process.pkgList[0]);
            	}
            }
            
            for(String pkgName : appIds){
            	AppUsageRecord r = MarketCacheStore.getUsageRecord(context, pkgName);
            	//有记录但今日尚未有使用记录
            	if(r != null && !isSameDay(r.lastOpenTime, System.currentTimeMillis())){
            		r.lastOpenTime = System.currentTimeMillis();
					r.recentUsedDaysBits |= 0x01;
					MarketCacheStore.removeUsageRecord(context, r);
            	}
            	//无记录则新加一条
            	else if(r == null){
            		r = new AppUsageRecord(pkgName);
            		r.lastOpenTime = System.currentTimeMillis();
					r.recentUsedDaysBits |= 0x01;
					MarketCacheStore.saveUsageRecord(context, r);
                }
            }
            notifyListeners();
		}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		running = false;
    	}
	}
	
	/**
	 * Each recent task, hidden ones included, is resolved to the package of the activity it would
	 * launch. The task's persistentId and id are read by reflection, and each stays -1 if its read
	 * fails.
	 */
	public void syncRecentTasks(){
		  try {
				running = true;
				Context context = OPPOMarketApplication.appContext;
				
				PackageManager pm = context.getPackageManager();
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				// With RECENT_WITH_EXCLUDED, tasks hidden from the recents list are included too.
				List<ActivityManager.RecentTaskInfo> tasks = activityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);
				for(ActivityManager.RecentTaskInfo task : tasks){
					Intent intent;
				    // Copies the base intent so the task's own intent is left unchanged, and
				    // points it at origActivity when set, so resolution names the activity that
				    // started the task.
				    Intent baseIntent = new Intent(task.baseIntent);
				    if (task.origActivity != null) {
				        baseIntent.setComponent(task.origActivity);
				    }
				    
				    intent = baseIntent;
					intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
					                | Intent.FLAG_ACTIVITY_NEW_TASK);
					ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
					if(resolveInfo == null || resolveInfo.activityInfo == null 
							|| TextUtils.isEmpty(resolveInfo.activityInfo.packageName)){
						continue;
					}
					
					int persistentId = -1;
					try {
						persistentId = (Integer) ReflectUtil.getDeclaredFieldValue(task, "persistentId");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					int taskId = -1;
					try {
						taskId = (Integer) ReflectUtil.getDeclaredFieldValue(task, "id");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					AppLog.logTimestamped("market_listview", "lastusage: " + resolveInfo.activityInfo.packageName
							 + " persistentId: " + persistentId);
					
					String pkgName = resolveInfo.activityInfo.packageName;
					AppUsageRecord r = MarketCacheStore.getUsageRecord(context, pkgName);
					
					// Updates the time, persistentId and bit 0 when there is no record, when the
					// ids differ or the new one is -1, or when they match, the id read worked and
					// the last open was not today. Example: stored 12, task 12, last opened
					// yesterday gives an update to now; last opened today only sets bit 0 below.
					// If the id read failed and the ids match, nothing changes.
					if(r == null || (r.persistentId != persistentId || -1 == persistentId
							|| (r.persistentId == persistentId && (-1 != taskId && !isSameDay(r.lastOpenTime, System.currentTimeMillis())))) ){
						if(r != null){
							r.lastOpenTime = System.currentTimeMillis();
							r.persistentId = persistentId;
							r.recentUsedDaysBits |= 0x01;
							MarketCacheStore.removeUsageRecord(context, r);
						}else{
							r = new AppUsageRecord(pkgName);
							r.lastOpenTime = System.currentTimeMillis();
							r.persistentId = persistentId;
							r.recentUsedDaysBits |= 0x01;
							MarketCacheStore.saveUsageRecord(context, r);
						}
					}else if(r != null && r.persistentId == persistentId && -1 != taskId){
						r.recentUsedDaysBits |= 0x01;
						MarketCacheStore.removeUsageRecord(context, r);
					}
				}
				notifyListeners();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			} finally {
				running = false;
			}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return runInBackground(params);
	}

}
