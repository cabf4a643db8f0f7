/*
 * Contract for module setup with the application context, which ModuleLoader calls once per loaded
 * tag.
 */
package com.didi.sdk.module;

import android.content.Context;

/**
 * 模块加载器
 */
public interface ModuleInitializer {
    public void initialize(Context appCtx);

}
