/*
 * Subclasses AoeClient2 to expose protected state to this package: the first model option's name
 * and version, and whether service setup has finished.
 */
package com.didi.aoe.qrcode;

import android.content.Context;

import com.didi.aoe.core.AoeClient2;
import com.didi.aoe.model.ModelOption;

/**
 * 对原生 aoe client 扩展了部分方法
 */
final class InternalClient extends AoeClient2 {

    InternalClient(Context context, String modelName, String... extraModelName) {
        super(context, modelName, extraModelName);
    }

    String getModelInfo() {
        // Empty until refreshModels has filled modelOptions; otherwise "<modelName>-<version>" of
        // the main model.
        String modelName = "";
        if (modelOptions.size() > 0) {
            // The raw superclass type makes modelOptions a raw List, so the element must be cast.
            ModelOption option = (ModelOption) modelOptions.get(0);
            modelName = option.getModelName() + "-" + option.getVersion();
        }
        return modelName;
    }

    boolean isInitialized() {
        return initialized;
    }
}
