/*
 * Agreement interrupt view reporting as type 9, with two agreement entries and negative and
 * positive buttons. Each entry opens its own web page through RideNavigator. The negative button
 * notifies the presenter with result 1 and the positive button with result 3, which lets the
 * presenter tell the two choices apart. Both buttons ignore taps for which
 * FastClickUtils.isFastClick returns true.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.util.FastClickUtils;
import com.didi.ride.util.RideNavigator;

/**
 * 用户使用协议
 */
public class UserAgreementSubComponent extends BaseSubComponent {

    public UserAgreementSubComponent(Context context) {
        super(context);
        setType(9);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.bike_user_agreement_view, null);
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {
        TextView agreement1Txt = itemView.findViewById(R.id.user_agreement_1);
        // Each bind sets the entry's visibility, label and listener again; setOnClickListener
        // replaces any earlier listener.
        agreement1Txt.setVisibility(View.VISIBLE);
        agreement1Txt.setText(R.string.ride_user_agreement_bike);
        agreement1Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                // Only the url is set, so the other page params keep their defaults.
                params.url = "https://s.shortlink.example/hgUn";
                RideNavigator.openWebPage(getContext(), params);
            }
        });

        TextView agreement2Txt = itemView.findViewById(R.id.user_agreement_2);
        agreement2Txt.setVisibility(View.VISIBLE);
        agreement2Txt.setText(R.string.ride_user_agreement_ebike);
        agreement2Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.url = "https://s.shortlink.example/hgs4";
                RideNavigator.openWebPage(getContext(), params);
            }
        });
        findView(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check runs before the presenter is touched, so an ignored tap
                // sends nothing.
                if(FastClickUtils.isFastClick()){
                    return;
                }
                // The presenter is called without a null check, so one must be set before either
                // button is tapped.
                presenter.notifyComponent(getType(), 1);
            }
        });
        findView(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as on the negative button, applied before result 3 is sent.
                if(FastClickUtils.isFastClick()){
                    return;
                }
                presenter.notifyComponent(getType(), 3);
            }
        });
    }
}
