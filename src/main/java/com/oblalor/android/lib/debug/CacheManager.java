/*
 * A single shared instance keeps values and expiry times in two maps under the same key. Every
 * method is synchronized on it so the two maps stay in step.
 */
package com.oblalor.android.lib.debug;

import java.util.HashMap;

/**
 * In-memory cache whose entries expire after the time given when they are put.
 */
public final class CacheManager {

    private static final CacheManager instance = new CacheManager();

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    private final HashMap<String, Long> expiries = new HashMap<String, Long>();

    public static CacheManager getInstance() {
        return instance;
    }

    /** Keeps value under key for ttl milliseconds; 0 keeps it until it is removed. */
    public synchronized void put(String key, Object value, long ttl) {
        values.put(key, value);
        // A ttl of 0 or less stores Long.MAX_VALUE, so the entry never expires; otherwise expiry
        // is now plus ttl, e.g. 60000 keeps it for one minute.
        expiries.put(key, ttl > 0 ? System.currentTimeMillis() + ttl : Long.MAX_VALUE);
    }

    public synchronized Object get(String key) {
        Long expiry = expiries.get(key);
        // A key that was never put, or was removed, has no expiry, and get returns null.
        if (expiry == null) {
            return null;
        }
        // Expiry is checked only on read: an expired entry stays in memory until a get finds it
        // and removes it.
        if (System.currentTimeMillis() > expiry) {
            remove(key);
            return null;
        }
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
        expiries.remove(key);
    }
}
