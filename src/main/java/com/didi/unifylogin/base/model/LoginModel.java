package com.didi.unifylogin.base.model;

import android.content.Context;

import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.base.api.ILoginNetBiz;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.quavinex.blackhorse.data.http.BackendHost;

/**
 * Hands out the passport server's API, for the environment the host asks for.
 */
public class LoginModel {

    /** The passport host of the debug environment; the others use the backend of the settings. */
    static final String DEBUG_HOST = "https://passport-test.example";

    private static ILoginNetBiz net;
    private static LoginEnvironment netEnvironment;

    private LoginModel() {
    }

    public static synchronized ILoginNetBiz getNet(Context context) {
        LoginEnvironment environment = LoginManager.getEnvironment();
        if (net == null || environment != netEnvironment) {
            String host = getHost();
            net = new RpcServiceFactory(context.getApplicationContext() != null ? context.getApplicationContext() : context)
                    .newRpcService(ILoginNetBiz.class, host);
            netEnvironment = environment;
        }
        return net;
    }

    /** The passport host of the environment the host asks for; its web pages are served there too. */
    public static String getHost() {
        return LoginManager.getEnvironment() == LoginEnvironment.DEBUG ? DEBUG_HOST : BackendHost.root();
    }

    /** The same API, under the names older pages use. */
    public static ILoginNetBiz get(Context context) {
        return getNet(context);
    }

    public static ILoginNetBiz getService(Context context) {
        return getNet(context);
    }

    public static ILoginNetBiz getInstance(Context context) {
        return getNet(context);
    }
}
