package com.didichuxing.foundation.net.http;

/**
 * The request methods; whether one carries a body.
 */
public enum HttpMethod {
    GET(false), HEAD(false), POST(true), PUT(true), PATCH(true), DELETE(false), OPTIONS(false), TRACE(false);

    private final boolean mPermitsBody;

    HttpMethod(boolean permitsBody) {
        mPermitsBody = permitsBody;
    }

    public boolean permitsRequestBody() {
        return mPermitsBody;
    }
}
