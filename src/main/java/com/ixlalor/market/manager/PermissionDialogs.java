/*
 * Builds a permission dialog by id, but only when AppPreferences reports the permission dialog as
 * used for the given context. Id 10000 builds a dialog whose title, content and button texts come
 * from the Bundle. Id 10001 delegates to DialogHelper's background access dialog. Any other id, or
 * an unsupported context, yields null.
 */
package com.ixlalor.market.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;

/**
 * 权限弹窗管理器类
 */
public class PermissionDialogs {

    public static boolean enabled = false;

    /**
     * 创建授权弹窗
     */
    public static Dialog createDialog(Context context, int id, Bundle data, DialogHelper.PermissionDialogListener listener) {

        Dialog dialog = null;
        switch (id) {
            case 10000:
                if (isSupported(context)) {
                    dialog = createPermissionDialog(context, id, data, listener);
                }
                break;
            case 10001:
                if (isSupported(context)) {
                    dialog = DialogHelper.createBgAccessDialog(context, id, data, listener);
                }
                break;
        }
        return dialog;
    }

    public static boolean isSupported(Context context) {
        return AppPreferences.isPermissionDialogUsed(context);
    }

    public static Dialog createPermissionDialog(Context context, int id, Bundle data, DialogHelper.PermissionDialogListener listener) {
        // data must be non-null here. A missing key leaves that text null, as Bundle.getString
        // returns.
        return DialogHelper.createPermissionDialog(context, id, data,
                data.getString("extra.key.permission.dialog.data.title"),
                data.getString("extra.key.permission.dialog.data.content"),
                data.getString("extra.key.permission.dialog.data.positive.text"),
                data.getString("extra.key.permission.dialog.data.negative.text"), listener);
    }

}
