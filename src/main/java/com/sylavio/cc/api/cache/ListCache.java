/*
 * Reads lists of strings stored as JSON arrays, either from a preference key or from a
 * CacheManager file read with no age limit. Both go through parse, so a missing value or bad JSON
 * gives an empty mutable list, never null.
 */
package com.sylavio.cc.api.cache;

import com.alibaba.fastjson.JSON;
import com.sylavio.cc.MyApp;
import com.sylavio.cc.api.ConfigValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of texts saved as JSON arrays, in the preferences or in CacheManager.
 */
public class ListCache {

    public static List<String> readPreferenceList(String prefKey) {
        return parse(ConfigValues.getPreferences().getString(prefKey, null));
    }

    public static List<String> readCacheList(String cacheKey) {
        Cache cache = CacheManager.getCache(MyApp.getContext(), cacheKey, 0L);
        return parse(cache == null ? null : cache.getContent());
    }

    private static List<String> parse(String json) {
        List<String> list = new ArrayList<String>();
        if (json != null) {
            try {
                // Text that is not a JSON array of strings throws here; the exception is printed
                // and the list stays empty.
                list.addAll(JSON.parseArray(json, String.class));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
