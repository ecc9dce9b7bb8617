package com.nearme.wappay.alipayPlugin;

/**
 * 解析支付宝插件返回的结果串"resultStatus={..};memo={..};result={..}"，9000为支付成功
 */
public class ResultChecker {

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	private String getValue(String key) {
		if (content == null) {
			return "";
		}
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		int end = content.indexOf("}", start);
		return end < 0 ? "" : content.substring(start, end);
	}

	public boolean isPayOk() {
		return "9000".equals(getValue("resultStatus"));
	}
}
