package com.ixlalor.market.emoticon;

import android.graphics.drawable.Drawable;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;

/**
 * 表情结构
 */
public class EmoticonHolder {
	// 起始位置
	@Deprecated
	public int a = 0;
	// 终止位置
	@Deprecated
	public int b = 0;
	// 表情文本
	public String c = null;
	// 表情图标
	public Drawable d = null;

	/**
	 * Text is used as the emoticon's text and icon as its image; start and end positions stay 0.
	 */
	public EmoticonHolder(String text, Drawable icon) {
		this.c = text;
		this.d = icon;
	}

	/**
	 * Builds the delete-key holder with the text "delete"; reads the application context, so that
	 * must already be set.
	 */
	public static EmoticonHolder createDeleteHolder() {
		return new EmoticonHolder("delete", OPPOMarketApplication.appContext.getResources().getDrawable(R.drawable.emoticon_delete));
	}

	@Override
	public String toString() {
		return "EmoticonHolder [start=" + a + ", end=" + b + ", text=" + c + ", icon=" + d + "]";
	}
}
