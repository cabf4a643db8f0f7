/*
 * Runs the command exchange with an NFC device: write a command, read the reply, upload it and
 * write whatever command comes back. It starts from the auth command stored on the device, which
 * the prepare task sets, so that task must run first. Each successful read is sent through the
 * request delegate, whose answer either ends the task, supplies the next command, asks for a
 * command to be requested, or restarts with the auth command. Any write, read or delegate failure
 * interrupts the task with its result.
 */
package com.didi.openble.nfc.device.task;

import android.text.TextUtils;

import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.device.OpenNfcDevice;
import com.didi.openble.nfc.interfaces.NfcCmdRequestDelegate;
import com.didi.openble.nfc.interfaces.NfcIOCallback;
import com.didi.openble.nfc.interfaces.NfcRequestCmdResultDelegate;
import com.didi.openble.nfc.interfaces.NfcUploadAckDataResultDelegate;
import com.didi.openble.nfc.model.NfcAck;
import com.didi.openble.nfc.model.NfcCmd;
import com.didi.openble.nfc.task.AbsNfcTask;
import com.didi.openble.nfc.util.NfcLogHelper;

import java.util.ArrayList;
import java.util.List;

public class NfcCommunicationTask extends AbsNfcTask {
    private static final String TAG = "NfcCommunicationTask";

    private final OpenNfcDevice mDevice;
    private final NfcCmdRequestDelegate mRequestDelegate;

    /**
     * The command currently being sent; the read check below also uses it to spot a reply that
     * only echoes it.
     */
    private String mCommand;

    public NfcCommunicationTask(OpenNfcDevice device, NfcCmdRequestDelegate requestDelegate) {
        mDevice = device;
        mRequestDelegate = requestDelegate;
    }

    @Override
    protected void onCreate() {
        mCommand = mDevice.getNfcInfo().authCmd;
    }

    @Override
    protected void onProcess() {
        write(false);
    }

    /**
     * isRewrite is passed on to the command timeout once the write succeeds, so a rewrite can be
     * told apart from a first write.
     */
    private void write(final boolean isRewrite) {
        NfcLogHelper.i(TAG, "=> write start: " + mCommand);
        mDevice.write(mCommand, new NfcIOCallback() {
            @Override
            public void onSuccess(String data) {
                NfcLogHelper.d(TAG, "=> write success");
                onWriteSuccess(isRewrite);
            }

            @Override
            public void onFailure(NfcResult result) {
                interrupt(result);
            }
        });
    }

    /**
     * Starts the command timeout and then the base-class read timer; the read itself happens in
     * onRead.
     */
    private void onWriteSuccess(boolean isRewrite) {
        startCmdTimeout(isRewrite);

        startReadTimer();
    }

    @Override
    protected void onRead() {
        super.onRead();

        NfcLogHelper.d(TAG, "<= read start");
        mDevice.read(new NfcIOCallback() {
            @Override
            public void onSuccess(String data) {
                NfcLogHelper.i(TAG, "<= read success: " + data);
                onReadSuccess(data);
            }

            @Override
            public void onFailure(NfcResult result) {
                interrupt(result);
            }
        });
    }

    /**
     * For example, with command "A1B2", a reply of "A1B2FF" counts as an echo and triggers
     * writeExtra, while "C3D4" stops the command timeout and is uploaded.
     */
    private void onReadSuccess(String data) {
        // 读取结果为空或与写入的命令相同时，补写后重新读取
        if (!TextUtils.isEmpty(data) && !data.startsWith(mCommand)) {
            stopCmdTimeout();
            uploadAckData(data);
        } else {
            mDevice.writeExtra(new NfcIOCallback() {
                @Override
                public void onSuccess(String data) {
                    NfcLogHelper.d(TAG, "=> write extra success");
                    startReadTimer();
                }

                @Override
                public void onFailure(NfcResult result) {
                    interrupt(result);
                }
            });
        }
    }

    @Override
    protected void onRewrite() {
        super.onRewrite();
        // A rewrite resends the current command, not the auth command.
        write(true);
    }

    /**
     * The reply is wrapped as the only element of a one-item acknowledgement list.
     */
    private void uploadAckData(String data) {
        NfcAck nfcAck = new NfcAck();
        nfcAck.ack = data;

        List<NfcAck> nfcAckList = new ArrayList<>();
        nfcAckList.add(nfcAck);
        mRequestDelegate.onUploadAckData(nfcAckList, new NfcUploadAckDataResultDelegate() {
            @Override
            public void onSuccess(NfcCmd nfcCmd) {
                NfcLogHelper.d(TAG, "upload ack data success");

                // A missing or invalid follow-up command means the exchange is finished, so the
                // task succeeds instead of failing.
                if (nfcCmd == null || !nfcCmd.check()) {
                    success();
                } else {
                    onRequestCmdSuccess(nfcCmd);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                NfcLogHelper.e(TAG, "upload ack data failure, code: " + code + ", msg: " + msg);
                interrupt(new NfcResult(code, msg));
            }

            @Override
            public void onAuthSuccess() {
                // When auth succeeds without a command, the next command must be fetched
                // separately.
                requestCmd();
            }

            @Override
            public void onAuthInvalid() {
                NfcLogHelper.e(TAG, "auth invalid");
                // An invalid auth restarts the exchange from the device's auth command, dropping
                // any command obtained since.
                mCommand = mDevice.getNfcInfo().authCmd;
                write(false);
            }

            @Override
            public void onAuthFailure(int code, String msg) {
                interrupt(new NfcResult(code, msg));
            }
        });
    }

    private void requestCmd() {
        mRequestDelegate.onRequestCmd(new NfcRequestCmdResultDelegate() {
            @Override
            public void onSuccess(NfcCmd nfcCmd) {
                NfcLogHelper.d(TAG, "request cmd success");
                onRequestCmdSuccess(nfcCmd);
            }

            @Override
            public void onFailure(int code, String msg) {
                NfcLogHelper.e(TAG, "request cmd failure, code: " + code + ", msg: " + msg);
                interrupt(new NfcResult(code, msg));
            }
        });
    }

    private void onRequestCmdSuccess(NfcCmd nfcCmd) {
        // Unlike the upload path, a missing command here is an error, because a command was
        // explicitly requested.
        if (nfcCmd == null || !nfcCmd.check()) {
            NfcLogHelper.e(TAG, "nfc cmd is wrong");
            interrupt(NfcResult.RESPONSE_ERROR.setMsg("命令为空"));
            return;
        }

        // The new command replaces the current one, and the cycle repeats with a write, read and
        // upload.
        mCommand = nfcCmd.cmd;
        write(false);
    }

    @Override
    public String getName() {
        return "communication";
    }
}
