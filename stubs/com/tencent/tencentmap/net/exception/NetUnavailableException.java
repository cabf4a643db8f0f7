// Replacement for the Tencent net library's exception of this name (the library is not served by any
// registry): the request could not be sent because there is no network.
package com.tencent.tencentmap.net.exception;

public class NetUnavailableException extends Exception {
    public NetUnavailableException(String message) {
        super(message);
    }
}
