/*
 * Response whose JSON "data" object Gson maps to a DidipayResultInfo, on top of the base error
 * fields. getResultInfo returns null when "data" is absent.
 */
package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayResultInfo;
import com.google.gson.annotations.SerializedName;

public class DidipayResultInfoResponse extends DidipayBaseResponse {

    @SerializedName("data")
    private DidipayResultInfo resultInfo;

    public DidipayResultInfo getResultInfo() {
        return resultInfo;
    }

    @Override
    public String toString() {
        return "DidipayResultInfoResponse{" +
                "resultInfo=" + resultInfo +
                '}';
    }
}
