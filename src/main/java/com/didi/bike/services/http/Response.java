package com.didi.bike.services.http;

import java.io.InputStream;

/**
 * The answer to a blocking request: status code, body stream and its length.
 */
public class Response {
    public final int code;
    public final InputStream body;
    public final long contentLength;

    public Response(int code, InputStream body, long contentLength) {
        this.code = code;
        this.body = body;
        this.contentLength = contentLength;
    }
}
