/*
 * Fetches the city config through the request service and, only when the city is supported,
 * fetches the operating-region config and the power-off-circle config for the same point. The
 * results are kept in fields of one shared instance and written to storage: the city config as one
 * object, and the region configs as maps keyed by city id. The getters reload from storage when
 * the cache is empty or belongs to another city. Region updates are merged by a version rule.
 * Point-in-polygon checks then run against the cached polygons, and progress is reported through
 * Callback.
 */
package com.didi.bike.ebike.biz.home;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.ebike.biz.constant.Constant;
import com.didi.bike.ebike.data.config.CityConfig;
import com.didi.bike.ebike.data.config.CityConfigReq;
import com.didi.bike.ebike.data.config.OpRegionConfig;
import com.didi.bike.ebike.data.config.OpRegionConfigReq;
import com.didi.bike.ebike.data.config.PowerOffCircleConfig;
import com.didi.bike.ebike.data.config.PowerOffCircleConfigReq;
import com.didi.bike.ebike.data.config.PowerOffRegionConfig;
import com.didi.bike.ebike.data.config.RegionConfig;
import com.didi.bike.ebike.data.home.PowerOffCircleHistory;
import com.didi.bike.ebike.data.home.RegionHistory;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * City Config Manager
 */
public class CityConfigManager {
    private static final String TAG = CityConfigManager.class.getSimpleName();

    /**
     * Operating-region config for mOpRegionCityId. It is null until the first get or set, and
     * calculateInPoly treats null as inside.
     */
    private OpRegionConfig mOpRegionConfig;
    private CityConfig mCityConfig;
    private PowerOffCircleConfig mPowerOffCircleConfig;
    /**
     * City id that mOpRegionConfig was loaded for. A getter call with another id reloads the
     * config from storage.
     */
    private int mOpRegionCityId;
    private int mPowerOffCircleCityId;

