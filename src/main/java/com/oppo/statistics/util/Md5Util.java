package com.oppo.statistics.util;

import java.security.MessageDigest;

/**
 * 文本的MD5（32位小写十六进制），失败时为空串
 */
public class Md5Util {

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.exception("NearMeStatistics_20151023_001", e);
            return "";
        }
    }
}
