/*
 * Runs a periodic server query for a subclass and ends the wait either when the subclass calls
 * finishPolling or when waitTime runs out. start() registers a 3000 ms loop under the tag
 * tag_loop_status with the event service and posts a one-shot timeout. Whichever ends first builds
 * stage 1 of the return check, holding the device type and any collected beacon info as JSON, and
 * hands it to the controller. The finished flag lets finishPolling run only once per start.
 */
package com.didi.ride.component.returnbike.b.progress;

import android.content.Context;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.data.lock.RideEleFenceInfo;
import com.didi.ride.component.returnbike.ble.ReturnBleBase;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;
import com.didi.ride.component.returnbike.check.ReturnCheckParams;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;

public abstract class PollingProcessBase extends ReturnBleBase {

    protected final ProgressParam param;
    private Runnable pollingTask;
    /**
     * Ensures that when a poll result and the timeout race, the return restarts only once.
     */
    private boolean finished;

    public PollingProcessBase(Context context, ReturnBikeBaseController component, ProgressParam progressParam) {
        super(context, component);
        param = progressParam;
    }

    @Override
    public void start() {
        finished = false;
        startPolling();
        scheduleTimeout();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        cancelPolling();
        cancelTimeout();
    }

    private void startPolling() {
        // Stops any loop under the same tag before registering, so a restart begins from a stopped
        // loop.
        cancelPolling();
        TechServices.getEventService().register("tag_loop_status", this::onPollTick, 3000, false);
        TechServices.getEventService().start("tag_loop_status");
    }

    private void onPollTick() {
        queryProgress();
    }

    protected abstract void queryProgress();

    private void cancelPolling() {
        TechServices.getEventService().stopLoop("tag_loop_status");
    }

    private void scheduleTimeout() {
        // Removes any previously posted timeout before posting a new one; the delay is
        // param.waitTime exactly as the server supplied it.
        cancelTimeout();
        pollingTask = this::onTimeout;
        HandlerUtils.postDelayed(pollingTask, param.waitTime);
    }

    private void cancelTimeout() {
        if (pollingTask != null) {
            HandlerUtils.removeCallbacks(pollingTask);
        }
    }

    private void onTimeout() {
        finishPolling();
    }

    /**
     * Stops both timers before startReturn, which also destroys this process through onDestroy2.
     * Stage 1 is the stage whose bleBeaconInfo and deviceJudgeType ReturnCheckController sends.
     */
    protected void finishPolling() {
        if (finished) {
            return;
        }
        finished = true;
        cancelPolling();
        cancelTimeout();
        ReturnCheckParams stage = component.getCurrentStage();
        stage.stage = 1;
        stage.type = param.deviceJudgeType;
        // Beacon info is attached only when the map has entries; for example, two beacons under
        // two keys become a two-element eleFenceInfo list.
        if (!CollectionUtils.isEmpty(component.beaconInfoMap)) {
            RideEleFenceInfo info = new RideEleFenceInfo();
            info.eleFenceInfo = new ArrayList<>(component.beaconInfoMap.values());
            stage.bleBeaconInfo = JsonUtils.toJson(info);
        }
        component.startReturn(stage);
    }
}
