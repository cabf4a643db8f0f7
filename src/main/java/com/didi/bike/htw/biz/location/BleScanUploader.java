/*
 * Turns a map of Bluetooth scan results into a FusionUploadReq. uploadScanResults returns early on
 * an empty map and otherwise passes the map's full size as the limit. The limited variant checks
 * the config switch, an empty map and a valid current location, in that order. It then builds one
 * FusionUploadData per device up to the limit, turns the list into JSON, pads it and stores it
 * with the current city id. When the padded payload is not null, the caller's map is cleared.
 */
package com.didi.bike.htw.biz.location;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.BleCipher;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.BluetoothFusionConfig;
import com.didi.bike.htw.data.upload.FusionUploadData;
import com.didi.bike.htw.data.upload.FusionUploadReq;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.utils.BleUtils;
import com.didi.bike.utils.JsonUtils;
import com.didi.sdk.util.collection.CollectionUtils;

import com.didi.bike.ammox.biz.BizServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleScanUploader {
    private final Map<String, ScanDevice> scanResults = new HashMap<>();

    public static void uploadScanResults(Map<String, ScanDevice> scanResults) {
        // An empty map only writes a log and leaves the map as it is.
        if (CollectionUtils.isEmpty(scanResults)) {
            TechServices.getLocationService().debug("HTW_BLE_UPLOAD_POSITION", "没有扫描到数据");
            return;
        }
        uploadScanResultsLimited(scanResults, scanResults.size());
    }

    /**
     * Each early return before the loop only logs and leaves the caller's map untouched, so the
     * same results can be passed again later.
     */
    private static void uploadScanResultsLimited(Map<String, ScanDevice> scanResults, int count) {
        BluetoothFusionConfig config = ApolloFeatureLoader.loadFeature(BluetoothFusionConfig.class);
        if (!config.isUploadSupported()) {
            TechServices.getLocationService().debug("HTW_BLE_UPLOAD_POSITION", "appllo 关闭");
            return;
        }

        if (CollectionUtils.isEmpty(scanResults)) {
            TechServices.getLocationService().debug("HTW_BLE_UPLOAD_POSITION", "没有扫描到数据");
            return;
        }
        if (!BizServices.getLocation().getCurrentLocation().isValid()) {
            TechServices.getLocationService().debug("HTW_BLE_UPLOAD_POSITION", "没有获取到定位");
            return;
        }

        final FusionUploadReq fusionUploadReq = new FusionUploadReq();

        List<FusionUploadData> dataList = new ArrayList<>();
        int index = 0;
        // HashMap iteration order is not specified, so if count were below the size, which devices
        // get kept would be arbitrary. From uploadScanResults, count equals the size, so every
        // device is kept.
        for (ScanDevice scanResult : scanResults.values()) {
            FusionUploadData uploadData = new FusionUploadData();
            uploadData.macid = scanResult.getDevice().getAddress();
            uploadData.name = scanResult.getDevice().getName();
            uploadData.rssi = scanResult.getRssi();

            // The scan record is cut down to its valid bytes before BleCipher encodes it. brand is
            // 1 when the device matches a lock device and 0 otherwise.
            uploadData.data = BleCipher
                    .encodeToString(BleUtils.extractValidData(scanResult.getScanBytes()));
            uploadData.brand = BleUtils.matchesLockDevice(scanResult) ? 1 : 0;
            dataList.add(uploadData);
            // The pre-increment counts the entry just added. With count 3, the loop stops right
            // after adding the third entry.
            if (++index >= count) {
                break;
            }
        }
        fusionUploadReq.particle = HtwHelper.padWithRandomDigits(JsonUtils.toJson(dataList));
        fusionUploadReq.cityId = BizServices.getLocation().getCurrentCity().cityId;

        // A null padded payload is logged as an error and returns before the clear, so the map
        // keeps its entries.
        if (fusionUploadReq.particle == null) {
            TechServices.getLocationService()
                    .debug("HTW_BLE_UPLOAD_POSITION", "加密错误 ");
            return;
        }

        // Empties the caller's own map, so the results are not used again once a request has been
        // built.
        scanResults.clear();
    }
}
