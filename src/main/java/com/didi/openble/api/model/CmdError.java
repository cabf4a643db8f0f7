/*
 * Error code and message for a failed command; the setters return this so changes can be chained.
 */
package com.didi.openble.api.model;

public class CmdError {

    public int code;
    public String msg;

    public CmdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public CmdError setCode(int code) {
        this.code = code;
        return this;
    }

    public CmdError setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        // For code 3 and msg "x" this yields "CmdError, code: 3, msg: x".
        return "CmdError, code: " + code + ", msg: " + msg;
    }
}
