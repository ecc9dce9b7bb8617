package com.nearme.wappay.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YeepayUtils {

	/**
	 * 易宝接口的HMAC-MD5签名（十六进制小写）
	 */
	public static String hmacSign(String content, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.length() == 0 ? new byte[1] : key.getBytes("UTF-8"), "HmacMD5"));
			byte[] digest = mac.doFinal(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
