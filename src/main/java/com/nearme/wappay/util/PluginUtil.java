/*
 * Reports which of two payment plugins are present as a single number. One check is a
 * package-installed lookup through PackageUtil, the other the result of a call on
 * TenpayServiceHelper.
 */
package com.nearme.wappay.util;

import android.content.Context;

import com.tenpay.android.service.TenpayServiceHelper;

/**
 *
 *@category 各种插件判断
 */
public class PluginUtil {

    /**
     * 获取已安装的支付插件类型
     *
     * @param ctx
     * @return 0 无插件，1 仅支付宝，2 仅财付通，3 两者都有
     */
    public static int getPluginType(Context ctx) {
	int plugin = 0;
	// Both checks may run again in each branch. With both plugins present the first two branches
	// fail and 3 is chosen; with neither, no branch matches and 0 stays.
	if (isAlipayPluginExists(ctx) && !isTenpayPluginExists(ctx))
	    plugin = 1;
	else if (!isAlipayPluginExists(ctx) && isTenpayPluginExists(ctx))
	    plugin = 2;
	else if (isAlipayPluginExists(ctx) && isTenpayPluginExists(ctx))
	    plugin = 3;

	return plugin;
    }

    private static boolean isAlipayPluginExists(Context ctx) {
	return PackageUtil.isApkInstalled(ctx, "com.alipay.android.app");
    }

    private static boolean isTenpayPluginExists(Context ctx) {
	// A new helper is built on each call, and a() is invoked twice: once for the log, once for the
	// return value.
	TenpayServiceHelper serviceHelper = new TenpayServiceHelper(ctx);
	LogUtility.i("TP", Boolean.valueOf(serviceHelper.a()));
	return serviceHelper.a();
    }

}
