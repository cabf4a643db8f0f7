/*
 * Declares recovery entry points taking a business context and an intent, a failure notice, and
 * two integer bike type codes.
 */
package com.didi.bike.components.recovery;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;

public interface RecoverHelper {
    int BIKE_TYPE_HTW = 2600;
    int BIKE_TYPE_OFO = 2601;

    void doHistoryRecovery(BusinessContext context, Intent Intent);

    void doRecovery(BusinessContext context, Intent Intent);

    void notifyRecoverFail();
}
