/*
 * Shows a WebView with a transparent background and JavaScript enabled, inside a RelativeLayout.
 * show adds the panel to PrismToolManager and hidden removes it again and notifies the panel
 * listener. The back key, while the panel is shown, and a tap on the background both go through
 * hidden; loadUrl passes addresses on to the WebView.
 */
package com.garvilix.prism.tool.data.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.OnBackKeyListener;
import com.garvilix.prism.tool.core.OnPanelListener;
import com.garvilix.prism.tool.core.PrismToolManager;

public class DataChartPanel extends RelativeLayout implements OnBackKeyListener {

    WebView mWebView;
    OnPanelListener mOnPanelListener;

    public DataChartPanel(Context context) {
        super(context);
        init(context);
    }

    public DataChartPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.prism_panel_data_chart, this);
        mWebView = (WebView) findViewById(R.id.webview);
        // Colour 0 is fully transparent. Together with the zero-alpha background drawable, this
        // lets content behind the panel show through around the page.
        mWebView.setBackgroundColor(0);// 设置背景色
        Drawable drawable = mWebView.getBackground();
        if (drawable != null) {
            drawable.setAlpha(0);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataChartPanel.this.hidden();
            }
        });
    }

    public void show() {
        // Unlike hidden, show does not notify mOnPanelListener.
        PrismToolManager.getInstance().add(this);
    }

    public void hidden() {
        PrismToolManager.getInstance().remove(this);
        // The listener is optional, so it is only notified when one has been set.
        if (mOnPanelListener != null) {
            mOnPanelListener.hidden();
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void setOnPanelListener(OnPanelListener onPanelListener) {
        mOnPanelListener = onPanelListener;
    }

    @Override
    public boolean onBackKey() {
        if (isShown()) {
            hidden();
            return true;
        }
        return false;
    }
}
