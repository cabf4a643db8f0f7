/*
 * Single-method callback receiving a status, 1 or 2 per the constants, and a message.
 */
package com.didi.map.google.proto;

public interface DidiRoutePersonalCallback {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;

    public void onResult(int status, String msg);
}
