/*
 * FrameLayout that hosts a BikeWebView together with an error panel and title callbacks. loadModel
 * sends the model's URL through buildUrl and appendQueryParams, which add key-sorted environment
 * parameters from collectParams plus a few fixed keys to the query. The inner ToneWebViewClient
 * passes link loads to the override loaders, reports titles when a page starts and finishes, and
 * shows the error panel on load errors. Clicking that panel reloads the last real URL or the
 * stored model. Static helpers build, append to and rewrite query strings on Uri objects.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.annotation.TargetApi;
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
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.style.BikeWebView;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.services.helper.LogHelper;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.didi.onecar.base.GlobalContext;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.view.webview.overrider.CommonUrlOverrider;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoader;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoaderSet;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.signkylib.SignKeyUtil;
import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.Utils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.utils.DesEncryptUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 带错误页和标题回调的 Web 容器,加载时为 url 追加公共参数
 */
public class BikeWebContainer extends FrameLayout implements UpdateUIHandler {
    private static final String tag = "BikeWebView";
    private BikeWebView webView;
    /**
     * Holds the last model given to loadModel. A non-empty title on it blocks titles reported
     * through a(), and the error retry reloads it when history has no usable URL.
     */
    protected WebViewModel webViewModel = new WebViewModel();
    private OnTitleChangeListener titleChangeListener;

    private View errorView;
    private ImageView errorImage;
    private TextView errorText;

    /**
     * Checked first in shouldOverrideUrlLoading; initView adds a CommonUrlOverrider to it.
     */
    private OverrideUrlLoaderSet urlLoaderSet = new OverrideUrlLoaderSet();

    public BikeWebContainer(Context context) {
        super(context);
        initView();
    }

