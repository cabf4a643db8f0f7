/*
 * Declares the view callbacks that card screens share: showing and dismissing a loading dialog,
 * showing toasts, and giving access to the Context and Activity.
 */
package com.didi.sdk.global.paypal.contract;

import android.app.Activity;
import android.content.Context;

public interface CreditCardBaseContract {

    interface IView {

        void showLoadingDialog(String string);

        void dismissLoadingDialog();

        Context getContext();

        Activity getActivity();

        void showToast(String tips);

    }

}
