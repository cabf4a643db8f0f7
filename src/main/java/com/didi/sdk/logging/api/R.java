package com.didi.sdk.logging.api;

public final class R {
    private R()
    {

    }
    /**
     * Contains styleable declarations.
     */
    public static final class styleable
    {
        /**
         * Attributes that can be used with a FontFamily.
         * <p>Includes the following declarations:</p>
         * <ul>
         * <li>{@link FontFamily_fontProviderAuthority com.didi.sdk.logging.api:fontProviderAuthority}</li>
         * <li>{@link FontFamily_fontProviderCerts com.didi.sdk.logging.api:fontProviderCerts}</li>
         * <li>{@link FontFamily_fontProviderFetchStrategy com.didi.sdk.logging.api:fontProviderFetchStrategy}</li>
         * <li>{@link FontFamily_fontProviderFetchTimeout com.didi.sdk.logging.api:fontProviderFetchTimeout}</li>
         * <li>{@link FontFamily_fontProviderPackage com.didi.sdk.logging.api:fontProviderPackage}</li>
         * <li>{@link FontFamily_fontProviderQuery com.didi.sdk.logging.api:fontProviderQuery}</li>
         * <li>{@link FontFamily_fontProviderSystemFontFamily com.didi.sdk.logging.api:fontProviderSystemFontFamily}</li>
         * </ul>
         * @see #FontFamily_fontProviderAuthority
         * @see #FontFamily_fontProviderCerts
         * @see #FontFamily_fontProviderFetchStrategy
         * @see #FontFamily_fontProviderFetchTimeout
         * @see #FontFamily_fontProviderPackage
         * @see #FontFamily_fontProviderQuery
         * @see #FontFamily_fontProviderSystemFontFamily
         */
        public static final int[] FontFamily = {
                0x7f040204, 0x7f040205, 0x7f040206, 0x7f040207,
                0x7f040208, 0x7f040209, 0x7f04020a
        };
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#fontProviderAuthority}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderAuthority
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#fontProviderCerts}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderCerts
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#fontProviderFetchStrategy}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderFetchStrategy
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#fontProviderFetchTimeout}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderFetchTimeout
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#fontProviderPackage}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderPackage
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#fontProviderQuery}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderQuery
         */
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * <p>This symbol is the offset where the fontProviderSystemFontFamily
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderSystemFontFamily
         */
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        /**
         * Attributes that can be used with a FontFamilyFont.
         * <p>Includes the following declarations:</p>
         * <ul>
         * <li>{@link FontFamilyFont_android_font android:font}</li>
         * <li>{@link FontFamilyFont_android_fontStyle android:fontStyle}</li>
         * <li>{@link FontFamilyFont_android_fontVariationSettings android:fontVariationSettings}</li>
         * <li>{@link FontFamilyFont_android_fontWeight android:fontWeight}</li>
         * <li>{@link FontFamilyFont_android_ttcIndex android:ttcIndex}</li>
         * <li>{@link FontFamilyFont_font com.didi.sdk.logging.api:font}</li>
         * <li>{@link FontFamilyFont_fontStyle com.didi.sdk.logging.api:fontStyle}</li>
         * <li>{@link FontFamilyFont_fontVariationSettings com.didi.sdk.logging.api:fontVariationSettings}</li>
         * <li>{@link FontFamilyFont_fontWeight com.didi.sdk.logging.api:fontWeight}</li>
         * <li>{@link FontFamilyFont_ttcIndex com.didi.sdk.logging.api:ttcIndex}</li>
         * </ul>
         * @see #FontFamilyFont_android_font
         * @see #FontFamilyFont_android_fontStyle
         * @see #FontFamilyFont_android_fontVariationSettings
         * @see #FontFamilyFont_android_fontWeight
         * @see #FontFamilyFont_android_ttcIndex
         * @see #FontFamilyFont_font
         * @see #FontFamilyFont_fontStyle
         * @see #FontFamilyFont_fontVariationSettings
         * @see #FontFamilyFont_fontWeight
         * @see #FontFamilyFont_ttcIndex
         */
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f040202, 0x7f04020b, 0x7f04020c,
                0x7f04020d, 0x7f040563
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:font
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontVariationSettings
         */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontWeight
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:ttcIndex
         */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name com.didi.sdk.logging.api:font
         */
        public static final int FontFamilyFont_font = 5;
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name com.didi.sdk.logging.api:fontStyle
         */
        public static final int FontFamilyFont_fontStyle = 6;
        /**
         * <p>This symbol is the offset where the fontVariationSettings
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name com.didi.sdk.logging.api:fontVariationSettings
         */
        public static final int FontFamilyFont_fontVariationSettings = 7;
        /**
         * <p>This symbol is the offset where the {@link com.didi.sdk.logging.api.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name com.didi.sdk.logging.api:fontWeight
         */
        public static final int FontFamilyFont_fontWeight = 8;
        /**
         * <p>This symbol is the offset where the ttcIndex
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name com.didi.sdk.logging.api:ttcIndex
         */
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {}
    };
    /**
     * Attribute declarations.
     */
    public static final class attr
    {
        /**
         * Value that should be a font family resource
         *
         * @attr name com.didi.sdk.logging.api:font
         */
        public static final int font=0x7f040202;
        /**
         * The authority for a font provider.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderAuthority
         */
        public static final int fontProviderAuthority=0x7f040204;
        /**
         * An array of sets of hashes for certificates.
         * These certificates identify trusted font providers.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderCerts
         */
        public static final int fontProviderCerts=0x7f040205;
        /**
         * The strategy for fetching the downloadable font.
         * <p>Must be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>blocking</code></td><td>0</td>
         * <td>If the font is not already available, block text rendering until the font
         *     download either fails or succeeds. In case of failures, the fallback font will be used.
         * </td></tr>
         * <tr><td><code>async</code></td><td>1</td>
         * <td>If the font is not already available, fallback and use the returned font when
         *     available. The font will be swapped when it's been loaded.
         * </td></tr>
         * </table>
         *
         * @attr name com.didi.sdk.logging.api:fontProviderFetchStrategy
         */
        public static final int fontProviderFetchStrategy=0x7f040206;
        /**
         * The timeout for the font download.
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>forever</code></td><td>-1</td>
         * <td>
         * </td></tr>
         * </table>
         *
         * @attr name com.didi.sdk.logging.api:fontProviderFetchTimeout
         */
        public static final int fontProviderFetchTimeout=0x7f040207;
        /**
         * The package name for a font provider.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderPackage
         */
        public static final int fontProviderPackage=0x7f040208;
        /**
         * The query for a font provider.
         *
         * @attr name com.didi.sdk.logging.api:fontProviderQuery
         */
        public static final int fontProviderQuery=0x7f040209;

