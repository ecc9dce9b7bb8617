/*
 * Reacts to a tapped hot keyword. It records the click in two stats channels, then either runs a
 * keyword search or opens the item as an ad, depending on actionType.
 */
package com.ixlalor.market.search;

import android.content.Context;

import com.ixlalor.market.model.AdItem;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.StatsReporter;

import java.util.LinkedHashMap;
import java.util.Map;

class HotWordClickListener implements HotKeyWordPanel.OnHotWordClickListener {
    final SearchActivity activity;

    HotWordClickListener(SearchActivity c) {
        activity = c;
    }

    @Override
    public void onHotWordClick(AdItem ad, int position) {
        Map<String, String> clickMap = new LinkedHashMap<String, String>();
        // cid is the 1-based position, while the ad event below uses the 0-based one.
        clickMap.put("cid", String.valueOf(position + 1));
        clickMap.put("desc", ad.name);
        clickMap.put("type", "hotKeyWord");
        StatsReporter.recordStatsMap("specialClick", clickMap);
        Context context = activity.getApplicationContext();
        StatisLogger.reportAdEvent(context, "click_search_hot_word",
                ad.name,
                StatisLogger.newDefaultTransInformation((TabIdProvider) null, activity.getIntent()).setPosition(String.valueOf(position)));
        // actionType -1 and -2 start a search on the name, with search type 1 and 8 respectively.
        // The early return keeps these items from also being opened as an ad.
        if (ad.actionType == -1 || ad.actionType == -2) {
            activity.setKeyword(ad.name);
            if (ad.actionType == -1) {
                StatisLogger.reportAdvClick(activity.getApplicationContext(), "16004", ad.name);
                activity.startSearchWithType(ad.name, "",
                        1);
            } else {
                StatisLogger.reportAdvClick(activity.getApplicationContext(), "16013", ad.name);
                activity.startSearchWithType(ad.name, "",
                        8);
            }
            return;
        }
        // Any other actionType is opened as an ad, with its position field set to 10 first.
        ad.position = 10;
        StatisLogger.reportAdvClick(activity, "16014", ad.id + "");
        AdItem.openAd(activity, ad, position);
    }
}
