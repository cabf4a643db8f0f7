/*
 * Defines the two-way contract between the credit-pay screen and its presenter: the presenter
 * drives the view through View2 callbacks, and the view forwards user actions to Presenter.
 */
package com.didi.payment.paymethod.creditpay.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.server.bean.SignStatus;

/**
 * DidiCreditPay的前端表现契约
 */
public interface CreditPayContract {

    /**
     * View层，用以被P层调用向界面上做操作
     */
    interface View2 {

        /**
         * 获取上下文，默认为P层实现使用
         */
        FragmentActivity getActivity();

        Context getContext();

        void showLoading(String msg);

        void dismissLoading();

        /**
         * 签约结果返回，event 为 0 表示已签约
         */
        void onSignResult(int event);


        /**
         * 签约状态查询后，给P层的回调告诉View层处理结果
         * @param signInfoHolder 签约状态
         */
        void onSignStatusLoaded(SignStatus signInfoHolder);

    }

    /**
     * Presenter层，用以响应V层的用户触发事件并处理相应逻辑数据
     */
    interface Presenter {

        /**
         * The implementation treats the second argument as the sign scene and passes both values
         * unchanged to the remote sign call.
         */
        void sign(int channelId, int channelType);

        void querySignStatus();
    }
}
