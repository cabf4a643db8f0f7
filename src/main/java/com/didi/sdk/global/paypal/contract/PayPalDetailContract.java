/*
 * Pairs a PayPal detail view with a presenter that removes a binding by channel id. The view shows
 * loading and toasts and receives a cancel-sign success callback. GlobalRemovePayPalPresenter
 * implements the presenter.
 */
package com.didi.sdk.global.paypal.contract;

import android.app.Activity;
import android.content.Context;

public interface PayPalDetailContract {
    interface View {

        void onCancelSignSuccess();

        void showToast(String s);

        Context getContext();

        Activity getActivity();

        void showLoadingDialog(String loading);

        void dismissLoadingDialog();
    }

    interface Presenter {
        void removeCard(int channelId);
    }
}
