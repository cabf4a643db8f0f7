/*
 * Repeats a subclass's status query every 3000 ms under a fixed loop tag and stops on the first
 * positive reply or at the poll limit. Either way, finishPolling sets stage 1 on the controller's
 * current parameters, attaches any beacons the scanner shared through beaconInfoMap, and calls
 * startReturn.
 */
package com.didi.ride.component.returnbike.ble.strategy;

import android.content.Context;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.data.lock.RideEleFenceInfo;
import com.didi.ride.component.returnbike.ble.ReturnBleBase;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;
import com.didi.ride.component.returnbike.check.ReturnCheckParams;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;

/**
 * 锁车轮询基础类
 */
public abstract class BleBeaconPoller extends ReturnBleBase {

    private static final String TAG_LOOP_BLE_BEACON_STATUS = "tag_loop_ble_beacon_status";

    protected final RideBleBeaconParam beaconParam;
    /**
     * Counts loop ticks since startLoop; it is raised right after pollOnce sends its request, not
     * when the reply arrives.
     */
    private int pollCount;

    public BleBeaconPoller(Context context, ReturnBikeBaseController component, RideBleBeaconParam beaconParam) {
        super(context, component);
        this.beaconParam = beaconParam;
    }

    @Override
    public void start() {
        startLoop();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        stopLoop();
    }

    private void startLoop() {
        // Every poller shares one loop tag, so the old loop is stopped first, before the new one
        // is registered under that tag.
        stopLoop();
        TechServices.getEventService().registerFixedLoop(TAG_LOOP_BLE_BEACON_STATUS, new Runnable() {
            @Override
            public void run() {
                pollOnce();
                pollCount++;
            }
        }, 3000L, false);
        TechServices.getEventService().startLoop(TAG_LOOP_BLE_BEACON_STATUS);
        // Reset after the loop starts, so a restart begins counting from zero.
        pollCount = 0;
    }

    public void stopLoop() {
        TechServices.getEventService().stopLoop(TAG_LOOP_BLE_BEACON_STATUS);
    }

    abstract void pollOnce();

    /**
     * 达到轮询次数上限时结束轮询
     */
    protected void checkPollLimit() {
        // With pollTimes set to 5, inactive or failed replies keep polling until the count reaches
        // 5. The start is then forced even though no active status was ever seen.
        if (pollCount >= beaconParam.pollTimes) {
            finishPolling();
        }
    }

    /**
     * 结束轮询
     */
    protected void finishPolling() {
        stopLoop();
        ReturnCheckParams params = component.getCurrentStage();
        // Stage 1 is set on the controller's shared parameter object before it is handed back
        // through startReturn.
        params.stage = 1;
        // The map is filled only if a scanner ran and shared its map; with no beacons,
        // bleBeaconInfo keeps its previous value.
        if (!CollectionUtils.isEmpty(component.beaconInfoMap)) {
            RideEleFenceInfo rideEleFenceInfo = new RideEleFenceInfo();
            rideEleFenceInfo.eleFenceInfo = new ArrayList<>(component.beaconInfoMap.values());
            params.bleBeaconInfo = JsonUtils.toJson(rideEleFenceInfo);
        }
        component.startReturn(params);
    }
}
