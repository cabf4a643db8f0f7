/*
 * Supplies the device identifier that request params send, read from SystemUtil.getIMEI() on each
 * call.
 */
package com.didi.unifylogin.base.device;

import com.didi.sdk.util.SystemUtil;

public class DeviceInfo {

    private volatile static String imeiCache;

    public static String getImei() {
        return SystemUtil.getIMEI();
    }

}
