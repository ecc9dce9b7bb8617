/*
 * Drives keyword suggestions for a search box shown in a MarketListView that the caller passes in.
 * onKeywordChanged lowercases the keyword and then either requests completions from the network or
 * answers from suggestionCache. A network reply is stored in suggestionCache under the keyword
 * carried by its first entry, then applied through applyKeyword, which sets lastKeyword and the
 * adapter's data. lastKeyword tracks which cached list the adapter shows, with "" after a clear,
 * and updateDownloadByPid and getHint both read it.
 */
package com.ixlalor.market.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.model.ProductCatalog;
import com.ixlalor.market.model.ProductItem;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.service.DownloadService;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.UserCenterHelper;
import com.ixlalor.market.view.adapter.BaseItemAdapter;
import com.ixlalor.market.view.adapter.SearchSuggestionAdapter;
import com.ixlalor.market.widget.MarketListView;
import com.ixlalor.market.widget.ViewListHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SearchFragment extends ProductListController {

    String keyword = null;
    String lastKeyword = "";
    /**
     * Keys are the keywords carried by replies, and values are the remaining suggestions, possibly
     * empty. shouldSearchNetwork uses an empty value to suppress searches.
     */
    HashMap<String, ArrayList<ProductItem>> suggestionCache = new HashMap<String, ArrayList<ProductItem>>();
    SearchListener listener = null;

    public SearchFragment(Activity activity, Intent intent, MarketListView listView,
            SearchListener listener) {
        super(activity, intent);
        // The passed list serves as both the list and the root view, and refreshInfo runs only
        // after the listener is stored.
        this.listView = listView;
        this.rootView = listView;
        this.listView.setFooterDividersEnabled(true);
        this.listener = listener;
        refreshInfo();

    }

    @Override
    protected int getEmptyTextRes(int position) {
        return 1158;
    }

    @Override
    public String getTitle() {
        return null;
    }

    boolean updateDownloadByPid(long pId, int downloadConf) {
        // Only the first suggestion of the current list is compared, against the first attached
        // child. A matching pId with a child present returns true even when the tag is not a
        // ViewListHolder, and every other case returns false.
        if (suggestionCache.containsKey(lastKeyword)) {
            ArrayList<ProductItem> hits = suggestionCache.get(lastKeyword);
            if (hits != null && hits.size() > 0) {
                ProductItem hitCache = hits.get(0);
                if (hitCache != null) {
                    if (hitCache.productId == pId) {
                        View child = listView.getChildAt(0);
                        if (child != null) {
                            Object tag = child.getTag();
                            if (tag instanceof ViewListHolder) {
                                ViewListHolder holder = (ViewListHolder) tag;
                                if (holder != null) {
                                    holder.updateDownload(activity, hitCache,
                                            DownloadService.getSourceInfoMap(),
                                            DownloadService.getCachedTaskMap(),
                                            downloadConf);
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected int getPageSize(int position) {
        return 1159;
    }

    private void requestSearch(String keyword) {
        // The theme version comes from a system property, "3" when it is unset. scrollCount and
        // the device fields are inherited.
        RequestSender.sendSearchCompletion(this, 20, keyword,
                UserCenterHelper.fetchUserId(activity), scrollCount, osVersion, screenSize, deviceName,
                orderType, categoryId, SystemProperties.get("ro.oppo.theme.version", "3"), "",
                getPathTitle());
    }

    @Override
    public void onScrollStateChange(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScroll(view, scrollState);
        }
        // The listener sees each scroll state change before the base class handles it.
        super.onScrollStateChange(view, scrollState);
    }

    private void applyKeyword(String autoKeyword) {
        // Repeating the current lastKeyword changes nothing. A cached keyword shows its list, and
        // an uncached one clears the list and resets lastKeyword to "".
        if (!lastKeyword.equals(autoKeyword)) {
            if (suggestionCache.containsKey(autoKeyword)) {
                AppLog.logTimestamped("market", "no need search internet, use cache : autokeyword = "
                        + autoKeyword);
                lastKeyword = autoKeyword;
                ArrayList<ProductItem> data = suggestionCache.get(autoKeyword);
                adapter.setData(data);
            } else {
                AppLog.logTimestamped("market",
                        "no need search internet : autokeyword = " + autoKeyword);
                lastKeyword = "";
                adapter.clearData();
            }
        }
    }

    private boolean shouldSearchNetwork(String autoKeyword) {
        Set<String> keys = suggestionCache.keySet();
        // No request is needed when the exact keyword is cached, or when a cached prefix returned
        // no suggestions. For example, with "ab" cached as empty, "abc" goes to applyKeyword,
        // which clears the list.
        for (String key : keys) {
            if (autoKeyword.equals(key)) {
                return false;
            } else if (autoKeyword.startsWith(key)) {
                ArrayList<ProductItem> value = suggestionCache.get(key);
                if (value.size() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void onKeywordChanged(String keyword) {
        // A null keyword throws here. A non-empty keyword equal to lastKeyword is ignored, and an
        // empty one goes to applyKeyword, which clears the list unless lastKeyword is already "".
        keyword = keyword.toLowerCase();
        this.keyword = keyword;
        if (!keyword.equals("") && !keyword.equals(lastKeyword)) {
            if (shouldSearchNetwork(keyword)) {
                AppLog.logTimestamped("market", "search internet : autokeyword = " + keyword);
                requestSearch(keyword);
            } else {
                applyKeyword(keyword);
            }
        } else if (TextUtils.isEmpty(keyword)) {
            applyKeyword(keyword);
        }
    }

    @Override
    public void clientDidGetResultObject(Object object, final int messageType) {
        String autoKeyword = "";
        ProductCatalog result = ((ProductCatalog) object);
        // The first entry is removed and its packageName becomes the cache key, so each reply is
        // filed under the keyword it carries rather than under this.keyword. An empty or null
        // reply calls applyKeyword with an empty string.
        if (result != null && result.productList != null && result.productList.size() > 0) {
            // 自动搜索词
            autoKeyword = result.productList.remove(0).packageName;
            AppLog.logTimestamped(
                    "market",
                    "search result : autokeyword = " + autoKeyword + " ; result = "
                            + result.productList);
            suggestionCache.put(autoKeyword, result.productList);
        }
        applyKeyword(autoKeyword);
    }

    @Override
    public void clientDidFailWithError(final int messageType, int requestType, String errMsg,
            GenericRecord errDetail) {
        switch (messageType) {
            // Message type 67 is the completion request named in the log below. Its failure clears
            // the list and lastKeyword, and every type then reaches the base handler.
            case 67:
                AppLog.logTimestamped("market", "PB_GET_SEARCHAUTOCOMPLETE ERROR");
                lastKeyword = "";
                adapter.clearData();
                break;

            default:
                break;
        }
        super.clientDidFailWithError(messageType, requestType, errMsg, errDetail);
    }

    @Override
    protected BaseItemAdapter createAdapter() {
        SearchSuggestionAdapter searchSuggestion = new SearchSuggestionAdapter(activity);
        searchSuggestion.setOnItemClickListener(new SearchSuggestionItemClickListener(this));
        return searchSuggestion;
    }

    @Override
    public void loadData() {
    }

    @Override
    public String getDefaultTitle() {
        return "SSLX";
    }

    @Override
    public String getPathTitle() {
        return "SOSU";
    }

    @Override
    protected String getSubtitle() {
        // Both this and getHint return "" instead of null.
        return keyword != null ? keyword : "";
    }

    @Override
    protected String getHint() {
        return lastKeyword != null ? lastKeyword : "";
    }

    @Override
    public String getTabId(int index) {
        return "16005";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusChange(long pId, int downloadConf, String speed) {
        // Ignored while flinging. Types 16 and 5 update a row on the UI thread. Anything else posts
        // 1005 to the handler.
        if (!isFlinging) {
            switch (downloadConf) {
                case 16:
                case 5:
                    activity.runOnUiThread(new DeferredViewUpdate(this, pId, downloadConf));
                    break;
                default:
                    listHandler.sendEmptyMessage(1005);
                    break;
            }
        }
    }

    public static interface SearchListener {
        void onScroll(AbsListView view, int scrollState);

        void onStatus(String searchRankName, int position, long pId);

        void onSearchStart();
    }
}
