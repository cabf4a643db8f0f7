package com.didi.aoe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part of a model input or output on its way to the model service: the bytes of one
 * serialized object cut into parts small enough for a binder call. Parts of one object share an
 * id and know their index and the number of parts.
 */
public class Message implements Parcelable {

    private final String id;

    private final int index;

    private final int total;

    private final byte[] data;

    public Message(String id, int index, int total, byte[] data) {
        this.id = id;
        this.index = index;
        this.total = total;
        this.data = data;
    }

    protected Message(Parcel in) {
        id = in.readString();
        index = in.readInt();
        total = in.readInt();
        data = in.createByteArray();
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(index);
        dest.writeInt(total);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
