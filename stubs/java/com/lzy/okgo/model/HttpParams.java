// Stands in for OkGo's HttpParams: request parameters in insertion order; a null value is left out.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    /**
     * OkGo keeps a list of values per key, plus file params. Here each key holds one string.
     */
    public final Map<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) { if (params != null) urlParamsMap.putAll(params.urlParamsMap); }

    public void put(String key, String value) { if (key != null && value != null) urlParamsMap.put(key, value); }

    public void put(String key, int value) { put(key, String.valueOf(value)); }

    public void put(String key, long value) { put(key, String.valueOf(value)); }

    public void put(String key, float value) { put(key, String.valueOf(value)); }

    public void put(String key, double value) { put(key, String.valueOf(value)); }

    public void put(String key, char value) { put(key, String.valueOf(value)); }

    public void put(String key, boolean value) { put(key, String.valueOf(value)); }
}
