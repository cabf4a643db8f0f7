/*
 * Hosts a hybrid web view inside a frame layout with an error overlay, and loads pages from a
 * WebViewModel after adding common client parameters to their URL. openUrl stores the model,
 * appendQueryParams either splits off the fragment or protects a hash route, and
 * appendQueryParamsInternal adds the sorted list from combineBaseWebInfoAsPairList plus a few
 * defaults. The inner web view client runs the registered URL overriders first and reports titles
 * to the single OnTitleChangeListener. On a load error it blanks the page and shows the overlay; a
 * tap on the overlay later reloads the last real page or the stored model. The static Uri helpers
 * rebuild or extend query strings and do not depend on any container state.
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

import com.didi.bike.bluetooth.lockkit.util.UIThreadUtil;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.bike.readyunlock.style.BikeWebView;
import com.didi.payment.base.view.webview.overrider.CommonUrlOverrider;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoader;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoaderSet;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.Utils;
import com.quavinex.blackhorse.baseservice.impl.webview.WebViewSSLErrorHandler;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.ui.R;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BikeWebContainer extends FrameLayout implements UpdateUIHandler {

    private static final String TAG = "BikeWebView";

    public static String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * Holds the model from the last openUrl call and starts out empty. A non-empty title here
     * blocks title updates from the page bridge, and the tap-to-reload path falls back to
     * reopening this model.
     */
    protected WebViewModel mFusionWebModel = new WebViewModel();

    private BikeWebView mWebView;

    private View mErrorView;

    private ImageView mErrorImage;

    private TextView mErrorText;

    private OnTitleChangeListener onTitleChangeListener;

    /**
     * Consulted before the default client handling in shouldOverrideUrlLoading; init registers a
     * CommonUrlOverrider, and subclasses add more through addOverrideUrlLoader.
     */
    private OverrideUrlLoaderSet mUrlOverriders = new OverrideUrlLoaderSet();

    private View.OnClickListener onClickListenerReload = new View.OnClickListener() {
        // Time of the last accepted tap; it starts at 0, so the first tap always passes the 3000
        // ms check.
        private long mLastClickTime = 0;

        @Override
        public void onClick(View v) {

            long currClickTime = System.currentTimeMillis();
            long interval = currClickTime - mLastClickTime;
            // Taps less than 3000 ms after the last accepted tap are ignored and do not move
            // mLastClickTime: after an accepted tap at t, taps at t+1000 and t+2500 do nothing,
            // and a tap at t+3000 reloads.
            if (interval >= 3000) {
                {// 出错后重新加载最近一个有效页面
                    String url = mWebView.getUrl();
                    // On newer API levels onReceivedError replaces the failed page with
                    // about:blank, so a blank current URL means the real page has to be found in
                    // the history.
                    if (TextUtils.equals(url, "about:blank")) {
                        url = "";

                        WebBackForwardList history = mWebView.copyBackForwardList();
                        // Walks backwards from the entry just before the current one, for as long
                        // as the web view reports that step as reachable, and stops at the first
                        // entry whose URL is not about:blank; with history A, B, about:blank,
                        // index -1 yields B.
                        for (int index = -1; mWebView.canGoBackOrForward(index); index--) {
                            int currentIndex = history.getCurrentIndex();
                            WebHistoryItem historyItem = history
                                    .getItemAtIndex(currentIndex + index);
                            String indexUrl = historyItem == null ? null : historyItem.getUrl();
                            if (indexUrl != null && !indexUrl.equals("about:blank")) {
                                url = indexUrl;
                                break;
                            }
                        }
                    }

                    // A non-blank URL, taken either from the current page or from history, is
                    // reloaded directly. With none, the stored model is reopened through openUrl,
                    // which appends the common parameters again.
                    if (!TextUtils.isEmpty(url)) {
                        mWebView.loadUrl(url);
                        mErrorView.setVisibility(View.GONE);
                    } else {
                        openUrl(mFusionWebModel);
                        mErrorView.setVisibility(View.GONE);
                    }
                }

                mLastClickTime = currClickTime;
            }
        }
    };

    public BikeWebContainer(Context context) {
        super(context);
        init();
    }

    public BikeWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BikeWebContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnTitleChangeListener(OnTitleChangeListener onTitleChangeListener) {
        this.onTitleChangeListener = onTitleChangeListener;
    }

    private void init() {
        // Inflation has to come first, because every view below is looked up in the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.bh_bike_webview_layout, this);
        mErrorView = findViewById(R.id.web_error_view);
        mErrorImage = findViewById(R.id.web_error_image);
        mErrorText = findViewById(R.id.web_error_text);

        mWebView = findViewById(R.id.web_view);
        // The web view itself is passed as the container the client works with, and
        // setUpdateUIHandler routes bridge UI updates to updateUI here.
        mWebView.setWebViewClient(new ToneWebViewClient(mWebView));
        mWebView.setUpdateUIHandler(this);

        addOverrideUrlLoader(new CommonUrlOverrider());
    }

    protected void addOverrideUrlLoader(OverrideUrlLoader urlOverrider) {
        mUrlOverriders.addOverrideUrlLoader(urlOverrider);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public FusionWebView getWebView() {
        return mWebView;
    }

    public void reload() {
        mWebView.reload();
    }

    @Override
    public void updateUI(String uiTarget, final Object... value) {
        // Empty targets are dropped, and the rest is posted through UIThreadUtil.doOnMainThread so
        // the listener runs on the main thread. Only "web_title" with a String first value is
        // handled, and it is ignored while the current model has its own non-empty title.
        if (!TextUtils.isEmpty(uiTarget)) {
            final String finalUiTarget = uiTarget;
            UIThreadUtil.doOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if ("web_title".equals(finalUiTarget)) {
                        if (value != null && value[0] instanceof String) {
                            if (!TextUtils.isEmpty(mFusionWebModel.title)) {
                                return;
                            }
                            if (onTitleChangeListener != null) {
                                onTitleChangeListener.onTitleChange((String) value[0]);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Set on the web view in init. It reads the container's overriders, listener and model, so
     * titles and errors refer to whatever openUrl stored last.
     */
    public class ToneWebViewClient extends FusionWebViewClient {

        public ToneWebViewClient(HybridableContainer hybridableContainer) {
            super(hybridableContainer);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the overrider set reports the URL as handled, true cancels the load and the
            // default handling is skipped.
            boolean overrided = mUrlOverriders.shouldOverrideUrlLoading(view, url);

            if (overrided) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Sends the model title at the start of each load, even when it is null or empty, so
            // the listener gets it before any page title arrives.
            if (onTitleChangeListener != null) {
                onTitleChangeListener.onTitleChange(mFusionWebModel.title);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Unlike updateUI, this path reports the page title even when the model has its own
            // title, so the model title sent at page start can be replaced here.
            String webTitle = view.getTitle();

            //确保网页中设置了title标签且title不是url
            if (!TextUtils.isEmpty(webTitle) && !URLUtil.isNetworkUrl(webTitle)) {
                if (onTitleChangeListener != null) {
                    onTitleChangeListener.onTitleChange(webTitle);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            LogHelper.d("WebActivity", "InnerWebViewClient#onReceivedError: " + errorCode + '|' + description + '|' + failingUrl);
            // Below API 18 the page is cleared with clearView. From 18 on, about:blank is loaded
            // instead, and the reload handler later detects it as the current URL.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                view.clearView();
            } else {
                view.loadUrl("about:blank");
            }

            showErrorView(errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors go entirely to WebViewSSLErrorHandler, and the superclass handler is not
            // called.
            WebViewSSLErrorHandler.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    private void showErrorView(int errorCode, String description, String failingUrl) {
        // The overlay is shown first, and each branch then sets the image, the text and whether a
        // tap retries. Not-found and timeout clear the click listener so that one left from an
        // earlier connection error does not stay active. Connection-type codes and all other codes
        // get onClickListenerReload.
        mErrorView.setVisibility(VISIBLE);
        //错误提示
        if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) { //页面未找到
            mErrorImage.setImageResource(R.drawable.icon_webview_error_notfound);
            mErrorText.setText(R.string.webview_error_notfound);
            mErrorView.setOnClickListener(null);
        } else if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                || errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {// 服务器连接错误
            mErrorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
            mErrorText.setText(R.string.webview_error_connectfail);
            mErrorView.setOnClickListener(onClickListenerReload);
        } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {// 连接超时，视为服务器忙
            mErrorImage.setImageResource(R.drawable.icon_webview_error_busy);
            mErrorText.setText(R.string.webview_error_busy);
            mErrorView.setOnClickListener(null);
        } else {
            mErrorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
            mErrorText.setText(R.string.webview_error_connectfail);
            mErrorView.setOnClickListener(onClickListenerReload);
        }
    }

    public void openUrl(WebViewModel model) {
        // The model is stored before loading so that the reload fallback and the title checks use
        // it. model.url must be non-null, because appendQueryParams calls indexOf on it.
        mFusionWebModel = model;
        String url = appendQueryParams(model.url);
        mWebView.loadUrl(url);
    }

    protected String appendQueryParams(String url) {
        int qpos = url.indexOf('?');
        int hpos = url.indexOf('#');

        if (qpos != -1 && hpos != -1 && hpos < qpos) {
            if (url.contains("#/")) {
                url = url.replace("#/", "$$");// 暂时替换hash路由标记，拼接参数后再还原
            }

            url = appendQueryParamsInternal(url);

            if (url.contains("$$")) {
                url = url.replace("$$", "#/");
            }

        } else if (hpos != -1) {
            String fragment = url.substring(hpos);
            url = url.substring(0, hpos);
            url = appendQueryParamsInternal(url);
            url = url + fragment;
        } else {
            url = appendQueryParamsInternal(url);
        }

        return url;
    }

    protected String appendQueryParamsInternal(String url) {
        try {
            Uri uri = Uri.parse(url);
            List<Pair<String, String>> commonQueryList = combineBaseWebInfoAsPairList(
                    getContext(), url);
            uri = appendUriQuery(uri, commonQueryList);
            uri = appendEncodedUriQuery(uri, "");

            MapService service =
                    ServiceManager.getInstance().getService(getContext(), MapService.class);
            LocationInfo info = service.getLocationInfo();

            // The location_country (filled from LocationInfo.cityName), appid, appversion and
            // access_key_id defaults are added only when the query lacks that key. appid and
            // access_key_id are normally already present from the common list, and appversion is
            // too unless its value was empty and therefore dropped there.
            if (!uri.getQueryParameterNames().contains("location_country")) {
                uri = uri.buildUpon().appendQueryParameter("location_country", info.cityName)
                        .build();
            }

            if (!uri.getQueryParameterNames().contains("appid")) {
                uri = uri.buildUpon().appendQueryParameter("appid", "10000").build();
            }

            if (!uri.getQueryParameterNames().contains("appversion")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("appversion", Utils.getCurrentVersion(getContext()))
                        .build();
            }

            if (!uri.getQueryParameterNames().contains("access_key_id")) {
                uri = uri.buildUpon().appendQueryParameter("access_key_id", "2").build();
            }

            return uri.toString();
        } catch (Exception e) {
            LogHelper.i("BikeWebView", "appendQueryParamsInternal error:" + url);
            return url;
        }

    }

    /**
     * 把webview的公共参数转化为按key排序的Pair<String,String> list。
     * token 只在url属于白名单时添加。
     */
    public static List<Pair<String, String>> combineBaseWebInfoAsPairList(Context context,
                                                                          String url) {
        // HashMap order is arbitrary, so the result is sorted by key at the end; with every value
        // present, the order is access_key_id, appid, appversion, channel, datatype, model, os,
        // platform, time, token, vcode.
        Map<String, String> param = new HashMap<String, String>();

        PassportService loginService =
                ServiceManager.getInstance().getService(context, PassportService.class);
        String token = loginService.getToken();

        if (!TextUtil.isEmpty(token) && FusionEngine.getBusinessAgent()
                .isWhiteUrl(context, url)) {
            // The token is URL-encoded here, and appendUriQuery appends "token" values without
            // encoding them, so the token is encoded exactly once in the final URL.
            param.put("token", URLEncoder.encode(token));
        }

        //appid
        param.put("appid", "10000");
        param.put("access_key_id", "2");
        //客户端版本号
        param.put("vcode", String.valueOf(SystemUtil.getVersionCode()));

        //平台号码 1表示Android
        param.put("platform", "1");
        //数据类型 1表示json
        param.put("datatype", "1");

        //型号
        param.put("model", Utils.getModel());
        // 应用版本
        param.put("appversion", Utils.getCurrentVersion(context));
        // 作業系統版本
        param.put("os", com.didi.bike.utils.SystemUtil.getOSVersion());
        // Android渠道號
        param.put("channel", SystemUtil.getChannelId());

        // Milliseconds since the epoch at the moment the list is built, so each openUrl produces a
        // different value.
        param.put("time", String.valueOf(System.currentTimeMillis()));

        return paramMapToSortedPairList(param);
    }

    static class KVPairComparator implements Comparator<Pair<String, String>> {

        @Override
        public int compare(Pair<String, String> paramT1,
                           Pair<String, String> paramT2) {
            // Plain String.compareTo on the keys is case-sensitive, so "Z" sorts before "a".
            // getParamList has already removed null and empty keys.
            return paramT1.first.compareTo(paramT2.first);
        }
    }

    private static List<Pair<String, String>> paramMapToSortedPairList(
            Map<String, String> urlParam) {

        List<Pair<String, String>> list = getParamList(urlParam);

        Collections.sort(list, new KVPairComparator());

        return list;
    }

    private static String pairListToParamString(
            List<Pair<String, String>> paramList) {
        // A null or empty list gives "". Otherwise each key and value is encoded with
        // TextUtil.encode and the pairs are joined with "&", so [(a,1),(b,2)] gives "a=1&b=2".
        if (paramList == null || paramList.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Pair<String, String> basicNameValuePair : paramList) {
            String key = TextUtil.encode(basicNameValuePair.first);
            String value = TextUtil.encode(basicNameValuePair.second);

            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(key);
            sb.append("=");
            sb.append(value);
        }

        return sb.toString();
    }

    /**
     * 重新组装builder，替换query param
     */
    public static Uri replaceUriParameter(Uri originUri, String key,
                                          String newValue) {

        // The query is rebuilt from scratch, and each name keeps only its first value from
        // getQueryParameter, so "a=1&a=2" comes back as "a=1". If key is absent, newValue is not
        // added at all.
        Set<String> params = originUri.getQueryParameterNames();
        Uri.Builder builder = originUri.buildUpon().clearQuery();

        for (String param : params) {
            String value;
            if (param.equals(key)) {
                value = newValue;
            } else {
                value = originUri.getQueryParameter(param);
            }
            builder.appendQueryParameter(param, value);
        }

        return builder.build();
    }

    /**
     * 重新组装builder，去除query param
     */
    public static Uri removeUriParameter(Uri originUri, String key) {

        // Works the same way as replaceUriParameter but leaves out the matching key, and repeated
        // names likewise collapse to their first value.
        Set<String> params = originUri.getQueryParameterNames();
        Uri.Builder builder = originUri.buildUpon().clearQuery();

        for (String param : params) {
            if (!param.equals(key)) {
                String value = originUri.getQueryParameter(param);
                builder.appendQueryParameter(param, value);
            }
        }

        return builder.build();
    }

    /**
     * 拼接query参数，形如 k1=v1&k2=v2；token 和 phone 不再编码，其余key和value编码后拼接
     */
    public static Uri appendUriQuery(Uri originUri,
                                     List<Pair<String, String>> queryList) {

        // A null list returns the Uri unchanged. An empty list builds an empty string, which
        // appendEncodedUriQuery also returns unchanged.
        if (queryList == null) {
            return originUri;
        }

        StringBuilder query = new StringBuilder();
        for (Pair<String, String> queryElement : queryList) {
            if (query.length() > 0) {
                query.append("&");
            }

            // token and phone are appended as given, so callers must pass them already encoded, as
            // combineBaseWebInfoAsPairList does for token. All other keys and values go through
            // TextUtil.encode.
            if ("token".equals(queryElement.first)
                    || "phone".equals(queryElement.first)) {
                query.append(queryElement.first);
                query.append("=");
                query.append(queryElement.second);

            } else {
                query.append(TextUtil.encode(queryElement.first));
                query.append("=");
                query.append(TextUtil.encode(queryElement.second));
            }
        }

        return appendEncodedUriQuery(originUri, query.toString());
    }

    /**
     * 拼接query参数
     * 拼接到最后，如果queryString是以&开头，直接拼接到后面，否则加&拼接
     */
    public static Uri appendEncodedUriQuery(Uri originUri, String queryString) {

        // The text is treated as an already-encoded query and is not encoded again. For example,
        // an existing "a=1" plus either "b=2" or "&b=2" gives "a=1&b=2", and no existing query
        // plus "&b=2" gives "b=2".
        if (TextUtils.isEmpty(queryString)) {
            return originUri;
        }

        String newQuery;
        String originQuery = originUri.getEncodedQuery();
        if (TextUtils.isEmpty(originQuery)) {
            if (queryString.startsWith("&")) {
                newQuery = queryString.substring(1);
            } else {
                newQuery = queryString;
            }
        } else {
            if (queryString.startsWith("&")) {
                newQuery = originQuery + queryString;
            } else {
                newQuery = originQuery + "&" + queryString;
            }
        }

        return originUri.buildUpon().clearQuery().encodedQuery(newQuery).build();
    }

    private static List<Pair<String, String>> getParamList(
            Map<String, String> urlParam) {

        // A new list is returned even for null or empty input, so callers always get a list they
        // can sort. Skipping empty values means a missing token or version leaves no "key=" pair
        // in the URL.
        LinkedList<Pair<String, String>> list = new LinkedList<Pair<String, String>>();

        if (urlParam == null || urlParam.size() == 0) {
            return list;
        }

        Iterator<String> ite = urlParam.keySet().iterator();
        while (ite.hasNext()) {
            String key = ite.next();

            // 跳过空key和以__x_开头的key，以及空值
            if (!TextUtils.isEmpty(key) && !key.startsWith("__x_")) {
                String value = urlParam.get(key);
                if (!TextUtils.isEmpty(value)) {
                    list.add(new Pair<String, String>(key, value));
                }
            }
        }

        return list;
    }


    /**
     * Receives titles from three paths: the model title at page start, the page's own title at
     * page finish, and bridge title updates while the model has no title.
     */
    public interface OnTitleChangeListener {
        /**
         * @param title 网页中的标题，非key值
         */
        void onTitleChange(String title);
    }


}
