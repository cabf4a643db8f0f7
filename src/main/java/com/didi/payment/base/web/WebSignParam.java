package com.didi.payment.base.web;

import androidx.fragment.app.Fragment;

/**
 * A bank's signing page opened from a fragment: its address and posted data, the addresses it
 * returns to when done or cancelled, and the request code its result comes back with.
 */
public class WebSignParam {

    public Fragment fragment;
    public String url;
    public String postData;
    public String backUrl;
    public String cancelUrl;
    public int requestCode;
}
