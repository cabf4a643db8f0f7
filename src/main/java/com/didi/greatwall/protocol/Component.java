/*
 * Two-step component lifecycle: onCreate receives a Context, a Bundle and the listener for
 * results, then onDestroy.
 */
package com.didi.greatwall.protocol;

import android.content.Context;
import android.os.Bundle;

/**
 * Component Lifecycle Management
 *
 */
public interface Component {
    void onCreate(Context context, Bundle bundle, ComponentListener listener);

    void onDestroy();
}
