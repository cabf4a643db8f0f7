/*
 * Holds a raw HTTP reply in final fields: status code, body stream and declared length.
 */
package com.didi.bike.ammox.tech.http;

import java.io.InputStream;

public class Response {
    public final int status;
    /**
     * Only the reference is final; the stream itself still changes, since reading consumes it.
     */
    public final InputStream inputStream;
    public final long contentLength;

    public Response(int status, InputStream inputStream, long contentLength) {
        this.status = status;
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }
}
