package com.didi.pay.web;

import android.app.Activity;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;

import java.util.HashMap;

/**
 * A web page that the pay pages open. It is the Intent that starts the web page activity
 * ({@link WebProxyActivity}, by the action {@link #ACTION}, unless a caller names the class), and the
 * registered proxy of the same class is the one that activity attaches: the "proxy_class" extra
 * names it. The url and title travel as the "url" and "title" extras. A plain page supplies no
 * JavaScript functions; the subclasses add theirs.
 */
public class WebActivityIntent extends AbsPlatformWebPageProxy {

    /** The action that {@link WebProxyActivity} answers. */
    public static final String ACTION = "com.didi.pay.web.ACTION_WEB_PROXY";

    /** The activity that shows the page; set when the page attaches the proxy. */
    protected Activity mActivity;

    public WebActivityIntent() {
        setAction(ACTION);
        putExtra("proxy_class", getClass().getName());
    }

    public void setWebUrl(String url) {
        putExtra("url", url);
    }

    public void setWebTitle(String title) {
        putExtra("title", title);
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    /** No functions of its own: a plain page (null means none to the web page activity). */
    @Override
    public HashMap<String, IPlatformWebPageProxy.JsFunction> getJsFunctions() {
        return null;
    }
}
