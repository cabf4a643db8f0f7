/*
 * Asks the lock to play a sound chosen by number. It succeeds only when a matching reply prefix
 * arrives.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.PlayTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

public class PlayVoiceRequest extends AbsHTWBleTask {
    private PlayTxCommand command = new PlayTxCommand();

    public PlayVoiceRequest(HTWLock lock,int no) {
        super(lock);
        // The number is appended through ByteUtil.intToBytes before the token is added in
        // createCommand.
        command.add(ByteUtil.intToBytes(no));
    }

    @Override
    protected TxCommand createCommand() {
        command.setToken(mLock.getToken());
        return command;
    }

    @Override
    protected void handlerResult(byte[] mingwen, String result) {
        // A null, empty or non-matching reply is ignored, and success is not signalled.
        if (!TextUtils.isEmpty(result) && result.startsWith("052500")) {
            success();
        }
    }

    @Override
    public String getName() {
        return "play";
    }

}
