package com.nearme.feedback.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把导出的日志文件压缩为同名的.zip文件，并删除原文件
 */
class LogFilePacker {

	static String pack(String filePath) throws IOException {
		File source = new File(filePath);
		String zipPath = filePath + ".zip";
		FileInputStream in = new FileInputStream(source);
		ZipOutputStream out;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipPath));
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			out.putNextEntry(new ZipEntry(source.getName()));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.closeEntry();
		} finally {
			in.close();
			out.close();
		}
		source.delete();
		return zipPath;
	}
}
