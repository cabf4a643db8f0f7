/*
 * Finds ModuleInitializer implementations registered under a tag through the service loader and
 * initializes only the first one found with the given context. loadModule logs whether a module
 * was found and returns this, so loads for several tags can be chained after create().
 */
package com.didi.sdk.module;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class ModuleLoader {
    private TaggedLogger logger = TaggedLogger.create();

    private ModuleLoader() {
    }

    public static ModuleLoader create() {
        return new ModuleLoader();
    }

    public ModuleLoader loadModule(String tag, Context context) {
        Iterator iterator = ServiceLoader.load(ModuleInitializer.class, tag).iterator();
        if (iterator.hasNext()) {
            ModuleInitializer moduleInitializer = (ModuleInitializer) iterator.next();
            moduleInitializer.initialize(context);
            logger.info("load module : " + tag + " finish");
        } else {
            logger.debug("module: " + tag + ",not load,can't find module");
        }
        return this;
    }

}
