/*
 * Stand-in for the Weibo open API client's request parameters (com.weibo.net), an outside
 * library: an ordered list of name/value pairs.
 */
package com.weibo.net;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {

    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }
}
