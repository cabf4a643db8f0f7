package com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The value of a frame: the command id, then key-length-data entries.
 */
public class PacketValue {
    private final byte commandId;
    private final List<DataBean> data = new ArrayList<>();

    public PacketValue(byte commandId) {
        this.commandId = commandId;
    }

    /**
     * Reads a value as sent; an entry cut short by the end of the bytes is dropped.
     */
    public PacketValue(byte[] bytes) {
        commandId = bytes.length > 0 ? bytes[0] : 0;
        int offset = 2;
        while (offset + 1 < bytes.length) {
            byte key = bytes[offset];
            int length = bytes[offset + 1] & 0xff;
            offset += 2;
            if (offset + length > bytes.length) {
                break;
            }
            Byte[] value = new Byte[length];
            for (int i = 0; i < length; i++) {
                value[i] = bytes[offset + i];
            }
            data.add(new DataBean(key, value));
            offset += length;
        }
    }

    public byte getCommandId() {
        return commandId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void add(byte key, Byte[] value) {
        data.add(new DataBean(key, value == null ? new Byte[0] : value));
    }

    /**
     * The data of the first entry under the key, or null.
     */
    public Byte[] getValue(byte key) {
        for (DataBean bean : data) {
            if (bean.key == key) {
                return bean.value;
            }
        }
        return null;
    }

    public byte[] toArray() {
        int size = 2;
        for (DataBean bean : data) {
            size += 2 + bean.value.length;
        }
        byte[] out = new byte[size];
        out[0] = commandId;
        int offset = 2;
        for (DataBean bean : data) {
            out[offset++] = bean.key;
            out[offset++] = (byte) bean.value.length;
            for (Byte b : bean.value) {
                out[offset++] = b == null ? 0 : b;
            }
        }
        return out;
    }

    public String toHexString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : toArray()) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "PacketValue{commandId=" + commandId + ", data=" + data + "}";
    }

    public static class DataBean {
        public byte key;
        public Byte[] value;

        public DataBean(byte key, Byte[] value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return (key & 0xff) + "=" + Arrays.toString(value);
        }
    }
}
