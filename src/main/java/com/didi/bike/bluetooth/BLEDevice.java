/*
 * Captures one BLE scan result as plain values and JSON. The constructor reads the device and its
 * scan record once. It turns byte arrays into upper-case hex with bytesToHexString, service data
 * into a JSON object with map2Str, and advertised UUIDs into a JSON array with list2Str. getArray
 * wraps the instance itself in a one-element JSON array.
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

public class BLEDevice {

    /**
     * Bit 0 - LE Limited Discoverable Mode
     * Bit 1 - LE General Discoverable Mode
     * Bit 2 - BR/EDR Not Supported
     * Bit 3 - Simultaneous LE and BR/EDR to Same Device Capable (controller)
     * Bit 4 - Simultaneous LE and BR/EDR to Same Device Capable (Host)
     */
    private static final int DATA_TYPE_FLAGS = 0x01;

    /**
     * Device name
     */
    private String name;

    /**
     * Device Address
     */
    private String deviceId;

    /**
     * Signal strength
     */
    private int RSSI;

    /**
     * Manufacturer data
     */
    private String advertisData;

    /**
     * Advertised service UUIDs
     */
    private JSONArray advertisServiceUUIDs;

    /**
     * Local name from the scan record
     */
    private String localName;

    /**
     * Service data
     */
    private JSONObject serviceData;

    public BLEDevice(ScanResult scanResult){
        this.name = TextUtils.isEmpty(scanResult.getDevice().getName())?"":scanResult.getDevice().getName();
        this.deviceId = scanResult.getDevice().getAddress();
        this.RSSI = scanResult.getRssi();
        SparseArray<byte[]> data = scanResult.getScanRecord().getManufacturerSpecificData();
        // Only the first manufacturer entry is kept, and advertisData stays null when the record
        // has none.
        if(data != null && data.size() > 0){
            this.advertisData = bytesToHexString(data.valueAt(0));
        }
        this.localName = !TextUtils.isEmpty(scanResult.getScanRecord().getDeviceName())?scanResult.getScanRecord().getDeviceName():"";
        // If map2Str throws, the UUID list falls back to an empty array and serviceData is left
        // null; map2Str also returns null when there is no service data.
        try {
            this.serviceData = map2Str(scanResult.getScanRecord().getServiceData());
            this.advertisServiceUUIDs = list2Str(scanResult.getScanRecord().getServiceUuids());
        }catch (JSONException e){
            this.advertisServiceUUIDs = new JSONArray();
        }
    }

    /**
     * 获取广播的HEX数据
     */
    public static String bytesToHexString(byte[] content){
        // Every byte becomes two upper-case hex digits, with a leading zero added when needed. For
        // example, bytes 0x0A and -1 give "a" and "ff" after masking, so the result is "0AFF". A
        // null array throws NullPointerException at content.length.
        StringBuffer strHexString = new StringBuffer(content.length);
        for(int i = 0; i< content.length; i++){
            String sTemp =  Integer.toHexString(0xFF & content[i]);
            if(sTemp.length()<2){
                strHexString.append(0);
            }
            strHexString.append(sTemp.toUpperCase());
        }
        return strHexString.toString();
    }

    /**
     * map转成JSON对象
     */
    private JSONObject map2Str(Map<ParcelUuid, byte[]> serviceData) throws JSONException{
        JSONObject json = new JSONObject();
        if(serviceData != null){
            for(ParcelUuid key : serviceData.keySet()){
                json.put(key.toString().toUpperCase(),bytesToHexString(serviceData.get(key)));
            }
        }
        // An empty result is returned as null rather than as an empty object.
        if(json.length() <= 0){
            return null;
        }
        return json;
    }

    /**
     * list转成JSONArray
     */
    private JSONArray list2Str(List<ParcelUuid> uuids){
        JSONArray array = new JSONArray();
        // Unlike map2Str, a null or empty list yields an empty array, never null.
        if(uuids != null){
            for(Object item : uuids){
                array.put(item.toString().toUpperCase());
            }
        }
        return  array;
    }


    public JSONArray getArray(){
        JSONArray mArray = new JSONArray();
        mArray.put(this);
        return mArray;
    }
}
