// Stand-in for the cross-platform performance tracker (analytics upload; its package came without
// files): each engine step is written to the log under the reporter's config instead of uploaded.
package com.didi.crossplatform.track;

import android.util.Log;

import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackConfig;

public class PTracker {

    private static final String TAG = "PTracker";

    private final TrackConfig config;

    public PTracker(TrackConfig config) {
        this.config = config;
    }

    public void trackCommonEngine(EngineItem.CommonIndicator indicator, boolean success, String errorMsg, long duration) {
        EngineItem item = new EngineItem();
        item.category = indicator.category;
        item.name = indicator.indicatorName;
        item.success = success;
        item.errorMsg = errorMsg;
        item.duration = duration;
        trackEngineItem(item);
    }

    public void trackEngineItem(EngineItem item) {
        Log.i(TAG, "[" + config + "] " + item);
    }
}
