/*
 * Callers queue a request and get its answer later through an IHttpListener, never as a return
 * value. The api-name overloads differ in which of token, api version, trace id and secret keys
 * they take, and in whether the answer is typed by a Class or by a reflective Type. The raw-url
 * methods skip the typed listener and hand back bytes.
 */
package com.didichuxing.kop;

import com.didichuxing.kop.listener.IHttpListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A KOP gateway client: signed JSON requests by api name, multipart uploads, and plain GET/PUT
 * transfers of raw urls. {@link KopClient} is the implementation.
 */
public interface IKop {

    /**
     * Takes only a url and answers with the response's raw bytes, unlike the api-name overloads,
     * which take a body and a typed listener.
     */
    void addMultiPartRequestToQueue(String mapUrl, IHttpListener<byte[]> responseListener);

    void addPutRequestToQueue(String putUrl, File file, IHttpListener<byte[]> responseListener);

    /**
     * Latitude comes first and longitude second; both are plain doubles, so swapping them goes
     * unnoticed by the compiler.
     */
    void onLocationUpdate(double lat, double lng);

    <B, N> void addRequestToQueue(B body, String api, IHttpListener<N> listener, Type type);

    <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Type type);

    <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion);

    <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String traceId);

    <B, N> void addRequestToQueueWithSecret(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String traceId, List<String> secretKeys);

    <B, N> void addRequestToQueue(B body, String api, IHttpListener<N> listener, Class<N> cls);

    <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Class<N> cls);

    <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Class<N> cls, String apiVersion);

    <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Class<N> cls, String apiVersion, String traceId);

    <B, N> void addMultiPartRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Class<N> cls, String apiVersion, String traceId, String fileName, File file);

    <B, N> void addMultiPartRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, String traceId, String fileName, File file);

    /**
     * Returns the implementation's builder type rather than an interface, so any caller of this
     * method depends on KopClient.
     */
    KopClient.Builder newBuilder();

    void destroy();
}
