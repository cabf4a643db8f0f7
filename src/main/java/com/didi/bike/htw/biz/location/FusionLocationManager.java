/*
 * Requests one location fix when a remote feature allows it, then runs a single BLE scan that
 * collects distinct devices by MAC address. When the scan times out, or when enough distinct
 * devices are found, it builds an upload request from each device's address, name, RSSI, hex
 * broadcast data and lock-brand flag. The device list is turned into JSON and signed, and the
 * shared map is cleared once signing succeeds. The singleton holds two pieces of state: the device
 * map, shared between the scan callback and the upload step, and a scan counter that caps scans
 * until reset() is called.
 */
package com.didi.bike.htw.biz.location;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.easyble.scanner.request.ScanRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.htw.biz.apollo.BikeFusionUploadApolloFeature;
import com.didi.bike.htw.data.upload.FusionUploadData;
import com.didi.bike.htw.data.upload.FusionUploadReq;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.bike.utils.BleUtil;
import com.didi.bike.utils.JsonUtil;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:融合上报管理类
 */
public class FusionLocationManager {
    private final static String TAG = "HTW_BLE_UPLOAD_POSITION";

    /**
     * Counts scans started since the last reset(). start(Context, int) compares it against
     * feature.getScanCount(), so with a limit of 3, a fourth call returns early until reset()
     * runs.
     */
    private int mScanCount;

    /**
     * Keyed by BLE address, so a device seen repeatedly during one scan is stored once. The scan
     * callback fills it, and startUpload clears it only after signing succeeds.
     */
    private final Map<String, BleDevice> mBleDeviceMap = new HashMap<>();

    /**
     * The instance is created when Holder is first loaded, which happens on the first
     * getInstance() call.
     */
    static class Holder {
        private static FusionLocationManager INSTANCE = new FusionLocationManager();
    }

