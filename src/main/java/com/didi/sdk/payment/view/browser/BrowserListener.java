/*
 * Callbacks the payment code uses to open each kind of web page; an implementation is obtained
 * through BrowserManager, and each method receives a BrowserParams prepared by BrowserUtil.
 */
package com.didi.sdk.payment.view.browser;

import android.app.Activity;
import android.content.Context;

public interface BrowserListener {
    void startCreditCardWeb(Activity activity, BrowserParams params);
    
    void startInternalWeb(BrowserParams params);
    
    void startFusionWeb(BrowserParams params);
    
    void startPaypalWeb(BrowserParams params);
    
    void startSignWeb(BrowserParams params);
    
    void startIntroWeb(BrowserParams params);
    
    void startWxAgentAgreementWeb(Context context, BrowserParams params);

    void startZftWeb(BrowserParams params);
}
