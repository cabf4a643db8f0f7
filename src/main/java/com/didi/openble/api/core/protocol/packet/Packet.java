/*
 * Holds one protocol frame as an 8-byte PacketHeader followed by an optional PacketPayload. A
 * frame is either parsed from raw bytes, with the header's declared data length clamped to the
 * bytes actually present, or assembled from a header and payload and then serialized by toBytes,
 * which joins header and payload bytes.
 */
package com.didi.openble.api.core.protocol.packet;

import java.util.Arrays;

public class Packet {
    private final PacketHeader header;
    private PacketPayload payload;

    public Packet(PacketHeader header, PacketPayload payload) {
        this.header = header;
        this.payload = payload;
    }

    /**
     * Arrays.copyOfRange pads with zeros past the end, so input shorter than 8 bytes still gives
     * an 8-byte header; it throws only on a null array.
     */
    public Packet(byte[] data) {
        header = new PacketHeader(Arrays.copyOfRange(data, 0, 8));
        int dataLength = header.getDataLength();
        // Trusts the declared length only as far as data exists: if the header says 16 but only 10
        // bytes follow, the payload takes bytes 8 to 18.
        if (dataLength > data.length - 8) {
            dataLength = data.length - 8;
        }
        // Short input gives a negative remainder, and a declared length of 0x8000 or more reads
        // back as a negative short; both end up as an empty payload.
        if (dataLength < 0) {
            dataLength = 0;
        }
        payload = new PacketPayload(dataLength == 0 ? new byte[0] : Arrays.copyOfRange(data, 8, dataLength + 8));
    }

    /**
     * Leaves payload null; toBytes then emits only the header, and toString prints the payload as
     * null.
     */
    public Packet(PacketHeader header) {
        this.header = header;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public PacketPayload getPayload() {
        return payload;
    }
    public byte[] toBytes(){
        if (payload == null || payload.getSize() == 0){
            // Returns the header's own array rather than a copy, so writing to the result changes
            // the header.
            return header.getBytes();
        }

        byte[] header = this.header.getBytes();
        byte[] payload = this.payload.toBytes();
        byte[] result = new byte[header.length + payload.length];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(payload, 0, result, header.length, payload.length);
        return result;
    }

    @Override
    public String toString() {
        return "Packet{" +
                "header=" + header.toString() + ", " +
                "value=" + payload + "}";
    }
}
