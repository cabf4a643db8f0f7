/*
 * Keeps a tally read from the data store under "connect_timeout". The tally is a JSON object whose
 * keys are timeout values in milliseconds, written as text, and whose values are counts.
 * pickTimeout chooses a timeout from that tally. load must run before pickTimeout for the stored
 * tally to count; until then the tally is empty and pickTimeout returns its argument.
 */
package com.didi.bike.htw.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.HtwBluetoothConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectTimeouts {
    private JSONObject retryCounts = new JSONObject();// 记录连接超时重试次数
    private HtwBluetoothConfig config = ApolloFeatureLoader.loadFeature(HtwBluetoothConfig.class);

    private int connectTimeout = 20000;// 连接超时时间
    private int readTimeout = 8000;
    private int writeTimeout = 4000;

    public void load(Context context) {
        String configJson = TechServices.getDataStore().getString("connect_timeout", "");
        if (!TextUtils.isEmpty(configJson)) {
            try {
                // A malformed stored string leaves the previous tally in place, and the parse
                // error is only printed.
                retryCounts = new JSONObject(configJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        connectTimeout = config.getConnectMax();
        readTimeout = config.getConnectMin();
        writeTimeout = config.getConnectStep();
    }

    public long pickTimeout(long defaultTimeOut) {
        long time = 0L;
        try {
            Iterator<String> keys = retryCounts.keys();
            int count = 0;
            String timeout = "0";
            while (keys.hasNext()) {
                String key = keys.next();
                // Only counts above 3 qualify, and a strictly greater count is needed to replace
                // the current pick, so on a tie the key met first wins. Example:
                // {"12000":5,"16000":2} yields 12000, while {"16000":2} qualifies nothing.
                if (retryCounts.getInt(key) > count && retryCounts.getInt(key) > 3) {
                    count = retryCounts.getInt(key);
                    timeout = key;
                }
            }
            time = Long.parseLong(timeout);
        } catch (Exception e) {
        }
        // Zero means that no key qualified or that the lookup or parse threw; in either case the
        // caller's default is returned.
        return time == 0L ? defaultTimeOut : time;
    }
}
