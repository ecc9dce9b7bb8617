/*
 * Maps a pid to a master id, either empty or read from the current cursor row.
 */
package com.ixlalor.market.model;

import android.database.Cursor;

public class PidMapping {
	public long pid;
	public long masterId;
	
	public PidMapping() {
		super();
	}
	
	public PidMapping(Cursor c) {
		super();
		// A null cursor leaves both ids at zero.
		if (c != null) {
			pid = c.getLong(c.getColumnIndex("pid"));
			masterId = c.getLong(c.getColumnIndex("master_id"));
		}
	}
}
