/*
 * A mutable set of settings for one page launch. BrowserUtil fills a new instance through the
 * setters for each call and hands it to a single BrowserListener method.
 */
package com.didi.sdk.payment.view.browser;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class BrowserParams {
    private String title;
    private String url;
    private String signParam;
    private String backUrl;
    private String cancelUrl;
    private Activity activity;
    /**
     * Stays zero unless set; only the for-result style openers in BrowserUtil set it.
     */
    private int requestCode;
    private Fragment fragment;
    /**
     * Launch kind chosen by BrowserUtil: 0 internal, 1 credit card, 2 PayPal or Zft started from
     * an activity, 3 the same started from a fragment, 4 sign, 5 agreement page; left at 0 when
     * never set.
     */
    private int type;
    private boolean closeOnBack = true;
    private boolean fullscreen;
    /**
     * Defaults to true; openWxAgentAgreementWeb is the only shown caller that turns it off.
     */
    private boolean showTitleBar = true;

    public BrowserParams() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSignParam(String signParam) {
        this.signParam = signParam;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
