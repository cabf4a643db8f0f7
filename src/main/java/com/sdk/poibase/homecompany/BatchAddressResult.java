package com.sdk.poibase.homecompany;

/**
 * The server's answer to a batch update; a change kept locally only is a success with errno 0.
 */
public class BatchAddressResult {

    public int errno;
    public String errmsg;

    public BatchAddressResult() {
    }

    public BatchAddressResult(int errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }
}
