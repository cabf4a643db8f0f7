/*
 * Subclasses LifecycleRegistry without adding behaviour, passing the owner straight to the
 * superclass constructor.
 */
package com.quavinex.blackhorse.biz.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BHLifecycleRegistry extends LifecycleRegistry {

    public BHLifecycleRegistry(@NonNull LifecycleOwner provider) {
        super(provider);
    }
}
