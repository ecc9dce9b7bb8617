/*
 * Looks up gift entries for a set of product ids in two asynchronous stages and hands back one
 * merged map. queryByUid queries the user-gift table and passes the pid array along as the cookie.
 * When that stage completes, onQueryComplete fills cachedItems with the current user's rows and
 * then queries the gift table for the same pids. When the second stage completes, the gift rows
 * are merged under the user's entries and the map goes to the callback. cachedItems is the state
 * the two stages share, so only the first stage writes it and the second reads it.
 */
package com.ixlalor.market.gift;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.util.UserCenterHelper;

import java.util.HashMap;
import java.util.Map;

public class GiftQueryHandler extends AsyncQueryHandler {
    /**
     * Tokens tell onQueryComplete which stage finished; 1001 is the gift-table stage and 1002 the
     * user-gift stage.
     */
    private final int pidQueryToken = 1001;
    private final int uidQueryToken = 1002;
    /**
     * Filled by the user-gift stage, keyed by pid, and read by the gift-table stage, so it holds
     * only the entries of the most recent user-gift result.
     */
    private final Map<Long, GiftInfo> cachedItems = new HashMap();
    private Context context = null;
    private ResultCallback callback = null;

    public GiftQueryHandler(Context context, ResultCallback callback) {
        super(context.getContentResolver());
        this.context = context;
        this.callback = callback;
    }

    /**
     * Builds an IN clause with every id quoted, e.g. pids 5 and 7 give "pid in('5','7')"; an empty
     * array gives "pid in()".
     */
    private String buildPidSelection(long... paramVarArgs) {
        StringBuilder builder = new StringBuilder("pid in(");
        int i = 0;
        while (i < paramVarArgs.length) {
            if (i != paramVarArgs.length - 1) {
                builder.append("'" + paramVarArgs[i] + "',");
            } else {
                builder.append("'" + paramVarArgs[i] + "'");
            }
            i++;
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Both tokens are cancelled because a finished user-gift stage starts the gift-table stage on
     * its own.
     */
    public void cancelQueries() {
        cancelOperation(this.pidQueryToken);
        cancelOperation(this.uidQueryToken);
    }

    public void queryByUid(String uid, long... pids) {
        String selection = buildPidSelection(pids);
        // quotes in the uid are doubled so it stays inside the SQL string literal
        selection = selection + " AND uid='" + String.valueOf(uid).replace("'", "''") + "'";
        // The pids travel as the cookie so the second stage can query the gift table for the same
        // ids without storing them in a field.
        startQuery(this.uidQueryToken, pids, MarketProvider.USER_GIFT_URI, null, selection, null, null);
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        switch (token) {
            // Second stage: the cookie is null here, and the result is always delivered, even when
            // the cursor is null or reading fails, in which case only the user's entries are
            // passed on.
            case pidQueryToken:
                GiftInfo gift = null;
                // The map starts as a copy of the user's entries. Rows from the gift table are
                // added only for pids the user has no entry for.
                Map<Long, GiftInfo> map = new HashMap();
                map.putAll(cachedItems);
                try {
                    if (cursor != null)  {
                        // getCount is checked first so an empty result skips the loop and leaves
                        // just the copied user entries.
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            do {
                                gift = new GiftInfo(cursor);
                                // A pid already in cachedItems keeps the user's entry, so a user
                                // row always wins over a gift-table row for the same pid.
                                if (!cachedItems.containsKey(gift.getPid())) {
                                    map.put(gift.getPid(), gift);
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) cursor.close();
                }
                if (this.callback != null) {
                    this.callback.onResult(map);
                }
                break;
            case uidQueryToken:
                String selection;
                GiftInfo giftInfo;
                // Cleared before reading so entries from an earlier call, or for an earlier user,
                // cannot reach the merged map.
                cachedItems.clear();

                Uri uri = null;
                try {
                    if (cursor != null)  {
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            // When nobody is logged in no rows are read and cachedItems stays
                            // empty, so the merged map holds only gift-table rows.
                            if (UserCenterHelper.isLoggedIn(this.context)) {
                                do {
                                    String uidByCursor = cursor.getString(cursor.getColumnIndex("uid"));
                                    // Rows are kept only when their uid column equals the
                                    // logged-in user's id, so a row for another uid is skipped
                                    // even though the selection already filtered by uid.
                                    if (uidByCursor.equals(UserCenterHelper.fetchUserId(context))) {
                                        giftInfo = new GiftInfo();
                                        giftInfo.setPid(cursor.getLong(cursor.getColumnIndex("pid")));
                                        giftInfo.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
                                        // Entries built here carry only pid, package name and
                                        // status 2; they replace any gift-table row with the same
                                        // pid.
                                        giftInfo.setStatus(2);
                                        cachedItems.put(giftInfo.getPid(), giftInfo);
                                    }
                                } while (cursor.moveToNext());
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) cursor.close();

                    // Done in finally so the second stage starts even if reading the cursor threw;
                    // a long[] cookie comes from queryByUid, a Long is wrapped into a one-element
                    // array, and any other cookie starts no second stage, so the callback is not
                    // called.
                    if (cookie instanceof long[]) {
                        selection = buildPidSelection((long[])((long[])cookie));
                        uri = MarketProvider.GIFT_URI;
                        startQuery(this.pidQueryToken, null, uri, null, selection, null, null);
                    } else if (cookie instanceof Long) {
                        selection = buildPidSelection(((long[])new long[]{((Long)cookie).longValue()}));
                        uri = MarketProvider.GIFT_URI;
                        startQuery(this.pidQueryToken, null, uri, null, selection, null, null);
                    }
                }
                break;
        }
    }

    public interface ResultCallback {
        void onResult(Map<Long, GiftInfo> items);
    }

}
