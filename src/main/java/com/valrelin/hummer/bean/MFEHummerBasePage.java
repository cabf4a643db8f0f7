package com.valrelin.hummer.bean;

import com.didi.hummer.adapter.navigator.NavPage;

/**
 * A page that the Hummer container shows: a Hummer page (its script's address: http(s), an
 * absolute file path or a bundle-relative one, and its params) and whether it is a test page.
 */
public class MFEHummerBasePage extends NavPage {
    public boolean isTestPage;
}
