/*
 * Sends a parameter-table write to the Tbit lock and turns the lock's reply into a task outcome.
 * The constructor wraps the caller's raw bytes into one packet under the given sequence id, and
 * onProcess writes that packet. Incoming notifications reach onValueReceived, which splits them
 * into two kinds. Acknowledgements are matched by sequence id and retried when the error flag is
 * set. Data replies must carry command id 3 and a key 161 entry before onResult reads them. The
 * decoded reply text is stored on the shared lock's result field before success or failure is
 * reported.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SetParamTableTask extends AbsTbitTask {
    private static final String TAG = "SET_PARAM";
    /**
     * Built once in the constructor; its header's sequence id is what incoming acknowledgements
     * are compared against.
     */
    private Packet                              mSendPacket;

    public SetParamTableTask(TbitLock tbitLock, int sequenceId, byte[] data) {
        super(tbitLock);
        tbitLock.getLockInfo().getString("encrypt_key");
        // The data bytes are boxed because createPacket takes a Byte[] payload.
        mSendPacket = PacketUtil.createPacket(sequenceId, (byte) 3, (byte) 0x21, ByteUtil.byteArrayToBoxed(data));
    }

    @Override
    public String getName() {
        return "set_param";
    }

    @Override
    protected void onProcess() {
        write(mSendPacket.toByteArray(), false);
    }

    @Override
    protected void onWriteFinish() {

    }

    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.i(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));
        Packet packet = new Packet(value);
        if (packet.getHeader().isAck()) {
            // An acknowledgement carrying a different sequence id is logged and then ignored.
            boolean result = packet.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            if (result) {
                if (packet.getHeader().isError()) {
                    onAckFailed();
                } else {
                    onAckSuccess();
                }
            }
        } else {
            if (checkPacket(packet)) {
                onResult(packet);
            }
        }
    }

    private boolean checkPacket(Packet packet) {
        // A reply is accepted only when its value's command id is 3 and it has a key 161 entry;
        // any other data packet is dropped without ending the task.
        return 3
                == packet.getPacketValue().getCommandId()
                && PacketUtil.checkPacketValueContainKey(packet, 161);
    }

    /**
     * 如果返回错误结果，则设置结果为失败
     * @param packet
     */
    protected void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        List<PacketValue.DataBean> data = packetValue.getData();
        for (PacketValue.DataBean dataBean : data) {
            // Masking turns the signed byte into the range 0..255, so a key stored as byte -95
            // compares as 161.
            int key = dataBean.key & 0xff;
            final Byte[] value = dataBean.value;
            if (key != 161) {
                continue;
            }

            try {
                // The value is read as UTF-8 text and stored on the lock before the check, so the
                // text is kept whether the reply reports success or failure.
                String result = new String(ByteUtil.byteArrayToUnBoxed(value), "utf-8");
                BleLogHelper.i(TAG, result);
                mTbitLock.result = result;
                // A reply containing "=fail" ends the task with code -1002 and returns before
                // success can be reported.
                if (result.contains("=fail")) {
                    interrupt(BleResponse.buildFail(-1002, "参数设置失败"));
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            success();
        }
    }

    private void onAckSuccess() {

    }

    private void onAckFailed() {
        retry();
    }
}
