package com.didi.sdk.payment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The pay SDK's entry: the credit card page and PayPal signing, each opened from a context,
 * activity or fragment that gets the result with requestCode.
 */
public interface IDidiPayApi {

    void creditCard(Context context, DidiCreditCardData.Param param);

    void creditCard(Fragment fragment, DidiCreditCardData.Param param, int requestCode);

    void paypal(Activity activity, DIdiNoPasswordData.Param param, int requestCode);

    void paypal(Fragment fragment, DIdiNoPasswordData.Param param, int requestCode);
}
