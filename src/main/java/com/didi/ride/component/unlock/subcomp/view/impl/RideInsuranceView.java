/*
 * Shows the insurance notice as a CommonErrorView with window id 25. The title and body text come
 * from BikeCertManager. SpanUtil turns the body into a highlighted, clickable span that opens the
 * insurance web page. The confirm button reports code 3 to the presenter.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;
import com.didi.ride.util.H5Util;

public class RideInsuranceView extends CommonErrorView {
    public RideInsuranceView(Context context) {
        super(context);
        setWindowId(25);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bike_unlock_insurance_view, null);
    }

    @Override
    public void setupView(View view, Bundle bundle) {
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        // The highlight uses color ride_color_FC9153, and its click listener opens the page at
        // HTWH5UrlUtil.getBikeInsuranceUrl.
        CharSequence agreementSpan = SpanUtil.getHighlightClickWithBookmark(getContext(), BikeCertManager.getInstance().getInsuranceContent(getContext()),
                getContext().getResources().getColor(R.color.ride_color_FC9153), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewService.Config config = new WebViewService.Config();
                        config.url = HTWH5UrlUtil.getBikeInsuranceUrl();
                        // This page opens with caching off and without the base parameters posted.
                        // The agreement links in the other views leave both fields at their
                        // defaults.
                        config.isSupportCache = false;
                        config.isPostBaseParams = false;
                        H5Util.url2Route(getContext(), config);
                    }
                });
        title.setText(BikeCertManager.getInstance().getInsuranceTitle(getContext()));
        content.setText(agreementSpan);
        // A TextView needs LinkMovementMethod for clickable spans to receive taps. Without it the
        // highlight would still be drawn but would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        findView(R.id.htw_notice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), 3);
                }
            }
        });
    }
}
