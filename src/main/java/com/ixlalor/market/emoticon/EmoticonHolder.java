/*
 * Value pairing an emoticon's text with its icon; createDeleteHolder builds the special entry
 * whose text is delete and whose icon is the emoticon_delete drawable.
 */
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
	public int start = 0;
	// 终止位置
	@Deprecated
	public int end = 0;
	// 表情文本
	public String text = null;
	// 表情图标
	public Drawable icon = null;

	public EmoticonHolder(String text, Drawable icon) {
		this.text = text;
		this.icon = icon;
	}

	/**
	 * Needs OPPOMarketApplication.appContext to be set before it is called.
	 */
	public static EmoticonHolder createDeleteHolder() {
		return new EmoticonHolder("delete", OPPOMarketApplication.appContext.getResources().getDrawable(R.drawable.emoticon_delete));
	}

	@Override
	public String toString() {
		return "EmoticonHolder [start=" + start + ", end=" + end + ", text=" + text + ", icon=" + icon + "]";
	}
}