        /**
         * <p>Must be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>normal</code></td><td>0</td><td> </td></tr>
         * <tr><td><code>italic</code></td><td>1</td><td> </td></tr>
         * </table>
         *
         * @attr name com.didi.sdk.logging.api:fontStyle
         */
        public static final int fontStyle=0x7f04020b;

        /**
         * Attribute for controlling the boldness or lightness of the text. Takes values from
         * 1 to 1000.
         *
         * @attr name com.didi.sdk.logging.api:fontWeight
         */
        public static final int fontWeight=0x7f04020d;

        private attr() {}
    };

    /**
     * Boolean resources.
     */
    public static final class bool
    {

        public static final int abc_action_bar_embed_tabs=0x7f050000;

        private bool() {}
    };
    /**
     * Color resources.
     */
    public static final class color
    {

        public static final int notification_action_color_filter=0x7f060259;

        public static final int notification_icon_bg_color=0x7f06025a;

        public static final int ripple_material_light=0x7f0603ae;

        public static final int secondary_text_default_material_light=0x7f0603b0;

        private color() {}
    };
    /**
     * Dimension resources.
     */
    public static final class dimen
    {

        public static final int compat_button_inset_horizontal_material=0x7f0700d5;

        public static final int compat_button_inset_vertical_material=0x7f0700d6;

        public static final int compat_button_padding_horizontal_material=0x7f0700d7;

        public static final int compat_button_padding_vertical_material=0x7f0700d8;

        public static final int compat_control_corner_material=0x7f0700d9;

        public static final int notification_action_icon_size=0x7f07032e;

        public static final int notification_action_text_size=0x7f07032f;

