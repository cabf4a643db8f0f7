/*
 * Declares a service for printing a log message at an integer level.
 */
package com.quavinex.blackhorse.baseservice.bluetooth;

import com.didi.bike.services.Service;

public interface BluetoothLogService extends Service {

    void logPrint(int level, String logInfo);
}
