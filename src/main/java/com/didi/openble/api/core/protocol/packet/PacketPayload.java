/*
 * Holds a frame's data area both as a flat byte list and as parsed type-length-data entries. Bytes
 * are read into entries when a payload is built from an array; when a payload is assembled,
 * appendByte writes the leading command and zero byte and addEntry appends each entry to both
 * lists. toBytes flattens the byte list for sending and for CRC input.
 */
package com.didi.openble.api.core.protocol.packet;

import com.didi.openble.common.util.ByteUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PacketPayload implements Cloneable {
    /*
     * bytes 为帧数据域：
     * 首字节为命令，第2字节为0，其后为若干 | type | length | data | 条目
     * */
    private final List<Byte> bytes = new LinkedList<>();
    /**
     * Mirrors the entries encoded in the byte list; addEntry keeps the two lists in step.
     */
    private final List<PayloadEntry> entries = new LinkedList<>();

    public PacketPayload() {
    }

    public PacketPayload(byte[] data) {
        this.bytes.addAll((Arrays.asList(ByteUtils.box(data))));
        this.parseEntries();
    }

    /**
     * Skips the command byte and the zero byte, then reads each entry's type, unsigned length and
     * data; 01 00 05 02 AA BB yields one entry of type 05 holding AA BB.
     */
    private void parseEntries() {
        // Fewer than 5 bytes leaves the entry list empty.
        if (bytes.size() < 5)
            return;
        int offset = 2;
        try {
            while (offset < bytes.size()) {
                byte type = bytes.get(offset++);
                int length = bytes.get(offset++) & 0xff;

                // A truncated last entry makes subList throw; the catch keeps the entries read
                // before it.
                PayloadEntry entry = new PayloadEntry(type, bytes.subList(offset, offset + length).toArray(new Byte[length]));
                entries.add(entry);
                offset += length;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSize() {
        return bytes.size();
    }

    public byte getFirstByte() {
        if (bytes.size() != 0) {
            return bytes.get(0);
        }
        return 0;
    }

    public void appendByte(byte b) {
        // Adds the zero second byte that parseEntries skips past together with the command byte.
        bytes.add(b);
        bytes.add((byte) 0);
    }

    public void addEntry(PayloadEntry entry) {
        entries.add(entry);

        bytes.add(entry.type);
        if (entry.data != null) {
            // The length is cast to one byte, so the stored length matches only when the data
            // holds at most 255 bytes.
            bytes.add((byte) entry.data.length);
            for (byte b : entry.data) {
                bytes.add(b);
            }
        } else {
            // Null data is written as length 0, while the entry list still holds the entry with
            // null data.
            bytes.add((byte) 0);
        }
    }

    public void addEntries(PayloadEntry... entries) {
        for (PayloadEntry entry : entries) {
            this.addEntry(entry);
        }
    }

    public List<PayloadEntry> getEntries() {
        return entries;
    }

    /**
     * Returns the data of the first entry with that type, or null when none matches.
     */
    public Byte[] getEntryData(byte type) {
        for (PayloadEntry entry : entries) {
            if (entry.type == type)
                return entry.data;
        }
        return null;
    }

    public byte[] toBytes() {
        Byte[] b = new Byte[bytes.size()];
        bytes.toArray(b);
        return ByteUtils.unbox(b);
    }

    @Override
    public String toString() {
        return ByteUtils.toSpacedHexString(toBytes());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references, so the copy shares both lists with the original.
        return super.clone();
    }

    public static class PayloadEntry {
        public byte type;

        public Byte[] data;

        public PayloadEntry(byte type, Byte[] data) {
            this.type = type;
            this.data = data;
        }
    }
}
