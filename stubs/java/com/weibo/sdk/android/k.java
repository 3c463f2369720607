// Stand-in for the old microblog SDK's request parameters (com.weibo.sdk.android.k): names and
// values in the order they were put.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class k {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void a(String key, String value) {
        values.put(key, value);
    }

    public void a(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return values.get(key);
    }
}
