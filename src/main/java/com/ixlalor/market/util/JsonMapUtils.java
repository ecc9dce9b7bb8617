/*
 * Converts between flat string maps and JSON object text with org.json; both directions print JSON
 * errors instead of throwing them.
 */
package com.ixlalor.market.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtils {
    /**
     * Returns an empty string for a null map; a key that JSONObject rejects is printed and
     * skipped, so the other pairs are still written.
     */
    public static String mapToJson(Map<String, String> infoMap) {
        String jsonStr = "";
        if (infoMap != null && infoMap.keySet() != null) {
            JSONObject jsonObject = new JSONObject();

            for (String kv : infoMap.keySet()) {
                try {
                    jsonObject.put(kv, infoMap.get(kv));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonStr = jsonObject.toString();
        }

        return jsonStr;
    }

    /**
     * On malformed input it returns the pairs read before the failure, usually an empty map,
     * rather than throwing.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> maps = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            String value = null;

            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.getString(key);
                maps.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return maps;
    }
}
