/*
 * Performs the token exchange. It sends a TokenMode command, and on a "0602" reply it stores four
 * bytes as the lock's session key, which the other lock tasks attach to their commands, and
 * records the BLE protocol version. When a remote config flag is on, the last attempt swaps in
 * fixed key and password options, and a later success sends an analytics event.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.analytics.AnalyticsService;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.ConfigUtil;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.BaseMode;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TokenMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 连接： 获取令牌
 * 成功返回码：0x0602
 */
public class TokenTask extends BaseLockTask {

    private TokenMode mode;
    /**
     * Set only on the attempt that switched to the fixed options, so the analytics event marks the
     * successes that needed them.
     */
    private boolean useDefaultPwd = false;

    public TokenTask(NokeLock lock) {
        super(lock);
        mode = new TokenMode();
    }

    @Override
    protected BaseMode scheduleTimeout() {
        return mode;
    }

    @Override
    protected void handleResponse(byte[] responseBytes, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        //设置sessionkey
        if (response.startsWith("0602")) {
            if (responseBytes != null && responseBytes.length == 16) {
                if (responseBytes[0] == 0x06 && responseBytes[1] == 0x02) {
                    // Bytes 3 to 6 form the session key; byte 2 is skipped.
                    byte[] key = new byte[]{responseBytes[3], responseBytes[4], responseBytes[5], responseBytes[6]};
                    //解析蓝牙协议类型和和版本

                    lock.getLockState().bleVersion = response.substring(17, 18) + response.substring(19, 20);
                    lock.setSessionKey(key);
                    if (useDefaultPwd) {
                        //埋点
                        AnalyticsService analyticsService = BizServices.getAnalytics();
                        if (analyticsService != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("name", "default_pwd");
                            analyticsService.track("bike_htw_android_experiment", map);
                        }
                    }
                    retryAfterDelay();
                }
            }
        }
    }

    @Override
    public BleError createTimeoutError() {
        // A timeout while disconnected reports a broken link; while still connected it reports
        // that no token response arrived.
        if (!lock.getConnection().isConnected()) {
            return LockException.lockBrokenLink;
        } else {
            return LockException.tokenFetchFailed;
        }
    }

    @Override
    protected void onRun() {
        //密码配置
        if (ConfigUtil.getBoolean("app_htw_bluetooth_use_default_pwd")) {
            // This runs before super.onRun, so the replaced "encrypt_key" is the one getEncryptKey
            // decodes for this same write.
            if (retryCount == maxRetry) {
                lock.getOptions().putString("encrypt_key", "DEFAULT_ENCRYPT_KEY_PLACEHOLDER");
                lock.getOptions().putString("open_pwd", "DEFAULT_OPEN_PWD_PLACEHOLDER");
                useDefaultPwd = true;
            }
        }
        super.onRun();
    }

    @Override
    public String getTaskName() {
        return "token";
    }
}
