package com.didi.bike.bluetooth.lockkit.util;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.tbit.data.Param;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketHeader;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.PacketValue;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.ProtocolInfo;

/**
 * Builds and checks frames of the lock protocol.
 */
public class PacketUtil {

    /**
     * A frame with one entry: the command id, and the key with its data.
     */
    public static Packet createPacket(int sequenceId, byte commandId, byte key, Byte[] value) {
        PacketValue packetValue = new PacketValue(commandId);
        packetValue.add(key, value);
        byte[] bytes = packetValue.toArray();
        short crc = TbitUtil.crcTable(ProtocolInfo.packetCrcTable, bytes);
        return new Packet(new PacketHeader(false, false, sequenceId, bytes.length, crc), packetValue);
    }

    /**
     * The ACK of the frame with the sequence id; error tells the sender to send it again.
     */
    public static Packet createAck(int sequenceId, boolean error) {
        return new Packet(new PacketHeader(true, error, sequenceId, 0, (short) 0), null);
    }

    /**
     * The command byte followed by the characters of the param, if it has any.
     */
    public static Byte[] createValue(byte commandValue, Param param) {
        String text = param == null ? null : param.param;
        if (TextUtils.isEmpty(text)) {
            return new Byte[]{commandValue};
        }
        Byte[] values = new Byte[1 + text.length()];
        values[0] = commandValue;
        for (int i = 0; i < text.length(); i++) {
            values[i + 1] = (byte) text.charAt(i);
        }
        return values;
    }

    public static boolean compareCommandId(Packet a, Packet b) {
        return a.getPacketValue() != null && b.getPacketValue() != null
                && a.getPacketValue().getCommandId() == b.getPacketValue().getCommandId();
    }

    /**
     * Whether the frame's value has an entry under the key (compared as an unsigned byte).
     */
    public static boolean checkPacketValueContainKey(Packet packet, int key) {
        if (packet.getPacketValue() == null) {
            return false;
        }
        for (PacketValue.DataBean bean : packet.getPacketValue().getData()) {
            if ((bean.key & 0xff) == (key & 0xff)) {
                return true;
            }
        }
        return false;
    }
}
