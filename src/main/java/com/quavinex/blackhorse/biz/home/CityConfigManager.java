/*
 * Fetches the home-screen city configuration from the server, keeps it in memory and in
 * preferences, and passes parts of it on to other config holders. loadCityConfig is the entry
 * point. On success it applies the config through applyCityConfig, then asks OpRegionManager to
 * load the operating regions for the same city and position, and reports success only after that.
 * The getters read the in-memory copy through getCityConfig, which falls back to the persisted
 * copy, and turn it into home groups, function buttons, brand icons and vehicle types. One shared
 * instance holds this state for the whole process.
 */
package com.quavinex.blackhorse.biz.home;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.preference.PreferenceService;
import com.didi.common.map.util.CollectionUtil;
import com.didi.ride.biz.data.config.HomeConfig;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.config.CityConfigReq;
import com.quavinex.blackhorse.data.config.CityConfig;
import com.quavinex.blackhorse.data.config.ConfigEntry;
import com.quavinex.blackhorse.data.config.ConfigGroup;

import java.util.ArrayList;
import java.util.List;

public class CityConfigManager {

    /**
     * Last applied config; set by applyCityConfig or lazily restored by getCityConfig.
     */
    private CityConfig cityConfig;

    /**
     * Together with cityId, lets loadCityConfig skip the network when that city is already loaded;
     * both are set only on a successful response.
     */
    private boolean cityConfigLoaded;
    private int cityId;

    private CityConfigManager() {

    }

    /**
     * Backed by the holder class, so the instance is created on the first call and shared
     * afterwards.
     */
    public static CityConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A cityId of -1 matches whatever city was loaded last. Example: after a successful load for
     * city 5, calls with 5 or -1 and forceRefresh false return at once through onFinish, while a
     * call with 7 or with forceRefresh true sends a new request. A failed request leaves the
     * loaded flag and the stored city as they were.
     */
    public void loadCityConfig(final Context context, final int cityId, final double lat, final double lng, final CityConfigCallback callback, boolean forceRefresh) {
        if (!forceRefresh && cityConfigLoaded && (this.cityId == cityId || cityId == -1)) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }

