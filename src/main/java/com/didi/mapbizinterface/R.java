package com.didi.mapbizinterface;

public final class R {
	
    public static final class id {
        public static final int auto = 2131296395;
        public static final int button = 2131296691;
        public static final int center = 2131296773;
        public static final int classic = 2131296813;
        public static final int none = 2131298165;
        public static final int normal = 2131298166;
        public static final int radio = 2131298492;
        public static final int slide = 2131298900;
        public static final int standard = 2131298938;
        public static final int text = 2131299055;
        public static final int text2 = 2131299056;
        public static final int title_view = 2131299148;
        public static final int wrap_content = 2131299784;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820668;

        private string() {
        }
    }

    private R() {
    }
}
