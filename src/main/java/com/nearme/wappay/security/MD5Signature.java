package com.nearme.wappay.security;

import java.security.MessageDigest;

/**
 * MD5签名：内容与密钥拼接后的MD5（十六进制小写）
 */
public class MD5Signature {

	public static String sign(String content, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((content + key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean verify(String content, String sign, String key) {
		return sign != null && sign.equalsIgnoreCase(sign(content, key));
	}
}
