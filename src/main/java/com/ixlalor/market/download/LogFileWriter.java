/*
 * Appends log text, encoded as gb2312, to a CSV file under external storage. The file is opened on
 * first write and stays open until close.
 */
package com.ixlalor.market.download;

import com.ixlalor.market.util.AppConfig;

import java.io.IOException;
import java.io.RandomAccessFile;

public class LogFileWriter implements LogWriter {

    public static final String LOG_PATH = AppConfig.externalStorageDir+"/Market/logStats.csv";
    private RandomAccessFile file;

    private void writeLine(String log) throws IOException {
        if (file == null) {
            file = new RandomAccessFile(LOG_PATH, "rw");
        }
        if (file != null) {
        	//控制文件大小在200k以内
            if (file.length() >= 204800){
            	file.seek(153600);
            	String newData = "";
            	String line = "";
            	while ((line = file.readLine()) != null) {
            		// readLine turns each byte into one char, so re-encoding as ISO-8859-1
            		// recovers the raw bytes before they are decoded as gb2312.
            		newData += new String(line.getBytes("ISO-8859-1"), "gb2312");
            		newData += "\n";
				}
            	file.setLength(0);
            	file.write(newData.getBytes("gb2312"));
            }
            file.seek(file.length());
            file.write(log.getBytes("gb2312"));
        }
    }

    @Override
    public void close() {
        if (file != null) {
            try {
                file.close();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void write(String log) {
        try {
            writeLine(log);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
