// Stand-in for the QQ wallet open SDK (a payment channel app): QQ's answer, 0 for paid.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

    public static final int RET_SUCCESS = 0;
    public static final int RET_NOT_PAID = -1;

    public int retCode = RET_NOT_PAID;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == RET_SUCCESS;
    }
}
