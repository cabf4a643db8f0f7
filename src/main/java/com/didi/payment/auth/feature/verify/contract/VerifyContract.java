/*
 * Defines the two sides of a verify screen. One side is a passive view that shows loading, retry
 * and content states and can close itself. The other is a presenter that stores the caller's
 * parameters and callback, loads the channel list, and starts or checks verification for a chosen
 * channel id.
 */
package com.didi.payment.auth.feature.verify.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * Description: 认证页面契约类
 */
public interface VerifyContract {

    /**
     * The presenter drives the screen only through these calls, including from inside network and
     * third-party result callbacks.
     */
    interface View {

        void showLoadingDialog(String message);

        void dismissLoadingDialog();

        Context getContext();

        Fragment getFragment();

        void refreshUI(VerifyBean verifyBean);

        void hideRetryPage();

        void showRetryPage();

        void onNetworkError();

        void close();
    }

    /**
     * setVerifyInfo has to come first, because every other call in VerifyPresenter reads the
     * stored parameters.
     */
    interface Presenter {

        /**
         * 透传参数
         *
         * @param param
         * @param callback
         */
        void setVerifyInfo(VerifyParam param, VerifyCallback callback);

        /**
         * 获取认证渠道列表
         *
         * @param productLine
         * @param isSupportCash
         */
        void requestChannelList(int productLine, boolean isSupportCash);

        /**
         * 按渠道发起认证
         *
         * @param payChannelId
         */
        void authVerify(int payChannelId);

        /**
         * 认证结果查询
         *
         * @param payChannelId
         */
        void requestIdentityVerify(int payChannelId);

        /**
         * 认证结果查询（带操作类型和操作值）
         *
         * @param payChannelId
         * @param opType
         * @param opValue
         */
        void requestIdentityVerify(int payChannelId, int opType, String opValue);

        /**
         * True when no WeChat mini-program verification is waiting for its result.
         */
        boolean hasWxMiniAppVerifyResult();

    }

}
