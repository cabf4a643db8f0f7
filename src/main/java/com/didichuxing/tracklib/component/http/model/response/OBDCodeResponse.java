/*
 * Response holding the device identifier string sent back by the server.
 */
package com.didichuxing.tracklib.component.http.model.response;

/**
 * 后台下发的设备code model
 */
public class OBDCodeResponse {

    public String obdMacId;

}
