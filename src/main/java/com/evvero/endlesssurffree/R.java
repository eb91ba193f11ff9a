package com.evvero.endlesssurffree;

public final class R {
    public static final class array {
        public static final int TEMPLATE=0x7f050006;
        public static final int TEMPLATE_VALUES=0x7f050007;
        public static final int boardTypeName=0x7f050004;
        public static final int boardTypeValue=0x7f050005;
        public static final int surferTypeName=0x7f050002;
        public static final int surferTypeValue=0x7f050003;
        public static final int updateTouchSensitivityName=0x7f050000;
        public static final int updateTouchSensitivityValue=0x7f050001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int big_blue_0=0x7f020000;
        public static final int big_blue_1=0x7f020001;
        public static final int big_blue_2=0x7f020002;
        public static final int big_blue_3=0x7f020003;
        public static final int big_blue_4=0x7f020004;
        public static final int board_blue_white_stars_512x512=0x7f020005;
        public static final int board_green_swish_512x512=0x7f020006;
        public static final int board_orange_white_stripe_512x512=0x7f020007;
        public static final int board_purple_beam_512x512=0x7f020008;
        public static final int board_red_flames_512x512=0x7f020009;
        public static final int girl_front_512x512=0x7f02000a;
        public static final int girl_left_512x512=0x7f02000b;
        public static final int girl_right_512x512=0x7f02000c;
        public static final int guy_front_512x512=0x7f02000d;
        public static final int guy_left_512x512=0x7f02000e;
        public static final int guy_right_512x512=0x7f02000f;
        public static final int shark0=0x7f020010;
        public static final int shark1=0x7f020011;
        public static final int shark2=0x7f020012;
        public static final int shark3=0x7f020013;
        public static final int shark4=0x7f020014;
        public static final int shark5=0x7f020015;
        public static final int shark6=0x7f020016;
        public static final int shark7=0x7f020017;
        public static final int shark8=0x7f020018;
        public static final int trail0=0x7f020019;
        public static final int trail1=0x7f02001a;
        public static final int trail2=0x7f02001b;
        public static final int trail3=0x7f02001c;
        public static final int trail4=0x7f02001d;
        public static final int trail_2_0=0x7f02001e;
        public static final int trail_2_1=0x7f02001f;
        public static final int trail_2_2=0x7f020020;
        public static final int trail_2_3=0x7f020021;
        public static final int trail_2_4=0x7f020022;
        public static final int water_1foam_0=0x7f020023;
        public static final int water_1foam_1=0x7f020024;
        public static final int water_1foam_2=0x7f020025;
        public static final int water_1foam_3=0x7f020026;
        public static final int water_1foam_4=0x7f020027;
        public static final int water_1foam_5=0x7f020028;
        public static final int water_2_0=0x7f020029;
        public static final int water_2_1=0x7f02002a;
        public static final int water_2_2=0x7f02002b;
        public static final int water_2_3=0x7f02002c;
        public static final int water_2_4=0x7f02002d;
        public static final int water_2foam_0=0x7f02002e;
        public static final int water_2foam_1=0x7f02002f;
        public static final int water_2foam_2=0x7f020030;
        public static final int water_2foam_3=0x7f020031;
        public static final int water_2foam_4=0x7f020032;
        public static final int wave144x144=0x7f020033;
        public static final int wave_1_water_0=0x7f020034;
        public static final int wave_1_water_1=0x7f020035;
        public static final int wave_1_water_2=0x7f020036;
        public static final int wave_1_water_3=0x7f020037;
        public static final int wave_1_water_4=0x7f020038;
        public static final int wave_1_water_5=0x7f020039;
        public static final int wave_2_water_0=0x7f02003a;
        public static final int wave_2_water_1=0x7f02003b;
        public static final int wave_2_water_2=0x7f02003c;
        public static final int wave_2_water_3=0x7f02003d;
        public static final int wave_2_water_4=0x7f02003e;
        public static final int wave_2_water_5=0x7f02003f;
    }
    public static final class raw {
        public static final int simple_fragment_shader=0x7f040000;
        public static final int simple_vertex_shader=0x7f040001;
        public static final int texture_fragment_shader=0x7f040002;
        public static final int texture_vertex_shader=0x7f040003;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int board_type_summary=0x7f07000c;
        public static final int board_type_title=0x7f07000d;
        public static final int hello_world=0x7f070002;
        public static final int prefs_category_one=0x7f070005;
        public static final int prefs_category_two=0x7f070007;
        public static final int prefs_summ_category_one=0x7f070004;
        public static final int prefs_summ_category_two=0x7f070006;
        public static final int settings_touch_sensitivity_summary=0x7f070008;
        public static final int settings_touch_sensitivity_title=0x7f070009;
        public static final int surfer_settings=0x7f070003;
        public static final int surfer_type_summary=0x7f07000a;
        public static final int surfer_type_title=0x7f07000b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int surfer_pref=0x7f030000;
        public static final int wallpaper=0x7f030001;
    }
}
