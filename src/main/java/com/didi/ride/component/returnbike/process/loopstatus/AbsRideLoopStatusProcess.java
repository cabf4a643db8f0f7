/*
 * Base for return steps that poll the server at a fixed interval until a good device status
 * arrives or a deadline passes, then hand off to the task's ready-return step. onStart starts a
 * named loop that calls the subclass's requestStatus every 3 seconds and a UI-thread timer of
 * mLoopModel.timeout. Subclasses call requestReadyReturn when the status is good, and the timer
 * calls it too. onDestroy stops both.
 */
package com.didi.ride.component.returnbike.process.loopstatus;

import android.content.Context;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.biz.data.lock.RideEleFenceInfo;
import com.didi.ride.component.returnbike.process.AbsRideReturnProcess;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;
import com.didi.ride.component.returnbike.task.RideReadyReturnParam;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;

public abstract class AbsRideLoopStatusProcess extends AbsRideReturnProcess {

    /**
     * The same tag is used to create, start and stop the loop, so stopLoop targets the loop this
     * class creates.
     */
    private static final String TAG_LOOP_STATUS = "tag_loop_status";
    /**
     * 3000 ms between status requests.
     */
    private static final long LOOP_STATUS_INTERVAL = 3 * 1000;

    protected final RideLoopModel mLoopModel;
    private Runnable mTimeoutRun;
    /**
     * Reset in onStart, so a restarted process can request a ready-return again.
     */
    private boolean mReadyReturnRequested;

    public AbsRideLoopStatusProcess(Context context, AbsRideReturnTask returnTask, RideLoopModel loopModel) {
        super(context, returnTask);
        mLoopModel = loopModel;
    }

    @Override
    public void onStart() {
        mReadyReturnRequested = false;
        startLoopStatus();
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLoopStatus();
        stopTimer();
    }

    private void startLoopStatus() {
        // Any loop already under this tag is stopped before a new one is created.
        stopLoopStatus();
        AmmoxTechService.getLoopService().createLoop(TAG_LOOP_STATUS, () -> requestStatus(),
                LOOP_STATUS_INTERVAL, false);
        AmmoxTechService.getLoopService().startLoop(TAG_LOOP_STATUS);
    }

    private void stopLoopStatus() {
        AmmoxTechService.getLoopService().stopLoop(TAG_LOOP_STATUS);
    }

    private void startTimer() {
        stopTimer();
        // mLoopModel.timeout is the delay in milliseconds; for example, 15000 ends polling after
        // 15 seconds if no good status has arrived.
        UiThreadHandler.postDelayed(mTimeoutRun = () -> requestReadyReturn(), mLoopModel.timeout);
    }

    private void stopTimer() {
        // Null until the first startTimer call.
        if (mTimeoutRun != null) {
            UiThreadHandler.removeCallbacks(mTimeoutRun);
        }
    }

    /**
     * Called by the loop each interval; an implementation ends polling by calling
     * requestReadyReturn.
     */
    protected abstract void requestStatus();

    /**
     * Both the poll and the timer are stopped first, and a later call (a reply still in flight when
     * the timer fired) is ignored, so whichever ends first wins and the other cannot start a second
     * ready-return.
     */
    protected void requestReadyReturn() {
        if (mReadyReturnRequested) {
            return;
        }
        mReadyReturnRequested = true;
        stopLoopStatus();
        stopTimer();
        RideReadyReturnParam param = mReturnTask.getReadyReturnParam();
        // Stage 1 marks this ready-return as coming from the polling step.
        param.stage = 1;
        param.deviceType = mLoopModel.deviceType;
        // Beacon info is attached only when the task has collected some; its values are serialized
        // as a JSON list inside RideEleFenceInfo.
        if (!CollectionUtil.isEmpty(mReturnTask.bleBeaconInfoMap)) {
            RideEleFenceInfo eleFenceInfo = new RideEleFenceInfo();
            eleFenceInfo.eleFenceInfo = new ArrayList<>(mReturnTask.bleBeaconInfoMap.values());
            param.bleBeaconInfo = JsonUtil.jsonFromObject(eleFenceInfo);
        }
        mReturnTask.startReadyReturn(param);
    }
}
