package com.didi.payment.base.view.webview;

import java.io.Serializable;

/**
 * The page a pay web activity opens (under "WEB_MODEL"): its address and title.
 */
public class WebModel implements Serializable {

    public String title;
    public String url;

    public WebModel() {
    }

    public WebModel(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
