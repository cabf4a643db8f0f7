package com.didi.bike;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.didi.onecar.base.PresenterGroup;

/**
 * The presenter group of a component page; its lifecycle is the page fragment's, handed in by the
 * fragment as it creates the group. getLifecycle is null until then.
 */
public class LifecyclePresenterGroup<T> extends PresenterGroup<T> implements LifecycleOwner {
    private Lifecycle lifecycle;
    private Fragment fragment;

    public LifecyclePresenterGroup(Context context, Bundle arguments) {
        super(context, arguments);
    }

    public final void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The page's fragment, for a page that hands it in itself; else the page switcher's host. */
    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFragment(Fragment fragment) {
        attachFragment(fragment);
    }

    @Override
    protected Fragment getHost() {
        return fragment != null ? fragment : super.getHost();
    }

    public void attachView(T view) {
        setIView(view);
    }

    public void setView(T view) {
        setIView(view);
    }

    /** The page's back press, given to the group and its children. */
    public boolean dispatchBack(BackType backType) {
        return dispatchBackPressed(backType);
    }

    public boolean handleBack(BackType backType) {
        return dispatchBackPressed(backType);
    }

    public boolean handleBackPressed(BackType backType) {
        return dispatchBackPressed(backType);
    }
}
