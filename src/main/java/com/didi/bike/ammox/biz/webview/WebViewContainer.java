/*
 * Hosts a BikeWebView inside a FrameLayout. It loads a WebViewModel's url after appending common
 * query parameters, passes page titles to one listener, and shows an error view, with optional
 * retry, when a load fails. loadModel stores the model and sends its url through
 * appendParamsToUrl, which keeps any fragment in place while appendQueryParams adds the sorted
 * parameters from buildCommonParams plus a few defaults. InnerWebViewClient runs each navigation
 * through the interceptor chain first, reports titles when a page starts and finishes, and on an
 * error blanks the page and calls showError. The retry listener then reloads the last non-blank
 * history entry, or the stored model when there is none.
 */
package com.didi.bike.ammox.biz.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.bluetooth.lockkit.util.ThreadUtils;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.logging.LogHelper;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.container.FusionContainer;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.bike.readyunlock.style.BikeWebView;
import com.didi.payment.base.view.webview.interceptor.DefaultUrlInterceptor;
import com.didi.payment.base.view.webview.interceptor.UrlInterceptor;
import com.didi.payment.base.view.webview.interceptor.UrlInterceptorChain;
import com.didi.sdk.util.FastClickUtils;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.SystemUtil;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.impl.webview.SslCertificateVerifier;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.ui.R;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 内嵌网页容器：加载页面、拼接公共参数并展示错误页
 */
public class WebViewContainer extends FrameLayout implements UpdateUIHandler {

    /**
     * Starts as an empty instance so the title checks in updateUI and onPageStarted have a model
     * before loadModel is first called; each loadModel call replaces it.
     */
    protected WebViewModel webViewModel = new WebViewModel();
    // 提供获取Title的接口回调
    private OnTitleChangeListener titleListener;

    public static String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /**
     * initView adds DefaultUrlInterceptor and subclasses can add more through addInterceptor;
     * shouldOverrideUrlLoading asks this chain before any other handling.
     */
    private UrlInterceptorChain interceptorChain = new UrlInterceptorChain();

    private BikeWebView webView;
    private ImageView errorImage;
    private TextView errorText;
    private View errorView;

    public WebViewContainer(Context context) {
        super(context);
        initView();
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        titleListener = listener;
    }

