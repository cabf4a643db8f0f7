/*
 * Presenter group for the reduction screen that handles every back press, whatever its type, by
 * calling goBack and returning true so the press counts as handled.
 */
package com.didi.ride.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.ride.base.LifecyclePresenterGroup;

public class RidePoorExpReductionPresenter
        extends LifecyclePresenterGroup<DialogEventDispatcher> {

    public RidePoorExpReductionPresenter(Context context, Bundle arguments) {
        super(context, arguments);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        goBack();
        return true;
    }

}
