/*
 * Queries the lock for its forbidden-region flag, stores the answer on the lock, and completes the
 * task.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.QueryIsInForbidRegionTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

//返回禁停区状态
public class QueryIsInForbidRegionRequest extends AbsHTWBleTask {
    /**
     * The command is created once; createCommand only sets the current token on it.
     */
    private QueryIsInForbidRegionTxCommand mCommand = new QueryIsInForbidRegionTxCommand();

    public QueryIsInForbidRegionRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        mCommand.setToken(mLock.getToken());
        return mCommand;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {

        if (TextUtils.isEmpty(hexString)) {
            return;
        }
        // Any reply starting with "055801" counts as an answer. The flag is true only when the
        // next byte is "00", so "05580101" stores false and still succeeds. Other replies are
        // ignored.
        if (hexString.startsWith("055801")) {
            mLock.inForbidRegion = hexString.startsWith("05580100");
            success();
        }
    }

    @Override
    public String getName() {
        return "query_is_in_forbid_region";
    }
}
