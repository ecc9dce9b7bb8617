/*
 * Reads one account entity from the account content provider. queryAccountEntity asks
 * AccountProvider.accountUri for the four ENTITY_COLUMNS, with a selection matching accountName to
 * the given ssoid. parseEntity copies the first row into an AccountEntity and marks it successful.
 * No matching row returns a fresh AccountEntity that this code never marks. A query or read
 * exception returns null. The cursor is closed on every path.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.database.Cursor;

class AccountEntityReader {
    AccountEntityReader() {
    }

    private static String buildEqualsSelection(String field, String value) {
        // Field "accountName" and value "abc" give "(accountName='abc')". The value is inserted
        // verbatim between the quotes.
        return String.format("(%s='%s')", field, value);
    }

    public static AccountEntity readAccountEntity(Context context, String ssoid) {
        return queryAccountEntity(context, ssoid);
    }

    private static AccountEntity parseEntity(Cursor cursor) {
        AccountEntity accountEntity = new AccountEntity();
        // Only the first row is read when several match.
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            // Flags are stored as integers: 1 becomes true and any other value false.
            accountEntity.setNeed2Bind(convertToBoolean(cursor.getInt(cursor.getColumnIndex(ENTITY_COLUMNS[0]))));
            accountEntity.setNameModified(convertToBoolean(cursor.getInt(cursor.getColumnIndex(ENTITY_COLUMNS[1]))));
            accountEntity.setShowUserName(cursor.getString(cursor.getColumnIndex(ENTITY_COLUMNS[2])));
            accountEntity.setAccountName(cursor.getString(cursor.getColumnIndex(ENTITY_COLUMNS[3])));
            accountEntity.setSuccess(true);
            // This is the same code the other account readers pair with "success".
            accountEntity.setResultCode(30001001);
            accountEntity.setResultMsg("success");
        }

        return accountEntity;
    }

    private static boolean convertToBoolean(int res) {
        return res == 1;
    }

    private static AccountEntity queryAccountEntity(Context context, String ssoid) {
        AccountEntity accountEntity = null;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(AccountProvider.accountUri,
                    ENTITY_COLUMNS,
                    buildEqualsSelection(ENTITY_COLUMNS[3], ssoid), null,
                    null);
            accountEntity = parseEntity(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            accountEntity = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                    //ignore
                }
            }

        }

        return accountEntity;
    }

    /**
     * Order matters: parseEntity reads indexes 0 to 3 by position, and index 3 is the selection
     * field.
     */
    private static final String[] ENTITY_COLUMNS = new String[] {
            "isNeed2Bind", "isNameModified", "showUserName", "accountName"
    };
}
