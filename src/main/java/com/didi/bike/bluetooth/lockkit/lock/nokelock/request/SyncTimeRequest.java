/*
 * Sends the lock a timestamp in whole seconds and succeeds when the lock replies with the expected
 * prefix.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.SyncTimeCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

public class SyncTimeRequest extends AbsHTWBleTask {
    private SyncTimeCommand command = new SyncTimeCommand();

    public SyncTimeRequest(HTWLock lock,long time) {
        super(lock);
        // Milliseconds are divided by 1000 and cast to int before intToBytesLittle encodes them.
        // For example, 1,700,000,000,000 ms becomes 1,700,000,000, which fits within the int
        // maximum of 2,147,483,647.
        command.add(ByteUtil.intToBytesLittle((int) (time / 1000)));
    }

    public SyncTimeRequest(HTWLock lock,long time,boolean isIgnoreFail) {
        this(lock,time);
        // Runs the two-argument constructor first, then sets the inherited isIgnoreFail flag.
        this.isIgnoreFail = isIgnoreFail;
    }

    @Override
    protected TxCommand createCommand() {
        command.setToken(mLock.getToken());
        return command;
    }

    @Override
    protected void handlerResult(byte[] mingwen, String result) {
        // A null, empty or non-matching reply leaves the task without calling success.
        if (!TextUtils.isEmpty(result) && result.startsWith("01020100")) {
            success();
        }
    }

    @Override
    public String getName() {
        return "sync_time";
    }
}
