/* Stand-in for OkGo 3 (com.lzy.okgo.model.HttpParams), written for colaplay: ordered key/value params, one value per key. */
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    /** Replaces any value already kept for the key. A null value is kept but not sent. */
    public void put(String key, String value) {
        if (key != null) {
            values.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(HttpParams other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    public void clear() {
        values.clear();
    }

    /** Read-only view, in insertion order. */
    public Map<String, String> getAll() {
        return Collections.unmodifiableMap(values);
    }
}
