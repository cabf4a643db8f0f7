// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the Weibo app is a share host that this
// build can't reach. install keeps the app's credentials for the share handler.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {

    private static volatile AuthInfo sAuthInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }

    /** The credentials given to install; null before. */
    public static AuthInfo getAuthInfo() {
        return sAuthInfo;
    }
}
