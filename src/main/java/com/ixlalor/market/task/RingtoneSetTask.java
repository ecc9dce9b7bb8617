/*
 * Registers a downloaded audio file with the media store on a background thread, then makes it the
 * default ringtone, alarm or notification sound, or stores it as the custom ringtone of a given
 * content row. doInBackground calls setRingtone with the type, song and uri captured by a
 * constructor. setRingtone asks findExistingRingtone for a matching media row, updates that row if
 * one is found and inserts a new one otherwise, then points the chosen setting at it.
 * onPostExecute turns the returned string into a failure or success toast.
 */
package com.ixlalor.market.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.widget.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The String result is "no_permission" when a guarded update throws, and null on every other path
 * that returns.
 */
public class RingtoneSetTask extends AsyncTask<String, Void, String>{
	/**
	 * Picks the branch in setRingtone: 0 default ringtone, 1 alarm, 2 custom ringtone on uri, 3
	 * notification sound; any other value changes nothing and returns null.
	 */
	int type;
	DownloadInfo song;
	/**
	 * Target row for type 2. It stays null with the three-argument constructor, so type 2 then
	 * returns null without touching the media store.
	 */
	Uri uri = null;
	Context context;
	public RingtoneSetTask(int type, DownloadInfo song, Context context){
		this.type = type;
		this.song = song;
		this.context = context;
	}
	
	public RingtoneSetTask(int type, DownloadInfo song, Uri uri, Context context){
		this.type = type;
		this.song = song;
		this.uri = uri;
		this.context = context;
	}
	
