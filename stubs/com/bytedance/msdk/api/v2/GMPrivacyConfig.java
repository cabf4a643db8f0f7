// Stand-in for the ad mediation SDK's privacy settings (ads are a host service that is not
// rebuilt): the app answers which device data the SDK may use.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {

    public boolean appList() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseMacAddress() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
