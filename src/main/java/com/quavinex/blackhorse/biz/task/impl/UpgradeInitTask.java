/*
 * Configures the shared UpgradeConfig singleton at startup with a host, an empty listener, and
 * providers for city id, channel, user id, language and notification text. The providers are
 * callbacks, so their values are computed whenever the upgrade library asks, not during init. The
 * city and user lookups therefore reflect state at that later time. The captured context stays
 * held by the city provider for every later lookup.
 */
package com.quavinex.blackhorse.biz.task.impl;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.services.ServiceManager;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.upgrade.config.UpgradeConfig;
import com.didichuxing.upgrade.config.provider.ChannelProvider;
import com.didichuxing.upgrade.config.provider.CityIdProvider;
import com.didichuxing.upgrade.config.provider.LanguageProvider;
import com.didichuxing.upgrade.config.provider.NotificationProvider;
import com.didichuxing.upgrade.config.provider.UpgradeListener;
import com.didichuxing.upgrade.config.provider.UserIdProvider;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

@ServiceInfo
public class UpgradeInitTask implements AppInitTask {

    @Override
    public void init(final Context context) {
        // 初始化升级配置
        UpgradeConfig upgradeConfig = UpgradeConfig.getInstance();
        upgradeConfig.setHost("https://apm.example");

        // Anonymous subclass with no overrides, so each UpgradeListener callback keeps whatever
        // default UpgradeListener defines.
        upgradeConfig.setListener(new UpgradeListener() {
        });

        upgradeConfig.setCityIdProvider(new CityIdProvider() {
            @Override
            public String getCityId() {
                // Looked up again on each call; without a MapService the city id is null rather
                // than a placeholder.
                MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
                if (mapService == null) {
                    return null;
                } else {
                    // cityId comes from the current camera position and is turned into text, so a
                    // cityId of 1 becomes "1".
                    return String.valueOf(mapService.getCameraPosition().cityId);
                }
            }
        });

        upgradeConfig.setChannelProvider(new ChannelProvider() {
            @Override
            public int getChannelId() {
                return 366;
            }
        });

        upgradeConfig.setUserIdProvider(new UserIdProvider() {
            @Override
            public String getUserId() {
                // Read on each call, so it follows whichever user is current when the library
                // asks.
                return BizServices.getShare().getUserId();
            }
        });

        upgradeConfig.setLanguageProvider(new LanguageProvider() {
            @Override
            public String getLanguage() {
                // The language is fixed whatever the device locale is.
                return "zh-CN";
            }
        });

        // The icon and three strings for the upgrade notification are all fixed values.
        upgradeConfig.setNotificationProvider(new NotificationProvider() {
            @Override
            public int getIconRes() {
                return R.drawable.ic_notifycation;
            }

            @Override
            public String getTitle() {
                return "正在升级\"示例出行\"";
            }

            @Override
            public String getTicker() {
                return "升级中";
            }

            @Override
            public String getContent() {
                return "正在升级";
            }
        });
    }
}
