package com.didi.unifiedPay.sdk.net.api.trip;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * The request that confirms a trip's bill, in the given confirm mode.
 */
@Api(path = "confirmBill")
public class ConfirmBill {

    public int confirm_mode;

    public ConfirmBill(int confirmMode) {
        this.confirm_mode = confirmMode;
    }

}
