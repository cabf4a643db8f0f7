/*
 * Keeps a persisted histogram of Bluetooth connect durations. Each duration is rounded into a time
 * bucket and counted under that bucket's millisecond string key. load restores the histogram from
 * storage under "connect_timeout" and takes bucket bounds from the BikeBleOptimize feature, so it
 * should run before addCount. getMaxCountTime then proposes the most frequent bucket as a connect
 * timeout.
 */
package com.didi.bike.htw.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.BikeBleOptimize;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectTimeConfig {
    /**
     * Keys are bucket times in ms as strings and values are hit counts, for example
     * {"12000":5,"16000":2}.
     */
    private JSONObject mConnectJson = new JSONObject();
    private BikeBleOptimize optimize;
    /**
     * These defaults apply only until load replaces all three bounds with the feature's values.
     */
    private int maxTimeout = 20000;
    private int minTimeout = 8000;
    private int step = 4000;

    public ConnectTimeConfig() {
        optimize = BikeApollo.getFeature(BikeBleOptimize.class);
    }

    /**
     * If the stored JSON is unparsable, the exception is printed and the histogram stays as it
     * was, empty for a fresh instance.
     */
    public void load(Context context) {
        String result = AmmoxTechService.getStorageService().getString("connect_timeout", "");

        if (!TextUtils.isEmpty(result)) {
            try {
                mConnectJson = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //设置时间
        maxTimeout = optimize.getConnectMaxTime();
        minTimeout = optimize.getConnectMinTime();
        step = optimize.getConnectStepTime();
    }

    /**
     * Buckets the duration: at or above max it counts as max, at or below min it counts as min,
     * otherwise it is rounded up in step units above min. With min 8000, step 4000 and 13000 ms,
     * time starts at 12000 and becomes 16000, so "16000" gets +1.
     */
    public void addCount(long connectTime) {
        long time = 0;
        if (connectTime >= maxTimeout) {
            time = maxTimeout;
        } else if (connectTime <= minTimeout) {
            time = minTimeout;
        } else {
            time = minTimeout + step;
            int count = 0;
            // Runs while connectTime is still above time, with at most six extra steps because
            // count runs 0..5.
            while (Math.max (time, connectTime) != time && count <= 5) {
                time += step;
                count++;
            }
        }
        String sTime = String.valueOf (time);
        try {
            if (mConnectJson.has (sTime)) {
                int count = mConnectJson.getInt (sTime);
                // Halves a count that has reached the int ceiling, so adding one stays in range.
                if (count >= Integer.MAX_VALUE) {
                    count = count / 2;
                }
                mConnectJson.put (sTime, count + 1);
            } else {
                mConnectJson.put (sTime, 1);
            }
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        String result = mConnectJson.toString();
        AmmoxTechService.getLogService().logi("bluetooth", "connect time addCount -->" + result);
        // The whole histogram is rewritten to storage on every call, so counts survive restarts.
        AmmoxTechService.getStorageService().putString("connect_timeout", result);
    }

    /**
     * Returns the bucket with the highest count, and only counts above 3 qualify. Of equal counts,
     * the first key in iteration order wins. {"12000":5,"16000":2} gives 12000, while {"16000":3}
     * falls back to origin.
     */
    public long getMaxCountTime(long origin) {
        int max = 0;
        String timer = "0";
        long result = 0;

        try {
            Iterator it = mConnectJson.keys ();
            while (it.hasNext ()) {
                String key = (String) it.next();
                if (mConnectJson.getInt (key) > max && mConnectJson.getInt (key) > 3) {
                    max = mConnectJson.getInt (key);
                    timer = key;
                }
            }
            result = Long.parseLong (timer);
        } catch (Exception e) {
        }

        // No qualifying bucket leaves timer "0", which parses to 0, and an exception also leaves
        // result at 0. Both return origin.
        if (result == 0) {
            result = origin;
        }

        return result;
    }
}
