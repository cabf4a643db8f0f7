package com.didi.didipay.pay;

import android.content.Context;

/**
 * What the host app provides (as a service provider) for the pay SDK to start without an explicit
 * init: its context and the user's situation with the login token.
 */
public interface IDidiPayInitService {

    Context getApplicationContext();

    IBizParamWithToken getBizParam();
}
