/*
 * File helpers: a mounted check for external storage, reading a whole text file, and overwriting a
 * file after creating its parent folders. IO errors are logged and reported with a numeric code
 * instead of thrown, so callers see failure only through the return value.
 */
package com.nearme.mcs.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    private FileUtil() {
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null when the path is not a regular file; otherwise the lines joined by CRLF with
     * nothing after the last. A read error returns the lines read before it.
     */
    public static StringBuilder readFile(String path, String charsetName) {
        StringBuilder fileInfo = null;
        BufferedReader reader = null;
        File file = new File(path);
        StringBuilder lines = new StringBuilder("");
        if (file.isFile()) {
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
                String lineText = null;
                while ((lineText = reader.readLine()) != null) {
                    // The separator is added only after text exists: lines "a","b" give "a\r\nb",
                    // but "","b" give "b", so leading empty lines vanish.
                    if (!lines.toString().equals("")) {
                        lines.append("\r\n");
                    }
                    lines.append(lineText);
                }
            } catch (IOException e) {
                McsLog.logErrorWithThrowable(TAG, "readFile", e);
                McsUtils.reportThrowable(15, e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        McsLog.logErrorWithThrowable(TAG, "readFile close exp", e);
                        McsUtils.reportThrowable(16, e);
                    }
                }
            }
            fileInfo = lines;
        }
        return fileInfo;
    }

    public static boolean writeFile(String filePath, String fileInfo) {
        boolean isSuccessed = false;
        FileWriter fw = null;
        // Empty content returns false before any file is touched, so this cannot clear a file.
        if (EnvUtil.isEmpty(fileInfo)) {
            return false;
        }
        try {
            int index;
            String filePrefix;
            if (EnvUtil.isEmpty(filePath)) {
                filePrefix = filePath;
            } else {
                // parent directory of the target file
                index = filePath.lastIndexOf(File.separator);
                if (index == -1) {
                    filePrefix = "";
                } else {
                    filePrefix = filePath.substring(0, index);
                }
            }
            if (!EnvUtil.isEmpty(filePrefix)) {
                File folder = new File(filePrefix);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // append is false, so earlier content is replaced.
            fw = new FileWriter(filePath, false);
            fw.write(fileInfo);
            fw.flush();
            isSuccessed = true;
        } catch (IOException e) {
            McsLog.logErrorWithThrowable(TAG, "writeFile", e);
            McsUtils.reportThrowable(18, e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    McsLog.logErrorWithThrowable(TAG, "writeFile close exp", e);
                    McsUtils.reportThrowable(19, e);
                }
            }
        }
        return isSuccessed;
    }
}
