package com.didi.mait.sdk.http;

import java.util.List;

/**
 * The storage service's answer to a request for file addresses: msg lists them.
 */
public class S3Result {

    public int code;
    public List<String> msg;
}
