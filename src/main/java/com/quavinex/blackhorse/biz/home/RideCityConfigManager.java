/*
 * Singleton that fetches a city config from the server, keeps it in memory and in storage under
 * one key, and copies parts of it into other config managers. refreshCityConfig skips the request
 * unless it is forced, no fetch has yet succeeded, or the city id changed to something other than
 * -1. On success it caches and fans out the result first, then requests region config, and passes
 * the result to the caller only through the region callback's onSuccess. Every getter goes through
 * getCityConfig, which fills the cache from storage or with an empty CityConfig, so the getters
 * always work on a non-null config and reshape its lists for the home page.
 */
package com.quavinex.blackhorse.biz.home;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.services.storage.StorageService;
import com.didi.common.map.util.CollectionUtil;
import com.quavinex.blackhorse.biz.home.bh.CityConfigManager;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.config.CityConfig;
import com.quavinex.blackhorse.data.config.CityConfigReq;
import com.quavinex.blackhorse.data.config.RIDEFunctionConfig;
import com.quavinex.blackhorse.data.config.RIDETableConfig;

import java.util.ArrayList;
import java.util.List;

public class RideCityConfigManager {

    /**
     * In-memory copy of the config. Only non-null values are ever assigned, so it stays non-null
     * once getCityConfig has run.
     */
    private CityConfig mCityConfig;
    /**
     * Set only after a successful fetch, so a failed fetch leaves the next call free to retry.
     */
    private boolean requested;
    /**
     * City id of the last successful fetch; it stays 0 until one succeeds.
     */
    private int lastCityId;

    /**
     * onFail follows a failed fetch and onInterrupt a skipped one, while onSuccess arrives only
     * through the region request's success callback.
     */
    public interface CityConfigCallBack {
        void onSuccess(CityConfig config);

        void onFail();
        //忽略请求 逻辑上不处理
        void onInterrupt();
    }

    /**
     * The instance is built the first time getInstance touches Holder, and JVM class
     * initialization runs that exactly once.
     */
    private static class Holder {
        private static RideCityConfigManager INSTANCE = new RideCityConfigManager();
    }

    public static RideCityConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private RideCityConfigManager() {
    }


    /**
     * 请求后台接口，结果存入db并保留在内存中
     */
    public void refreshCityConfig(final Context context, final int cityId, final double lat, final double lng, final CityConfigCallBack cityConfigCallBack, boolean overwrite) {
        // Example: after a successful fetch for city 5, a call with 5 is skipped, a call with 7
        // fetches, and a call with -1 is skipped, because -1 never counts as a city change.
        // overwrite=true fetches in every case, and the first call fetches even when it passes -1.
        if (overwrite || !requested ||(lastCityId != cityId && cityId != -1)) {
            CityConfigReq req = new CityConfigReq();
            // Only the city id goes into this request; lat and lng are used later by the region
            // request.
            req.cityId = cityId;
            KopHelper.getInstance().performRequest(req, new HttpCallback<CityConfig>() {
                @Override
                public void onSuccess(final CityConfig result) {
                    // Request state changes only here, so failures never mark a city as fetched.
                    requested = true;
                    lastCityId = cityId;
                    // The cache and the other managers are updated before the region request
                    // starts, so getters already see the new config while that request runs.
                    setCityConfig(context, result);
                    //请求区域配置
                    CityConfigManager.getInstance().requestOpRegionConfig(context,
                            cityId,
                            lat,
                            lng,
                            new CityConfigManager.BHRegionCallback() {
                                @Override
                                public void onSuccess() {
                                    // result is the freshly fetched config captured from the outer
                                    // callback. The caller hears of success only when the region
                                    // request reports success.
                                    if (cityConfigCallBack != null) {
                                        cityConfigCallBack.onSuccess(result);
                                    }
                                }
                            });
                }

                @Override
                public void onFail(int errno, String errmsg) {
                    // A failed fetch leaves the cache, requested and lastCityId as they were.
                    if (cityConfigCallBack != null) {
                        cityConfigCallBack.onFail();
                    }
                }
            });
        } else {
            // Skipped request: the caller gets onInterrupt with no data, and the cache stays as it
            // is.
            if (cityConfigCallBack != null) {
                cityConfigCallBack.onInterrupt();
            }
        }
    }

