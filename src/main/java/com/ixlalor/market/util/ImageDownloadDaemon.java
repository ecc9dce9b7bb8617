/*
 * Loads icon bitmaps for AppIconInfo items off the caller's thread, keeping decoded ones in a map
 * keyed by packageName, which also serves as the download URL. loadBitmap returns a cached bitmap
 * or puts the item on the check queue; the check worker sends it to the download queue when its
 * cover file is missing and to the decode queue otherwise. Download and decode workers decode the
 * file with sampling, store the bitmap and call the listener. Each worker polls its own list, is
 * started lazily by its enqueue method and is stopped through a flag by trimCache or destroy.
 */
package com.ixlalor.market.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixlalor.market.model.AppIconInfo;
import com.ixlalor.market.request.http.AppHttpGet;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Loads item bitmaps with three worker threads: a check thread looks for a
 * cached file, a decode thread decodes cached files and a download thread
 * fetches missing files before decoding them.
 */

public class ImageDownloadDaemon {

	/**
	 * Each task is paired with the thread running it; the enqueue methods replace both once the
	 * thread has died or its task was stopped.
	 */
	private DownloadTask downloadTask;
	private DecodeTask decodeTask;
	private FileCheckTask checkTask;
	private Thread downloadThread;
	private Thread decodeThread;
	private Thread checkThread;

	/**
	 * Guarded by locking on the map itself; workers fill it, loadBitmap reads it, trimCache and
	 * destroy recycle and remove entries.
	 */
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * Plain lists guarded by locking on each list; an item stays at the head while it is processed
	 * and is removed only afterwards, so enqueueing it again meanwhile is a no-op.
	 */
	private List<AppIconInfo> downloadQueue;
	private List<AppIconInfo> decodeQueue;
	private List<AppIconInfo> checkQueue;
	/**
	 * Package names, most recently requested first, each at most once; trimCache keeps only the
	 * first 20.
	 */
	private List<String> recentKeys;

	private DefaultHttpClient httpClient = null;
	public Context context;
	private ResultCallback listener;

	public ImageDownloadDaemon(Context context) {
		this.context = context;
		downloadQueue = new ArrayList<AppIconInfo>();
		decodeQueue = new ArrayList<AppIconInfo>();
		recentKeys = new ArrayList<String>();
		checkQueue = new ArrayList<AppIconInfo>();
		httpClient = NetworkUtils.createHttpClient(20000, 20000);

	}

	private class DownloadTask implements Runnable {

		/**
		 * Set by stop(); checked at the top of the loop, after the idle sleep and between buffer
		 * writes, so a stop during a download deletes the partial file.
		 */
		private boolean boo = false;

		@Override
		public void run() {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			AppIconInfo iFrameInfo = null;
			while (!boo) {

				boolean hasNext = false;
				// Peeks instead of removing so enqueueDownload's contains check still sees the
				// item while it is downloading.
				synchronized (downloadQueue) {
					if (!downloadQueue.isEmpty()) {
						iFrameInfo = downloadQueue.get(0);
						hasNext = true;
					}
				}
				// Idle workers poll every 2 seconds rather than waiting for a signal.
				if (!hasNext) {
					try {
						Thread.sleep(2000L);
						continue;
					} catch (InterruptedException e1) {
					}
				}
				if (boo) {
					return;
				}

				if (null != iFrameInfo
						&& !TextUtils.isEmpty(iFrameInfo.packageName)) {
					File cachedfile = null;
					cachedfile = MarketUtils.getCoverFile(context, iFrameInfo);
					// Downloads only when the cover file is missing; an existing file goes
					// straight to decoding below.
					if (null != cachedfile && !cachedfile.exists()) {
						if (!cachedfile.getParentFile().exists()) {
							cachedfile.getParentFile().mkdirs();
						}

						try {
							try {
								// The package name is escaped and requested as a URL as it stands.
								AppHttpGet request = new AppHttpGet(
										MarketUtils.escapeUrl(iFrameInfo.packageName));
								HttpResponse httpResponse = httpClient.execute(request);

								downloadToFile(cachedfile, httpResponse,
										iFrameInfo.iconWidth, iFrameInfo.iconHeight);
							} catch (Exception e) {
								// retry without the "_mobile" suffix
								try {
									e.printStackTrace();
									String src2 = stripMobileSuffix(iFrameInfo.packageName);
									AppHttpGet request2 = new AppHttpGet(
											MarketUtils.escapeUrl(src2));
									HttpResponse httpResponse2 = httpClient
											.execute(request2);

									downloadToFile(cachedfile, httpResponse2,
											iFrameInfo.iconWidth, iFrameInfo.iconHeight);
								} catch (Exception e2) {
									cachedfile.delete();
									e2.printStackTrace();
								}
							}
						} catch (OutOfMemoryError oom) {
							cachedfile.delete();
							oom.printStackTrace();
						}
					}

					if (null != cachedfile && cachedfile.exists()) {
						Bitmap bmp = null;
						try {
							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inDither = false;
							opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
							// Two-pass decode: read the bounds only, then pick a sample size so
							// the pixel count stays near iconWidth*iconHeight; without a positive
							// size the full image is decoded.
							if (iFrameInfo.iconWidth > 0 && iFrameInfo.iconHeight > 0) {
								opt.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(
										cachedfile.getAbsolutePath(), opt);
								// Example: a 1000x800 file with a 100x100 icon gives a ratio of
								// ceil(sqrt(80)) = 9, which computeSampleSize rounds up to 16.
								opt.inSampleSize = computeSampleSize(
										opt,
										-1,
										iFrameInfo.iconWidth
												* iFrameInfo.iconHeight);
								opt.inJustDecodeBounds = false;
							}

							bmp = BitmapFactory.decodeFile(
									cachedfile.getAbsolutePath(), opt);
						}

						catch (OutOfMemoryError e) {
							AppLog.logTimestamped("market", e.getMessage());
						}
						// A file that fails to decode is deleted so the next request downloads it
						// again.
						if (bmp != null) {
							// The listener runs on this worker thread while the map lock is held,
							// and is called without a null check, so setListener must come first.
							synchronized (bitmapCache) {
								bitmapCache.put(iFrameInfo.packageName, bmp);
								listener.onResult(iFrameInfo);
							}
						} else {
							cachedfile.delete();
						}
					}
				}
				// Removed by equals after processing, including items that were skipped or failed.
				synchronized (downloadQueue) {
					downloadQueue.remove(iFrameInfo);
				}
			}

			AppLog.logTimestamped("Thread", "Download Thread stop");

		}

