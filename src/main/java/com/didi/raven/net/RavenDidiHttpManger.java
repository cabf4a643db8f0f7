package com.didi.raven.net;

import android.content.Context;
import android.util.Log;

import com.didi.raven.util.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Raven analytics upload (an analytics upload is not rebuilt): the records are
 * written to logcat instead of being posted to the collector.
 */
public class RavenDidiHttpManger implements RavenNetManger {

    private static final String TAG = "RavenNet";

    private static class SingleTon {
        private static final RavenDidiHttpManger INSTANCE = new RavenDidiHttpManger();
    }

    public static RavenDidiHttpManger getInstance() {
        return SingleTon.INSTANCE;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void post(String appId, Map<String, Object> param) {
        Log.i(TAG, "post " + appId + ": " + JsonUtils.toJson(param));
    }

    @Override
    public void postPool(List<Map<String, Object>> param) {
        Log.i(TAG, "postPool: " + JsonUtils.toJson(param));
    }

    @Override
    public void postPool(String param) {
        Log.i(TAG, "postPool: " + param);
    }
}
