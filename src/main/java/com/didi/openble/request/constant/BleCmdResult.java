/*
 * Integer outcome codes: zero for success, one for failure.
 */
package com.didi.openble.request.constant;

public interface BleCmdResult {

    int SUCCESS = 0;
    int FAILURE = 1;
}
