package com.didi.api.service;

import android.content.Context;

/**
 * Reads the payment state of an order for a business line (pay status, downgrade, block type);
 * DRouter hands out the pay SDK's implementation.
 */
public interface CashierInfoService {
    void getPayBasicInfo(Context context, String oid, String showIndentity, ResultCallback callback);
}
