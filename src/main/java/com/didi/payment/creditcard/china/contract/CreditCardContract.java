/*
 * MVP contract for the card signing screen. The View shows loading dialogs, retryable error
 * dialogs and the MPGS or Ayden 3DS verification pages, and is told when signing succeeds. The
 * Presenter starts signing with an AddCardQueryParam, polls the sign result, and fetches the Ayden
 * public key or an MPGS session.
 */
package com.didi.payment.creditcard.china.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.china.model.AddCardQueryParam;

public interface CreditCardContract {

    interface View {

        // 显示正在签约中的弹框
        void showLoadingDialog(String title);

        void dismissLoadingDialog();

        FragmentActivity getActivity();

        Context getContext();

        // 加签成功的回调
        void onSignSuccess();

        // 获取加签提示文案
        String getSignH5ErrMsg();

        // 展示Mpgs的3DS密码校验界面
        void openMpgs3DPage(String htmlString);

        // 展示Ayden的3DS密码校验界面
        void openAyden3DPage(String url, String entityID, String messageVersion);

        // 显示错误弹框，点击重试
        void showErrorDialog(String message);
    }

    interface Presenter {

        /**
         * 加签
         */
        void addCreditCard(AddCardQueryParam param);

        // 查询加签结果
        void pollSignResult();

        // 请求阿丹公钥
        void requestAydenPublicKey();

        // 获取三方MPGS的卡验证功能
        void requestCreateMpgsSession();
    }
}
