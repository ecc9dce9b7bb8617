/*
 * Keeps string settings as key/value rows through a content provider whose authority is the host
 * package name plus ".upgrade", at path "upgradesetting". Each call rebuilds that URI and matches
 * rows with "key=?", so the key travels as a selection argument.
 */
package com.oppo.upgrade.util.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class KeyValueStore 
{		 	
	private static Uri getSettingUri(Context context) {
		return Uri.parse("content://" + context.getPackageName() + ".upgrade/upgradesetting");
	}
	
	public static String get(Context context, String key) {
		String sql = null;
		ContentResolver cr = context.getContentResolver();
		String[] selectionargs = new String[] { key };
		// If several rows share the key, the loop keeps the value of the last one; no row or a
		// null cursor gives null.
		Cursor cursor = cr.query(getSettingUri(context), null, "key=?", selectionargs, null);
		if (cursor != null)
		{
			try {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						sql = cursor.getString(cursor.getColumnIndex("value"));					
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			cursor.close();
			}
		}
		
		return sql;
	}
	
	public static void set(Context context, String key, String value)
	{
		ContentResolver cr = context.getContentResolver();
		String[] selectionargs = new String[] { key };
		Uri uri = getSettingUri(context);
		// Deleting before inserting keeps a single row per key.
		cr.delete(uri, "key=?", selectionargs);
		
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		cr.insert(uri, values);
	}
	
	public static void remove(Context context, String key)
	{
		ContentResolver cr = context.getContentResolver();
		String[] selectionargs = new String[] { key };
		cr.delete(getSettingUri(context), "key=?", selectionargs);
	}	
	
}
