package com.didi.ride.component.mapinfowindow.widget;

import com.didi.ride.component.mapinfowindow.callback.CountDownCallback;

/**
 * 可倒计时的InfoWindow接口
 */
public interface ICountDownInfoWindow {
    /**
     * 初始化倒计时，可以显示进度条、插值、倒计时文字等
     * @param count             总时间/秒
     * @param initCount         剩余时间/秒
     * @param countDownInterval 刷新间隔/秒
     * @param countDownCallback 倒计时的回调
     */
    void init(int count, int initCount, int countDownInterval,
              CountDownCallback countDownCallback);

    /**
     * 开始倒计时
     */
    void start();

    /**
     * 结束倒计时
     * @param isCallback
     */
    void stop(boolean isCallback);
}
