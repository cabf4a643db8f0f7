// Stand-in for the Xiaomi push SDK's client (a push channel; the SDK is served by no registry):
// with no push service here the app is never registered, so it has no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
