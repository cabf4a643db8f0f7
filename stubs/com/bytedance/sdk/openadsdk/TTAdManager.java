// Stand-in for the ad SDK's manager (ads are a host service that is not rebuilt).
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public String getSDKVersion() {
        return "stand-in";
    }
}
