/*
 * Callbacks for the six activity lifecycle steps, each receiving the activity concerned.
 */
package com.didi.one.login.card.app;

import android.app.Activity;

public interface IActivityLifeCycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
