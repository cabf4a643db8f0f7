/*
 * Shows an introduction page in a web view with a single confirm button, under state 34. bindView
 * loads the URL from HTWH5UrlUtil.getNewLockIntroduceUrl() and wires the button, which reports
 * that state to the presenter with result code 3.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.bike.htw.util.HTWH5UrlUtil;

/**
 * 新车引导
 */
public class HTWNewLockView extends RideAbsInterruptView {
    public HTWNewLockView(Context context) {
        super(context);
        setState(34);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bh_htw_sub_comp_new_lock, null, false);
    }

    @Override
    public void bindView(View view, Bundle bundle) {
        FusionWebView fusionWebView = (FusionWebView) findView(R.id.webview);
        fusionWebView.loadUrl(HTWH5UrlUtil.getNewLockIntroduceUrl());
        findView(R.id.conform_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is used without a null check, so one must be attached before the
                // button can be tapped.
                presenter.handleResult(getState(), 3);
            }
        });
    }
}