    public static FusionLocationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @param type 触发位置：0 单车tab，1 应用启动
     */
    public void start(Context context, final int type) {
        // The checks run in order: feature switch, trigger position, then scan limit. For example,
        // if startPosition() is 1 and type is 0, nothing happens.
        final BikeFusionUploadApolloFeature feature = BikeApollo.getFeature(BikeFusionUploadApolloFeature.class);
        if (!feature.support()) {
            AmmoxTechService.getLogService().logd(TAG, "appllo 关闭");
            return;
        }
        if (type != feature.startPosition()) {
            AmmoxTechService.getLogService().logd(TAG, "不在指定位置 0 单车tab 1 应用启动");
            return;
        }
        if (mScanCount >= feature.getScanCount()) {
            AmmoxTechService.getLogService().logd(TAG, "已经达到扫描次数上限");
            return;
        }
        RideLocationGetter.getInstance().requestLocationUpdateOnce(context, new
            RideLocationGetter.RideLocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                AmmoxTechService.getLogService().logd(TAG, "获取到经纬度");
                // The fix itself is not passed on; startUpload later reads the cached location
                // service instead. A location error leaves the callback empty, so no scan starts.
                FusionLocationManager.this.start(feature, type);
            }

            @Override
            public void onLocationError(int i, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        }, "YOUR_LOCATION_SDK_KEY");
    }

    /**
     * Runs only with Bluetooth enabled, no scan already running and a valid login; any failed
     * check returns without scanning.
     */
    private void start(final BikeFusionUploadApolloFeature feature, final int type) {
        if (!EasyBle.isBleEnable()) {
            AmmoxTechService.getLogService().logd(TAG, "未打开蓝牙");
            return;
        }
        if (EasyBle.isScanning()) {
            AmmoxTechService.getLogService().logd(TAG, "已经在扫描中");
            return;
        }

        final int count = feature.maxCount();
        // Converts the configured seconds to milliseconds; the long cast drops any fraction of a
        // millisecond.
        long time = (long) (feature.time() * 1000);
        if (!AmmoxBizService.getUserInfoService().isLoginValid()) {
            return;
        }
        final ScanRequest request = new ScanRequest();
        request.setScanCallback(new BleScanCallback<BleDevice>() {
            @Override
            public void onScanTimeout() {
                // On timeout, uploads whatever was collected, up to count entries; an empty map
                // just logs and returns.
                startUpload(mBleDeviceMap, count);
            }

            @Override
            public void onScanInterrupt(BleResponse bleResponse) {
                AmmoxTechService.getLogService().logd(TAG, "scan interrupt");
            }

            @Override
            public void onScanFounded(final BleDevice device) {
                BluetoothDevice bluetoothDevice = device.getDevice();
                // Devices without an address are skipped because the address is the map key.
                if (bluetoothDevice == null ||
                    TextUtils.isEmpty(bluetoothDevice.getAddress())) {
                    return;
                }
                if (mBleDeviceMap.containsKey(bluetoothDevice.getAddress())) {
                    return;
                } else {
                    mBleDeviceMap.put(bluetoothDevice.getAddress(), device);
                    // With count 5, the fifth distinct address triggers the upload and then stops
                    // the scan, so timeout is not waited for.
                    if (mBleDeviceMap.size() >= count) {
                        startUpload(mBleDeviceMap, count);
                        EasyBle.stopScan(request);
                    }
                }
            }
        });

        AmmoxTechService.getLogService().logd(TAG, "scan start");
        EasyBle.startScan(request, time);
        // Incremented right after startScan is called, whatever the scan's outcome.
        mScanCount++;
    }

    /**
     * Passes the map's own size as the limit, so every stored device goes into the request.
     */
    public static void startUpload(Map<String, BleDevice> bladIdList) {
        if (CollectionUtil.isEmpty(bladIdList)) {
            AmmoxTechService.getLogService().logd(TAG, "没有扫描到数据");
            return;
        }
        startUpload(bladIdList, bladIdList.size());
    }

    /**
     * Rechecks the feature switch and also requires a valid cached location, since the request
     * carries the cached city id.
     */
    private static void startUpload(Map<String, BleDevice> bladIdList, int count) {
        BikeFusionUploadApolloFeature feature = BikeApollo.getFeature(BikeFusionUploadApolloFeature.class);
        if (!feature.support()) {
            AmmoxTechService.getLogService().logd(TAG, "appllo 关闭");
            return;
        }
        if (CollectionUtil.isEmpty(bladIdList)) {
            AmmoxTechService.getLogService().logd(TAG, "没有扫描到数据");
            return;
        }
        if (!AmmoxBizService.getLocService().getCacheLocationInfo().isValid()) {
            AmmoxTechService.getLogService().logd(TAG, "没有获取到定位");
            return;
        }
        FusionUploadReq fusionUploadReq = new FusionUploadReq();
        List<FusionUploadData> reqData = new ArrayList<>();
        // HashMap iteration order is unspecified, so when the map holds more than count devices
        // (for example 7 with count 5), which 5 are sent is arbitrary.
        for (BleDevice bleDevice : bladIdList.values()) {
            FusionUploadData data = new FusionUploadData();
            data.macid = bleDevice.getDevice().getAddress();
            data.name = bleDevice.getDevice().getName();
            data.rssi = bleDevice.getRssi();
            data.data = ConvertUtils.bytes2HexString(BleUtil.getValidBroadcastData(bleDevice.getBytes()));
            data.brand = BleUtil.isHTWLock(bleDevice) ? 1 : 0;
            reqData.add(data);

            if (reqData.size() >= count) {
                break;
            }
        }

        String origindata = JsonUtil.jsonFromObject(reqData);
        // A null signature aborts before the clear below, so the collected devices stay in the
        // map.
        fusionUploadReq.particle = HTWBizUtil.signFusionInfo(origindata);
        fusionUploadReq.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        if (fusionUploadReq.particle == null) {
            AmmoxTechService.getLogService().logd(TAG, "加密错误 ");
            return;
        }
        bladIdList.clear();
    }

    /**
     * Lets start(Context, int) scan again after the scan limit was reached.
     */
    public void reset() {
        mScanCount = 0;
    }

}
