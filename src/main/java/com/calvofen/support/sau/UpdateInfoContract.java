package com.calvofen.support.sau;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 升级包信息contract类
 */
public class UpdateInfoContract {

    /**
     * BaseColumns adds _ID and _COUNT; CONTENT_URI is the table to query for update rows.
     */
    public static final class UpdateInfoColumns implements BaseColumns {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.coloros.sau.db/update_info");

    }

}
