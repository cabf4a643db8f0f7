package com.didi.openble.api;

/**
 * The client entry of the BLE service under the name that the order monitor uses.
 */
public final class OpenBleClient {

    private OpenBleClient() {
    }

    public static OpenBle getInstance() {
        return OpenBle.getInstance();
    }
}
