package com.nearme.wappay.dialog;

import android.view.View;

/**
 * DialogCreator创建的对话框的按钮、取消及自定义视图回调，currentDialog为对话框编号
 */
public interface DialogActionListener {

	void dialogCancelListener(int currentDialog);

	void dialogNegativeButtonListener(int currentDialog);

	void dialogNegativeButtonListener(int currentDialog, View selfClickView);

	void dialogNeutralButtonListener(int currentDialog);

	void dialogNeutralButtonListener(int currentDialog, View selfClickView);

	void dialogPositiveButtonListener(int currentDialog);

	void dialogPositiveButtonListener(int currentDialog, View selfClickView);

	void dialogViewListener(View view, int currentDialog);
}
