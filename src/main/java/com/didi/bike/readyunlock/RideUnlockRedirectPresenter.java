/*
 * Presenter group for the unlock redirect page; it passes activity results to its base class and
 * leaves the page when back is pressed.
 */
package com.didi.bike.readyunlock;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.app.BusinessContext;

public class RideUnlockRedirectPresenter extends LifecyclePresenterGroup {

    private BusinessContext context;

    public RideUnlockRedirectPresenter(BusinessContext context, Bundle bundle, String param) {
        super(context.getContext(), bundle);
        this.context = context;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // The host page's back: the page is left, as ride's twin presenter does.
        goBack();
        // Returning true after goBack reports the back press as handled by this presenter.
        return true;
    }
}
