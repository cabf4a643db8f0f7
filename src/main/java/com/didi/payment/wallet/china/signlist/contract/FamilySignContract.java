/*
 * Defines the view and presenter pair for the family sign screen. The presenter loads sign status,
 * starts signing and queries sign info for a FamilySignInfo. The view renders status, progress,
 * result text and ErrorMessage dialogs, and it supplies the sign id and host activity the
 * presenter needs.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;

public interface FamilySignContract {
    interface FamilySignView {
        void showErrorMessage(ErrorMessage errorMsg);

        void showLoadingMessage(String loadingMsg);

        void showResultMessage(String resultMsg);

        void showProgress();

        void hideProgress();

        void showSignStatus(FamilySignStatus status);

        String getSignId();

        FragmentActivity getActivity();

        Context getContext();
    }

    interface FamilySignPresenter {
        void loadSignStatus();

        void sign(FamilySignInfo item);

        void querySignInfo(FamilySignInfo item);
    }
}
