/*
 * Decides whether a scanned Bluetooth device is a target for the scan: it is only when its
 * advertised name matches the stored pattern position by position.
 */
package com.didi.ride.biz.bluetooth;

import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.request.ScanRequest;

public class RideBleBeaconScanRequest extends ScanRequest {

    // 设备名匹配模板，长度须与设备名一致，'*' 匹配任意字符
    private final String mName;

    /**
     * Stores the pattern as given; a null or empty pattern makes isTargetDevice reject every
     * device.
     */
    public RideBleBeaconScanRequest(String name) {
        mName = name;
    }

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        // Checked first so that getName is never called on a missing device.
        if (bleDevice == null || bleDevice.mDevice == null) {
            return false;
        }
        String bleDeviceStr = bleDevice.mDevice.getName();
        if (TextUtils.isEmpty(bleDeviceStr)) {
            return false;
        }
        if (TextUtils.isEmpty(mName)) {
            return false;
        }
        if (mName.length() != bleDeviceStr.length()) {
            return false;
        }
        // Example: pattern "BK*9" matches "BK19" and "BKX9", but rejects "BK18" on the last
        // character and "BK1" on length.
        for (int i = 0; i < mName.length(); i++) {
            if (mName.charAt(i) != '*') {
                if (mName.charAt(i) != bleDeviceStr.charAt(i)) {
                    return false;
                }
            }
        }
        return true;
    }
}
