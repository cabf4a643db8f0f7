/*
 * Lets a view begin and end observing the lifecycle of an androidx LifecycleOwner.
 */
package com.didi.bike.cms;

import androidx.lifecycle.LifecycleOwner;

public interface IObserveNativeView {

    void observeLifecycleOwner(LifecycleOwner lifecycleOwner);

    void stopObserveLifecycleOwner(LifecycleOwner lifecycleOwner);
}
