/*
 * Process-wide cache of trip detail responses keyed by integer, kept in the storage CacheManager
 * provides.
 */
package com.torlelor.uc.myjourney.util;

import com.torlelor.uc.myjourney.networking.rest.response.TripDetailResponse;

public class TripCacheManager extends CacheManager<TripDetailResponse> {

    private static TripCacheManager singleInstance;

    private TripCacheManager() {
    }

    /**
     * The first call creates the instance and later calls return it, so every caller shares one
     * map.
     */
    public static TripCacheManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new TripCacheManager();
        }
        return singleInstance;
    }
}
