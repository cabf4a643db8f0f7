/*
 * Keeps the ebike city settings and the operating regions (polygons) for one city at a time, both
 * in memory and in preferences. loadRegions sends the cached region version to the server and
 * merges the answer through cacheRegionConfig into the in-memory config and a per-city map in
 * preferences. It then mirrors the regions into BikeConfigManager when that copy is missing or on
 * another version. isInRegion checks points against whatever regions are in memory, and the
 * getters read booking and no-pass settings with defaults. Every caller shares the in-memory
 * region config, and getRegionConfig reloads it from storage when the city changes.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.preference.PreferenceService;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.config.bh.CityConfig;
import com.quavinex.blackhorse.data.config.bh.OpRegionConfigReq;
import com.quavinex.blackhorse.data.config.bh.RegionConfig;
import com.quavinex.blackhorse.data.home.RegionCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 围栏管理
 */
public class OpRegionManager {

    private static final String TAG = "a";

    /**
     * Ebike city settings from the last saveCityConfig, or restored lazily by getCityConfig.
     */
    private CityConfig cityConfig;
    /**
     * Regions of regionCityId; isInRegion also checks these, whatever city it is asked about.
     */
    private RegionConfig regionConfig;
    private int regionCityId;

    private OpRegionManager() {

    }

    public static OpRegionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null configs are ignored, so a response without this section keeps the previous settings.
     */
    public void saveCityConfig(Context context, CityConfig config) {
        if (config != null) {
            cityConfig = config;
            ServiceManager.getInstance().getService(context, PreferenceService.class).saveObject("key_city_config_history", cityConfig);
        }
    }