		/**
		 * Returns true only when a 200 body was copied completely; 404 throws
		 * FileNotFoundException for the caller's retry, other statuses return false without
		 * touching the file.
		 */
		private boolean downloadToFile(File target, HttpResponse httpResponse,
				int width, int height) throws IOException {
			boolean isDownloaded = false;
			BufferedInputStream bis = null;
			if (HttpStatus.SC_NOT_FOUND == httpResponse.getStatusLine()
					.getStatusCode()) {
				throw new FileNotFoundException();
			}

			if (HttpStatus.SC_OK == httpResponse.getStatusLine()
					.getStatusCode()) {

				// an old file that cannot be removed is not overwritten
				if (target.exists() && !target.delete()) {
					return isDownloaded;
				}

				File targetDir = target.getParentFile();
				if (!targetDir.exists()) {
					if (!targetDir.mkdirs()) {
						return isDownloaded;
					}
				}

				byte bytes[] = new byte[8192];

				if (!target.exists()) {
					target.createNewFile();
				}

				FileOutputStream os = new FileOutputStream(target);

				try {
					bis = new BufferedInputStream(httpResponse.getEntity()
							.getContent(), 8192);

					int len = 0;
					// Ends at end of stream or as soon as stop() sets the flag.
					while ((len = bis.read(bytes)) > 0 && !boo) {
						os.write(bytes, 0, len);
					}

					os.flush();
					if (boo) {
						target.delete();
					} else {
						isDownloaded = true;
					}
				} catch (FileNotFoundException e) {
					throw e;
				} catch (Exception e) {
					e.printStackTrace();
					target.delete();
				} finally {
					// Closes the file before the network stream; an IOException on close is
					// ignored.
					try {
						os.close();
						if (null != bis) {
							bis.close();
						}
					} catch (IOException e) {
					}
				}

			}
			return isDownloaded;
		}

		public void stop() {
			boo = true;
		}

	}

