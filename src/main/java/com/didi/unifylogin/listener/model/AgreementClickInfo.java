package com.didi.unifylogin.listener.model;

import android.app.Activity;

/**
 * A click on an agreement link of the login pages: the page it came from and the link to open.
 */
public class AgreementClickInfo {
    private Activity activity;
    private String url;

    public AgreementClickInfo(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUrl() {
        return url;
    }
}
