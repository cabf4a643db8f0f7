package com.didi.payment.auth.feature.verify.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * View/presenter pair for the verification dialog that lists channels and runs the chosen one.
 */
public interface Contract {

    /**
     * Implemented by the dialog; loading, retry and empty states are switched by the presenter.
     */
    interface View2 {
        /**
         * 获取fragment对象
         *
         * @return Fragment
         */
        Fragment getFragment();

        /**
         * 获取上下文
         *
         * @return Context
         */
        Context getContext();

        /**
         * 展示消息
         *
         * @param message 消息内容
         */
        void showMessage(String message);


        /**
         * 展示验证渠道列表
         *
         * @param bean 渠道响应实体
         */
        void showChannels(VerifyBean bean);

        /**
         * 显示等待提示
         */
        void showLoading();

        /**
         * 隐藏等待提示
         */
        void hideLoading();

        /**
         * 隐藏弹窗
         */
        void dismiss();

        /**
         * 显示重试布局
         */
        void showRetry();

        /**
         * 显示空布局
         */
        void showEmpty();

        /**
         * 显示内容布局
         */
        void showContent();
    }

    /**
     * Drives the flow: loads channels, tracks the selected channel and forwards results to the
     * PayResultCallback passed to beginVerify.
     */
    interface Presenter {
        /**
         * 开启身份验证流程
         *
         * @param param    请求参数
         * @param callback 结果回调
         */
        void beginVerify(VerifyParam param, PayResultCallback callback);

        /**
         * 展示错误
         *
         * @param resultCode 响应码
         */
        void showError(int resultCode);

        /**
         * 选择渠道
         *
         * @param channelId 渠道的ID
         */
        void selectChannel(int channelId);

        /**
         * 是否已经选择了渠道
         *
         * @return true|false
         */
        boolean hasSelectedChannel();

        /**
         * 结果回调处理
         *
         * @param requestCode 请求码
         * @param resultCode  响应码
         * @param message     响应消息
         */
        void onResult(int requestCode, int resultCode, String message);

        /**
         * 设置按钮是否有效
         *
         * @param buttonModel 按钮模式
         * @param isEnable    是否有效
         */
        void setButtonEnabled(int buttonModel, boolean isEnable);

        /**
         * 加载认证渠道列表
         *
         * @param productLine   业务线
         * @param isSupportCash 是否支持现金
         */
        void loadData(int productLine, boolean isSupportCash);

        /**
         * 查询渠道的认证结果
         *
         * @param channelId 渠道的ID
         */
        void queryVerifyResult(int channelId);
    }
}
