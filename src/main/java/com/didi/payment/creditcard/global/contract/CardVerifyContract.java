/*
 * Declares what a card check page gives its presenter: a context, loading and toast display, the
 * done, skipped and success outcomes, and an error dialog with a url.
 */
package com.didi.payment.creditcard.global.contract;

import android.content.Context;

/**
 * The card check page as its presenter sees it.
 */
public interface CardVerifyContract {

    interface CardSignView {

        Context getContext();

        void showLoading(String msg);

        void hideLoading();

        void showToast(String msg);

        void onVerifyDone();

        void onSkipVerify();

        void onVerifySuccess();

        void showErrorDialog(String msg, String url);
    }
}
