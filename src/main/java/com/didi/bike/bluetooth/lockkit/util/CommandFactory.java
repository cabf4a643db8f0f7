/*
 * Builds and inspects LockPacket objects of two kinds. Command packets carry a header with the
 * body length and a CRC16 over the body bytes; header-only packets are flagged as acks.
 * buildDataBytes prepares a command byte followed by the encrypted payload text, for use as field
 * data. The comparison helpers read only the body's cmd and its fields' ids.
 */
package com.didi.bike.bluetooth.lockkit.util;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.command.packet.CrcType;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.LockPacket;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketBody;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketBody.PacketField;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketHeader;
import com.didi.bike.bluetooth.lockkit.lock.command.packet.PacketHeader.PacketHeaderBuilder;
import com.didi.bike.bluetooth.lockkit.lock.command.payload.LockPayload;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.BleCipher;

public class CommandFactory {
    /**
     * Wraps subCmd and cmdBytes into a single field and builds a packet from it.
     */
    public static LockPacket buildCommand(int userId, byte cmd, byte subCmd,
                                          Byte[] cmdBytes) {
        PacketField field = new PacketField(subCmd, cmdBytes);
        return buildPacket(userId, cmd, field);
    }

    /**
     * The body is finished before its length and CRC are taken, so both cover cmd plus all fields.
     * userId is cast to a byte, keeping only its low 8 bits. The header always has version 0, with
     * ack and response off.
     */
    public static LockPacket buildPacket(int userId, byte cmd,
                                         PacketField... fields) {
        // packet body
        PacketBody packetBody = new PacketBody();

        // cmd
        packetBody.setCmd(cmd);

        // sub command and data
        if (fields != null) {
            // Passing null leaves a body with only the cmd; calling with no fields passes an empty
            // array instead.
            packetBody.addFields(fields);
        }

        // length and crc
        short count = (short) packetBody.getLength();
        short crc16 = TextCodec.crc16(CrcType.CRC16_TABLE,
                packetBody.toBytes());
        PacketHeader header = new PacketHeaderBuilder().setLength(count).setVersion((byte) 0)
                .setUserId((byte) userId).setAck(false).setResponse(false).setCrc(crc16).build();
        LockPacket packet = new LockPacket(header, packetBody);

        return packet;
    }


    /**
     * Returns the cmd byte alone in three cases: there is no payload text, encryption throws (the
     * error is only printed), or encryption yields nothing. Otherwise it returns cmd followed by
     * every encrypted byte, so 3 encrypted bytes give a 4-element array.
     */
    public static Byte[] buildDataBytes(byte cmd, LockPayload payload) {
        if (payload == null || TextUtils.isEmpty(payload.data)) {
            return new Byte[]{cmd};
        }

        byte[] b = null;
        try {
            b = BleCipher.encrypt(payload.data);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (b == null || b.length == 0) {
            return new Byte[]{cmd};
        }
        Byte[] bytes = new Byte[b.length + 1];
        bytes[0] = cmd;
        int i = 0;
        for (byte byteValue : b) {
            bytes[i + 1] = byteValue;
            i++;
        }

        return bytes;
    }

    /**
     * Header-only packet with ack set and both length and CRC zero; isRsp sets the response flag.
     */
    public static LockPacket buildSimplePacket(int userId, boolean isRsp) {
        PacketHeader header = new PacketHeaderBuilder()
                .setAck(true).setResponse(isRsp).setUserId((byte) userId)
                .setVersion((byte) 0).setLength((short) 0).setCrc((short) 0)
                .build();
        LockPacket packet = new LockPacket(header);

        return packet;
    }

    /**
     * True when both bodies carry the same cmd; their fields are not compared.
     */
    public static boolean isSameType(LockPacket packet1, LockPacket packet2) {
        int packet1Cmd = packet1.getBody().getCmd();
        int packet2Cmd = packet2.getBody().getCmd();

        return packet1Cmd == packet2Cmd;
    }

    /**
     * Compares each field id as unsigned 0-255, so id byte -1 matches elemId 255. It checks every
     * field and returns true if any one matches.
     */
    public static boolean hasElementId(LockPacket packet, int elemId) {
        boolean hasId = false;
        for (PacketField e : packet.getBody().getFields()) {
            if ((e.id & 0xFF) == elemId) {
                hasId = true;
            }
        }

        return hasId;
    }

    /**
     * Same search as hasElementId but compares the raw signed byte, so 255 must be passed as
     * (byte) 0xFF, which is -1.
     */
    public static boolean hasElementByte(LockPacket packet, byte b) {
        boolean hasId = false;
        for (PacketField e : packet.getBody().getFields()) {
            if (e.id == b) {
                hasId = true;
            }
        }

        return hasId;
    }

}
