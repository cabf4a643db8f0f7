/*
 * Scans over Bluetooth for nearby small-fence beacons and collects them, keyed by MAC address,
 * into a map shared with the return task. On start it first reads the lock's RSSI, and it begins a
 * name-filtered scan only when that signal is above the configured threshold. In passive-scan
 * mode, reaching the configured number of distinct beacons stops the scan and starts the task's
 * ready-return with the beacons attached as JSON. onDestroy stops the scan and empties the map,
 * which also empties the task's view of it.
 */
package com.didi.ride.component.returnbike.process.blebeacon;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.biz.bluetooth.RideBleBeaconScanRequest;
import com.didi.ride.biz.callback.RideLockRssiCallback;
import com.didi.ride.biz.data.lock.RideBleBeaconInfo;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.data.lock.RideEleFenceInfo;
import com.didi.ride.component.returnbike.process.AbsRideReturnProcess;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;
import com.didi.ride.component.returnbike.task.RideReadyReturnParam;
import com.didi.ride.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RideScanBleBeaconProcess extends AbsRideReturnProcess {

    /**
     * 小电围栏查询参数
     */
    private final RideBleBeaconParam mBleBeaconParam;

    /**
     * 扫描请求
     */
    private RideBleBeaconScanRequest mBleBeaconScanRequest;

    /**
     * 小电围栏数据
     */
    private final Map<String, RideBleBeaconInfo> mBleBeaconInfoMap = new HashMap<>();

    public RideScanBleBeaconProcess(Context context, AbsRideReturnTask rideReturnTask, RideBleBeaconParam bleBeaconParam) {
        super(context, rideReturnTask);
        mBleBeaconParam = bleBeaconParam;
    }

    @Override
    public void onStart() {
        // Needs the feature enabled and a beacon name to filter by; otherwise the step does
        // nothing and leaves the task's map unchanged.
        if (mBleBeaconParam.isEnabled() && !TextUtils.isEmpty(mBleBeaconParam.bleBeaconName)) {
            // 更新小电围栏数据集合
            mReturnTask.bleBeaconInfoMap = mBleBeaconInfoMap;

            // Stopping first drops any scan left over from an earlier start.
            stopScanBleBeacon();
            startScanBleBeacon(mBleBeaconParam);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScanBleBeacon();

        mBleBeaconInfoMap.clear();
    }

    /**
     * 扫描小电围栏
     */
    private void startScanBleBeacon(final RideBleBeaconParam param) {
        // 获取车锁RSSI，判断是否需要扫描小电围栏
        HTWBleLockManager.getInstance().getLockRssi(3000L, new RideLockRssiCallback() {
            @Override
            public void onSuccess(int rssi) {
                // For example, with distanceRssi -80, an rssi of -85 is at or below the threshold
                // and returns without scanning, while -70 goes on to scan.
                if (rssi <= param.distanceRssi) {
                    LogUtils.e(TAG, "rssi: " + rssi + " is <= distanceRssi: " + param.distanceRssi);
                    return;
                }

                // 扫描小电围栏，达到扫描数量则触发回车接口
                mBleBeaconScanRequest = new RideBleBeaconScanRequest(param.bleBeaconName);
                mBleBeaconScanRequest.callback = new BleScanCallback<BleDevice>() {
                    @Override
                    public void onScanTimeout() {
                    }

                    @Override
                    public void onScanFounded(BleDevice bleDevice) {
                        // Results with no device or no address are dropped, because the MAC is the
                        // map key.
                        if (bleDevice == null || bleDevice.getDevice() == null) {
                            return;
                        }

                        String beaconMAC = bleDevice.getDevice().getAddress();
                        if (TextUtils.isEmpty(beaconMAC)) {
                            return;
                        }

                        RideBleBeaconInfo bleBeaconInfo = new RideBleBeaconInfo();
                        bleBeaconInfo.beaconMAC = beaconMAC;
                        bleBeaconInfo.beaconName = bleDevice.getDevice().getName();
                        bleBeaconInfo.beaconRssi = bleDevice.getRssi();

                        LogUtils.d(TAG, "beaconMAC: " + bleBeaconInfo.beaconMAC
                                + ", beaconName: " + bleBeaconInfo.beaconName
                                + ", beaconRssi: " + bleBeaconInfo.beaconRssi);

                        mBleBeaconInfoMap.put(beaconMAC, bleBeaconInfo);

                        // 当达到扫描指定数量才执行回车，需要停止扫描
                        if (param.isPassiveScan() && mBleBeaconInfoMap.size() >= param.scanNum) {
                            stopScanBleBeacon();// 停止扫瞄

                            RideReadyReturnParam readyReturnParam = mReturnTask.getReadyReturnParam();

                            readyReturnParam.stage = 1;

                            // 附带小电围栏信息
                            RideEleFenceInfo eleFenceInfo = new RideEleFenceInfo();
                            eleFenceInfo.eleFenceInfo = new ArrayList<>(mBleBeaconInfoMap.values());
                            readyReturnParam.bleBeaconInfo = JsonUtil.jsonFromObject(eleFenceInfo);

                            mReturnTask.startReadyReturn(readyReturnParam);
                        }
                    }

                    @Override
                    public void onScanInterrupt(BleResponse bleResponse) {

                    }
                };

                // Cleared just before scanning so the count toward scanNum starts from zero for
                // this scan.
                mBleBeaconInfoMap.clear();

                // The scan lasts as long as the polls would, at 3000 ms each; for example,
                // pollTimes 5 gives 15000 ms.
                long scanTimeout = param.pollTimes * 3000L;

                EasyBle.startScan(mBleBeaconScanRequest, scanTimeout);
                LogUtils.d(TAG, "start scan ble beacon");
            }

            // If the RSSI read fails, no scan starts and nothing is reported.
            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });

    }

    /**
     * 停止小电围栏扫描
     */
    public void stopScanBleBeacon() {
        LogUtils.d(TAG, "stop scan ble beacon");
        // Stays null until an RSSI read has succeeded, so a stop before then only logs.
        if (mBleBeaconScanRequest != null) {
            EasyBle.stopScan(mBleBeaconScanRequest);
        }
    }
}
