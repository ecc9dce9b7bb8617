/*
 * Shows a list of rows, each with a name, a formatted progress string, a progress bar and a
 * divider. Rows are disabled, scroll bars and list dividers are turned off, and each constructor
 * installs one adapter over an internal list. initData replaces that list's contents and notifies
 * the adapter to redraw.
 */
package com.ixlalor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlalor.market.R;

import java.util.ArrayList;
import java.util.List;

public class BarChartView extends NoScrollListView {
    BaseAdapter adapter;
    /**
     * Owned by the view; initData copies into it, so later changes to the caller's list are not
     * shown.
     */
    private List<Model> list = new ArrayList();

    public static class Model {
        public String name;
        /**
         * Passed straight to ProgressBar.setProgress, so its range is the bar's max.
         */
        public int progress;

        public Model(String name, int progress) {
            this.name = name;
            this.progress = progress;
        }
    }

    private class LocalAdapter extends BaseAdapter {
        private LocalAdapter() {
        }

        public int getCount() {
            return BarChartView.this.list.size();
        }

        public Model getItem(int position) {
            return (Model) BarChartView.this.list.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(BarChartView.this.getContext(), R.layout.view_comment_rate_bar, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Model model = getItem(position);
            holder.tvName.setText(model.name);
            // The number is formatted into the progress string resource as its single argument.
            String content = BarChartView.this.getContext().getString(R.string.progress, new Object[]{Integer.valueOf(model.progress)});
            holder.tvProgress.setText(content);
            holder.pb.setProgress(model.progress);
            // The last row hides its divider; with 3 rows, position 2 gets GONE and positions 0
            // and 1 VISIBLE.
            if (position >= getCount() - 1) {
                holder.divider.setVisibility(8);
            } else {
                holder.divider.setVisibility(0);
            }
            return convertView;
        }

        /**
         * Every row is disabled, so none can be selected or clicked.
         */
        public boolean isEnabled(int position) {
            return false;
        }
    }

    private class ViewHolder {
        public View divider;
        public ProgressBar pb;
        public TextView tvName;
        public TextView tvProgress;

        private ViewHolder() {
        }
    }

    public BarChartView(Context context) {
        super(context);
        initView();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setClickable(false);
        setDivider(null);
        setFocusable(false);
        setFooterDividersEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setDividerHeight(0);
        this.adapter = new LocalAdapter();
        setAdapter(this.adapter);
    }

    /**
     * Clears then copies, so the argument must be non-null.
     */
    public void initData(List<Model> list) {
        this.list.clear();
        this.list.addAll(list);
        this.adapter.notifyDataSetChanged();
    }
}
