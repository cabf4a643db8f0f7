/*
 * Presenter for the web confirm page: on init it passes the title and URL from its arguments to
 * the view, and with null arguments it sets neither.
 */
package com.didi.ride.ui.fragment.webconfirm;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.LifecyclePresenterGroup;

public class RideWebConfirmPresenter extends LifecyclePresenterGroup<WebConfirmView> {

    public RideWebConfirmPresenter(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        if (args != null) {
            view.setTitle(args.getString("key_title"));
            view.loadUrl(args.getString("key_url"));
        }

    }

    /**
     * Returns true for every back type, so the press always counts as handled once the flow is
     * finished.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        finishFlow();
        return true;
    }
}
