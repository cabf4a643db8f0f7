/*
 * Hooks notified with each written command body and each received ack string.
 */
package com.didi.openble.ble.interfaces;

public interface BleCmdListener {

    void onWriteCmd(String requestBody);

    void onReceiveAck(String data);

}
