/*
 * Holds shared strings, numbers and regex patterns for the payment client, and builds its server
 * addresses from SwitchConfig.mode. The URL fields are static finals computed when the class is
 * first initialized, so they capture the mode and the pay.server system property as they stand at
 * that moment. Calling getHost later reads both again. Fields built from INSIDEHOST rely on it
 * being declared above them, because static initializers run in textual order.
 */
package com.nearme.wappay.util;

import com.oppo.config.SwitchConfig;

import java.util.regex.Pattern;

/**
 * 常量类
 * 
 * 
 */
public class Constants {
    /* 常量 */
    // 日志TAG
    public static final String TAG = "com.nearme.pay";

    // 应用编号
    public static final int APPNO = 3001;

    // 接口版本
    public static final String INTERFACE_VERSION = "1.2";

    // 密码正则
    public static final Pattern PWD_PATTERN = Pattern
            .compile("^^[a-zA-Z0-9\\_]{6,16}$");

    // 登录密码正则
    public static final Pattern LOGIN_PWD_PATTERN = Pattern
            .compile("^[a-zA-Z0-9\\_]{6,16}$");

    // 支付密码正则
    public static final Pattern PAY_PWD_PATTERN = Pattern.compile("^[0-9]{6}$");

    // 登录Action
    public static final String ACTION_LOGIN = "oppo.intent.action.usercenter";

    // native和html的跳转数据key
    public static final String PAY_RESULT = "PayResult";

    // 内部充值结果的key
    public static final String INSIDE_RECHARGE_RESULT = "InsideRechargeResult";

    public static final String RECHARGE_RESULT = "RechargeResult";

    // 通知地址
    public static final String NOTIFY_HOST = getNotifyHost();
    /**
     * getHost() returns no trailing slash, so the path added here begins with one; the order,
     * success and fail page URLs below all extend this value.
     */
    public static final String INSIDEHOST = getHost() + "/insidepay/";

    // 创建订单地址
    public static final String CREATE_ORDER_URL = INSIDEHOST + "PayOrder";

    // 支付成功地址
    public static final String PAY_SUCCESS_PAGE = INSIDEHOST + "success.jsp?sdkVer=" + INTERFACE_VERSION;

    // 支付失败页的地址
    public static final String PAY_FAIL_PAGE = INSIDEHOST + "fail.jsp?sdkVer=" + INTERFACE_VERSION;

    // 支付Host地址
    public static final String PAY_INSIDEHOST = getPayHost() + "/";

    // 第三方充值

    // 插件查询结果页的标识符
    public static final String PLUGIN_QUERY_RESULT_PAGE = "YeepayPlugin";

    // 支付宝的标识符
    public static final String SPECIAL_HOST_ALIPAY_PLUGIN = "AlipayPlugin";

    // 腾讯财付通的标识符
    public static final String SPECIAL_HOST_TENPAY_PLUGIN = "TenpayPlugin";

    // 银联的标识符
    public static final String SPECIAL_HOST_UPOMP_PLUGIN = "UpompPlugin";

    // 其它支付渠道易宝的标识符
    public static final String SPECIAL_HOST_YEEPAY_PLUGIN = "YeepayPlugin";

    // 远程广播报filter
    public static final String LOAD_QUERY_RESULT_PAGE_BROADCAST = "com.nearme.pay.loadquery.broadcast";

    // 启动InsidePay的请求码
    public static final int START_INSIDEPAY_FOR_RESULT_CODE = 3;

    public static final int START_PAY_FOR_RESULT_CODE = 2;

    public static final int START_RECHARGE_FOR_RESULT_CODE = 1;

    // InsidePay标识
    public static final String INSIDEPAY = "INSIDEPAY";

    // 关于InsidePay的当前语言定义
    public static final String INSIDEPAY_LANGUAGE = "language";

    // 关于InsidePay传递过来的机型信息
    public static final String INSIDEPAY_MODEL = "model";

    // 关于InsidePay传递过来的品牌信息
    public static final String INSIDEPAY_MANUFACTURER = "manufacturer";

    // 关于InsidePay传递过来的版本信息
    public static final String INSIDEPAY_VERNAME = "Ver";

    // 支付是否已完成
    public static boolean isPayFinished = false;

    // 0:正式 1:测试 2:开发 3:gamma
    public final static int ENV_RELEASE = 0;

    public final static int ENV_TEST = 1;

    public final static int ENV_DEV = 2;

    public final static int ENV_GAMMA = 3;

    // 系统属性：正式环境的支付服务器地址（本机运行时指向本机的服务）
    public static final String PAY_SERVER_PROPERTY = "pay.server";

    /**
     * Only ENV_RELEASE reads the pay.server system property, and it falls back to the built-in
     * address when that property is unset. Any mode outside the four constants returns the same
     * address as ENV_TEST.
     */
    public static String getHost() {
        switch (SwitchConfig.mode) {
            case ENV_RELEASE:
                return System.getProperty(PAY_SERVER_PROPERTY, "https://pay-gateway.example");
            case ENV_TEST:
                return "http://test1.example:8081";
            case ENV_DEV:
                return "http://dev1.example:8087";
            case ENV_GAMMA:
                return "http://test2.example";
            default:
                return "http://test1.example:8081";
        }
    }

    /**
     * Unlike getHost, every result here ends with a slash. Release mode uses its own fixed address
     * and gamma appends /opaycenter/ to getHost(). Test, dev and unknown modes append /newopay/
     * instead.
     */
    private static String getNotifyHost() {
        switch (SwitchConfig.mode) {
            case ENV_RELEASE:
                return "http://notify.example/opaycenter/";
            case ENV_TEST:
                return getHost() + "/newopay/";
            case ENV_DEV:
                return getHost() + "/newopay/";
            case ENV_GAMMA:
                return getHost() + "/opaycenter/";
            default:
                return getHost() + "/newopay/";
        }
    }

    /**
     * Follows the same pattern as getHost but for the pay API host. Dev and gamma share one
     * address, and an unknown mode returns the release fallback rather than the test address.
     */
    private static String getPayHost() {
        switch (SwitchConfig.mode) {
            case ENV_RELEASE:
                return System.getProperty(PAY_SERVER_PROPERTY, "http://pay-api.example");
            case ENV_TEST:
                return "http://test-api1.example:8000";
            case ENV_DEV:
                return "http://test-api2.example:8000";
            case ENV_GAMMA:
                return "http://test-api2.example:8000";
            default:
                return "http://pay-api.example";
        }
    }
}
