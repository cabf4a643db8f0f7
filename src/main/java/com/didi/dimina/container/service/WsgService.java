package com.didi.dimina.container.service;

import android.content.Context;

/**
 * What the container asks of the device and the host app: battery level, the app's version, and
 * whether the app is in the background.
 */
public interface WsgService {

    /**
     * The battery level in percent, as text.
     */
    String getBatteryLevel(Context context);

    String getAppVersionName(Context context);

    boolean isBackground(Context context);
}
