package com.didi.payment.base.web;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A web page to open with {@link H5Launcher}: the page (url and title, or a sign page's url and
 * its form parameters), what opens it (a fragment, an activity or any context) and the request
 * code its result comes back under.
 */
public class PayRequest {
    public Context context;
    public Activity activity;
    public Fragment fragment;
    public String url;
    public String title;
    public int requestCode;
    /** A sign page: its address and its form parameters (key=value&amp;...). */
    public String signUrl;
    public String signParam;
    /** The urls a sign page goes to when it is cancelled or done. */
    public String cancelUrl;
    public String backUrl;
    /** The pay channel the sign page belongs to. */
    public int channelType;
    /** {@link #TYPE_ALERT}: a message (title, content, one button) instead of a page. */
    public int type;
    public String pageTitle;
    public String content;
    public String buttonText;

    public static final int TYPE_ALERT = 1;
}
