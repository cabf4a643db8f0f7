/*
 * Hands navigation to the host: opening a page by URL with a Bundle, and starting a payment whose
 * result goes to a PayCallback.
 */
package com.didi.didipay.pay.biometric;

import android.content.Context;
import android.os.Bundle;

import com.didi.didipay.pay.PayCallback;

import java.util.Map;

public interface PayNavigator {

    void startActivity(Context context, String url, Bundle params);

    void startPay(Context context, String url, String clientName, Map<String, String> params, PayCallback callback);
}
