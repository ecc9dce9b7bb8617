/*
 * Sets a downloaded image as the wallpaper on a background thread, finding the file through the
 * download record for id. mode picks the route: 0 crops a decoded bitmap for the keyguard
 * wallpaper, 1 streams the file to Context.setWallpaper, 2 runs both, and any other value streams.
 * The Integer result is 1 when a route succeeded and 0 otherwise. One toast appears when the task
 * starts and another reports the result.
 */
package com.ixlalor.market.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.MarketCacheStore;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.widget.AsyncTask;
import com.oppo.wallpaper.WallpaperSetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperSetTask extends AsyncTask<Void, Void, Integer>{
	long id;
	int mode;
	
	Context context;
	/**
	 * Defaults to mode 1, the stream route.
	 */
	public WallpaperSetTask(Context context, long id){
		this.context = context;
		this.id = id;
		this.mode = 1;
	}
	
	public WallpaperSetTask(Context context, long id, int mode){
		this.context = context;
		this.id = id;
		this.mode = mode;
	}
	
	/**
	 * Returns 0 when no download matches id or when opening or applying the file throws; once the
	 * stream has been opened, it is closed in every case.
	 */
	private int setWallpaperFromStream(){
		int success = 0;
		InputStream in = null;
		try {
			DownloadInfo info = MarketCacheStore.getDownloadById(context.getApplicationContext(), id);
			if (info == null) {
				return success;
			}
			
			String path = info.path + File.separator + info.fileName;
			in = new FileInputStream(new File(path));
			context.setWallpaper(in);
			success = 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return success;
	}
	
	/**
	 * Returns 0 without decoding when the record or the file is missing. Otherwise the decoded
	 * image is cropped to the screen, and the bitmap is recycled after the attempt, whether it
	 * succeeded or not.
	 */
	private int setWallpaperFromBitmap(){
		int success = 0;

		DownloadInfo info = MarketCacheStore.getDownloadById(context.getApplicationContext(), id);
		if (info == null) {
			return success;
		}
		String path = info.path + File.separator + info.fileName;
		File file = new File(path);
		if(file.exists()){
			Bitmap bitmap = ProductViewHelper.cropBitmapToScreen(BitmapFactory.decodeFile(path));
			try {
				WallpaperSetter.getInstance(context).setKeyguardWallpaper(bitmap, false);
				success = 1;
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try{
					bitmap.recycle();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return success;
	}
	
	/**
	 * Both routes always run, the bitmap one even after the stream succeeds; max gives 1 if either
	 * worked, so results of 0 and 1 give 1.
	 */
	private int setWallpaperFromBoth(){
		int success1 = setWallpaperFromStream();
		int success2 = setWallpaperFromBitmap();
		return Math.max(success1, success2);
	}
	
	public Integer runInBackground(Void... params) {
		int success = 0;
		switch(mode){
		case 0:
			success = setWallpaperFromBitmap();
			break;
		case 1:
			success = setWallpaperFromStream();
			break;
		case 2:
			success = setWallpaperFromBoth();
			break;
		default:
			success = setWallpaperFromStream();
			break;
		}
		return success;
	}
	
	/**
	 * Only 0 and 1 have messages; any other value shows no toast.
	 */
	public void showResultToast(Integer result){
		switch(result){
		case 0:
			Toast.makeText(context, context.getString(R.string.set_wallpaper_fail), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(context, context.getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
			break;
		}
		super.onPostExecute(result);
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		return runInBackground(params);
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(context, context.getString(R.string.set_wallpaper_running), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onPostExecute(Integer result){
		showResultToast(result);
	}
}
