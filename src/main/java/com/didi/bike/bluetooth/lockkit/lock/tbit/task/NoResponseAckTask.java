/*
 * Writes an ACK frame for a given sequence id and counts the task done as soon as the write
 * completes or the connection state changes, whichever comes first. Incoming notifications are
 * ignored.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

public class NoResponseAckTask extends AbsTbitTask {

    private Packet mSendPacket;
    /**
     * Guards both completion paths so that success() runs at most once.
     */
    private boolean isSuccess;

    public NoResponseAckTask(TbitLock lock, int sequenceId) {
        super(lock);
        mSendPacket = PacketUtil.createAck(sequenceId, false);
        isIgnoreFail = true;
    }

    @Override
    public String getName() {
        return "ack";
    }

    @Override
    protected void onProcess() {
        write(mSendPacket.toByteArray(), false);
    }

    @Override
    protected void onWriteFinish() {
        // 写完成即表示成功
        if (!isSuccess) {
            success();
            isSuccess = true;
        }
    }

    @Override
    protected void onValueReceived(byte[] value) {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 连接状态变化时做同样的处理
        mTbitLock.getRequest().addConnectCallback(new ConnectCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                if (!isSuccess) {
                    success();
                    isSuccess = true;
                }
            }
        });
    }
}
