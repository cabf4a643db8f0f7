package com.quavinex.blackhorse.data.http;

import android.content.Context;

import com.didi.bike.ammox.biz.env.HostProvider;
import com.quavinex.blackhorse.BlackHorseApplicationDelegate;
import com.quavinex.blackhorse.R;

/**
 * Where the app finds its backend: the host and port of the settings (res/values/backend.xml), read
 * through the application context. Every server the app calls is this one, each part under its own
 * path: KOP under "gateway", passport, place search ("poi"), webx and the H5 pages ("h5").
 */
public final class BackendHost {

    public static final String SCHEME = "http://";

    private BackendHost() {
    }

    public static String host() {
        return host(context());
    }

    public static int port() {
        return port(context());
    }

    private static String host(Context context) {
        return context.getString(R.string.bh_backend_host);
    }

    private static int port(Context context) {
        return context.getResources().getInteger(R.integer.bh_backend_port);
    }

    /** The backend's root, e.g. {@code http://localhost:PORT}. */
    public static String root() {
        return root(context());
    }

    /** The backend's root, read through a context the caller holds. */
    public static String root(Context context) {
        return SCHEME + host(context) + ":" + port(context);
    }

    /** The address of a part of the backend, e.g. {@code http://localhost:PORT/passport}. */
    public static String url(String path) {
        return root() + "/" + path;
    }

    /** The root of the H5 pages on a product's host, e.g. {@code http://localhost:PORT/h5}. */
    public static String h5Root(HostProvider host) {
        return host.getScheme() + host.getHost() + ":" + host.getPort() + "/h5";
    }

    static String setting(int resId) {
        return context().getString(resId);
    }

    private static Context context() {
        return BlackHorseApplicationDelegate.getAppContext();
    }
}
