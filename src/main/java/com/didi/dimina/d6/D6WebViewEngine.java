package com.didi.dimina.d6;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.mina.DMMinaNavigatorDelegate;
import com.didi.dimina.container.mina.DMMinaPerfRender;
import com.didi.dimina.container.mina.DMSandboxHelper;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.ui.custom.SameLayerRenderingUtil;
import com.didi.dimina.container.ui.webview.DMWebViewContainer;
import com.didi.dimina.container.ui.webview.DMWebViewScrollClient;
import com.didi.dimina.container.util.JSONUtil;
import com.didi.dimina.container.util.LogUtil;
import com.didi.dimina.container.util.NetworkUtil;
import com.didi.dimina.container.util.TraceUtil;
import com.didi.dimina.container.util.UIHandlerUtil;
import com.didi.dimina.container.webengine.WebViewEngine;
import com.weltetor.webkit.MimeTypeMap;
import com.weltetor.webkit.PlatformViewClient;
import com.weltetor.webkit.PlatformViewClientUtils;
import com.weltetor.webkit.RenderProcessGoneDetail;
import com.weltetor.webkit.URLUtil;
import com.weltetor.webkit.ValueCallback;
import com.weltetor.webkit.WebBackForwardList;
import com.weltetor.webkit.WebHistoryItem;
import com.weltetor.webkit.WebResourceError;
import com.weltetor.webkit.WebResourceRequest;
import com.weltetor.webkit.WebResourceResponse;
import com.weltetor.webkit.WebSettings;
import com.weltetor.webkit.WebView;
import com.weltetor.webkit.WebViewClient;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class D6WebViewEngine extends D6BaseWebView implements WebViewEngine {

    private static final String TAG = "D6WebViewEngine";
    /**
     * Shared across all instances; once a foreground render-process loss has been traced, later
     * losses in the same process are not traced again.
     */
    private static boolean isCrash = false;
    private         DMSandboxHelper mSandboxHelper;
    /**
     * Kept so setOnTitleReceiveListener can pass the title listener on to the chrome client
     * created in init.
     */
    private         D6WebChromeClient                  mWebChromeClient;
    private         OnTitleReceiveListener             mTitleChangeListener;
    /**
     * Set as the last step of dmDestroy; evaluateJavascript checks it and does nothing once it is
     * true.
     */
    private         boolean                            mIsDestroy;

    /**
     * Created only in dmCreate and called on every scroll change, so scrolling relies on dmCreate
     * having run first.
     */
    private         DMWebViewScrollClient              dmWebViewScrollClient;
    private         DMMina dmMina;
    private         DMPage dmPage;
    private         DMWebViewContainer mContainer;

    /**
     * Registered scroll observers, notified in insertion order; addScrollChangedCallback keeps out
     * entries that are already present by equals.
     */
    private final List<OnScrollChangedCallback> onScrollChangedCallbacks = new ArrayList<>();

    /**
     * Consulted on page finish, on URL override and on load or HTTP errors; null means none of
     * those are forwarded.
     */
    private         OnWebViewLoadListener              mOnLoadStatusListener;


    /**
     * 用于显示页面加载进度
     */
    private ProgressBar                                mProgressBar;

    /**
     * Starts true; while false, addProgressView creates no bar and showLoadProgress does nothing.
     */
    private boolean                                    mNeedShowProgressBar = true;

    /**
     * Every constructor runs init right after the superclass constructor, so settings and the
     * chrome client exist before any caller uses the view.
     */
    public D6WebViewEngine(Context context) {
         super(context);
        init();
    }

    public D6WebViewEngine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public D6WebViewEngine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Turns off haptic feedback on the view before the settings below are applied.
        setHapticFeedbackEnabled(false);
        //去除Webview默认背景色
        setBackgroundColor(getContext().getResources().getColor(com.didi.dimina.container.R.color.dimina_color_00000000));

        // Assigns the field and installs the client in one step, so the same instance receives the
        // title listener later.
        setWebChromeClient(mWebChromeClient = new D6WebChromeClient(this));

        WebSettings d6WebSettings = getSettings();
        //For ensuring don't influence by WebKit's Text Auto Size
        //文本自适应，不随着系统的设置(TextSize过大，默认text size为later)而受影响
        d6WebSettings.setTextZoom(100);
        // A minimum font size of 1 keeps small page font sizes from being raised by the kernel;
        // the text zoom of 100 above does the same for the system text scale.
        d6WebSettings.setMinimumFontSize(1);
        d6WebSettings.setMinimumLogicalFontSize(1);

        // Zoom gestures and zoom controls are all disabled so the page layout stays at its
        // designed scale.
        d6WebSettings.setBuiltInZoomControls(false);
        d6WebSettings.setSupportZoom(false);
        d6WebSettings.setDisplayZoomControls(false);
        // File and content access are enabled so local resources can be read by the page.
        d6WebSettings.setAllowFileAccess(true);
        d6WebSettings.setAllowContentAccess(true);
        // The debug config skips the cache so changed resources are fetched again; otherwise the
        // default cache policy applies.
        if (Dimina.getConfig().isDebug()) {
            d6WebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//调试环境不读缓存
        } else {
            d6WebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//正式环境正常访问
        }

        attachD6Webkit();
    }

    /**
     * Binds same-layer rendering callbacks to the custom kernel; returns without binding or
     * tracing when the view falls back to the system WebView.
     */
    private void attachD6Webkit() {
        if (((WebView) this.getWebView()).useSysWebView()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // Records that same-layer rendering setup was entered, with an empty parameter map.
        TraceUtil.traceD6WebkitSameLayerRenderEvent("tech_d6webkit_same_layer_enter", params);

        // The binding is posted through UIHandlerUtil rather than done inline, so it happens after
        // init returns.
        UIHandlerUtil.post(() -> PlatformViewClientUtils.bindClient((WebView) D6WebViewEngine.this.getWebView(), new PlatformViewClient(){
            /**
             * 同层组件创建，转成参数交给同层渲染创建组件
             */
            @Override
            public void onPlatformViewCreate(Map<String, String> params, int top, int left, int width, int height) {
                // Copies every string attribute into JSON, then writes the geometry keys width,
                // height, x and y, which overwrite any same-named attributes, plus call_from_d6
                // and compType taken from comp_type.
                JSONObject tmpParams = new JSONObject();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    JSONUtil.put(tmpParams,entry.getKey(),entry.getValue());
                }
                JSONUtil.put(tmpParams, "width", width);
                JSONUtil.put(tmpParams, "height", height);
                JSONUtil.put(tmpParams, "x", top);
                JSONUtil.put(tmpParams, "y", left);
                JSONUtil.put(tmpParams,"call_from_d6",true);
                JSONUtil.put(tmpParams, "compType", params.get("comp_type"));
                SameLayerRenderingUtil.createComponent(tmpParams, D6WebViewEngine.this);

                // The success trace carries a copy of the raw attribute map only, without the
                // geometry added to the JSON.
                Map<String, Object> traceParams = new HashMap<>(params);
                TraceUtil.traceD6WebkitSameLayerRenderEvent("tech_d6webkit_render_success", traceParams);
            }

            @Override
            public void onD6EmbedChanged(int id, Map<String, String> params, int top, int left,int width,int height) {
                // Builds the same JSON layout as onPlatformViewCreate but passes it to
                // propertiesUpdate to change an existing component, and records no trace.
                LogUtil.d("onD6EmbedChanged: x："+top+" y："+left+" width："+width+" height："+height);

                JSONObject tmpParams = new JSONObject();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    JSONUtil.put(tmpParams,entry.getKey(),entry.getValue());
                }
                JSONUtil.put(tmpParams, "width", width);
                JSONUtil.put(tmpParams, "height", height);
                JSONUtil.put(tmpParams, "x", top);
                JSONUtil.put(tmpParams, "y", left);
                JSONUtil.put(tmpParams,"call_from_d6",true);
                JSONUtil.put(tmpParams, "compType", params.get("comp_type"));
                SameLayerRenderingUtil.propertiesUpdate(tmpParams,D6WebViewEngine.this);
            }

            @Override
            public void onD6Error(Map<String, String> params, int errorCode) {
                JSONObject reqArgs = new JSONObject();
                JSONUtil.put(reqArgs, "downgradeType", 1);
                JSONUtil.put(reqArgs, "id", params.get("id"));
                JSONUtil.put(reqArgs, "compType", params.get("comp_type"));
                // Reports the render result for the failing id and comp_type with null data, then
                // traces the error with error_code added to a copy of the attributes.
                SameLayerRenderingUtil.sendNativeRenderResult(D6WebViewEngine.this,params.get("id"), params.get("comp_type"), null);

                LogUtil.d("onD6Error:");
                Map<String, Object> traceParams = new HashMap<>(params);
                traceParams.put("error_code",errorCode);
                TraceUtil.traceD6WebkitSameLayerRenderEvent("tech_d6webkit_render_error", traceParams);
            }
        }));
    }


    /**
     * Any Throwable from the superclass check is swallowed and the view then reports itself as a
     * text editor by returning true.
     */
    public boolean onCheckIsTextEditor() {
        try {
            return super.onCheckIsTextEditor();
        } catch (Throwable ignore) {}
        return true;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {

        // The superclass runs first, then every registered callback receives the new left and top
        // offsets, and the scroll client last receives all four values.
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedCallback callback : onScrollChangedCallbacks) {
            callback.onScroll(l, t);
        }
        dmWebViewScrollClient.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void dmCreate(final DMWebViewContainer container, final DMPage page, final DMMina mina, final DMMinaNavigatorDelegate minaNavigatorDelegate) {
          // Stores the mina, page and container that the getters, error reporting and progress bar
          // read later.
          dmMina = mina;
          dmPage = page;
          mContainer = container;
          dmWebViewScrollClient = new DMWebViewScrollClient(mina);
          mSandboxHelper = new DMSandboxHelper(dmMina.getConfig());
        // Extra UA text gets a leading semicolon if it lacks one, for example "abc" becomes
        // ";abc", and a space is added before it below.
        String extraUA = dmMina.getConfig().getLaunchConfig().getExtraUA();
        if (!TextUtils.isEmpty(extraUA) && !extraUA.startsWith(";")) {
            extraUA = ";" + extraUA;
        }
        String ua = getSettings().getUserAgentString();
        // Builds the user agent as SDK token, app version, current UA, extra UA; for example base
        // "Mozilla/5.0" and extra "abc" give "native_sdk/2.25.62 native_app_version/<ver>
        // Mozilla/5.0 ;abc".
        StringBuilder ua_finish = new StringBuilder("native_sdk/2.25.62");

        if (Dimina.getConfig() != null && Dimina.getConfig().getApp() != null) {
            // The " native_app_version/" prefix is appended before the lookup, so it stays in the
            // string when the lookup throws; the exception is only printed.
            try {
                ua_finish.append(" native_app_version/");
                ua_finish.append(Dimina.getConfig().getAdapterConfig().getWsgService().getAppVersionName(Dimina.getConfig().getApp()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A separating space is added only when the current UA does not already start with one.
        if(!TextUtils.isEmpty(ua)){
            if(!ua.startsWith(" ")){
                ua_finish.append(" ");
            }
            ua_finish.append(ua);
        }

        if (!TextUtils.isEmpty(extraUA)) {
            if (!extraUA.startsWith(" ")) {
                ua_finish.append(" ");
            }
            ua_finish.append(extraUA);
        }

        // The current UA is read from settings, so calling dmCreate again adds the prefix and
        // extra text a second time.
        getSettings().setUserAgentString(ua_finish.toString());

        // The client is installed only here, so resource interception, title updates and error
        // reporting begin after dmCreate.
        setWebViewClient(new MyD6WebViewClient(this));

        // Attaches performance render tracking to this view only when the mina has a
        // render-performance object.
        DMMinaPerfRender performance = dmMina.getPerformance().getPerfRender();
        if (performance != null) {
            performance.addPerfObj2WebView(this);
        }
        // Added last because the bar color is read from dmMina's UI config.
        addProgressView();
    }

    @Override
    public void dmResume() {
        // Forwards the container's resume to the view's own resume.
        this.onResume();
    }

    @Override
    public void dmPause() {
        // Forwards the container's pause to the view's own pause.
        this.onPause();
    }

    @Override
    public void dmDestroy() {
        // Clears history and loads about:blank before stopping and disabling script, then removes
        // child views (including the progress bar) and destroys the view.
        this.clearHistory();
        this.loadUrl("about:blank");
        this.freeMemory();
        this.stopLoading();
        this.getSettings().setJavaScriptEnabled(false);
        this.removeAllViews();
        this.destroy();
        // The flag is set after destroy, so calls made during the teardown steps above are not
        // blocked by it.
        mIsDestroy = true;
    }

    @Override
    public void loadUrl(final String url) {
        // Every request is logged, including empty ones that the check below then ignores.
        LogUtil.iRelease("DMWebView", "loadUrlWithProp: " + url);
        if (!TextUtils.isEmpty(url)) {
            // Loads directly on the main thread; from any other thread the load is posted to the
            // UI handler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                super.loadUrl(url);
            } else {
                UIHandlerUtil.post(() -> super.loadUrl(url));
            }
        }
    }

    @Override
    public void evaluateJavascript(String str, final WebViewEngineValueCallback<String> valueCallback) {
        // After dmDestroy the script is not run and the callback is never invoked.
        if (mIsDestroy) {
            return;
        }
        // Adapts the engine callback to the kernel's ValueCallback; a null engine callback is
        // allowed and the result is then dropped.
        evaluateJavascript(str, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (valueCallback == null) {
                    return;
                }
                valueCallback.onReceiveValue(value);
            }
        });
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String str) {
        getSettings().setUserAgentString(str);
    }

    @Override
    public void setOnTitleReceiveListener(OnTitleReceiveListener listener) {
        // Kept for onPageFinished and also handed to the chrome client, so titles can reach the
        // listener from both places.
        mTitleChangeListener = listener;
        mWebChromeClient.setOnTitleReceiveListener(listener);
    }

    @Override
    public boolean tryH5GoBack() {
        // Walks back through history one step further each time (diff -1, -2, ...) while the
        // kernel allows that offset.
        WebBackForwardList webBackForwardList = copyBackForwardList();
        int diff = -1;

        String curUrl = getUrl();

        boolean result = false;

        while (canGoBackOrForward(diff)) {

            // 当前是空白页且无网络时，不再回退
            WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() + diff);
            String url = item == null ? null : item.getUrl();
            // When the current page is about:blank and there is no network, the walk stops at once
            // and false is returned without navigating.
            if (TextUtils.equals(curUrl, "about:blank")
                    && !NetworkUtil.isAvailable(getContext())) {
                break;
            }

            // 跳过空白页，回退到最近的非空白访问记录
            if (url != null && !TextUtils.equals(url, "about:blank")) {
                goBackOrForward(diff);
                result = true;
                break;
            }
            --diff;
        }

        return result;
    }

    @Override
    public int getWebViewContentHeight() {
        // Scales content height by screen density and rounds; for example 1000 with density 2.75
        // gives 2750.
        final float density = getResources().getDisplayMetrics().density;
        return Math.round(getContentHeight() * density);
    }

    @Override
    public DMWebViewScrollClient getDiminaWebViewScrollClient() {
        return dmWebViewScrollClient;
    }

    @Override
    public void addScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        // Adding the same callback twice has no effect, so it is notified once per scroll.
        if (!onScrollChangedCallbacks.contains(onScrollChangedCallback)) {
            onScrollChangedCallbacks.add(onScrollChangedCallback);
        }
    }

    @Override
    public void removeScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        onScrollChangedCallbacks.remove(onScrollChangedCallback);
    }

    @Override
    public DMMina getDmMina() {
        return dmMina;
    }

    @Override
    public DMPage getDmPage() {
        return dmPage;
    }

    @Override
    public DMWebViewContainer getContainer() {
        return mContainer;
    }

    @Override
    public boolean isSameLayerRenderingReady() {
        // Reports the kernel's static loaded state, which is the same for every instance.
        return WebView.hasD6Loaded();
    }

    @Override
    public void setOnLoadStatusListener(OnWebViewLoadListener onLoadStatusListener) {
        mOnLoadStatusListener = onLoadStatusListener;
    }


    /**
     * 添加加载进度条
     */
    private void addProgressView() {
        // Creates the bar at most once and only while showing is enabled; any exception during
        // creation is printed and no bar is kept.
        try {
            if (!mNeedShowProgressBar) {
                return;
            }

            //已经添加
            if (mProgressBar != null) {
                return;
            }

            mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // Full width and 6 pixels high, added as a child view of this web view.
            mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
            int color = dmMina.getConfig().getUIConfig().getProgressBarColor();
            // The colored drawable is clipped horizontally from the left, so the visible part
            // grows from left to right as progress rises.
            ClipDrawable progressDrawable = new ClipDrawable(new ColorDrawable(color),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            mProgressBar.setProgressDrawable(progressDrawable);
            // Hidden until showLoadProgress makes it visible.
            mProgressBar.setVisibility(GONE);
            this.addView(mProgressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNeedShowProgressBar(boolean needShowProgressBar) {
        mNeedShowProgressBar = needShowProgressBar;
        // Disabling removes and drops the bar; enabling again does not rebuild it, since
        // addProgressView is called only from dmCreate.
        if (!mNeedShowProgressBar && mProgressBar != null) {
            this.removeView(mProgressBar);
            mProgressBar = null;
        }
    }

    @Override
    public void setLongClickDisable(boolean disable) {
        // 长按后弹出Webview自带的ActionBar进行复制粘贴操作需要禁用
        if (disable) {
            this.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consuming the long press keeps the web view's own copy-and-paste ActionBar
                    // from appearing.
                    return true;
                }
            });
        }
    }


    /**
     * 显示加载进度
     *
     * @param progress 加载进度
     */
    public void showLoadProgress(final int progress) {

        // Returns when showing is disabled or no bar has been created.
        if (!mNeedShowProgressBar) {
            return;
        }

        if (mProgressBar == null){
            return;
        }

        // The first call after the bar was hidden makes it visible again before the new progress
        // value is set.
        if (mProgressBar.getVisibility() == GONE){
            mProgressBar.setVisibility(VISIBLE);
        }

        mProgressBar.setProgress(progress);
    }

    /**
     * 隐藏加载进度条
     */
    public void hiddenLoadProgress() {
        // Hides but keeps the bar, so a later showLoadProgress can show it again.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
    }

    private class MyD6WebViewClient extends WebViewClient {

        /**
         * The outer engine, used to reach the mina for tracing.
         */
        private WebViewEngine mDMWebView;
        MyD6WebViewClient(WebViewEngine hybridableContainer) {
            mDMWebView = hybridableContainer;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String webTitle = view.getTitle();
            // A title is passed on only when it is non-empty and does not look like a network URL
            // or end in .html or .js.
            if (!TextUtils.isEmpty(webTitle) && !URLUtil.isNetworkUrl(webTitle) && !webTitle.endsWith(".html") && !webTitle.endsWith(".js")) {
                if (mTitleChangeListener != null) {
                    mTitleChangeListener.onReceiveTitle(webTitle);
                }
            }
            // The load listener is notified on every page finish, whether or not a title was
            // reported.
            if (mOnLoadStatusListener != null) {
                mOnLoadStatusListener.onPageFinished(D6WebViewEngine.this, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mOnLoadStatusListener != null) {
                Boolean result = mOnLoadStatusListener.shouldOverrideUrlLoading(D6WebViewEngine.this, url);
                // Any listener answer other than the CONTINUE_OVERRIDE value is returned as the
                // decision; that value falls through to the default handling.
                if (result != OnWebViewLoadListener.CONTINUE_OVERRIDE) {
                    return result;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }



        /**
         * 虚拟域名方案
         *
         * 对于以difile://开头的url，调用difile获取相关资源
         * 对于其他http://，https://的资源，不进行difile的处理
         *
         * @param view WebView
         * @return WebResourceResponse
         */
        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Logs every request seen by this overload.
            LogUtil.i("webview interceptReq, url===" + url);

            if (this.isVirtualDomainUrl(url)) {
                WebResourceResponse localJpgResponse = null;
                try {
                    String filepath = D6WebViewEngine.this.mSandboxHelper.url2filepath(url);
                    InputStream stream = new FileInputStream(filepath);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeType = "*/*";
                    if (!TextUtils.isEmpty(extension)) {
                        if (extension.equals("js")) {
                            mimeType = "application/x-javascript";
                        } else {
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        }
                    }
                    // The open stream is handed to the response with UTF-8 encoding and is not
                    // closed here.
                    localJpgResponse = new WebResourceResponse(mimeType, "UTF-8", stream);
                } catch (Exception ex) {
                    // Any failure, such as a missing file, is traced as a WebviewException with
                    // code 1001, the URL and the stack trace, and the method then returns null.
                    try {
                        // Reporting has its own try so a failure while tracing cannot escape the
                        // interceptor.
                        Map<String, Object> params = new HashMap<>();
                        params.put("url", url);
                        params.put("error", Log.getStackTraceString(ex));
                        TraceUtil.trackEventError(mDMWebView.getDmMina().getMinaIndex(), "WebviewException", 1001, JSONUtil.toJson(params));
                    } catch (Exception ignore) {
                    }
                }
                return localJpgResponse;
            }

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * 加载 对于 difile:// 开头的  虚拟域名的资源
         *
         * @param view         WebView
         * @param request      请求参数
         * @return WebResourceResponse
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                          final WebResourceRequest request) {
            // Starts as null, so an exception inside the try leads to a null response.
            WebResourceResponse r = null;
            try {
                String url = request.getUrl().toString();
                LogUtil.i("webview interceptReq2, url===" + url);

                if (this.isVirtualDomainUrl(url)) {
                    // 加载difile://的虚拟域名的资源
                    r = this.shouldInterceptRequest(view, url);
                } else {
                    // 用于加载 普通的其他url资源
                    r = super.shouldInterceptRequest(view, request);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.e("shouldInterceptRequest 发生异常, " + ex.toString());
                // The interceptor error is traced only when a mina is attached.
                if (this.mDMWebView.getDmMina() != null) {
                    TraceUtil.trackWvInterceptorRequestError(this.mDMWebView.getDmMina().getMinaIndex(), request.getUrl().toString(), ex);
                }
            }
            return r;
        }




        /**
         * Returns the current page URL, or null if reading it throws for any reason.
         */
        private String getPathFromPage() {
            try {
                return D6WebViewEngine.this.getDmPage().getUrl();
            } catch (Throwable ignore) {
                return null;
            }
        }

        /////
        /////  difile的虚拟域名
        ////    difile://xxxxx/yyyyy/app-service.js
        ///     应该返回true
        /////////
        private boolean isVirtualDomainUrl(String url) {
            // Null or empty URLs are not virtual-domain URLs.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            boolean isVirtualDomain = url.startsWith("difile://");
            return isVirtualDomain;
        }


        /**
         * 以"origin="结尾的资源地址补全为"origin=localhost"
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            // A URL ending in "origin=" is passed on with "localhost" appended, for example
            // "a?origin=" becomes "a?origin=localhost".
            if (url.endsWith("origin=")) {
                url += "localhost";
            }
            super.onLoadResource(view, url);
        }


        /**
         * 资源加载出错时上报错误，并通知加载状态监听
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String appId;
            DMMina dmMina = mDMWebView.getDmMina();
            if (dmMina != null) {
                try {
                    // Concatenating with "" turns a null app id into the text "null".
                    appId = "" + dmMina.getConfig().getLaunchConfig().getAppId();
                    String errorMsg = "";
                    if (error != null) {
                        errorMsg = error.toString();
                        // The message becomes "code#description" when the description is available
                        // on API 23 and up, and "#url:" plus the request URL is appended on API 21
                        // and up.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error.getDescription() != null) {
                            //格式 "code#description"
                            errorMsg = error.getErrorCode() + "#" + error.getDescription().toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.getUrl() != null) {
                            //追加 "#url:***"
                            errorMsg = errorMsg + "#url:" + request.getUrl();
                        }
                    }
                    String pageName = view.getUrl();
                    // Tracing errors are swallowed so the listener below is still notified.
                    TraceUtil.traceLoadError(dmMina.getMinaIndex(), pageName, appId, errorMsg);
                } catch (Exception e) {

                }
            }
            // The load listener is notified even when no mina is attached.
            if (mOnLoadStatusListener != null) {
                mOnLoadStatusListener.onReceivedError(D6WebViewEngine.this, request.getUrl().toString());
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String appId;
            // The superclass runs first; the trace message has the form
            // "code#description#url:failingUrl".
            super.onReceivedError(view, errorCode, description, failingUrl);
            DMMina dmMina = mDMWebView.getDmMina();
            if (dmMina != null) {
                try {
                    appId = dmMina.getConfig().getLaunchConfig().getAppId();
                    String pageName = view.getUrl();
                    String errorMsg = errorCode + "#" + description + "#url:" + failingUrl;
                    TraceUtil.traceLoadError(dmMina.getMinaIndex(), pageName, appId, errorMsg);
                } catch (Exception e) {

                }
            }
            if (mOnLoadStatusListener != null) {
                // The listener receives the failing URL as given, after tracing.
                mOnLoadStatusListener.onReceivedError(D6WebViewEngine.this, failingUrl);
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            String appId;
            // The superclass runs first; nothing is traced or forwarded when no mina is attached.
            super.onReceivedHttpError(view, request, errorResponse);
            DMMina dmMina = mDMWebView.getDmMina();
            if (dmMina != null) {
                try {
                    appId = dmMina.getConfig().getLaunchConfig().getAppId();
                    String pageName = view.getUrl();
                    Uri uriSource = request.getUrl();

                    //只保留 scheme://host/path，不带查询参数
                    StringBuilder sourceUrl = new StringBuilder();
                    if (uriSource != null) {
                        sourceUrl.append(uriSource.getScheme());
                        sourceUrl.append("://");
                        sourceUrl.append(uriSource.getHost());
                        sourceUrl.append(uriSource.getPath());
                    }

                    // Stays 0 when there is no error response.
                    int rCode = 0;
                    if (errorResponse != null) {
                        rCode = errorResponse.getStatusCode();
                    }

                    String errorMsg = rCode + "#url:" + uriSource;
                    TraceUtil.traceLoadError(dmMina.getMinaIndex(), pageName, appId, errorMsg);

                    // Unlike the other error callbacks, this notification sits inside the mina
                    // check and try, so an earlier exception skips it.
                    if (mOnLoadStatusListener != null) {
                        mOnLoadStatusListener.onReceivedError(D6WebViewEngine.this, sourceUrl.toString());
                    }

                } catch (Exception e) {

                }
            }
        }

        @Override
        public boolean onRenderProcessGone(final WebView view, RenderProcessGoneDetail detail) {
            // A loss while the app is in the background is not traced and does not set the flag,
            // so a later foreground loss can still be traced.
            if (!isCrash) {
                boolean isBackground = Dimina.getConfig().getAdapterConfig().getWsgService().isBackground(getContext());
                if (!isBackground) {
                    isCrash = true;
                    TraceUtil.traceWebViewCrash(mDMWebView.getDmMina().getMinaIndex());
                }
            }
            Log.e("onRenderProcessGone", "isCrash=" + detail.didCrash());
            // With an Activity context the finish is posted to the view's queue and skipped if the
            // Activity is already finishing, and true marks the loss as handled; otherwise the
            // superclass decides.
            if (view != null && view.getContext() instanceof Activity) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = (Activity) view.getContext();
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
                Log.e("onRenderProcessGone", "true");
                return true;
            } else {
                return super.onRenderProcessGone(view, detail);
            }
        }
    }
}