        public static final int notification_big_circle_margin=0x7f070330;

        public static final int notification_content_margin_start=0x7f070331;

        public static final int notification_large_icon_height=0x7f070332;

        public static final int notification_large_icon_width=0x7f070333;

        public static final int notification_main_column_padding_top=0x7f070334;

        public static final int notification_media_narrow_margin=0x7f070335;

        public static final int notification_right_icon_size=0x7f070336;

        public static final int notification_right_side_padding_top=0x7f070337;

        public static final int notification_small_icon_background_padding=0x7f070338;

        public static final int notification_small_icon_size_as_large=0x7f070339;

        public static final int notification_subtext_size=0x7f07033a;

        public static final int notification_top_pad=0x7f07033b;

        public static final int notification_top_pad_large_text=0x7f07033c;

        private dimen() {}
    };
    /**
     * Drawable resources.
     */
    public static final class drawable
    {

        public static final int notification_action_background=0x7f08055f;

        public static final int notification_bg=0x7f080560;

        public static final int notification_bg_low=0x7f080561;

        public static final int notification_bg_low_normal=0x7f080562;

        public static final int notification_bg_low_pressed=0x7f080563;

        public static final int notification_bg_normal=0x7f080564;

        public static final int notification_bg_normal_pressed=0x7f080565;

        public static final int notification_icon_background=0x7f080566;

        public static final int notification_template_icon_bg=0x7f080567;

        public static final int notification_template_icon_low_bg=0x7f080568;

        public static final int notification_tile_bg=0x7f080569;

        public static final int notify_panel_notification_icon_bg=0x7f08056b;

        private drawable() {}
    };
    /**
     * Integer resources.
     */
    public static final class integer
    {

        public static final int status_bar_notification_info_maxnum=0x7f0a0031;

        private integer() {}
    };
    /**
     * String resources.
     */
    public static final class string
    {

        public static final int status_bar_notification_info_overflow=0x7f110eee;

        private string() {}
    };
    public static final class style
    {

        public static final int TextAppearance_Compat_Notification=0x7f12020c;

        public static final int TextAppearance_Compat_Notification_Info=0x7f12020d;

        public static final int TextAppearance_Compat_Notification_Line2=0x7f12020f;

        public static final int TextAppearance_Compat_Notification_Time=0x7f120212;

        public static final int TextAppearance_Compat_Notification_Title=0x7f120214;

        public static final int Widget_Compat_NotificationActionContainer=0x7f120310;

        public static final int Widget_Compat_NotificationActionText=0x7f120311;

        private style() {}
    }

    /**
     * ID resources.
     */
    public static final class id
    {

        public static final int action_container=0x7f09004b;

        public static final int action_divider=0x7f09004d;

        public static final int action_image=0x7f09004e;

        public static final int action_text=0x7f090057;

        public static final int actions=0x7f090058;

        public static final int async=0x7f090088;

        public static final int blocking=0x7f09012c;

        public static final int chronometer=0x7f090227;

        public static final int forever=0x7f090447;

        public static final int icon=0x7f0904d3;

        public static final int icon_group=0x7f0904d7;

        public static final int info=0x7f090531;

        public static final int italic=0x7f090550;

        public static final int line1=0x7f09062a;

        public static final int line3=0x7f09062c;

        public static final int normal=0x7f090776;

        public static final int notification_background=0x7f09077e;

        public static final int notification_main_column=0x7f09077f;

        public static final int notification_main_column_container=0x7f090780;

        public static final int right_icon=0x7f09099e;

        public static final int right_side=0x7f0909a4;

        public static final int text=0x7f090aef;

        public static final int text2=0x7f090af0;

        public static final int time=0x7f090b1c;

        public static final int title=0x7f090b33;

        private id() {}
    }

    /**
     * Layout resources.
     */
    public static final class layout
    {

        public static final int notification_action=0x7f0c02ca;

        public static final int notification_action_tombstone=0x7f0c02cb;

        public static final int notification_template_custom_big=0x7f0c02d2;

        public static final int notification_template_icon_group=0x7f0c02d3;

        public static final int notification_template_part_chronometer=0x7f0c02d7;

        public static final int notification_template_part_time=0x7f0c02d8;

        private layout() {}
    }

}
