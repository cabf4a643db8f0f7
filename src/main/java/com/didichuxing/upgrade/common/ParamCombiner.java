/*
 * Fills a caller-supplied string map with request parameters for the upgrade check: device and OS
 * facts, app and user identity, and values from the static hooks in UpgradeConfig. Each method
 * only adds or overwrites keys and never clears the map. The order of calls therefore decides
 * which value wins for a shared key such as uid.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.upgrade.report.OmegaHelper;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.GoogleUtils;
import com.didichuxing.upgrade.util.NetworkUtil;
import com.didichuxing.upgrade.util.SystemUtil;

import java.util.Map;

public class ParamCombiner {
    public void combineSystemInfo(Context context, Map<String, String> params){
        params.put("model", SystemUtil.getModel());
        params.put("os_version", SystemUtil.getOSVersion());
        params.put("pixels", SystemUtil.getScreenInfo());
        params.put("cpu", SystemUtil.getCPUSerialno());
        params.put("cpu_abi", SystemUtil.getCPUAbi());
        params.put("brand",SystemUtil.getBrand());
        // Reports "1" when the com.android.vending package is installed, else "0".
        params.put("google",GoogleUtils.isAppInstalled(context,"com.android.vending") ? "1" : "0");
        params.put("sdk_version","2.2.33-androidx");
    }

    public void combineUserInfo(Context context, Map<String, String> params) {
        params.put("os_type", "android");
        params.put("version_code", String.valueOf(SystemUtil.getVersionCode()));
        params.put("version", SystemUtil.getVersionName());
        params.put("network_type", NetworkUtil.getNetworkTypeName());
        params.put("app_name", SystemUtil.getPackageName());
        params.put("oid",OmegaHelper.getInstance().getOmegaOid());
        // uid is set only when a uid provider is configured. combineCustomInfo writes it again, so
        // its later call picks up a changed uid.
        if(UpgradeConfig.iGetUid != null){
            params.put("uid",UpgradeConfig.iGetUid.getDidiPassengerUid());
        }
    }

    public void combineCustomInfo(Map<String, String> params){
        if(UpgradeConfig.iGetCityId != null){
            params.put("city_id",UpgradeConfig.iGetCityId.getCityId());
        }
        if(UpgradeConfig.iGetUid != null){
            params.put("uid",UpgradeConfig.iGetUid.getDidiPassengerUid());
        }
        if(UpgradeConfig.iGetLanguage != null){
            params.put("lang",UpgradeConfig.iGetLanguage.getAppLanguage());
        }
        if(UpgradeConfig.customParam != null && UpgradeConfig.customParam.size() > 0){
            // Custom entries are merged after city_id, uid and lang, so they can override those
            // keys. biz_name, biz_id and channel are written afterwards and override any custom
            // entry with the same key.
            params.putAll(UpgradeConfig.customParam);
        }
        if(UpgradeConfig.iGetBusinessName != null){
            params.put("biz_name", UpgradeConfig.iGetBusinessName.getBusinessName());
        }
        if(UpgradeConfig.iGetBusinessId != null){
            params.put("biz_id", UpgradeConfig.iGetBusinessId.getBusinessId()+"");
        }
        if(!TextUtils.isEmpty(UpgradeConfig.channel)){
            params.put("channel", UpgradeConfig.channel);
        }
    }
}
