/*
 * Declares a single init hook that receives an Android Context.
 */
package com.didi.api.impl;

import android.content.Context;

public interface CommonInter {
    void init(Context context);
}
