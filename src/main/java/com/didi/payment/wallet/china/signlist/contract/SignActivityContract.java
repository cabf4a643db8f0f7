/*
 * Declares the two halves of the sign-list screen's view–presenter split: the view supplies its
 * context, activity and auth value and accepts display states (loading, content, error, success,
 * list data), while the presenter receives user actions that load the list, sign a channel or make
 * a channel the default.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;

public interface SignActivityContract {
    interface View {
        Context getContext();
        FragmentActivity getActivity();
        /**
         * The presenter passes this value unchanged to the list request.
         */
        String getAuth();
        void updata(FamilySignStatus infos);
        void showContentView();
        void showErrorView(ErrorMessage errorMessage);
        void showConfirmLoading();
        void showLoading(String loadingMsg);
        void setViewEnabled(boolean bEnabled);
        void showSuccess(String message);
    }

    interface Presenter {
        void requestPayMethodList();
        void sign(FamilySignInfo channelInfo);
        void setDefaultChannel(FamilySignInfo channelInfo);
    }
}
