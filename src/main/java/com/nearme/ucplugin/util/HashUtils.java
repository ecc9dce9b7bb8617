package com.nearme.ucplugin.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录请求用的摘要和签名
 */
public class HashUtils {

    public static String md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        return toHex(digest.digest(data));
    }

    /**
     * 签名：内容与密钥拼接后的MD5
     */
    public static String sign(String content, String secret) throws Exception {
        return md5((content + secret).getBytes("UTF-8"));
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
