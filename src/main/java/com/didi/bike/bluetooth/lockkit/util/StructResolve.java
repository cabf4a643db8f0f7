package com.didi.bike.bluetooth.lockkit.util;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Reads the fields of a C struct that the lock sends, in order, little endian, and counts the
 * bytes it has read.
 */
public class StructResolve {
    private final ByteBuffer buffer;

    public StructResolve(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private void need(int count) throws IOException {
        if (buffer.remaining() < count) {
            throw new EOFException("struct needs " + count + " more bytes, " + buffer.remaining() + " left");
        }
    }

    /**
     * Fills the array from the next bytes.
     */
    public void read(byte[] dst) throws IOException {
        need(dst.length);
        buffer.get(dst);
    }

    public byte readByte() throws IOException {
        need(1);
        return buffer.get();
    }

    public int readUnsignedByte() throws IOException {
        return readByte() & 0xff;
    }

    public short readShort() throws IOException {
        need(2);
        return buffer.getShort();
    }

    public void readShortArray(short[] dst) throws IOException {
        for (int i = 0; i < dst.length; i++) {
            dst[i] = readShort();
        }
    }

    public int readInt() throws IOException {
        need(4);
        return buffer.getInt();
    }

    public long readLong() throws IOException {
        need(8);
        return buffer.getLong();
    }

    /**
     * The bytes not read yet.
     */
    public byte[] readAll() {
        byte[] rest = Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
        buffer.position(buffer.limit());
        return rest;
    }

    public int getProcessByteLength() {
        return buffer.position();
    }
}
