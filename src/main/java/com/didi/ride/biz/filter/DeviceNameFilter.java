/*
 * Scan filter that accepts a Bluetooth device only when its name has the same length as the
 * pattern and matches it character by character, with '*' as a wildcard.
 */
package com.didi.ride.biz.filter;

import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scan.filter.AcceptAllFilter;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;

public class DeviceNameFilter extends AcceptAllFilter {
    private final String pattern;

    public DeviceNameFilter(String str) {
        this.pattern = str;
    }

    /** Matches the device name against the pattern; '*' matches any single character. */
    @Override
    public boolean accept(ScanDevice scanDevice) {
        // Rejects a missing scan result or device first, before reading the name.
        if (scanDevice == null || scanDevice.device == null) {
            return false;
        }
        String name = scanDevice.device.getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // An empty or null pattern accepts nothing, unlike the base filter, which accepts all
        // devices.
        if (TextUtils.isEmpty(this.pattern)) {
            return false;
        }
        // No '*' spans more than one character, so lengths must be equal. Pattern "AB*D" rejects
        // "ABCDE".
        if (this.pattern.length() != name.length()) {
            return false;
        }
        // Pattern "AB*D" accepts "ABCD" and "AB9D": positions 0, 1 and 3 match, and position 2 is
        // '*'. It rejects "XBCD" at position 0.
        for (int i = 0; i < this.pattern.length(); i++) {
            if (!(this.pattern.charAt(i) == '*' || this.pattern.charAt(i) == name.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
