/*
 * Reads a block from a Mifare Classic device and leaves the result in the device's readData field
 * for whoever runs next. The field is cleared when the task is created, so after a failure it
 * stays null rather than holding an earlier read.
 */
package com.didi.openble.nfc.device.task;

import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.device.MifareClassicDevice;
import com.didi.openble.nfc.interfaces.NfcIOCallback;
import com.didi.openble.nfc.task.AbsNfcTask;
import com.didi.openble.nfc.util.NfcLogHelper;

public class NfcReadBlockTask extends AbsNfcTask {
    private static final String TAG = "NfcReadBlockTask";

    private final MifareClassicDevice mDevice;

    public NfcReadBlockTask(MifareClassicDevice device) {
        mDevice = device;
    }

    @Override
    protected void onCreate() {
        mDevice.readData = null;
    }

    @Override
    protected void onProcess() {
        NfcLogHelper.d(TAG, "<= read start");
        mDevice.readBlock(new NfcIOCallback() {
            @Override
            public void onSuccess(String data) {
                NfcLogHelper.i(TAG, "<= read success: " + data);
                // The result is handed on through the shared device field rather than returned.
                mDevice.readData = data;
                success();
            }

            @Override
            public void onFailure(NfcResult result) {
                NfcLogHelper.i(TAG, "<= read failure, " + result);
                interrupt(result);
            }
        });
    }

    @Override
    public String getName() {
        return "read_block";
    }
}
