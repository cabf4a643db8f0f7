/*
 * Lets a component attach to and detach from an AndroidX lifecycle owner.
 */
package com.didi.bike.cms;

import androidx.lifecycle.LifecycleOwner;

public interface LifecycleCallback {
    void bindLifecycle(LifecycleOwner lifecycleOwner);

    void unbindLifecycle(LifecycleOwner lifecycleOwner);
}
