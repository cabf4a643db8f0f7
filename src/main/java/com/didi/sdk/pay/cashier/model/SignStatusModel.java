package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;

/**
 * The reply of the withhold sign-info request; its callers read no field of it.
 */
public class SignStatusModel extends PayBaseResponse {
}
