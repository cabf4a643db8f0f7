/*
 * Base for local responders that answer a request through an HttpCallback.
 */
package com.didi.openble.api.fake.response;

import com.didi.bike.ammox.biz.kop.HttpCallback;

public abstract class FakeResponse<R> {
    abstract <T> void performResponse(R req, HttpCallback<T> callback);
}
