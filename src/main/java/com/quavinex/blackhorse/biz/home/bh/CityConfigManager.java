/*
 * Keeps the current city's configuration and its operating-region polygons in memory, and backs
 * both with JSON in the shared storage service so they survive restarts. City config is set by
 * callers and loaded lazily. Region config is keyed by city id, refreshed from the server with a
 * version check, saved per city in a history map, and copied into the ebike module's manager when
 * that copy is missing or stale. Other managers then ask this singleton whether a point lies
 * inside a region, how far it is from one, and for booking and guide settings.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.config.bh.CityConfig;
import com.quavinex.blackhorse.data.config.bh.OpRegionConfig;
import com.quavinex.blackhorse.data.config.bh.OpRegionConfig.Region;
import com.quavinex.blackhorse.data.config.bh.OpRegionConfigReq;
import com.quavinex.blackhorse.data.home.RegionHistory;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CityConfigManager {

    private static final String TAG = CityConfigManager.class.getSimpleName();
    /**
     * Holds the region config for mOpRegionCityId only; it is replaced whenever getOpRegionConfig
     * is asked for another city, so the geometry methods test against the last city loaded.
     */
    private OpRegionConfig mOpRegionConfig;
    private int mOpRegionCityId;
    /**
     * Null until setCityConfig or getCityConfig runs; the getters near the end read it directly,
     * so they return null or 0 before then.
     */
    private CityConfig mCityConfig;

    private CityConfigManager() {
    }

    /**
     * Created by class initialization on the first getInstance call, which the JVM performs once,
     * so a single instance exists per class loader.
     */
    private static class Holder {
        static CityConfigManager INSTANCE = new CityConfigManager();
    }

    public static CityConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Within this class only onHomeMessageGet is invoked, from calculateInPoly.
     */
    public interface Callback {
        void onRegionGet();

        void onCityConfigGet(CityConfig cityConfig);

        void onHomeMessageGet();

        void onFail();

        void onPowerOffCircleGet();
    }

    public interface BHRegionCallback {
        void onSuccess();
    }

    /**
     * A null argument is ignored, leaving both the cached and the stored config unchanged;
     * otherwise it becomes the in-memory value and is written under key_city_config_history, where
     * getCityConfig finds it after a restart.
     */
    public void setCityConfig(Context context, CityConfig cityConfig) {
        if (cityConfig != null) {
            mCityConfig = cityConfig;
            StorageService service = AmmoxTechService.getStorageService();
            service.putJsonObj("key_city_config_history", mCityConfig);
        }
    }

    /**
     * Sends the cached region version so the server can tell whether the local polygons are
     * current, merges the reply through setOpRegionConfig, and calls callback.onSuccess on both
     * success and failure, so callers carry on with whatever config is cached.
     */
    public void requestOpRegionConfig(final Context context, final int cityId, double lat, double lng, final BHRegionCallback callback) {
        OpRegionConfigReq req = new OpRegionConfigReq();
        req.lat = lat;
        req.lng = lng;

        // Also points the cache at cityId, loading that city's stored entry if another city was
        // cached.
        final OpRegionConfig localRegionConfig = getOpRegionConfig(context, cityId);
        // -1 means no usable local copy: a cached config whose regions list is null or empty is
        // sent as -1 even if it has a version, e.g. a stored version 7 with no regions is
        // requested as -1.
        long localRegionVersion = -1;
        if (localRegionConfig.regions != null && !localRegionConfig.regions.isEmpty()) {
            localRegionVersion = localRegionConfig.regionVersion;
        }

        req.regionVersion = localRegionVersion;

        req.cityId = cityId;
        // Copied into a final for the anonymous callback; setOpRegionConfig compares the reply's
        // version against this same value.
        final long l = localRegionVersion;
        KopHelper.getInstance().performRequest(req, new HttpCallback<OpRegionConfig>() {
            @Override
            public void onSuccess(OpRegionConfig regionConfig) {
                setOpRegionConfig(context, cityId, l, regionConfig);
                // Read back through getOpRegionConfig so the config passed on is the one now
                // cached for cityId, whichever way setOpRegionConfig resolved the reply.
                OpRegionConfig config = getOpRegionConfig(context, cityId);
                if (config != null && !CollectionUtil.isEmpty(config.regions)) {
                    com.didi.bike.ebike.data.config.OpRegionConfig ebikeRegionConfig = com.didi.bike.ebike.biz.home.CityConfigManager.getInstance().getOpRegionConfig(context, cityId);
                    // The ebike copy is rewritten only when it is missing, has no regions, or
                    // carries a different version, so repeated refreshes at an unchanged version
                    // write it once.
                    if (ebikeRegionConfig == null || CollectionUtil.isEmpty(ebikeRegionConfig.regions) || ebikeRegionConfig.regionVersion != config.regionVersion) {
                        saveOpRegionConfigToDidi(context, cityId, l, config);
                    }
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Converts each region into the ebike module's Region type, copying the coordinates into new
     * RideLatLng objects (left null when a region has none) along with the region id and the
     * overall version, then hands the result to the ebike manager's setOpRegionConfig with the
     * same local version.
     */
    private void saveOpRegionConfigToDidi(Context context, int cityId, long localRegionVersion, OpRegionConfig regionConfigAll) {
        com.didi.bike.ebike.data.config.OpRegionConfig didiOpRegionConfig = new com.didi.bike.ebike.data.config.OpRegionConfig();
        ArrayList<com.didi.bike.ebike.data.config.OpRegionConfig.Region> regionList = new ArrayList<>();
        for (Region region : regionConfigAll.regions) {
            RideLatLng[] latlngArray = null;
            if (!CollectionUtil.isEmpty(region.coordinates)) {
                int len = region.coordinates.length;
                latlngArray = new RideLatLng[len];
                for (int i = 0; i < len; i++) {
                    latlngArray[i] = new RideLatLng(region.coordinates[i].latitude, region.coordinates[i].longitude);
                }
            }
            // That Region is an inner class, so it is built through the outer instance that will
            // hold the list.
            com.didi.bike.ebike.data.config.OpRegionConfig.Region ebikeRegion = didiOpRegionConfig.new Region();
            ebikeRegion.coordinates = latlngArray;
            ebikeRegion.regionId = region.regionId;
            regionList.add(ebikeRegion);
        }

        didiOpRegionConfig.regions = regionList;
        didiOpRegionConfig.regionVersion = regionConfigAll.regionVersion;
        com.didi.bike.ebike.biz.home.CityConfigManager.getInstance().setOpRegionConfig(context, cityId, localRegionVersion, didiOpRegionConfig);
    }

    /**
     * Returns true when no region config has been loaded, so nothing counts as outside before the
     * first getOpRegionConfig call. With regions, the point is inside if any polygon contains it.
     * With none, it is inside only when regionVersion is zero or negative, so a server config at
     * version 7 with an empty list puts every point outside. onHomeMessageGet fires before the
     * test whenever a config exists.
     */
    public boolean calculateInPoly(double lat, double lng, Callback callback) {
        if (mOpRegionConfig == null) {
            return true;
        }
        if (callback != null) {
            callback.onHomeMessageGet();
        }

        ArrayList<Region> regions = mOpRegionConfig.regions;
        if (regions != null && !CollectionUtil.isEmpty(regions)) {
            for (Region region : regions) {
                if (MapUtil.isPointInPoly(new RideLatLng(lat, lng), region.coordinates)) {
                    return true;
                }
            }
            return false;
        } else {
            return mOpRegionConfig.regionVersion <= 0;
        }
    }

    /**
     * Returns -1 when no config or no regions are cached; otherwise returns MapUtil.distance from
     * the point to the nearest region coordinate found by MapUtil.nearestRegionLatLng across all
     * polygons. Callers must read -1 as no answer, not as a distance.
     */
    public double calculateDistanceToNearstPoly(double lat, double lng) {
        if (mOpRegionConfig == null) {
            return -1;
        }
        ArrayList<Region> regions = mOpRegionConfig.regions;
        if (regions != null && !CollectionUtil.isEmpty(regions)) {
            List<RideLatLng[]> regionPoints = new ArrayList<>();
            for (Region region : regions) {
                regionPoints.add(region.coordinates);
            }
            RideLatLng ridePoint = new RideLatLng(lat, lng);
            RideLatLng nearestPoint = MapUtil.nearestRegionLatLng(regionPoints, ridePoint);
            double distance = MapUtil.distance(ridePoint, nearestPoint);
            return distance;
        } else {
            return -1;
        }
    }

    /**
     * Never returns null: the first call loads the stored copy or falls back to an empty
     * CityConfig, which stays cached until setCityConfig replaces it. The context is not used.
     */
    public CityConfig getCityConfig(Context context) {
        if (mCityConfig == null) {
            StorageService service = AmmoxTechService.getStorageService();
            CityConfig cityConfig = service.getJsonObj("key_city_config_history", CityConfig.class);
            if (cityConfig != null) {
                mCityConfig = cityConfig;
            } else {
                mCityConfig = new CityConfig();
            }
        }
        return mCityConfig;
    }

    public int getBookDistanceLimit(Context context) {
        int distanceLimit = getCityConfig(context).bookDistanceLimit;
        // A missing or non-positive limit falls back to 200, e.g. a stored 0 gives 200 and 150
        // gives 150.
        if (distanceLimit <= 0) {
            distanceLimit = 200;
        }
        return distanceLimit;
    }

    public int getBookNumberLimit(Context context) {
        int limit = getCityConfig(context).bookNumberLimit;
        // Same fallback rule, with a default of 5.
        if (limit <= 0) {
            limit = 5;
        }
        return limit;
    }

    /**
     * Any value other than 1, including an unset field, counts as off.
     */
    public boolean isAutoPaySwitch(Context context) {
        CityConfig cityConfig = getCityConfig(context);
        // 1 开 0 关
        return cityConfig.supportNoPass == 1;
    }

    public boolean isBookSupport(Context context) {
        CityConfig cityConfig = getCityConfig(context);
        // 1 开 0 关
        return cityConfig.isBookSupport == 1;
    }

    public CityConfig.EmergencyServiceStop getEmergencyServiceStop(Context context) {
        CityConfig cityConfig = getCityConfig(context);
        return cityConfig != null ? cityConfig.stopServiceSupport : null;
    }

    /**
     * Loads from storage on the first call and whenever the cityId changes; later calls for the
     * same cityId return mOpRegionConfig until setOpRegionConfig replaces it.
     */
    public OpRegionConfig getOpRegionConfig(Context context, int cityId) {
        if (mOpRegionConfig == null || mOpRegionCityId != cityId) {
            mOpRegionCityId = cityId;
            StorageService service = AmmoxTechService.getStorageService();
            RegionHistory regionHistory = service.getJsonObj("key_region_history", RegionHistory.class);
            // The history map holds one config per city id. A city with no entry gets an empty
            // OpRegionConfig, and its empty regions make requestOpRegionConfig send version -1.
            if (regionHistory != null && regionHistory.regions != null && regionHistory.regions.containsKey(cityId)) {
                mOpRegionConfig = regionHistory.regions.get(cityId);
            } else {
                mOpRegionConfig = new OpRegionConfig();
            }
        }
        return mOpRegionConfig;
    }

    /**
     * Merges a server reply into the cache. A reply with regions always replaces it; an empty
     * reply replaces it only if its version is newer than the one sent. For example, if 5 was
     * sent, an empty reply at version 5 keeps the local polygons and an empty one at 8 replaces
     * them. The resulting cache, changed or not, is then saved under cityId in the region history.
     */
    private void setOpRegionConfig(Context context, int cityId, long localRegionVersion, OpRegionConfig regionConfig) {
        StorageService service = AmmoxTechService.getStorageService();
        if (regionConfig != null) {
            if (regionConfig.regions != null && regionConfig.regions.size() > 0) {
                // 有区域依然使用
                mOpRegionConfig = regionConfig;
            } else {
                if (regionConfig.regionVersion > localRegionVersion) {
                    mOpRegionConfig = regionConfig;
                }
            }

            if (mOpRegionConfig != null) {
                RegionHistory regionHistory = service.getJsonObj("key_region_history", RegionHistory.class);
                if (regionHistory == null) {
                    regionHistory = new RegionHistory();
                    regionHistory.regions = new HashMap<>();
                } else if (regionHistory.regions == null) {
                    regionHistory.regions = new HashMap<>();
                }
                // Only this city's entry is overwritten; entries for other cities in the stored
                // map are kept.
                regionHistory.regions.put(cityId, mOpRegionConfig);
                service.putJsonObj("key_region_history", regionHistory);
            }
        }
        // Covers a null reply, or an empty, not-newer reply when nothing was cached; it falls back
        // to the stored entry for cityId or an empty config, so mOpRegionConfig is not left null.
        if (mOpRegionConfig == null) {
            RegionHistory regionHistory = service.getJsonObj("key_region_history", RegionHistory.class);
            if (regionHistory != null && regionHistory.regions != null && regionHistory.regions.containsKey(cityId)) {
                mOpRegionConfig = regionHistory.regions.get(cityId);
            } else {
                mOpRegionConfig = new OpRegionConfig();
            }
        }
    }

    public String[] getUnlockAds() {
        if (mCityConfig != null) {
            return mCityConfig.unlockAds;
        }
        return null;
    }

    /**
     * Users for whom CertManager reports an order get a random image from the old-user list;
     * others get the first item of the new-user list. An empty list, or no cached city config,
     * gives null.
     */
    public String getGuideUrl(Context context) {
        if (mCityConfig != null && mCityConfig.unlockingGuide != null) {
            CityConfig.UnlockingGuide unlockingGuide = mCityConfig.unlockingGuide;
            String url = null;
            if (CertManager.getInstance().hasOrder(context)) {
                // 老用户
                if (unlockingGuide.oldUserGuideImgList != null && unlockingGuide.oldUserGuideImgList.size() > 0) {
                    Random random = new Random();
                    // nextInt(size) yields 0 to size-1, so with 3 images each of the indexes 0, 1
                    // and 2 is equally likely.
                    int num = random.nextInt(unlockingGuide.oldUserGuideImgList.size());
                    LogHelper.d("morning", "random num is =" + num);
                    url = unlockingGuide.oldUserGuideImgList.get(num);
                }
            } else {
                // 新用户
                if (unlockingGuide.newUserGuideImgList != null && unlockingGuide.newUserGuideImgList.size() > 0) {
                    url = unlockingGuide.newUserGuideImgList.get(0);
                }
            }
            return url;
        }
        return null;
    }

    public String getRidingCardLimitExceedPrompt() {
        if (mCityConfig != null) {
            return mCityConfig.ridingCardLimitExceedPrompt;
        }
        return null;
    }

    /**
     * Returns 0 when no city config is cached, which looks the same as a configured amount of 0.
     */
    public int getTradeDepositAmount() {
        if (mCityConfig != null) {
            return mCityConfig.tradeDepositAmount;
        }
        return 0;
    }

}
