/*
 * Shows a web page as an interrupt. createView asks the AmmoxBizService web view service for a new
 * container and places it in the layout; setupView forwards title changes to the title listener,
 * loads the URL stored under KE_URL, and for notify types other than the fence card notify shows a
 * confirm button. A tap on that button reports ACTION_NOTIFY_CONFIRM with the window id to the
 * presenter. createBundle builds the Bundle that setupView reads.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.util.FastClickUtils;

public class BikeInterruptWebView extends RideAbsInterruptView {

    public static final String KE_URL = "key_webview_url";

    /**
     * mRoot and mWebViewContainer are assigned in createView during the base constructor; having
     * no initializers, they keep those values afterwards.
     */
    private View mRoot;
    private WebViewService.WebViewContainer mWebViewContainer;


    public BikeInterruptWebView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        mRoot = inflater.inflate(R.layout.ride_interrupt_webview, null);
        mWebViewContainer = AmmoxBizService.getWebViewService()
                .newWebViewContainer(getContext());
        FrameLayout rootWebViewContainer = mRoot.findViewById(R.id.fl_webview_root_container);
        // The web container fills the frame in both directions.
        rootWebViewContainer.addView(mWebViewContainer.getContainer(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    @Override
    public void setupView(View view, Bundle bundle) {
        mWebViewContainer.setTitleChangeListener(new WebViewService.OnTitleChangeListener() {
            @Override
            public void onTitleChange(String title) {
                // Titles reported by the page are dropped when no title listener is set.
                if (mTitleListener != null) {
                    mTitleListener.onTitleChange(title);
                }
            }
        });
        // Without a KE_URL entry nothing is loaded.
        if (bundle != null && bundle.containsKey(KE_URL)) {
            mWebViewContainer.loadUrl(bundle.getString(KE_URL));
        }

        // A Bundle without key_notify_type reads as 0 and is compared like any other value; with a
        // null Bundle the button keeps the visibility set in the layout.
        if (null != bundle
                && bundle.getInt("key_notify_type", 0) != NotifyTypeEnum.BIKE_FENCE_CARD_NOTIFY.getType()) {
            mRoot.findViewById(R.id.conform_unlock).setVisibility(View.VISIBLE);
            mRoot.findViewById(R.id.conform_unlock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that FastClickUtils treats as too fast are ignored, so one press sends
                    // one confirm.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    mPresenter.notifyComponent(getWindowId(), ACTION_NOTIFY_CONFIRM);
                }
            });

        }
    }

    /**
     * A null Bundle gets a new one; otherwise the given Bundle is changed in place and returned,
     * and any earlier KE_URL is overwritten.
     */
    public static Bundle createBundle(String url, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(KE_URL, url);
        return bundle;
    }
}
