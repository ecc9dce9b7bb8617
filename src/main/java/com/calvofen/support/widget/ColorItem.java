/*
 * Holds an icon and a name for an item, plus a ColorItemListener reference readable through
 * getListener.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ColorItem {

	private Context mContext;

	private Drawable gmIcon;

	private String gmName;

	private ColorItemListener gmListener;

	public static class Builder {

		/**
		 * Each Builder creates one ColorItem up front and stores only the given context on it.
		 */
		private ColorItem gmItem = new ColorItem();

		public Builder(Context context) {
			gmItem.mContext = context;
		}

	}

	protected ColorItem() {
	}

	public String getName() {
		return gmName;
	}

	public void setIcon(Drawable icon) {
		this.gmIcon = icon;
	}

	public void setName(String name) {
		this.gmName = name;
	}

	public Drawable getIcon() {
		return gmIcon;
	}

	public ColorItemListener getListener() {
		return gmListener;
	}

	public interface ColorItemListener {
		public void onSelect(int pos);
	}

}
