/*
 * Presenter group for the fail-tips screen; any back press, of every type, calls finishFlow and
 * returns true so it is treated as handled.
 */
package com.didi.ride.ui.fragment.failedtips;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.ride.base.LifecyclePresenterGroup;

public class RideFailTipsPresenter extends LifecyclePresenterGroup<DialogEventDispatcher> {

    public RideFailTipsPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        finishFlow();
        return true;
    }
}
