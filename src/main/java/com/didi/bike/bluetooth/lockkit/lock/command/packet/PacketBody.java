package com.didi.bike.bluetooth.lockkit.lock.command.packet;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a command frame: the command byte, a zero byte, then id-length-data fields.
 */
public class PacketBody {
    private byte cmd;
    private final List<PacketField> fields = new ArrayList<>();

    public PacketBody() {
    }

    /**
     * Reads a body as received; a field cut short by the end of the bytes is dropped.
     */
    public PacketBody(byte[] bytes) {
        cmd = bytes.length > 0 ? bytes[0] : 0;
        int offset = 2;
        while (offset + 1 < bytes.length) {
            byte id = bytes[offset];
            int length = bytes[offset + 1] & 0xff;
            offset += 2;
            if (offset + length > bytes.length) {
                break;
            }
            Byte[] data = new Byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = bytes[offset + i];
            }
            fields.add(new PacketField(id, data));
            offset += length;
        }
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * The command byte tells the kind of frame.
     */
    public int getType() {
        return cmd;
    }

    public void addFields(PacketField... more) {
        for (PacketField field : more) {
            if (field != null) {
                fields.add(field);
            }
        }
    }

    public List<PacketField> getFields() {
        return fields;
    }

    public int getLength() {
        int length = 2;
        for (PacketField field : fields) {
            length += 2 + (field.data == null ? 0 : field.data.length);
        }
        return length;
    }

    public byte[] toBytes() {
        byte[] out = new byte[getLength()];
        out[0] = cmd;
        int offset = 2;
        for (PacketField field : fields) {
            int length = field.data == null ? 0 : field.data.length;
            out[offset++] = field.id;
            out[offset++] = (byte) length;
            for (int i = 0; i < length; i++) {
                out[offset++] = field.data[i] == null ? 0 : field.data[i];
            }
        }
        return out;
    }

    /**
     * The body as upper-case hex text; the lock's answer is handed to the server in this form.
     */
    public String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (byte b : toBytes()) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static class PacketField {
        public byte id;
        public Byte[] data;
        // The same bytes, under the name the tasks read them by.
        public Byte[] value;

        public PacketField(byte id, Byte[] data) {
            this.id = id;
            this.data = data;
            this.value = data;
        }
    }
}