    /**
     * Called by every constructor. The layout must supply web_error_view, web_error_image,
     * web_error_text and web_view, and web_view must be a BikeWebView or the cast fails. The web
     * view also serves as the client's FusionContainer, and this container is set as its
     * UpdateUIHandler so page events reach updateUI.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bh_bike_webview_layout, this);
        errorView = findViewById(R.id.web_error_view);
        errorImage = (ImageView) findViewById(R.id.web_error_image);
        errorText = (TextView) findViewById(R.id.web_error_text);

        webView = (BikeWebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new InnerWebViewClient(webView));
        webView.setUpdateUIHandler(this);

        addInterceptor(new DefaultUrlInterceptor());
    }

    /**
     * 添加 URL 拦截器
     */
    protected void addInterceptor(UrlInterceptor interceptor) {
        interceptorChain.addInterceptor(interceptor);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public FusionWebView getWebView() {
        return webView;
    }

    /**
     * Handles events raised by the web view, posting the work to the main thread because the
     * listener touches UI. Only "web_title" with a String first argument is acted on, and a
     * non-empty title in the current model wins, so a title sent by the page cannot replace it.
     */
    @Override
    public void updateUI(final String eventName, final Object... args) {
        if (!TextUtils.isEmpty(eventName)) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if ("web_title".equals(eventName)) {
                        if (args != null && args[0] instanceof String) {
                            //Model带有title不能由前端设置
                            if (!TextUtils.isEmpty(webViewModel.title)) {
                                return;
                            }
                            if (titleListener != null) {
                                titleListener.onTitleChanged((String) args[0]);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Retry handler for the error view. A click within 3000 ms of the last handled click is
     * ignored, and lastClickTime is set only after a click is handled, so ignored clicks do not
     * extend the wait.
     */
    private OnClickListener retryClickListener = new OnClickListener() {
        private long lastClickTime = 0L;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < 3000) {
                return;
            }
            String url = webView.getUrl();

            // 当前为空白页时，向前查找历史记录中最近的有效页面
            if (TextUtils.equals(url, "about:blank")) {
                // onReceivedError loads about:blank, so the page that failed sits behind it in
                // history. The loop tries i = -1, -2, ... while canGoBackOrForward(i) holds and
                // takes the first entry that is neither null nor blank; with history [A,
                // about:blank] at index 1, i = -1 yields A. url is cleared first so a history of
                // only blank entries falls through to loadModel.
                int i = -1;
                WebBackForwardList history = webView.copyBackForwardList();
                url = "";
                for (; webView.canGoBackOrForward(i); i--) {
                    WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() + i);
                    String itemUrl = item == null ? null : item.getUrl();
                    if (itemUrl == null || itemUrl.equals("about:blank")) {
                        continue;
                    }
                    url = itemUrl;
                    break;
                }
            }

            // Both branches hide the error view at once, and a new failure shows it again through
            // onReceivedError. Without a usable url, loadModel reloads the stored model, which
            // rebuilds the query with a fresh time value.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                errorView.setVisibility(GONE);
            } else {
                loadModel(webViewModel);
                errorView.setVisibility(GONE);
            }
            lastClickTime = now;
        }
    };

    /**
     * Inner class so it can read titleListener, webViewModel and interceptorChain of the enclosing
     * container; initView passes the BikeWebView as its FusionContainer.
     */
    public class InnerWebViewClient extends FusionWebViewClient {

        public InnerWebViewClient(FusionContainer fusionContainer) {
            super(fusionContainer);
        }

        /**
         * Returning true stops the web view from navigating; only a url that no interceptor claims
         * reaches FusionWebViewClient's own handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (interceptorChain.intercept(webView, url)) {//拦截了就不要跳转
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reports the model's title at every page start, even when it is empty or null, before
            // the page's own title can arrive in onPageFinished.
            super.onPageStarted(view, url, favicon);
            if (titleListener != null) {
                titleListener.onTitleChanged(webViewModel.title);
            }
        }

        /**
         * Passes the document title on only when it is non-empty and is not itself a network url.
         * Unlike updateUI, this path does not give way to a title set in the model.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)
                    && !URLUtil.isNetworkUrl(title)
                    && titleListener != null) {
                titleListener.onTitleChanged(title);
            }
        }

        /**
         * Logs the failure, blanks the page, then shows the error view. On API 18 and above
         * about:blank is loaded, which is the value the retry listener checks in webView.getUrl();
         * older versions use clearView instead.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogHelper.report("WebActivity", "InnerWebViewClient#onReceivedError: "
                    + errorCode + "|"
                    + description + "|"
                    + failingUrl);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                view.clearView();
            } else {
                view.loadUrl("about:blank");
            }
            showError(errorCode, description, failingUrl);
        }

        /**
         * Leaves the decision to SslCertificateVerifier.handleSslError; super is not called, so
         * WebViewClient's default of cancelling does not run here.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            SslCertificateVerifier.handleSslError(view, handler, error);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Shows the error view and picks the image, text and click behaviour from errorCode.
     * Connection failures and any unlisted code offer retry. For -8 and ERROR_FILE_NOT_FOUND the
     * click listener is cleared, so a retry set by an earlier error does not stay active.
     */
    private void showError(int errorCode, String description, String failingUrl) {
        errorView.setVisibility(VISIBLE);
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(retryClickListener);
                break;
            case -8:
                errorImage.setImageResource(R.drawable.icon_webview_error_busy);
                errorText.setText(R.string.webview_error_busy);
                errorView.setOnClickListener(null);
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
                errorText.setText(R.string.webview_error_notfound);
                errorView.setOnClickListener(null);
                break;
            default:
                errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
                errorText.setText(R.string.webview_error_connectfail);
                errorView.setOnClickListener(retryClickListener);
                break;
        }
    }

    /**
     * Stores the model before loading so the retry path and the title checks use it. model and
     * model.url must be non-null, because appendParamsToUrl calls indexOf on the url straight
     * away.
     */
    public void loadModel(WebViewModel model) {
        webViewModel = model;
        String ammendUrl = appendParamsToUrl(model.url);
        webView.loadUrl(ammendUrl);
    }

    public interface OnTitleChangeListener {
        void onTitleChanged(String title);
    }

    /**
     * append parameters to url
     */
    protected String appendParamsToUrl(String url) {
        int index = url.indexOf('?');
        int fragmentIndex = url.indexOf('#');
        // Case one: '#' comes before '?', as in the hash route "p#/list?id=1". Uri.parse would put
        // "?id=1" inside the fragment, so "#/" becomes "$$" to make it part of the path. The
        // parameters are then appended to the query and "$$" is turned back into "#/", giving
        // "p#/list?id=1&access_key_id=...". A '#' not followed by '/' is not replaced.
        if (index != -1 && fragmentIndex != -1 && fragmentIndex < index) {
            // "#" 出现在 "?" 之前时，先临时替换 "#/"，拼接参数后再还原
            if (url.contains("#/")) {
                url = url.replace("#/", "$$");
            }
            url = appendQueryParams(url);
            if (url.contains("$$")) {
                url = url.replace("$$", "#/");
            }
        } else if (fragmentIndex != -1) {
            String fragment = url.substring(fragmentIndex);
            url = appendQueryParams(url.substring(0, fragmentIndex));
            url += fragment;
        } else {
            // Case three: no fragment, so the whole url receives the parameters.
            url = appendQueryParams(url);
        }
        return url;
    }

    /**
     * append parameters to url
     */
    protected String appendQueryParams(String url) {
        // Any exception while building the query, including a NullPointerException from a null
        // service or position, is logged and the url is returned unchanged, so the page still
        // loads without the parameters.
        try {
            Uri baseUri = Uri.parse(url);
            List<Pair<String, String>> commonParamList = buildCommonParams(getContext(), url);
            baseUri = appendParams(baseUri, commonParamList);
            baseUri = appendEncodedQuery(baseUri, "");
            MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
            PositionInfo positionInfo = mapService.getCameraPosition();
            // Each default below is added only when the query lacks that key. The common
            // parameters already carry appid, access_key_id and appversion unless toPairList
            // dropped one for an empty value, so these checks avoid duplicate keys and chiefly add
            // location_country.
            if (!baseUri.getQueryParameterNames().contains("location_country")) {
                baseUri = baseUri.buildUpon().appendQueryParameter("location_country", positionInfo.name).build();
            }
            if (!baseUri.getQueryParameterNames().contains("appid")) {
                baseUri = baseUri.buildUpon().appendQueryParameter("appid", "10000").build();
            }

            if (!baseUri.getQueryParameterNames().contains("appversion")) {
                baseUri = baseUri.buildUpon().appendQueryParameter("appversion", FastClickUtils.getAppVersion(getContext())).build();
            }

            if (!baseUri.getQueryParameterNames().contains("access_key_id")) {
                baseUri = baseUri.buildUpon().appendQueryParameter("access_key_id", "2").build();
            }
            return baseUri.toString();
        } catch (Exception e) {
            LogHelper.recordError("BikeWebView", "appendQueryParamsInternal error:" + url);
            return url;
        }
    }

    /**
     * The token is URL-encoded here and added only when it is non-empty and FusionEnv reports the
     * url as trusted; any other url does not receive it. time is the current epoch milliseconds,
     * so two calls differ, and the pairs come back sorted by key.
     */
    public static List<Pair<String, String>> buildCommonParams(Context context, String url) {
        Map<String, String> params = new HashMap<String, String>();
        final LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        String token = loginService.getToken();
        if (!StringUtils.isEmpty(token)) {
            if (FusionEnv.getInstance().isTrustedUrl(context, url)) {
                params.put("token", URLEncoder.encode(token));
            }
        }
        params.put("appid", "10000");
        params.put("access_key_id", "2");

        params.put("vcode", String.valueOf(SystemUtil.getVersionCode()));
        params.put("platform", "1");
        params.put("datatype", "1");
        params.put("model", FastClickUtils.getModel());
        params.put("appversion", FastClickUtils.getAppVersion(context));
        params.put("os", DeviceInfoUtils.getSafeKeyC());
        params.put("channel", SystemUtil.getChannelId());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return sortParams(params);
    }

    /**
     * HashMap iteration order is unspecified. Sorting by key with String.compareTo gives a fixed
     * order: access_key_id, appid, appversion, channel, datatype, model, os, platform, time,
     * token, vcode.
     */
    private static List<Pair<String, String>> sortParams(Map<String, String> params) {
        List<Pair<String, String>> pairs = toPairList(params);
        Collections.sort(pairs, new PairKeyComparator());
        return pairs;
    }

    /**
     * Joins the pairs into one encoded query and appends it after any existing query. Keys and
     * values are URL-encoded except for token and phone, which are written as they are;
     * buildCommonParams has already encoded the token, so encoding it here would encode it twice.
     * A null list returns baseUri unchanged.
     */
    public static Uri appendParams(Uri baseUri, List<Pair<String, String>> params) {
        if (params == null) {
            return baseUri;
        }
        StringBuilder encodedQuery = new StringBuilder();
        for (Pair<String, String> entry : params) {
            if (encodedQuery.length() > 0) {
                encodedQuery.append("&");
            }
            if ("token".equals(entry.first) || "phone".equals(entry.first)) {
                encodedQuery.append(entry.first);
                encodedQuery.append("=");
                encodedQuery.append(entry.second);
            } else {
                encodedQuery.append(StringUtils.urlEncode(entry.first));
                encodedQuery.append("=");
                encodedQuery.append(StringUtils.urlEncode(entry.second));
            }
        }
        return appendEncodedQuery(baseUri, encodedQuery.toString());
    }

    /**
     * An empty addition returns baseUri as is. Otherwise the addition is joined to the existing
     * encoded query with one '&': origin "a=1" plus "b=2" or plus "&b=2" both give "a=1&b=2". With
     * no existing query, a leading '&' is dropped.
     */
    public static Uri appendEncodedQuery(Uri baseUri, String encodedQuery) {
        if (TextUtils.isEmpty(encodedQuery)) {
            return baseUri;
        }
        String originQuery = baseUri.getEncodedQuery();
        if (TextUtils.isEmpty(originQuery)) {
            if (encodedQuery.startsWith("&")) {
                encodedQuery = encodedQuery.substring(1);
            }
        } else {
            if (encodedQuery.startsWith("&")) {
                encodedQuery = originQuery + encodedQuery;
            } else {
                encodedQuery = originQuery + "&" + encodedQuery;
            }
        }
        return baseUri.buildUpon()
                .clearQuery()
                .encodedQuery(encodedQuery)
                .build();
    }

    /**
     * Drops entries with an empty key, a key starting with "__x_", or an empty value, so a blank
     * device field such as channel never reaches the query. A null or empty map gives an empty
     * list.
     */
    private static List<Pair<String, String>> toPairList(Map<String, String> params) {
        List result = new LinkedList();
        if (params != null && params.size() != 0) {
            for (Map.Entry entry : params.entrySet()) {
                if (!TextUtils.isEmpty((CharSequence) entry.getKey())
                        && !((String) entry.getKey()).startsWith("__x_")) {
                    String value = (String) entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        result.add(new Pair(entry.getKey(), value));
                    }
                }
            }

        }
        return result;
    }

    /**
     * Orders pairs by String key; toPairList never yields a null or empty key, so compareTo always
     * has a key to compare.
     */
    static class PairKeyComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByKey((Pair) lhs, (Pair) rhs);
        }

        public int compareByKey(Pair<String, String> lhs, Pair<String, String> rhs) {
            return lhs.first.compareTo(rhs.first);
        }
    }

}
