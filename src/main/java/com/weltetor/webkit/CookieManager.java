package com.weltetor.webkit;

import android.util.Log;

import com.weltetor.webkit.adapter.CookieManagerAdapter;
import com.weltetor.webkit.extension.XJLogger;

public abstract class CookieManager {
  /**
   * 获取指定 WebView 使用的 CookieManager
   *
   * @param webView WebView 对象
   * @return CookieManager 对象
   */
  public static CookieManager getInstance(WebView webView) {
    // Returns whichever cookie manager this WebView is bound to, D6 or system, so the result
    // matches that view.
    return webView.getCookieManager();
  }

  /**
   * Without a WebView the choice follows global state: D6 once its kernel has loaded, otherwise
   * the system CookieManager wrapped in an adapter.
   */
  public static CookieManager getInstance() {
    XJLogger.i("CookieManager","如果你不确定是否要使用D6的CookieManger，可以通过getInstance(WebView webView)获取");
    if(WebView.hasD6Loaded()) {
      Log.d("d6webkit", "获取 D6 CookieManager");
      return WebViewFactory.getProvider().getCookieManager();
    }
    Log.d("d6webkit", "获取系统CookieManager");
    return CookieManagerAdapter.getInstance(android.webkit.CookieManager.getInstance());
  }

  public static boolean allowFileSchemeCookies(WebView webView) {
    // A WebView on the system kernel always reads the system setting, even when D6 is also loaded.
    if (webView.useSysWebView()) {
        return CookieManagerAdapter.getInstance(android.webkit.CookieManager.getInstance()).allowFileSchemeCookiesImpl();
    }
    if(WebView.hasD6Loaded()) {
      return WebViewFactory.getProvider().getCookieManager().allowFileSchemeCookiesImpl();
    }
      // Returns false when the view is not on the system kernel and D6 has not loaded.
      return false;
  }

  /**
   * 设置是否接受 file 协议的 cookie，同时作用于已加载的 D6 内核和系统内核。
   *
   * @param accept 是否接受文件方案 cookie
   */
  @Deprecated
  public static void setAcceptFileSchemeCookies(boolean accept) {
    // Applied to each loaded kernel independently, so both can be set in one call, or none if
    // neither has loaded.
    if(WebView.hasD6Loaded()) {
      WebViewFactory.getProvider().getCookieManager().setAcceptFileSchemeCookiesImpl(accept);
    }
    if(WebView.hasSystemWebLoaded()) {
      CookieManagerAdapter.getInstance(android.webkit.CookieManager.getInstance()).setAcceptFileSchemeCookiesImpl(accept);
    }
  }


  /**
   * Implemented by each kernel's manager; the static methods above pick which one to call.
   */
  protected abstract boolean allowFileSchemeCookiesImpl();

  protected abstract void setAcceptFileSchemeCookiesImpl(boolean accept);

  @Deprecated
  public CookieManager() {
  }

  /**
   * Cloning is always refused, so each kernel's cookie manager stays a single instance.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException("doesn't implement Cloneable");
  }

  /**
   * 设置是否接受 cookie
   *
   * @param accept 是否接受 cookie
   */
  public abstract void setAcceptCookie(boolean accept);

  /**
   * 设置是否接受来自第三方的 cookie
   *
   * @param webview 接受第三方 cookie 的 WebView 实例
   * @param accept  是否接受第三方 cookie
   */
  public abstract void setAcceptThirdPartyCookies(WebView webview, boolean accept);

  /**
   * 获取给定 URL 的 cookie
   *
   * @param url 要获取 cookie 的 URL
   * @return 该 URL 的 cookie
   */
  public abstract String getCookie(String url);

  /**
   * 返回给定 URL 的 cookie。
   *
   * @param url                要获取 cookie 的 URL
   * @param privateBrowsing    指示是否使用隐私浏览模式
   * @return 该 URL 的 cookie
   */
  public abstract String getCookie(String url, boolean privateBrowsing);

  /**
   * 设置给定 URL 的 cookie。
   *
   * @param url   指定要设置 cookie 的主机
   * @param value Set-Cookie 响应头格式的 cookie 字符串
   */
  public abstract void setCookie(String url, String value);

  /**
   * 设置给定 URL 的 cookie，回调方法接收成功或失败的通知。
   *
   * @param url      指定要设置 cookie 的主机
   * @param value    Set-Cookie 响应头格式的 cookie 字符串
   * @param callback 结果的回调方法。
   */
  public abstract void setCookie(String url, String value, ValueCallback<Boolean> callback);

  /**
   * 移除所有 cookie。
   *
   * @param callback 结果的回调方法。
   */
  public abstract void removeAllCookies(ValueCallback<Boolean> callback);

  /**
   * 移除所有会话 cookie。
   *
   * @param callback 结果的回调方法。
   */
  public abstract void removeSessionCookies(ValueCallback<Boolean> callback);

  /**
   * 刷新 cookie 到存储中
   */
  public abstract void flush();

  /**
   * 移除所有 cookie
   */
  @Deprecated
  public abstract void removeAllCookie();

  /**
   * 移除所有会话 cookie
   */
  @Deprecated
  public abstract void removeSessionCookie();

  /**
   * 移除所有已过期的 cookie
   */
  @Deprecated
  public abstract void removeExpiredCookie();

  /**
   * 获取是否接受 cookie
   *
   * @return 如果接受 cookie，返回 true。
   */
  public abstract boolean acceptCookie();

  /**
   * 获取是否接受来自第三方的 cookie。
   *
   * @return 如果接受第三方 cookie，返回 true。
   */
  public abstract boolean acceptThirdPartyCookies(WebView webView);

  /**
   * 获取是否有 cookie 存储
   *
   * @return 如果有一些 cookie，返回 true。
   */
  public abstract boolean hasCookies();

  /**
   * 获取是否有 cookie 存储
   *
   * @param incognito 是否查询隐私模式下的 cookie
   * @return 如果有一些 cookie，返回 true。
   */
  public abstract boolean hasCookies(boolean incognito);
}
