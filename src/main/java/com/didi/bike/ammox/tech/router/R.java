package com.didi.bike.ammox.tech.router;

public final class R {
    private R() {}
    
    public static final class attr {
        public static final int font = 2130969090;
        public static final int fontProviderAuthority = 2130969092;
        public static final int fontProviderCerts = 2130969093;
        public static final int fontProviderFetchStrategy = 2130969094;
        public static final int fontProviderFetchTimeout = 2130969095;
        public static final int fontProviderPackage = 2130969096;
        public static final int fontProviderQuery = 2130969097;
        public static final int fontStyle = 2130969099;
        public static final int fontWeight = 2130969101;

        private attr() {}
    }


    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }


    public static final class color {
        public static final int notification_action_color_filter = 2131100249;
        public static final int notification_icon_bg_color = 2131100250;
        public static final int notification_material_background_media_default_color = 2131100251;
        public static final int primary_text_default_material_dark = 2131100445;
        public static final int ripple_material_light = 2131100590;
        public static final int secondary_text_default_material_dark = 2131100591;
        public static final int secondary_text_default_material_light = 2131100592;

        private color() {}
    }


    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165397;
        public static final int compat_button_inset_vertical_material = 2131165398;
        public static final int compat_button_padding_horizontal_material = 2131165399;
        public static final int compat_button_padding_vertical_material = 2131165400;
        public static final int compat_control_corner_material = 2131165401;
        public static final int notification_action_icon_size = 2131165998;
        public static final int notification_action_text_size = 2131165999;
        public static final int notification_big_circle_margin = 2131166000;
        public static final int notification_content_margin_start = 2131166001;
        public static final int notification_large_icon_height = 2131166002;
        public static final int notification_large_icon_width = 2131166003;
        public static final int notification_main_column_padding_top = 2131166004;
        public static final int notification_media_narrow_margin = 2131166005;
        public static final int notification_right_icon_size = 2131166006;
        public static final int notification_right_side_padding_top = 2131166007;
        public static final int notification_small_icon_background_padding = 2131166008;
        public static final int notification_small_icon_size_as_large = 2131166009;
        public static final int notification_subtext_size = 2131166010;
        public static final int notification_top_pad = 2131166011;
        public static final int notification_top_pad_large_text = 2131166012;

        private dimen() {}
    }


    public static final class drawable {
        public static final int notification_action_background = 2131232095;
        public static final int notification_bg = 2131232096;
        public static final int notification_bg_low = 2131232097;
        public static final int notification_bg_low_normal = 2131232098;
        public static final int notification_bg_low_pressed = 2131232099;
        public static final int notification_bg_normal = 2131232100;
        public static final int notification_bg_normal_pressed = 2131232101;
        public static final int notification_icon_background = 2131232102;
        public static final int notification_template_icon_bg = 2131232103;
        public static final int notification_template_icon_low_bg = 2131232104;
        public static final int notification_tile_bg = 2131232105;
        public static final int notify_panel_notification_icon_bg = 2131232107;

        private drawable() {}
    }


    public static final class id {
        public static final int action0 = 2131296321;
        public static final int action_container = 2131296331;
        public static final int action_divider = 2131296333;
        public static final int action_image = 2131296334;
        public static final int action_text = 2131296343;
        public static final int actions = 2131296344;
        public static final int async = 2131296392;
        public static final int blocking = 2131296556;
        public static final int cancel_action = 2131296719;
        public static final int chronometer = 2131296807;
        public static final int end_padder = 2131297222;
        public static final int forever = 2131297351;
        public static final int icon = 2131297491;
        public static final int icon_group = 2131297495;
        public static final int info = 2131297585;
        public static final int italic = 2131297616;
        public static final int line1 = 2131297834;
        public static final int line3 = 2131297836;
        public static final int media_actions = 2131298069;
        public static final int normal = 2131298166;
        public static final int notification_background = 2131298174;
        public static final int notification_main_column = 2131298175;
        public static final int notification_main_column_container = 2131298176;
        public static final int right_icon = 2131298718;
        public static final int right_side = 2131298724;
        public static final int status_bar_latest_event_content = 2131298957;
        public static final int text = 2131299055;
        public static final int text2 = 2131299056;
        public static final int time = 2131299100;
        public static final int title = 2131299123;

        private id() {}
    }


    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361806;
        public static final int status_bar_notification_info_maxnum = 2131361841;

        private integer() {}
    }


    public static final class layout {
        public static final int notification_action = 2131493578;
        public static final int notification_action_tombstone = 2131493579;
        public static final int notification_media_action = 2131493580;
        public static final int notification_media_cancel_action = 2131493581;
        public static final int notification_template_big_media = 2131493582;
        public static final int notification_template_big_media_custom = 2131493583;
        public static final int notification_template_big_media_narrow = 2131493584;
        public static final int notification_template_big_media_narrow_custom = 2131493585;
        public static final int notification_template_custom_big = 2131493586;
        public static final int notification_template_icon_group = 2131493587;
        public static final int notification_template_lines_media = 2131493588;
        public static final int notification_template_media = 2131493589;
        public static final int notification_template_media_custom = 2131493590;
        public static final int notification_template_part_chronometer = 2131493591;
        public static final int notification_template_part_time = 2131493592;

        private layout() {}
    }


    public static final class string {
        public static final int app_name = 2131820668;
        public static final int status_bar_notification_info_overflow = 2131824366;

        private string() {}
    }


    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886604;
        public static final int TextAppearance_Compat_Notification_Info = 2131886605;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886606;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886607;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886608;
        public static final int TextAppearance_Compat_Notification_Media = 2131886609;
        public static final int TextAppearance_Compat_Notification_Time = 2131886610;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886611;
        public static final int TextAppearance_Compat_Notification_Title = 2131886612;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886613;
        public static final int Widget_Compat_NotificationActionContainer = 2131886864;
        public static final int Widget_Compat_NotificationActionText = 2131886865;

        private style() {}
    }


    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamily = {
            2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969098
        };
        public static final int[] FontFamilyFont = {
            16844082, 16844083, 16844095, 16844143,
            16844144, 2130969090, 2130969099, 2130969100,
            2130969101, 2130969955
        };

        private styleable() {}
    }

}
