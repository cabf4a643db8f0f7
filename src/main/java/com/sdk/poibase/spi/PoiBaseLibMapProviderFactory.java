/*
 * Lazily creates one shared factory, which looks up a MapCommonDataProvider through ServiceLoader
 * when it is constructed. getMapCommonDataProvider returns that provider, or null when none is
 * registered.
 */
package com.sdk.poibase.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 地图提供使用接口工厂
 *
 */
public class PoiBaseLibMapProviderFactory {

    private static PoiBaseLibMapProviderFactory mDisplayFactory;

    private MapCommonDataProvider mapCommonDataProvider;

    private PoiBaseLibMapProviderFactory() {
        initProvider();
    }


    private void initProvider() {
        Iterable<MapCommonDataProvider> providerLoader = ServiceLoader.load(MapCommonDataProvider.class);
        // When several providers are registered, the last one returned by the iterator is kept.
        for (MapCommonDataProvider provider : providerLoader) {
            mapCommonDataProvider = provider;
        }
    }


    public static PoiBaseLibMapProviderFactory getSingleton() {
        // The instance is created under a lock on MapCommonDataProvider.class and checked again
        // inside the lock, so calls after creation skip the lock.
        if (mDisplayFactory == null) {
            synchronized (MapCommonDataProvider.class) {
                if (mDisplayFactory == null) {
                    mDisplayFactory = new PoiBaseLibMapProviderFactory();
                }
            }
        }
        return mDisplayFactory;
    }

    public MapCommonDataProvider getMapCommonDataProvider() {
        return mapCommonDataProvider;
    }
}
