package com.didi.sdk.envsetbase;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int env_icon_btn=0x7f0803c2;
    }
}
