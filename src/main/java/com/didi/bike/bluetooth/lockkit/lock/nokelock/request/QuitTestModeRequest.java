/*
 * Sends the quit-test-mode command, and finishes successfully only when the reply starts with the
 * expected prefix.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.QuitTestTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class QuitTestModeRequest extends AbsHTWBleTask{
    private TxCommand txCommand = new QuitTestTxCommand();
    public QuitTestModeRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    protected TxCommand createCommand() {
        // The token is set on the same command instance each time createCommand runs.
        txCommand.setToken(mLock.getToken());
        return txCommand;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        // Replies without this prefix are ignored, so success is never called for them.
        if (hexString.startsWith("504D0100")) {
            BleLogHelper.d("cici", "退出测试模式成功");
            success();
        }
    }

    @Override
    public String getName() {
        return "quit_test_mode";
    }
}
