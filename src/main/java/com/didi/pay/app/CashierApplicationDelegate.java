/*
 * Runs when the application is created: it looks up the cashier service through DRouter and, if
 * one is found, passes it the Application instance.
 */
package com.didi.pay.app;

import android.app.Application;

import com.didi.sdk.app.delegate.ApplicationDelegate;

@com.didichuxing.foundation.spi.a.a_2
public class CashierApplicationDelegate extends ApplicationDelegate {

    @Override
    public void onCreate(Application application) {
        com.didi.cons.b.a_2 cashierService;

        // Looks up the cashier service registered under the "alias_cashier" alias
        cashierService = com.didi.drouter.api.DRouter.build(com.didi.cons.b.a_2.class).setAlias("alias_cashier").getService(new Object[0]);

        // If no service is found under the alias, startup continues without calling it.
        if (cashierService != null) {
            cashierService.a(application);
        }
    }
}
