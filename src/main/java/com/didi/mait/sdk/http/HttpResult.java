package com.didi.mait.sdk.http;

/**
 * The backend's answer envelope: a code, its message and the data.
 */
public class HttpResult<T> {

    public int errno;
    public String errmsg;
    public T data;
}
