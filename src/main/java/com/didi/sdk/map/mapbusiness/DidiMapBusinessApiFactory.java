/*
 * Checks the context, initializes the OmegaSDK and SystemUtil with it, then returns a new
 * DidiMapBusinessApiImpl; a null context throws RuntimeException.
 */
package com.didi.sdk.map.mapbusiness;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class DidiMapBusinessApiFactory {

    public static IDidiMapBusinessApi createDidiApi(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        OmegaSDK.init(context);
        SystemUtil.init(context);
        return new DidiMapBusinessApiImpl();
    }
}
