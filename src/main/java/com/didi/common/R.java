package com.didi.common;

public final class R {
    // Never construct
    private R() {
    }

    public static final class color {
        public static final int purple_200 = 0x7f060321;
        public static final int purple_500 = 0x7f060322;
        public static final int purple_700 = 0x7f060323;
        public static final int teal_200 = 0x7f0603bd;
        public static final int teal_700 = 0x7f0603be;
        public static final int black = 0x7f060095;
        public static final int white = 0x7f060402;
        public static final int darker_gray_font = 0x7f0600ff;
        private color() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f11007c;
        public static final int back = 0x7f11008b;

        public static final int offline_name = 0x7f1108b8;
        public static final int offline_size = 0x7f1108ba;
        public static final int offline_package = 0x7f1108b9;
        public static final int one_hybrid_network_risk = 0x7f1108f3;
        public static final int one_hybrid_cancel = 0x7f1108f1;
        public static final int one_hybrid_continue = 0x7f1108f2;

        private string() {
        }
    }

}
