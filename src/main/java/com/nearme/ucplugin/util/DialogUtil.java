package com.nearme.ucplugin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

/**
 * 插件界面的提示、对话框及网络检查
 */
public class DialogUtil {

    public static void showMessage(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Activity activity, int titleId, int msgId, int buttonId) {
        showMessageDialog(activity, titleId, activity.getString(msgId), buttonId);
    }

    public static void showMessageDialog(Activity activity, int titleId, String msg, int buttonId) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(titleId).setMessage(msg)
                .setPositiveButton(buttonId, null).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 输入框有内容时显示右侧清空按钮
     */
    public static void bindClearButton(final EditText input, final ImageButton clearButton) {
        clearButton.setVisibility(input.getText().length() > 0 ? View.VISIBLE : View.GONE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static String decode(byte[] data) throws UnsupportedEncodingException {
        return new String(data, "UTF-8");
    }
}