    /**
     * 设置内存缓存，可刷新内存，但不会将数据库中数据存入内存
     */
    private void setCityConfig(Context context, CityConfig cityConfig) {
        // A null result is ignored entirely, so both the previous cache and the stored copy
        // remain.
        if (cityConfig != null) {
            this.mCityConfig = cityConfig;
            // This is the same key that getCityConfig reads when memory is empty.
            AmmoxTechService.getStorageService().putJsonObj("ride_key_city_config_history", mCityConfig);
            //htw配置
            HTWCityConfigManager.getInstance().saveCityConfig(context, mCityConfig.htwBikeConfig);
            //设置bh城市配置
            CityConfigManager.getInstance().setCityConfig(context, mCityConfig.bhEbikeConfig);
            //设置是否支持蓝牙
            if(cityConfig.bikeConfig != null){
                // The blue spike switch is pushed only when bikeConfig is present; otherwise the
                // other manager keeps its previous value.
                com.didi.ride.biz.manager.RideCityConfigManager.getInstance().setBlueSpikeAreaSwitch(context, cityConfig.bikeConfig.blueSpikeAreaSwitch);
            }
            if(mCityConfig.bhEbikeConfig != null){
                // The book and temp-lock switches come from bhEbikeConfig and are pushed only when
                // it is present.
                com.didi.ride.biz.manager.RideCityConfigManager.getInstance().setBookEnableSwitch(context, mCityConfig.bhEbikeConfig.isBookSupport);
                com.didi.ride.biz.manager.RideCityConfigManager.getInstance().setTempLockEnableSwitch(context, mCityConfig.bhEbikeConfig.tempLockSwitch);
            }
            // Merges only the home bubble lists into the config object returned by the other
            // manager and leaves its other fields as they are. The whole block is skipped when
            // that manager returns null.
            com.didi.ride.biz.data.cityconfig.CityConfig oldCityConfig = com.didi.ride.biz.manager.RideCityConfigManager.getInstance().getCityConfig(context);
            if(oldCityConfig != null){
                if (cityConfig.bikeConfig != null) {

                    if (oldCityConfig.bikeConfig == null) {
                        // An empty sub-config is created so the bubble list has somewhere to go. A
                        // null list from the server overwrites the old list with null.
                        oldCityConfig.bikeConfig = new com.didi.ride.biz.data.cityconfig.CityConfig.BikeConfig();
                    }

                    oldCityConfig.bikeConfig.homeBubbleConfigs = cityConfig.bikeConfig.homeBubbleConfigs;

                }

                if(cityConfig.ebikeConfig != null){
                    if(oldCityConfig.ebikeConfig == null){
                        oldCityConfig.ebikeConfig = new com.didi.ride.biz.data.cityconfig.CityConfig.EbikeConfig();
                    }
                    oldCityConfig.ebikeConfig.homeBubbleConfigs = cityConfig.ebikeConfig.homeBubbleConfigs;
                }
                // Hands the bhEbikeConfig held by the other manager's config, not the fetched one,
                // to the ebike home CityConfigManager.
                com.didi.bike.ebike.biz.home.CityConfigManager.getInstance().setCityConfig(context,oldCityConfig.bhEbikeConfig);

            }


        }
    }

    /**
     * 获取缓存，优先走内存，然后走数据库
     */
    public CityConfig getCityConfig(Context context) {
        // Storage is read only while the memory cache is empty, so a stored copy never replaces a
        // config already in memory.
        if (mCityConfig == null) {
            CityConfig cityConfig = AmmoxTechService.getStorageService().getJsonObj("ride_key_city_config_history", CityConfig.class);
            if (cityConfig != null) {
                mCityConfig = cityConfig;
            } else {
                // Once this empty fallback is set, storage is not read again; only a successful
                // refresh replaces it.
                mCityConfig = new CityConfig();
            }
        }
        // The blue spike switch is pushed again on every read, not only on refresh.
        if (mCityConfig != null && mCityConfig.bikeConfig != null) {
            com.didi.ride.biz.manager.RideCityConfigManager.getInstance().setBlueSpikeAreaSwitch(context, mCityConfig.bikeConfig.blueSpikeAreaSwitch);
        }
        return mCityConfig;
    }

    public List<RIDETableConfig> getFormTableConfigs(Context context) {
        // Called for its side effect of filling mCityConfig before the list is read.
        getCityConfig(context);
        List<RIDETableConfig> tableConfigList = new ArrayList<>();
        if (mCityConfig != null && mCityConfig.homeBizList != null && mCityConfig.homeBizList.size() > 0) {
            for (CityConfig.HomeBiz tableConfig : mCityConfig.homeBizList) {
                // Builds one tab per homeBiz entry in server order, each carrying its buttons from
                // getFormFunctionConfigs. The method returns an empty list, never null, when there
                // are no entries.
                RIDETableConfig formTableConfig = new RIDETableConfig();
                formTableConfig.type = tableConfig.type;
                formTableConfig.title = tableConfig.bizName;
                formTableConfig.imageUrl = tableConfig.bizImg3x;
                //填充每个tab的子功能item
                formTableConfig.functionConfigList = getFormFunctionConfigs(context, tableConfig.type);
                //如果后台只返回一种，默认选中此种
                if (mCityConfig.homeBizList.size() == 1) {
                    // Selection rule: a single entry is selected whatever its type, and with
                    // several entries every entry of type 2 is selected. Example: types [1] give
                    // [yes], [1,2] give [no, yes], and [1,3] give no selection at all.
                    formTableConfig.isSelected = true;
                }else{
                    //否则默认选中类型2
                    if(tableConfig.type == 2){
                        formTableConfig.isSelected = true;
                    }
                }
                tableConfigList.add(formTableConfig);
            }
        }
        return tableConfigList;
    }

