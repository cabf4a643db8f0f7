package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * Fields every answer of the POI services carries: an error number (0 for success) and its
 * message.
 */
public class HttpResultBase implements Serializable {

    public int errno;
    public String errmsg;

    public boolean isSuccess() {
        return errno == 0;
    }
}
