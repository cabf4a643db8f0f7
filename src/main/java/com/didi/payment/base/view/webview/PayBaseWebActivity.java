package com.didi.payment.base.view.webview;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

/**
 * Base of the payment web screens: reads the page to show from the "WEB_MODEL" extra (a
 * WebModel) and shows its title. UA_EXTRA is what the business appends to each page's user agent.
 */
public class PayBaseWebActivity extends FragmentActivity {

    public static final String EXTRA_WEB_MODEL = "WEB_MODEL";

    public static String UA_EXTRA;

    protected WebModel mWebModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable model = getIntent() == null ? null : getIntent().getSerializableExtra(EXTRA_WEB_MODEL);
        mWebModel = model instanceof WebModel ? (WebModel) model : new WebModel();
        if (!TextUtils.isEmpty(mWebModel.title)) {
            setTitle(mWebModel.title);
        }
    }

    /** The user agent of a page: the web view's own, with UA_EXTRA after it when set. */
    protected String buildUserAgent(String defaultUserAgent) {
        if (TextUtils.isEmpty(UA_EXTRA)) {
            return defaultUserAgent;
        }
        return defaultUserAgent + " " + UA_EXTRA;
    }
}
