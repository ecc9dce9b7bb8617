/*
 * Keeps a small JSON object of boolean flags in a file under the market directory's .private
 * folder, and schedules three background tasks that compare those flags with preference-based
 * initialized markers. initClearTasks migrates the default preferences, then posts the
 * new-preferences, default-preferences and database tasks in that order, and each task calls
 * markFlag or isFlagSet. Both are synchronized on the class, so their read-parse-write cycles on
 * the shared file do not interleave with each other.
 */
package com.ixlalor.market.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixlalor.market.model.BackgroundHandlerThread;

public class InitFlagStore {
    private static String monitorFileName = "data_monitor";
	private static String privateDirName = ".private";
    public static String spDataFileName = "sp_data";
    static String newSpInitKey = "new_sp_init";
    static String defaultSpInitKey = "default_sp_init";
    static String dbInitKey = "db_init";
    
    public static void initClearTasks(Context context) {
    	// Runs before the two preference states below are read and captured into their tasks.
    	AppPreferences.migrateDefaultPrefs(context);
    	postNewSpClear(context, AppPreferences.isNewInitialized(context));
    	postDefaultSpClear(context, AppPreferences.isDefaultInitialized(context));
    	// The database task reads its preference itself when it runs instead of receiving it here.
    	postDbClear(context);
    }
    
	private static void postNewSpClear(Context context, boolean isInitialized) {
		BackgroundHandlerThread.getHandler().post(new NewSpClearTask(isInitialized, context));
	}
	
	private static void saveMonitorData(Context context, byte[] monitorData) {
		writeMonitorFile(context, monitorData);
	}
	
	private static void writeMonitorFile(Context context, byte[] monitorData) {
    	String fileName = getMonitorFilePath(context);
    	writeFileBytes(monitorData, fileName);
    }
	
    /**
     * Creates missing parent directories and the file, then overwrites it with data; on any
     * failure it deletes the file so a partial write is not left behind. Returns whether the write
     * completed, which writeMonitorFile ignores.
     */
    private static boolean writeFileBytes(byte[] data, String fileName) {
        boolean flag = false;
        File dataFile = new File(fileName);
        FileOutputStream fos = null;
        try {
            if(!dataFile.exists()){
                File parentDir = dataFile.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                dataFile.createNewFile();
            }
            fos = new FileOutputStream(dataFile);
            fos.write(data);
            fos.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
			try {
				dataFile.delete();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
        } finally {
            try {
                if(fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
        return flag;
    }
    
    /**
     * Builds a path such as <market dir>/.private/data_monitor using the platform separator.
     */
    private static String getMonitorFilePath(Context context) {
    	File dataDir = MarketUtils.getMarketDir(context);
    	return dataDir.getAbsolutePath() + File.separator + privateDirName + File.separator + monitorFileName;
    }
	
	private static byte[] readMonitorData(Context context) {
		return readMonitorFile(context);
	}
	
	private static void postDbClear(Context context) {
		BackgroundHandlerThread.getHandler().post(new DbClearTask(context));
	}
	
	private static void postDefaultSpClear(Context context, boolean isInitialized) {
		BackgroundHandlerThread.getHandler().post(new DefaultSpClearTask(isInitialized, context));
	}
	
	/**
	 * Sets key to true in the stored JSON and writes the whole object back. A missing file starts
	 * from an empty object; an existing empty file yields an empty array, whose parse throws, so
	 * it is deleted and rebuilt. Example: a file holding only db_init plus key new_sp_init is
	 * saved with both keys true.
	 */
	synchronized static void markFlag(Context context, String key) {
		byte[] monitorData = readMonitorData(context);
		JSONObject monitorJson = null;
		try {
			if (monitorData == null) {
				monitorJson = new JSONObject();
			} else {
				monitorJson = new JSONObject(new String(monitorData));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Unparseable monitor file: drop it and start over
			if (monitorJson == null) {
				deleteMonitorFile(context);
				monitorJson = new JSONObject();
			}
			monitorJson.putOpt(key, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (monitorJson != null) {
			String monitorStr = monitorJson.toString();
			if (monitorStr != null && !monitorStr.trim().isEmpty()) {
				saveMonitorData(context, monitorStr.getBytes());
			}
		}
	}
	
	private static void deleteMonitorFile(Context context) {
		String fileName = getMonitorFilePath(context);
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Returns false when the file is missing, when key is absent (optBoolean defaults to false) or
	 * when the content cannot be parsed; in that last case the file is also deleted, since
	 * monitorJson is still null when the constructor throws.
	 */
	synchronized static boolean isFlagSet(Context context, String key) {
		boolean isSet = false;
		byte[] monitorData = readMonitorData(context);
		if (monitorData != null) {
			JSONObject monitorJson = null;
			try {
				monitorJson = new JSONObject(new String(monitorData));
				isSet = monitorJson.optBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
				if (monitorJson == null) {
					deleteMonitorFile(context);
				}
			}
		}
		return isSet;
	}
    
    private static byte[] readMonitorFile(Context context) {
    	String fileName = getMonitorFilePath(context);
    	return readFileBytes(fileName);
    }
    
    /**
     * Reads the whole file in 2048-byte chunks. A missing file, or a failure partway through,
     * returns null, which callers treat as no flags; an existing empty file returns an empty array
     * instead.
     */
    private static byte[] readFileBytes(String fileName) {
		byte[] result = null;
    	FileInputStream fis = null;
    	ByteArrayOutputStream baos = null;
    	try {
    		fis = new FileInputStream(fileName);
    		baos = new ByteArrayOutputStream();
    		byte[] buff = new byte[2048];
    		int read;
    		while((read = fis.read(buff)) != -1) {
    			baos.write(buff, 0, read);
    		}
    		result = baos.toByteArray();
    	} catch (FileNotFoundException e) {
    		AppLog.logTimestamped("market", "Monitor文件不存在");
    	} catch (Exception e) {
    		AppLog.logTimestamped("market", "Monitor文件不存在");
    	} finally {
    		try {
				if (baos != null) {
					baos.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
    	}
    	return result;
    }
}
