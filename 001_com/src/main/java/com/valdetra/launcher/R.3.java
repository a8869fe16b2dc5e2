package com.valdetra.launcher;

public final class R {

    public static final class integer {
        public static int def_touch_slop_scale = 2131427334;

        public static int min_fling_velocity = 2131427345;
        public static int style_apps_column_number = 2131427361;
        public static int text_shadow_radius_1 = 2131427362;
        public static int text_shadow_radius_2 = 2131427363;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131558428;
        public static int app_grid_layout = 2131558430;
        public static int app_item = 2131558431;
        public static int app_selection_dialog = 2131558432;
        public static int app_test = 2131558433;
        public static int auto_host = 2131558434;
        public static int auto_style_btav_content = 2131558435;
        public static int auto_style_car_model_info = 2131558436;
        public static int auto_style_host = 2131558437;
        public static int auto_style_host_applist = 2131558438;
        public static int auto_style_host_apps = 2131558439;
        public static int auto_style_host_carinfo = 2131558440;
        public static int auto_style_host_compass = 2131558441;
        public static int auto_style_host_container = 2131558442;
        public static int auto_style_host_device = 2131558443;
        public static int auto_style_host_device_item = 2131558444;
        public static int auto_style_host_home = 2131558445;
        public static int auto_style_host_home_container = 2131558446;
        public static int auto_style_host_info_settings = 2131558447;
        public static int auto_style_host_main_01 = 2131558448;
        public static int auto_style_host_media = 2131558449;
        public static int auto_style_host_media_expand = 2131558450;
        public static int auto_style_host_negative = 2131558451;
        public static int auto_style_host_pip_overlay = 2131558452;
        public static int auto_style_host_radio = 2131558453;
        public static int auto_style_host_recent = 2131558454;
        public static int auto_style_host_speed = 2131558455;
        public static int auto_style_host_third = 2131558456;
        public static int auto_style_host_trip = 2131558457;
        public static int auto_style_hotseat_dialog = 2131558458;
        public static int auto_style_music_content = 2131558459;
        public static int auto_style_negative = 2131558460;
        public static int auto_style_online_content = 2131558461;
        public static int auto_style_radio_content = 2131558462;
        public static int auto_style_wallpaper = 2131558463;
        public static int auto_style_weather_time = 2131558464;
        public static int bt_dailler = 2131558465;
        public static int bt_number_bar = 2131558466;
        public static int btav_ctrl_bar = 2131558467;
        public static int car_apps_layout = 2131558468;
        public static int car_launcher_01 = 2131558469;
        public static int car_launcher_02 = 2131558470;
        public static int car_side_layout = 2131558471;
        public static int color_picker = 2131558473;
        public static int date_time_text = 2131558478;
        public static int hotseat_app_item = 2131558495;
        public static int main_content_layout = 2131558496;
        public static int media_controller = 2131558511;
        public static int media_ctrl_bar = 2131558512;
        public static int music_browser = 2131558542;
        public static int music_ctrl_bar = 2131558543;
        public static int music_track_layout = 2131558544;
        public static int one_negative_screen = 2131558551;
        public static int pip_item_layout = 2131558552;
        public static int radio_browser = 2131558553;
        public static int radio_ctrl_bar = 2131558554;
        public static int radio_item_layout = 2131558555;
        public static int recent_app_item = 2131558556;
        public static int recent_apps = 2131558557;
        public static int recent_apps_row = 2131558558;
        public static int style_confirm_dialog = 2131558562;
        public static int style_media_item_layout = 2131558563;
        public static int style_negative_media = 2131558564;
        public static int style_negative_online = 2131558565;
        public static int style_negative_radio = 2131558566;
        public static int style_online_item_layout = 2131558567;
        public static int style_radio_item_layout = 2131558568;
        public static int wallpaper_activity = 2131558585;
        public static int wallpaper_item_layout = 2131558586;
        public static int window_helper_layout = 2131558587;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int add_title = 2131755035;
        public static int album_unknown = 2131755036;
        public static int all_apps_title = 2131755037;
        public static int app_name = 2131755039;
        public static int apps_center_title = 2131755041;

        public static int artist_unknown = 2131755042;

        public static int auto_scrolling = 2131755043;
        public static int back_title = 2131755044;
        public static int bluetooth_disconnection = 2131755045;
        public static int char_font_3d = 2131755048;
        public static int confirm_cancel = 2131755054;
        public static int confirm_msg = 2131755055;
        public static int confirm_ok = 2131755056;
        public static int current_mileage_titile = 2131755057;
        public static int date_format = 2131755058;
        public static int device_connected = 2131755059;
        public static int device_disconnected = 2131755060;
        public static int device_manager = 2131755061;
        public static int mode_btav_title = 2131755089;
        public static int mode_music_title = 2131755090;
        public static int mode_online_title = 2131755091;
        public static int mode_radio_title = 2131755092;
        public static int mode_third_title = 2131755093;
        public static int music_list_label_all = 2131755129;
        public static int music_list_label_favorites = 2131755130;
        public static int music_list_label_playing = 2131755131;
        public static int music_no_data = 2131755132;
        public static int number_font_3d = 2131755133;
        public static int pip_window_list_title = 2131755139;
        public static int radio_af = 2131755140;
        public static int radio_band = 2131755141;

