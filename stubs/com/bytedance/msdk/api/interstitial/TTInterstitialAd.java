// Stand-in for the ad mediation SDK's interstitial ad (ads are a host service that is not
// rebuilt): no ad network is reached, so every load reports that no ad is available.
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

public class TTInterstitialAd {
    public static final int ERROR_NO_AD = 20001;

    private final String slotId;

    public TTInterstitialAd(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(AdSlot adSlot, TTInterstitialAdLoadCallback callback) {
        callback.onInterstitialLoadFail(new AdError(ERROR_NO_AD, "no ad for slot " + slotId));
    }

    public void showAd(Activity activity) {
    }
}
