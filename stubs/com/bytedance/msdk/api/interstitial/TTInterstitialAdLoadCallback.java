// Stand-in for the ad mediation SDK's interstitial callback (ads are a host service that is not
// rebuilt).
package com.bytedance.msdk.api.interstitial;

import com.bytedance.msdk.api.AdError;

public interface TTInterstitialAdLoadCallback {
    void onInterstitialLoadFail(AdError adError);

    void onInterstitialLoad();
}
