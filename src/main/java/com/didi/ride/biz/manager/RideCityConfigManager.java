/*
 * Keeps one process-wide copy of the ride city configuration. refreshCityConfig fetches it through
 * the KOP service. On success it is held in memory, saved as JSON in storage and handed in parts
 * to the bike and e-bike config singletons. Readers go through getCityConfig, which falls back to
 * the stored copy and then to an empty CityConfig, and then map its sections into tables, function
 * buttons, vehicle types and booking values. Unlock-panel config is fetched and stored separately,
 * one storage entry per bizType, and a few setters edit the in-memory config only.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ebike.biz.home.CityConfigManager;
import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.htw.data.cityconfig.HTWUnlockConfigResult;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.R;
import com.didi.ride.biz.data.cityconfig.CityConfig;
import com.didi.ride.biz.data.cityconfig.CityConfigReq;
import com.didi.ride.biz.data.cityconfig.RIDEFunctionConfig;
import com.didi.ride.biz.data.cityconfig.RIDETableConfig;
import com.didi.ride.biz.unlock.config.RideUnlockConfigReq;

import java.util.ArrayList;
import java.util.List;

public class RideCityConfigManager {

    /**
     * 骑行城市配置的历史缓存 Key
     */
    private final static String RIDE_KEY_CITY_CONFIG_HISTORY = "ride_key_city_config_history";

    /**
     * In-memory config; it is only ever assigned non-null values, so once getCityConfig has run it
     * is never null.
     */
    private CityConfig mCityConfig;

    /**
     * Set true only after a successful response; together with lastLanguage and lastCityId it lets
     * refreshCityConfig skip a repeat request.
     */
    private boolean requested = false;

    /**
     * Language in effect at the last successful response, compared with the current language
     * before a refresh is skipped.
     */
    private String lastLanguage = "";

    /**
     * City id of the last successful request; a later call with this id or with -1 counts as the
     * same city.
     */
    private int lastCityId;

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and only once, by the JVM's class initialisation.
     */
    public static RideCityConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private RideCityConfigManager() {

    }

    private static class Holder {
        private static RideCityConfigManager INSTANCE = new RideCityConfigManager();
    }

    /**
     * onInterrupt reports that refreshCityConfig skipped the request; onFail passes on no code or
     * message from the network failure.
     */
    public interface CityConfigCallBack {
        void onFail();

        void onSuccess(CityConfig cityConfig);

        void onInterrupt();
    }

    /**
     * 刷新页面城市的表单等配置信息
     *
     * @param context
     * @param cityId   城市id
     * @param callBack
     * @param force    是否强制请求配置接口（无视缓存机制）
     */
    public void refreshCityConfig(final Context context, final int cityId, final CityConfigCallBack callBack, boolean force) {
        // Skip only when not forced, a previous request succeeded, the language is unchanged and
        // the city is the same or -1. Example: after success for city 1, calls with 1 or -1 get
        // onInterrupt, while city 2 requests again.
        if (!force && requested && lastLanguage.equals(AmmoxBizService.getLanguageEnvService().getCurrentLanguage()) && (lastCityId == cityId || cityId == -1)) {
            if (callBack != null) {
                callBack.onInterrupt();
            }
            return;
        }

        CityConfigReq req = new CityConfigReq();
        req.cityId = cityId;
        // A failed request leaves requested, lastCityId and lastLanguage untouched, so the next
        // call tries the network again.
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<CityConfig>() {
            @Override
            public void onSuccess(CityConfig cityConfig) {
                // State is recorded even when cityConfig is null; setCityConfig then keeps the
                // previous config, and later unforced calls for this city and language are still
                // skipped.
                requested = true;
                lastCityId = cityId;
                lastLanguage = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
                setCityConfig(context, cityConfig);
                if (callBack != null) {
                    callBack.onSuccess(cityConfig);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callBack != null) {
                    callBack.onFail();
                }
            }
        });
    }

    public void requestUnlockConfig(final Context context, final int bizType) {
        requestUnlockConfig(context, bizType, "");
    }

    public void requestUnlockConfig(final Context context, final int bizType, String vid) {
        RideUnlockConfigReq unlockConfigReq = new RideUnlockConfigReq();
        unlockConfigReq.bizType = bizType;
        // The city comes from the cached POI location, not from lastCityId.
        unlockConfigReq.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        unlockConfigReq.vehicleId = vid;
        AmmoxBizService.getKopService().performRequest(unlockConfigReq, new HttpCallback<HTWUnlockConfigResult>() {
            @Override
            public void onSuccess(HTWUnlockConfigResult result) {
                // Failures are ignored, so any result stored earlier for this bizType stays in
                // storage.
                setUnlockConfig(context, result, bizType);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Null results are dropped. Otherwise the config replaces the memory copy and is saved so
     * getCityConfig can read it back when memory is empty. Its htwBikeConfig and bhEbikeConfig
     * parts are then pushed to the two shared managers.
     */
    private void setCityConfig(final Context context, final CityConfig cityConfig) {
        if (cityConfig != null) {
            mCityConfig = cityConfig;

            AmmoxTechService.getStorageService().putJsonObj(RIDE_KEY_CITY_CONFIG_HISTORY, mCityConfig);

            //给单车共享单例对象存储
            HTWCityConfigManager.getInstance().saveCityConfig(context, cityConfig.htwBikeConfig);
            //给助力车共享单例对象存储
            CityConfigManager.getInstance().setCityConfig(context, cityConfig.bhEbikeConfig);
        }
    }

    /**
     * 获取顶级配置
     * @param context
     * @return
     */
    public CityConfig getCityConfig(final Context context) {
        // Lookup order is memory, then the JSON saved under the history key, then a new empty
        // CityConfig; the result is not null, but its fields may all be null.
        if (mCityConfig == null) {
            CityConfig cityConfig = AmmoxTechService.getStorageService().getJsonObj(RIDE_KEY_CITY_CONFIG_HISTORY, CityConfig.class);
            if (cityConfig != null) {
                mCityConfig = cityConfig;
            } else {
                mCityConfig = new CityConfig();
            }
        }
        return mCityConfig;
    }

    /**
     * 获取表单列表配置
     * @param context
     * @param defaultBizType
     * @return
     */
    public List<RIDETableConfig> getFormTableConfigs(final Context context, final int defaultBizType) {
        // Called only to make sure mCityConfig is loaded before it is read directly.
        getCityConfig(context);
        List<RIDETableConfig> tableConfigList = new ArrayList<>();
        if (mCityConfig == null || mCityConfig.homeBizList == null || mCityConfig.homeBizList.size() <= 0) {
            return tableConfigList;
        }

        // Last ordered business type from storage, defaulting to defaultBizType when nothing was
        // saved.
        int lastOrderType = AmmoxTechService.getStorageService().getInt("ride_last_order_type", defaultBizType);
        for (CityConfig.HomeBiz homeBiz : mCityConfig.homeBizList) {
            RIDETableConfig config = new RIDETableConfig();
            config.type = homeBiz.type;
            config.title = homeBiz.bizName;
            config.imageUrl = homeBiz.bizImg3x;
            // Each table carries its own function list, looked up by the same type.
            config.functionConfigList = getFormFunctionConfigs(context, homeBiz.type);
            // Only types 1 and 2 get a local default image and description; other types keep the
            // RIDETableConfig defaults.
            if (homeBiz.type == 1) {
                config.defaultImageResId = R.drawable.ride_form_htw_image_selected;
                config.desc = context.getString(R.string.ride_form_table_desc_default_bike);
            } else if (homeBiz.type == 2) {
                config.defaultImageResId = R.drawable.ride_form_bh_image_selected;
                config.desc = context.getString(R.string.ride_form_table_desc_default_ebike);
            }
            // A single entry is always selected; otherwise only entries whose type matches
            // lastOrderType are. Example: types [1, 2] with stored 2 selects the second; with
            // stored 3 nothing is selected.
            if (mCityConfig.homeBizList.size() == 1) {
                config.isSelected = true;
            } else {
                if (homeBiz.type == lastOrderType) {
                    config.isSelected = true;
                }
            }
            tableConfigList.add(config);
        }

        return tableConfigList;
    }

    /**
     * 获取注意事项配置列表
     * @param context
     * @param currentTableType
     * @return
     */
    public List<RIDEFunctionConfig> getFormFunctionConfigs(final Context context, final int currentTableType) {
        getCityConfig(context);
        List<RIDEFunctionConfig> configList = new ArrayList<>();
        // Type 1 reads bikeConfig and type 2 reads ebikeConfig, not htwBikeConfig or
        // bhEbikeConfig; any other type yields an empty list.
        if (currentTableType == 1) {
            //单车
            if (mCityConfig != null
                    && mCityConfig.bikeConfig != null
                    && !CollectionUtil.isEmpty(mCityConfig.bikeConfig.homeFunAreaButtonConfig)) {

                for (CityConfig.HomeFunAreaButtonConfig item : mCityConfig.bikeConfig.homeFunAreaButtonConfig) {
                    // Copies text, link and login flag for each button, keeping the configured
                    // order.
                    RIDEFunctionConfig neItem = new RIDEFunctionConfig();
                    neItem.content = item.btnText;
                    neItem.linkUrl = item.jumpUrl;
                    neItem.needLogin = item.isNeedLogin;
                    configList.add(neItem);
                }
            }
        } else if (currentTableType == 2) {
            //助力车
            if (mCityConfig != null
                    && mCityConfig.ebikeConfig != null
                    && !CollectionUtil.isEmpty(mCityConfig.ebikeConfig.homeFunAreaButtonConfig)) {
                for (CityConfig.HomeFunAreaButtonConfig item : mCityConfig.ebikeConfig.homeFunAreaButtonConfig) {
                    RIDEFunctionConfig neItem = new RIDEFunctionConfig();
                    neItem.content = item.btnText;
                    neItem.linkUrl = item.jumpUrl;
                    neItem.needLogin = item.isNeedLogin;
                    configList.add(neItem);
                }
            }
        }

        return configList;
    }

    /**
     * 获取广告列表
     * @param context
     * @return
     */
    public List<CityConfig.BrandIcon> getBrandIconList(final Context context) {
        CityConfig cityConfig = getCityConfig(context);
        // The list is returned as stored, so it is null when the config carries no brand icons.
        return cityConfig != null ? cityConfig.brandIcons : null;
    }

    /**
     * 获取二级页的气泡配置
     * @param context
     * @return
     */
    public CityConfig.BubbleContent getBubbleContent(final Context context) {
        CityConfig cityConfig = getCityConfig(context);
        return cityConfig != null ? cityConfig.bubbleContent : null;
    }

    /**
     * 获取升级提醒类型
     *
     * @param context
     * @return
     */
    public CityConfig.HmVersionUpgradeConfig getUpdateConfig(Context context) {
        CityConfig cityConfig = getCityConfig(context);
        return cityConfig != null ? cityConfig.hmVersionUpgradeConfig : null;
    }

    /**
     * 检查城市配置是否支持骑行：这里的支持是指出现在首页营运大区的开关上
     *
     * @param context
     * @return
     */
    public List<CityConfig.SupportVehicleType> getSupportBikeType(final Context context) {
        // Bike types come first, then e-bike types. A section is used only when it exists and
        // isOpen is true, and duplicate types are not removed.
        List<CityConfig.SupportVehicleType> bikeTypeList = new ArrayList<>();
        CityConfig cityConfig = getCityConfig(context);
        if (cityConfig == null) {
            return bikeTypeList;
        }

        if (cityConfig != null
                && cityConfig.bikeConfig != null
                && cityConfig.bikeConfig.isOpen) {
           if (!CollectionUtil.isEmpty(cityConfig.bikeConfig.supportVehicleTypes)) {
               bikeTypeList.addAll(cityConfig.bikeConfig.supportVehicleTypes);
           }
        }

        if (cityConfig != null
                && cityConfig.ebikeConfig != null
                && cityConfig.ebikeConfig.isOpen) {
            if (!CollectionUtil.isEmpty(cityConfig.ebikeConfig.supportVehicleTypes)) {
                bikeTypeList.addAll(cityConfig.ebikeConfig.supportVehicleTypes);
            }
        }

        return bikeTypeList;
    }

    /*============================= 调用开锁页的配置接口接口 =========================*/

    /**
     * 缓存请求的结果
     *
     * @param context
     * @param staticContent
     * @param bizType
     */
    public void setUnlockConfig(final Context context, HTWUnlockConfigResult staticContent, int bizType) {
        // Each bizType has its own storage key, e.g. bizType 2 is stored under
        // key_unlock_panel_config2, and a later result for the same type overwrites it.
        AmmoxTechService.getStorageService().putJsonObj("key_unlock_panel_config" + bizType, staticContent);
    }

    /**
     * 这里不考虑内存中缓存后续依赖的数据，因为被依赖的数据在请求结果中已有
     *
     * @param context
     * @param bizType
     * @return
     */
    public HTWUnlockConfigResult getUnlockPanelConfig(final Context context, final int bizType) {
        // There is no memory copy; every call reads from storage.
        return AmmoxTechService.getStorageService().getJsonObj("key_unlock_panel_config" + bizType, HTWUnlockConfigResult.class);
    }

    /**
     * 返回地图上的电子围栏开关是否开启
     *
     * @param context
     */
    public boolean isBlueSpikeAreaSwitchOn(final Context context) {
        CityConfig cityConfig = getCityConfig(context);
        if (cityConfig == null || cityConfig.bikeConfig == null) {
            return false;
        } else {
            // Only the value 1 means on.
            return cityConfig.bikeConfig.blueSpikeAreaSwitch == 1;
        }
    }

    /**
     * 设置地图上的电子围栏开关
     *
     * @param context
     */
    public void setBlueSpikeAreaSwitch(final Context context, int isShow) {
        // Changes the in-memory config only; nothing is written to storage, so a later successful
        // refresh replaces the value.
        CityConfig cityConfig = getCityConfig(context);
        if (cityConfig == null) {
            return;
        }

        // A missing bikeConfig is created so the switch has somewhere to live.
        if (cityConfig.bikeConfig == null) {
            cityConfig.bikeConfig = new CityConfig.BikeConfig();
        }

        cityConfig.bikeConfig.blueSpikeAreaSwitch = isShow;
    }

    /**
     * 设置提前预约开关状态
     *
     * @param context
     */
    public void setBookEnableSwitch(final Context context, int isBookSupport) {
        CityConfig cityConfig = getCityConfig(context);
        if (cityConfig == null) {
            return;
        }

        // The e-bike section is the CityConfig type from the ebike data package, created here when
        // absent.
        if (cityConfig.bhEbikeConfig == null) {
            cityConfig.bhEbikeConfig = new com.didi.bike.ebike.data.config.CityConfig();
        }

        cityConfig.bhEbikeConfig.isBookSupport = isBookSupport;
    }

    /**
     * 设置临时锁车开关
     *
     * @param context
     */
    public void setTempLockEnableSwitch(final Context context, int isTempLockSupport) {
        CityConfig cityConfig = getCityConfig(context);
        if (cityConfig == null) {
            return;
        }

        if (cityConfig.bhEbikeConfig == null) {
            cityConfig.bhEbikeConfig = new com.didi.bike.ebike.data.config.CityConfig();
        }

        cityConfig.bhEbikeConfig.tempLockSwitch = isTempLockSupport;
    }

    /**
     * 判断是否城市可用
     *
     * @param mContext
     * @return
     */
    public boolean isCitySupportEBike(Context mContext) {
        CityConfig config = getCityConfig(mContext);
        if (config == null || config.bhEbikeConfig == null) {
            return false;
        } else {
            // Delegates the decision to the e-bike section's own isCitySupport.
            return config.bhEbikeConfig.isCitySupport();
        }
    }

    /**
     * 获取预约距离限制
     *
     * @param context
     * @return
     */
    public int getBookDistanceLimit(Context context) {
        CityConfig config = getCityConfig(context);
        if (config == null || config.bhEbikeConfig == null) {
            // 默认值1000米
            return 1000;
        } else {
            // A present e-bike section's value is returned as is, including 0.
            return config.bhEbikeConfig.bookDistanceLimit;
        }
    }

    /**
     * 获取预约时间限制
     *
     * @param context
     * @return
     */
    public int getBookTimeLimit(Context context) {
        CityConfig config = getCityConfig(context);
        if (config == null || config.bhEbikeConfig == null) {
            // 默认值3分钟
            return 3;
        } else {
            // Returned unchanged; the default applies only when the e-bike section is absent.
            return config.bhEbikeConfig.bookTimeLimit;
        }
    }

    /**
     * 助力车是否能预约
     *
     * @param context
     * @return
     */
    public boolean isBookEnable(Context context) {
        CityConfig config = getCityConfig(context);
        // getCityConfig never returns null, so only the e-bike section is checked; booking counts
        // as enabled only when isBookSupport is 1.
        if (config.bhEbikeConfig == null) {
            return false;
        }
        return config.bhEbikeConfig.isBookSupport == 1;
    }
}
