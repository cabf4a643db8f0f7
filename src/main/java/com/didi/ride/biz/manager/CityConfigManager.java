/*
 * Holds one city home configuration in memory, backed by the trace service under the key
 * "ride_key_city_config_history", and hands out parts of it to callers. applyCityConfig replaces
 * the cached config, stores it, and passes the HTW bike and BH ebike sub-configs to their own
 * managers. getCityConfig fills the cache on first use from storage, or else from an empty
 * HomeConfig, so it never returns null. Unlock panel configs are fetched over Kop and stored
 * separately, once per business type. The setters change the cached object in place and do not
 * call put again.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.config.ConfigInfo;
import com.didi.bike.htw.data.cityconfig.UnlockStateConfig;
import com.didi.common.map.util.ListUtils;
import com.didi.ride.biz.data.config.HomeConfig;
import com.didi.ride.biz.unlock.config.RideUnlockStateConfigReq;

import java.util.ArrayList;
import java.util.List;

public class CityConfigManager {

    /**
     * Null until the first getCityConfig or a non-null applyCityConfig; after that it is always
     * non-null.
     */
    private HomeConfig cachedConfig;
    String cityName = ""; // 上次加载城市config的城市名字
    /**
     * Set to true only by ConfigLoadCallback on a successful load; it and the two fields around it
     * are package-private so that callback can write them.
     */
    boolean configLoaded = false;
    int bizType; // 上次加载config的城市所对应的业务线

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class ConfigManagerHolder {
        private static CityConfigManager INSTANCE = new CityConfigManager();
    }

    private CityConfigManager() {
    }

    public static CityConfigManager getInstance() {
        return ConfigManagerHolder.INSTANCE;
    }

    /**
     * Same as fetchUnlockConfig with an empty vehicle id.
     */
    public void requestUnlockConfig(Context context, int bizType) {
        fetchUnlockConfig(context, bizType, "");
    }

    public void fetchUnlockConfig(final Context context, final int bizType, String vehicleId) {
        RideUnlockStateConfigReq request = new RideUnlockStateConfigReq();
        request.bizType = bizType;
        // The city id is read from the current location at call time, not from the city the home
        // config was loaded for.
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        request.vehicleId = vehicleId;
        BizServices.getKop().request(request, new KopCallback<UnlockStateConfig>() {
            @Override
            public void onSuccess(UnlockStateConfig unlockConfig) {
                // The result is stored under the bizType captured at request time, even if another
                // request for a different type finishes first.
                saveUnlockPanelConfig(context, unlockConfig, bizType);
            }

            @Override
            public void onFailure(int errno, String error) {
            }
        });
    }

    /**
     * Reports the outcome of a home config load; ConfigLoadCallback calls exactly one of these per
     * response, or none if no callback was given.
     */
    public interface CityConfigCallback {
        void onError();

        void onSuccess(HomeConfig config);
    }

    void applyCityConfig(Context context, HomeConfig config) {
        // A null result leaves the previous cache and stored copy untouched.
        if (config == null) {
            return;
        }

        this.cachedConfig = config;
        // Stored before the sub-configs are forwarded, so a restart restores the same object
        // getCityConfig returns now.
        TechServices.getTraceService().put("ride_key_city_config_history", cachedConfig);
        // 保存 HTW 单车自己的 config
        com.didi.bike.htw.data.cityconfig.CityConfigManager.getInstance().saveCityConfig(context, config.htwBikeConfig);
        // 保存 BH Ebike 的 config
        BikeConfigManager.getInstance().saveCityConfig(context, config.bhEbikeConfig);
    }

    public HomeConfig getCityConfig(Context context) {
        if (cachedConfig == null) {
            // Only the first call after startup reaches storage; later calls reuse cachedConfig.
            HomeConfig config = TechServices.getTraceService().get("ride_key_city_config_history", HomeConfig.class);
            if (config != null) {
                cachedConfig = config;
            } else {
                cachedConfig = new HomeConfig();
            }
        }
        return cachedConfig;
    }

    public HomeConfig.BubbleContent getBubbleContent(Context context) {
        HomeConfig homeConfig = getCityConfig(context);
        return homeConfig != null ? homeConfig.bubbleContent : null;
    }

    public HomeConfig.VersionUpgradeConfig getHmVersionUpgradeConfig(Context context) {
        HomeConfig homeConfig = getCityConfig(context);
        return homeConfig != null ? homeConfig.hmVersionUpgradeConfig : null;
    }

    /**
     * Builds a new list each call: bike types first, then ebike types, each only if that line is
     * open and has types. For example, bike open with [A] and ebike closed gives [A]. Duplicates
     * across the two lines are kept.
     */
    public List<HomeConfig.VehicleType> getSupportVehicleTypes(Context context) {
        List<HomeConfig.VehicleType> supportVehicleTypes = new ArrayList<>();
        HomeConfig config = getCityConfig(context);
        if (config == null) {
            return supportVehicleTypes;
        }
        HomeConfig.BikeConfig bikeConfig = config.bikeConfig;
        if (bikeConfig != null && bikeConfig.isOpen && !ListUtils.isEmpty(bikeConfig.supportVehicleTypes)) {
            supportVehicleTypes.addAll(bikeConfig.supportVehicleTypes);
        }
        HomeConfig.EbikeConfig ebikeConfig = config.ebikeConfig;
        if (ebikeConfig != null && ebikeConfig.isOpen && !ListUtils.isEmpty(ebikeConfig.supportVehicleTypes)) {
            supportVehicleTypes.addAll(ebikeConfig.supportVehicleTypes);
        }
        return supportVehicleTypes;
    }

    public void saveUnlockPanelConfig(Context context, UnlockStateConfig config, int bizType) {
        // The key is the prefix followed by the number, e.g. bizType 2 gives
        // "key_unlock_panel_config2"; getUnlockPanelConfig must use the same bizType to read it
        // back.
        TechServices.getTraceService().put("key_unlock_panel_config" + bizType, config);
    }

    public UnlockStateConfig getUnlockPanelConfig(Context context, int bizType) {
        return TechServices.getTraceService().get("key_unlock_panel_config" + bizType, UnlockStateConfig.class);
    }

    public boolean isBlueSpikeAreaOpen(Context context) {
        HomeConfig config = getCityConfig(context);
        // Only the value 1 counts as open; any other value, or a missing bike config, gives false.
        return config != null && config.bikeConfig != null && config.bikeConfig.blueSpikeAreaSwitch == 1;
    }

    public void setBlueSpikeAreaSwitch(Context context, int blueSpikeAreaSwitch) {
        HomeConfig config = getCityConfig(context);
        if (config == null) {
            return;
        }
        // A missing BikeConfig is created so the switch can be recorded; the change lives only in
        // the cached object.
        if (config.bikeConfig == null) {
            config.bikeConfig = new HomeConfig.BikeConfig();
        }
        config.bikeConfig.blueSpikeAreaSwitch = blueSpikeAreaSwitch;
    }

    // ===========bh ebike ==============

    public void setBookSupport(Context context, int isBookSupport) {
        HomeConfig config = getCityConfig(context);
        if (config == null) {
            return;
        }
        if (config.bhEbikeConfig == null) {
            config.bhEbikeConfig = new ConfigInfo();
        }
        config.bhEbikeConfig.isBookSupport = isBookSupport;
    }

    /**
     * Returns 1000 when there is no BH ebike config; otherwise returns the config value as is,
     * even if it is 0.
     */
    public int getBookDistanceLimit(Context context) {
        HomeConfig config = getCityConfig(context);
        if (config == null || config.bhEbikeConfig == null) {
            return 1000;
        }
        return config.bhEbikeConfig.bookDistanceLimit;
    }

    /**
     * Returns 3 when there is no BH ebike config, otherwise the configured value.
     */
    public int getBookTimeLimit(Context context) {
        HomeConfig config = getCityConfig(context);
        if (config == null || config.bhEbikeConfig == null) {
            return 3;
        }
        return config.bhEbikeConfig.bookTimeLimit;
    }

    public boolean isBookSupported(Context context) {
        HomeConfig config = getCityConfig(context);
        if (config.bhEbikeConfig == null) {
            return false;
        }
        // Only 1 means supported.
        return config.bhEbikeConfig.isBookSupport == 1;
    }

    public void setTempLockSwitch(Context context, int tempLockSwitch) {
        HomeConfig config = getCityConfig(context);
        if (config == null) {
            return;
        }
        // Same pattern as setBookSupport: create the BH ebike config if needed, then set the one
        // field on the cached object.
        if (config.bhEbikeConfig == null) {
            config.bhEbikeConfig = new ConfigInfo();
        }
        config.bhEbikeConfig.tempLockSwitch = tempLockSwitch;
    }
}
