package com.valdetra.testskin01;

public final class R {
    private R() {
    }

    public static final class color {
        public static int alabaster_gray98=0x7f010000;
        public static int azure_mist=0x7f010001;
        public static int black=0x7f010002;
        public static int black_haze=0x7f010003;
        public static int black_squeeze=0x7f010004;
        public static int ceramic=0x7f010005;
        public static int desert_storm=0x7f010006;
        public static int dock_white=0x7f010007;
        public static int hint_of_red=0x7f010008;
        public static int mint_cream=0x7f010009;
        public static int purple_200=0x7f01000a;
        public static int purple_500=0x7f01000b;
        public static int purple_700=0x7f01000c;
        public static int shadow_color_01=0x7f01000d;
        public static int snow_drift=0x7f01000e;
        public static int space_white=0x7f01000f;
        public static int sugar_cane=0x7f010010;
        public static int teal_200=0x7f010011;
        public static int teal_700=0x7f010012;
        public static int text_color_01=0x7f010013;
        public static int text_color_02=0x7f010014;
        public static int text_color_03=0x7f010015;
        public static int text_color_04=0x7f010016;
        public static int white=0x7f010017;
        public static int white_lilac=0x7f010018;
        public static int white_lilac1=0x7f010019;
        public static int white_lilac_a=0x7f01001a;
        public static int zircon=0x7f01001b;

        private color() {
        }
    }

    public static final class drawable {
		//底部bg
        public static int bg_hotseat=0x7f020000;

        //app按紐
		public static int btn_app=0x7f020001;
        public static int ic_btn_app=0x7f020008;
        public static int ic_btn_app_p=0x7f020009;

		//蓝牙按紐
		public static int btn_bt=0x7f020002;
        public static int ic_btn_bt=0x7f02000a;
        public static int ic_btn_bt_p=0x7f02000b;


        public static int btn_music=0x7f020003;
        public static int ic_btn_music=0x7f02000c;
        public static int ic_btn_music_p=0x7f02000d;


        public static int btn_navi=0x7f020004;
        public static int ic_btn_navi=0x7f02000e;
        public static int ic_btn_navi_p=0x7f02000f;


        public static int btn_set=0x7f020005;
		//设置按紐
        public static int ic_setting_n=0x7f020012;
		//设置按紐点击
        public static int ic_setting_p=0x7f020013;


        public static int btn_video=0x7f020006;
        public static int ic_btn_video=0x7f020010;
        public static int ic_btn_video_p=0x7f020011;

        public static int custom_logo=0x7f020007;

        public static int icon_media_closed_n=0x7f020014;
        public static int icon_media_expand_n=0x7f020015;
        public static int icon_style_media_next=0x7f020016;
        public static int icon_style_media_next_n=0x7f020017;
        public static int icon_style_media_next_p=0x7f020018;
        public static int icon_style_media_pause=0x7f020019;
        public static int icon_style_media_pause_n=0x7f02001a;
        public static int icon_style_media_pause_p=0x7f02001b;
        public static int icon_style_media_play=0x7f02001c;
        public static int icon_style_media_play_n=0x7f02001d;
        public static int icon_style_media_play_p=0x7f02001e;
        public static int icon_style_media_play_pause=0x7f02001f;
        public static int icon_style_media_play_pause_n=0x7f020020;
        public static int icon_style_media_play_pause_p=0x7f020021;
        public static int icon_style_media_prev=0x7f020022;
        public static int icon_style_media_prev_n=0x7f020023;
        public static int icon_style_media_prev_p=0x7f020024;
        public static int icon_style_pip_apps=0x7f020025;
        public static int icon_style_pip_apps_expanded=0x7f020026;
        public static int style_btav_disc=0x7f020027;
        public static int style_btav_icon=0x7f020028;
        public static int style_btav_widget_expand_bg=0x7f020029;
        public static int style_item_bk=0x7f02002a;
        public static int style_media_expand_btav=0x7f02002b;
        public static int style_media_expand_btav_n=0x7f02002c;
        public static int style_media_expand_btav_p=0x7f02002d;
        public static int style_media_expand_eq=0x7f02002e;
        public static int style_media_expand_eq_n=0x7f02002f;
        public static int style_media_expand_eq_p=0x7f020030;
        public static int style_media_expand_fm=0x7f020031;
        public static int style_media_expand_fm_n=0x7f020032;
        public static int style_media_expand_fm_p=0x7f020033;
        public static int style_media_expand_list=0x7f020034;
        public static int style_media_expand_list_n=0x7f020035;
        public static int style_media_expand_list_p=0x7f020036;
        public static int style_media_expand_loop=0x7f020037;
        public static int style_media_expand_loop_n=0x7f020038;
        public static int style_media_expand_loop_p=0x7f020039;
        public static int style_media_expand_music=0x7f02003a;
        public static int style_media_expand_music_n=0x7f02003b;
        public static int style_media_expand_music_p=0x7f02003c;
        public static int style_media_expand_radio=0x7f02003d;
        public static int style_media_expand_radio_n=0x7f02003e;
        public static int style_media_expand_radio_p=0x7f02003f;
        public static int style_media_expand_shuff=0x7f020040;
        public static int style_media_expand_shuff_n=0x7f020041;
        public static int style_media_expand_shuff_p=0x7f020042;
        public static int style_media_expand_single=0x7f020043;
        public static int style_media_expand_single_n=0x7f020044;
        public static int style_media_expand_single_p=0x7f020045;
        public static int style_media_favorite=0x7f020046;
        public static int style_media_favorite_n=0x7f020047;
        public static int style_media_favorite_p=0x7f020048;
        public static int style_media_list_item_select=0x7f020049;
        public static int style_media_widget_bg=0x7f02004a;
        public static int style_media_widget_expand_bg=0x7f02004b;
        public static int style_music_progressbar_icon=0x7f02004c;
        public static int style_radio_favorite=0x7f02004d;
        public static int style_radio_favorite_n=0x7f02004e;
        public static int style_radio_favorite_p=0x7f02004f;
        public static int style_radio_indicator=0x7f020050;
        public static int style_radio_list_header=0x7f020051;
        public static int style_radio_next=0x7f020052;
        public static int style_radio_next_n=0x7f020053;
        public static int style_radio_next_p=0x7f020054;
        public static int style_radio_prev=0x7f020055;
        public static int style_radio_prev_n=0x7f020056;
        public static int style_radio_prev_p=0x7f020057;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name=0x7f030000;

        private string() {
        }
    }
}
