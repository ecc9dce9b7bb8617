/*
 * Shows exchange-store items in a sectioned list. setItems copies the items, and rebuildSections
 * sorts them into ongoing, coming and closed groups. The section and row methods then read those
 * groups by section index. Section headers take their title from a label list kept parallel to the
 * sections. Each row binds name, limit, cost, date and icon through a cached view holder. The
 * check view of each row carries the item id as its tag and uses the click listener set by the
 * caller.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.model.ExchangeItem;
import com.ixlalor.market.widget.PinnedListviewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BeanStoreListAdapter extends PinnedListviewBaseAdapter {
    /**
     * Section label codes stored in sectionLabels; they differ from item.type values, so type 1
     * maps to label 2 and type 2 to label 3.
     */
    private final int ongoingStatus = 1;
    private final int comingStatus = 2;
    private final int closedStatus = 3;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener itemClickListener = null;
    private AsyncImageLoader imageLoader;
    private List<ExchangeItem> items = new ArrayList<ExchangeItem>();
    /**
     * Only non-empty groups are stored, so a given section index can mean a different group
     * depending on the data; sectionLabels holds the matching label at the same index.
     */
    private List<List<ExchangeItem>> sections = new ArrayList<List<ExchangeItem>>();
    private List<Integer> sectionLabels = new ArrayList<Integer>();

    public BeanStoreListAdapter(Context cxt) {
        super();
        this.context = cxt;
        this.imageLoader = new AsyncImageLoader(this.context);
        this.inflater = LayoutInflater.from(this.context);
    }

    public void onRefresh() {

    }

    public void setItemClickListener(View.OnClickListener v) {
        this.itemClickListener = v;
    }

    public void setItems(List<ExchangeItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // Sections must be rebuilt before notifying, because every count and item lookup reads
        // sections rather than items.
        rebuildSections();
        notifyDataSetChanged();
    }

    private void rebuildSections() {
        this.sections.clear();
        this.sectionLabels.clear();
        List<ExchangeItem> ongoingList = new ArrayList<ExchangeItem>();
        List<ExchangeItem> comingList = new ArrayList<ExchangeItem>();
        List<ExchangeItem> closedList = new ArrayList<ExchangeItem>();
        boolean hasOngoing = false;
        boolean hasComing = false;
        boolean hasClosed = false;
        // item type 1 is coming, type 2 is closed, any other type is ongoing
        for (ExchangeItem item : this.items) {
            switch (item.type) {
                case 1:
                    comingList.add(item);
                    hasComing = true;
                    break;
                case 2:
                    closedList.add(item);
                    hasClosed = true;
                    break;
                default:
                    ongoingList.add(item);
                    hasOngoing = true;
                    break;
            }
        }
        // Groups are added in a fixed order, ongoing, coming, closed, and empty ones are skipped.
        // For item types 2, 0, 1, 0 this gives three sections of sizes 2, 1, 1 with labels 1, 2,
        // 3; items of type 2 alone give one section labelled 3.
        if (hasOngoing) {
            this.sections.add(ongoingList);
            this.sectionLabels.add(ongoingStatus);
        }
        if (hasComing) {
            this.sections.add(comingList);
            this.sectionLabels.add(comingStatus);
        }
        if (hasClosed) {
            this.sections.add(closedList);
            this.sectionLabels.add(closedStatus);
        }
    }

    @Override
    public int getCountForSection(int section) {
        // section must be below getSectionCount, or the list lookup throws.
        return this.sections.get(section).size();
    }

    @Override
    public Object getItem(int section, int position) {
        return this.sections.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        final BeanStoreItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_bean_store,
                    null);
            holder = new BeanStoreItemHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.limitView = (TextView) convertView
                    .findViewById(R.id.tv_limit_type);
            holder.costView = (TextView) convertView
                    .findViewById(R.id.tv_one_cost);
            holder.drawTimeView = (TextView) convertView
                    .findViewById(R.id.tv_draw_time);
            holder.checkView = (TextView) convertView
                    .findViewById(R.id.tv_check);
            convertView.setTag(holder);
        } else {
            holder = (BeanStoreItemHolder) convertView.getTag();
        }
        holder.iconView.setTag(position);

        ExchangeItem item = (ExchangeItem) getItem(section, position);
        holder.nameView.setText(item.name);

        // Both views are made visible again on every bind, because a lottery row hides them and
        // this view may be recycled for a non-lottery row.
        holder.limitView.setVisibility(View.VISIBLE);
        holder.drawTimeView.setVisibility(View.VISIBLE);
        switch (item.exchangeType) {
            case 1: // 总X次
                holder.limitView.setText(context.getString(R.string.limit_num, item.limit));
                break;
            case 2: // 每日X次
                holder.limitView.setText(context.getString(R.string.limit_daily_num, item.limit));
                break;
            case 3: // 每周X次
                holder.limitView.setText(context.getString(R.string.limit_weekly_num, item.limit));
                break;
        }

        // The cost text is the formatted price with the daily_task_kedou string appended directly,
        // with no separator.
        holder.costView.setText(context.getString(R.string.one_cost, item.price) + context.getString(R.string.daily_task_kedou));
        holder.drawTimeView.setText(context.getString(
                R.string.my_exchange_item_detail_exchange_date_text,
                item.exchangeTime));
        // The item id rides on the check view so the shared click listener can tell which item was
        // tapped.
        holder.checkView.setTag(item.id);
        if (itemClickListener != null) {
            holder.checkView.setOnClickListener(itemClickListener);
        }
        imageLoader.displayImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.iconView), false, true);

        // lotteryFlag 0 turns the row into a lottery entry. Limit and draw time are hidden, the
        // cost uses the lottery string, and the icon is set to a local drawable after the remote
        // load was requested.
        if (item.lotteryFlag == 0) {
            holder.limitView.setVisibility(View.GONE);
            holder.drawTimeView.setVisibility(View.GONE);
            holder.costView.setText(context.getString(R.string.lottery_cost, item.price));
            holder.iconView.setImageResource(R.drawable.bean_store_lottery_icon);
        }

        return convertView;
    }

    @Override
    public int getSectionCount() {
        return this.sections.size();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        try {
            // A fresh header is inflated on every call; the convertView argument is not reused.
            convertView = inflater.inflate(R.layout.group_label_line, null);
        } catch (InflateException e) {
            if((context instanceof Activity)) { Activity activity = (Activity)context; activity.finish(); }
            return new View(context);
        }
        TextView bannerView = (TextView) convertView
                .findViewById(R.id.group_title);
        TextView buttonView = (TextView) convertView.findViewById(R.id.group_button);
        buttonView.setVisibility(View.GONE);
        // The label stored at this section index picks the title text, while the group button
        // stays hidden for every section.
        switch (sectionLabels.get(section)) {
            case ongoingStatus:
                bannerView.setText(context.getString(R.string.ongoing));
                break;
            case comingStatus:
                bannerView.setText(context.getString(R.string.coming));
                break;
            case closedStatus:
                bannerView.setText(context.getString(R.string.closed));
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private static final class BeanStoreItemHolder {
        ImageView iconView;
        TextView nameView;
        TextView limitView;
        TextView costView;
        TextView drawTimeView;
        TextView checkView;
    }
}
