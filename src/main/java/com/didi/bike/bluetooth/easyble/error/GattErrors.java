/*
 * Maps a GATT status code to a "NAME(code)" string for the connector's logs, using BluetoothGatt
 * constants where the code refers to them and plain literals for the rest. A status outside the
 * listed cases becomes "UNKNOWN(code)", so describe never returns null.
 */
package com.didi.bike.bluetooth.easyble.error;

import android.bluetooth.BluetoothGatt;

/**
 * Readable names of the GATT status codes that the connector logs.
 */
public class GattErrors {

    public static String describe(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "GATT_SUCCESS(0)";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                return "GATT_READ_NOT_PERMITTED(2)";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                return "GATT_WRITE_NOT_PERMITTED(3)";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                return "GATT_INSUFFICIENT_AUTHENTICATION(5)";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                return "GATT_REQUEST_NOT_SUPPORTED(6)";
            case BluetoothGatt.GATT_INVALID_OFFSET:
                return "GATT_INVALID_OFFSET(7)";
            // Literal cases carry the name this code gives them; a literal equal to a constant
            // above would make the switch fail to compile.
            case 8:
                return "GATT_CONN_TIMEOUT(8)";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                return "GATT_INVALID_ATTRIBUTE_LENGTH(13)";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                return "GATT_INSUFFICIENT_ENCRYPTION(15)";
            case 19:
                return "GATT_CONN_TERMINATE_PEER_USER(19)";
            case 22:
                return "GATT_CONN_TERMINATE_LOCAL_HOST(22)";
            case 133:
                return "GATT_ERROR(133)";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                return "GATT_CONNECTION_CONGESTED(143)";
            // For example, describe(257) gives "GATT_FAILURE(257)".
            case BluetoothGatt.GATT_FAILURE:
                return "GATT_FAILURE(257)";
            default:
                // Any other value keeps its number visible: describe(1) gives "UNKNOWN(1)".
                return "UNKNOWN(" + status + ")";
        }
    }
}
