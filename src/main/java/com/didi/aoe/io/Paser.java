package com.didi.aoe.io;

import android.os.Parcel;

import com.didi.aoe.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Carries model inputs and outputs to and from the model service: an object (Parcelable,
 * Serializable, array, string, ...) is flattened with Android's Parcel, cut into Messages small
 * enough for one binder call, and put together again on the other side.
 * obj2Byte/serialize and byte2Obj/deserialize, split/toMessages are the names of two client
 * generations for the same steps.
 */
public class Paser {

    /** Bytes per message, well under the binder's transaction limit. */
    private static final int PART_SIZE = 256 * 1024;

    private final Map<String, byte[][]> pending = new HashMap<>();

    public static byte[] serialize(Object obj) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeValue(obj);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static Object deserialize(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return parcel.readValue(Paser.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    public static byte[] obj2Byte(Object obj) {
        return serialize(obj);
    }

    public static Object byte2Obj(byte[] bytes) {
        return deserialize(bytes);
    }

    /** The bytes cut into messages of one new id. */
    public static List<Message> split(byte[] data) {
        List<Message> messages = new ArrayList<>();
        if (data == null) {
            return messages;
        }
        String id = UUID.randomUUID().toString();
        int total = Math.max(1, (data.length + PART_SIZE - 1) / PART_SIZE);
        for (int i = 0; i < total; i++) {
            int from = i * PART_SIZE;
            int to = Math.min(data.length, from + PART_SIZE);
            byte[] part = new byte[to - from];
            System.arraycopy(data, from, part, 0, part.length);
            messages.add(new Message(id, i, total, part));
        }
        return messages;
    }

    public static List<Message> toMessages(byte[] data) {
        return split(data);
    }

    /**
     * Takes one message; once every part of its id has come, the whole bytes are returned (and
     * forgotten here), before that null.
     */
    public synchronized byte[] parse(Message message) {
        if (message == null || message.getTotal() <= 0 || message.getIndex() < 0
                || message.getIndex() >= message.getTotal()) {
            return null;
        }
        if (message.getTotal() == 1) {
            return message.getData();
        }
        byte[][] parts = pending.get(message.getId());
        if (parts == null) {
            parts = new byte[message.getTotal()][];
            pending.put(message.getId(), parts);
        }
        parts[message.getIndex()] = message.getData();
        int length = 0;
        for (byte[] part : parts) {
            if (part == null) {
                return null;
            }
            length += part.length;
        }
        pending.remove(message.getId());
        byte[] whole = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, whole, offset, part.length);
            offset += part.length;
        }
        return whole;
    }
}
