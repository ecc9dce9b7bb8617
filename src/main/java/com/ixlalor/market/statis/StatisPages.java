/*
 * Keeps the current page's id and common extras in static state. Each new event builder copies
 * them as its entry id and starting extras.
 */
package com.ixlalor.market.statis;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于添加和清除当前页面统计时，使用的enterId和公共附加属性。
 */
public class StatisPages {
    public static class PageHolder {
        static String pageId = "0";

        private static Map<String, String> pageExtras = new HashMap<String, String>();

        public static String getPageId() {
            return pageId;
        }

        public static void setPage(String pageId, Map<String, String> extras) {
            PageHolder.pageId = pageId;

            // The previous page's extras are cleared first, so a null map leaves none;
            // getPageExtras hands out this same live map.
            pageExtras.clear();
            if (extras != null) {
                pageExtras.putAll(extras);
            }
        }

        public static Map<String, String> getPageExtras() {
            return pageExtras;
        }

    }

}
