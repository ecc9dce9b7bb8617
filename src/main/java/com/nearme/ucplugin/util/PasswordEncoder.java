package com.nearme.ucplugin.util;

/**
 * 注册时密码的编码：密码以手机号加盐后取MD5，校验串为内容的MD5
 */
public class PasswordEncoder {

    public static String encode(String mobile, String password) throws Exception {
        return HashUtils.md5((mobile + password).getBytes("UTF-8"));
    }

    public static String encrypt(String content) throws Exception {
        return HashUtils.md5(content.getBytes("UTF-8"));
    }
}
