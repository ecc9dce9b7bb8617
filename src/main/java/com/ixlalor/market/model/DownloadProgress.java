/*
 * Download progress for one pid, holding current size and status, either empty or read from a
 * cursor row.
 */
package com.ixlalor.market.model;

import android.database.Cursor;

public class DownloadProgress {
	public long pid;
	public long currentSize;
	public int status;

	public DownloadProgress() {
		super();
	}
	
	public DownloadProgress(Cursor c) {
		super();
		// A null cursor leaves all three fields at zero.
		if (c != null) {
			pid = c.getLong(c.getColumnIndex("pid"));
			currentSize = c.getLong(c.getColumnIndex("current_size"));
			status = c.getInt(c.getColumnIndex("status"));
		}
	}
}
