package com.didi.unifiedPay.sdk.internal;

import com.didi.unifiedPay.sdk.net.Error;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(Error error);

}
