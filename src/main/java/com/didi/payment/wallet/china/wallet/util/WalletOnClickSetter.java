/*
 * Looks up a view by id under a root view and, if it is found, gives it a new click listener
 * decorator. It returns the view, or null when the id is absent.
 */
package com.didi.payment.wallet.china.wallet.util;

import android.view.View;

import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;

public class WalletOnClickSetter {
    public static <T extends View> T findAndSetOnClickListener(View rootView, int viewId) {
        T findView = rootView.findViewById(viewId);
        if (findView != null) {
            findView.setOnClickListener(new WalletOnClickListenerDecorator());
        }
        return findView;
    }
}
