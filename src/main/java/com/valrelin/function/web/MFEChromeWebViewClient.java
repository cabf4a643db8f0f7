package com.valrelin.function.web;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Description: 提供默认WebChromeClient,对外提供接入方自己的WebChromeClient，并给出相关注释
 */
public class MFEChromeWebViewClient extends WebChromeClient {

    /**
     * 接入方 WebChromeClient
     */
    private WebChromeClient webChromeClient;

    /**
     * ravenID 用于H5统计相关数据
     */
    private String ravenId;

    /**
     * 默认构造函数
     *
     * @param ravenId h5统计相关数据自定义参数
     */
    public MFEChromeWebViewClient(String ravenId) {
        // A null or empty ravenId turns trackEvent into a no-op, so no statistics are sent.
        this.ravenId = ravenId;
    }

    /**
     * 默认构造函数
     *
     * @param webChromeClient {@link WebChromeClient}
     */
    public MFEChromeWebViewClient(WebChromeClient webChromeClient) {
        // Without a ravenId this instance never reports; it only forwards to the given client.
        this.webChromeClient = webChromeClient;
    }

    /**
     * 默认构造函数
     *
     * @param webChromeClient {@link WebChromeClient}
     * @param ravenId         h5统计相关数据自定义参数
     */
    public MFEChromeWebViewClient(WebChromeClient webChromeClient, String ravenId) {
        this.webChromeClient = webChromeClient;
        this.ravenId = ravenId;
    }

    /**
     * webChromeClient Get方法
     *
     * @return {@link WebChromeClient}
     */
    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    /**
     * webChromeClient Set方法
     *
     * @param webChromeClient {@link WebChromeClient}
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    /**
     * ravenID Get 方法
     *
     * @return ravenID string
     */
    public String getRavenId() {
        return ravenId;
    }

    /**
     * ravenID Set方法
     *
     * @param ravenId string
     */
    public void setRavenId(String ravenId) {
        this.ravenId = ravenId;
    }

    /**
     * 交给接入方的 WebChromeClient 处理，未设置时使用默认实现
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A null client falls back to the platform default, so an unset client never causes a
        // crash.
        if (webChromeClient == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            return webChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * 统计H5相关数据信息
     *
     * @param eventId 事件ID
     * @param url     H5 url
     * @param attrs   自定义参数
     */
    private void trackEvent(String eventId, String url, Map<String, Object> attrs) {
        try {
            // This check runs inside the try, so an empty id and any failure while reporting both
            // end quietly with nothing sent.
            if (!TextUtils.isEmpty(this.ravenId)) {
                // Each call builds a new map, so attrs from one event never carry into the next.
                Map<String, Object> map = getAttrs();
                map.put("url", url);
                if (attrs != null && attrs.size() > 0) {
                    // This runs after "url" is put, so an attrs entry keyed "url" or "pn" replaces
                    // the default value.
                    map.putAll(attrs);
                }
                RavenSdk.getInstance().trackEvent(this.ravenId, eventId, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取统计相关信息Map
     * pn - 包名
     *
     * @return map<String, Object> 统计H5相关数据信息Map
     */
    private Map<String, Object> getAttrs() {
        Map<String, Object> map = new HashMap<>();
        // "pn" records the runtime class name, which for a subclass is the subclass name, not a
        // package name.
        map.put("pn", this.getClass().getName());
        return map;
    }
}
