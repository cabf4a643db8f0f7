/*
 * Forwards each statistics event to the analytics SDK, but only while the global feature toggle
 * allows it. When the toggle refuses, the event is dropped and only its name is logged.
 */
package com.didi.dqr.statistics;

import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public class DqrStatisticsOmegaImpl implements IDqrStatistics {
  private static final String TAG = "Omega_DQR";

  @Override
  public void trackEvent(String event, Map<String, Object> map) {

    IToggle mToggle = Apollo.getToggle("dqr_global_feature_switch");
    if (mToggle.allow()) {
      OmegaSDK.trackEvent(event, map);
      return;
    }

    // else:
    Log.i(TAG, "trackEvent: " + event + ", Disallowed.");



  }
}
