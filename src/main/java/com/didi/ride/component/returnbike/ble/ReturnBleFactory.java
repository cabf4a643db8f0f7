/*
 * Static factory for the objects the return flow uses for beacon scanning, lock-status polling,
 * location monitoring, progress and Bluetooth closing, each bound to the same controller. Callers
 * pick the poller variant with isRideServiceEnd. They switch off the progress and Bluetooth
 * handlers with useCheckStrategy. The scanner and location monitor are always created as one fixed
 * type.
 */
package com.didi.ride.component.returnbike.ble;

import android.content.Context;

import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.component.returnbike.b.bluetooth.BluetoothCloseProcess;
import com.didi.ride.component.returnbike.b.bluetooth.BluetoothParam;
import com.didi.ride.component.returnbike.b.bluetooth.BluetoothProcessBase;
import com.didi.ride.component.returnbike.b.latlng.LatLngProcessBase;
import com.didi.ride.component.returnbike.b.latlng.LockLatLngProcess;
import com.didi.ride.component.returnbike.b.progress.CloseProgressProcess;
import com.didi.ride.component.returnbike.b.progress.PollingProcessBase;
import com.didi.ride.component.returnbike.b.progress.ProgressParam;
import com.didi.ride.component.returnbike.ble.strategy.BikeReadyLockPoller;
import com.didi.ride.component.returnbike.ble.strategy.BleBeaconPoller;
import com.didi.ride.component.returnbike.ble.strategy.BleBeaconScanner;
import com.didi.ride.component.returnbike.ble.strategy.RideReadyLockPoller;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;

public class ReturnBleFactory {

    public static BleBeaconScanner createScanner(Context context, ReturnBikeBaseController component, RideBleBeaconParam param) {
        return new BleBeaconScanner(context, component, param);
    }

    /**
     * When isRideServiceEnd is true, the poller queries with the current ht order id through
     * RideReadyLockPoller. When it is false, BikeReadyLockPoller queries with the bh order id.
     */
    public static BleBeaconPoller createPoller(Context context, ReturnBikeBaseController component, RideBleBeaconParam param, boolean isRideServiceEnd) {
        BleBeaconPoller beaconPoller;
        if (isRideServiceEnd) {
            beaconPoller = new RideReadyLockPoller(context, component, param);
        } else {
            beaconPoller = new BikeReadyLockPoller(context, component, param);
        }
        return beaconPoller;
    }

    public static LatLngProcessBase createMonitor(Context context, ReturnBikeBaseController component) {
        return new LockLatLngProcess(context, component);
    }

    /**
     * Returns null when useCheckStrategy is true, so callers must null-check before using the
     * result.
     */
    public static PollingProcessBase createProgress(Context context, ReturnBikeBaseController component, ProgressParam param, boolean useCheckStrategy) {
        return useCheckStrategy ? null : new CloseProgressProcess(context, component, param);
    }

    /**
     * Like createProgress, gives null under the check strategy and a BluetoothCloseProcess
     * otherwise.
     */
    public static BluetoothProcessBase createHandler(Context context, ReturnBikeBaseController component, BluetoothParam param, boolean useCheckStrategy) {
        return useCheckStrategy ? null : new BluetoothCloseProcess(context, component, param);
    }

}
