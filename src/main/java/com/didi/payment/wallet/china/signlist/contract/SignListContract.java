/*
 * Defines the view and presenter pair for the sign list screen. The presenter loads the list,
 * unsigns a SignInfo or changes its status, toggles auto-pay for an AutoPayInfo and handles
 * channel errors. The view shows status, confirm dialogs, success messages, toasts, warnings and
 * progress, and it exposes its activity and context.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;

public interface SignListContract {

    interface SignListView {

        void showSignStatus(SignStatus status);

        void showConfirmDialog(String message, boolean needConfirm);

        void showSuccessMessage(String message);

        void showProgress();

        void hideProgress();

        void showToast(String message);

        void showWarning(String msg);

        FragmentActivity getActivity();

        Context getContext();
    }

    interface SignListPresenter {

        void loadSignList();

        void unsign(SignInfo signInfo);

        void updateSignStatus(SignInfo signInfo, int open);

        void toggleAutoPay(AutoPayInfo payInfo, boolean enable);

        void handleError(int channelId, String errorMsg);

        void handleSignError(int channelId, int errorCode, String errorTitle);
    }
}
