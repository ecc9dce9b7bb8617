/*
 * Mutable holder that pairs a list row's data (state, titles, description, icon, time, position,
 * total) with its views. The constructor sets state and time to 0.
 */
package com.ixlalor.market.model;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class ItemViewHolder {
	public int state;
	public String title;
	public String subtitle;
	public String desc;
	public TextView textView;
	public Drawable icon;
	public long time;
	public View view;
	public int position;
	public int total;
	
	public ItemViewHolder(){
		state = 0;
		time = 0;
		subtitle = null;
	}


}
