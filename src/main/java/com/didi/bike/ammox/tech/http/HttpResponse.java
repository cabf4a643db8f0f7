package com.didi.bike.ammox.tech.http;

import java.io.InputStream;

/**
 * The blocking answer; it is also the {@link Response} that the bundle downloaders read.
 */
public class HttpResponse extends Response {
    public final int statusCode;
    public final InputStream content;
    public final long contentLength;

    public HttpResponse(int statusCode, InputStream content, long contentLength){
        super(statusCode, content, contentLength);
        this.statusCode = statusCode;
        this.content = content;
        this.contentLength = contentLength;
    }
}
