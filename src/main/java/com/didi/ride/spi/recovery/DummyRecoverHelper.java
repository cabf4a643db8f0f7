/*
 * Implements every RecoverHelper callback as a no-op, so calls neither fetch orders, show dialogs
 * nor change recovery state.
 */
package com.didi.ride.spi.recovery;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;

class DummyRecoverHelper extends RideRecoverHelper {

    @Override
    public void doRecovery(BusinessContext context, Intent intent) {

    }

    @Override
    public void doHistoryRecovery(BusinessContext context, Intent intent) {

    }

    @Override
    public void notifyRecoverFail() {

    }

}
