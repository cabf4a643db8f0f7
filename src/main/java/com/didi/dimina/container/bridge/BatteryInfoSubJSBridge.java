/*
 * Answers mini-program battery queries by reading the sticky ACTION_BATTERY_CHANGED broadcast
 * through the host activity and packing a level string and a charging flag into a JSONObject. The
 * asynchronous method reports that object, or an error message, through the callback. The
 * synchronous method returns it directly, or null when reading fails. Both share one inner reader,
 * which requires the mini-program to have an activity.
 */
package com.didi.dimina.container.bridge;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.bridge.base.CallbackFunction;
import com.didi.dimina.container.util.CallBackUtil;
import com.didi.dimina.container.util.JSONUtil;

import org.json.JSONObject;

/**
 * @Description getBatteryInfo api, 获取电池信息
 */
public class BatteryInfoSubJSBridge {
    private final DMMina mDmMina;

    BatteryInfoSubJSBridge(DMMina dimina) {
        this.mDmMina = dimina;
    }

    void getBatteryInfo(JSONObject paras, CallbackFunction callback) {
        JSONObject data;
        try {
            data = getBatteryInfoSyncInner();
            CallBackUtil.onSuccess(data, callback);
        } catch (Exception e) {
            e.printStackTrace();
            CallBackUtil.onFail("batteryInfo 加载失败" + e.getMessage(), callback);
        }
    }

    JSONObject getBatteryInfoSync(JSONObject paras, CallbackFunction callback) {
        JSONObject result = null;
        try {
            // Any exception is printed and swallowed, so callers of the synchronous API must
            // expect null rather than an error.
            result = getBatteryInfoSyncInner();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private JSONObject getBatteryInfoSyncInner() {
        JSONObject result = new JSONObject();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver nothing is subscribed; the call just returns the last sticky
        // battery intent, which may be null, making getBatteryState throw into the callers' catch
        // blocks.
        Intent batteryStatus = mDmMina.getActivity().registerReceiver(null, intentFilter);

        String batteryLevel = getBatteryLevel(batteryStatus);
        boolean isCharging = getBatteryState(batteryStatus);
        JSONUtil.put(result, "batteryLevel", batteryLevel);
        JSONUtil.put(result, "isCharging", isCharging);
        return result;
    }

    /**
     * 电池充电状态:
     * 1) false 未在充电中
     * 2) true 在充电中
     */
    private boolean getBatteryState(Intent batteryStatus) {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A missing extra yields -1 and so false; a full battery counts as charging.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        return isCharging;
    }

    /**
     * 电量, 由 WsgService 提供
     */
    private String getBatteryLevel(Intent batteryStatus) {
        // The level comes from the configured WsgService with the application context, not from
        // the intent extras.
        return Dimina.getConfig().getAdapterConfig().getWsgService().getBatteryLevel(mDmMina.getActivity().getApplicationContext());
    }
}
