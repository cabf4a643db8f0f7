/*
 * View contract the home web presenter drives: toggling web visibility, reloading the page, and
 * showing a page from params.
 */
package com.didi.bike.components.ofohomeweb.view;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.onecar.base.ComponentView;

public interface HomeWebView extends ComponentView {

    void setWebVisible(boolean visible);

    void reloadPage();

    void showWebPage(WebViewService2.WebPageParams webPageParams);
}
