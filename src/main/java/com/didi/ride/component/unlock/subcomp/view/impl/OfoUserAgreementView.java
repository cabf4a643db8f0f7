/*
 * Shows a two-link agreement prompt as a RideAbsInterruptView with window id 9, the same id
 * RideUserAgreementView uses. createView inflates the shared bike_user_agreement_view layout.
 * setupView shows both link rows and points them at the URL constants of RideUserAgreementView.
 * Link taps open a web page through H5Util.url2Route without involving the presenter. The negative
 * and positive buttons report their result to mPresenter.notifyComponent.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.util.FastClickUtils;
import com.didi.ride.util.H5Util;

public class OfoUserAgreementView extends RideAbsInterruptView {
    public OfoUserAgreementView(Context context) {
        super(context);
        // Window id 9 is the key sent with every button result.
        setWindowId(9);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bike_user_agreement_view, null);
    }

    @Override
    public void setupView(View view, Bundle arguments) {
        TextView agreement1 = view.findViewById(R.id.user_agreement_1);
        // Each row is made visible explicitly rather than left to the layout's default visibility.
        agreement1.setVisibility(View.VISIBLE);
        agreement1.setText(R.string.ride_user_agreement_bike);
        agreement1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Config is built on every tap with only url set, so every other Config
                // field keeps its default.
                WebViewService.Config bikeConfig = new WebViewService.Config();
                bikeConfig.url = RideUserAgreementView.BIKE_AGREEMENT_URL;
                H5Util.url2Route(getContext(), bikeConfig);
            }
        });
        TextView agreement2 = view.findViewById(R.id.user_agreement_2);
        agreement2.setVisibility(View.VISIBLE);
        agreement2.setText(R.string.ride_user_agreement_ebike);
        agreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewService.Config bikeConfig = new WebViewService.Config();
                bikeConfig.url = RideUserAgreementView.EBIKE_AGREEMENT_URL;
                H5Util.url2Route(getContext(), bikeConfig);
            }
        });
        findView(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops a rapid repeat tap so the same result is not reported twice.
                // The negative button reports code 1 and the positive button reports code 3.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                mPresenter.notifyComponent(getWindowId(), 1);
            }
        });
        findView(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                mPresenter.notifyComponent(getWindowId(), 3);
            }
        });
    }
}
