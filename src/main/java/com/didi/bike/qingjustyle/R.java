package com.didi.bike.qingjustyle;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int qj_button_color_disabled = 2131100452;

        public static final int qj_color_14D0B4 = 2131100453;

        public static final int qj_color_2E2E3A = 2131100454;

        public static final int qj_color_33000000 = 2131100455;

        public static final int qj_color_33FFFFFF = 2131100456;

        public static final int qj_color_552E2E3A = 2131100457;

        public static final int qj_color_F3F4F5 = 2131100458;

        public static final int qj_color_F4F4F4 = 2131100459;

        public static final int qj_color_FFFFFF = 2131100460;

        public static final int qj_confirm_button_text_color = 2131100461;

        public static final int qj_confirm_button_text_color_negative = 2131100462;
    }

    public static final class dimen {
        private dimen() {}

        public static final int ride_confirm_btn_height = 2131166177;

        public static final int ride_confirm_btn_margin = 2131166178;
    }

    public static final class drawable {
        private drawable() {}

        public static final int qj_confirm_button_background = 2131232549;

        public static final int qj_confirm_button_background_negative = 2131232550;

        public static final int ride_bike_noparking = 2131232658;

        public static final int ride_bike_park = 2131232659;

        public static final int ride_bike_park_specified = 2131232660;

        public static final int ride_button_click_shape = 2131232665;

        public static final int ride_button_disabled_shape = 2131232668;

        public static final int ride_button_normal_shape = 2131232669;

        public static final int ride_button_pressed_shape = 2131232670;

        public static final int ride_button_selector = 2131232671;

        public static final int ride_button_temp_lock_shape = 2131232672;

        public static final int ride_button_temp_unlock_shape = 2131232673;

        public static final int ride_form_content_bg = 2131232723;

        public static final int ride_icon_bike = 2131232770;

        public static final int ride_white_button_selector = 2131233019;
    }

    public static final class style {
        private style() {}

        public static final int RideConfirmButton = 2131886500;

        public static final int RideWhiteConfirmButton = 2131886503;
    }
}
