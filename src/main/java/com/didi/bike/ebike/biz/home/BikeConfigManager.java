/*
 * Singleton that keeps the home screen's city configuration, operating regions and power-off
 * regions, both in memory and in the trace DataStore. Both region kinds follow the same cycle. A
 * getter loads the city's cached entry from a HashMap keyed by cityId. A request sends that
 * entry's version to the Kop service. The save step then decides whether the reply replaces the
 * cache and writes the result back. The isIn checks test a coordinate against whatever polygons
 * the last get or save left in memory.
 */
package com.didi.bike.ebike.biz.home;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.ebike.data.config.ConfigInfo;
import com.didi.bike.ebike.data.config.OpRegionConfigReq;
import com.didi.bike.ebike.data.config.PowerOffCircleConfigReq;
import com.didi.bike.ebike.data.config.PowerOffRegionConfig;
import com.didi.bike.ebike.data.config.RegionConfig;
import com.didi.bike.ebike.data.home.HomeBizConfigHolder;
import com.didi.bike.ebike.data.home.HomeConfigHolder;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理Home页面的运营配置
 */
public class BikeConfigManager {
    private final static String TAG = "a";

    /**
     * 本地缓存，停运区域
     */
    private PowerOffRegionConfig powerOffCircleConfig;

    /**
     * City whose entry powerOffCircleConfig holds; getPowerOffCircleConfig reloads from storage
     * when asked for a different city.
     */
    private int powerOffCityId;

    /**
     * A single city config shared by all cities, not a per-city map like the region caches.
     */
    private ConfigInfo cityConfig;

    /**
     * 本地缓存，可行驶区域
     */
    private RegionConfig regionConfig;

    /**
     * City whose entry regionConfig holds; getRegionConfig reloads from storage when asked for a
     * different city.
     */
    private int regionCityId;

