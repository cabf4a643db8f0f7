/*
 * Turns one Android BLE scan result into the JSON shape returned by getDevices. The constructor
 * copies the name, address and signal strength first. When a scan record exists, it then copies
 * the first manufacturer-specific entry, the local name, the service data and the service UUIDs.
 * Raw bytes become upper-case hex and UUIDs are upper-cased. Fields left null, by a missing scan
 * record or a caught exception, are replaced with empty JSON values when getDevices serializes
 * them.
 */
package com.bralavan.dimina.bridge.plugin.bluetooth;

import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.dimina.container.util.JSONUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLEDevice {

    private String name;
    private String localName;
    private String deviceId;
    /**
     * Upper-case hex of the two-byte little-endian company id followed by its payload; stays null
     * when the scan record is missing or has no manufacturer data.
     */
    private String advertisData;
    private int RSSI;
    private JSONArray advertisServiceUUIDs;
    private JSONObject serviceData;

    public BLEDevice(ScanResult device) {
        try {
            name = TextUtils.isEmpty(device.getDevice().getName()) ? "" : device.getDevice().getName();
            deviceId = device.getDevice().getAddress();
            RSSI = device.getRssi();
            // Without a scan record the constructor stops here, so advertisData, serviceData and
            // advertisServiceUUIDs remain null.
            if (device.getScanRecord() == null) {
                localName = "";
                return;
            }

            SparseArray<byte[]> manufacturerData = device.getScanRecord().getManufacturerSpecificData();
            if (manufacturerData != null && manufacturerData.size() > 0) {

                // Only the first manufacturer entry is used; with company id 0x1234 and payload
                // {0x01}, total is {0x34, 0x12, 0x01} and advertisData becomes "341201".
                byte[] company = intToBytesLittle(manufacturerData.keyAt(0));
                byte[] data = manufacturerData.valueAt(0);
                byte[] total = new byte[company.length + data.length];
                System.arraycopy(company, 0, total, 0, company.length);
                System.arraycopy(data, 0, total, company.length, data.length);

                advertisData = bytesToHexString(total);
            }

            localName = TextUtils.isEmpty(device.getScanRecord().getDeviceName()) ? "" : device.getScanRecord().getDeviceName();
            serviceData = map2Str(device.getScanRecord().getServiceData());
            advertisServiceUUIDs = list2Str(device.getScanRecord().getServiceUuids());
        } catch (JSONException | SecurityException e) {
            advertisServiceUUIDs = new JSONArray();
        }
    }

    /**
     * Keeps only the low 16 bits, least significant byte first, so 0x1234 gives {0x34, 0x12}.
     */
    private static byte[] intToBytesLittle(int i) {
        byte[] bytes = new byte[2];
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] = (byte) (i >> j * 8);
        }
        return bytes;
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private JSONObject map2Str(Map<ParcelUuid, byte[]> data) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        if (data != null) {
            for (ParcelUuid key : data.keySet()) {
                jsonObject.put(key.toString().toUpperCase(), bytesToHexString(data.get(key)));
            }
        }
        // A null or empty map yields null rather than an empty object; getDevices later
        // substitutes an empty object.
        if (jsonObject.length() <= 0) {
            return null;
        }
        return jsonObject;
    }

    private JSONArray list2Str(List<ParcelUuid> data) {
        JSONArray jsonArray = new JSONArray();
        if (data != null) {
            for (ParcelUuid uuid : data) {
                jsonArray.put(uuid.toString().toUpperCase());
            }
        }
        return jsonArray;
    }

    public JSONArray getDevices() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();

        JSONUtil.put(object, "RSSI", RSSI);
        JSONUtil.put(object, "advertisData", advertisData);
        JSONUtil.put(object, "advertisServiceUUIDs", advertisServiceUUIDs == null ? new JSONArray() : advertisServiceUUIDs);
        JSONUtil.put(object, "deviceId", deviceId);
        JSONUtil.put(object, "localName", localName);
        JSONUtil.put(object, "name", name);
        JSONUtil.put(object, "serviceData", serviceData == null ? new JSONObject() : serviceData);

        JSONUtil.put(array, object);

        return array;

    }
}
