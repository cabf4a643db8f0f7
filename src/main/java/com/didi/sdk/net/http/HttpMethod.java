package com.didi.sdk.net.http;

/**
 * The HTTP methods of the SDK's requests, and whether a request of each may carry a body.
 */
public enum HttpMethod {
    GET(false), HEAD(false), POST(true), PUT(true), DELETE(false), PATCH(true);

    private final boolean permitsRequestBody;

    HttpMethod(boolean permitsRequestBody) {
        this.permitsRequestBody = permitsRequestBody;
    }

    public boolean permitsRequestBody() {
        return permitsRequestBody;
    }
}
