/*
 * Declares the view for end-of-ride check popups: loading and retry, road-riding bluetooth,
 * out-of-spot return with optional dispatch fee, no-parking-area, inside-spot and a lock
 * countdown. Each popup family has its own listener, set before the matching show call. The isShow
 * queries, including isShowView for the whole check view, let the caller avoid stacking popups or
 * update a visible one.
 */
package com.didi.ride.component.endservice.view;

import com.didi.onecar.base.IView;
import com.didi.ride.biz.model.lock.OutOfSpotModel;
import com.didi.ride.component.endservice.model.RideEndServiceCheckModel;

public interface IEndServiceCheckView extends IView {

    //设置点击重试的监听器
    void setRetryListener(OnRetryListener retryListener);

    // 关闭的回调
    void setOnCloseListener(OnCloseListener onCloseListener);


    /**
     * 道路骑行弹层
     */
    void showForceBlueTooth();

    // 设置道路骑行弹层的监听
    void setForceBlueToothListener(ForceBluetoothListener listener);

    /**
     * 是否正在显示道路骑行弹层
     */
    boolean isShowForceBlueTooth();

    /**
     * 道路骑行弹层回调
     */
    interface ForceBluetoothListener {
        /**
         * The road-riding layer reports only confirmation.
         */
        void onConfirm();
    }


    /**
     * 停车点外还车
     */

    // 显示Loading状态
    void showLoading(String title);

    // 检测失败重试
    void showCheckError(String title);

    // 是否正在显示loading
    boolean isShowLoading();

    // 检测失败重试
    void showCheckError();


    // 停车点外弹窗
    void showOutOfSpot(CharSequence title, CharSequence contentText, CharSequence distance,
                       OutOfSpotModel outOfSpotModel);

    //停车点外弹窗，带调度费
    void showOutOfSpot(String market, String distance,
                       boolean showDispatchFee);

    // 停车点外弹窗
    void showOutOfSpotOncePopup(boolean showCheckSpot, boolean showNearest, boolean showIcon, boolean showNavigation);

    /**
     * OutOfSpotListener is the only out-of-spot listener type. This single setter therefore covers
     * both showOutOfSpot overloads and showOutOfSpotOncePopup.
     */
    void setOutOfSpotListener(OutOfSpotListener listener);

    // 停车点外弹窗回调
    public interface OutOfSpotListener {
        /**
         * isCheckBox carries the checkbox state at the moment of confirmation.
         */
        void onConfirm(boolean isCheckBox);

        void onCheckLocation();

        /**
         * isClose distinguishes a nearest-spot request made while closing from one made by a plain
         * click.
         */
        void onShowNearest(boolean isClose);

        void onClickQuestion();

        void onShowConfirmDispatchFee();
    }


    /**
     * 显示锁车倒计时
     */
    void showLockInCountdown(String title, String toast, String tag);

    // 设置倒计时文案
    void setCountdownText(String text);

    /**
     * 停车区外
     */

    // 停车区外弹窗
    void showNoParkingArea(boolean showCheckSpot, boolean showNearest);

    // 停车区外弹窗监听
    void setNoParkingAreaListener(NoParkingAreaListener listener);

    // 显示在有效停车区内的提示
    void showInsideSpot();

    // 显示在有效停车区内的提示，带标题和文案
    void showInsideSpot(String title, String text);

    /**
     * Both showInsideSpot overloads report through this listener.
     */
    void setInsideSpotListener(InsideSpotListener listener);

    /**
     * 停车区内弹层点击回调
     */
    interface InsideSpotListener {
        void onConfirm();
    }

    /**
     * 停车区外弹窗回调
     */
    interface NoParkingAreaListener {

        /**
         * The callbacks line up with showNoParkingArea's showCheckSpot and showNearest options,
         * plus the acknowledge button.
         */
        void onCheckSpot();

        void onShowNearest();

        void onKnow();
    }


    // 是否正在显示锁车倒计时
    boolean isShowLockInCountdown();

    // 关闭弹窗
    void dismissView();

    // 显示检测弹窗
    void showView(RideEndServiceCheckModel checkModel);

    //是否显示checkView
    boolean isShowView();

    /**
     * 关闭的回调
     */
    interface OnCloseListener {
        /**
         * endType is an unconstrained int here; callers decide its meaning.
         */
        void onClose(int endType);
    }

    /**
     * 点击重试按钮的回调
     */
    interface OnRetryListener {
        /**
         * The showCheckError variants send their retry action through this listener.
         */
        void onRetry();
    }

}
