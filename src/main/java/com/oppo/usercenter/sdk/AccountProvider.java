/*
 * Reads login state and account credentials from two tables of the account component's content
 * provider. The login table decides whether a login record exists for the calling app: it matches
 * loginPackageName against the context's own package name. The account table supplies the first
 * row whose accountName and authToken are both non-null. getAccountName and getAuthToken first
 * require a login record. Without one they return "". With one they return the row's value, or
 * null when no row is found or the query fails. queryAccountAndNotify skips the login check and
 * posts exactly one UserEntity message to the handler.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.nearme.aidl.UserEntity;

class AccountProvider {

    public static final Uri accountUri = Uri.parse("content://com.oppo.usercenter.provider.open/DBAccountEntity");
    private static final Uri loginUri = Uri.parse("content://com.oppo.usercenter.provider.open/DBLoginEntity");
    private static final String[] accountColumns = new String[] {
            "accountName", "authToken"
    };
    private static final String[] loginColumns = new String[] {
            "accountName", "loginPackageName", "loginAppCode"
    };

    /**
     * The login check uses the context's package name, not the packageName argument.
     */
    public static String getAccountName(Context context,
                                             String packageName) {
        String res;
        // "" and null mean different things: "" means no login record for this package, and null
        // means a login record exists but the account row is missing or unreadable.
        if (!hasLoginRecord(context)) {
            res = "";
        } else {
            AccountRow row = queryAccountRow(context);
            res = row == null ? null : row.accountName;
        }
        return res;
    }

    public static String getAuthToken(Context context) {
        String res;
        if (!hasLoginRecord(context)) {
            res = "";
        } else {
            AccountRow row = queryAccountRow(context);
            // The same "" versus null distinction as getAccountName applies to the token.
            res = row == null ? null : row.authToken;
        }
        return res;
    }

    // (field='value')
    private static String buildEqualsSelection(String field, String value) {
        return String.format("(%s='%s')", field, value);
    }

    public static void queryAccountAndNotify(Context context, Handler handler) {
        // A null context or handler sends nothing. Otherwise the message carries either
        // 30001001/"success" with the row's name and token, or 30001002/"fail" with empty strings.
        if (context != null && handler != null) {
            AccountRow row = queryAccountRow(context);
            if (row != null) {
                Message m = new Message();
                m.obj = new UserEntity(30001001, "success", row.accountName, row.authToken);
                handler.sendMessage(m);
            } else {
                Message m = new Message();
                m.obj = new UserEntity(30001002, "fail", "", "");
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Holds the two account columns read from the first matching row.
     */
    private static final class AccountRow {

        String accountName;
        String authToken;

        public static AccountRow fromCursor(Cursor cursor) {
            AccountRow row;
            // A null or empty cursor gives null. Otherwise only the first row is used.
            if (cursor == null || cursor.getCount() < 1) {
                row = null;
            } else {
                cursor.moveToFirst();
                row = new AccountRow();
                row.accountName = cursor.getString(cursor.getColumnIndex(accountColumns[0]));
                row.authToken = cursor.getString(cursor.getColumnIndex(accountColumns[1]));
            }
            return row;
        }
    }

    private static String buildNotNullSelection() {
        // The result is "(accountName is not null) AND (authToken is not null)", so rows missing
        // either value are skipped.
        return String.format("%s AND %s", String.format("(%s is not null)",
                        accountColumns[0]),
                String.format("(%s is not null)", accountColumns[1]));
    }

    private static AccountRow queryAccountRow(Context context) {
        AccountRow row ;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(accountUri,
                    accountColumns, buildNotNullSelection(),
                    null, null);
            row = AccountRow.fromCursor(cursor);
        } catch (Exception e) {
            row = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                    //ignore
                }
            }

        }

        return row;
    }

    public static boolean hasLoginRecord(Context context) {
        return queryLoginRecordExists(context);
    }

    /**
     * A null context or any exception gives false. One or more rows for this package give true.
     */
    private static boolean queryLoginRecordExists(Context context) {
        boolean res = false;
        if (context != null) {
            Cursor cursor = null;
            try {
                // The calling app's own package is matched, for example
                // "(loginPackageName='com.example.app')".
                String selection = buildEqualsSelection(loginColumns[1], context.getPackageName());
                cursor = context.getContentResolver().query(loginUri, loginColumns, selection,
                        null, null);
                if (cursor != null && cursor.getCount() >= 1) {
                    res = true;
                } else {
                    res = false;
                }
            } catch (Exception e) {
                res = false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                        //ignore
                    }
                }

            }

        }

        return res;
    }
}
