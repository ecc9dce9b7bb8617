/*
 * Handler callback that keeps the search-history table current away from the UI thread. Message
 * 100 carries a search word: the word is trimmed, then its row is updated with the current time if
 * it exists or inserted if not, and the model's loader is restarted on the UI thread. Message 101
 * deletes every record, then clears the list views on the UI thread through ClearRecordsRunnable.
 */
package com.ixlalor.market.search;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixlalor.market.provider.MarketProvider;

/**
 * Background handler.
 */
class SearchRecordHandler implements Handler.Callback {
    final SearchRecordModel model;

    SearchRecordHandler(SearchRecordModel model) {
        this.model = model;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // add or refresh a search word
            case 100:
                String word = (String) msg.obj;
                // Null and empty words are dropped without touching the table, and so are
                // whitespace-only words after trimming; "  shoes " is stored as "shoes".
                if (TextUtils.isEmpty(word)) {
                    break;
                }
                word = word.trim();
                if (TextUtils.isEmpty(word)) {
                    break;
                }
                ContentValues values = new ContentValues();
                values.put("search_word", word);
                values.put("search_time",
                        System.currentTimeMillis());
                ContentResolver cr = model.activity.getContentResolver();
                // Looking the word up first keeps one row per word, so repeating a search
                // refreshes its time instead of adding a duplicate.
                Cursor cursor = cr.query(MarketProvider.searchRecordUri, null, "search_word=?", new String[] { word }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // If several rows share the word, only the first match is updated.
                    int id = cursor.getColumnIndex("_id");
                    long searchRecordId = cursor.getLong(id);
                    cr.update(ContentUris.withAppendedId(MarketProvider.searchRecordUri, searchRecordId), values, null, null);
                } else {
                    model.activity.getContentResolver().insert(MarketProvider.searchRecordUri, values);
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
                // Posted only after the update or insert has finished on this thread; the loader
                // manager is restarted on the UI thread.
                model.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        model.restartLoader();
                    }
                });
                break;
            // clear all search words
            case 101:
                // A delete with no selection removes every row, and the views are cleared only
                // after the delete returns.
                model.activity.getContentResolver().delete(MarketProvider.searchRecordUri, null, null);
                model.activity.runOnUiThread(new ClearRecordsRunnable(this));
                break;
        }
        // Returning false lets the Handler run its own handleMessage afterwards as well.
        return false;
    }
}
