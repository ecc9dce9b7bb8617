/*
 * Publish status row that converts to ContentValues and is read back from a cursor row under the
 * same three column names.
 */
package com.ixlalor.market.model;

import android.content.ContentValues;
import android.database.Cursor;

public class PublishRecord {
	public String name;
	public long publishTime;
	public int status;
	
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		// These keys match the column names readFromCursor looks up, so a stored row reads back
		// into the same fields.
		cv.put("name", this.name);
		cv.put("publishTime", this.publishTime);
		cv.put("status", this.status);
		return cv;
	}
	
	/**
	 * The cursor must be non-null and positioned on a row that has the name, publishTime and
	 * status columns.
	 */
	public void readFromCursor(Cursor cur) {
		int index;
		index = cur.getColumnIndex("name");
		this.name = cur.getString(index);
		index = cur.getColumnIndex("publishTime");
		this.publishTime = cur.getLong(index);
		index = cur.getColumnIndex("status");
		this.status = cur.getInt(index);
	}
}
