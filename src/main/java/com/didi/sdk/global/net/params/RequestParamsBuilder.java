package com.didi.sdk.global.net.params;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;

import java.util.HashMap;

/**
 * The parameters every international payment request carries: the host's base parameters.
 */
public class RequestParamsBuilder {
    private final Context context;

    public RequestParamsBuilder(Context context) {
        this.context = context;
    }

    public HashMap<String, Object> build() {
        return PayBaseParamUtil.getHttpBaseParams(context);
    }
}
