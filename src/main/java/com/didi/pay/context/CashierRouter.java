/*
 * Router factory that builds a web router and a Hummer one-car native router. Both receive the
 * static interceptor set through setInterceptor. The field is read only when a router is created,
 * so a later call does not change routers already built.
 */
package com.didi.pay.context;

import android.content.Intent;

import com.didi.payment.base.router.navigation.Router;
import com.didi.payment.base.router.navigation.RouterFactory;

public class CashierRouter extends RouterFactory {

    private static IntentInterceptor interceptor;

    public static void setInterceptor(IntentInterceptor intentInterceptor) {
        interceptor = intentInterceptor;
    }

    @Override
    protected Router createWebRouter() {
        return new WebRouter(interceptor);
    }

    @Override
    protected Router createNativeRouter() {
        return new HummerOneCarRouter(interceptor);
    }

    public interface IntentInterceptor {
        Intent intercept(Intent intent, int reqCode);
    }
}
