/*
 * Shows up to ten past search words from the search-record content provider as clickable rows
 * under a title and divider. A CursorLoader delivers its cursor to onLoadFinished, which calls
 * bindRecords to refill the RecordAdapter and rebuild the LinearLayout's child views from it;
 * restartLoader re-runs that query. New records and the clear-all click become messages for the
 * SearchRecordHandler callback, which runs on the background looper rather than the main thread.
 * Tapping a row reports its word to the RecordListener. With enabled false, no views, adapter or
 * loader are set up, but the handler still exists.
 */
package com.ixlalor.market.search;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.BackgroundHandlerThread;
import com.ixlalor.market.provider.MarketProvider;
import com.ixlalor.market.statis.StatisLogger;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordModel implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    /**
     * Static, so every instance uses loader id 1000 in its activity's LoaderManager;
     * onCreateLoader and bindRecords reject any other id.
     */
    private static int loaderId = 1000;
    Activity activity;
    LinearLayout recordList;
    View titleView;
    View dividerView;
    private boolean enabled;
    /**
     * Receives code 100 from sendRecord and 101 from the clear click, and runs them on the
     * background looper the handler is built with.
     */
    private Handler.Callback callback = new SearchRecordHandler(this) ;
    private Handler handler;
    private RecordAdapter adapter;
    private RecordListener listener;

    public SearchRecordModel(Activity activity, RecordListener listener, boolean enabled) {
        this.activity = activity;
        this.listener = listener;
        this.handler = new Handler(BackgroundHandlerThread.getBackgroundLooper(), callback);
        this.enabled = enabled;
        // The views, adapter and loader exist only when enabled. restartLoader returns early
        // otherwise, since these fields would be null.
        if (enabled) {
            recordList = (LinearLayout) activity.findViewById(R.id.lv_search_record_list);
            titleView = activity.findViewById(R.id.title_search_record);
            dividerView = activity.findViewById(R.id.iv_search_record_divider);
            ((TextView) this.activity.findViewById(R.id.tv_clear_search_record)).setOnClickListener(this);
            activity.getLoaderManager().initLoader(loaderId, null, this);
            this.adapter = new RecordAdapter();
        }
    }
    final void restartLoader() {
        if (!enabled) return;
        this.activity.getLoaderManager().restartLoader(loaderId, null, this);
    }


    /**
     * The title and divider show only when the cursor has at least one row; a null or empty cursor
     * hides them and leaves an empty list.
     */
    public void bindRecords(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() != loaderId) return;
        if (cursor!=null && cursor.getCount() > 0) {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        adapter.clear();
        // Rewinds before reading, because the loader can hand back a cursor that was already
        // walked; moveToNext from -1 then starts at the first row.
        if (cursor != null) cursor.moveToPosition(-1);
        // Caps the list at ten words: a cursor with 15 rows yields 10 rows on screen.
        for (int i = 0; cursor !=null && cursor.moveToNext() && i < 10; i++) {
            String word = cursor.getString(cursor.getColumnIndex("search_word"));
            adapter.add(word);
        }
        // Rebuilds every row view on each load, passing null as convertView, so each row is
        // freshly inflated.
        recordList.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            recordList.addView(adapter.getView(i, null, recordList));
        }


    }
    public void sendRecord(String record) {
        // Code 100 carries the word as the message's obj.
        Message msg = handler.obtainMessage(100, record);
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_search_record:
                StatisLogger.reportEventWithInfo(activity, "click_search_clear_record", StatisLogger.newDefaultTransInformation(null, activity.getIntent()));
                // Only the clear view reaches this; any other id falls out of the switch with no
                // effect.
                handler.sendEmptyMessage(101);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != loaderId) {
            throw new UnsupportedOperationException("Unknown loader id " + id);
        }
        // Queries the whole search-record URI with no projection, selection or sort, so row order
        // is whatever the provider returns.
        return new MyCursorLoader(this.activity);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindRecords(loader, (Cursor) data);
    }

    /**
     * Nothing to release here: bindRecords copies the words into the adapter and keeps no
     * reference to the cursor.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    public interface RecordListener {
        void onWordSelected(String word);
    }

    private static class MyCursorLoader extends CursorLoader {
        public MyCursorLoader(Context context) {
            super(context, MarketProvider.SEARCH_RECORD_URI, null, null, null, null);
        }
    }

    /**
     * Acts both as the row factory and as the click listener for every row it builds.
     */
    private class RecordAdapter extends BaseAdapter implements View.OnClickListener {
        List<String> records = new ArrayList<String>();

        protected void clear() {
            records.clear();
        }

        protected void add(String record) {
            records.add(record);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null, which getView would set as the row text.
            return position < records.size() ? records.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Always 0; rows are told apart by the position tag instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String word = (String) getItem(position);
            ViewHolder2 vh;
            View view;
            if (convertView == null) {
                vh = new ViewHolder2();
                view = View.inflate(activity, R.layout.list_item_search_record, null);
                vh.wordView = (TextView) view.findViewById(R.id.tv_search_word);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder2) view.getTag();
            }
            vh.wordView.setText(word);
            // Keyed tag, so it doesn't overwrite the ViewHolder in the plain tag; onClick reads it
            // back.
            view.setTag(R.id.tag_position, position);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer stored in getView.
            int pos = (int) v.getTag(R.id.tag_position);
            String word = (String) getItem(pos);
            // With a null listener, row taps are ignored.
            if (listener != null) listener.onWordSelected(word);
        }

        class ViewHolder2 {
            TextView wordView;
        }
    }
}
