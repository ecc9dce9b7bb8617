/*
 * Shows topic entries as rows with a title, an icon and an optional days-left label, reading each
 * element as an ActivityItemInfo. Only the icon is clickable: it carries its row position as a tag
 * and uses the adapter as listener, so taps reach BaseItemAdapter.onClick. Every bound row also
 * gets an ExposureRecord tag for the current item and position.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.model.ActivityItemInfo;
import com.ixlalor.market.util.ProductViewHelper;

public class TopicListAdapter extends BaseItemAdapter implements View.OnClickListener {
    private LayoutInflater inflater;

    public TopicListAdapter(Activity activity) {
        super(activity);
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public void onItemUpdated(long id, int position) {
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TopicItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_topic,
                    null);
            holder = new TopicItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.icon.setOnClickListener(this);
            holder.leftDays = (TextView) convertView.findViewById(R.id.tv_left_day);
            convertView.setTag(holder);
        } else {
            holder = (TopicItemHolder) convertView.getTag();
        }

        //最后一个Item添加底部间距
        if(position == getCount()-1) {
            // The 17 dp value is converted to pixels for the current display density.
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                    convertView.getPaddingRight(), ProductViewHelper.dipToPx(activity,17.0F));
        }else {
            // A recycled view may have been the last row before, so its bottom padding is set back
            // to 0 here.
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(),
                    convertView.getPaddingRight(), 0);
        }

        holder.icon.setTag(position);
        ActivityItemInfo item = (ActivityItemInfo) data.get(position);
        // The days-left label shows only for a positive count and is hidden for 0 or less.
        if(item.leftDays > 0){
            holder.leftDays.setVisibility(View.VISIBLE);
            holder.leftDays.setText(activity.getString(R.string.left_day, item.leftDays));
        }
        else{
            holder.leftDays.setVisibility(View.GONE);
        }
        holder.title.setText(item.title);
        imageLoader.loadImage(item.iconUrl, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.icon), false,
                true);
        // The exposure record is replaced on every bind, so the tag always matches the row's
        // current item and position.
        convertView.setTag(R.id.tag_exposure_count, new ExposureRecord(item.id, 31, 31, position));

        return convertView;
    }

    private static final class TopicItemHolder {
        ImageView icon;
        TextView title;
        TextView leftDays;
    }
}
