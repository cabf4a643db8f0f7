package com.didi.payment.creditcard.china.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * The add-card page as its presenter (AddCardPresenter) sees it.
 */
public interface AddCardContract {

    interface AddCardView {

        Context getContext();

        FragmentActivity getActivity();

        void showProgress(String info);

        void dismissProgress();

        void showAlert(String title, String content, String engleyButn);

        // 打开网页（3DS 校验页），结果回到页面的 onActivityResult
        void openUrl(String url);

        // 3DS 页返回的错误文案
        String getAdyenErrorMsg();

        void onAddCardSuccess();

        void showErrorDialog(String msgContent);
    }
}
