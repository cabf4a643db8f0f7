/*
 * Builds reply objects locally for report-device-data requests, in two modes. With
 * commandRequestData set, a JSON command request is mapped to a fixed outgoing packet, returned as
 * a hex downstream command. Otherwise the first entry of bluetoothDeviceDataJSON is parsed as an
 * incoming device packet and checked: it must start with "AA", pass the CRC and not be an ack. It
 * is then matched against req.commandType and reported as a single upstream BluetoothResult.
 * Rejected input reports through onFail with 999301 or 703009, and other outcomes through
 * onSuccess.
 */
package com.didi.openble.api.fake.response;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.utils.JsonUtil;
import com.didi.openble.api.constant.BleCmdEnum;
import com.didi.openble.api.data.BluetoothCommand;
import com.didi.openble.api.data.BluetoothCommandRequest;
import com.didi.openble.api.data.BluetoothDeviceData;
import com.didi.openble.api.data.BluetoothResult;
import com.didi.openble.api.data.ReportDeviceDataResult;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;
import com.didi.openble.api.fake.ebike.util.TbitUtil;
import com.didi.openble.api.request.ReportDeviceDataRequest;
import com.didi.openble.common.util.CollectionUtils;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.openble.nfc.util.NfcLogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FakeReportDeviceDataResponse extends FakeResponse<ReportDeviceDataRequest> {

    private static final String TAG = "FakeReportDeviceDataResponse";

    @Override
    @SuppressWarnings("unchecked")
    public <T> void performResponse(ReportDeviceDataRequest req, HttpCallback<T> callback) {
        if (callback == null) {
            return;
        }

        // A request needs at least one of the two inputs. With both empty it fails with 999301
        // before either mode runs.
        if (TextUtils.isEmpty(req.commandRequestData) &&
                TextUtils.isEmpty(req.bluetoothDeviceDataJSON)) {
            NfcLogHelper.e(TAG, "commandRequestData and bluetoothDeviceDataJSON is empty");
            callback.onFail(999301, "缺少参数");
            return;
        }

        // When both inputs are set, commandRequestData takes priority and bluetoothDeviceDataJSON
        // is never read.
        if (!TextUtils.isEmpty(req.commandRequestData)) {
            BluetoothCommandRequest bluetoothCommandRequest = JsonUtil.objectFromJson(
                    req.commandRequestData, BluetoothCommandRequest.class);
            // A null result from JsonUtil.objectFromJson is treated as a format error, reported
            // with 999301.
            if (bluetoothCommandRequest == null) {
                NfcLogHelper.e(TAG, "bluetoothCommandRequest is null");
                callback.onFail(999301, "参数格式错误");
                return;
            }

            // Each supported commandType maps to one fixed packet whose id, type, key and value
            // bytes are passed to PacketUtil.createPacket as written. The branches are tried in
            // order, and the first equal type wins.
            if (BleCmdEnum.OPEN_LOCK.getType() == bluetoothCommandRequest.commandType) {
                // 开锁
                Packet packet = PacketUtil.createPacket(0x0B, (byte)0x03, (byte)0x02,
                        new Byte[]{0x00});
                callbackCommandData(packet, callback);
            } else if (BleCmdEnum.CLOSE_LOCK.getType() == bluetoothCommandRequest.commandType) {
                // 关锁
                Packet packet = PacketUtil.createPacket(0x0C, (byte)0x03, (byte)0x01,
                        new Byte[]{0x01});
                callbackCommandData(packet, callback);
            } else if (BleCmdEnum.OPEN_BATTERY_LOCK.getType() == bluetoothCommandRequest.commandType) {
                // 打开电池锁
                Packet packet = PacketUtil.createPacket(0x1A, (byte)0x03, (byte)0x05,
                        new Byte[]{0x01});
                callbackCommandData(packet, callback);
            } else if (BleCmdEnum.CLOSE_BATTERY_LOCK.getType() == bluetoothCommandRequest.commandType) {
                // 关闭电池锁
                Packet packet = PacketUtil.createPacket(0x1B, (byte)0x03, (byte)0x05,
                        new Byte[]{0x00});
                callbackCommandData(packet, callback);
            } else if (BleCmdEnum.TEMP_OPEN_LOCK.getType() == bluetoothCommandRequest.commandType) {
                // 临时开锁
                Packet packet = PacketUtil.createPacket(0x1C, (byte)0x03, (byte)0x01,
                        new Byte[]{0x31});
                callbackCommandData(packet, callback);
            } else if (BleCmdEnum.TEMP_CLOSE_LOCK.getType() == bluetoothCommandRequest.commandType) {
                // 临时关锁
                Packet packet = PacketUtil.createPacket(0x1D, (byte)0x03, (byte)0x01,
                        new Byte[]{0x30});
                callbackCommandData(packet, callback);
            } else if (BleCmdEnum.FIND_VEHICLE.getType() == bluetoothCommandRequest.commandType) {
                // 寻车
                Packet packet = PacketUtil.createPacket(0x1F, (byte)0x03, (byte)0x04,
                        new Byte[]{0x05});
                callbackCommandData(packet, callback);
            } else {
                // An unknown commandType builds no packet and fails with 999301.
                callback.onFail(999301, "不支持该命令");
            }
        } else {
            List<BluetoothDeviceData> bluetoothDeviceDataList = JsonUtil.jsonToList(
                    req.bluetoothDeviceDataJSON, BluetoothDeviceData.class);
            // A null or empty parsed list fails with 999301. A list with entries continues.
            if (CollectionUtils.isEmpty(bluetoothDeviceDataList)) {
                NfcLogHelper.e(TAG, "bluetoothDeviceDataList is empty");
                callback.onFail(999301, "参数格式错误");
                return;
            }

            // Only the first device record is used, and any later entries are ignored.
            BluetoothDeviceData bluetoothDeviceData = bluetoothDeviceDataList.get(0);
            if (bluetoothDeviceData == null || TextUtils.isEmpty(bluetoothDeviceData.deviceData)) {
                NfcLogHelper.e(TAG, "bluetoothDeviceData is null or deviceData is empty");
                callback.onFail(999301, "缺少参数");
                return;
            }

            NfcLogHelper.d(TAG, "deviceData: " + bluetoothDeviceData.deviceData);

            // The prefix check is case-sensitive, so hex data beginning with lowercase "aa" is
            // ignored with 703009.
            if (!bluetoothDeviceData.deviceData.startsWith("AA")) {
                NfcLogHelper.e(TAG, "deviceData is not start with AA");
                callback.onFail(703009, "忽略指令");
                return;
            }

            Packet packet;

            // Hex conversion, packet parsing and the CRC check share one try block. Any exception
            // from them becomes the same 703009 "ignore" reply instead of escaping to the caller.
            try {
                packet = new Packet(ConvertUtils.hexString2Bytes(bluetoothDeviceData.deviceData));
                byte[] CRC = packet.getHeader().getCRC();
                byte[] packetValue = packet.getPacketValue().toArray();
                // The CRC stored in the packet header is checked against the packet value's bytes
                // by TbitUtil.checkCRC. A mismatch is ignored just like malformed data.
                if (!TbitUtil.checkCRC(CRC, packetValue)) {
                    NfcLogHelper.e(TAG, "check CRC failed");
                    callback.onFail(703009, "忽略指令");
                    return;
                }
            } catch (Throwable th) {
                NfcLogHelper.e(TAG, th.toString());
                callback.onFail(703009, "忽略指令");
                return;
            }

            // Ack packets from the device carry no result to report, so they are ignored.
            if (packet.getHeader().isAck()) {
                callback.onFail(703009, "忽略指令");
                return;
            }

            // Dispatch depends on both the command id and which key the packet value carries.
            // Because the first match wins, a 0x03 packet holding both 0x81 and 0x82 goes through
            // the 0x81 branch only.
            int type = packet.getPacketValue().getCommandId();
            if (type == 0x05 &&
                    PacketUtil.checkPacketValueContainKey(packet, (byte)0x02)) {
                Byte[] data = packet.getPacketValue().getValue((byte)0x02);
                // Here a value of 1 means success and anything else failure. The result is always
                // reported under the AUTH type, whatever req.commandType is.
                if (data[0] == 1) {
                    callbackCommandResultSuccess(BleCmdEnum.AUTH.getType(), callback);
                } else {
                    callbackCommandResultFailure(BleCmdEnum.AUTH.getType(), "失败", callback);
                }
            } else if (type == 0x03 &&
                    PacketUtil.checkPacketValueContainKey(packet, (byte)0x81)) {
                // A 0x81 result is accepted only while the pending req.commandType is close lock,
                // temp open or temp close. For example, a pending OPEN_LOCK receiving a 0x81
                // packet is ignored with 703009.
                if (BleCmdEnum.CLOSE_LOCK.getType() == req.commandType ||
                        BleCmdEnum.TEMP_OPEN_LOCK.getType() == req.commandType ||
                        BleCmdEnum.TEMP_CLOSE_LOCK.getType() == req.commandType) {
                    Byte[] data = packet.getPacketValue().getValue((byte)0x81);
                    handleCommandResult(req.commandType, data[0], callback);
                } else {
                    callback.onFail(703009, "忽略指令");
                }

            } else if (type == 0x03 &&
                    PacketUtil.checkPacketValueContainKey(packet, (byte)0x82)) {
                // A 0x82 result only answers a pending OPEN_LOCK.
                if (BleCmdEnum.OPEN_LOCK.getType() == req.commandType) {
                    Byte[] data = packet.getPacketValue().getValue((byte)0x82);
                    handleCommandResult(req.commandType, data[0], callback);
                } else {
                    callback.onFail(703009, "忽略指令");
                }
            } else if (type == 0x03 &&
                    PacketUtil.checkPacketValueContainKey(packet, (byte)0x84)) {
                // A 0x84 result only answers a pending FIND_VEHICLE.
                if (BleCmdEnum.FIND_VEHICLE.getType() == req.commandType) {
                    Byte[] data = packet.getPacketValue().getValue((byte)0x84);
                    handleCommandResult(req.commandType, data[0], callback);
                } else {
                    callback.onFail(703009, "忽略指令");
                }
            } else if (type == 0x03 &&
                    PacketUtil.checkPacketValueContainKey(packet, (byte)0x85)) {
                if (BleCmdEnum.OPEN_BATTERY_LOCK.getType() == req.commandType ||
                        BleCmdEnum.CLOSE_BATTERY_LOCK.getType() == req.commandType) {
                    Byte[] data = packet.getPacketValue().getValue((byte)0x85);
                    // Unlike the 0x02 auth key, here 0 means success. The result is not passed to
                    // handleCommandResult, so any non-zero value gives the generic failure
                    // message.
                    if (data[0] == 0) {
                        callbackCommandResultSuccess(req.commandType, callback);
                    } else {
                        callbackCommandResultFailure(req.commandType, "失败", callback);
                    }
                } else {
                    callback.onFail(703009, "忽略指令");
                }
            } else {
                // Any other command id or key combination is ignored with 703009.
                callback.onFail(703009, "忽略指令");
            }
        }
    }

    /**
     * Maps a device result byte to an upstream result. 0x00 gives success, 0x01 to 0x03 each give
     * a failure with its own message, and any other byte a generic failure. For example, byte 0x02
     * yields msgResult 1 with the message for that case.
     */
    private <T> void handleCommandResult(int commandType,
                                         byte result,
                                         HttpCallback<T> callback) {
        switch (result) {
            case 0x00:
                // 成功
                callbackCommandResultSuccess(commandType, callback);
                break;
            case 0x01:
                // 指令非法
                callbackCommandResultFailure(commandType, "指令非法", callback);
                break;
            case 0x02:
                // 运动状态
                callbackCommandResultFailure(commandType, "运动状态", callback);
                break;
            case 0x03:
                // 非绑定状态
                callbackCommandResultFailure(commandType, "非绑定状态", callback);
                break;
            default:
                // 失败
                callbackCommandResultFailure(commandType, "失败", callback);
                break;
        }
    }

    /**
     * Used for the command-request path only. It fills downstream with the packet's hex bytes and
     * leaves upstreamResult unset.
     */
    private <T> void callbackCommandData(Packet packet, HttpCallback<T> callback) {
        BluetoothCommand bluetoothCommand = new BluetoothCommand();
        bluetoothCommand.deviceCommand = ConvertUtils.bytes2HexString(packet.toByteArray());
        ReportDeviceDataResult cmdResult = new ReportDeviceDataResult();
        cmdResult.downstream = bluetoothCommand;
        callback.onSuccess((T)cmdResult);
    }

    /**
     * msgResult 0 marks success and 1 marks failure. Both helpers pass null msgData.
     */
    private <T> void callbackCommandResultSuccess(int commandType, HttpCallback<T> callback) {
        callbackCommandResult(commandType, 0, null, null, callback);
    }

    private <T> void callbackCommandResultFailure(int commandType, String msg, HttpCallback<T> callback) {
        callbackCommandResult(commandType, 1, null, msg, callback);
    }

    /**
     * Always wraps exactly one BluetoothResult in a new list as upstreamResult, with downstream
     * left unset. The unchecked cast relies on the caller's callback being typed for
     * ReportDeviceDataResult.
     */
    private <T> void callbackCommandResult(int commandType,
                                           int msgResult,
                                           Map<String, String> msgData,
                                           String msg,
                                           HttpCallback<T> callback) {

        BluetoothResult bluetoothResult = new BluetoothResult();
        bluetoothResult.commandType = commandType;
        bluetoothResult.msgResult = msgResult;
        bluetoothResult.msgData = msgData;
        bluetoothResult.msg = msg;

        List<BluetoothResult> bluetoothResultList = new ArrayList<>();
        bluetoothResultList.add(bluetoothResult);
        ReportDeviceDataResult cmdResult = new ReportDeviceDataResult();
        cmdResult.upstreamResult = bluetoothResultList;
        callback.onSuccess((T)cmdResult);
    }

}
