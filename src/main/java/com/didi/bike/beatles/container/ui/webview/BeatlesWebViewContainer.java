package com.didi.bike.beatles.container.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.beatles.container.BeatlesEnvVersion;
import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.ui.touch.TouchDrawView;

import java.util.Map;

/**
 * The page's web view, inside the layer that decides which touches reach it; in debug builds the
 * touch frames are drawn over it.
 */
public class BeatlesWebViewContainer extends FrameLayout {

    /**
     * Whether the touch frames are drawn (set by the SDK in debug builds).
     */
    public static boolean debugEnabled = false;

    /**
     * Same switch, under the name the older entry point sets.
     */
    public static boolean sDebugMarkedIcon = false;

    public interface TitleChangeListener {
        void onTitleChanged(String title);
    }

    public interface ChangeTitleListener extends TitleChangeListener {
    }

    private final TouchInterceptFrameLayout touchInterceptFrameLayout;

    private final BeatlesWebView webView;

    private TouchDrawView touchDrawView;

    public BeatlesWebViewContainer(Context context) {
        this(context, null);
    }

    public BeatlesWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchInterceptFrameLayout = new TouchInterceptFrameLayout(context);
        webView = new BeatlesWebView(context);
        touchInterceptFrameLayout.addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(touchInterceptFrameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (debugEnabled || sDebugMarkedIcon) {
            touchDrawView = new TouchDrawView(context);
            touchDrawView.setWillNotDraw(false);
            addView(touchDrawView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setChangeTitleListener(TitleChangeListener listener) {
        webView.setChangeTitleListener(listener);
    }

    public void bind(BeatlesPage page, BeatlesLauncher launcher, String url) {
        webView.bind(this, page, launcher);
    }

    public void loadUrl(String url, Map<String, Object> params, BeatlesEnvVersion envVersion) {
        webView.loadPage(url, params, envVersion);
    }

    public BeatlesWebView getWebView() {
        return webView;
    }

    public TouchInterceptFrameLayout getTouchInterceptFrameLayout() {
        return touchInterceptFrameLayout;
    }

    /**
     * Null unless the touch frames are drawn.
     */
    public TouchDrawView getTouchDrawView() {
        return touchDrawView;
    }

    /**
     * With disTouch the map below takes no touches, so the web view takes them all.
     */
    public void setMapInterceptFrameLayout(boolean disTouch) {
        touchInterceptFrameLayout.setInterceptAll(disTouch);
    }

    public void destroy() {
        touchInterceptFrameLayout.removeView(webView);
        webView.destroy();
    }
}
