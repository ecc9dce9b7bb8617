package com.nearme.wappay.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求参数的组装与解析
 */
public class ParameterUtil {

	/**
	 * 参数表转为JSON文本
	 */
	public static String mapToJson(Map<String, String> map) {
		JSONObject object = new JSONObject();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				try {
					object.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return object.toString();
	}

	/**
	 * 从"k1=v1&k2=v2"形式的文本中取出key的值，没有时为空串
	 */
	public static String getUrlValue(String url, String key) {
		if (url == null || key == null || key.length() == 0) {
			return "";
		}
		String query = url.indexOf('?') >= 0 ? url.substring(url.indexOf('?') + 1) : url;
		for (String pair : query.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0 && pair.substring(0, index).equals(key)) {
				return pair.substring(index + 1);
			}
		}
		return "";
	}

	/**
	 * 待签名文本：除sign外的非空参数按参数名排序，以"k=v"用&连接
	 */
	public static String getSignData(Map<String, String> map) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			String value = map.get(key);
			if ("sign".equalsIgnoreCase(key) || value == null || value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(value);
		}
		return sb.toString();
	}
}
