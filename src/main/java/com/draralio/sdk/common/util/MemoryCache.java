/*
 * A process-wide singleton map from string keys to any objects; put and get are synchronized so
 * any thread can use them, and no entry is ever removed, so entries live as long as the process.
 */
package com.draralio.sdk.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in memory for this run, by key (a video's like state by its id).
 */
public class MemoryCache {
    private static final MemoryCache instance = new MemoryCache();
    private final Map<String, Object> map = new HashMap<>();

    public static MemoryCache getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        map.put(key, value);
    }

    public synchronized Object get(String key) {
        // Returns null both for a missing key and for a key stored with null; callers must cast
        // the result.
        return map.get(key);
    }
}
