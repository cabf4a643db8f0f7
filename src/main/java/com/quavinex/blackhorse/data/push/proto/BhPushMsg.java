/*
 * Builds and compares one push message of two fields: every constructor path ends in the public
 * constructor, which turns a null type into 0 and null content into an empty string, so both final
 * fields are never null. Builder keeps both values as plain mutable fields until build() passes
 * itself to the private constructor.
 */
package com.quavinex.blackhorse.data.push.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of an app push on the long connection: the message type (service id in the
 * millions, sub-type below) and its JSON content.
 */
public final class BhPushMsg extends com.squareup.wire.Message {

    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final String DEFAULT_MSG_CONTENT = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer msg_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg_content;

    public BhPushMsg(Integer msg_type, String msg_content) {
        this.msg_type = msg_type != null ? msg_type : DEFAULT_MSG_TYPE;
        this.msg_content = msg_content != null ? msg_content : DEFAULT_MSG_CONTENT;
    }

    private BhPushMsg(Builder builder) {
        this(builder.msg_type, builder.msg_content);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BhPushMsg)) return false;
        BhPushMsg o = (BhPushMsg) other;
        return equals(msg_type, o.msg_type) && equals(msg_content, o.msg_content);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet worked out:
        // type 3 with content "" gives 3*37+0 = 111, while type 0 with empty content gives 0 and
        // is worked out again on each call.
        int result = hashCode;
        if (result == 0) {
            result = msg_type != null ? msg_type.hashCode() : 0;
            result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BhPushMsg> {

        public Integer msg_type;
        public String msg_content;

        public Builder() {
        }

        public Builder(BhPushMsg message) {
            super(message);
            // A null message leaves both fields null, and build() then turns them into the
            // defaults.
            if (message == null) return;
            this.msg_type = message.msg_type;
            this.msg_content = message.msg_content;
        }

        public Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder msg_content(String msg_content) {
            this.msg_content = msg_content;
            return this;
        }

        @Override
        public BhPushMsg build() {
            return new BhPushMsg(this);
        }
    }
}
