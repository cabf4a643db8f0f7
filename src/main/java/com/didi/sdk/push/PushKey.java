package com.didi.sdk.push;

/**
 * What a message listener is registered for: a push message type, or an app push payload type.
 * Keys made the same way are equal.
 */
public final class PushKey {

    private static final int KIND_PUSH_MSG = 1;
    private static final int KIND_APP_PUSH_MSG = 2;

    private final int kind;
    private final int type;

    private PushKey(int kind, int type) {
        this.kind = kind;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isAppPushMsg() {
        return kind == KIND_APP_PUSH_MSG;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PushKey)) {
            return false;
        }
        PushKey other = (PushKey) o;
        return kind == other.kind && type == other.type;
    }

    @Override
    public int hashCode() {
        return 31 * kind + type;
    }

    @Override
    public String toString() {
        return (kind == KIND_APP_PUSH_MSG ? "app_push_msg_" : "push_msg_") + type;
    }

    public static final class Creator {

        private Creator() {
        }

        /** The key of the app push messages whose payload has this type. */
        public static PushKey createAppPushMsgKey(int payloadType) {
            return new PushKey(KIND_APP_PUSH_MSG, payloadType);
        }

        /** The key of the push frames of this message type. */
        public static PushKey createPushMsgKey(int msgType) {
            return new PushKey(KIND_PUSH_MSG, msgType);
        }
    }
}
