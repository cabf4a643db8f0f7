/*
 * Runs a BLE scan filtered to one service UUID and reads a serial number and lock time from each
 * device's broadcast, at fixed offsets after the device's MAC. Records whose lock time falls
 * outside a configured age window are rejected. Valid records are deduplicated by MAC in a shared
 * list. The list is uploaded as a JSON batch either when a configured count is reached or when the
 * scan times out, and it is cleared on each upload.
 */
package com.didi.bike.htw.biz.order;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.easyble.scanner.request.FilterScanRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.htw.biz.apollo.BikeFusionFinishOrderApolloFeature;
import com.didi.bike.htw.data.upload.FusionFinishOrderData;
import com.didi.bike.htw.data.upload.FusionFinishOrderUploadReq;
import com.didi.bike.utils.JsonUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc:还车静默上报管理器
 */
public final class FusionFinishOrderManager {
    private static final String TAG = "FusionFinishOrderManager";

    /**
     * Byte lengths of the broadcast fields after the MAC: a 6-byte MAC, a 5-byte data segment, a
     * 4-byte serial and a 4-byte lock time in seconds.
     */
    private static final int BYTES_MAC = 6;
    private static final int BYTES_DATA = 5;
    private static final int BYTES_SERIAL = 4;
    private static final int BYTES_LOCK_TIME = 4;

    /**
     * A copy-on-write list, so scan callbacks can add entries while an upload serializes and
     * clears it.
     */
    private List<FusionFinishOrderData> mDataList = new CopyOnWriteArrayList<>();

    private static class Holder {
        private static final FusionFinishOrderManager INSTANCE = new FusionFinishOrderManager();
    }

    private FusionFinishOrderManager() {
    }

    public static FusionFinishOrderManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 开始静默上报蓝牙搜索，上报信息由蓝牙广播包构成
     */
    public void start() {
        final BikeFusionFinishOrderApolloFeature apollo =
                BikeApollo.getFeature(BikeFusionFinishOrderApolloFeature.class);
        if (!apollo.allow()) {
            AmmoxTechService.getLogService().logd(TAG, "Apollo is not allow.");
            return;
        }

        if (!EasyBle.isBleEnable()) {
            AmmoxTechService.getLogService().logd(TAG, "BLE is disable.");
            return;
        }

        if (EasyBle.isScanning()) {
            AmmoxTechService.getLogService().logd(TAG, "BLE is already scanning.");
            return;
        }

        // Converts the configured maximum scan time from seconds to milliseconds.
        int scanTime = apollo.getMaxScanTime() * 1000;

        final FilterScanRequest scanRequest = new FilterScanRequest(new UUID[]{
                NokeLockConfig.bltServerUUID
        });

        scanRequest.setScanCallback(new BleScanCallback<BleDevice>() {
            @Override
            public void onScanTimeout() {
                uploadData(mDataList);
            }

            @Override
            public void onScanInterrupt(BleResponse bleResponse) {
            }

            @Override
            public void onScanFounded(BleDevice bleDevice) {
                handleScanFounded(bleDevice, apollo);
            }
        });

        EasyBle.startScan(scanRequest, scanTime);
    }

    /**
     * Matches on macAddress only; stored entries with an empty MAC never count as duplicates.
     */
    private boolean isAlreadyExist(List<FusionFinishOrderData> dataList,
                                   FusionFinishOrderData data) {
        if (CollectionUtil.isEmpty(dataList)) {
            return false;
        }

        for (FusionFinishOrderData myData : dataList) {
            if (!TextUtils.isEmpty(myData.macAddress) && myData.macAddress.equals(data.macAddress)) {
                return true;
            }
        }

        return false;
    }

    private void handleScanFounded(BleDevice bleDevice,
                                   BikeFusionFinishOrderApolloFeature apollo) {
        FusionFinishOrderData data = analyzeBroadcastData(bleDevice.getDevice(),
                bleDevice.getBytes(), apollo);
        if (data != null && !isAlreadyExist(mDataList, data)) {
            mDataList.add(data);
            // With getMaxCount() of 3, the third distinct valid device triggers an upload, and the
            // scan keeps running.
            if (mDataList.size() >= apollo.getMaxCount()) {
                uploadData(mDataList);
            }
        }
    }

    /**
     * Returns null when the device or bytes are missing, when the colon-free MAC does not appear
     * in the hex dump, when the packet is too short, or when the time check fails.
     */
    private FusionFinishOrderData analyzeBroadcastData(BluetoothDevice device, byte[] data,
                                                       BikeFusionFinishOrderApolloFeature apollo) {
        if (device == null || data == null) {
            return null;
        }

        String broadcastData = ConvertUtils.bytes2HexString(data);
        AmmoxTechService.getLogService().logd(TAG, "broadcastData: " + broadcastData);

        String mac = device.getAddress().replace(":", "");
        if (!broadcastData.contains(mac)) {
            return null;
        }

        // 广播包中 MAC 之后依次为数据段、序列号、锁车时间（秒）
        int index = broadcastData.indexOf(mac) / 2 + BYTES_MAC + BYTES_DATA;

        // Continuing the example, the packet must hold at least 24 bytes, or copyOfRange would pad
        // the missing bytes with zeros.
        if (data.length < index + BYTES_SERIAL + BYTES_LOCK_TIME) {
            return null;
        }

        byte[] serialArray = Arrays.copyOfRange(data, index, index + BYTES_SERIAL);
        byte[] lockTimeArray = Arrays.copyOfRange(data, index + BYTES_SERIAL,
                index + BYTES_SERIAL + BYTES_LOCK_TIME);

        long serial = ConvertUtils.bytesToIntBig(serialArray);
        // Both fields are read big-endian; the lock time is converted from seconds to
        // milliseconds.
        long lockTime = ConvertUtils.bytesToIntBig(lockTimeArray) * 1000L;

        // Corrects device time by the server time offset so it can be compared with the lock's
        // clock.
        long curTime = System.currentTimeMillis() - AmmoxBizService.getKopService().getKopTimeDiff();
        // Converts the window from hours to milliseconds; for example, 2 hours gives 7,200,000 ms.
        long divideTime = apollo.getDivideTime() * 60 * 60 * 1000L;

        // Rejects a zero serial or zero lock time, a lock time in the future, and a lock older
        // than the window.
        if (serial == 0 || lockTime == 0 || lockTime > curTime || curTime - lockTime > divideTime) {
            return null;
        }

        FusionFinishOrderData fusionFinishOrderData = new FusionFinishOrderData();
        fusionFinishOrderData.macAddress = device.getAddress();
        fusionFinishOrderData.serial = serial;
        fusionFinishOrderData.lockTime = lockTime;

        return fusionFinishOrderData;
    }

    private void uploadData(List<FusionFinishOrderData> dataList) {
        if (CollectionUtil.isEmpty(dataList)) {
            AmmoxTechService.getLogService().logd(TAG, "dataList is empty.");
            return;
        }

        // Serialized before clear() so that rawData keeps the entries.
        String rawData = JsonUtil.jsonFromObject(dataList);
        AmmoxTechService.getLogService().logd(TAG, "rawData: " + rawData);

        FusionFinishOrderUploadReq uploadReq = new FusionFinishOrderUploadReq();
        uploadReq.batchData = rawData;

        // Cleared before the request is sent, so a later timeout does not resend the same batch.
        dataList.clear();

        // With a null callback, the request's result is not handled here.
        AmmoxBizService.getKopService().performRequest(uploadReq, null);
    }
}
