package com.didi.bike.bluetooth.lockkit.lock.command.packet;

import java.util.Arrays;

/**
 * A command frame: header and, unless it is a bare ACK, a body.
 */
public class LockPacket {
    private final PacketHeader header;
    private final PacketBody body;

    public LockPacket(PacketHeader header) {
        this(header, null);
    }

    public LockPacket(PacketHeader header, PacketBody body) {
        this.header = header;
        this.body = body;
    }

    /**
     * Reads a frame as received; a body longer than the bytes is cut to what arrived.
     */
    public LockPacket(byte[] data) {
        header = new PacketHeader(Arrays.copyOf(data, PacketHeader.LENGTH));
        int end = Math.min(data.length, PacketHeader.LENGTH + header.getLength());
        body = end > PacketHeader.LENGTH
                ? new PacketBody(Arrays.copyOfRange(data, PacketHeader.LENGTH, end)) : new PacketBody();
    }

    public PacketHeader getHeader() {
        return header;
    }

    public PacketBody getBody() {
        return body;
    }

    public byte[] getBytes() {
        return toBytes();
    }

    public byte[] toBytes() {
        byte[] head = header.toBytes();
        if (body == null) {
            return head;
        }
        byte[] content = body.toBytes();
        byte[] out = Arrays.copyOf(head, head.length + content.length);
        System.arraycopy(content, 0, out, head.length, content.length);
        return out;
    }
}
