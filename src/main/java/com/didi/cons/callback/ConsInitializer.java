/*
 * Declares one callback that receives a Context to run initialization.
 */
package com.didi.cons.callback;

import android.content.Context;

/**
 *  初始化的回调
 *
 */
public interface ConsInitializer {
    void onInit(Context context);
}
