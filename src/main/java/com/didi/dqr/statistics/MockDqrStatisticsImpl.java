/*
 * Debug sink that logs each event name and, on API 24 and up where Map.forEach exists, every key
 * and value instead of sending anything.
 */
package com.didi.dqr.statistics;

import android.os.Build;
import android.util.Log;

import java.util.Map;

public class MockDqrStatisticsImpl implements IDqrStatistics {

  private static final String TAG = "DQR_MOCK";
  @Override
  public void trackEvent(String event, Map<String, Object> map) {
    Log.i(TAG, "trackEvent: " + event);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && map != null) {
      map.forEach((key, o) -> {
        Log.i(TAG, key + " : " + o);
      });
    }
  }
}
