package com.calvofen.support.sau;

import android.content.Context;
import android.database.Cursor;

/**
 * Asks the system update app (SAU) whether it holds an update for this package, and shows its
 * update dialog.
 */
public class SauCheckUpdateHelper {
    private static final String COLUMN_PACKAGE = "package_name";

    private final Context context;

    public SauCheckUpdateHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the SAU table has an update row for this package.
     */
    public boolean hasUpdate() {
        return queryUpdateInfo() != null;
    }

    /**
     * Shows the update dialog for the stored row; returns 1 when it was shown, otherwise 0.
     */
    public int startUpdate() {
        UpdateInfo info = queryUpdateInfo();
        if (info == null) {
            return 0;
        }
        UpdateController controller = new UpdateController();
        controller.init(context, info);
        return controller.startUpdate();
    }

    /**
     * Null when the SAU provider is absent or holds no row for this package.
     */
    private UpdateInfo queryUpdateInfo() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UpdateInfoContract.UpdateInfoColumns.CONTENT_URI,
                    null, COLUMN_PACKAGE + "=?", new String[] {context.getPackageName()}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            UpdateInfo info = new UpdateInfo();
            info.title = getString(cursor, "title");
            info.message = getString(cursor, "message");
            info.version = getString(cursor, "version");
            info.fileSize = getInt(cursor, "file_size");
            info.updateType = getInt(cursor, "update_type");
            info.cancelable = getInt(cursor, "cancelable");
            info.forceUpdate = getInt(cursor, "force_update");
            info.autoDownload = getInt(cursor, "auto_download");
            info.silentInstall = getInt(cursor, "silent_install");
            info.description = getString(cursor, "description");
            info.serverCode = getInt(cursor, "server_code");
            info.changelog = getString(cursor, "changelog");
            info.downloadUrl = getString(cursor, "download_url");
            info.md5 = getString(cursor, "md5");
            info.filePath = getString(cursor, "file_path");
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
