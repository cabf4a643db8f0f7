/*
 * Loads the bike intro page into the layout's FusionWebView and reports as type 34. Its
 * confirm-unlock button notifies the presenter with result 3.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.htw.util.HtwUrls;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;

public class NewLockSubComponent extends BaseSubComponent {

    public NewLockSubComponent(Context context) {
        super(context);
        setType(34);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.htw_sub_comp_new_lock, null, false);
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {
        FusionWebView webView = findView(R.id.webview);
        // The page is loaded again on every bind; the arguments are not read.
        webView.loadUrl(HtwUrls.buildBikeIntroUrl());
        findView(R.id.conform_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is called without a null check here, so one must be set before the
                // button can be tapped.
                presenter.notifyComponent(getType(), 3);
            }
        });
    }

}
