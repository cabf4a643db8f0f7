/*
 * Implements WebViewService2 on top of WebViewContainer and WebViewActivity. createView wraps a
 * new container in a holder, open starts WebViewActivity with the intent from buildIntent, and
 * launch hands only the url to ListenerHub. Of the WebPageParams fields, buildIntent uses title
 * and url and launch uses url; neither reads the other options.
 */
package com.didi.bike.ammox.biz.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.ride.util.UrlParamUtil;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;

@ServiceInfo(priority = 8)
public class WebViewServiceImpl2 implements WebViewService2 {
    @Override
    public void init2(Context context) {

    }

    @Override
    public WebViewHolder createView(Context context) {
        return new WebViewHolderImpl(context);
    }

    @Override
    public void launch(Context context, WebPageParams params) {
        // Only the URL is passed to the hub, so title and the other page options are not used on
        // this path. The hub's handleUpdate opens the web page (BlackHorseActivity, as its own
        // link handling does).
        Bundle bundle = WebViewLauncher.createBundle(params.url);
        ListenerHub.getInstance().handleUpdate(bundle);
    }

    @Override
    public void open(Context context, WebPageParams params) {
        Intent intent = buildIntent(context, params);
        context.startActivity(intent);
    }

    /**
     * Wraps the title and the url, after UrlParamUtil.appendBizCard, in a WebViewModel stored
     * under "key_data_model" in a Bundle, which becomes the "key_bundle_extra" extra; the
     * receiving activity must read the same two keys.
     */
    @Override
    public Intent buildIntent(Context context, WebPageParams params) {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.title = params.title;
        webViewModel.url = UrlParamUtil.appendBizCard(params.url);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data_model", webViewModel);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("key_bundle_extra", bundle);
        return intent;
    }

    private static class WebViewHolderImpl implements WebViewHolder {

        private WebViewContainer container;

        private WebViewHolderImpl(Context context) {
            container = new WebViewContainer(context);
        }

        @Override
        public FrameLayout getContainer() {
            return container;
        }

        @Override
        public FusionWebView getWebView() {
            return container.getWebView();
        }

        /**
         * Each call builds a fresh model that sets only the url and replaces the container's
         * model, so loadModel appends the common parameters and a title from an earlier model is
         * not carried over.
         */
        @Override
        public void loadUrl(String url) {
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.url = url;
            container.loadModel(webViewModel);
        }

        /**
         * Adapts the container's listener to TitleCallback; a null callback is accepted and titles
         * are then dropped. Each call replaces the previous listener.
         */
        @Override
        public void setTitleListener(final TitleCallback callback) {
            container.setOnTitleChangeListener(new WebViewContainer.OnTitleChangeListener() {
                @Override
                public void onTitleChanged(String title) {
                    if (callback != null) {
                        callback.onTitleChanged(title);
                    }
                }
            });
        }
    }
}
