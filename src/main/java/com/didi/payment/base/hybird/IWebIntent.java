package com.didi.payment.base.hybird;

import android.content.Intent;

import com.didi.payment.base.view.webview.WebModel;

/**
 * Lets the host open payment web pages in its own screen: the Intent that shows the given page.
 */
public interface IWebIntent {
    Intent getIntent(WebModel webModel);
}
