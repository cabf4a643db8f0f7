/*
 * Callbacks around a piece of work; NimbleApplicationDelegate calls onEnter before loading modules
 * and onExit after.
 */
package com.didi.sdk.app.delegate;

import android.content.Context;

public interface ContextListener {

    void onEnter(Context context);

    void onExit(Context context);

}
