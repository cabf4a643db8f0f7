/*
 * Implements WebViewService by wrapping BikeWebContainer for embedded use and by packing a
 * WebViewModel into an intent for WebViewActivity. Activity launches build that intent through
 * newWebActivityIntent, while fragment launches hand only the URL to the router, so the Config
 * title does not reach the fragment.
 */
package com.didi.bike.ammox.biz.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.ride.util.RideUrlUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

@ServiceProvider(priority = 8, value = WebViewService.class)
public class WebViewServiceImpl implements WebViewService {

    @Override
    public WebViewContainer newWebViewContainer(Context context) {
        return new WebViewContainerInner(context);
    }

    @Override
    public void startWebViewActivity(Context context, Config config) {
        context.startActivity(newWebActivityIntent(context, config));
    }

    @Override
    public void startWebViewFragment(Context context, Config config) {
        // The context and every Config field except url go unused on this path.
        BizRouter.getInstance().showWebPage(WebViewUtil.getBundle(config.url));
    }

    @Override
    public Intent newWebActivityIntent(Context context, Config config) {
        // The model travels as a Serializable under "key_data_model" inside a nested Bundle stored
        // as the "key_bundle_extra" extra, so the activity has to read it back through that
        // bundle. The URL first passes through RideUrlUtils.appendBizCardIfWallet.
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.title = config.title;
        webViewModel.url = RideUrlUtils.appendBizCardIfWallet(config.url);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data_model", webViewModel);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("key_bundle_extra", bundle);

        return intent;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void attachContext(Context context) {
    }

    /**
     * Each instance owns the BikeWebContainer created in its constructor and returns it as the
     * container layout.
     */
    private static class WebViewContainerInner implements WebViewContainer {
        private BikeWebContainer mBikeWebContainer;

        private WebViewContainerInner(Context context) {
            this.mBikeWebContainer = new BikeWebContainer(context);
        }

        @Override
        public FrameLayout getContainer() {
            return this.mBikeWebContainer;
        }

        @Override
        public FusionWebView getWebView() {
            return mBikeWebContainer.getWebView();
        }

        @Override
        public void loadUrl(String url) {
            // A fresh model with only url set leaves the title empty, so titles from the page and
            // from the bridge reach the listener. url must be non-null for openUrl.
            final WebViewModel webViewModel = new WebViewModel();
            webViewModel.url = url;
            mBikeWebContainer.openUrl(webViewModel);
        }

        @Override
        public void setTitleChangeListener(final OnTitleChangeListener listener) {
            // Each call replaces the previous listener, and a null listener installs an adapter
            // that drops every title.
            mBikeWebContainer.setOnTitleChangeListener(
                    new BikeWebContainer.OnTitleChangeListener() {
                        @Override
                        public void onTitleChange(String title) {
                            if (listener != null) {
                                listener.onTitleChange(title);
                            }
                        }
                    });
        }
    }

}
