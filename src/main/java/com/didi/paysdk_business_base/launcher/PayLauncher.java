/*
 * Contract keyed by a credential string: it starts a flow, with a flag for synchronous start, and
 * answers support, free-support and install checks for that same credential.
 */
package com.didi.paysdk_business_base.launcher;

import android.content.Context;

public interface PayLauncher {

    void start(Context context, String credentialStr, boolean sync);

    boolean isSupported(Context context, String credentialStr);

    boolean isSupportedFree(Context context, String credentialStr);

    boolean isInstalled(Context context, String credentialStr);

}
