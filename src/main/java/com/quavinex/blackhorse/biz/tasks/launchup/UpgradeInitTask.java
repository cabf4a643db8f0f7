/*
 * Startup task that configures the shared UpgradeSDK instance with a server host and a set of
 * callback objects. Token, uid and city are supplied through callbacks that read the current user
 * and location data each time the SDK calls them, not once at startup. The business id, language
 * and notification texts are fixed values.
 */
package com.quavinex.blackhorse.biz.tasks.launchup;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.services.ServiceManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.tasks.LaunchUpTask;

@ServiceProvider(LaunchUpTask.class)
public class UpgradeInitTask implements LaunchUpTask {
    @Override
    public void execute(final Context context) {
        UpgradeSDK upgradeSDK = UpgradeSDK.getInstance();
        upgradeSDK.setHost("https://apm.upgrade.example");
        upgradeSDK.setDiDiToken(new UpgradeConfig.IGetDidiToken() {
            @Override
            public String getDidiToken() {
                return AmmoxBizService.getUserInfoService().getToken();
            }
        });
        upgradeSDK.setCityCode(new UpgradeConfig.IGetCityId() {
            @Override
            public String getCityId() {
                MapService mapService =
                        ServiceManager.getInstance().getService(context, MapService.class);
                // When no MapService is available the city id is reported as null; otherwise the
                // numeric cityId becomes text, so 10 becomes "10".
                if (mapService == null) {
                    return null;
                }
                return String.valueOf(mapService.getLocationInfo().cityId);
            }
        });
        upgradeSDK.setBusinessId(new UpgradeConfig.IGetBusinessId() {
            @Override
            public int getBusinessId() {
                // A fixed business id constant, returned on every call.
                return 366;
            }
        });
        upgradeSDK.setUid(new UpgradeConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                return AmmoxBizService.getUserInfoService().getUid();
            }
        });
        upgradeSDK.setAppLanguage(new UpgradeConfig.IGetLanguage() {
            @Override
            public String getAppLanguage() {
                return "zh-CN";
            }
        });
        // Supplies the icon resource and fixed Chinese title, body and ticker strings that the SDK
        // uses for its notification.
        upgradeSDK.setNotifyParams(new UpgradeConfig.IGetNotifyParams() {
            @Override
            public int getIconId() {
                return R.drawable.ic_notifycation;
            }

            @Override
            public String getNotifyTitle() {
                return "正在升级\"云帆单车\"";
            }

            @Override
            public String getNotifyText() {
                return "升级中";
            }

            @Override
            public String getNotifyTicker() {
                return "正在升级";
            }
        });
    }
}
