/*
 * Represents the 8-byte frame header as a raw byte array that every getter and setter reads or
 * writes in place. Byte 0 is the 0xAA marker, byte 1 holds type flags, byte 2 is the command, byte
 * 3 the sequence, bytes 4 and 5 the payload length, and bytes 6 and 7 the checksum. The nested
 * builder wraps one header, applies setters to it in chained calls, and hands back that same
 * instance.
 */
package com.didi.openble.api.core.protocol.packet;

import com.didi.openble.common.util.ByteUtils;

import java.util.Arrays;

/**
 * 报文头实体
 */
public class PacketHeader {
    /*
     * 报文头共8字节：
     * | 0xAA | type | command | seq | data_len(2字节) | checksum(2字节) |
     * type：
     *      bit5 : 决定一个数据是否需要确认
     *      bit4 : 用来决定是否需要加密
     * */
    private byte[] bytes = new byte[]{(byte) 0xAA, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};


    /**
     * Starts from the default array: 0xAA marker, type byte 0x02, every other byte zero.
     */
    public PacketHeader() {
    }

    /**
     * Wraps the given array without copying; it must hold at least 8 bytes, and later setters
     * write through into it.
     */
    public PacketHeader(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setCommand(byte command){
        bytes[2] = command;
    }

    /**
     * Reads bytes 4 and 5 big-endian, so 0x01 0x2C gives 300; values above 0x7FFF come back
     * negative because of the short cast.
     */
    public short getDataLength(){
        int n = 0;
        short result = 0;
        byte high = bytes[4];
        n = (high & 0x00ff) << 8;
        byte low = bytes[5];
        n = n | (low & 0x00ff);
        result = (short) n;
        return result;
    }

    public void setDataLength(short length){
        // Writes the two bytes in the order ByteUtils.shortToBytes returns them into positions 4
        // and 5.
        byte[] lengthBytes = ByteUtils.shortToBytes(length);
        bytes[4] = lengthBytes[0];
        bytes[5] = lengthBytes[1];
    }

    public byte[] getCrc(){
        // Returns a copy, so changing the result leaves the header alone.
        return Arrays.copyOfRange(bytes, 6, 8);
    }

    public void setCrc(short crc){
        byte[] crcBytes = ByteUtils.shortToBytes(crc);
        bytes[6] = crcBytes[0];
        bytes[7] = crcBytes[1];
    }

    public void setSequence(byte b){
        bytes[3] = b;
    }

    public boolean isEncrypted(){
        // Encryption is bit 4 (mask 0x10) of the type byte.
        return (bytes[1] & 0x10) == 0x10;
    }

    public void setEncrypted(boolean isEncrypted) {
        // Sets or clears only bit 4: the default type 0x02 becomes 0x12 when true and stays 0x02
        // when false.
        bytes[1] = (byte) (isEncrypted ? (bytes[1] | 0x10) : (bytes[1] & ~0x10));
    }

    public void setAckRequired(boolean isAckRequired) {
        // Same pattern on bit 5 (mask 0x20): 0x02 becomes 0x22 when an acknowledgement is
        // required.
        bytes[1] = (byte) (isAckRequired ? (bytes[1] | 0x20) : (bytes[1] & ~0x20));
    }


    public byte[] getBytes() {
        // The live array, not a copy; Packet.toBytes passes it on as is.
        return bytes;
    }

    @Override
    public String toString() {
        return ByteUtils.toSpacedHexString(bytes);
    }


    /**
     * the builder utility for {@link PacketHeader}
     */
    public static class PacketHeaderBuilder {
        /**
         * Created once per builder; every setter call changes this one header.
         */
        private final PacketHeader packetHeader;

        public PacketHeaderBuilder() {
            this.packetHeader = new PacketHeader();
        }

        public PacketHeaderBuilder setCommand(byte command) {
            packetHeader.setCommand(command);
            return this;
        }

        public PacketHeaderBuilder setEncrypted(boolean isEncrypted) {
            packetHeader.setEncrypted(isEncrypted);
            return this;
        }

        public PacketHeaderBuilder setCrc(short crc) {
            packetHeader.setCrc(crc);
            return this;
        }

        public PacketHeaderBuilder setAckRequired(boolean isAckRequired) {
            packetHeader.setAckRequired(isAckRequired);
            return this;
        }

        public PacketHeaderBuilder setDataLength(short length) {
            packetHeader.setDataLength(length);
            return this;
        }

        public PacketHeaderBuilder setSequence(byte sequence) {
            packetHeader.setSequence(sequence);
            return this;
        }


        /**
         * Returns the same instance each time, so setter calls made on the builder after build
         * still change the returned header.
         */
        public PacketHeader build() {
            return packetHeader;
        }
    }

}
