package com.didi.sdk.app.initialize.idle;

import android.content.Context;

/**
 * A piece of the app's start that may wait until the app is idle: it is prepared, run, and then
 * told the run is over. Providers are registered under this type.
 */
public interface DeferTask {

    /** Before the run; returns the context the run gets. */
    Context beforeInit(Context context);

    /** The run; returns the context the end gets. */
    Context init(Context context);

    /** After the run; true when the task wants to run again. */
    boolean afterInit(Context context);
}
