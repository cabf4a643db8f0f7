// Stand-in for the QQ wallet open SDK (a payment channel app): a request to QQ.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {

    public String appId;

    /** True when every field the request needs is set. */
    public abstract boolean checkParams();
}