	/**
	 * Queries rows whose DATA equals the file's absolute path. It returns the first row, in cursor
	 * order, whose TITLE equals song.name, built as base with that row's _ID appended. Rows
	 * reached before a match that have a different title are passed to a delete on base, filtered
	 * by DATA and TITLE. It returns null when the cursor is null or empty, when nothing matches,
	 * or when any step throws, and it closes the cursor in every case.
	 */
	private Uri findExistingRingtone(Uri base, File file, DownloadInfo song){
		Cursor cursor = null;
		try{
			StringBuffer buffer = new StringBuffer();
			List<String> selectionArgs = new ArrayList<>();
			buffer.append(MediaStore.MediaColumns.DATA).append("=?");
			selectionArgs.add(file.getAbsolutePath());
			cursor = context.getContentResolver().query(base, null, buffer.toString(),
					selectionArgs.toArray(new String[0]), null);
			if(cursor == null || !cursor.moveToFirst()){
				return null;
			}
	        Uri foundUri = null;
	        do {
	        	String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                if (title != null && title.equals(song.name)) {
                	foundUri = Uri.withAppendedPath(base,
                            cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)) + "");
                    return foundUri;
                }else{
                	buffer.append(" and ").append(MediaStore.MediaColumns.TITLE).append("=?");
                	selectionArgs.add(String.valueOf(title));
                	context.getContentResolver().delete(base, buffer.toString(),
                			selectionArgs.toArray(new String[0]));
                }
	        } while (cursor.moveToNext());
	        return null;
		}catch(Exception e){
			return null;
		}finally{
			if (cursor != null) {
                try{
                	cursor.close();
                }catch(Exception e){
                	e.printStackTrace();
                }
            }
		}
	}
	
	/**
	 * Returns null for a null song before the resolver is touched. base is the audio collection
	 * MediaStore picks for the file's path. values names the entry song.name and marks it as
	 * non-music. Each case sets exactly one of the ringtone, notification and alarm flags, with
	 * type 2 using the ringtone flag, so the updated or inserted row carries only the flag for its
	 * role.
	 */
	public String setRingtone(int type, DownloadInfo song, Uri uri){
		if(song == null){
			return null;
		}
		File file = DownloadActions.getFile(song.path, song.fileName);
		Uri base = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, song.name);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, song.name);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri newUri = null;
		
		switch(type){
		case 0: // default ringtone
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			
			// An existing row keeps its uri; its flags are rewritten on the rows matching both
			// path and title, the same pair the lookup matched. If that update throws, the method
			// returns "no_permission" before any default is changed.
			newUri = findExistingRingtone(base, file, song);
			if(newUri != null){
				StringBuffer buffer = new StringBuffer();
				buffer.append(MediaStore.MediaColumns.DATA).append("=?")
				.append(" and ").append(MediaStore.MediaColumns.TITLE).append("=?");
				try{
					context.getContentResolver().update(base, values, buffer.toString(),
							new String[]{file.getAbsolutePath(), String.valueOf(song.name)});
				}catch(Exception e){
					e.printStackTrace();
					return "no_permission";
				}
			}else{
				// DATA and MIME_TYPE are added only for a new row, because a found row already
				// matched this path; insert returns the new row's uri.
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());				
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				newUri = context.getContentResolver().insert(base, values);
			}
			// Writes the system default for TYPE_RINGTONE as the found or inserted row.
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            break;
		case 1: // alarm
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			
			// Same lookup and update-or-insert steps as case 0, with only the alarm flag set.
			newUri = findExistingRingtone(base, file, song);
			if(newUri != null){
				StringBuffer buffer = new StringBuffer();
				buffer.append(MediaStore.MediaColumns.DATA).append("=?")
				.append(" and ").append(MediaStore.MediaColumns.TITLE).append("=?");
				try{
					context.getContentResolver().update(base, values, buffer.toString(),
							new String[]{file.getAbsolutePath(), String.valueOf(song.name)});
				}catch(Exception e){
					e.printStackTrace();
					return "no_permission";
				}
			}else{
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());				
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				newUri = context.getContentResolver().insert(base, values);
			}
			
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
            break;
		case 2: // custom ringtone stored at the given uri
			if(uri == null){
				return null;
			}
			
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			
			newUri = findExistingRingtone(base, file, song);
			if(newUri != null){
				StringBuffer buffer = new StringBuffer();
				buffer.append(MediaStore.MediaColumns.DATA).append("=?")
				.append(" and ").append(MediaStore.MediaColumns.TITLE).append("=?");
				try{
					context.getContentResolver().update(base, values, buffer.toString(),
							new String[]{file.getAbsolutePath(), String.valueOf(song.name)});
				}catch(Exception e){
					e.printStackTrace();
					return "no_permission";
				}
			}else{
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());				
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				newUri = context.getContentResolver().insert(base, values);
			}
			
			// Stores the media row's uri string in the "custom_ringtone" column of the caller's
			// uri row. Any throw here, including one from a null newUri, returns "no_permission".
			try{
				ContentValues wxValues = new ContentValues();
				wxValues.put("custom_ringtone", newUri.toString());
				context.getContentResolver().update(uri, wxValues, null, null);
			}catch(Exception e){
				e.printStackTrace();
				return "no_permission";
			}
			break;
		case 3: // notification sound
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			
			// Same steps again, with only the notification flag set, before the default
			// notification sound is pointed at the row.
			newUri = findExistingRingtone(base, file, song);
			if(newUri != null){
				StringBuffer buffer = new StringBuffer();
				buffer.append(MediaStore.MediaColumns.DATA).append("=?")
				.append(" and ").append(MediaStore.MediaColumns.TITLE).append("=?");
				try{
					context.getContentResolver().update(base, values, buffer.toString(),
							new String[]{file.getAbsolutePath(), String.valueOf(song.name)});
				}catch(Exception e){
					e.printStackTrace();
					return "no_permission";
				}
			}else{
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());				
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				newUri = context.getContentResolver().insert(base, values);
			}
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
			break;
		}
		
		return null;
	}
	
	/**
	 * params are ignored; every input comes from the fields set by the constructor.
	 */
	public String runInBackground(String... params) {
		return setRingtone(type, song, uri);
	}
	
	/**
	 * Only the "no_permission" marker selects the failure text; every other result, null included,
	 * shows the success text.
	 */
	public void showResultToast(String result){
		if("no_permission".equals(result)){
			Toast.makeText(context, R.string.set_ringtone_failed, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, R.string.set_ringtone_success, Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}
	
	@Override
	public String doInBackground(String... params) {
		return runInBackground(params);
	}
	
	@Override
	public void onPreExecute(){
		super.onPreExecute();
	}
	
	@Override
	public void onPostExecute(String result){
		showResultToast(result);
	}
}
