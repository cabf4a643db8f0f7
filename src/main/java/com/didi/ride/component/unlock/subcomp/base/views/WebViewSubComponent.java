/*
 * Interrupt view that hosts a web view made by the web view service, fills a container in its
 * layout with it, and loads the URL that buildArguments packed into the arguments. Title changes
 * in the page are forwarded to the Callback's onUrlLoaded. Unless the notify type in the arguments
 * equals the bike-fence card type, a confirm-unlock button is shown that notifies the presenter
 * with result 3. setType is never called here, so the component reports 0 unless a caller sets a
 * type.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.util.FastClickUtils;

/**
 * 中立通知页面
 */
public class WebViewSubComponent extends BaseSubComponent {
    /**
     * Created in createView during the superclass constructor; it has no initializer, so it stays
     * set.
     */
    private WebViewService2.WebViewHolder webView;
    private View          rootView;

    public WebViewSubComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.ride_interrupt_webview, null);
        webView = BizServices.getWebView().createView(getContext());
        FrameLayout container = rootView.findViewById(R.id.fl_webview_root_container);
        // MATCH_PARENT in both directions makes the web content fill the whole container.
        container.addView(webView.getContainer(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {
        // The title listener is replaced on every bind. The callback field is read at each title
        // change, so a callback set after binding still receives titles.
        webView.setTitleListener(new WebViewService2.TitleCallback() {
            @Override
            public void onTitleChanged(String title) {
                if(null != callback){
                    callback.onUrlLoaded(title);
                }
            }
        });

        // Without the URL key nothing is loaded, even when the Bundle is present.
        if (arguments != null && arguments.containsKey(BUNDLE_KEY_WEB_VIEW_URL)) {
            String url = arguments.getString(BUNDLE_KEY_WEB_VIEW_URL);
            webView.loadUrl(url);
        }

        // A missing key_notify_type reads as 0. A null Bundle leaves the button in its layout
        // state, with no listener attached.
        if (arguments != null && arguments.getInt("key_notify_type", 0) != NotifyTypeEnum.BIKE_FENCE_CARD_NOTIFY.getType()) {
            rootView.findViewById(R.id.conform_unlock).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.conform_unlock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    // The presenter is called without a null check, so one must be set before the
                    // button is tapped.
                    presenter.notifyComponent(getType(), 3);
                }
            });
        }
    }

    private static final String BUNDLE_KEY_WEB_VIEW_URL = "key_webview_url";

    /**
     * Puts the URL into the given Bundle, or into a new one when it is null, and returns it; extra
     * keys such as key_notify_type therefore travel with the URL, and any earlier URL entry is
     * overwritten. For example, buildArguments(u, null) returns a new Bundle holding only
     * key_webview_url = u.
     */
    public static Bundle buildArguments(String url, Bundle extBundle) {
        if (extBundle == null) {
            extBundle = new Bundle();
        }
        extBundle.putString(BUNDLE_KEY_WEB_VIEW_URL, url);
        return extBundle;
    }
}
