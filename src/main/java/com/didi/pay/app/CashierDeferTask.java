/*
 * Startup task, registered through the service-provider annotation under the DeferTask type and
 * alias shown, that runs cashier initialization with the given context.
 */
package com.didi.pay.app;

import android.content.Context;

import com.didi.pay.util.FinanialCashierInit;
import com.didi.sdk.app.initialize.idle.DeferTask;
import com.didi.sdk.app.initialize.idle.ImmediateTask;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = DeferTask.class, alias ="premium")
public class CashierDeferTask implements ImmediateTask {
    @Override
    public Context beforeInit(Context context) {
        return context;
    }

    @Override
    public Context init(Context context) {
        // A null context skips initialization and is returned unchanged.
        if (context == null) {
            return context;
        }
        FinanialCashierInit.init(context);
        return context;
    }

    @Override
    public boolean afterInit(Context context) {
        return false;
    }
}