    /**
     * Example: if the cached config for the city has regions at version 12, then 12 is sent; with
     * no cached regions, -1 is sent. The callback's onComplete fires on success and on failure, so
     * callers always continue.
     */
    public void loadRegions(Context context, final int cityId, double lat, double lng, final RegionLoadCallback callback) {
        OpRegionConfigReq req = new OpRegionConfigReq();
        req.lat = lat;
        req.lng = lng;
        // This returns the in-memory regions of this cityId, loaded from storage on a city change.
        RegionConfig local = getRegionConfig(context, cityId);
        final long version;
        //本地没有围栏缓存时，版本号传-1
        if (local.regions == null || local.regions.isEmpty()) {
            version = -1L;
        } else {
            version = local.regionVersion;
        }
        req.regionVersion = version;
        req.cityId = cityId;
        KopClient.getInstance().send(req, new KopCallback<RegionConfig>() {
            @Override
            public void onSuccess(RegionConfig regionConfig) {

                // version is the value that was sent, and cacheRegionConfig compares against it to
                // decide whether an empty answer replaces the cache.
                cacheRegionConfig(context, cityId, version, regionConfig);

                // The earlier call already set regionCityId to this city, so this returns the
                // in-memory config as cacheRegionConfig left it.
                final RegionConfig config = getRegionConfig(context, cityId);
                if (config != null && !CollectionUtil.isEmpty(config.regions)) {
                    //围栏数据同步给电单车配置
                    com.didi.bike.ebike.data.config.RegionConfig ebikeConfig = BikeConfigManager.getInstance().getRegionConfig(context, cityId);
                    // Skips the copy when the ebike side already has regions on the same version;
                    // an empty ebike list or a different version triggers syncEbikeRegions.
                    if (ebikeConfig != null && !CollectionUtil.isEmpty(ebikeConfig.regions) && ebikeConfig.regionVersion == config.regionVersion) {
                        //围栏数据已同步，无需重复操作
                    } else {
                        syncEbikeRegions(context, cityId, version, config);
                    }
                }

                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                //加载围栏失败，也需要回调下
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Converts each region into the ebike model. Coordinates become RideLatLng points in the same
     * order, a region with no coordinates gets a null array, and regionId is kept. OpRegion is an
     * inner class, so it is created through the ebikeConfig instance. The saved config carries the
     * server's regionVersion, while the version argument passes the value that was sent with the
     * request.
     */
    private void syncEbikeRegions(Context context, int cityId, long version, RegionConfig config) {
        com.didi.bike.ebike.data.config.RegionConfig ebikeConfig = new com.didi.bike.ebike.data.config.RegionConfig();
        ArrayList<com.didi.bike.ebike.data.config.RegionConfig.OpRegion> opRegions = new ArrayList<>();
        for (RegionConfig.Region region : config.regions) {
            RideLatLng[] coord = null;
            if (!CollectionUtil.isArrayEmpty(region.coordinates)) {
                coord = new RideLatLng[region.coordinates.length];
                for (int i = 0; i < region.coordinates.length; i++) {
                    coord[i] = new RideLatLng(region.coordinates[i].latitude, region.coordinates[i].longitude);
                }
            }
            com.didi.bike.ebike.data.config.RegionConfig.OpRegion region1 = ebikeConfig.new OpRegion();
            region1.coordinates = coord;
            region1.regionId = region.regionId;
            opRegions.add(region1);
        }
        ebikeConfig.regions = opRegions;
        ebikeConfig.regionVersion = config.regionVersion;
        BikeConfigManager.getInstance().saveRegionConfig(context, cityId, version, ebikeConfig);
    }


    /**
     * Uses the in-memory regions of whichever city was loaded last, and onBeforeCheck fires only
     * when a config exists. An empty region list counts as inside only while regionVersion is 0 or
     * below; with a positive version and no regions, every point is outside. Otherwise the point
     * is inside if any polygon contains it, and the loop stops at the first match.
     */
    public boolean isInRegion(double lat, double lng, RegionCheckCallback callback) {
        //没有围栏配置时视为在围栏内
        if (regionConfig == null) {
            return true;
        }
        if (callback != null) {
            callback.onBeforeCheck();
        }
        ArrayList<RegionConfig.Region> regions = regionConfig.regions;
        if (regions == null || CollectionUtil.isEmpty(regions)) {
            return regionConfig.regionVersion <= 0;
        } else {
            for (RegionConfig.Region region : regions) {
                boolean inRegion = MapUtil2.inPolygon(new RideLatLng(lat, lng), region.coordinates);
                if (inRegion) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Never returns null: it uses memory, then the copy saved under the history key, then an empty
     * config.
     */
    public CityConfig getCityConfig(Context context) {
        if (cityConfig == null) {
            CityConfig localConfig = ServiceManager.getInstance().getService(context, PreferenceService.class).getObject("key_city_config_history", CityConfig.class);
            if (localConfig != null) {
                cityConfig = localConfig;
            } else {
                cityConfig = new CityConfig();
            }
        }
        return cityConfig;
    }

    /**
     * A value of zero or below falls back to 200; any positive value is used as is.
     */
    public int getBookDistanceLimit(Context context) {
        int limit = getCityConfig(context).bookDistanceLimit;
        return limit <= 0 ? 200 : limit;
    }

    /**
     * A value of zero or below falls back to 5.
     */
    public int getBookNumberLimit(Context context) {
        int limit = getCityConfig(context).bookNumberLimit;
        return limit <= 0 ? 5 : limit;
    }

    /**
     * Only the exact value 1 means supported; any other value means not.
     */
    public boolean isNoPassSupported(Context context) {
        return getCityConfig(context).supportNoPass == 1;
    }

    public boolean isBookSupported(Context context) {
        return getCityConfig(context).isBookSupport == 1;
    }

    public CityConfig.EmergencyServiceStop getStopServiceSupport(Context context) {
        CityConfig config = getCityConfig(context);
        return config != null ? config.stopServiceSupport : null;
    }

    /**
     * The cached entry loads once per city. Later calls for the same cityId return the same
     * object, which is never null.
     */
    public RegionConfig getRegionConfig(Context context, int cityId) {
        // Switching city discards the in-memory config and reads that city's entry from the
        // persisted per-city map, or starts from an empty config when there is none.
        if (regionConfig == null || regionCityId != cityId) {
            regionCityId = cityId;
            RegionCache cache = ServiceManager.getInstance().getService(context, PreferenceService.class).getObject("key_region_history", RegionCache.class);
            if (cache != null && cache.regionsByCity != null && cache.regionsByCity.containsKey(cityId)) {
                regionConfig = cache.regionsByCity.get(cityId);
            } else {
                regionConfig = new RegionConfig();
            }
        }
        return regionConfig;
    }

    /**
     * Decides what the in-memory config becomes after a response, then writes it back into the
     * persisted map for cityId. A response with regions always replaces it, while an empty one
     * replaces it only when its regionVersion is above the version sent. Example: with 12 sent, an
     * empty answer at 12 keeps the old regions, and an empty answer at 13 replaces them with the
     * empty set.
     */
    private void cacheRegionConfig(Context context, int cityId, long version, RegionConfig regionConfig) {
        PreferenceService kvService = ServiceManager.getInstance().getService(context, PreferenceService.class);

        RegionCache cache;
        if (regionConfig != null) {
            if (regionConfig.regions != null && regionConfig.regions.size() > 0) {
                this.regionConfig = regionConfig;
            } else {
                if (regionConfig.regionVersion > version) {
                    //版本号大于旧版本，说明这次拉取的数据比旧版还要新
                    this.regionConfig = regionConfig;
                }
            }
            if (this.regionConfig != null) {
                cache = kvService.getObject("key_region_history", RegionCache.class);
                if (cache == null) {
                    cache = new RegionCache();
                    cache.regionsByCity = new HashMap<>();
                } else if (cache.regionsByCity == null) {
                    cache.regionsByCity = new HashMap<>();
                }
                // Read-modify-write of the whole map: entries for other cities are kept and only
                // this city's entry is overwritten.
                cache.regionsByCity.put(cityId, this.regionConfig);
                kvService.saveObject("key_region_history", cache);
            }
        }

        //兜底逻辑，没有围栏数据时，用缓存之前的围栏信息
        if (this.regionConfig == null) {
            cache = kvService.getObject("key_region_history", RegionCache.class);
            if (cache != null && cache.regionsByCity != null && cache.regionsByCity.containsKey(cityId)) {
                this.regionConfig = cache.regionsByCity.get(cityId);
            } else {
                this.regionConfig = new RegionConfig();
            }
        }
    }


    private static class InstanceHolder {
        static OpRegionManager instance = new OpRegionManager();
    }


    /**
     * Has only onComplete, because loadRegions reports success and failure the same way.
     */
    public interface RegionLoadCallback {
        void onComplete();
    }

    public interface RegionCheckCallback {
        void onBeforeCheck();
    }

}
