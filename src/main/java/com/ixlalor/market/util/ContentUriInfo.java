/*
 * Turns a content Uri whose path is /table or /table/id into a table name plus an SQL selection
 * and its arguments. Any other path depth is rejected with IllegalArgumentException.
 */
package com.ixlalor.market.util;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

public class ContentUriInfo {
	public final String selection;
	public final String[] selectionArgs;
	public final String table;

	/**
	 * Accepts only a one-segment path, and leaves selection and selectionArgs null.
	 */
	public ContentUriInfo(Uri uri) {
		if (uri.getPathSegments().size() != 1) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		this.table = (String) uri.getPathSegments().get(0);
		this.selection = null;
		this.selectionArgs = null;
	}

	/**
	 * With /table, the caller's selection and arguments are kept. With /table/id, the selection
	 * becomes _id=id, so /apps/42 gives "_id=42" with null args. A non-empty caller selection on
	 * an id path is refused.
	 */
	public ContentUriInfo(Uri uri, String selection, String[] selectionArgs) {
		if (uri.getPathSegments().size() == 1) {
			this.table = (String) uri.getPathSegments().get(0);
			this.selection = selection;
			this.selectionArgs = selectionArgs;
		} else if (uri.getPathSegments().size() != 2) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		} else if (TextUtils.isEmpty(selection)) {
			this.table = (String) uri.getPathSegments().get(0);
			this.selection = "_id=" + ContentUris.parseId(uri);
			this.selectionArgs = null;
		} else {
			throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
		}
	}
}