	/**
	 * Rounds the raw ratio up to a power of two when it is at most 8, else up to a multiple of 8:
	 * 3 gives 4, 5 gives 8, 9 gives 16, 17 gives 24.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleRatio(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * lowerBound is the smallest ratio keeping the pixel count within maxNumOfPixels, upperBound
	 * the largest keeping both sides at least minSideLength, and -1 disables either; with the -1
	 * side length passed here the result is lowerBound.
	 */
	private static int computeSampleRatio(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double width = options.outWidth;
		double height = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(width * height / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(width / minSideLength),
				Math.floor(height / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Runs the same loop and decode as DownloadTask but never downloads: an item whose file is
	 * gone is just dropped from the queue.
	 */
	private class DecodeTask implements Runnable {

		private boolean boo = false;

		@Override
		public void run() {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			AppIconInfo iFrameInfo = null;
			while (!boo) {

				boolean hasNext = false;
				synchronized (decodeQueue) {
					if (!decodeQueue.isEmpty()) {
						iFrameInfo = decodeQueue.get(0);
						hasNext = true;
					}
				}

				if (!hasNext) {
					try {
						Thread.sleep(2000L);
						continue;
					} catch (InterruptedException e1) {
					}
				}

				if (null != iFrameInfo
						&& !TextUtils.isEmpty(iFrameInfo.packageName)) {
					File cachedfile = MarketUtils.getCoverFile(context, iFrameInfo);
					if (cachedfile != null && cachedfile.exists()) {
						Bitmap bmp = null;
						try {
							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inDither = false;
							opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
							if (iFrameInfo.iconWidth > 0 && iFrameInfo.iconHeight > 0) {
								opt.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(
										cachedfile.getAbsolutePath(), opt);
								opt.inSampleSize = computeSampleSize(
										opt,
										-1,
										iFrameInfo.iconWidth
												* iFrameInfo.iconHeight);
								opt.inJustDecodeBounds = false;
							}

							bmp = BitmapFactory.decodeFile(
									cachedfile.getAbsolutePath(), opt);
						}

						catch (OutOfMemoryError e) {
							AppLog.logTimestamped("market", e.getMessage());
						}
						if (bmp != null) {
							synchronized (bitmapCache) {
								bitmapCache.put(iFrameInfo.packageName, bmp);
								listener.onResult(iFrameInfo);
							}
						} else {
							cachedfile.delete();
						}
					}
				}
				synchronized (decodeQueue) {
					decodeQueue.remove(iFrameInfo);
				}
			}

			AppLog.logTimestamped("Thread", "Decode Thread stop");

		}

		public void stop() {
			boo = true;
		}

	}

	/**
	 * Only routes items: a null or missing cover file goes to the download queue, an existing one
	 * to the decode queue.
	 */
	private class FileCheckTask implements Runnable {
		private boolean boo = false;

		@Override
		public void run() {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			AppIconInfo iFrameInfo = null;
			while (!boo) {
				boolean hasNext = false;
				synchronized (checkQueue) {
					if (!checkQueue.isEmpty()) {
						iFrameInfo = checkQueue.get(0);
						hasNext = true;
					}
				}

				if (!hasNext) {
					try {
						Thread.sleep(2000L);
						continue;
					} catch (InterruptedException e1) {
					}
				}

				if (null != iFrameInfo
						&& !TextUtils.isEmpty(iFrameInfo.packageName)) {
					File cachedfile = MarketUtils.getCoverFile(context, iFrameInfo);
					if (cachedfile == null || !cachedfile.exists()) {
						enqueueDownload(iFrameInfo);
					} else {
						enqueueDecode(iFrameInfo);
					}
				}
				// Removed after routing, so a later request can check the same item again.
				synchronized (checkQueue) {
					checkQueue.remove(iFrameInfo);
				}

			}

			AppLog.logTimestamped("Thread", "Judge Thread stop");
		}

		public void stop() {
			boo = true;
		}

	}

	/**
	 * Duplicates are skipped by equals(); a worker starts on the first item and again whenever the
	 * previous thread has ended or been stopped.
	 */
	private void enqueueCheck(AppIconInfo iFrameInfo) {
		synchronized (checkQueue) {
			if (!checkQueue.contains(iFrameInfo)) {
				checkQueue.add(iFrameInfo);
				// A thread still alive with a stopped task is replaced; stopping the old task
				// first makes any running loop exit after its current item.
				if (null == checkThread || !checkThread.isAlive() || checkTask.boo) {
					if (null != checkTask) {
						checkTask.stop();
					}
					checkTask = new FileCheckTask();
					checkThread = new Thread(checkTask);
					checkThread.start();
				}
			}
		}
	}

	/**
	 * Same pattern as enqueueCheck; called from the check worker's thread.
	 */
	private void enqueueDecode(AppIconInfo iFrameInfo) {
		synchronized (decodeQueue) {
			if (!decodeQueue.contains(iFrameInfo)) {
				decodeQueue.add(iFrameInfo);
				if (null == decodeThread || !decodeThread.isAlive() || decodeTask.boo) {
					if (null != decodeTask) {
						decodeTask.stop();
					}
					decodeTask = new DecodeTask();
					decodeThread = new Thread(decodeTask);
					decodeThread.start();
				}
			}
		}
	}

	/**
	 * Same pattern as enqueueCheck; called from the check worker's thread.
	 */
	private void enqueueDownload(AppIconInfo iFrameInfo) {
		synchronized (downloadQueue) {
			if (!downloadQueue.contains(iFrameInfo)) {
				downloadQueue.add(iFrameInfo);
				if (null == downloadThread || !downloadThread.isAlive() || downloadTask.boo) {
					if (null != downloadTask) {
						downloadTask.stop();
					}
					downloadTask = new DownloadTask();
					downloadThread = new Thread(downloadTask);
					downloadThread.start();
				}
			}
		}

	}

	/**
	 * Returns null and queues nothing when NetworkUtils reports no Wi-Fi and the save-flow
	 * preference is on; locking on this object serializes it with loadBitmap.
	 */
	public synchronized Bitmap getBitmap(AppIconInfo iinfo) {
		Bitmap src = null;
		if (!NetworkUtils.isWifiOnNormalRom(context)
				&& AppPreferences.isSaveFlowEnabled(context)) {
			// no image is loaded in this case
		} else {
			src = loadBitmap(iinfo);
		}

		return src;

	}

	/**
	 * Removes only the last "_mobile": "a_mobile/b_mobile.png" becomes "a_mobile/b.png", and a
	 * string without it is returned unchanged.
	 */
	public String stripMobileSuffix(String src) {

		StringBuffer buff = new StringBuffer();
		int firstIndex = src.lastIndexOf("_mobile");
		if (firstIndex > -1) {
			buff.append(src.substring(0, firstIndex));
			buff.append(src.substring(firstIndex
					+ "_mobile".length()));
			src = buff.toString();
		}
		return src;

	}

	/**
	 * Stops all three workers, each exiting after its current item; queued items remain but resume
	 * only when a new item is enqueued and starts fresh workers.
	 */
	public void trimCache() {
		if (null != checkTask) {
			checkTask.stop();
		}

		if (null != downloadTask) {
			downloadTask.stop();
		}

		if (null != decodeTask) {
			decodeTask.stop();
		}

		// keep only the bitmaps of the 20 most recently requested keys
		int trimSize = recentKeys.size();
		if (trimSize > 20) {
			trimSize = 20;
		}
		// Copied so the kept list is not a view into the old one.
		List<String> freshKeys = new ArrayList<String>(recentKeys.subList(0,
				trimSize));
		int count = 0;
		synchronized (bitmapCache) {
			ArrayList<String> removeKeys = new ArrayList<String>(
					bitmapCache.keySet());
			for (String key : removeKeys) {
				if (!freshKeys.contains(key)) {
					Bitmap bmp = bitmapCache.remove(key);
					if (null != bmp && !bmp.isRecycled()) {
						bmp.recycle();
					}
					count++;
				}
			}
			AppLog.logTimestamped("Recyle", "onClean recyle size=" + count);
		}

		recentKeys = freshKeys;

	}

	public void onPause() {
	}

	/**
	 * Must be set before results arrive, since workers call it without checking for null.
	 */
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Only warms the cache: hits are discarded and misses are queued through getBitmap's network
	 * check.
	 */
	public void preload(List<AppIconInfo> infos) {
		for (AppIconInfo iFrameInfo : infos) {
			getBitmap(iFrameInfo);
		}
	}

	/**
	 * Returns null for a null item, an empty package name, or one UrlParser rejects; any exception
	 * during that check also yields null.
	 */
	public synchronized Bitmap loadBitmap(AppIconInfo iFrameInfo) {
		Bitmap b = null;
		try {
			if (null == iFrameInfo
					|| TextUtils.isEmpty(iFrameInfo.packageName)) {
				return null;
			}

			if (iFrameInfo.packageName != null) {
				UrlParser.ParsedUrl parsedUrl = UrlParser.parse(iFrameInfo.packageName);
				if (parsedUrl == null || !UrlParser.isValid(parsedUrl))
					return null;
			}
		} catch (Exception e) {
			return b;
		}

		// move the requested key to the front of the recently used keys
		recentKeys.remove(iFrameInfo.packageName);
		recentKeys.add(0, iFrameInfo.packageName);
		synchronized (bitmapCache) {
			// A null stored value is removed so the item is queued again below.
			if (bitmapCache.containsKey(iFrameInfo.packageName)) {
				b = bitmapCache.get(iFrameInfo.packageName);
				if (b == null) {
					bitmapCache.remove(iFrameInfo.packageName);
				}
			}
		}
		if (b == null) {
			// the cache not found just enqueue it for loading
			enqueueCheck(iFrameInfo);
		}

		return b;

	}

	/**
	 * Workers are only flagged to stop, not joined; every cached bitmap is recycled and the map
	 * cleared under its lock.
	 */
	public void destroy() {

		if (null != checkTask) {
			checkTask.stop();
		}

		if (null != downloadTask) {
			downloadTask.stop();
		}

		if (null != decodeTask) {
			decodeTask.stop();
		}
		synchronized (bitmapCache) {
			int size = bitmapCache.size();
			AppLog.logTimestamped("Recyle", "onDestroyed recyle size=" + size);
			for (Bitmap bmp : bitmapCache.values()) {
				if (null != bmp && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}

			bitmapCache.clear();
		}
		// Shutting down the connection manager ends this client's connections; failures are logged
		// and ignored.
		try {
			if (null != httpClient) {
				if (httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
