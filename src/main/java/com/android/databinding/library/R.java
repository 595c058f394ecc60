package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968816;
        public static final int fontProviderAuthority = 2130968818;
        public static final int fontProviderCerts = 2130968819;
        public static final int fontProviderFetchStrategy = 2130968820;
        public static final int fontProviderFetchTimeout = 2130968821;
        public static final int fontProviderPackage = 2130968822;
        public static final int fontProviderQuery = 2130968823;
        public static final int fontStyle = 2130968824;
        public static final int fontWeight = 2130968826;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099778;
        public static final int notification_icon_bg_color = 2131099779;
        public static final int ripple_material_light = 2131099793;
        public static final int secondary_text_default_material_light = 2131099795;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165269;
        public static final int compat_button_inset_vertical_material = 2131165270;
        public static final int compat_button_padding_horizontal_material = 2131165271;
        public static final int compat_button_padding_vertical_material = 2131165272;
        public static final int compat_control_corner_material = 2131165273;
        public static final int notification_action_icon_size = 2131165390;
        public static final int notification_action_text_size = 2131165391;
        public static final int notification_big_circle_margin = 2131165392;
        public static final int notification_content_margin_start = 2131165393;
        public static final int notification_large_icon_height = 2131165394;
        public static final int notification_large_icon_width = 2131165395;
        public static final int notification_main_column_padding_top = 2131165396;
        public static final int notification_media_narrow_margin = 2131165397;
        public static final int notification_right_icon_size = 2131165398;
        public static final int notification_right_side_padding_top = 2131165399;
        public static final int notification_small_icon_background_padding = 2131165400;
        public static final int notification_small_icon_size_as_large = 2131165401;
        public static final int notification_subtext_size = 2131165402;
        public static final int notification_top_pad = 2131165403;
        public static final int notification_top_pad_large_text = 2131165404;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230874;
        public static final int notification_bg = 2131230875;
        public static final int notification_bg_low = 2131230876;
        public static final int notification_bg_low_normal = 2131230877;
        public static final int notification_bg_low_pressed = 2131230878;
        public static final int notification_bg_normal = 2131230879;
        public static final int notification_bg_normal_pressed = 2131230880;
        public static final int notification_icon_background = 2131230881;
        public static final int notification_template_icon_bg = 2131230882;
        public static final int notification_template_icon_low_bg = 2131230883;
        public static final int notification_tile_bg = 2131230884;
        public static final int notify_panel_notification_icon_bg = 2131230885;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361817;
        public static final int action_divider = 2131361819;
        public static final int action_image = 2131361820;
        public static final int action_text = 2131361826;
        public static final int actions = 2131361827;
        public static final int async = 2131361836;
        public static final int blocking = 2131361842;
        public static final int chronometer = 2131361867;
        public static final int dataBinding = 2131361882;
        public static final int forever = 2131361918;
        public static final int icon = 2131361934;
        public static final int icon_group = 2131361935;
        public static final int info = 2131361941;
        public static final int italic = 2131361955;
        public static final int line1 = 2131361975;
        public static final int line3 = 2131361976;
        public static final int normal = 2131361997;
        public static final int notification_background = 2131361999;
        public static final int notification_main_column = 2131362000;
        public static final int notification_main_column_container = 2131362001;
        public static final int right_icon = 2131362020;
        public static final int right_side = 2131362021;
        public static final int text = 2131362093;
        public static final int text2 = 2131362094;
        public static final int time = 2131362104;
        public static final int title = 2131362105;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427347;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558464;
        public static final int notification_action_tombstone = 2131558465;
        public static final int notification_template_custom_big = 2131558472;
        public static final int notification_template_icon_group = 2131558473;
        public static final int notification_template_part_chronometer = 2131558477;
        public static final int notification_template_part_time = 2131558478;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755117;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820886;
        public static final int TextAppearance_Compat_Notification_Info = 2131820887;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820889;
        public static final int TextAppearance_Compat_Notification_Time = 2131820892;
        public static final int TextAppearance_Compat_Notification_Title = 2131820894;
        public static final int Widget_Compat_NotificationActionContainer = 2131821062;
        public static final int Widget_Compat_NotificationActionText = 2131821063;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823};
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
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968816,
                2130968824, 2130968825, 2130968826, 2130969124};

        private styleable() {
        }
    }
}
