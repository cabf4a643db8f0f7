/*
 * Supports the scanner screen with a 30-second timeout, QR URL parsing, scan result delivery and a
 * prompt that shows only once. startCountDown replaces any running timer, logs each one-second
 * tick and posts true to the timeout stream when time runs out; cancelCountDown stops the timer.
 * Vehicle ids parsed by parseVehicleId reach observers through postScanResult.
 */
package com.didi.bike.ebike.biz.unlock;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.BaseViewModel;

public class ScannerViewModel extends BaseViewModel {

    private final static String TAG = "ScannerViewModel";

    private final static String SCAN_URL_PREFIX = "https://qr.example/hm";
    private final static String VEHICLE_ID_PARAM = "vehicleId";

    /**
     * 扫码超时时间
     */
    private final static int COUNTDOWN_MILLIS = 30 * 1000;
    private MutableLiveData<Boolean> timeoutLiveData = createLiveData();
    private MutableLiveData<String> scanResultLiveData = createLiveData();
    private CountDownTimer countDownTimer;

    public LiveData<Boolean> getTimeoutLiveData() {
        return timeoutLiveData;
    }

    /**
     * 启动扫码倒计时计时器，超时时间为 COUNTDOWN_MILLIS
     */
    public void startCountDown() {
        // Cancelling first keeps only one timer alive. A restart therefore resets the full 30
        // seconds, and an older timer can no longer fire the timeout.
        cancelCountDown();
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long l) {
                AmmoxTechService.getLogService().debug(TAG, "onTick :" + l);
            }

            @Override
            public void onFinish() {
                timeoutLiveData.postValue(true);
            }

        };
        countDownTimer.start();
    }

    public boolean isScannerEnabled(Context context) {
        // Support is checked for scan type 2; the context argument is not needed by this call.
        return AmmoxTechService.getScanService().isSupported(2);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public LiveData<String> getScanResultLiveData() {
        return scanResultLiveData;
    }

    /**
     * 从二维码中的url中解析车辆Id
     *
     * @param url 二维码url
     * @return 解析成功返回车辆Id，解析失败或参数错误返回null
     */
    public String parseVehicleId(String url) {
        // URLs without the fixed prefix are rejected before any parsing.
        if (TextUtils.isEmpty(url) || !url.startsWith(SCAN_URL_PREFIX)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String vehicleId = uri.getQueryParameter(VEHICLE_ID_PARAM);
            // Only an id of exactly 8 characters is accepted. For example, vehicleId=12345678
            // returns "12345678", while a 7-character value returns null.
            if (!TextUtils.isEmpty(vehicleId) && vehicleId.length() == 8) {
                return vehicleId;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void postScanResult(String vehicleId) {
        // postValue can be called from any thread, and observers receive the value on the main
        // thread.
        scanResultLiveData.postValue(vehicleId);
    }

    /**
     * 检查是否弹出扫描说明，首次使用扫描需要弹出扫描说明弹窗
     *
     * @param context 上下文
     * @return true:弹出 false:不弹出
     */
    public boolean shouldShowInstruction(Context context) {
        // The flag defaults to true, so the first call returns true and stores false, and every
        // later call returns false.
        boolean showDialog = AmmoxTechService.getStorageService()
                .getBoolean("bh_key_show_scanner_instruction", true);
        if (showDialog) {
            AmmoxTechService.getStorageService().putBoolean("bh_key_show_scanner_instruction", false);
        }
        return showDialog;
    }
}
