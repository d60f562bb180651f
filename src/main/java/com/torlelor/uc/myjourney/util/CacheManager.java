/*
 * Generic in-memory cache keyed by integer. A TreeMap keeps the keys in ascending order, and the
 * package-private constructor limits creation to this package.
 */
package com.torlelor.uc.myjourney.util;

import java.util.TreeMap;

public class CacheManager<T> {
    private TreeMap<Integer, T> dataList = new TreeMap<>();

    CacheManager() {
    }

    /**
     * Returns the value this replaced under the key, or null.
     */
    public T add(Integer key, T data) {
        return dataList.put(key, data);
    }

    public T remove(Integer key) {
        return dataList.remove(key);
    }

    public void clear() {
        dataList.clear();
    }

    public T findById(int tripId) {
        return dataList.get(tripId);
    }
}
