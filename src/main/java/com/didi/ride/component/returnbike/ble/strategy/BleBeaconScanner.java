/*
 * Scans for beacons whose names match the configured beacon name and records each one by MAC
 * address. It then either starts the return itself (passive scan) or leaves the results for the
 * poller. start shares the result map with the controller. It then checks the phone's signal
 * strength, and only a reading above distanceRssi starts a timed scan that lasts pollTimes × 3000
 * ms. onDestroy2 stops the scan and empties the shared map.
 */
package com.didi.ride.component.returnbike.ble.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.htw.biz.bluetooth.BluetoothController;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.biz.callback.CodeCallback;
import com.didi.ride.biz.data.lock.RideBleBeaconInfo;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.data.lock.RideEleFenceInfo;
import com.didi.ride.biz.filter.DeviceNameFilter;
import com.didi.ride.component.returnbike.ble.ReturnBleBase;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;
import com.didi.ride.component.returnbike.check.ReturnCheckParams;
import com.didi.ride.util.RideLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 锁车结束的电子围栏蓝牙扫描
 */
public class BleBeaconScanner extends ReturnBleBase {

    /**
     * Keyed by MAC address, so repeat sightings of one beacon replace its entry and size() counts
     * distinct beacons.
     */
    private final Map<String, RideBleBeaconInfo> scannedDevices = new HashMap<>();

    private final RideBleBeaconParam beaconParam;
    private DeviceNameFilter scanTask;

    public BleBeaconScanner(Context context, ReturnBikeBaseController component, RideBleBeaconParam beaconParam) {
        super(context, component);
        this.beaconParam = beaconParam;
    }

    @Override
    public void start() {
        // When disabled or unnamed, start returns before beaconInfoMap is set, so the poller later
        // finds no beacons from this scanner.
        if (!beaconParam.isEnabled() || TextUtils.isEmpty(beaconParam.bleBeaconName)) {
            return;
        }
        // The controller gets a reference to this map, so later clears and puts here show up in
        // the poller's finishPolling.
        component.beaconInfoMap = scannedDevices;

        stopScan();//先停止再启动
        startScan(beaconParam);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        stopScan();
        scannedDevices.clear();
    }

    private void startScan(final RideBleBeaconParam param) {
        BluetoothController.getInstance().readRssi(3000L, new CodeCallback() {
            @Override
            public void onStatus(int rssi) {
                // The bound is strict: with distanceRssi of -80, a reading of -80 or -85 skips the
                // scan, while -70 starts it.
                if (rssi <= param.distanceRssi) {
                    RideLog.debug(logTag, "rssi: " + rssi + " is <= distanceRssi: " + param.distanceRssi);
                    return;
                }

                scanTask = new DeviceNameFilter(param.bleBeaconName);
                scanTask.listener = new ResultCallback<ScanDevice>() {
                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onError(BleError error) {
                    }

                    @Override
                    public void onResult(ScanDevice scanDevice) {
                        if (scanDevice == null || scanDevice.getDevice() == null) {
                            return;
                        }
                        String key = scanDevice.getDevice().getAddress();
                        if (TextUtils.isEmpty(key)) {
                            return;
                        }

                        RideBleBeaconInfo beaconInfo = new RideBleBeaconInfo();
                        beaconInfo.beaconMAC = key;
                        beaconInfo.beaconName = scanDevice.getDevice().getName();
                        beaconInfo.beaconRssi = scanDevice.getRssi();
                        RideLog.info(logTag, "beaconMAC: " + beaconInfo.beaconMAC + ", beaconName: " + beaconInfo.beaconName + ", beaconRssi: " + beaconInfo.beaconRssi);
                        scannedDevices.put(key, beaconInfo);

                        // Only passive scans end early, once scanNum distinct beacons are seen;
                        // with scanNum 3, the third new MAC triggers the return. Other modes only
                        // fill the map.
                        if (param.isPassiveScan() && scannedDevices.size() >= param.scanNum) {
                            stopScan();
                            ReturnCheckParams params = component.getCurrentStage();
                            params.stage = 1;
                            RideEleFenceInfo rideEleFenceInfo = new RideEleFenceInfo();
                            rideEleFenceInfo.eleFenceInfo = new ArrayList<>(scannedDevices.values());
                            params.bleBeaconInfo = JsonUtils.toJson(rideEleFenceInfo);
                            component.startReturn(params);
                        }
                    }
                };
                // Cleared just before scanning, so results come only from this scan; because the
                // map is shared, the controller's copy is cleared too.
                scannedDevices.clear();
                // Matches the poller's window: pollTimes 5 gives 15000 ms, the same as five 3000
                // ms loop ticks.
                long timeOut = param.pollTimes * 3000L;
                EasyBle.startTimedScan(scanTask, timeOut);
                RideLog.info(logTag, "start scan ble beacon");
            }

            // A failed signal reading is ignored, so no scan starts and the return then depends on
            // the poller alone.
            @Override
            public void onFailure(int errno, String errtip) {
            }
        });
    }

    public void stopScan() {
        RideLog.info(logTag, "stop scan ble beacon");
        // scanTask is never reset to null, so a later call stops the last task again, and a scan
        // still waiting on readRssi is not stopped.
        DeviceNameFilter task = scanTask;
        if (task != null) {
            EasyBle.stopScan(task);
        }
    }
}
