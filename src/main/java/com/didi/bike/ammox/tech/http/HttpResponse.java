package com.didi.bike.ammox.tech.http;

import java.io.InputStream;

public class HttpResponse {
    public final int statusCode;
    public final InputStream content;
    public final long contentLength;

    public HttpResponse(int statusCode, InputStream content, long contentLength){
        this.statusCode = statusCode;
        this.content = content;
        this.contentLength = contentLength;
    }
}
