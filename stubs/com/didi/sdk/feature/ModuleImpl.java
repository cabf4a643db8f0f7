// Replacement for the feature module's initializer (its package came without files): the module
// that the start loads by the name "feature"; it hands the application context to the onecar
// framework, whose pages and components read it from GlobalContext.
package com.didi.sdk.feature;

import android.content.Context;

import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.module.ModuleInitializer;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "feature", priority = 1)
public class ModuleImpl implements ModuleInitializer {

    @Override
    public void initialize(Context appCtx) {
        GlobalContext.setContext(appCtx.getApplicationContext());
    }
}
