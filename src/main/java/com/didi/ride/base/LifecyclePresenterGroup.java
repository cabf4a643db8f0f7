package com.didi.ride.base;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.DialogEventDispatcher;

/**
 * getLifecycle returns null until the fragment calls setLifecycle in onCreatePresenter.
 */
public class LifecyclePresenterGroup<T extends DialogEventDispatcher> extends PresenterGroup<T> implements LifecycleOwner {
    private Lifecycle lifecycle;
    protected final Bundle args;

    public LifecyclePresenterGroup(Context context, Bundle args) {
        super(context, args);
        this.args = args;
    }

    public final void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        return super.onBackPressed(backType);
    }

    /**
     * The back press of the page's own back button: the children have it first, then the group.
     */
    public boolean handleBackPress(IPresenter.BackType backType) {
        return dispatchBackPressed(backType);
    }

    /**
     * The page's title bar back button: the children have it first, and when none takes it the
     * page is left.
     */
    public void onBackPressed() {
        if (!handleBackPress(IPresenter.BackType.TopLeft)) {
            goBack();
        }
    }

    /** Ends the page's flow: the page is left. */
    protected void finishFlow() {
        goBack();
    }

    @Override
    public void goBack() {
        // Navigation goes through the router for this group's host rather than through the default
        // handling.
        router.goBack(getHost());
    }

    @Override
    protected void goBack(Bundle args) {
        router.goBack(getHost(), args);
    }

    @Override
    protected void goBackRoot() {
        router.goBackRoot(getHost());
    }

    @Override
    protected void goBackRoot(Bundle args) {
        router.goBackRoot(getHost(), args);
    }

    @Override
    protected PresenterGroup<T> getGroup() {
        // The group acts as its own group for the children it holds.
        return this;
    }
}
