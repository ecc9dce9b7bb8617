/*
 * Keeps GiftInfo records in a static map keyed by pid, backed by the provider's red bag table.
 * loadAll replaces the map with the full table, and getRedBag reads from the map. cacheRedBag adds
 * an entry without overwriting, while saveRedBag inserts the record into the provider and
 * overwrites its entry. Pid -2 is kept out of the map and is queried from the database on each
 * lookup. While enabled is false, lookups return null and the map is not touched, but saveRedBag
 * still inserts.
 */
package com.ixlalor.market.happymonth.redbagcenter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.util.AppLog;

import java.util.HashMap;

public class RedBagCache {
	
	private static HashMap<Long, GiftInfo> cache = new HashMap<Long, GiftInfo>();
	
	public static boolean enabled = true;
	
	public static GiftInfo getRedBag(Context context, long pid) {
		if (!enabled) {
			return null;
		}
		if (pid == -2) { // -2 is never cached, so it is read from the database
			AppLog.logTimestamped("Recyle", "select from database");
			Cursor c = null;
			GiftInfo giftInfo = null;
			try {
				ContentResolver resolver = context.getContentResolver();				
				String params = String.valueOf(pid);
				c = resolver.query(
						MarketProvider.redBagDownloadOpenUri, 
						null, 
						"pid=?", 
						new String[] {params}, 
						null);
				// If several rows match, each one replaces the last, so the final row read is
				// returned.
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					do {
						giftInfo = new GiftInfo(c);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}  finally {
				if (c != null){
					c.close();
				}
			}
			return giftInfo;
		} else {
			if (cache.containsKey(pid)) {
				return cache.get(pid);
			} else {
				return null;
			}
		}
		
	}
	
	public static void loadAll(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(MarketProvider.redBagDownloadOpenUri,
				null, 
				null, 
				null, 
				null);
			// The map is cleared only when the query returns a cursor, so a null cursor keeps the
			// old entries. Only a NullPointerException is caught.
			if (c != null) {
				cache.clear();
				if (c.getCount() > 0 && c.moveToFirst()) {
					do {
						GiftInfo item = new GiftInfo(c);
						cache.put(item.getPid(), item);
					} while(c.moveToNext());
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	public static void cacheRedBag(Context context, GiftInfo item) {
		if (!enabled || item.getPid() == -2) {
			return;
		}
		// The first entry for a pid wins; only saveRedBag replaces an existing one.
		if (!cache.containsKey(item.getPid())) {
			cache.put(item.getPid(), item);
		}
	}
	
	public static void saveRedBag(Context context, GiftInfo item) {
		// A null item, or one without a pid, is neither inserted nor cached.
		if(item != null && item.hasPid()){
			context.getContentResolver().insert(
					MarketProvider.redBagDownloadOpenUri,
					item.toContentValues());
			if (enabled && item.getPid() != -2) {
				cache.put(item.getPid(), item);
			}
		}
		
	}
}
