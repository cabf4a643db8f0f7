/*
 * A plain FrameLayout with the two view constructors, so it can be built in code or inflated from
 * XML with attributes.
 */
package com.quavinex.blackhorse.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 承载 WebView 的容器，WebViewFragment 把创建的 WebView 加到这里。
 */
public class WebViewContainer extends FrameLayout {

    public WebViewContainer(Context context) {
        super(context);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
