/*
 * Declares a named switch whose boolean state is read with a Context.
 */
package com.didi.bike.services.debug;

import android.content.Context;

public interface DebugSwitch {

    String getName();

    boolean geSwitch(Context context);
}
