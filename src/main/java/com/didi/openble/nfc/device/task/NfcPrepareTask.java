/*
 * Fetches the auth command through the request delegate and stores the returned NFC info on the
 * device. The task succeeds only when that info passes its own check. Later tasks read the stored
 * info, so this task must complete before the exchange begins.
 */
package com.didi.openble.nfc.device.task;

import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.device.OpenNfcDevice;
import com.didi.openble.nfc.interfaces.NfcCmdRequestDelegate;
import com.didi.openble.nfc.interfaces.NfcRequestAuthCmdResultDelegate;
import com.didi.openble.nfc.model.NfcInfo;
import com.didi.openble.nfc.task.AbsNfcTask;
import com.didi.openble.nfc.util.NfcLogHelper;

public class NfcPrepareTask extends AbsNfcTask {
    private static final String TAG = "NfcPrepareTask";

    private final OpenNfcDevice mDevice;
    private final NfcCmdRequestDelegate mRequestDelegate;

    public NfcPrepareTask(OpenNfcDevice device, NfcCmdRequestDelegate requestDelegate) {
        mDevice = device;
        mRequestDelegate = requestDelegate;
    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void onProcess() {
        // The task finishes only from this callback: success after storing the info, or an
        // interrupt carrying the delegate's code and message.
        mRequestDelegate.onRequestAuthCmd(new NfcRequestAuthCmdResultDelegate() {
            @Override
            public void onSuccess(NfcInfo nfcInfo) {
                // Info that fails its check is rejected with a response error before anything is
                // stored on the device.
                if (!nfcInfo.check()) {
                    NfcLogHelper.e(TAG, "nfc info is wrong");
                    interrupt(NfcResult.RESPONSE_ERROR.setMsg("鉴权命令为空"));
                    return;
                }

                NfcLogHelper.d(TAG, "request auth cmd success");
                // Storing must come before success so that the next task finds the new auth
                // command.
                mDevice.setNfcInfo(nfcInfo);
                success();
            }

            @Override
            public void onFailure(int code, String msg) {
                NfcLogHelper.e(TAG, "request auth cmd failure, code: " + code + ", msg: " + msg);
                interrupt(new NfcResult(code, msg));
            }
        });
    }

    @Override
    public String getName() {
        return "prepare";
    }
}
