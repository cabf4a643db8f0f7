/*
 * Keeps one process-wide ICommonProxy in a static field so other code can fetch base params, check
 * login state or start a login through it.
 */
package com.didi.payment.base.proxy;

import android.content.Context;

import java.util.HashMap;

public class CommonProxyHolder {

    private static ICommonProxy sProxy;

    public static ICommonProxy getProxy() {
        // Returns null until setProxy has run.
        return sProxy;
    }

    public static void setProxy(ICommonProxy proxy) {
        sProxy = proxy;
    }


    public interface ICommonProxy {

        HashMap<String, Object> getBaseParams(Context context);

        boolean isLogin(Context context);

        void doLogin(Context context);

    }

}
