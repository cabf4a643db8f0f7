/*
 * Fetches the lock's session token. A fixed token command is sent, and a decrypted 16-byte reply
 * beginning 06 02 supplies four token bytes and a two-character version, which are stored on the
 * lock before the task succeeds. When a remote switch allows it and the retry counter has reached
 * its maximum, the lock's key and password arguments are first replaced with fixed defaults. A
 * token obtained that way is reported to analytics.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.analysis.AnalysisService;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.ApolloUtil;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.GetTokenTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;

import java.util.HashMap;

public class GetTokenRequest extends AbsHTWBleTask {

    /**
     * The same command instance is returned by every createCommand call on this task.
     */
    private GetTokenTxCommand command = new GetTokenTxCommand();
    /**
     * Set only by onProcess when the fixed defaults are applied; it makes a later success also
     * send the analytics report.
     */
    private boolean mUseDefaultPwd = false;

    public GetTokenRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        return command;
    }

    @Override
    protected void handlerResult(byte[] originByte, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // Both the hex prefix and the raw bytes are checked; replies of any other type or length
        // are ignored here.
        if (result.startsWith("0602") && originByte != null && originByte.length == 16) {
            if (originByte[0] == 0x06 && originByte[1] == 0x02) {
                // The token is bytes 3 to 6 of the reply; byte 2 is not used.
                byte[] token = new byte[4];
                token[0] = originByte[3];
                token[1] = originByte[4];
                token[2] = originByte[5];
                token[3] = originByte[6];
                // If result is the hex of originByte, characters 17 and 19 are the low nibbles of
                // bytes 8 and 9, so bytes 0x01 0x05 give version "15".
                String version = result.substring(17, 18) + result.substring(19, 20);

                mLock.getDeviceInfo().version = version;
                mLock.setToken(token);
                mLock.getDeviceInfo().token = ConvertUtils.bytes2HexString(token);

                if (mUseDefaultPwd) {
                    AnalysisService service = AmmoxBizService.getAnalysisService();
                    if (service != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("name", "default_pwd");
                        service.report("bike_htw_android_experiment", map);
                    }
                }

                success();
            }
        }
    }


    @Override
    public String getName() {
        return "token";
    }

    @Override
    protected void onProcess() {
        boolean isOn = ApolloUtil.allow("app_htw_bluetooth_use_default_pwd");
        // The defaults are written only when the counter equals the maximum, and before
        // super.onProcess runs the attempt.
        if (isOn && mCurRetryNum == mMaxRetryNum) {
            mLock.getArgument().putString("encrypt_key", "IFjkSkUAJ7qqTVGPTULbZm==");
            mLock.getArgument().putString("open_pwd", "MDAwMDAw");

            mUseDefaultPwd = true;
        }

        super.onProcess();
    }

    @Override
    public BleResponse getErrorCode() {
        // A dropped link is reported as a disconnect rather than as a token failure.
        if (!mLock.getRequest().isConnect()) {
            return NokeLockResponse.REQUEST_DISCONNECT_FAIL;
        }
        return NokeLockResponse.REQUEST_GET_TOKEN_FAIL;
    }

}
