package com.didi.hawaii.libdebugwatcher;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int navi_marker_location = 0x7f08055b;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f11007c;

        private string() {
        }
    }
}
