/*
 * Declares a travel order lookup by phone and etd whose answer arrives through ResultCallback.
 */
package com.didi.api.impl;

import android.content.Context;

public interface TravelOrderInfoInter {
    void getTravelOrderInfo(Context ctx, String phone, String etd, ResultCallback resultCallback);
}
