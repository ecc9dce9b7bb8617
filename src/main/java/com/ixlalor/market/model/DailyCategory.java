/*
 * Plain holder for one dated daily category with its index, title and subtitle.
 */
package com.ixlalor.market.model;

import java.text.SimpleDateFormat;

public class DailyCategory {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	public int index;
	public String date;
	public String title;
	public String subtitle;
}
