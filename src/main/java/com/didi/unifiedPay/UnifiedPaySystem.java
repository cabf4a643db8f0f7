/*
 * Static factory that picks which UnifiedPayController to build. When isPayInfo is true it builds
 * a PayInfoController, and otherwise a PrepayController. needModifyPayMethod, and in the second
 * overload the extra int, are passed through unchanged. The class is never instantiated.
 */
package com.didi.unifiedPay;

import android.content.Context;

import com.didi.unifiedPay.sdk.internal.PayInfoController;
import com.didi.unifiedPay.sdk.internal.PrepayController;
import com.didi.unifiedPay.sdk.internal.UnifiedPayController;

public class UnifiedPaySystem {

    public static UnifiedPayController createUnifiedPay(Context context,
                                                        boolean isPayInfo,
                                                        boolean needModifyPayMethod) {
        if (isPayInfo) {
            return new PayInfoController(context, needModifyPayMethod);
        } else {
            return new PrepayController(context, needModifyPayMethod);
        }
    }


    /**
     * Same choice as the first overload, with s handed on to whichever controller is built.
     */
    public static UnifiedPayController createUnifiedPay(Context context,
                                                        boolean isPayInfo,
                                                        boolean needModifyPayMethod, int s) {
        if (isPayInfo) {
            return new PayInfoController(context, needModifyPayMethod, s);
        } else {
            return new PrepayController(context, needModifyPayMethod, s);
        }
    }

    /**
     * Throws even when called through reflection, so no instance can exist.
     */
    private UnifiedPaySystem() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }
}
