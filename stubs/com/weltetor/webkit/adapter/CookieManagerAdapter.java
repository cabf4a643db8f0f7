// Replacement for the browser core's adapter of the system cookie store (its package came without
// files): the CookieManager of this package over android.webkit.CookieManager.
package com.weltetor.webkit.adapter;

import com.weltetor.webkit.CookieManager;
import com.weltetor.webkit.ValueCallback;
import com.weltetor.webkit.WebView;

public class CookieManagerAdapter extends CookieManager {

    private static CookieManagerAdapter instance;

    private final android.webkit.CookieManager system;

    private CookieManagerAdapter(android.webkit.CookieManager system) {
        this.system = system;
    }

    public static synchronized CookieManagerAdapter getInstance(android.webkit.CookieManager system) {
        if (instance == null || instance.system != system) {
            instance = new CookieManagerAdapter(system);
        }
        return instance;
    }

    @Override
    public boolean allowFileSchemeCookiesImpl() {
        return android.webkit.CookieManager.allowFileSchemeCookies();
    }

    @Override
    public void setAcceptFileSchemeCookiesImpl(boolean accept) {
        android.webkit.CookieManager.setAcceptFileSchemeCookies(accept);
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        system.setAcceptCookie(accept);
    }

    @Override
    public void setAcceptThirdPartyCookies(WebView webview, boolean accept) {
        system.setAcceptThirdPartyCookies(webview.getSystemWebView(), accept);
    }

    @Override
    public String getCookie(String url) {
        return system.getCookie(url);
    }

    /**
     * The system store keeps no separate private-browsing cookies.
     */
    @Override
    public String getCookie(String url, boolean privateBrowsing) {
        return system.getCookie(url);
    }

    @Override
    public void setCookie(String url, String value) {
        system.setCookie(url, value);
    }

    @Override
    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        system.setCookie(url, value, callback == null ? null : callback::onReceiveValue);
    }

    @Override
    public void removeAllCookies(ValueCallback<Boolean> callback) {
        system.removeAllCookies(callback == null ? null : callback::onReceiveValue);
    }

    @Override
    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        system.removeSessionCookies(callback == null ? null : callback::onReceiveValue);
    }

    @Override
    public void flush() {
        system.flush();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        system.removeAllCookie();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void removeSessionCookie() {
        system.removeSessionCookie();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void removeExpiredCookie() {
        system.removeExpiredCookie();
    }

    @Override
    public boolean acceptCookie() {
        return system.acceptCookie();
    }

    @Override
    public boolean acceptThirdPartyCookies(WebView webView) {
        return system.acceptThirdPartyCookies(webView.getSystemWebView());
    }

    @Override
    public boolean hasCookies() {
        return system.hasCookies();
    }

    @Override
    public boolean hasCookies(boolean incognito) {
        return system.hasCookies();
    }
}
