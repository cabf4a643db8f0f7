/*
 * Callback handed a parsed DeviceInfo whenever the device reports its details.
 */
package com.elvera.obdlib.listener;

import com.elvera.obdlib.bean.DeviceInfo;

public interface OnDeviceInfoListener {
    void onDeviceInfo(DeviceInfo deviceInfo);
}
