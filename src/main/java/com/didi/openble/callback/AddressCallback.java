/*
 * Listener receiving a written command string and received acknowledgement data as strings.
 */
package com.didi.openble.callback;

public interface AddressCallback {

    void onWriteCmd(String command);

    void onReceiveAck(String data);

}
