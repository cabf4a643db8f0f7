// Replacement for the Tencent net library's exception of this name (the library is not served by any
// registry): the server answered with an error code.
package com.tencent.tencentmap.net.exception;

public class NetCustomException extends Exception {
    private final int netCode;

    public NetCustomException(int netCode, String message) {
        super(message);
        this.netCode = netCode;
    }

    public int getNetCode() {
        return netCode;
    }
}
