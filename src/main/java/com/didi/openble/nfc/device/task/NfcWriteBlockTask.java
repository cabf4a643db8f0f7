/*
 * Writes the device's writeData field to a Mifare Classic block and succeeds or interrupts
 * according to the write callback. It takes no data of its own, so writeData must be set on the
 * shared device before this task runs.
 */
package com.didi.openble.nfc.device.task;

import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.device.MifareClassicDevice;
import com.didi.openble.nfc.interfaces.NfcIOCallback;
import com.didi.openble.nfc.task.AbsNfcTask;
import com.didi.openble.nfc.util.NfcLogHelper;

public class NfcWriteBlockTask extends AbsNfcTask {
    private static final String TAG = "NfcWriteBlockTask";

    private final MifareClassicDevice mDevice;

    public NfcWriteBlockTask(MifareClassicDevice device) {
        mDevice = device;
    }

    @Override
    protected void onCreate() {

    }

    @Override
    protected void onProcess() {
        NfcLogHelper.i(TAG, "=> write start: " + mDevice.writeData);
        // The data is read from the device field at processing time, not when the task is built,
        // so later changes to that field still take effect.
        mDevice.writeBlock(mDevice.writeData, new NfcIOCallback() {
            @Override
            public void onSuccess(String data) {
                NfcLogHelper.d(TAG, "=> write success");
                success();
            }

            @Override
            public void onFailure(NfcResult result) {
                NfcLogHelper.d(TAG, "=> write failure, " + result);
                interrupt(result);
            }
        });
    }

    @Override
    public String getName() {
        return "write_block";
    }
}
