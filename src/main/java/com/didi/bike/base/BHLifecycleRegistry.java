/*
 * LifecycleRegistry subclass that adds nothing and passes the owner straight to the parent.
 */
package com.didi.bike.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BHLifecycleRegistry extends LifecycleRegistry {

    public BHLifecycleRegistry(LifecycleOwner provider) {
        super(provider);
    }
}