        CityConfigReq req = new CityConfigReq();
        req.cityId = cityId;
        KopClient.getInstance().send(req, new KopCallback<CityConfig>() {
            @Override
            public void onSuccess(CityConfig config) {
                // Set before applying, so the flag is true even when the response is null and
                // applyCityConfig ignores it.
                cityConfigLoaded = true;
                CityConfigManager.this.cityId = cityId;

                // Applied before the region load, so the ebike part is already stored in
                // OpRegionManager when the regions are fetched.
                applyCityConfig(context, config);

                //加载了城市配置后，继续加载围栏信息，

                OpRegionManager.getInstance().loadRegions(context, cityId, lat, lng, new OpRegionManager.RegionLoadCallback() {
                    @Override
                    public void onComplete() {
                        // onComplete fires whether the region request succeeded or failed, so the
                        // caller's onSuccess follows any finished region load.
                        if (callback != null) {
                            callback.onSuccess(config);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errno, String msg) {
                // Only the callback is told; the previous in-memory config stays in place.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Ignores a null response. Otherwise it replaces the in-memory config, persists it under the
     * history key that getCityConfig reads back, and copies sub-configs to other managers: the htw
     * bike part, the bhEbike part, the blue spike switch from bikeConfig, and the booking and
     * temp-lock switches from bhEbikeConfig.
     */
    private void applyCityConfig(Context context, CityConfig config) {
        if (config == null) {
            return;
        }
        cityConfig = config;
        ServiceManager.getInstance().getService(context, PreferenceService.class).saveObject("ride_key_city_config_history", cityConfig);

        com.didi.bike.htw.data.cityconfig.CityConfigManager.getInstance().saveCityConfig(context, config.htwBikeConfig);
        OpRegionManager.getInstance().saveCityConfig(context, config.bhEbikeConfig);

        if (config.bikeConfig != null) {
            com.didi.ride.biz.manager.CityConfigManager.getInstance().setBlueSpikeAreaSwitch(context, config.bikeConfig.blueSpikeAreaSwitch);
        }

        if (config.bhEbikeConfig != null) {
            com.didi.ride.biz.manager.CityConfigManager.getInstance().setBookSupport(context, config.bhEbikeConfig.isBookSupport);
            com.didi.ride.biz.manager.CityConfigManager.getInstance().setTempLockSwitch(context, config.bhEbikeConfig.tempLockSwitch);
        }

        //气泡配置
        HomeConfig rideConfig = com.didi.ride.biz.manager.CityConfigManager.getInstance().getCityConfig(context);
        // Only the home bubble lists are copied into the ride HomeConfig; its other fields are
        // left alone. A missing bike or ebike section is created first so the bubbles have a place
        // to go. A null rideConfig skips the whole merge.
        if (rideConfig != null) {

            //处理气泡配置
            if (config.bikeConfig != null) {
                if (rideConfig.bikeConfig == null) {
                    rideConfig.bikeConfig = new HomeConfig.BikeConfig();
                }
                rideConfig.bikeConfig.homeBubbleConfigs = config.bikeConfig.homeBubbleConfigs;
            }

            if (config.ebikeConfig != null) {
                if (rideConfig.ebikeConfig == null) {
                    rideConfig.ebikeConfig = new HomeConfig.EbikeConfig();
                }
                rideConfig.ebikeConfig.homeBubbleConfigs = config.ebikeConfig.homeBubbleConfigs;
            }

            // Passes the ride config's own bhEbikeConfig to BikeConfigManager, not the one from
            // the new response.
            BikeConfigManager.getInstance().saveCityConfig(context, rideConfig.bhEbikeConfig);
        }
    }


    /**
     * Never returns null. It falls back to the persisted copy, then to an empty CityConfig.
     * Every call also pushes the blue spike switch again.
     */
    public CityConfig getCityConfig(Context context) {
        if (cityConfig == null) {
            CityConfig localConfig = ServiceManager.getInstance().getService(context, PreferenceService.class).getObject("ride_key_city_config_history", CityConfig.class);
            if (localConfig != null) {
                cityConfig = localConfig;
            } else {
                cityConfig = new CityConfig();
            }
        }

        if (cityConfig.bikeConfig != null) {
            com.didi.ride.biz.manager.CityConfigManager.getInstance().setBlueSpikeAreaSwitch(context, cityConfig.bikeConfig.blueSpikeAreaSwitch);
        }

        return cityConfig;
    }

    /**
     * Builds one ConfigGroup per HomeBiz in server order. It always returns a list, which is empty
     * when there is no biz. count carries the biz type, subtitle carries the image, and entries
     * holds the buttons for that type.
     */
    public List<ConfigGroup> getHomeBizList(Context context) {
        CityConfig config = getCityConfig(context);
        List<ConfigGroup> list = new ArrayList<>();
        if (config != null && config.homeBizList != null && config.homeBizList.size() > 0) {
            for (CityConfig.HomeBiz biz : config.homeBizList) {
                ConfigGroup group = new ConfigGroup();
                group.count = biz.type;
                group.title = biz.bizName;
                group.subtitle = biz.bizImg3x;
                group.entries = getFunctionButtons(context, biz.type);

                //只有一个栏目时可见，多个栏目时只有类型2可见
                if (config.homeBizList.size() == 1) {
                    group.visible = true;
                } else {
                    //2表示助力车
                    if (biz.type == 2) {
                        // Example: for types [1, 2] only the type 2 group is made visible here;
                        // the type 1 group keeps ConfigGroup's default value.
                        group.visible = true;
                    }
                }

                list.add(group);
            }
        }
        return list;
    }

    /**
     * Linear scan; returns false when the list is missing or empty.
     */
    public boolean hasHomeBiz(Context context, int type) {
        CityConfig config = getCityConfig(context);
        if (config != null && config.homeBizList != null && config.homeBizList.size() > 0) {
            for (CityConfig.HomeBiz biz : config.homeBizList) {
                if (biz.type == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only types 1 and 2 are mapped, to the bikeConfig and ebikeConfig buttons; any other type
     * gives an empty list. Each button maps btnText to key, jumpUrl to value and isNeedLogin to
     * enabled.
     */
    public List<ConfigEntry> getFunctionButtons(Context context, int type) {
        CityConfig config = getCityConfig(context);
        List<ConfigEntry> entries = new ArrayList<>();
        if (type == 1) {
            if (config != null && config.bikeConfig != null && !CollectionUtil.isEmpty(config.bikeConfig.homeFunAreaButtonConfig)) {
                for (CityConfig.HomeFunAreaButtonConfig button : config.bikeConfig.homeFunAreaButtonConfig) {
                    ConfigEntry entry = new ConfigEntry();
                    entry.key = button.btnText;
                    entry.value = button.jumpUrl;
                    entry.enabled = button.isNeedLogin;
                    entries.add(entry);
                }
            }
        } else if (type == 2) {
            if (config != null && config.ebikeConfig != null && !CollectionUtil.isEmpty(config.ebikeConfig.homeFunAreaButtonConfig)) {
                for (CityConfig.HomeFunAreaButtonConfig button : config.ebikeConfig.homeFunAreaButtonConfig) {
                    ConfigEntry entry = new ConfigEntry();
                    entry.key = button.btnText;
                    entry.value = button.jumpUrl;
                    entry.enabled = button.isNeedLogin;
                    entries.add(entry);
                }
            }
        }

        return entries;
    }

    /**
     * Unlike the other getters this can return null, when the config has no brandIcons.
     */
    public List<CityConfig.BrandIcon> getBrandIcons(Context context) {
        CityConfig config = getCityConfig(context);
        return config != null ? config.brandIcons : null;
    }

    /**
     * Concatenates the bike and then the ebike vehicle types, each only when that line is open and
     * has types; duplicates are kept. Example: bike open with [A] and ebike closed with [B] gives
     * [A].
     */
    public List<CityConfig.SupportVehicleType> getSupportVehicleTypes(Context context) {
        List<CityConfig.SupportVehicleType> vehicles = new ArrayList<>();
        CityConfig config = getCityConfig(context);
        if (config == null) {
            return vehicles;
        }

        if (config.bikeConfig != null && config.bikeConfig.isOpen && !CollectionUtil.isEmpty(config.bikeConfig.supportVehicleTypes)) {
            vehicles.addAll(config.bikeConfig.supportVehicleTypes);
        }

        if (config.ebikeConfig != null && config.ebikeConfig.isOpen && !CollectionUtil.isEmpty(config.ebikeConfig.supportVehicleTypes)) {
            vehicles.addAll(config.ebikeConfig.supportVehicleTypes);
        }

        return vehicles;
    }

    /**
     * Holder idiom: the JVM initialises the instance on the first access to the holder, which
     * happens in getInstance.
     */
    private static class InstanceHolder {
        private static CityConfigManager instance = new CityConfigManager();
    }

    /**
     * onFinish is called only when loadCityConfig reuses the loaded config; a fresh load ends in
     * onSuccess or onFailure.
     */
    public interface CityConfigCallback {

        void onSuccess(CityConfig cityConfig);

        void onFailure();

        void onFinish();
    }
}
