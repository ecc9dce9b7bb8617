/*
 * Rewrites theme archives in place: each archive is unzipped into a scratch folder, its key entry
 * is changed, and the result is zipped to a .tmp file that then replaces the original. unpackTheme
 * strips the key entry, while installThemeWithKey writes a Base64-decoded key into it. Scratch
 * folders are deleted in finally blocks whether or not the repack succeeds.
 */
package com.ixlalor.market.theme2;

import android.os.FileUtils;

import com.ixlalor.market.util.ApkRepacker;
import com.ixlalor.market.util.MarketUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.codec.binary.Base64;

public class ThemeInstaller {
	
	/**
	 * Returns 0 on success and -1 if any step throws; for example, id 42 unpacks into
	 * themeStoreDir + "/.theme/42", which is removed afterwards in every case.
	 */
	public static int unpackTheme(long id, String path) {
		String outputDir = CacheCleaner.getThemeDir() + id;
		File dir = new File(outputDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File raw = new File(path);
		try {
			ApkRepacker.unzip(raw.getAbsolutePath(), dir.getAbsolutePath());
			File key = new File(dir, "key");
			if (key.exists()) key.delete();
			File tmpZip = new File(raw.getAbsolutePath() + ".tmp");
			// The archive is zipped to path + ".tmp" first and only then swapped in by delete and
			// rename, so a failed zip leaves the original archive untouched.
			ApkRepacker.zip(dir.getAbsolutePath(), tmpZip.getAbsolutePath());
			raw.delete();
			tmpZip.renameTo(raw);
			if (dir.exists()) {
				ApkRepacker.deleteRecursively(dir);
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				ApkRepacker.deleteRecursively(dir);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	public static void installThemeWithKey(long task_id, String path, String key) {
		// A folder left over from an earlier run of the same task is wiped first, so stale files
		// cannot end up beside the new key.
		String cacheFolder = CacheCleaner.getThemeDir() + task_id + "key";
		File dir = new File(cacheFolder);
		if (!dir.exists()) {
			dir.mkdirs();
		} else {
			ApkRepacker.deleteRecursively(new File(cacheFolder));
			dir.mkdirs();
		}
		try {
			File keyFile = new File(cacheFolder, "key");
			OutputStream os = new FileOutputStream(keyFile);
			try {
				// The key string is turned into UTF-8 bytes and Base64-decoded, and the raw bytes
				// become the key entry.
				byte[] bytes = Base64.decodeBase64(MarketUtils.stringToUtf8Bytes(key));
				os.write(bytes, 0, bytes.length);
				os.flush();
			} finally {
				os.close();
			}

			// repack
			File zipFile = new File(path);
			// The archive is unpacked next to itself into a folder named without dots, e.g.
			// /sd/Blue.theme becomes /sd/Bluetheme.
			String dstDir = new File(zipFile.getParentFile(), zipFile.getName().replace(".", "")).getAbsolutePath();
			File dstFile = new File(dstDir);
			dstFile.mkdirs();
			ApkRepacker.unzip(zipFile.getAbsolutePath(), dstFile.getAbsolutePath());

			FileUtils.copyFile(keyFile, new File(dstFile.getAbsolutePath(), "key"));
			File tmpZip = new File(zipFile.getAbsolutePath() + ".tmp");
			ApkRepacker.zip(dstFile.getAbsolutePath(), tmpZip.getAbsolutePath());
			zipFile.delete();
			tmpZip.renameTo(zipFile);
			
			// delete temp file
			ApkRepacker.deleteRecursively(new File(dstFile.getAbsolutePath()));

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// The key folder is removed on success, on exceptions and on OutOfMemoryError alike.
			ApkRepacker.deleteRecursively(new File(cacheFolder));
		}

	}

}
