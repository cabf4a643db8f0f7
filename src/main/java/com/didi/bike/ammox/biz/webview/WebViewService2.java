/*
 * Declares the native-side web page service. createView returns a WebViewHolder that embeds a page
 * container in a caller's layout, while buildIntent, launch and open start a full page described
 * by WebPageParams.
 */
package com.didi.bike.ammox.biz.webview;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.didi.bike.ammox.AmmoxService;
import com.didi.onehybrid.container.FusionWebView;

/**
 * 提供内嵌页面（Native侧）
 */
public interface WebViewService2 extends AmmoxService {

    /**
     * Page options with non-null defaults; immersive and loadFromCache default to false, and the
     * other flags default to true.
     */
    public static class WebPageParams {
        public String title = "";
        public String url = "";
        public boolean showNavBar = true;
        public boolean showRefresh = true;
        public boolean showClose = true;
        public boolean immersive = false;
        public String source = ""; //来源
        /**
         * 是否使用离线包功能，默认为false
         */
        public boolean loadFromCache =  false;
    }

    public interface TitleCallback {
        void onTitleChanged(String title);
    }

    interface WebViewHolder{
        /**
         * 获取内嵌页面容器View
         */
        FrameLayout getContainer();

        /**
         * 设置页面Title回调
         */
        void setTitleListener(TitleCallback callback);

        void loadUrl(String url);

        FusionWebView getWebView();
    }

    WebViewHolder createView(Context context);

    Intent buildIntent(Context context, WebPageParams params);

    void launch(Context context, WebPageParams params);

    void open(Context context, WebPageParams params);

}
