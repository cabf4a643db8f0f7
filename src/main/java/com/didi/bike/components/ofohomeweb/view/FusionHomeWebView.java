/*
 * A lazily built web panel for the home page. The constructor only inflates a ViewStub, and the
 * first show() replaces it with the real layout and sets up the FusionWebView. Every load goes
 * through loadWebView, which skips a url that is already shown, reloads on a null config and
 * starts a 5-second timer. When mIsCloseEnable allows it, the timer finishing or a load error
 * reveals the close button. HomeWebViewClient toggles the progress bar and image blocking around
 * each load, and on errors fills the error layout according to the error code.
 */
package com.didi.bike.components.ofohomeweb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.onecar.utils.LogUtil;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.ride.R;

public class FusionHomeWebView implements HomeWebView, View.OnClickListener {
    /**
     * Holds the stub until initView and the inflated layout afterwards, so getView() returns
     * different objects before and after the first show.
     */
    private View rootView;

    private ViewStub mViewStub;
    private FusionWebView mCommonWebView;
    private View mErrorLayout;
    private View mErrorBtn;
    private ImageView mErrorImageView;
    private TextView mErrorTextView;
    private ProgressBar mLoadingProgressBar;

    private ImageView mCloseImageView;

    /**
     * Guards initView, because a ViewStub can be inflated only once.
     */
    private boolean initialized = false;
    /**
     * Checked by the error callback and the timer before they show the close button; showWebPage
     * updates it.
     */
    private boolean mIsCloseEnable = true;

    public FusionHomeWebView(Context context) {
        // The stub has no parent here, so it must be added to one through getView() before show();
        // ViewStub.inflate fails without a parent.
        mViewStub = (ViewStub) LayoutInflater.from(context).inflate(R.layout.bh_home_fusion_web_view_stub, null);
        this.rootView = mViewStub;
    }

    protected void initView() {
        // show方法中调用，初始化相关
        this.rootView = mViewStub.inflate();
        mCommonWebView = rootView.findViewById(R.id.bh_home_web_base_view);
        mCloseImageView = rootView.findViewById(R.id.bh_home_web_close);
        mErrorLayout = rootView.findViewById(R.id.bh_home_web_error);
        mErrorBtn = rootView.findViewById(R.id.bh_home_web_error_btn);
        mErrorImageView = rootView.findViewById(R.id.bh_home_web_error_img);
        mErrorTextView = rootView.findViewById(R.id.bh_home_web_error_txt);
        mLoadingProgressBar = rootView.findViewById(R.id.bh_home_web_loading);
        mCommonWebView.getSettings().setDisplayZoomControls(false);

        FusionWebViewClient fusionWebViewClient = new HomeWebViewClient(mCommonWebView);
        mCommonWebView.setWebViewClient(fusionWebViewClient);
        mCommonWebView.clearCache(true);
    }

    public class HomeWebViewClient extends FusionWebViewClient {

        public HomeWebViewClient(HybridableContainer container) {
            super(container);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error shows the close button at once when closing is enabled, without waiting
            // for the timer.
            if (mIsCloseEnable) {
                mCloseImageView.setVisibility(View.VISIBLE);
            }
            LogUtil.e("HomeWebViewClient:onReceivedError,errorCode=" + errorCode);
            // These are WebViewClient ERROR_* codes: -2 host lookup, -5 proxy authentication, -6
            // connect, -8 timeout. Only the connect-fail state, which is also the default, wires
            // the retry button; the other two states clear its listener.
            switch (errorCode) {
                case -14:  //webkit ERR_FILE_NOT_FOUND
                    setFileNotFoundState();
                    break;
                case -2:
                case -5:
                case -6:
                    setConnectFailState();
                    break;
                case -8:
                    setTimeoutState();
                    break;
                default:
                    setConnectFailState();
                    break;
            }
            mErrorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cancelling here keeps the close button hidden for a page that finishes within 5
            // seconds.
            mTimer.cancel();
            mLoadingProgressBar.setVisibility(View.GONE);
            mCommonWebView.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            // Network images stay blocked from page start until onPageFinished lifts the block.
            mCommonWebView.getSettings().setBlockNetworkImage(true);
        }
    }

    private void setFileNotFoundState() {
        mErrorImageView.setImageResource(R.drawable.ride_icon_webview_error_notfound);
        mErrorTextView.setText(R.string.ride_webview_error_notfound);
        mErrorBtn.setOnClickListener(null);
    }

