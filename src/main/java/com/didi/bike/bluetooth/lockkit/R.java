package com.didi.bike.bluetooth.lockkit;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820668;

        private string() {
        }
    }
}