    /**
     * The instance is created when Holder is first touched, and JVM class initialization creates
     * it exactly once.
     */
    public static CityConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static CityConfigManager INSTANCE = new CityConfigManager();
    }

    private CityConfigManager() {
    }

    /**
     * On success the config is stored, then the callback gets onHomeMessageGet and then
     * onCityConfigGet. That second call can pass null, because setCityConfig ignores null. On
     * failure only onFail is called and no region request is made.
     */
    public void requestCityConfig(Context context, int cityId, double lat, double lng, Callback callback) {
        CityConfigReq req = new CityConfigReq();
        req.cityId = cityId;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<CityConfig>() {
            @Override
            public void onSuccess(CityConfig cityConfig) {
                setCityConfig(context, cityConfig);
                if (callback != null) {
                    callback.onHomeMessageGet();
                    callback.onCityConfigGet(cityConfig);
                }
                // The two region requests start together and share the callback, so onRegionGet
                // and onPowerOffCircleGet can arrive in either order.
                if (cityConfig != null && cityConfig.isCitySupport == 1) {
                    requestOpRegionConfig(context, cityId, lat, lng, callback);
                    requestPowerOffCircleConfig(context,cityId,lat,lng,callback);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * The local regionVersion is sent only when cached regions exist, otherwise -1.
     * onPowerOffCircleGet fires on success and on failure alike. A failure leaves the cache
     * unchanged.
     */
    public void requestPowerOffCircleConfig(Context context,int cityId, double lat, double lng, Callback callback){
        PowerOffCircleConfigReq req = new PowerOffCircleConfigReq();
        req.lat = lat;
        req.lng = lng;
        PowerOffCircleConfig localPowerOffCircleConfig = getPowerOffCircleConfig(context, cityId);
        long localRegionVersion = -1;
        if (localPowerOffCircleConfig.regions != null && !localPowerOffCircleConfig.regions.isEmpty()) {
            localRegionVersion = localPowerOffCircleConfig.regionVersion;
        }
        req.regionVersion = localRegionVersion;
        req.cityId = cityId;
        // The version actually sent is kept so setPowerOffCircleConfig can compare the response
        // against it.
        final long requestRegionVersion = localRegionVersion;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<PowerOffRegionConfig>() {
            @Override
            public void onSuccess(PowerOffRegionConfig powerOffRegionConfig) {
                setPowerOffCircleConfig(context, cityId, requestRegionVersion, PowerOffCircleConfig.from(powerOffRegionConfig));
                if (callback != null) {
                    callback.onPowerOffCircleGet();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onPowerOffCircleGet();
                }
            }
        });
    }

    /**
     * Loads from storage only when nothing is cached for this city, and never returns null: an
     * unknown city yields an empty config.
     */
    public PowerOffCircleConfig getPowerOffCircleConfig(Context context,int cityId) {
        // A cache hit needs the same city. For example, with city 1 cached, a call for city 2
        // rereads the history, and with no entry for 2 it gets an empty config.
        if (mPowerOffCircleConfig == null || mPowerOffCircleCityId != cityId) {
            mPowerOffCircleCityId = cityId;
            PowerOffCircleHistory history = AmmoxTechService.getStorageService().getJsonObj(Constant.KEY_POWER_OFF_CIRCLE_HISTORY, PowerOffCircleHistory.class);
            if (history != null && history.regions != null && history.regions.containsKey(cityId)) {
                mPowerOffCircleConfig = history.regions.get(cityId);
            } else {
                mPowerOffCircleConfig = new PowerOffCircleConfig();
            }
        }
        return mPowerOffCircleConfig;
    }

    /**
     * A response with polygons always replaces the cache. An empty response replaces it only when
     * its version exceeds the sent version. For example, sent -1 and received empty version 0 is
     * accepted, while sent 5 and received empty version 5 is rejected. Either way, the current
     * config is written under cityId, overwriting that city's history entry.
     */
    private void setPowerOffCircleConfig(Context context,int cityId,long regionVersion,PowerOffCircleConfig powerOffCircleConfig) {
        StorageService storageService = AmmoxTechService.getStorageService();
        if (powerOffCircleConfig != null) {
            if (powerOffCircleConfig.regions != null && powerOffCircleConfig.regions.size() > 0) {
                // 如果新版本有围栏数据,就用新数据
                mPowerOffCircleConfig = powerOffCircleConfig;
            } else if (powerOffCircleConfig.regionVersion > regionVersion) {
                //新版本没有围栏数据,如果版本号大于旧版本,就更新数据
                mPowerOffCircleConfig = powerOffCircleConfig;
            }
            // The whole history map is read, updated for this city, and written back, so entries
            // for other cities are kept.
            if (mPowerOffCircleConfig != null) {
                //update history
                PowerOffCircleHistory history = storageService.getJsonObj(Constant.KEY_POWER_OFF_CIRCLE_HISTORY, PowerOffCircleHistory.class);
                if (history == null) {
                    history = new PowerOffCircleHistory();
                    history.regions = new HashMap<>();
                } else if (history.regions == null) {
                    history.regions = new HashMap<>();
                }
                history.regions.put(cityId, mPowerOffCircleConfig);
                storageService.putJsonObj(Constant.KEY_POWER_OFF_CIRCLE_HISTORY, history);
            }
        }
        // Reached when the response was null or rejected with nothing cached. It restores from
        // history or uses an empty config so later reads find a value.
        if (mPowerOffCircleConfig == null) {
            PowerOffCircleHistory history = storageService.getJsonObj(Constant.KEY_POWER_OFF_CIRCLE_HISTORY, PowerOffCircleHistory.class);
            if (history != null && history.regions != null && history.regions.containsKey(cityId)) {
                mPowerOffCircleConfig = history.regions.get(cityId);
            } else {
                mPowerOffCircleConfig = new PowerOffCircleConfig();
            }
        }
    }

    /**
     * The result is true with no config, or with no polygons and version 0 or less; otherwise true
     * only if the point lies in some polygon. For example, version 3 with empty regions gives
     * false.
     */
    public boolean calculateInPowerOffCircle(double lat,double lng) {
        if(mPowerOffCircleConfig==null){
            return true;
        }
        ArrayList<PowerOffCircleConfig.PowerOffCircleInfo> regions=mPowerOffCircleConfig.regions;
        if (regions == null || CollectionUtil.isEmpty(regions)) {
            // 没有围栏数据时,只有版本号不大于0才返回true
            if (mPowerOffCircleConfig.regionVersion <= 0) {
                return true;
            }
        } else {
            // Returns on the first polygon that contains the point, so polygon order does not
            // change the result.
            for (PowerOffCircleConfig.PowerOffCircleInfo powerOffCircleInfo : regions) {
                RideLatLng[] coordinates = powerOffCircleInfo.coordinates;
                if (MapUtil.isPointInPoly(new RideLatLng(lat, lng), coordinates)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null config is ignored and the previous one kept. A non-null one is also persisted so
     * getCityConfig can restore it after restart.
     */
    public void setCityConfig(Context context, CityConfig cityConfig) {
        if (cityConfig != null) {
            mCityConfig = cityConfig;
            AmmoxTechService.getStorageService().putJsonObj(Constant.KEY_CITY_CONFIG_HISTORY, mCityConfig);
        }
    }

    /**
     * Works like requestPowerOffCircleConfig, but after success or failure it calls onRegionGet
     * and then calculateInPoly. That second call's only effect here is an onHomeMessageGet
     * notification when a config is cached.
     */
    public void requestOpRegionConfig(Context context, int cityId, double lat, double lng, Callback callback) {
        OpRegionConfigReq req = new OpRegionConfigReq();
        req.lat = lat;
        req.lng = lng;
        // This call also sets mOpRegionCityId and may reload, so the later merge compares against
        // this city's config.
        OpRegionConfig localOpRegionConfig = getOpRegionConfig(context, cityId);
        long regionVersion = -1;
        if (localOpRegionConfig.regions != null && !localOpRegionConfig.regions.isEmpty()) {
            regionVersion = localOpRegionConfig.regionVersion;
        }
        req.regionVersion = regionVersion;
        req.cityId = cityId;
        final long requestRegionVersion = regionVersion;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<RegionConfig>() {
            @Override
            public void onSuccess(RegionConfig regionConfig) {
                setOpRegionConfig(context, cityId, requestRegionVersion, OpRegionConfig.from(regionConfig));
                if (callback != null) {
                    callback.onRegionGet();
                }
                calculateInPoly(lat, lng, callback);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onRegionGet();
                }
                calculateInPoly(lat, lng, callback);
            }
        });
    }

    /**
     * A null config returns true without notifying. Otherwise onHomeMessageGet fires before the
     * check, which uses the same rules as calculateInPowerOffCircle.
     */
    public boolean calculateInPoly(double lat, double lng, Callback callback) {
        if (mOpRegionConfig == null) {
            return true;
        }
        if (callback != null) {
            callback.onHomeMessageGet();
        }
        ArrayList<OpRegionConfig.Region> regions = mOpRegionConfig.regions;
        if (regions == null || CollectionUtil.isEmpty(regions)) {
            // 没有围栏数据时,只有版本号不大于0才返回true
            if (mOpRegionConfig.regionVersion <= 0) {
                return true;
            }
        } else {
            for (OpRegionConfig.Region region : regions) {
                RideLatLng[] coordinates = region.coordinates;
                if (MapUtil.isPointInPoly(new RideLatLng(lat, lng), coordinates)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads from storage only while the field is null. The cache is not tied to a city, and an
     * empty CityConfig is used when nothing is stored.
     */
    public CityConfig getCityConfig(Context context){
        if(mCityConfig==null){
            CityConfig cityConfig=AmmoxTechService.getStorageService().getJsonObj(Constant.KEY_CITY_CONFIG_HISTORY,CityConfig.class);
            if(cityConfig!=null){
                mCityConfig = cityConfig;
            }else{
                mCityConfig = new CityConfig();
            }
        }
        return mCityConfig;
    }

    public CityConfig.EmergencyServiceStop getEmergencyServiceStop(Context context) {
        CityConfig config = getCityConfig(context);
        return config != null ? config.stopServiceSupport : null;
    }

    /**
     * Unlike the power-off getter, this also reloads when the cached version is 0, so a version-0
     * config is reread from storage on every call.
     */
    public OpRegionConfig getOpRegionConfig(Context context, int cityId) {
        if (mOpRegionConfig == null || mOpRegionConfig.regionVersion == 0 || mOpRegionCityId != cityId) {
            mOpRegionCityId = cityId;
            RegionHistory history = AmmoxTechService.getStorageService().getJsonObj(Constant.KEY_REGION_HISTORY, RegionHistory.class);
            if (history != null && history.regions != null && history.regions.containsKey(cityId)) {
                mOpRegionConfig = history.regions.get(cityId);
            } else {
                mOpRegionConfig = new OpRegionConfig();
            }
        }
        return mOpRegionConfig;
    }

    /**
     * Returns the field without loading, so it is null before any get or set.
     */
    public OpRegionConfig getCacheOpRegionConfig() {
        return mOpRegionConfig;
    }

    /**
     * Applies the same merge and persistence rules as setPowerOffCircleConfig and returns the
     * resulting cached config.
     */
    public OpRegionConfig setOpRegionConfig(Context context, int cityId, long regionVersion, OpRegionConfig opRegionConfig) {
        StorageService storageService = AmmoxTechService.getStorageService();
        if (opRegionConfig != null) {
            if (opRegionConfig.regions != null && opRegionConfig.regions.size() > 0) {
                // 如果新版本有围栏数据,就用新数据
                mOpRegionConfig = opRegionConfig;
            } else if (opRegionConfig.regionVersion > regionVersion) {
                //新版本没有围栏数据,如果版本号大于旧版本,就更新数据
                mOpRegionConfig = opRegionConfig;
            }
            if (mOpRegionConfig != null) {
                //update history
                RegionHistory history = storageService.getJsonObj(Constant.KEY_REGION_HISTORY, RegionHistory.class);
                if (history == null) {
                    history = new RegionHistory();
                    history.regions = new HashMap<>();
                } else if (history.regions == null) {
                    history.regions = new HashMap<>();
                }
                history.regions.put(cityId, mOpRegionConfig);
                storageService.putJsonObj(Constant.KEY_REGION_HISTORY, history);
            }
        }
        if (mOpRegionConfig == null) {
            RegionHistory history = storageService.getJsonObj(Constant.KEY_REGION_HISTORY, RegionHistory.class);
            if (history != null && history.regions != null && history.regions.containsKey(cityId)) {
                mOpRegionConfig = history.regions.get(cityId);
            } else {
                mOpRegionConfig = new OpRegionConfig();
            }
        }
        return mOpRegionConfig;
    }

    /**
     * 骑行中刷行刷新频率
     */
    public int getRidingInfoRefreshInterval(Context context) {
        // The config value is in seconds and is returned in milliseconds. For example, 5 becomes
        // 5000.
        CityConfig config = getCityConfig(context);
        return config != null ? config.ridingRefreshInterval * 1000 : 10 * 1000;
    }

    /**
     * 骑行中心跳检查间隔
     */
    public int getRidingOrderCheckInterval(Context context) {
        CityConfig config = getCityConfig(context);
        return config != null ? config.ridingOrderCheckInterval * 1000 : 10 * 1000;
    }

    /**
     * Returned as stored, with no unit conversion.
     */
    public int getBookTimeLimit(Context context){
        CityConfig config = getCityConfig(context);
        return config != null ? config.bookTimeLimit : 0;
    }

    /**
     * Reads only the in-memory config and never loads from storage, so before any get or set of
     * the city config it returns 650.
     */
    public int getSesameScore(){
        if(mCityConfig==null){
            return 650;
        }
        return mCityConfig.sesameScoreLimit;
    }

    /**
     * Like getSesameScore, it does not load from storage and is null until a city config is held.
     */
    public String[] getUnlockAds(){
        if(mCityConfig==null){
            return null;
        }
        return mCityConfig.unlockAds;
    }

    /**
     * For a supported city the order is onHomeMessageGet, then onCityConfigGet, then onRegionGet
     * (possibly followed by onHomeMessageGet) and onPowerOffCircleGet in either order. onFail
     * covers only the city config request.
     */
    public interface Callback {
        void onRegionGet();

        void onHomeMessageGet();

        void onCityConfigGet(CityConfig cityConfig);

        void onFail();

        void onPowerOffCircleGet();
    }
}
