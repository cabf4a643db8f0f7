/*
 * Defines the balance page's two sides: Presenter takes load requests and user actions, and View2
 * receives the loaded response and supplies its context and activity.
 */
package com.didi.sdk.global.balance.contract;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.global.balance.model.bean.BalancePageResponse;

@Deprecated
public interface BalanceContract {

    interface Presenter {

        void loadBalance();

        void onDetailClicked(String url, String currency);

        void onCardSelected(String channelId, int type);

        void onCardTopUp(String amount, int payMethodId, int methodType);
    }

    interface View2 {
        void showBalance(BalancePageResponse balance);

        Context getContext();

        Activity getActivity();
    }
}
