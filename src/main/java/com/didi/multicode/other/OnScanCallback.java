package com.didi.multicode.other;

import android.graphics.Bitmap;

/*
* 二维码扫描回调
* */
public interface OnScanCallback {

    /**
     * 扫描成功回调
     *
     * @param message 二维码解析内容
     * @param origin  原始图像
     */
    void onScanSuccess(String message, Bitmap origin);

    /**
     * 扫描失败回调
     */
    void onFail(String message);

    //扫描动画重新开始
    void onRestartScan();

    /**
     * 扫码控件停止
     */
    void onStopScan();
}
