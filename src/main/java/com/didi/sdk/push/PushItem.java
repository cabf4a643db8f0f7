package com.didi.sdk.push;

/**
 * One push channel of the settings ({@link ISetting}).
 */
public final class PushItem {

    private PushItem() {
    }

    /** How a channel's library is found: by its name, or by a file path. */
    public static final class LoadType {
        public static final int LOAD_FROM_NAME = 1;
        public static final int LOAD_FROM_PATH = 2;

        private LoadType() {
        }
    }
}
