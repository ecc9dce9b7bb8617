/*
 * Turns a content URI into a table name and WHERE clause: one path segment names the table, and a
 * second segment adds a row id. KeyValueStore's URI has the single segment "upgradesetting", so
 * that becomes the table and its "key=?" selection is kept.
 */
package com.oppo.upgrade.util.settings;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class UpgradeUriInfo {
    /** Database table */
    public final String table;
    public final String selection;
    public final String[] selectionArgs;

    /**
     * Accepts only single-segment URIs and never carries a selection.
     */
    public UpgradeUriInfo(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        this.table = pathSegments.get(0);
        this.selection = null;
        this.selectionArgs = null;
    }

    public UpgradeUriInfo(Uri uri, String selection, String[] selectionArgs) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() == 1) {
            this.table = pathSegments.get(0);
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        } else if (pathSegments.size() == 2) {
            if (!TextUtils.isEmpty(selection)) {
                throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
            }

            this.table = pathSegments.get(0);
            // For ".../upgradesetting/5" this gives table "upgradesetting" and "_id=5"; parseId
            // reads the last segment as a long and throws NumberFormatException when it is not a
            // number.
            this.selection = "_id=" + ContentUris.parseId(uri);
            this.selectionArgs = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