        public static int radio_edit = 2131755142;

        public static int radio_loc = 2131755143;
        public static int radio_pty = 2131755144;
        public static int radio_rds = 2131755145;
        public static int radio_scan = 2131755146;
        public static int radio_stereo = 2131755147;
        public static int radio_ta = 2131755148;

        public static int recent_apps_name = 2131755149;
        public static int recent_apps_title = 2131755150;
        public static int rencent_speed_current = 2131755151;
        public static int rencent_speed_titile = 2131755152;
        public static int rencent_trip_titile = 2131755153;
        public static int select_default_app = 2131755155;
        public static int setup_vehicle_color = 2131755156;
        public static int speed_unit_km_h = 2131755157;
        public static int speed_unit_mi_h = 2131755158;
        public static int title_unknown = 2131755160;
        public static int total_mileage_title = 2131755161;
        public static int trip_altitude_title = 2131755162;
        public static int trip_average_speed_title = 2131755163;
        public static int trip_average_title = 2131755164;
        public static int trip_compass_title = 2131755165;
        public static int trip_fastest_title = 2131755166;
        public static int trip_latitude_title = 2131755167;
        public static int trip_longitude_title = 2131755168;
        public static int trip_record_title = 2131755169;
        public static int trip_settings_title = 2131755170;
        public static int trip_slope_title = 2131755171;
        public static int trip_time_title = 2131755172;
        public static int trip_unit_km = 2131755173;
        public static int trip_unit_mi = 2131755174;
        public static int uninstall_app_msg = 2131755175;
        public static int usb_folders_list = 2131755176;
        public static int vehicle_color = 2131755177;
        public static int wallpaper_setup = 2131755178;
        public static int week_format = 2131755179;

        private string() {
        }
    }

    public static final class style {
        public static int BtavCardView = 2131820772;
        public static int CustomRadioBtn = 2131820776;
        public static int GreyCharText = 2131820778;
        public static int GreyCharText_Shadow = 2131820779;
        public static int GreyNumberText = 2131820780;
        public static int GreyNumberText_Shadow = 2131820781;
        public static int GreyShadowText = 2131820782;
        public static int GreyText = 2131820783;
        public static int LightGreyCharText = 2131820784;
        public static int LightGreyText = 2131820785;
        public static int Music_RadioButton = 2131820796;
        public static int Theme_Dialog = 2131820973;
        public static int Theme_SmartAuto = 2131821024;
        public static int TransparentCardView = 2131821075;
        public static int WhiteCharText = 2131821076;
        public static int WhiteCharText_Shadow = 2131821077;
        public static int WhiteNumberText = 2131821078;
        public static int WhiteNumberText_Shadow = 2131821079;
        public static int WhiteShadowText = 2131821080;
        public static int WhiteText = 2131821081;

        private style() {
        }
    }

    public static final class styleable {
        public static int CompassView_compass_bearing = 0;
        public static int CompassView_compass_dial = 1;
        public static int CompassView_compass_mode = 2;
        public static int CompassView_compass_offset = 3;
        public static int CompassView_compass_pointer = 4;
        public static int Entry_clazz = 0;
        public static int Entry_icon = 1;
        public static int Entry_pkg = 2;
        public static int Entry_resName = 3;
        public static int JIndicator_item_count = 0;
        public static int JIndicator_item_space = 1;
        public static int JIndicator_line_len_max = 2;
        public static int JIndicator_line_len_min = 3;
        public static int JIndicator_max_text_size = 4;
        public static int JIndicator_min_text_size = 5;
        public static int JIndicator_orientation = 6;
        public static int JIndicator_ring_radius = 7;

        public static int[] CompassView = new int[]{2130968819, 2130968820, 2130968821, 2130968822, 2130968823};
        public static int[] Entry = new int[]{2130968774, 2130969038, 2130969348, 2130969389};
        public static int[] JIndicator = new int[]{2130969095, 2130969096, 2130969185, 2130969186, 2130969249, 2130969260, 2130969316, 2130969391};

        private styleable() {
        }
    }

    public static final class transition {
        public static int change_image_trans = 2131951616;
        public static int trans_fade = 2131951617;

        private transition() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int custom_icons = 2132017153;
        public static int data_extraction_rules = 2132017154;
        public static int hs_custom_icons = 2132017155;

        private xml() {
        }
    }
}
