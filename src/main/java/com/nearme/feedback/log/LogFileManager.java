/*
 * Writes log lines into per-day files named path + "fblog" + date + ".txt", and exports a time
 * range from them into a temporary file that is then packed. writeToFile appends to the day file
 * after calling cleanupOldLogs, which does its work only on its first call after class load.
 * exportLogs reads the end-date file, then the days in between from newest to oldest, then the
 * start-date file. It keeps entries inside the range and stops reading a source once the output
 * passes maxSize. path is used as a raw prefix, so it needs a trailing separator.
 */
package com.nearme.feedback.log;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LogFileManager {
	
	private static String filePrefix = "fblog";
	private static boolean cleanupPending = true;
	/**
	 * Makes export file names unique within the process: two exports with the same start time get
	 * "1000_0.txt" and "1000_1.txt".
	 */
	public static AtomicInteger sequence = new AtomicInteger(0);
	
	/**
	 * Backslashes are normalized to '/'. Returns null when the parent directory or the file cannot
	 * be created, and also when the path contains no '/'. With ifOverwrite an existing file is
	 * deleted and recreated empty; otherwise it is returned as it is.
	 */
	public static File createFile(String filePath, boolean ifOverwrite){
		String path = filePath.replaceAll("\\\\", "/");
		boolean ok = true;
		int index = path.lastIndexOf("/");
		File file = null;
		if(index > -1){
			String dir = path.substring(0, index);
			File dirFile = new File(dir);
			if(!dirFile.exists()){
				ok = dirFile.mkdirs();
			}
			
			if(ok){
				file = new File(path);
				if(!file.exists()){
					try {
						ok = file.createNewFile();
					} catch (IOException e) {
					}
				}else if (ifOverwrite){
					ok = file.delete();
					if(ok){
						try {
							ok = file.createNewFile();
						} catch (IOException e) {
						}
					}
				}
				
			}
		}
		
		if(!ok){
			return null;
		}
		
		return file;
	}
	
	public static String getExternalStoragePath(){
		File dirFile = Environment.getExternalStorageDirectory();
		return dirFile == null ? null:dirFile.toString();
	}
	
	/**
	 * The first argument is treated as a path: "/sdcard/logs/" yields
	 * "/sdcard/logs/<timestamp>_<seq>.txt". A null argument, or one without '/', falls back to
	 * external storage + "/fblog".
	 */
	public static String buildFilePath(String datetime,long timestamp){
		String path;
        int seq = sequence.getAndIncrement();
        if(datetime != null){
			int lastIndex = datetime.lastIndexOf("/");
			if(lastIndex > -1){
				path = datetime.substring(0, lastIndex);
			}else{
				path = getExternalStoragePath() +"/" + filePrefix;
			}
		}else{
			path = getExternalStoragePath() + "/" + filePrefix;
		}
		return path + "/" + timestamp + "_" + seq +".txt";
	}
	
	public static String exportLogs(String path, long fromTime, long toTime, long maxSize){
		String tmpFilePath  = buildFilePath(path,fromTime);
		String prefix = path;
		// The prefix is concatenated directly, so path "/data/log/" gives
		// "/data/log/fblog<yyyy-MM-dd>.txt" for the GMT+8 day of fromTime.
		String startFileName = prefix + filePrefix + LogEntry.formatDate(fromTime) + ".txt";
		String endFileName   = prefix + filePrefix + LogEntry.formatDate(toTime) + ".txt";;
		File startFile = new File(startFileName);
		File endFile = null;
		boolean twoSourceLogFiles = false;
		// A range inside a single GMT+8 day leaves twoSourceLogFiles false, so only the start-file
		// loop below reads anything.
		if(startFileName != null && !startFileName.equals(endFileName)){
			twoSourceLogFiles = true;
			endFile = new File(endFileName);
		}
		// Overwriting empties any earlier file with the same name before the export writes to it.
		File logFile = createFile(tmpFilePath, true);
		if (logFile != null && logFile.exists()) {
			FileWriter fileWriter = null;
			BufferedWriter bw = null;
			LogLineReader lof = null;
			LogLineReader sof = null;
			try {
				fileWriter = new FileWriter(logFile);
				bw = new BufferedWriter(fileWriter);
				int count = 0;
				if(twoSourceLogFiles && endFile.exists()){
					sof = new LogLineReader(endFile, Charset.defaultCharset()); 
				}
				
				while (sof != null) {
					String line = sof.readLine();
					if(line == null){
						break;
					}else if(logFile.length() > maxSize){
						break;
					}
					LogEntry entry = new LogEntry(line);
					if(entry.getTimestamp() >= fromTime && entry.getTimestamp() <= toTime){
						bw.write(entry.toString() + "\n");
						count ++;
						// Flushing every 20 written entries lets the length() size checks see the
						// output grow.
						if(count % 20 == 0){
							count = 0;
							bw.flush();
						}
					}
				}
				
				// day files are named by the GMT+8 date, which has no daylight saving: 24 h is one day
				for (long day = toTime - 24 * 60 * 60 * 1000L; twoSourceLogFiles && day > fromTime && logFile.length() <= maxSize; day -= 24 * 60 * 60 * 1000L) {
					String dayFileName = prefix + filePrefix + LogEntry.formatDate(day) + ".txt";
					File dayFile = new File(dayFileName);
					if (dayFileName.equals(startFileName) || dayFileName.equals(endFileName) || !dayFile.exists()) {
						continue;
					}
					LogLineReader mof = new LogLineReader(dayFile, Charset.defaultCharset());
					try {
						String line;
						while ((line = mof.readLine()) != null && logFile.length() <= maxSize) {
							LogEntry entry = new LogEntry(line);
							if(entry.getTimestamp() >= fromTime && entry.getTimestamp() <= toTime){
								bw.write(entry.toString() + "\n");
								count ++;
								if(count % 20 == 0){
									count = 0;
									bw.flush();
								}
							}
						}
					} finally {
						mof.close();
					}
				}
				
				// The start-date file is read last, and it is the only source when the range falls
				// within one day.
				if(startFile.exists()){
					 lof = new LogLineReader(startFile, Charset.defaultCharset()); 
				}
				
				while (lof != null) {
					String line = lof.readLine();
					if(line == null){
						break;
					}else if(logFile.length() > maxSize){
						break;
					}
					LogEntry entry = new LogEntry(line);
					if(entry.getTimestamp() >= fromTime && entry.getTimestamp() <= toTime){
						bw.write(entry.toString() + "\n");
						count ++;
						if(count % 20 == 0){
							count = 0;
							bw.flush();	
						}
					} 
				}
				
				// Flushes the entries written since the last multiple of 20.
				if(count % 20 != 0){
					bw.flush();
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}finally{
				if(lof != null){
					try{
						lof.close();
					}catch (IOException e) {
					}
				}
				if(sof != null){
					try {
						sof.close();
					} catch (IOException e) {
					}
				}
				if(fileWriter != null){
					try {
						fileWriter.close();
					} catch (IOException e) {
					}
				}
				if(bw != null){
					try {
						bw.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		try {
			// Packing runs even when the temporary file could not be created; if pack throws, the
			// unpacked path is returned instead.
			tmpFilePath = LogFilePacker.pack(tmpFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpFilePath;
	}
	
	public static void deleteFile(String fileName){
		if(fileName == null){
			return ;
		}
		File file = new File(fileName);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Returns false when the day file cannot be opened or the write throws, and true once the
	 * string has been flushed.
	 */
	public static boolean writeToFile(String str, String path, String datetime,boolean append) {
		String fileName = path + filePrefix + datetime + ".txt";
		cleanupOldLogs(path);
		File logFile = openFile(fileName);
		if (logFile != null) {
			FileWriter fileWriter = null;
			try {
				fileWriter = new FileWriter(logFile, append);
				fileWriter.write(str);
				fileWriter.flush();
			} catch (IOException e) {
				return false;
			}finally{
				if(fileWriter != null){
					try {
						fileWriter.close();
					} catch (IOException e) {
					}
				}
			}
			return true;
		}

		return false;
	}
	
	// keeps only the three newest log files (by name) in the directory
	public static void cleanupOldLogs(String path) {
		// cleanupPending is cleared before the directory is checked, so a missing directory or a
		// null list on the first call is never retried. Day names embed yyyy-MM-dd, so name order
		// matches date order: with five fblog files, the two earliest are deleted.
		if (cleanupPending && path != null) {
			cleanupPending = false;
			File directory = new File(path);
			if (directory.isDirectory()) {
				String[] children = directory.list();
				if (children != null) {
					Arrays.sort(children, new FileNameComparator());
					List<String> logFilePaths = new ArrayList<String>();
					for (int i = 0; i < children.length; i++) {
						String fileName = children[i];
						if (fileName != null && fileName.startsWith(filePrefix)) {
							logFilePaths.add(fileName);
						}
					}
					int count = logFilePaths.size();
					if (count <= 3) {
						return;
					}

					for (int i = 0; i < count - 3; i++) {
						// path is joined directly to the file name, so it needs a trailing
						// separator to point inside the directory.
						String filePath = path + logFilePaths.get(i);
						deleteFile(filePath);
					}
				}
			}
		}
	}
	
	/**
	 * Never overwrites, so writeToFile appends to the existing day file.
	 */
	public static File openFile(String filePath) {
		return createFile(filePath, false);
	}

}