    private BikeConfigManager() {

    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, on the first call
     * here, and class initialisation makes that happen once.
     */
    public static BikeConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Steps of the config chain. onPrepared and onCityConfig follow the city config, and
     * isInOpRegion also fires onPrepared. onRegionReady and onPowerOffReady follow each region
     * request whether it succeeds or fails. onError is fired on city-config failure.
     */
    public interface ConfigCallback {

        void onPrepared();

        void onCityConfig(ConfigInfo configInfo);

        void onRegionReady();

        void onPowerOffReady();

        void onError();
    }

    /**
     * 获取当前的停运区域
     */
    public void requestPowerOffCircle(final Context context, final int cityId,
                                      final double lat, final double lng, final ConfigCallback callback) {
        PowerOffCircleConfigReq req = new PowerOffCircleConfigReq();
        req.lat = lat;
        req.lng = lng;
        // The cached version is sent only when the cached entry has regions, otherwise -1. For
        // example, a cached entry with version 5 and an empty list sends -1, as if nothing were
        // cached. The same value is kept as lastVersion for the save step.
        PowerOffRegionConfig savedRegion = getPowerOffCircleConfig(context, cityId);
        // 拉新停运区域前，已经存在缓存
        final long lastVersion = req.regionVersion =
                savedRegion.regions != null && !savedRegion.regions.isEmpty() ? savedRegion.regionVersion : -1;
        req.cityId = cityId;
        // Both outcomes end in onPowerOffReady; only success touches the cache, and failure leaves
        // it as it was.
        BizServices.getKop().request(req, new KopCallback<PowerOffRegionConfig>() {
            @Override
            public void onSuccess(PowerOffRegionConfig powerOffRegionConfig) {
                savePowerOffCircleConfig(context, cityId, lastVersion, powerOffRegionConfig);
                if (callback != null) {
                    callback.onPowerOffReady();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onPowerOffReady();
                }
            }
        });
    }

    /**
     * 获取当前的停运区域
     */
    public PowerOffRegionConfig getPowerOffCircleConfig(Context context, int cityId) {
        // Loaded from persistent storage once per city; later calls for the same cityId return the
        // in-memory copy.
        if (powerOffCircleConfig == null || powerOffCityId != cityId) {
            // The city id is switched before loading, so a miss leaves an empty
            // PowerOffRegionConfig bound to this city and later calls return it without reading
            // storage again.
            powerOffCityId = cityId;
            HomeConfigHolder configHolder = TechServices.getTraceService()
                    .getObject("key_power_off_circle_history", HomeConfigHolder.class);
            // Storage keeps one map from cityId to config under a single key; a missing holder,
            // map or city entry gives an empty config.
            if (configHolder != null && configHolder.configs != null && configHolder.configs.containsKey(cityId)) {
                powerOffCircleConfig = configHolder.configs.get(cityId);
            } else {
                powerOffCircleConfig = new PowerOffRegionConfig();
            }
        }
        return powerOffCircleConfig;
    }

    /**
     * 保存停运区域信息
     */
    private void savePowerOffCircleConfig(Context context, int cityId, long lastVersion,
                                          PowerOffRegionConfig powerOffRegionConfig) {
        DataStore traceService = TechServices.getTraceService();
        // 不为空时，使用结果，为空时，使用历史缓存
        if (powerOffRegionConfig != null) {
            // 不为空直接用新接口
            if (powerOffRegionConfig.regions != null && powerOffRegionConfig.regions.size() > 0) {
                // A reply with at least one region always replaces the cache. An empty reply
                // replaces it only when its version is above lastVersion. For example, if version
                // 5 with regions was cached and sent, an empty reply at version 6 wins, while an
                // empty reply at version 5 keeps the cached regions.
                powerOffCircleConfig = powerOffRegionConfig;
            } else if (powerOffRegionConfig.regionVersion > lastVersion) {
                // 同步新版本数据
                powerOffCircleConfig = powerOffRegionConfig;
            }

            // When neither rule fires, the config already in memory is written back, so the stored
            // entry for this city is rewritten whenever memory holds one.
            if (powerOffCircleConfig != null) {
                HomeConfigHolder configHolder = traceService.getObject("key_power_off_circle_history",
                        HomeConfigHolder.class);
                // The holder is re-read and merged, so entries of other cities in the same map
                // survive the write.
                if (configHolder == null) {
                    configHolder = new HomeConfigHolder();
                    configHolder.configs = new HashMap<>();
                } else if (configHolder.configs == null) {
                    configHolder.configs = new HashMap<>();
                }
                configHolder.configs.put(cityId, powerOffCircleConfig);
                traceService.putObject("key_power_off_circle_history", configHolder);
            }
        }

        // Used when memory still holds nothing, such as after a null reply with no earlier load:
        // it takes the city's stored entry or an empty config.
        if (powerOffCircleConfig == null) {
            HomeConfigHolder configHolder = traceService.getObject("key_power_off_circle_history",
                    HomeConfigHolder.class);
            if (configHolder != null && configHolder.configs != null && configHolder.configs.containsKey(cityId)) {
                powerOffCircleConfig = configHolder.configs.get(cityId);
            } else {
                powerOffCircleConfig = new PowerOffRegionConfig();
            }
        }
    }

    /**
     * @return 是否在停运区域
     */
    public boolean isInPowerOffCircle(double lat, double lng) {
        // Null only before any get or save has run; until then every point counts as inside.
        if (powerOffCircleConfig == null) {
            return true;
        }
        ArrayList<PowerOffRegionConfig.PowerOffRegion> regions = powerOffCircleConfig.regions;
        if (regions == null || CollectionUtil.isEmpty(regions)) {
            // 有版本号，说明是真实为空
            if (powerOffCircleConfig.regionVersion > 0) {
                return false;
            } else {
                // 未拉取到任何版本，默认全部可以进
                return true;
            }
        }

        // Regions are tried in list order, and the first polygon containing the point ends the
        // loop with true.
        for (PowerOffRegionConfig.PowerOffRegion r : regions) {
            if (MapUtil2.isPointInPolygon(new RideLatLng(lat, lng), r.coordinates)) {
                return true;
            }
        }
        return false;
    }


    /**
     * A null config changes nothing; otherwise it replaces both the memory copy and the stored
     * copy under one key.
     */
    public void saveCityConfig(Context context, ConfigInfo configInfo) {
        if (configInfo != null) {
            cityConfig = configInfo;
            TechServices.getTraceService().putObject("bh_key_city_config_history", cityConfig);
        }
    }

    /**
     * 获取当前可行驶运营区
     */
    public void requestOpRegion(final Context context, final int cityId, final double lat, final double lng,
                                final ConfigCallback callback) {
        OpRegionConfigReq req = new OpRegionConfigReq();
        req.lat = lat;
        req.lng = lng;
        // Same version rule as the power-off request: the cached version is sent only if the
        // cached entry has regions, else -1.
        RegionConfig savedRegion = getRegionConfig(context, cityId);
        // 拉新区域前，已经存在缓存
        final long lastVersion = req.regionVersion =
                savedRegion.regions != null && !savedRegion.regions.isEmpty() ? savedRegion.regionVersion : -1;
        req.cityId = cityId;
        // Unlike the power-off request, both outcomes also run isInOpRegion, which fires
        // onPrepared on the callback when a region config is in memory.
        BizServices.getKop().request(req, new KopCallback<RegionConfig>() {
            @Override
            public void onSuccess(RegionConfig regionConfig) {
                saveRegionConfig(context, cityId, lastVersion, regionConfig);
                if (callback != null) {
                    callback.onRegionReady();
                }
                isInOpRegion(lat, lng, callback);
            }

            @Override
            public void onFailure(int code, String reason) {
                if (callback != null) {
                    callback.onRegionReady();
                }
                isInOpRegion(lat, lng, callback);
            }
        });
    }

    /**
     * @return 是否在运营区
     */
    public boolean isInOpRegion(double lat, double lng, ConfigCallback callback) {
        // With no region config in memory, every point counts as inside and onPrepared is not
        // fired.
        if (regionConfig == null) {
            return true;
        }
        // onPrepared fires before the test, whatever its outcome; callers that pass null, as
        // NearbyBikesManager does, skip it.
        if (callback != null) {
            callback.onPrepared();
        }
        ArrayList<RegionConfig.OpRegion> regions = regionConfig.regions;
        // Same empty-list rule as the power-off check: the outcome depends only on regionVersion
        // being above 0.
        if (regions == null || CollectionUtil.isEmpty(regions)) {
            // 有版本号，说明是真实为空
            if (regionConfig.regionVersion > 0) {
                return false;
            } else {
                // 未拉取到任何版本，默认全部可以进
                return true;
            }
        }

        // The first polygon that holds the point ends the search with true.
        for (RegionConfig.OpRegion r : regions) {
            if (MapUtil2.isPointInPolygon(new RideLatLng(lat, lng), r.coordinates)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Loaded from storage once. If nothing is stored, an empty ConfigInfo is cached, and later
     * calls stop reading storage until saveCityConfig replaces it.
     */
    public ConfigInfo getCityConfig(Context context) {
        if (cityConfig == null) {
            ConfigInfo configInfo = TechServices.getTraceService().getObject("bh_key_city_config_history",
                    ConfigInfo.class);
            if (configInfo != null) {
                cityConfig = configInfo;
            } else {
                cityConfig = new ConfigInfo();
            }
        }
        return cityConfig;
    }

    public RegionConfig getRegionConfig(Context context, int cityId) {
        // Also reloads when the cached version is 0. An empty placeholder left by a storage miss
        // therefore sends every call back to storage, which the power-off getter does not do.
        if (regionConfig == null || regionConfig.regionVersion == 0 || regionCityId != cityId) {
            regionCityId = cityId;
            HomeBizConfigHolder configHolder = TechServices.getTraceService()
                    .getObject("bh_key_region_history", HomeBizConfigHolder.class);
            if (configHolder != null && configHolder.configs != null && configHolder.configs.containsKey(cityId)) {
                regionConfig = configHolder.configs.get(cityId);
            } else {
                regionConfig = new RegionConfig();
            }
        }

        return regionConfig;
    }

    /**
     * Same replace-or-keep rules and write-back as savePowerOffCircleConfig. The parameter shadows
     * the field, hence this.regionConfig. It returns the config now in memory.
     */
    public RegionConfig saveRegionConfig(Context context, int cityId, long lastVersion, RegionConfig regionConfig) {
        DataStore traceService = TechServices.getTraceService();

        // 不为空时，使用结果，为空时，使用历史缓存
        if (regionConfig != null) {
            // 不为空直接用新接口
            if (regionConfig.regions != null && regionConfig.regions.size() > 0) {
                this.regionConfig = regionConfig;
            } else if (regionConfig.regionVersion > lastVersion) {
                // 同步新版本数据
                this.regionConfig = regionConfig;
            }

            if (this.regionConfig != null) {
                HomeBizConfigHolder configHolder = traceService.getObject("bh_key_region_history",
                        HomeBizConfigHolder.class);
                if (configHolder == null) {
                    configHolder = new HomeBizConfigHolder();
                    configHolder.configs = new HashMap<>();
                } else if (configHolder.configs == null) {
                    configHolder.configs = new HashMap<>();
                }
                // Putting the city's entry replaces any older entry for that city and leaves other
                // cities' entries in the map untouched.
                configHolder.configs.put(cityId, this.regionConfig);
                traceService.putObject("bh_key_region_history", configHolder);
            }
        }

        if (this.regionConfig == null) {
            HomeBizConfigHolder configHolder = traceService.getObject("bh_key_region_history",
                    HomeBizConfigHolder.class);
            if (configHolder != null && configHolder.configs != null && configHolder.configs.containsKey(cityId)) {
                this.regionConfig = configHolder.configs.get(cityId);
            } else {
                this.regionConfig = new RegionConfig();
            }
        }

        return this.regionConfig;
    }


    /**
     * The city config value is scaled by 1000, so 5 becomes 5000; 10 * 1000 is the value used if
     * no config is returned.
     */
    public int getRidingRefreshInterval(Context context) {
        ConfigInfo configInfo = getCityConfig(context);
        return configInfo != null ? configInfo.ridingRefreshInterval * 1000 : 10 * 1000;
    }

    /**
     * Same scaling as the refresh interval: the value times 1000, with a 10 * 1000 default.
     */
    public int getRidingOrderCheckInterval(Context context) {
        ConfigInfo configInfo = getCityConfig(context);
        return configInfo != null ? configInfo.ridingOrderCheckInterval * 1000 : 10 * 1000;
    }

    private static class InstanceHolder {
        static BikeConfigManager instance = new BikeConfigManager();
    }
}
