package com.didi.bike.services.cache;

import android.content.Context;

import com.didi.bike.services.ServiceInitializer;

/**
 * The cache as ServiceManager hands it out.
 */
public interface CacheService extends com.didi.bike.ammox.base.cache.CacheService, ServiceInitializer {
    @Override
    default void init(Context context) {
        attachContext(context);
    }
}
