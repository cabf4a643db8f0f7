// Stand-in for the GeTui push SDK's manager (a push channel; the SDK is served by no registry):
// with no push service here the client has no id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        return null;
    }
}
