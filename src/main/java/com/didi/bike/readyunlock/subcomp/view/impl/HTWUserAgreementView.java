/*
 * Shows a user agreement prompt with a link and two buttons, under state 9. Tapping the link opens
 * the fixed agreement address in a web view activity through AmmoxBizService's WebViewService. The
 * negative button reports result 1 and the positive button result 3 to the presenter.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;

/**
 * 用户服务协议
 */
public class HTWUserAgreementView extends RideAbsInterruptView {
    private static final String AGREEMENT_URL = "https://short.example/agreement";
    public HTWUserAgreementView(Context context) {
        super(context);
        setState(9);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bh_qj_bike_user_agreement_view, null);
    }

    @Override
    public void bindView(View view, Bundle bundle) {
        view.findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Config is built on each tap with only the url set; its other fields keep
                // their defaults.
                WebViewService.Config config = new WebViewService.Config();
                config.url = AGREEMENT_URL;
                AmmoxBizService.getWebViewService().startWebViewActivity(getContext(), config);
            }
        });
        findView(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons use presenter without a null check, so one must be attached before
                // the user can tap.
                presenter.handleResult(getState(), 1);
            }
        });
        findView(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleResult(getState(), 3);
            }
        });
    }
}
