/*
 * Presenter group that acts as a LifecycleOwner by returning whatever Lifecycle was handed to
 * setLifecycle, which in this code is the owning fragment's lifecycle. getLifecycle returns null
 * until setLifecycle has run, so observers must not be added before that. self returns this
 * instance typed as the base PresenterGroup.
 */
package com.didi.bike.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IGroupView;
import com.didi.onecar.base.PresenterGroup;

/**
 * 实现LifecycleOwner接口的presenterGroup,该presenterGroup的lifecycle绑定到fragment的lifecycle
 */
public class LifecyclePresenterGroup<T extends IGroupView> extends PresenterGroup<T> implements
        LifecycleOwner, ComponentContainer {

    private Lifecycle lifecycle;

    public LifecyclePresenterGroup(Context context, Bundle bundle) {
        super(context, bundle);
    }

    // presenterGroup自己的lifecycle，绑定到fragment的lifecycle
    public final void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected PresenterGroup<T> self() {
        return this;
    }

    @Override
    public void registerComponent(Class<?> componentClass) {

    }
}
