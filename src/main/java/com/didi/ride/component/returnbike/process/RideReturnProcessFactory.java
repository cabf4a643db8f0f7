/*
 * Static factory that chooses the concrete return-flow step. Callers pass the context and the
 * owning task, plus any step-specific input, and the isHTBiz flag decides between the HT and BH
 * variants. Beacon scanning and lock location have one implementation each, whatever the business
 * type. Status looping and BLE command sending are built only for BH, so callers must handle a
 * null result on HT.
 */
package com.didi.ride.component.returnbike.process;

import android.content.Context;

import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.component.returnbike.process.blebeacon.AbsRideLoopBleBeaconStatusProcess;
import com.didi.ride.component.returnbike.process.blebeacon.RideBHLoopBleBeaconStatusProcess;
import com.didi.ride.component.returnbike.process.blebeacon.RideHTLoopBleBeaconStatusProcess;
import com.didi.ride.component.returnbike.process.blebeacon.RideScanBleBeaconProcess;
import com.didi.ride.component.returnbike.process.blecmd.AbsRideSendBleCmdProcess;
import com.didi.ride.component.returnbike.process.blecmd.RideBHSendBleCmdProcess;
import com.didi.ride.component.returnbike.process.blecmd.RideCmdModel;
import com.didi.ride.component.returnbike.process.locklatlng.AbsRideGetLockLatLngProcess;
import com.didi.ride.component.returnbike.process.locklatlng.RideHTGetLockLatLngProcess;
import com.didi.ride.component.returnbike.process.loopstatus.AbsRideLoopStatusProcess;
import com.didi.ride.component.returnbike.process.loopstatus.RideBHLoopStatusProcess;
import com.didi.ride.component.returnbike.process.loopstatus.RideLoopModel;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;

public class RideReturnProcessFactory {

    public static RideScanBleBeaconProcess createScanBleBeaconProcess(Context context, AbsRideReturnTask rideReturnTask, RideBleBeaconParam bleBeaconParam) {
        return new RideScanBleBeaconProcess(context, rideReturnTask, bleBeaconParam);
    }

    /**
     * true gives the HT fence poller and false gives the BH one; both share the loop and counting
     * logic of their base class.
     */
    public static AbsRideLoopBleBeaconStatusProcess createLoopBleBeaconStatusProcess(Context context, AbsRideReturnTask rideReturnTask, RideBleBeaconParam bleBeaconParam, boolean isHTBiz) {
        if (isHTBiz) {
            return new RideHTLoopBleBeaconStatusProcess(context, rideReturnTask, bleBeaconParam);
        } else {
            return new RideBHLoopBleBeaconStatusProcess(context, rideReturnTask, bleBeaconParam);
        }
    }

    /**
     * Always returns the HT lock-location step; this method takes no business flag.
     */
    public static AbsRideGetLockLatLngProcess createGetLockLatLngProcess(Context context, AbsRideReturnTask rideReturnTask) {
        return new RideHTGetLockLatLngProcess(context, rideReturnTask);
    }

    /**
     * Returns null when isHTBiz is true because only the BH variant exists, so callers must
     * null-check before calling onStart.
     */
    public static AbsRideLoopStatusProcess createLoopStatusProcess(Context context, AbsRideReturnTask rideReturnTask, RideLoopModel loopModel, boolean isHTBiz) {
        if (isHTBiz) {
            return null;
        } else {
            return new RideBHLoopStatusProcess(context, rideReturnTask, loopModel);
        }
    }

    /**
     * Returns null when isHTBiz is true because only the BH sender exists, so callers must
     * null-check before calling onStart.
     */
    public static AbsRideSendBleCmdProcess createSendBleCmdProcess(Context context, AbsRideReturnTask rideReturnTask, RideCmdModel cmdModel, boolean isHTBiz) {
        if (isHTBiz) {
            return null;
        } else {
            return new RideBHSendBleCmdProcess(context, rideReturnTask, cmdModel);
        }
    }
}