    public BikeWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BikeWebContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        titleChangeListener = listener;
    }

    /**
     * Every constructor calls this. The web client and the UI handler are attached here, before
     * any URL can be loaded.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bh_bike_webview_layout, this);

        errorView = findViewById(R.id.web_error_view);
        errorImage = (ImageView) findViewById(R.id.web_error_image);
        errorText = (TextView) findViewById(R.id.web_error_text);

        webView = (BikeWebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new ToneWebViewClient(webView));
        webView.setUpdateUIHandler(this);
        addUrlLoader(new CommonUrlOverrider());
    }

    protected void addUrlLoader(OverrideUrlLoader urlLoader) {
        urlLoaderSet.addOverrideUrlLoader(urlLoader);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void reload() {
        webView.reload();
    }

    @Override
    public void a(final String type, final Object... data) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        UIThreadUtil.c(new Runnable() {
            @Override
            public void run() {
                if ("web_title".equals(type) && data != null && data[0] instanceof String) {
                    if (!TextUtils.isEmpty(webViewModel.title)) {
                        return;
                    }

                    if (titleChangeListener != null) {
                        titleChangeListener.onTitleChanged((String) data[0]);
                    }
                }
            }
        });
    }

    /**
     * Picks the icon, the text and the click behaviour from the WebViewClient error code.
     * Not-found and timeout show a panel with no click action. Host lookup, connect, proxy-auth
     * and every other code show the connect-fail panel with errorClickListener for retry.
     */
    private void showError(int errorCode, String description, String url) {
        errorView.setVisibility(VISIBLE);
        if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
            errorImage.setImageResource(R.drawable.icon_webview_error_notfound);
            errorText.setText(R.string.webview_error_notfound);
            errorView.setOnClickListener(null);
        } else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                errorCode == WebViewClient.ERROR_CONNECT ||
                errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
            errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
            errorText.setText(R.string.webview_error_connectfail);
            errorView.setOnClickListener(errorClickListener);
        } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
            errorImage.setImageResource(R.drawable.icon_webview_error_busy);
            errorText.setText(R.string.webview_error_busy);
            errorView.setOnClickListener(null);
        } else {
            errorImage.setImageResource(R.drawable.icon_webview_error_connectfail);
            errorText.setText(R.string.webview_error_connectfail);
            errorView.setOnClickListener(errorClickListener);
        }
    }

    /**
     * Retry handler for the error panel, limited to one retry per 3000 ms. lastClickTime changes
     * only after a retry runs, so clicks inside the window are ignored and do not extend it.
     */
    private OnClickListener errorClickListener = new OnClickListener() {
        private long lastClickTime = 0L;

        @Override
        public void onClick(View v) {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < 3000) {
                return;
            }

            String currentUrl = webView.getUrl();
            // onReceivedError loads about:blank on newer platforms, so after an error the current
            // URL is the blank page and the real URL has to be found in history.
            if (TextUtils.equals(currentUrl, "about:blank")) {
                currentUrl = "";
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                // Walks back from the current entry at offsets -1, -2 and so on while the view can
                // go back that far, and takes the first URL that is not about:blank. For example,
                // history [A, about:blank] at index 1 gives A at offset -1.
                for (int count = -1; webView.canGoBackOrForward(count); count--) {
                    WebHistoryItem item = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + count);
                    String prevUrl = item == null ? null : item.getUrl();
                    if (prevUrl != null && !prevUrl.equals("about:blank")) {
                        currentUrl = prevUrl;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(currentUrl)) {
                webView.loadUrl(currentUrl);
                errorView.setVisibility(GONE);
            } else {
                // With no URL found, the stored model is reloaded, which rebuilds its query
                // parameters through buildUrl.
                loadModel(webViewModel);
                errorView.setVisibility(GONE);
            }

            lastClickTime = currentClickTime;
        }
    };

    public class ToneWebViewClient extends FusionWebViewClient {
        public ToneWebViewClient(HybridableContainer container) {
            super(container);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Override loaders are asked first; returning true tells the WebView that this load is
            // already handled.
            if (urlLoaderSet.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (titleChangeListener != null) {
                // Sends the model's title, which may be null or empty, so the listener shows the
                // model title until the page finishes and supplies its own.
                titleChangeListener.onTitleChanged(webViewModel.title);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            String newTitle = view.getTitle();
            // Skips empty titles and titles that are http or https URLs, so the listener is never
            // given a URL as the title.
            if (!TextUtils.isEmpty(newTitle)
                    && !URLUtil.isNetworkUrl(newTitle)
                    && titleChangeListener != null) {
                titleChangeListener.onTitleChanged(newTitle);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogHelper.b("WebActivity", "InnerWebViewClient#onReceivedError: " + errorCode + "|" +
                    description + "|" + failingUrl);
            // Below API 18 the page is cleared with clearView; from API 18 about:blank is loaded
            // instead, which is why the retry handler skips about:blank history entries.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                view.clearView();
            } else {
                view.loadUrl("about:blank");
            }
            showError(errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            ExperimentService experimentService = ServiceManager.getInstance().getService(getContext(),
                    ExperimentService.class);
            String url = view.getUrl();
            //证书验证实验
            if (experimentService != null && experimentService.a("hm_ssl_certificate_verify")) {
                if (experimentService.a("hm_ssl_certificate_verify", "open_all")
                        && !TextUtils.isEmpty(url) && (url.startsWith("http://") || url
                        .startsWith("https://"))) {
                    handler.cancel();
                } else {
                    String allows = experimentService.c("hm_ssl_certificate_verify",
                            "host_list");
                    if (!TextUtils.isEmpty(allows)) {
                        String[] arr = allows.split(",");
                        if (arr.length > 0) {
                            for (String host : arr) {
                                try {
                                    URL u = new URL(url);
                                    String uhost = u.getHost();
                                    // Matches the host exactly or as a subdomain. The leading dot
                                    // means the entry example.com matches pay.example.com but not
                                    // notexample.com.
                                    if (uhost.endsWith("." + host) || uhost.equals(host)) {
                                        handler.proceed();
                                        return;
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    handler.cancel();
                }
            } else {
                handler.cancel();
            }
        }

        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

    }

    /**
     * Stores the model before loading so later title checks and retries use it. model.url must not
     * be null, because buildUrl calls indexOf on it.
     */
    public void loadModel(WebViewModel model) {
        webViewModel = model;
        String tempUrl = buildUrl(model.url);
        webView.loadUrl(tempUrl);
    }

    /**
     * Inserts the parameters before any fragment. For a/b?x=1#top, '?' is at 3 and '#' at 7, so
     * the parameters go onto a/b?x=1 and #top is added back. The else branch handles '#' before
     * '?', as in routed pages.
     */
    protected String buildUrl(String url) {
        int index = url.indexOf('?');
        int hashIndex = url.indexOf('#');
        if (index == -1 || hashIndex == -1 || hashIndex >= index) {
            if (hashIndex != -1) {
                String hashPart = url.substring(hashIndex);
                url = appendQueryParams(url.substring(0, hashIndex)) + hashPart;
            } else {
                url = appendQueryParams(url);
            }

            return url;
        } else {
            // "#/" 出现在 "?" 之前时,先替换掉再追加参数,之后还原
            String token = "$$";
            // For example, h/#/p?x=1 becomes h/$$p?x=1, so Uri.parse sees the query x=1. The
            // parameters are appended and $$ is then turned back into #/.
            url = appendQueryParams(url.contains("#/") ? url.replace("#/", token) : url);
            if (url.contains(token)) {
                url = url.replace(token, "#/");
            }
            return url;
        }
    }

    /**
     * Appends the sorted collectParams pairs first. Then location_country, appid, appversion,
     * access_key_id and location_cityid are each added only if that name is still missing from the
     * query. Any exception keeps the input URL and logs it.
     */
    protected String appendQueryParams(String url) {
        try {
            Uri uri = Uri.parse(url);
            uri = appendParams(uri, getQueryParams(getContext()));
            uri = appendEncodedQuery(uri, "");
            LocationInfo info = ServiceManager.getInstance().getService(getContext(), MapService.class).l();
            if (!uri.getQueryParameterNames().contains("location_country")) {
                // Each check reads the current names again, and appendQueryParameter encodes the
                // value it adds. info.d is sent as location_country and info.c as location_cityid.
                uri = uri.buildUpon().appendQueryParameter("location_country", info.d).build();
            }
            if (!uri.getQueryParameterNames().contains("appid")) {
                uri = uri.buildUpon().appendQueryParameter("appid", "YOUR_APP_ID").build();
            }
            if (!uri.getQueryParameterNames().contains("appversion")) {
                uri = uri.buildUpon().appendQueryParameter("appversion", Utils.c(getContext())).build();
            }
            if (!uri.getQueryParameterNames().contains("access_key_id")) {
                uri = uri.buildUpon().appendQueryParameter("access_key_id", "YOUR_ACCESS_KEY_ID").build();
            }
            if (!uri.getQueryParameterNames().contains("location_cityid")) {
                uri = uri.buildUpon().appendQueryParameter("location_cityid", info.c + "").build();
            }
            url = uri.toString();
        } catch (Exception e) {
            LogHelper.a(tag, "appendQueryParamsInternal error:" + url);
        }
        return url;
    }

    public static interface OnTitleChangeListener {
        void onTitleChanged(String title);
    }

    /**
     * Appended to the SUUID before hashing for the susig parameter. It is public and mutable, so
     * changing it changes every signature built afterwards.
     */
    public static String salt = "YOUR_SUSIG_SALT";

    /**
     * Same pairs as getQueryParams, joined as an encoded k=v&k=v string; the result is empty when
     * there are no pairs.
     */
    public static String buildQueryString(Context context) {
        return joinQuery(getQueryParams(context));
    }

    /**
     * Collects the environment map, drops empty keys, empty values and keys starting with __x_,
     * then sorts the pairs by key.
     */
    public static List<Pair<String, String>> getQueryParams(Context context) {
        return sortedPairs(collectParams(context));
    }

    /**
     * 从Context中收集当前环境的参数
     *
     * @return 环境参数
     */
    private static Map<String, String> collectParams(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        PassportService passportService = ServiceManager.getInstance().getService(context, PassportService.class);
        String token = passportService.e();
        String phone = passportService.a();
        // The token is URL-encoded here and added only when Apollo.a(...).c() is false.
        // appendParams later writes token and phone without encoding them again, so this is their
        // only encoding.
        if (!TextUtil.isEmpty(token) && !Apollo.a("fusion_webview_token_control").c()) {
            map.put("token", URLEncoder.encode(token));
        }

        if (!TextUtil.isEmpty(phone)) {
            // The phone is passed through DesEncryptUtils.a with the phone sign key and trimmed
            // before it is stored.
            phone = DesEncryptUtils.a(SignKeyUtil.a().getPhoneSignKey(), phone).trim();
            map.put("phone", phone);
        }

        map.put("appid", "YOUR_APP_ID");
        map.put("access_key_id", "YOUR_ACCESS_KEY_ID");
        map.put("vcode", String.valueOf(SystemUtil.getVersionCode()));
        // dviceid and deviceid carry the same value.
        map.put("dviceid", SecurityUtil.getDeviceId());
        map.put("deviceid", SecurityUtil.getDeviceId());
        map.put("platform", "1");
        map.put("datatype", "1");
        map.put("model", Utils.a());
        map.put("appversion", Utils.c(context));
        map.put("os", Build.VERSION.RELEASE);
        map.put("imei", SystemUtil.getIMEI());
        map.put("channel", SystemUtil.getChannelId());

        DIDILocation location = DIDILocationManager.a(context).e();
        // lng and lat are sent only when a location is returned.
        if (location != null) {
            map.put("lng", String.valueOf(location.f()));
            map.put("lat", String.valueOf(location.e()));
        }

        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        // city_id and cityid are both sent, with the same value, unless that value is -1.
        if (mapService.l().c != -1) {
            map.put("city_id", String.valueOf(mapService.l().c));
            map.put("cityid", String.valueOf(mapService.l().c));
        }

        if (!TextUtils.isEmpty(mapService.l().d)) {
            map.put("area", mapService.l().d);
        }

        map.put("uuid", SecurityUtil.getUUID());
        map.put("suuid", SecurityUtil.getSUUID());
        map.put("ssuuid", SUUIDHelper.getDiDiSUUID());
        map.put("time", System.currentTimeMillis() + "");
        // Takes MD5.b of the SUUID plus salt, drops the first three characters and lower-cases the
        // rest.
        map.put("susig", MD5.b(SecurityUtil.getSUUID() + salt).substring(3).toLowerCase());
        // uid is read through GlobalContext's context, not through the context passed in.
        map.put("uid", ServiceManager.getInstance().getService(GlobalContext.getContext(),
                PassportService.class).f());
        return map;
    }

    /**
     * Sorts by key alone with String.compareTo, so the order is case-sensitive. For example, appid
     * comes before channel, which comes before city_id.
     */
    private static List<Pair<String, String>> sortedPairs(Map<String, String> map) {
        List<Pair<String, String>> pairs = toPairList(map);
        Collections.sort(pairs, new KVPairComparator());
        return pairs;
    }

    private static String joinQuery(List<Pair<String, String>> pairList) {
        if (pairList == null || pairList.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Pair<String, String> pair : pairList) {
            // Encodes both key and value, unlike appendParams, which writes token and phone
            // unchanged.
            String k = TextUtil.encode(pair.first);
            String v = TextUtil.encode(pair.second);
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(k);
            builder.append("=");
            builder.append(v);
        }
        return builder.toString();
    }

    /**
     * Rebuilds the query from getQueryParameterNames in first-seen order, so every name keeps only
     * its first value. A paramName that is not present is not added.
     */
    public static Uri replaceQueryParam(Uri uri, String paramName, String paramValue) {
        Set<String> keys = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : keys) {
            builder.appendQueryParameter(key, key.equals(paramName) ? paramValue : uri.getQueryParameter(key));
        }
        return builder.build();
    }

    /**
     * Same rebuild as replaceQueryParam, but every occurrence of paramName is dropped. Other
     * repeated names collapse to their first value.
     */
    public static Uri removeQueryParam(Uri uri, String paramName) {
        Set<String> keys = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : keys) {
            if (!key.equals(paramName)) {
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }
        return builder.build();
    }

    /**
     * Joins the pairs in list order and passes them to appendEncodedQuery. An empty list builds an
     * empty string, which leaves the uri unchanged.
     */
    public static Uri appendParams(Uri uri, List<Pair<String, String>> paramPairs) {
        if (paramPairs == null) {
            return uri;
        }

        StringBuilder queryBuilder = new StringBuilder();
        for (Pair<String, String> param : paramPairs) {
            if (queryBuilder.length() > 0) {
                queryBuilder.append("&");
            }
            if ("token".equals(param.first) || "phone".equals(param.first)) { // 不urlencode
                queryBuilder.append(param.first);
                queryBuilder.append("=");
                queryBuilder.append(param.second);
            } else {
                queryBuilder.append(TextUtil.encode(param.first));
                queryBuilder.append("=");
                queryBuilder.append(TextUtil.encode(param.second));
            }
        }
        uri = appendEncodedQuery(uri, queryBuilder.toString());
        return uri;
    }

    /**
     * Returns:
     * A copy of the current URI with the query portion replaced by the encoded query parameters.
     * Details:
     * 1. 不会进行URLEncode，queryString必须已经urlencode过。
     * 2. 如果原uri已有query，queryString作为尾巴追加在后面，用"&"分隔；
     *      否则直接使用queryString作为querypart；
     *      如果queryString为空字符串，则不进行修改，返回uri。
     * 3. 如果原uri已有query，但queryString开头已经有"&"了，就不再添加额外的"&"。
     * 4. 如果原uri已有query，queryString开头不是"&"，则自动添加。
     *
     * @param uri {@link Uri}
     * @param queryString 完整的encoded query part
     * @return 已添加参数后的Uri实例
     */
    public static Uri appendEncodedQuery(Uri uri, String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return uri;
        }
        // Worked examples: with the query a=1, both b=2 and &b=2 give a=1&b=2. With no original
        // query, &b=2 becomes b=2.
        String orignialQuery = uri.getEncodedQuery();
        if (TextUtils.isEmpty(orignialQuery)) {
            if (queryString.startsWith("&")) {
                queryString = queryString.substring(1);
            }
        } else {
            if (queryString.startsWith("&")) {
                queryString = orignialQuery + queryString;
            } else {
                queryString = orignialQuery + "&" + queryString;
            }
        }

        uri = uri.buildUpon().clearQuery().encodedQuery(queryString).build();
        return uri;
    }

    /**
     * Iterates a HashMap, so the order is unspecified until sortedPairs sorts it. Null or empty
     * values are skipped.
     */
    private static List<Pair<String, String>> toPairList(Map<String, String> parameters) {
        List<Pair<String, String>> listDate = new LinkedList<Pair<String, String>>();
        if (parameters == null || parameters.size() == 0) {
            return listDate;
        }

        for (String key : parameters.keySet()) {
            if (TextUtils.isEmpty(key) || key.startsWith("__x_")) {
                continue;
            }
            String value = parameters.get(key);
            if(!TextUtils.isEmpty(value)){
                listDate.add(new Pair<String, String>(key, value));
            }
        }
        return listDate;
    }

    static class KVPairComparator implements Comparator<Pair<String, String>> {
        @Override
        public int compare(Pair<String, String> pair1, Pair<String, String> pair2) {
            return compareByKey(pair1, pair2);
        }

        public int compareByKey(Pair<String, String> pair1, Pair<String, String> pair2) {
            // Keys are never null here, because toPairList skips empty keys.
            return pair1.first.compareTo(pair2.first);
        }
    }

}