    /**
     * 判断产品线配置是否支持
     *
     * @param bizId   产品线ID
     */
    public boolean isBizTypeSupported(Context context, int bizId) {
        // Linear scan for a homeBiz entry whose type equals bizId. It returns false for a missing
        // or empty list, including the empty fallback config.
        getCityConfig(context);
        if (mCityConfig != null) {
            if (mCityConfig != null && mCityConfig.homeBizList != null && mCityConfig.homeBizList.size() > 0) {
                for (CityConfig.HomeBiz tableConfig : mCityConfig.homeBizList) {
                    if (tableConfig.type == bizId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public List<RIDEFunctionConfig> getFormFunctionConfigs(Context context, int type) {
        getCityConfig(context);
        List<RIDEFunctionConfig> functionConfigList = new ArrayList<>();
        // Type 1 reads bikeConfig's buttons and type 2 reads ebikeConfig's. Any other type, or a
        // missing or empty list, yields an empty list.
        if (type == 1) {
            if (mCityConfig != null && mCityConfig.bikeConfig != null && !CollectionUtil.isEmpty(mCityConfig.bikeConfig.homeFunAreaButtonConfig)) {
                for (CityConfig.HomeFunAreaButtonConfig oldFunctionConfig : mCityConfig.bikeConfig.homeFunAreaButtonConfig) {
                    // Copies the text, jump url and login flag into a new object per button, so
                    // the server objects themselves are never returned.
                    RIDEFunctionConfig functionConfig = new RIDEFunctionConfig();
                    functionConfig.content = oldFunctionConfig.btnText;
                    functionConfig.linkUrl = oldFunctionConfig.jumpUrl;
                    functionConfig.needLogin = oldFunctionConfig.isNeedLogin;
                    functionConfigList.add(functionConfig);
                }
            }
        } else if (type == 2) {
            if (mCityConfig != null && mCityConfig.ebikeConfig != null && !CollectionUtil.isEmpty(mCityConfig.ebikeConfig.homeFunAreaButtonConfig)) {
                for (CityConfig.HomeFunAreaButtonConfig oldFunctionConfig : mCityConfig.ebikeConfig.homeFunAreaButtonConfig) {
                    RIDEFunctionConfig functionConfig = new RIDEFunctionConfig();
                    functionConfig.content = oldFunctionConfig.btnText;
                    functionConfig.linkUrl = oldFunctionConfig.jumpUrl;
                    functionConfig.needLogin = oldFunctionConfig.isNeedLogin;
                    functionConfigList.add(functionConfig);
                }
            }
        }
        return functionConfigList;
    }

    //获取品牌图标
    public List<CityConfig.BrandIcon> getBrandIconList(Context context) {
        CityConfig cityConfig = getCityConfig(context);
        // Returns the config's own list reference, which may be null, rather than a copy.
        return cityConfig != null ? cityConfig.brandIcons : null;
    }

    //获取气泡内容
    public CityConfig.BubbleContent getBubbleContent(Context context) {
        CityConfig cityConfig = getCityConfig(context);
        // Returns the cached object itself, so any change made by the caller alters the cache.
        return cityConfig != null ? cityConfig.bubbleContent : null;
    }

    /**
     * 获取车辆类型
     */
    public List<CityConfig.SupportVehicleType> getSupportBikeType(Context context) {
        // Bike types come first, then ebike types, each only if that config is open and its list
        // is non-empty; duplicates across the two lists are kept. Example: bike open with [A] and
        // ebike closed with [B] gives [A].
        List<CityConfig.SupportVehicleType> supportVehicleTypes = new ArrayList<>();
        CityConfig cityConfig = getCityConfig(context);
        if (cityConfig == null) {
            return supportVehicleTypes;
        }

        CityConfig.BikeConfig bikeConfig = cityConfig.bikeConfig;
        if (bikeConfig != null
                && bikeConfig.isOpen
                && !CollectionUtil.isEmpty(bikeConfig.supportVehicleTypes)) {
            supportVehicleTypes.addAll(bikeConfig.supportVehicleTypes);
        }
        CityConfig.EbikeConfig eBikeConfig = cityConfig.ebikeConfig;
        if (eBikeConfig != null
                && eBikeConfig.isOpen
                && !CollectionUtil.isEmpty(eBikeConfig.supportVehicleTypes)) {
            supportVehicleTypes.addAll(eBikeConfig.supportVehicleTypes);
        }
        return supportVehicleTypes;
    }

    public boolean isBlueSpikeAreaSwitchOn(Context context) {
        CityConfig cityConfig = getCityConfig(context);
        if (cityConfig != null && cityConfig.bikeConfig != null) {
            // Only the exact value 1 counts as on; any other value, or a missing bikeConfig, gives
            // false.
            return cityConfig.bikeConfig.blueSpikeAreaSwitch == 1 ? true : false;
        }
        return false;
    }

}
