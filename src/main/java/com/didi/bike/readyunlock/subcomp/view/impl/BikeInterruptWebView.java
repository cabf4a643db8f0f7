/*
 * Interrupt popup whose body is a web container. createView inflates the layout and keeps both the
 * container and the root. bindView forwards page titles to this view's title listener, opens the
 * URL from the Bundle if one is present, and for every notify type except fence-card shows a
 * confirm button that reports the state and 3 to the presenter. Callers add the URL with
 * withWebViewUrl.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.bike.ammox.biz.webview.BikeWebContainer;
import com.didi.bike.readyunlock.NotifyTypeEnum;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;

/**
 * 以 Web 容器展示内容的中断弹窗 (the container is ammox's BikeWebContainer, the copy that the web
 * service builds too).
 */
public class BikeInterruptWebView extends RideAbsInterruptView {
    /**
     * withWebViewUrl writes the URL under this key, and bindView reads it from the same key.
     */
    public final static String webViewUrlKey = "key_webview_url";
    private BikeWebContainer webContainer;
    private View rootView3;

    public BikeInterruptWebView(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView3 = inflater.inflate(R.layout.bh_ride_interrupt_webview, null);
        webContainer = (BikeWebContainer) rootView3.findViewById(R.id.webview);
        return rootView3;
    }

    /**
     * Reuses the caller's Bundle, or creates one when it is null, so the URL joins the existing
     * params. A URL already stored under the key is replaced.
     */
    public static Bundle withWebViewUrl(String webViewUrl, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        params.putString(webViewUrlKey, webViewUrl);
        return params;
    }

    @Override
    public void bindView(View view, Bundle params) {
        webContainer.setOnTitleChangeListener(new BikeWebContainer.OnTitleChangeListener() {
            @Override
            public void onTitleChange(String title) {
                if (titleChangeListener != null) {
                    titleChangeListener.onTitleChanged(title);
                }
            }
        });
        if (params != null && params.containsKey(webViewUrlKey)) {
            WebViewModel model = new WebViewModel();
            model.url = params.getString(webViewUrlKey);
            webContainer.openUrl(model);
        }
        // A missing key_notify_type reads as 0, so the button is shown unless the type equals the
        // fence-card notify type.
        if (params != null
                && params.getInt("key_notify_type", 0) != NotifyTypeEnum.BIKE_FENCE_CARD_NOTIFY.getType().intValue()) {
            rootView3.findViewById(R.id.conform_unlock).setVisibility(View.VISIBLE);
            rootView3.findViewById(R.id.conform_unlock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // presenter is read when the click happens, so setPresenter must have been
                    // called before any click.
                    presenter.handleResult(getState(), 3);
                }
            });
        }
    }
}
