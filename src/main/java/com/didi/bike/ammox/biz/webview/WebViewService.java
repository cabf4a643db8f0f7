/*
 * Declares a web view service that can create an embeddable container, open a page in an activity
 * or a fragment, or build the activity intent, each driven by a Config. Containers expose their
 * layout and web view, load URLs, and forward page titles to an OnTitleChangeListener.
 */
package com.didi.bike.ammox.biz.webview;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;
import com.didi.onehybrid.container.FusionWebView;

@ServiceCollection
public interface WebViewService extends AmmoxService {

    WebViewContainer newWebViewContainer(Context context);

    /**
     * 通过webview 自带的activity 启动webview
     */
    void startWebViewActivity(Context context, Config config);

    void startWebViewFragment(Context context, Config config);

    Intent newWebActivityIntent(Context context, Config config);


    interface WebViewContainer {

        FrameLayout getContainer();

        FusionWebView getWebView();

        void loadUrl(String url);

        void setTitleChangeListener(OnTitleChangeListener listener);
    }

    interface OnTitleChangeListener {
        void onTitleChange(String title);
    }

    /**
     * Options for opening a page; WebViewServiceImpl reads only title and url.
     */
    class Config {
        public String title = "";
        public String url = "";
        public boolean modifiableTitle = true;
        public boolean isSupportCache = true;
        public boolean isPostBaseParams = true;
        public boolean isJumpToFragment = false;
        public String deepLink = "";
        public boolean showDeepLinkJumpToast = false;
    }
}
