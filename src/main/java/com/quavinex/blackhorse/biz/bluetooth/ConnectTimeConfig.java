/*
 * Learns a preferred BLE connection timeout from past connection times. Each measured time is
 * rounded up into a bucket that lies between the minimum and maximum timeouts in fixed steps. A
 * count per bucket is kept in a JSON object that is persisted to storage, and getBestTimeout
 * returns the most frequent bucket. loadConfig must run before addConnectTimeCount, which writes
 * through the storage that loadConfig fetches.
 */
package com.quavinex.blackhorse.biz.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.BikeBleOptimize;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectTimeConfig {

    /**
     * Maps a bucket in milliseconds, stored as a string key, to the number of connections that
     * fell into it, e.g. {"12000":5}.
     */
    private JSONObject countJson = new JSONObject();

    private StorageService storage;

    private int maxTimeoutMs;

    private int baseTimeoutMs;

    private int stepTimeoutMs;

    private BikeBleOptimize optimizeConfig;

    /**
     * These defaults apply until loadConfig replaces them with the remote feature values.
     */
    public ConnectTimeConfig() {
        optimizeConfig = BikeApollo.getFeature(BikeBleOptimize.class);
        maxTimeoutMs = 20000;
        baseTimeoutMs = 8000;
        stepTimeoutMs = 4000;
    }

    public void loadConfig(Context context) {
        storage = ServiceManager.getInstance().getService(context, StorageService.class);
        if (storage != null) {
            String times = storage.getString("connect_timeout", "");
            if (!TextUtils.isEmpty(times)) {
                try {
                    // Stored JSON that cannot be parsed is logged, and the counts start empty.
                    countJson = new JSONObject(times);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        maxTimeoutMs = optimizeConfig.getConnectMax();
        baseTimeoutMs = optimizeConfig.getConnectMin();
        stepTimeoutMs = optimizeConfig.getConnectStep();
    }

    /**
     * 给相应的连接时间加1次计数
     *
     * @param connectTime 连接时间
     */
    public void addConnectTimeCount(long connectTime) {
        // 取最大的时间
        long time = maxTimeoutMs;
        // Times at or above the max go into the max bucket, and times at or below the base go into
        // the base bucket; all others round up to the next base plus n steps.
        if (connectTime >= maxTimeoutMs) {
            time = maxTimeoutMs;
        } else if (connectTime <= baseTimeoutMs) {
            time = baseTimeoutMs;
        } else {
            int i = 0;
            long maxTime = baseTimeoutMs + stepTimeoutMs;
            // Steps up until maxTime is at least connectTime, adding at most six more steps. With
            // base 8000 and step 4000, a time of 13000 ms starts at 12000, moves to 16000 and
            // lands in bucket 16000.
            while (Math.max(maxTime, connectTime) != maxTime && i <= 5) {
                maxTime += stepTimeoutMs;
                i++;
            }
            time = maxTime;
        }
        String timeLength = String.valueOf(time);
        try {
            if (countJson.has(timeLength)) {
                int conut = countJson.getInt(timeLength);
                if (conut >= Integer.MAX_VALUE) {
                    conut /= 2;
                }
                countJson.put(timeLength, conut + 1);
            } else {
                countJson.put(timeLength, 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = countJson.toString();
        LogHelper.d("bluetooth", "connect time addCount -->" + data);
        // Every call persists the whole count map.
        storage.putString("connect_timeout", data);
    }

    /**
     * 获取最佳的连接时长
     */
    public long getBestTimeout(long time) {
        // Key "0" parses to 0, which makes the method fall back to the caller's time.
        String timesKey = "0";
        long best = 0;
        try {
            int maxTimes = 0;
            Iterator<String> keys = countJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A bucket needs more than 3 hits to qualify, and because the comparison is
                // strict, the first key seen with the top count wins.
                if (countJson.getInt(key) > maxTimes && countJson.getInt(key) > 3) {
                    maxTimes = countJson.getInt(key);
                    timesKey = key;
                }
            }
            best = Long.parseLong(timesKey);
        } catch (Exception e) {
        }
        // When no bucket has more than 3 hits, or any exception occurs, best stays 0 and the given
        // time is returned. For example, counts {"12000":4,"16000":2} give 12000.
        return best == 0 ? time : best;
    }

}