    private void setTimeoutState() {
        mErrorImageView.setImageResource(R.drawable.ride_icon_webview_error_busy);
        mErrorTextView.setText(R.string.ride_webview_error_busy);
        mErrorBtn.setOnClickListener(null);
    }

    private void setConnectFailState() {
        mErrorImageView.setImageResource(R.drawable.ride_icon_webview_error_connectfail);
        mErrorTextView.setText(R.string.ride_webview_error_connectfail);
        mErrorBtn.setOnClickListener(this);
    }

    // a null config reloads the current page
    private void loadWebView(WebViewService.Config config) {
        // Only a non-null config on a shown web view can be skipped. Requesting the url already
        // loaded then does nothing, not even restarting the timer. isShown() is false while
        // rootView is hidden.
        if (config != null && mCommonWebView.isShown()) {
            String url = config.url;
            if (!TextUtils.isEmpty(url) && url.equals(mCommonWebView.getUrl())) {
                return;
            }
        }
        mCommonWebView.setVisibility(View.VISIBLE);
        if (config == null) {
            mCommonWebView.reload();
        } else {
            mCommonWebView.loadUrl(config.url);
        }
        // The timer starts only while the close button is hidden. After an error with closing
        // enabled, the button is already visible, so a retry does not start the timer.
        if (mCloseImageView.getVisibility() == View.GONE) {
            mTimer.start();
        }
    }

    public void show(WebViewService.Config config) {
        // A null config only logs and never initializes or shows the panel, so showWebPage(null)
        // also stops here.
        if (config == null) {
            LogUtil.e("HomeWebView can't use null config,please check the model again");
            return;
        }
        if (!initialized) {
            initView();
            initialized = true;
        }
        // Each show sets a new listener, which replaces the previous one.
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        // Clearing any leftover close button and error layout makes each show start like a fresh
        // load, so the timer in loadWebView can start.
        if (mCloseImageView.getVisibility() == View.VISIBLE) {
            mCloseImageView.setVisibility(View.GONE);
        }
        if (mErrorLayout != null && mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
        rootView.setVisibility(View.VISIBLE);
        loadWebView(config);
    }

    public void hide() {
        if (mCommonWebView != null) {
            mCommonWebView.stopLoading();
            // Loading an empty document replaces the old page's url, so a later show of the same
            // url is not skipped by loadWebView. Before the first show, rootView is still the
            // stub, and that is what gets hidden.
            mCommonWebView.loadData("", "text/html", "utf-8");
        }
        rootView.setVisibility(View.GONE);
    }

    public void setCloseEnable(boolean enable) {
        this.mIsCloseEnable = enable;
    }

    /**
     * Hiding goes through hide(); showing only makes an already loaded panel visible again, since
     * there is nothing to show before the first page.
     */
    @Override
    public void setWebVisible(boolean visible) {
        if (!visible) {
            hide();
        } else if (initialized) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reloadPage() {
        // Before the first show there is no page to reload.
        if (initialized) {
            loadWebView(null);
        }
    }

    /**
     * The page's title and url become the panel's config; its close flag decides whether the
     * close button may appear.
     */
    @Override
    public void showWebPage(WebViewService2.WebPageParams webPageParams) {
        WebViewService.Config config = null;
        if (webPageParams != null) {
            config = new WebViewService.Config();
            config.title = webPageParams.title;
            config.url = webPageParams.url;
            // The close setting changes only when params are given; null params leave it as it was
            // and then stop in show().
            setCloseEnable(webPageParams.showClose);
        }
        show(config);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // This button only has this listener after setConnectFailState. The retry calls
        // loadWebView(null), which reloads the current page rather than loading a config url.
        if (vId == R.id.bh_home_web_error_btn) {
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.GONE);
            }
            if (mCommonWebView != null) {
                loadWebView(null);
            }
        }
    }

    /**
     * 为了5秒钟更新出错，补充的Timer，5秒内页面未加载出来出现叉叉
     */
    CountDownTimer mTimer = new CountDownTimer(5000, 5000) {
        // The tick interval equals the total time, so no intermediate tick does any work.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Fires once, 5000 ms after start, unless onPageFinished cancels it first; like the
            // error path, it respects mIsCloseEnable.
            if (mIsCloseEnable) {
                mCloseImageView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public View getView() {
        return rootView;
    }
}
