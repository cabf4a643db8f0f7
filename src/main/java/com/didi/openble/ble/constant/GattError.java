/*
 * Turns a GATT status number into a readable name for logs and error messages.
 */
package com.didi.openble.ble.constant;

/**
 * Names of the status codes that Android's GATT callbacks report.
 */
public final class GattError {

    private GattError() {
    }

    /**
     * Hex cases match the decimal status. For example, 133 (0x85) gives "GATT_ERROR", and an
     * unlisted 7 gives "UNKNOWN (7)", with the number printed in decimal.
     */
    public static String parseConnectionError(int status) {
        switch (status) {
            case 0:
                return "GATT_SUCCESS";
            case 0x01:
                return "GATT_CONN_L2C_FAILURE";
            case 0x08:
                return "GATT_CONN_TIMEOUT";
            case 0x13:
                return "GATT_CONN_TERMINATE_PEER_USER";
            case 0x16:
                return "GATT_CONN_TERMINATE_LOCAL_HOST";
            case 0x3E:
                return "GATT_CONN_FAIL_ESTABLISH";
            case 0x22:
                return "GATT_CONN_LMP_TIMEOUT";
            case 0x85:
                return "GATT_ERROR";
            case 0x100:
                return "GATT_CONN_CANCEL";
            default:
                return "UNKNOWN (" + status + ")";
        }
    }
}
