/*
 * Lays hot keywords out as grid rows of three. getCount reports the number of rows, and getView
 * fills each row's three cells from consecutive keywords. Each visible cell is tagged with its
 * flat keyword index, so onClick reports that index, not the row, to the registered item listener.
 */
package com.ixlalor.market.view.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.AdItem;

import java.util.ArrayList;

public class HotKeywordAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Cells per row; the row layout must provide exactly this many text views, in the order
     * text_one, text_two, text_thr.
     */
    private static int columnCount = 3;

    private Context context;
    private ArrayList<AdItem> keywords = new ArrayList<AdItem>();

    private static int itemLayout = R.layout.list_item_hotkeyword;

    protected AdapterView.OnItemClickListener itemClickListener;

    public HotKeywordAdapter(Context context, ArrayList<AdItem> keywords) {
        this.context = context;
        // A null list leaves the adapter empty.
        if(keywords != null)
            this.keywords.addAll(keywords);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setKeywords(ArrayList<AdItem> keywords) {
        // A null list is ignored: the current keywords stay and no notification is sent.
        if (keywords == null)
            return;
        this.keywords.clear();
        this.keywords.addAll(keywords);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows are rounded up: 7 keywords give ceil(7 / 3) = 3 rows, 6 give 2, and 0 give 0.
        return (int)Math.ceil((double) keywords.size() / columnCount);
    }

    @Override
    public Object getItem(int position) {
        // Takes a flat keyword index, not a row position; indexes past the end return null, which
        // getView uses to hide the cell.
        return position < keywords.size() ? keywords.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotKeywordHolder holder;
        if (convertView == null) {
            holder = new HotKeywordHolder();
            convertView = View.inflate(context, itemLayout, null);
            holder.cells.add((TextView) convertView.findViewById(R.id.text_one));
            holder.cells.add((TextView) convertView.findViewById(R.id.text_two));
            holder.cells.add((TextView) convertView.findViewById(R.id.text_thr));
            convertView.setTag(holder);
        } else {
            holder = (HotKeywordHolder) convertView.getTag();
        }

        int keywordsIndex;
        for(int i = 0; i < columnCount; i++ ) {
            // Row 2 with 7 keywords reads indexes 6, 7 and 8. Index 6 is shown, while 7 and 8
            // become INVISIBLE so they still keep their place in the row layout.
            keywordsIndex = position * columnCount + i;
            AdItem item = (AdItem) getItem(keywordsIndex);
            if (item != null && item.name != null) {
                holder.cells.get(i).setVisibility(View.VISIBLE);
                holder.cells.get(i).setText(item.name);
                holder.cells.get(i).setTag(keywordsIndex);
                holder.cells.get(i).setOnClickListener(this);
                holder.cells.get(i).setOnTouchListener(this);
                // actionType -1 selects one text colour and every other value selects the other;
                // the colour is set on each bind because cells are recycled.
                if(item.actionType == -1) {
                    holder.cells.get(i).setTextColor(context.getResources().getColor(R.color.color_market_style_a2));
                } else {
                    holder.cells.get(i).setTextColor(context.getResources().getColor(R.color.color_market_style_a12));
                }
            } else {
                holder.cells.get(i).setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            int position = (Integer) v.getTag();
            itemClickListener.onItemClick(null, v, position, v.getId());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so normal click handling still runs.
        return false;
    }

    class HotKeywordHolder {
        ArrayList<TextView> cells = new ArrayList<TextView>(columnCount);
    }

}
