package com.didi.bike.bluetooth.lockkit.lock.command.packet;

import java.util.Arrays;

/**
 * The 8-byte header of a command frame:
 * | 0xAA | flags | version | user id | body length (2 bytes) | CRC of the body (2 bytes) |
 * flags: bit 4 marks an ACK frame, bit 5 asks for (or, in an ACK, is) a response.
 */
public class PacketHeader {
    public static final int LENGTH = 8;
    private static final byte MAGIC = (byte) 0xAA;
    private static final int FLAG_ACK = 0x10;
    private static final int FLAG_RESPONSE = 0x20;

    private final byte[] bytes;

    public PacketHeader() {
        bytes = new byte[LENGTH];
        bytes[0] = MAGIC;
    }

    public PacketHeader(byte[] bytes) {
        this.bytes = Arrays.copyOf(bytes, LENGTH);
    }

    public boolean isAck() {
        return (bytes[1] & FLAG_ACK) != 0;
    }

    public boolean requiresAck() {
        return (bytes[1] & FLAG_RESPONSE) != 0;
    }

    public byte getVersion() {
        return bytes[2];
    }

    /**
     * The user id that a command and its answers share.
     */
    public int getCommandId() {
        return bytes[3] & 0xff;
    }

    /**
     * The sequence that an ACK shares with the command it answers: the user id byte.
     */
    public int getSequence() {
        return getCommandId();
    }

    /**
     * An ACK without the response bit set: the lock took the whole command. With the bit set the
     * lock answers that it did not (the same bit is the error flag of the newer Tbit frames).
     */
    public boolean isComplete() {
        return !requiresAck();
    }

    public int getLength() {
        return ((bytes[4] & 0xff) << 8) | (bytes[5] & 0xff);
    }

    public byte[] getCrc() {
        return Arrays.copyOfRange(bytes, 6, 8);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    private void setFlag(int flag, boolean on) {
        bytes[1] = (byte) (on ? (bytes[1] | flag) : (bytes[1] & ~flag));
    }

    public static class PacketHeaderBuilder {
        private final PacketHeader header = new PacketHeader();

        public PacketHeaderBuilder setAck(boolean ack) {
            header.setFlag(FLAG_ACK, ack);
            return this;
        }

        public PacketHeaderBuilder setResponse(boolean response) {
            header.setFlag(FLAG_RESPONSE, response);
            return this;
        }

        public PacketHeaderBuilder setVersion(byte version) {
            header.bytes[2] = version;
            return this;
        }

        public PacketHeaderBuilder setUserId(byte userId) {
            header.bytes[3] = userId;
            return this;
        }

        public PacketHeaderBuilder setLength(short length) {
            header.bytes[4] = (byte) (length >> 8);
            header.bytes[5] = (byte) length;
            return this;
        }

        public PacketHeaderBuilder setCrc(short crc) {
            header.bytes[6] = (byte) (crc >> 8);
            header.bytes[7] = (byte) crc;
            return this;
        }

        public PacketHeader build() {
            return header;
        }
    }
}
