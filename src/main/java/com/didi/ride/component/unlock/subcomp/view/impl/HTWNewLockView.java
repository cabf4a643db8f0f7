/*
 * Shows the new-lock introduction page in a FusionWebView under the fixed window id
 * WINDOW_ID_NEW_LOCK. The confirm button reports ACTION_NOTIFY_CONFIRM to the presenter; the
 * Bundle given to setupView is not read.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;

public class HTWNewLockView extends RideAbsInterruptView {

    public HTWNewLockView(Context context) {
        super(context);

        // Set after the base constructor, which has already run createView.
        setWindowId(WINDOW_ID_NEW_LOCK);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.htw_sub_comp_new_lock, null, false);
    }

    @Override
    public void setupView(View view, Bundle bundle) {

        FusionWebView webView = findView(R.id.webview);
        // The URL comes from HTWH5UrlUtil each time, whatever the Bundle holds.
        webView.loadUrl(HTWH5UrlUtil.getNewLockIntroduceUrl());

        View confirm = findView(R.id.conform_unlock);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The window id is read when the tap happens.
                mPresenter.notifyComponent(getWindowId(), ACTION_NOTIFY_CONFIRM);
            }
        });
    }

}
