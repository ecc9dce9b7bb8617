package com.nearme.ucplugin.util;

import java.util.regex.Pattern;

/**
 * 用户中心插件配置：服务器地址、应用标识及输入校验规则。
 * 服务器地址取自系统属性 "usercenter.server"（默认本机的服务）。
 */
public class AppConfig {

    public static final boolean debug = false;

    public static final String PROPERTY = "usercenter.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    public static final String SERVER = server();

    // 登录接口地址，以/结尾
    public static final String BASE_URL = SERVER + "/usercenter/";
    // 注册、验证码接口地址，以/结尾
    public static final String NEAR_ME_URL = SERVER + "/nearme/";

    public static final String APP_KEY = "ucplugin";
    public static final String APP_SECRET = "ucplugin_secret";

    // 用户名：手机号、邮箱或4-30位字母数字下划线
    public static final Pattern USERNAME_PATTERN = Pattern
            .compile("^(1[0-9]{10}|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+|[A-Za-z0-9_]{4,30})$");
    // 密码：6-16位，不含空白
    public static final Pattern PASSWORD_PATTERN = Pattern.compile("^\\S{6,16}$");
    // 服务器下发的验证码
    public static final Pattern AUTH_CODE_PATTERN = Pattern.compile("^[0-9]{4}$");

    private static String server() {
        String server = System.getProperty(PROPERTY, DEFAULT_SERVER).trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }
}
