package com.didi.onecar.trace;

public final class R {

    private R() {
    }
    public static final class string {
        private string() {
        }
        public static final int app_name = 2131820668;
    }


    public static final class id {
        private id() {
        }
        public static final int view_clean = 2131299636;
        public static final int view_close = 2131299637;
        public static final int view_content = 2131299638;
        public static final int view_content_parent = 2131299639;
        public static final int view_content_top = 2131299640;
        public static final int view_event_time = 2131299644;
        public static final int view_event_title = 2131299645;
        public static final int view_line = 2131299646;
        public static final int view_line_h = 2131299648;
        public static final int view_list_track = 2131299650;
        public static final int view_more = 2131299652;
        public static final int view_operation = 2131299654;
        public static final int view_packup = 2131299655;
        public static final int view_sub_line = 2131299660;
        public static final int view_title = 2131299662;
    }


    public static final class layout {
        private layout() {
        }
        public static final int listview_item_layout = 2131493452;
        public static final int track_float_layout = 2131494018;
    }

}
