package com.didichuxing.kop;

import com.didichuxing.kop.listener.IHttpListener;

import java.lang.reflect.Type;

/**
 * Everything one KOP request carries from the caller to the signing and parsing steps of
 * {@link KopClient}. T is the body, K the data type of the answer.
 */
public class RequestParameters<T, K> {
    /** Sent when the caller names no version. */
    public static final String DEFAULT_API_VERSION = "1.0.0";

    public T body;
    public String api;
    public String apiVersion = DEFAULT_API_VERSION;
    public IHttpListener<K> mListener;
    public double latitude;
    public double longitude;
    public boolean needToken;
    public String token;
    public String traceId;
    public String tag;
    /** When set, the "data" of the answer is parsed as this class; else the whole answer as gsonType. */
    public Class<K> responseClazz;
    public Type gsonType;
    /** When the request was handed to the RPC client (System.currentTimeMillis()). */
    public long beginTime;
}
