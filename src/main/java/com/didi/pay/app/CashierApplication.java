/*
 * Application delegate registered under the service name "premium"; it runs cashier initialisation
 * with the application context after the base delegate's onCreate.
 */
package com.didi.pay.app;

import android.app.Application;

import com.didi.pay.util.CashierInitializer;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "premium")
public class CashierApplication extends ApplicationDelegate {
    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        CashierInitializer.init(application.getApplicationContext());
    }
}
