/*
 * Static single slot for the AuthCallback. setCallback replaces any earlier value, and
 * WebViewDialog reads the slot once at construction, so later changes do not reach a dialog that
 * already exists.
 */
package com.nearme.sns.c;

public class CallbackRegistry {
    /**
     * 存储用户传递的callback
     */
    private static AuthCallback callback;

    /**
     * 获取callback
     * @return Auth结果的回调
     */
    public static AuthCallback getCallback() {
        return callback;
    }

    /**
     * 设置AuthCallback
     * @param callbackObject Auth结果回调
     */
    public static void setCallback(AuthCallback callbackObject) {
        callback = callbackObject;
    }
}
