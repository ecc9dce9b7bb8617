package com.nearme.wappay.alipayPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseHelper {

	public static String convertStreamToString(InputStream is) {
		return convertStreamToString(is, "UTF-8");
	}

	/**
	 * 按给定字符集读出全部内容，行之间以换行分隔
	 */
	public static String convertStreamToString(InputStream is, String charset) {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is, charset));
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 修改文件权限，如下载的插件安装包需可被安装程序读取
	 */
	public static void chmod(String permission, String path) {
		try {
			Process p = Runtime.getRuntime().exec(new String[] {"chmod", permission, path});
			p.waitFor();
			p.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
