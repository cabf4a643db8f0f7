/*
 * Stops unlocking while an emergency service stop is active for the city. It reads
 * emergencyServiceStop from the combined data in the shared Bundle. If the stop flag is set and
 * the current time falls in its window, it shows a common_error interrupt and does not advance. A
 * missing Bundle, missing combined data or missing stop config all pass the check.
 */
package com.didi.ride.biz.unlock.processor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.data.cityconfig.EmergencyServiceStop;
import com.didi.bike.htw.data.unlock.HTWReadyUnlockResult;
import com.didi.bike.utils.TimeUtil;
import com.didi.ride.R;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

/**
 * desc : 检测停运策略
 */
public class CheckStopServiceProcessor extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckStopServiceProcessor";

    public CheckStopServiceProcessor(RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {

        Bundle data = getData();

        if (data == null) {
            doNext(getData());
            return;
        }

        // 获取合并数据，包含解锁配置项
        HTWReadyUnlockResult combineData = (HTWReadyUnlockResult) data.getSerializable("key_unlock_combined_data");

        if (combineData == null) {
            doNext(getData());
            return;
        }

        EmergencyServiceStop serviceStop = combineData.emergencyServiceStop;

        if (serviceStop == null) {
            doNext(getData());
            return;
        }

        // The window is half-open: with startTime 1000 and endTime 2000, now 1000 stops service
        // and now 2000 passes. Both bounds are compared directly against this millisecond clock
        // value.
        long nowTime = TimeUtil.getCurrentTimeMillis();

        // 城市是停运
        if (serviceStop.serviceStop
                && nowTime >= serviceStop.startTime
                && nowTime < serviceStop.endTime) {
            //中断界面
            AmmoxTechService.getLogService().logd(TAG, "emergency stop service");
            showView(mUnlockHandler.appContext, serviceStop.scanInterceptMessage);
            // Returning without doNext leaves the chain halted on the interrupt view.
            return;
        }

        // 通过检测
        doNext(getData());

    }

    @Override
    public int getId() {
        return 20;
    }

    /**
     * Builds a fresh Bundle for the interrupt, separate from the chain's shared data. When the
     * server message is null or empty, the localized default text is used.
     */
    private void showView(Context context , String scanInterceptMessage){
        if (TextUtils.isEmpty(scanInterceptMessage)) {
            scanInterceptMessage = context.getString(R.string.ride_service_stop_in_this_city);
        }

        Bundle data = new Bundle();
        data.putInt("interrupt_window_id", 36);
        data.putString("interrupt_title", context.getString(R.string.ride_service_stop));
        data.putString("interrupt_content_1", scanInterceptMessage);
        data.putString("interrupt_confirm", context.getString(R.string.ride_bike_i_know));
        mUnlockHandler.showView("common_error", data);
    }
}
