/*
 * Turns one BLE ScanResult into plain strings and org.json values. The constructor copies the
 * name, address and RSSI, hex-encodes the first manufacturer-specific payload and each
 * service-data payload with toHexString, and uppercases the service UUIDs. Missing names become
 * empty strings. Absent manufacturer data or service data leave those fields null.
 */
package com.didi.bike.bluetooth;

import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleDeviceInfo {
    private String name;
    private String address;
    private int rssi;
    private String manufacturerData;
    private String deviceName;
    private JSONObject serviceData;
    private JSONArray serviceUuids;

    public BleDeviceInfo(ScanResult result) {
        name = TextUtils.isEmpty(result.getDevice().getName()) ? "" : result.getDevice().getName();
        address = result.getDevice().getAddress();
        rssi = result.getRssi();
        SparseArray manufacturerSpecificData = result.getScanRecord().getManufacturerSpecificData();
        if (manufacturerSpecificData != null && manufacturerSpecificData.size() > 0) {
            // Only entry 0 of the manufacturer data is kept; any further entries and the company
            // ID keys are not encoded.
            manufacturerData = toHexString((byte[]) manufacturerSpecificData.valueAt(0));
        }
        deviceName = TextUtils.isEmpty(result.getScanRecord().getDeviceName()) ? "" : result.getScanRecord().getDeviceName();
        try {
            serviceData = serviceDataToJson(result.getScanRecord().getServiceData());
            serviceUuids = serviceUuidsToJson(result.getScanRecord().getServiceUuids());
        } catch (JSONException e) {
            serviceUuids = new JSONArray();
        }
    }

    /**
     * Writes two uppercase hex digits per byte with no separators. For example, bytes {0x0A,
     * (byte) 0xFF} give "0AFF": & 255 turns the signed -1 into 255, which prints as "ff", and the
     * single digit "a" gets a leading 0. An empty array gives "".
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    private JSONObject serviceDataToJson(Map<ParcelUuid, byte[]> map) throws JSONException {
        final JSONObject json = new JSONObject();
        if (map != null) {
            for (ParcelUuid parcelUuid : map.keySet()) {
                json.put(parcelUuid.toString().toUpperCase(), toHexString(map.get(parcelUuid)));
            }
        }
        // An empty or null map gives null rather than an empty object.
        if (json.length() <= 0) {
            return null;
        }
        return json;
    }

    private JSONArray serviceUuidsToJson(List<ParcelUuid> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (ParcelUuid uuid : list) {
                array.put(uuid.toString().toUpperCase());
            }
        }
        return array;
    }

    /**
     * Returns a one-element array holding this object itself, not a JSON form of its fields.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        array.put(this);
        return array;
    }
}
