/*
 * Sends the find-bike command with the lock's token and succeeds when the decrypted reply starts
 * with 05170100; any other reply is ignored.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.FindBikeTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class FindBikeRequest extends AbsHTWBleTask {

    public FindBikeRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        command.setToken(mLock.getToken());
        return command;
    }

    /**
     * Created together with the task, so it already exists when onCreate calls createCommand,
     * which only sets the token on it.
     */
    private FindBikeTxCommand command = new FindBikeTxCommand();

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        if (!TextUtils.isEmpty(hexString)) {
            if (hexString.startsWith("05170100")) {
                success();
            }
        }
    }

    @Override
    public String getName() {
        return "find_bike";
    }
}
