/*
 * Handles item clicks on the host fragment's list, reading the host's adapter, launching intent
 * and activity. Only a click whose view id is the icon does anything: it records a stats map,
 * reports an ad click, then opens the item's URL in HtmlViewerActivity unless ContentChecker
 * blocks it. Clicks on any other view id are ignored.
 */
package com.ixlalor.market.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlalor.market.R;
import com.ixlalor.market.activity.HtmlViewerActivity;
import com.ixlalor.market.common.ContentChecker;
import com.ixlalor.market.model.ActivityItemInfo;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TransInformation;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;

import java.util.LinkedHashMap;
import java.util.Map;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    final ProductListFragment host;

    ActivityItemClickListener(ProductListFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every adapter entry is an ActivityItemInfo; any other type throws
        // ClassCastException.
        ActivityItemInfo itemInfo = (ActivityItemInfo) host.adapter.getData().get(position);
        switch (view.getId()) {

            case R.id.iv_icon:
                Map<String, String> params = new LinkedHashMap<String, String>();
                // The cid is 1-based, so position 0 is recorded as "1".
                params.put("cid", String.valueOf(position + 1));
                // Concatenating with "" records a null title as the text "null" rather than
                // failing.
                params.put("desc", "" + itemInfo.title);
                params.put("type", "clickAct");

                final int pos = position;
                // The value from getPageSize picks the source tag below: 1117 gives "advertise",
                // 1118 gives "smallAdvertise", and anything else gives "clickAct".
                final int itemType = host.getPageSize(pos);
                // This is -1 when the launching intent has no category extra.
                params.put("category", "" + host.intent.getIntExtra("extra.key.enter.category", -1));
                // Item types 1117 and 1118 are the large and small advertisement slots
                switch (itemType) {
                    case 1117:
                        params.put("source", "advertise");
                        break;
                    case 1118:
                        params.put("source", "smallAdvertise");
                        break;
                    default:
                        params.put("source", "clickAct");
                }
                StatsReporter.recordStatsMap("specialClick", params);

                // The same TransInformation is passed to the click report and attached to the
                // viewer intent, so both carry the same position and title.
                TransInformation tranConfig = StatisLogger.newDefaultTransInformation(host, host.intent)
                        .setPosition("" + position).setActiveId("" + itemInfo.title);

                StatisLogger.reportAdvClickInfo("" + itemInfo.title, tranConfig);
                // Open the item's URL in the built-in viewer unless it was handled elsewhere
                if (!ContentChecker.isBlocked(host.activity, itemInfo.url)) {
                    Intent i = new Intent(host.activity, HtmlViewerActivity.class);
                    i.putExtra("extra.key.url", itemInfo.url);
                    i.putExtra("extra.key.enter.category",
                            host.intent.getIntExtra("extra.key.enter.category", -1));
                    // getPageSize is called again with the same position, so it yields the value
                    // already stored in itemType.
                    DownloadActions.copyFromExtrasIndex(host.intent, i, host.getPageSize(position));
                    MarketUtils.appendPathNode(i, host.intent, "WDZH");
                    i.putExtra("extra.key.statis.intent", tranConfig);
                    host.activity.startActivity(i);
                }
                break;
            default:
                break;
        }
    }
}
