/*
 * Sends a command whose id, key and value come from a remote JSON config, looked up by the param's
 * commandType, and reports the lock's answer. onCreate parses the config and builds the packet. It
 * interrupts with a separate code when the param is null, the config is empty, the command type is
 * missing or a field fails to parse. onProcess writes only if a packet was built. The reply is
 * matched by command id and by an ack key derived from the command key, and its first value byte
 * decides between success and interrupt.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.util.ApolloUtil;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.constant.Constants;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.data.Command;
import com.didi.bike.bluetooth.lockkit.lock.tbit.data.Param;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;
import com.didi.bike.utils.JsonUtil;
import com.google.gson.JsonObject;

import java.util.List;

public class CommonTask extends AbsTbitTask {

    private static final String TAG = "CommonTask";

    private final Param mParam;
    private Packet mSendPacket;
    private Command mCommand;
    private byte mAckKey;

    public CommonTask(TbitLock tbitLock, Param param) {
        super(tbitLock);
        mParam = param;
    }

    @Override
    public String getName() {
        return "common";
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (mParam == null) {
            interrupt(Constants.REQUEST_PARAM_IS_NULL);
            return;
        }

        // The config must be a JSON object keyed by command type. Each entry holds commandName,
        // commandId, commandKey and commandValue, with the last three as hex strings.
        String jsonConfig = ApolloUtil.getParam("app_hm_bluetooth_command_config", "config", "");
        if (TextUtils.isEmpty(jsonConfig)) {
            interrupt(Constants.REQUEST_CONFIG_IS_EMPTY);
            return;
        }
        //解析配置命令
        try {
            // Any failure in this block, such as a missing field or bad hex, is caught and
            // reported as REQUEST_CONFIG_FORMAT_ERROR.
            JsonObject jsonObject = JsonUtil.objectFromJson(jsonConfig, JsonObject.class);
            JsonObject valueObject = jsonObject.getAsJsonObject(String.valueOf(mParam.commandType));
            if (valueObject == null) {
                interrupt(Constants.REQUEST_CONFIG_LACK_COMMAND);
                return;
            }
            mCommand = new Command();
            mCommand.name = valueObject.get("commandName").getAsString();

            String commandIdStr = valueObject.get("commandId").getAsString();
            // Byte.parseByte with radix 16 accepts at most 7F, so "85" throws and ends as a format
            // error.
            mCommand.id = Byte.parseByte(commandIdStr, 16);

            String commandKeyStr = valueObject.get("commandKey").getAsString();
            mCommand.key = Byte.parseByte(commandKeyStr, 16);

            String commandValueStr = valueObject.get("commandValue").getAsString();
            mCommand.value = Byte.parseByte(commandValueStr, 16);

            // The reply key is the command key with the high bit set: key 0x05 gives 5 - 128 =
            // -123, which as a byte is 0x85.
            mAckKey = (byte) (mCommand.key - 0x80);

            // The sequence id is fixed at 99, and incoming ACKs are compared against it.
            mSendPacket = PacketUtil.createPacket(99, mCommand.id, mCommand.key, PacketUtil.createValue(mCommand.value, mParam));
        } catch (Throwable e) {
            e.printStackTrace();
            interrupt(Constants.REQUEST_CONFIG_FORMAT_ERROR);
        }
    }

    @Override
    protected void onProcess() {
        super.onProcess();
        // mSendPacket stays null when onCreate interrupted, so nothing is written.
        if (mSendPacket != null) {
            write(mSendPacket.toByteArray(), false);
        }
    }

    @Override
    protected void onValueReceived(byte[] value) {
        BleLogHelper.i(TAG, "onValueReceived: " + ByteUtil.bytesToHexString(value));

        Packet receivedOnPacket = new Packet(value);
        //首先判断收到的包是不是ACK.
        if (receivedOnPacket.getHeader().isAck()) {
            //再去比较这个ACK和发送出去的包对应
            boolean isOk = receivedOnPacket.getHeader().getSequenceId() == mSendPacket.getHeader().getSequenceId();
            BleLogHelper.d(TAG, "receive ACK");
            // Only an error ACK for the sent sequence id acts, by retrying. Successful ACKs are
            // ignored because the result arrives in a separate packet.
            if (isOk) {
                if (receivedOnPacket.getHeader().isError()) {
                    //当前仅做了重试的处理
                    retry();
                }
            }
        } else {
            if (PacketUtil.compareCommandId(receivedOnPacket, mSendPacket) && PacketUtil.checkPacketValueContainKey(receivedOnPacket, mAckKey)) {
                onResult(receivedOnPacket);
            }
        }
    }

    private void onResult(Packet packet) {
        PacketValue packetValue = packet.getPacketValue();
        List<PacketValue.DataBean> data = packetValue.getData();

        for (PacketValue.DataBean dataBean : data) {
            // Both sides are signed bytes, so 0x85 in the reply equals mAckKey without masking.
            if (dataBean.key != mAckKey) {
                continue;
            }
            // A value of 0 stores the whole packet value as hex in the lock's result, then
            // succeeds. Any other value interrupts with REQUEST_CMD_FAIL carrying that byte. Only
            // the first matching entry is used.
            if (dataBean.value[0] == 0) {
                mTbitLock.result = packetValue.toHexString();
                BleLogHelper.i(TAG, mCommand.name + " success");
                success();
            } else {
                // 这里可以直接调用 interrupt 方法来拦截掉后面的所有操作
                interrupt(Constants.REQUEST_CMD_FAIL.setData(dataBean.value[0]));
            }

            break;
        }
    }

    @Override
    protected void onWriteFinish() {

    }
}
