/*
 * Polls the small-fence status every 3000 ms through the shared loop service, and moves the return
 * task into its ready-return stage once the status is active or enough polls have run. Subclasses
 * implement requestBleBeaconStatus and call requestReadyReturn or checkLoopBleBeaconStatusCount
 * from their responses. The loop tag is a fixed constant, so starting or stopping any instance
 * acts on the same loop. The fence list attached to the request comes from the map that the scan
 * step places on the task.
 */
package com.didi.ride.component.returnbike.process.blebeacon;

import android.content.Context;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.data.lock.RideEleFenceInfo;
import com.didi.ride.component.returnbike.process.AbsRideReturnProcess;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;
import com.didi.ride.component.returnbike.task.RideReadyReturnParam;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;

public abstract class AbsRideLoopBleBeaconStatusProcess extends AbsRideReturnProcess {

    /**
     * LoopTag
     */
    private static final String TAG_LOOP_BLE_BEACON_STATUS = "tag_loop_ble_beacon_status";

    /**
     * 小电围栏状态轮询间隔
     */
    public static final long LOOP_BLE_BEACON_STATUS_TIME = 3000;

    /**
     * 小电围栏状态轮询次数
     */
    private int mLoopBleBeaconStatusCount;

    /**
     * 小电围栏查询参数
     */
    protected final RideBleBeaconParam mBleBeaconParam;

    public AbsRideLoopBleBeaconStatusProcess(Context context, AbsRideReturnTask rideReturnTask, RideBleBeaconParam bleBeaconParam) {
        super(context, rideReturnTask);
        mBleBeaconParam = bleBeaconParam;
    }

    @Override
    public void onStart() {
        startLoopBleBeaconStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLoopBleBeaconStatus();
    }

    /**
     * 启动循环查询小电围栏状态
     */
    private void startLoopBleBeaconStatus() {
        // Stopping first keeps a restart from leaving a second loop running under the same tag.
        stopLoopBleBeaconStatus();

        AmmoxTechService.getLoopService().createLoop(TAG_LOOP_BLE_BEACON_STATUS, new Runnable() {
            @Override
            public void run() {
                requestBleBeaconStatus();
                // The count rises when a request is sent, not when its answer arrives, so a
                // response may see a count that already includes later polls.
                mLoopBleBeaconStatusCount++;
            }
        }, LOOP_BLE_BEACON_STATUS_TIME, false);

        AmmoxTechService.getLoopService().startLoop(TAG_LOOP_BLE_BEACON_STATUS);

        // Each start restarts the count at zero.
        mLoopBleBeaconStatusCount = 0;
    }

    /**
     * 停止循环查询小电围栏状态
     */
    public void stopLoopBleBeaconStatus() {
        AmmoxTechService.getLoopService().stopLoop(TAG_LOOP_BLE_BEACON_STATUS);
    }

    /**
     * 检查轮询次数，触发回车操作
     */
    protected void checkLoopBleBeaconStatusCount() {
        // For example, with pollTimes 3 this passes once three polls have been sent, and a
        // pollTimes of zero or less passes on the first check.
        if (mLoopBleBeaconStatusCount >= mBleBeaconParam.pollTimes) {
            requestReadyReturn();
        }
    }

    /**
     * 请求回车
     */
    protected void requestReadyReturn() {
        // Stops polling so no further status requests are sent once the return begins.
        stopLoopBleBeaconStatus();

        RideReadyReturnParam readyReturnParam = mReturnTask.getReadyReturnParam();

        // The scan step sets this same stage value before it starts the ready-return.
        readyReturnParam.stage = 1;

        // 附带小电围栏信息
        if (!CollectionUtil.isEmpty(mReturnTask.bleBeaconInfoMap)) {
            RideEleFenceInfo eleFenceInfo = new RideEleFenceInfo();
            eleFenceInfo.eleFenceInfo = new ArrayList<>(mReturnTask.bleBeaconInfoMap.values());
            readyReturnParam.bleBeaconInfo = JsonUtil.jsonFromObject(eleFenceInfo);
        }

        mReturnTask.startReadyReturn(readyReturnParam);
    }

    /**
     * 请求蓝牙围栏状态
     */
    abstract void requestBleBeaconStatus();
}
