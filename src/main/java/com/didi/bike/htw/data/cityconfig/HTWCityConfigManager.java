/*
 * Fetches per-city configuration from the server, writes each part into persistent key-value
 * storage, and serves it back through getters. refreshCityConfig issues the request and passes a
 * successful result to saveCityConfig, which fans it out to the setters. Most getters first read
 * the home static content, loaded lazily by getHomeStaticContent and kept in memory. They fall
 * back to the separately stored top-level value when that object or the wanted field is null. All
 * callers share one instance from getInstance, so the request-gating fields and the in-memory home
 * content are shared state.
 */
package com.didi.bike.htw.data.cityconfig;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.ride.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HTWCityConfigManager {

    private static final String SP_KEY_WEATHER_HINT = "key_weather_hint";
    private static final String SP_KEY_ORDER_STATE_REFRESH_INTERVAL = "key_order_state_refresh_interval";
    private static final String SP_KEY_ORDER_INFO_REFRESH_INTERVAL = "key_order_info_refresh_interval";
    private static final String SP_KEY_ORDER_INFO_START_INTERVAL = "key_order_info_start_interval";
    private static final String SP_KEY_UNLOCKING_BANNER = "key_unlocking_banner";
    private static final String SP_KEY_UNLOCK_SUCCESS_BANNER = "key_unlock_success_banner";
    private static final String SP_KEY_UNPAY_NOTINPARKINGAREA = "key_unpay_notinparkingarea";
    private static final String SP_KEY_UNPAY_INPARKINGAREA = "key_unpay_inparkingarea";
    private static final String SP_KEY_HOME_ICON_LIST = "key_home_icon_list";
    private static final String SP_KEY_HOME_BANNER_INFO = "key_home_banner_info";
    private static final String SP_KEY_SUPPORT_LIST = "key_support_list";
    private static final String SP_KEY_REGION_INFO = "key_region_info";
    private static final String SP_KEY_PARKINGPORT_INFO = "key_parkingport_info";
    private static final String SP_KEY_HOME_STATIC_CONTENT = "key_home_static_content";
    private static final String SP_KEY_CHANGE_PRICE_CONFIG = "key_change_price_config";
    private static final String SP_KEY_UNLOCK_PANEL_CONFIG = "key_unlock_panel_config";
    private static final String SP_KEY_HOME_FUNCTION_CLICKED = "key_home_function_clicked";

    /**
     * Set only after a successful city-config response. While it is false, every refreshCityConfig
     * call sends a request.
     */
    private boolean requested;
    /**
     * City id of the last successful response, compared in refreshCityConfig to decide whether to
     * request again.
     */
    private int lastCityId;
    /**
     * Language of the last successful response. It starts as an empty string so the equals check
     * in refreshCityConfig has a non-null receiver before any success.
     */
    private String lastLanguage = "";
    /**
     * In-memory home static content. It stays null until getHomeStaticContent loads it from
     * storage or setHomeStaticContent assigns it.
     */
    private CityConfig.HomeStaticContent mCurrentHomeStatic;

    private HTWCityConfigManager() {
    }

    public interface CityConfigCallBack {
        void onSuccess(CityConfig cityConfig);

        void onFail();
    }

    /**
     * Initialization-on-demand holder: the instance is created when getInstance first touches this
     * class, and JVM class initialization makes that creation happen once.
     */
    private static class Holder {
        private static HTWCityConfigManager INSTANCE = new HTWCityConfigManager();
    }

    /**
     * Returns the hint of the first entry whose type equals type. It reads the home static content
     * array when present, otherwise the stored array. Returns null if there is no array, the array
     * is empty, or nothing matches.
     */
    public String getWeatherHint(Context context, int type){
        CityConfig.WeatherHint[] weatherHints = null;
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).weatherHints != null) {
            weatherHints = getHomeStaticContent(context).weatherHints;
        } else {
            weatherHints = AmmoxTechService.getStorageService().getJsonObj(SP_KEY_WEATHER_HINT,
                    CityConfig.WeatherHint[].class);
        }

        if(weatherHints != null && weatherHints.length != 0){
            for(CityConfig.WeatherHint weatherHint: weatherHints){
                if(weatherHint.type == type){
                    return weatherHint.hint;
                }
            }
        }
        return null;
    }

    public static HTWCityConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sends a request only if none has succeeded yet, the language changed, or the city changed to
     * a value other than -1. For example, after success for city 5, a call with -1 does nothing
     * and a call with 7 requests again. A failure only notifies the callback and leaves the gating
     * fields unchanged, so the next call retries.
     */
    public void refreshCityConfig(final Context context, final int cityId, final CityConfigCallBack cityConfigCallBack) {
        final String currentLanguage = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        if (!requested
                || !lastLanguage.equals(currentLanguage)
                || (lastCityId != cityId && cityId != -1)) {

            CityConfigReq req = new CityConfigReq();
            req.cityId = cityId;
            AmmoxBizService.getKopService().performRequest(req, new HttpCallback<CityConfig>() {
                @Override
                public void onSuccess(CityConfig result) {
                    // The gating fields are updated here and nowhere else, so only a successful
                    // response suppresses later requests.
                    requested = true;
                    lastCityId = cityId;
                    lastLanguage = currentLanguage;
                    // Saving happens before the callback, so the callback's own getter calls
                    // already see the new values.
                    saveCityConfig(context, result);
                    if (cityConfigCallBack != null) {
                        cityConfigCallBack.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (cityConfigCallBack != null) {
                        cityConfigCallBack.onFail();
                    }
                }
            });

            // 同时刷新解锁界面素材
            requestUnlockConfig(context);
        }
    }

    /**
     * Writes each part of cityConfig, which must not be null because its fields are read directly.
     * Order matters: setRegionInfo and setParkingPortInfo compare against getters that prefer the
     * home static content. Because setHomeStaticContent runs after them, that comparison uses the
     * previous home content, or the stored value if there is none.
     */
    public void saveCityConfig(Context context, CityConfig cityConfig){
        StorageService storageService = AmmoxTechService.getStorageService();
        //骑行结束时间间隔
        storageService.putInt(SP_KEY_ORDER_STATE_REFRESH_INTERVAL, cityConfig.ridingOrderCheckInterval);
        //订单信息
        storageService.putInt(SP_KEY_ORDER_INFO_REFRESH_INTERVAL, cityConfig.ridingInfoRefreshInterval);
        //订单开始时间间隔
        storageService.putInt(SP_KEY_ORDER_INFO_START_INTERVAL, cityConfig.unlockWaitingTime);
        //解锁中文案
        storageService.putString(SP_KEY_UNLOCKING_BANNER, cityConfig.unlockingOperMsg);
        //解锁成功文案
        storageService.putString(SP_KEY_UNLOCK_SUCCESS_BANNER, cityConfig.unlockScdOperMsg);
        //服务区外结束按钮文案
        storageService.putString(SP_KEY_UNPAY_NOTINPARKINGAREA, cityConfig.unpayNotInParkingArea);
        //服务区内结束按钮文案
        storageService.putString(SP_KEY_UNPAY_INPARKINGAREA, cityConfig.unpayInParkingArea);

        setSupportBrandInfo(context, cityConfig.homeBanner);
        setIconList(context, cityConfig.iconList);
        setSupportList(context, cityConfig.support);
        setRegionInfo(context, cityConfig.regionInfo);
        setParkingPortInfo(context, cityConfig.parkingPortInfo);
        setWeatherHint(context, cityConfig.weatherHints);
        // Replaces the in-memory home content as well, so later getters switch to the new data
        // without reloading.
        setHomeStaticContent(context, cityConfig.homeStaticContent);
        setChangePriceConfig(context, cityConfig.changePriceConfig);
    }

    /**
     * Uses the location service's cached city id, not the cityId passed to refreshCityConfig. A
     * failure is ignored, so any previously stored unlock config stays in place.
     */
    private void requestUnlockConfig(final Context mContext) {
        UnlockConfigReq req = new UnlockConfigReq();
        req.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<HTWUnlockConfigResult>() {
            @Override
            public void onSuccess(HTWUnlockConfigResult cityConfig) {
                // getInstance() returns this same singleton, so the result lands in the shared
                // storage key.
                getInstance().setUnlockConfig(mContext, cityConfig);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    private void setWeatherHint(Context context, CityConfig.WeatherHint[] weatherHints){
        AmmoxTechService.getStorageService().putJsonObj(SP_KEY_WEATHER_HINT, weatherHints);
    }

    // 骑行结束状态
    public long getOrderStateCheckInterval(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).ridingOrderCheckInterval > 0) {
            // 秒转换为毫秒
            return getHomeStaticContent(context).ridingOrderCheckInterval * 1000;
        } else {
            int result = AmmoxTechService.getStorageService().getInt(SP_KEY_ORDER_STATE_REFRESH_INTERVAL, 10);
            result *= 1000;
            if (result <= 0) {
                BikeTrace.trace("bike_unlock_orderstatus_time_error");
                result = 10 * 1000;
            }
            return result;
        }
    }

    // 骑行订单信息
    public long getRidingInfoCheckInterval(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).ridingInfoRefreshInterval > 0) {
            return getHomeStaticContent(context).ridingInfoRefreshInterval * 1000;
        } else {
            int result = AmmoxTechService.getStorageService().getInt(SP_KEY_ORDER_INFO_REFRESH_INTERVAL, 30);
            result *= 1000;
            if (result <= 0) {
                result = 10 * 1000;
            }
            return result;
        }
    }

    // 解锁等待时间（秒转换为毫秒）
    public long getOrderStartInterval(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).unlockWaitingTime > 0) {
            return getHomeStaticContent(context).unlockWaitingTime * 1000;
        }
        return AmmoxTechService.getStorageService().getInt(SP_KEY_ORDER_INFO_START_INTERVAL, 60) * 1000;
    }

    /**
     * A home static value wins whenever it is non-null, even if empty. Otherwise this returns the
     * stored text, or an empty string when nothing is stored. The three banner getters below
     * follow the same rule.
     */
    public String getUnlockingBanner(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).unlockingOperMsg != null) {
            return getHomeStaticContent(context).unlockingOperMsg;
        }
        return AmmoxTechService.getStorageService().getString(SP_KEY_UNLOCKING_BANNER, "");
    }

    public String getUnlockSuccessBanner(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).unlockScdOperMsg != null) {
            return getHomeStaticContent(context).unlockScdOperMsg;
        }
        return AmmoxTechService.getStorageService().getString(SP_KEY_UNLOCK_SUCCESS_BANNER, "");
    }

    //服务区内骑行结束按钮文案
    public String getEndServiceInSpotBanner(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).unpayInParkingArea != null) {
            return getHomeStaticContent(context).unpayInParkingArea;
        }
        return AmmoxTechService.getStorageService().getString(SP_KEY_UNPAY_INPARKINGAREA, "");
    }

    //服务区外骑行结束按钮文案
    public String getEndServiceOutSpotBanner(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).unpayNotInParkingArea != null) {
            return getHomeStaticContent(context).unpayNotInParkingArea;
        }
        return AmmoxTechService.getStorageService().getString(SP_KEY_UNPAY_NOTINPARKINGAREA, "");
    }

    /**
     * May return null when neither the home content nor storage has a list.
     */
    public List<HTWIconInfo> getIconList(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).iconList != null) {
            return getHomeStaticContent(context).iconList;
        }
        List<HTWIconInfo> list = AmmoxTechService.getStorageService()
                .getList(SP_KEY_HOME_ICON_LIST, HTWIconInfo.class);
        return list;
    }

    /**
     * Builds a map keyed by icon type. A later entry with the same type overwrites an earlier one.
     * Never returns null; with no list the map is empty.
     */
    public Map<Integer, HTWIconInfo> getIconMap(Context context) {
        List<HTWIconInfo> hasMapList = null;
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).iconList != null) {
            hasMapList = getHomeStaticContent(context).iconList;
        } else {
            hasMapList = AmmoxTechService.getStorageService()
                    .getList(SP_KEY_HOME_ICON_LIST, HTWIconInfo.class);
        }

        Map<Integer, HTWIconInfo> map = new HashMap<>();
        if (hasMapList != null) {
            for (HTWIconInfo htwIconInfo : hasMapList) {
                map.put(htwIconInfo.type, htwIconInfo);
            }
        }
        return map;
    }


    public void setIconList(Context context, List<HTWIconInfo> iconList) {
        AmmoxTechService.getStorageService().putJsonObj(SP_KEY_HOME_ICON_LIST, iconList);
    }

    /**
     * Unlike most getters here, this has no storage fallback and returns null without home static
     * content.
     */
    public HomeResourceConfig getHomeBannerInfo(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).homeResourceConfig != null) {
            return getHomeStaticContent(context).homeResourceConfig;
        }
        return null;
    }

    /**
     * The home content banner wins. Otherwise the model saved by setSupportBrandInfo is returned,
     * possibly null.
     */
    public HTWHomeBannerModel getSupportBrandInfo(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).homeBanner != null) {
            return getHomeStaticContent(context).homeBanner;
        }

        HTWHomeBannerModel model = AmmoxTechService.getStorageService()
                .getJsonObj(SP_KEY_HOME_BANNER_INFO, HTWHomeBannerModel.class);
        return model;
    }

    public void setSupportBrandInfo(Context context, HTWHomeBannerModel model) {
        AmmoxTechService.getStorageService().putJsonObj(SP_KEY_HOME_BANNER_INFO, model);
    }

    /**
     * No storage fallback. Returns null when the home content or its education list is absent.
     */
    public List<HTWEducationConfig> getHomeEducationInfo(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).educationAreaConfig != null) {
            return getHomeStaticContent(context).educationAreaConfig;
        }
        return null;
    }

    /**
     * No storage fallback. Returns null when the home content or its function list is absent.
     */
    public List<HTWFunctionConfig> getHomeFunctionInfo(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).functionAreaConfig != null) {
            return getHomeStaticContent(context).functionAreaConfig;
        }
        return null;
    }

    /**
     * Collects, in this fixed order: the region education details, the no-parking details, the
     * park-spot details, then every education area entry of type 1. Reads only the home static
     * content, and returns an empty list rather than null when that is missing.
     */
    public List<HTWEducationConfig> getEducationDialogConfig(Context context) {
        List<HTWEducationConfig> educationConfigs = new ArrayList<>();
        CityConfig.HomeStaticContent homeStaticContent = getHomeStaticContent(context);
        if (homeStaticContent == null) {
            return educationConfigs;
        }

        if (homeStaticContent.regionInfo != null &&
                homeStaticContent.regionInfo.educationDetailsConfig != null) {
            educationConfigs.add(homeStaticContent.regionInfo.educationDetailsConfig);
        }

        if (homeStaticContent.parkingPortInfo != null &&
                homeStaticContent.parkingPortInfo.noParkingEducationDetailConfig != null) {
            educationConfigs.add(homeStaticContent.parkingPortInfo.noParkingEducationDetailConfig);
        }

        if (homeStaticContent.parkingPortInfo != null &&
                homeStaticContent.parkingPortInfo.parkSpotEducationDetailConfig != null) {
            educationConfigs.add(homeStaticContent.parkingPortInfo.parkSpotEducationDetailConfig);
        }

        if (homeStaticContent.educationAreaConfig != null) {
            for (HTWEducationConfig eduConfig : homeStaticContent.educationAreaConfig) {
                if(eduConfig.type == 1){
                    educationConfigs.add(eduConfig);
                }
            }
        }
        return educationConfigs;
    }

    /**
     * Reads only the stored support list and returns whether it contains 3. The home static
     * content is never consulted.
     */
    public boolean isSupportOfo(Context context) {
        List<Integer> supportList = AmmoxTechService.getStorageService().getList(SP_KEY_SUPPORT_LIST, int.class);
        // 如果没有缓存城市支持列表，则默认支持ofo
        if (supportList == null) {
            return true;
        }
        return supportList.contains(3);
    }

    /**
     * Reads only the stored support list and is true when it contains 1 or 2.
     */
    public boolean isHTWOpen(Context context) {
        List<Integer> supportList = AmmoxTechService.getStorageService().getList(SP_KEY_SUPPORT_LIST, int.class);
        // 如果没有缓存城市支持列表，则视为未开通
        if (supportList == null) {
            return false;
        }
        return supportList.contains(1) || supportList.contains(2);
    }

    public void setSupportList(Context context, List<Integer> supportList) {
        AmmoxTechService.getStorageService().putJsonObj(SP_KEY_SUPPORT_LIST, supportList);
    }

    /**
     * Resets the stored key_unlock_show_education flag to 0 only when both the old and new info
     * exist and the new region education time is strictly greater. A first save with no cached
     * info leaves the flag alone. The new info is stored either way.
     */
    public void setRegionInfo(Context context, RegionInfoModel regionInfo) {
        StorageService sp = AmmoxTechService.getStorageService();
        RegionInfoModel cacheInfo = getRegionInfo(context);
        /* 增加判断逻辑，如果配置的指导有更新，则再次显示一下指导 */
        if (cacheInfo != null && regionInfo != null &&
                regionInfo.regionEducationUpdatedTime > cacheInfo.regionEducationUpdatedTime) {
            sp.putInt("key_unlock_show_education", 0);
        }
        sp.putJsonObj(SP_KEY_REGION_INFO, regionInfo);
    }

    public RegionInfoModel getRegionInfo(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).regionInfo != null) {
            return getHomeStaticContent(context).regionInfo;
        }
        return AmmoxTechService.getStorageService().getJsonObj(SP_KEY_REGION_INFO, RegionInfoModel.class);
    }

    /**
     * Same reset rule as setRegionInfo, driven only by parkSpotEducationUpdatedTime, and it writes
     * the same flag key.
     */
    public void setParkingPortInfo(Context context, ParkingPortModel parkingPortModel) {
        StorageService sp = AmmoxTechService.getStorageService();
        ParkingPortModel cacheModel = getParkingPortInfo(context);
        /* 增加判断逻辑，如果配置的指导有更新，则再次显示一下指导 */
        if (cacheModel != null && parkingPortModel != null &&
                parkingPortModel.parkSpotEducationUpdatedTime > cacheModel.parkSpotEducationUpdatedTime) {
            sp.putInt("key_unlock_show_education", 0);
        }
        sp.putJsonObj(SP_KEY_PARKINGPORT_INFO, parkingPortModel);
    }

    /**
     * A home static value is returned as-is, without defaults. A model read from storage has each
     * empty title or content replaced by a string resource. These filled values are not written
     * back to storage.
     */
    public ParkingPortModel getParkingPortInfo(Context context) {
        StorageService sp = AmmoxTechService.getStorageService();
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).parkingPortInfo != null) {
            return getHomeStaticContent(context).parkingPortInfo;
        }
        ParkingPortModel model = sp.getJsonObj(SP_KEY_PARKINGPORT_INFO, ParkingPortModel.class);
        if (model == null) {
            return model;
        }
        /**
         * 字段为空，采用默认的提示文案
         */
        if (TextUtils.isEmpty(model.correctActionTitle)) {
            model.correctActionTitle = context.getString(R.string.ride_park_sport_correct_title);
        }
        if (TextUtils.isEmpty(model.correctActionContent)) {
            model.correctActionContent = context.getString(R.string.ride_park_sport_correct_content);
        }
        if (TextUtils.isEmpty(model.wrongActionTitle)) {
            model.wrongActionTitle = context.getString(R.string.ride_park_sport_wrong_title);
        }
        if (TextUtils.isEmpty(model.wrongActionContent)) {
            model.wrongActionContent = context.getString(R.string.ride_park_sport_wrong_content);
        }
        return model;
    }

    /**
     * Keeps storage and the in-memory copy in step, so getters see the new content without
     * reloading.
     */
    public void setHomeStaticContent(Context context, CityConfig.HomeStaticContent homeStaticContent) {
        AmmoxTechService.getStorageService().putJsonObj(SP_KEY_HOME_STATIC_CONTENT, homeStaticContent);
        this.mCurrentHomeStatic = homeStaticContent;
    }

    /**
     * Loads from storage only while the in-memory copy is null. If storage has nothing, it stays
     * null and each call tries the storage read again.
     */
    public CityConfig.HomeStaticContent getHomeStaticContent(Context context) {
        if (mCurrentHomeStatic == null) {
            mCurrentHomeStatic = AmmoxTechService.getStorageService().
                    getJsonObj(SP_KEY_HOME_STATIC_CONTENT, CityConfig.HomeStaticContent.class);
        }
        return mCurrentHomeStatic;
    }

    /**
     * Change-price config lives only under its own key; the home static content is not involved.
     */
    public void setChangePriceConfig(Context context, ChangePriceConfig changePriceConfig) {
        AmmoxTechService.getStorageService().putJsonObj(SP_KEY_CHANGE_PRICE_CONFIG, changePriceConfig);
    }

    public ChangePriceConfig getChangePriceConfig(Context context) {
        return AmmoxTechService.getStorageService().getJsonObj(SP_KEY_CHANGE_PRICE_CONFIG, ChangePriceConfig.class);
    }

    /**
     * Called from requestUnlockConfig's success callback; it overwrites the whole stored unlock
     * config.
     */
    public void setUnlockConfig(Context context, HTWUnlockConfigResult unlockPanelConfig) {
        AmmoxTechService.getStorageService().putJsonObj(SP_KEY_UNLOCK_PANEL_CONFIG, unlockPanelConfig);
    }

    public HTWUnlockConfigResult getUnlockPanelConfig(Context context) {
        return AmmoxTechService.getStorageService().getJsonObj(SP_KEY_UNLOCK_PANEL_CONFIG, HTWUnlockConfigResult.class);
    }

    /**
     * Returns the brand resource text from the home content, or null when either object is
     * missing. There is no storage fallback.
     */
    public String getScanResourceString(Context context) {
        if (getHomeStaticContent(context) != null && getHomeStaticContent(context).brandResourceConfig != null) {
            return getHomeStaticContent(context).brandResourceConfig.content;
        }
        return null;
    }

    /**
     * Stored as a list. getHomeFunctionClicked turns it back into a set, dropping duplicates.
     */
    public void setHomeFunctionClicked(Context context, List<String> clickedSet) {
        AmmoxTechService.getStorageService().putJsonObj(SP_KEY_HOME_FUNCTION_CLICKED, clickedSet);
    }

    /**
     * Never returns null: a missing stored list yields an empty set.
     */
    public Set<String> getHomeFunctionClicked(Context context) {
        List<String> clickedSet = AmmoxTechService.getStorageService().
                getList(SP_KEY_HOME_FUNCTION_CLICKED, String.class);
        if (clickedSet == null) {
            clickedSet = new ArrayList<>();
        }
        return new HashSet<>(clickedSet);
    }

    /**
     * Null-safe: returns null when no home static content is available.
     */
    public ServiceStopConfig getEmergencyServiceStop(Context context) {
        CityConfig.HomeStaticContent homeStaticContent = getHomeStaticContent(context);
        return homeStaticContent != null ? homeStaticContent.emergencyServiceStop : null;
    }
}
