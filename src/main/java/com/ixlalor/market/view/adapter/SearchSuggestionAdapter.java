/*
 * Shows search suggestions as two kinds of rows. Entries with a positive productId are rendered as
 * full product rows through ViewListHolder; all others become a single search word taken from
 * packageName. getItemViewType chooses the kind, so the list recycles each row only into a view of
 * the same kind. The first product row gets extra description handling driven by fitType, and
 * every other product row undoes it. Both holders use the adapter as click listener, so taps end
 * in BaseItemAdapter.onClick with the position tags set here.
 */
package com.ixlalor.market.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.IProductItem;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.widget.ViewHolder;
import com.ixlalor.market.widget.ViewListHolder;

public class SearchSuggestionAdapter extends BaseItemAdapter {
    public SearchSuggestionAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onItemUpdated(long id, int position) {
        if (this != null) {
            // Any positive id triggers a refresh, with no check that the product is in the list.
            if (id > 0) {
                refreshHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Elements must be ProductItem. A position outside the list gets null from getItem and
        // therefore the word-row type 1.
        if (isValidProduct((ProductItem)getItem(position)))
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View productView = null;
        int type = getItemViewType(position);
        switch (type) {
        case 0:
            ViewListHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewListHolder();
                viewHolder.setRankRising(false);
                viewHolder.setOnClickListener(this);
                // Incremented for each newly inflated product row, so every such row is set up
                // with a different number.
                viewIdCounter++;
                productView = viewHolder.initViewHolder(
                        activity,
                        viewIdCounter,
                        View.inflate(activity,
                                R.layout.list_item_search_auto_complete, null));
                productView.setTag(viewHolder);
            } else {
                productView = convertView;
                viewHolder = (ViewListHolder) productView.getTag();
            }

            // Binding is delegated along with the download maps from DownloadService and with the
            // last item, selected item and media player of the base class.
            viewHolder.setView(productView, position, imageLoader,
                    (IProductItem) data.get(position), data.size(), true,
                    DownloadService.getSourceInfoMap(),
                    DownloadService.getCachedTaskMap(), lastItem, selectedItem,
                    mediaPlayer);

            if (position == 0) {
                TextView downPercentView = (TextView) productView
                        .findViewById(R.id.tv_percent);
                View downpercentDivieView = (View) productView
                        .findViewById(R.id.iv_divider);
                ProductItem item = (ProductItem) data.get(position);
                TextView descView = (TextView) productView
                        .findViewById(R.id.tv_desc);
                View specialDescLayout = (View) productView
                        .findViewById(R.id.special_fit_desc);
                TextView fitdescView = (TextView) productView
                        .findViewById(R.id.tv_manual_fit_desc);
                // A fitType of 0 or an empty fitDesc keeps the normal description in the same
                // colour value used for other rows. It shows the download percent and its divider
                // only when downloadPercent is set.
                if (item.fitType == 0 || TextUtils.isEmpty(item.fitDesc)) {
                    specialDescLayout.setVisibility(View.GONE);
                    descView.setTextColor(-5592406);
                    descView.setText(item.description);

                    // 展示下载次数
                    if (!TextUtils.isEmpty(item.downloadPercent)) {
                        downPercentView.setText(activity.getString(
                                R.string.search_down_percent, item.downloadPercent));
                        downPercentView.setVisibility(View.VISIBLE);
                        downpercentDivieView.setVisibility(View.VISIBLE);
                    } else {
                        downPercentView.setVisibility(View.GONE);
                        downpercentDivieView.setVisibility(View.GONE);
                    }
                } else {
                    downPercentView.setVisibility(View.GONE);
                    downpercentDivieView.setVisibility(View.GONE);
                    // fitType 1 to 3 puts fitDesc in place of the description in a second colour
                    // value. fitType 4 and 5 show fitDesc in the separate special layout instead.
                    // Any other value only hides the percent views.
                    if (item.fitType == 1 || item.fitType == 2
                            || item.fitType == 3) {
                        specialDescLayout.setVisibility(View.GONE);
                        descView.setTextColor(-1863163);
                        descView.setText(item.fitDesc);
                    } else if (item.fitType == 5 || item.fitType == 4) {
                        specialDescLayout.setVisibility(View.VISIBLE);
                        fitdescView.setText(item.fitDesc);
                    }
                }
            } else {
                // 排除重用的情况
                View downpercent = (View) productView
                        .findViewById(R.id.tv_percent);
                // These views are hidden and recoloured here because this view may be reused from
                // position 0, where they could have been shown or changed.
                downpercent.setVisibility(View.GONE);
                View downpercentDivie = (View) productView
                        .findViewById(R.id.iv_divider);
                downpercentDivie.setVisibility(View.GONE);
                productView.findViewById(R.id.special_fit_desc).setVisibility(View.GONE);
                ((TextView) productView.findViewById(R.id.tv_desc)).setTextColor(-5592406);
            }

            break;
        case 1:
            SearchWordHolder wordHolder;
            if (convertView == null) {
                wordHolder = new SearchWordHolder();
                wordHolder.setOnClickListener(this);
                productView = wordHolder.initViewHolder(activity);
                productView.setTag(wordHolder);
            } else {
                productView = convertView;
                wordHolder = (SearchWordHolder) productView.getTag();
            }

            wordHolder.bind(productView, position,
                    (IProductItem) data.get(position));
            break;
        default:
            productView = convertView;
            break;
        }

        return productView;
    }

    private boolean isValidProduct(ProductItem item){
        // Only a non-null item with a productId above zero counts as a product row.
        if(item == null || item.productId <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Word-row holder. Its click listener comes from the ViewHolder base and is set by the adapter
     * before initViewHolder runs.
     */
    static class SearchWordHolder extends ViewHolder {
        private TextView wordView;

        @Override
        public View initViewHolder(Context context) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_search_word, null);
            wordView = (TextView) view.findViewById(R.id.tv_search_word);
            view.setOnClickListener(onClickListener);
            return view;
        }

        public void bind(final View convertView, int position, IProductItem item) {
            // The row view gets the position under tag_convert_view_position, which
            // BaseItemAdapter.onClick reads first; the text view also carries it as a plain tag.
            convertView.setTag(R.id.tag_convert_view_position, position);
            wordView.setTag(position);
            // The suggestion word shown is the item's packageName.
            wordView.setText(item.packageName);
        }
    }
}
