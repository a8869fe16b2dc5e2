package com.valdetra.testskin01;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int alabaster_gray98 = 2131034139;

    public static int azure_mist = 2131034142;

    public static int black = 2131034147;

    public static int black_haze = 2131034148;

    public static int black_squeeze = 2131034149;

    public static int ceramic = 2131034162;

    public static int desert_storm = 2131034164;

    public static int dock_white = 2131034207;

    public static int hint_of_red = 2131034214;

    public static int mint_cream = 2131034249;

    public static int mode_textcolor = 2131034250;

    public static int music_list_label_color = 2131034302;

    public static int purple_200 = 2131034313;

    public static int purple_500 = 2131034314;

    public static int purple_700 = 2131034315;

    public static int radio_content_label_text_color = 2131034316;

    public static int shadow_color_01 = 2131034324;

    public static int snow_drift = 2131034325;

    public static int space_white = 2131034326;

    public static int style_button_text_color = 2131034327;

    public static int style_radio_radiobutton_colotr = 2131034328;

    public static int sugar_cane = 2131034329;

    public static int teal_200 = 2131034336;

    public static int teal_700 = 2131034337;

    public static int text_color_01 = 2131034340;

    public static int text_color_02 = 2131034341;

    public static int text_color_03 = 2131034342;

    public static int white = 2131034345;

    public static int white_lilac = 2131034346;

    public static int white_lilac1 = 2131034347;

    public static int white_lilac_a = 2131034348;

    public static int zircon = 2131034349;
    public static int text_color_04 = 0x7f010016;
  }

  public static final class dimen {
    private dimen() {}

    public static int app_item_size = 2131099727;

    public static int app_layout_margin = 2131099728;

    public static int auto_style_host_card_radius = 2131099730;

    public static int auto_style_host_dev_height = 2131099731;

    public static int auto_style_host_dock_3d_width = 2131099732;

    public static int auto_style_host_dock_height = 2131099733;

    public static int auto_style_host_dock_recent_width = 2131099734;

    public static int auto_style_host_dock_trip_width = 2131099735;

    public static int auto_style_host_home_padding_bottom = 2131099736;

    public static int auto_style_host_home_padding_top = 2131099737;

    public static int auto_style_host_pip_apps_right = 2131099738;

    public static int auto_style_host_pip_height = 2131099739;

    public static int auto_style_host_pip_item_width = 2131099740;

    public static int auto_style_host_pip_width = 2131099741;

    public static int auto_style_host_space_max = 2131099742;

    public static int auto_style_host_space_mid = 2131099743;

    public static int auto_style_host_space_min = 2131099744;

    public static int auto_style_host_widget_height = 2131099745;

    public static int auto_style_host_widget_width = 2131099746;

    public static int card_layout_cardCornerRadius = 2131099747;

    public static int date_time_weekday_text_size = 2131099759;

    public static int header_height = 2131099813;

    public static int media_app_icon_size = 2131099853;

    public static int music_album_size = 2131100037;

    public static int music_artist_text_size = 2131100038;

    public static int music_ctl_button_height = 2131100039;

    public static int music_ctl_button_width = 2131100040;

    public static int music_ctr_seekbar_width = 2131100041;

    public static int music_item_size = 2131100042;

    public static int music_lyric_text_size = 2131100043;

    public static int music_playing_bottom = 2131100044;

    public static int music_playing_seekbar_bottom = 2131100045;

    public static int music_song_title_text_size = 2131100046;

    public static int music_text_space = 2131100047;

    public static int music_title_text_size = 2131100048;

    public static int music_track_width = 2131100049;

    public static int page_padding_size = 2131100065;

    public static int radio_list_item_width = 2131100066;

    public static int station_item_freq_text_size = 2131100067;

    public static int station_item_title_text_size = 2131100068;

    public static int style_btav_battery_height = 2131100069;

    public static int style_btav_battery_width = 2131100070;

    public static int style_btav_ctrl_size = 2131100071;

    public static int style_btav_icon_size = 2131100072;

    public static int style_btav_msg_height = 2131100073;

    public static int style_btav_msg_space = 2131100074;

    public static int style_btav_msg_textsize_max = 2131100075;

    public static int style_btav_msg_textsize_mid = 2131100076;

    public static int style_btav_msg_textsize_min = 2131100077;

    public static int style_host_all_apps_margin_h = 2131100078;

    public static int style_host_all_apps_margin_v = 2131100079;

    public static int style_host_all_apps_size = 2131100080;

    public static int style_host_all_apps_textsize = 2131100081;

    public static int style_host_device_date_textsize = 2131100082;

    public static int style_host_device_week_textsize = 2131100083;

    public static int style_host_dock_textsize_max = 2131100084;

    public static int style_host_dock_textsize_mid = 2131100085;

    public static int style_host_dock_textsize_min = 2131100086;

    public static int style_host_media_expand_margin = 2131100087;

    public static int style_host_pip_item_size = 2131100088;

    public static int style_host_recent_app_size = 2131100089;

    public static int style_host_trip_text_space = 2131100090;

    public static int style_host_trip_textsize_max = 2131100091;

    public static int style_host_trip_textsize_min = 2131100092;

    public static int style_host_widget_msg_textsize = 2131100093;

    public static int style_host_widget_title_textsize = 2131100094;

    public static int style_media_widget_icon_size = 2131100095;

    public static int style_music_icon_size = 2131100096;

    public static int style_music_space_max = 2131100097;

    public static int style_music_space_min = 2131100098;

    public static int style_negative_cover_size = 2131100099;

    public static int style_negative_lable_size = 2131100100;

    public static int style_negative_radio_cover_size = 2131100101;

    public static int style_radio_freq_textsize = 2131100102;

    public static int style_radio_freq_width = 2131100103;

    public static int style_radio_item_width = 2131100104;

    public static int style_radio_next_margin = 2131100105;

    public static int x1 = 2131100115;

    public static int x10 = 2131100116;

    public static int x100 = 2131100117;

    public static int x1000 = 2131100118;

    public static int x1001 = 2131100119;

    public static int x1002 = 2131100120;

    public static int x1003 = 2131100121;

    public static int x1004 = 2131100122;

    public static int x1005 = 2131100123;

    public static int x1006 = 2131100124;

    public static int x1007 = 2131100125;

    public static int x1008 = 2131100126;

    public static int x1009 = 2131100127;

    public static int x101 = 2131100128;

    public static int x1010 = 2131100129;

    public static int x1011 = 2131100130;

    public static int x1012 = 2131100131;

    public static int x1013 = 2131100132;

    public static int x1014 = 2131100133;

    public static int x1015 = 2131100134;

    public static int x1016 = 2131100135;

    public static int x1017 = 2131100136;

    public static int x1018 = 2131100137;

    public static int x1019 = 2131100138;

    public static int x102 = 2131100139;

    public static int x1020 = 2131100140;

    public static int x1021 = 2131100141;

    public static int x1022 = 2131100142;

    public static int x1023 = 2131100143;

    public static int x1024 = 2131100144;

    public static int x1025 = 2131100145;

    public static int x1026 = 2131100146;

    public static int x1027 = 2131100147;

    public static int x1028 = 2131100148;

    public static int x1029 = 2131100149;

    public static int x103 = 2131100150;

    public static int x1030 = 2131100151;

    public static int x1031 = 2131100152;

    public static int x1032 = 2131100153;

    public static int x1033 = 2131100154;

    public static int x1034 = 2131100155;

    public static int x1035 = 2131100156;

    public static int x1036 = 2131100157;

    public static int x1037 = 2131100158;

    public static int x1038 = 2131100159;

    public static int x1039 = 2131100160;

    public static int x104 = 2131100161;

    public static int x1040 = 2131100162;

    public static int x1041 = 2131100163;

    public static int x1042 = 2131100164;

    public static int x1043 = 2131100165;

    public static int x1044 = 2131100166;

    public static int x1045 = 2131100167;

    public static int x1046 = 2131100168;

    public static int x1047 = 2131100169;

    public static int x1048 = 2131100170;

    public static int x1049 = 2131100171;

    public static int x105 = 2131100172;

    public static int x1050 = 2131100173;

    public static int x1051 = 2131100174;

    public static int x1052 = 2131100175;

    public static int x1053 = 2131100176;

    public static int x1054 = 2131100177;

    public static int x1055 = 2131100178;

    public static int x1056 = 2131100179;

    public static int x1057 = 2131100180;

    public static int x1058 = 2131100181;

    public static int x1059 = 2131100182;

    public static int x106 = 2131100183;

    public static int x1060 = 2131100184;

    public static int x1061 = 2131100185;

    public static int x1062 = 2131100186;

    public static int x1063 = 2131100187;

    public static int x1064 = 2131100188;

    public static int x1065 = 2131100189;

    public static int x1066 = 2131100190;

    public static int x1067 = 2131100191;

    public static int x1068 = 2131100192;

    public static int x1069 = 2131100193;

    public static int x107 = 2131100194;

    public static int x1070 = 2131100195;

    public static int x1071 = 2131100196;

    public static int x1072 = 2131100197;

    public static int x1073 = 2131100198;

    public static int x1074 = 2131100199;

    public static int x1075 = 2131100200;

    public static int x1076 = 2131100201;

    public static int x1077 = 2131100202;

    public static int x1078 = 2131100203;

    public static int x1079 = 2131100204;

    public static int x108 = 2131100205;

    public static int x1080 = 2131100206;

    public static int x1081 = 2131100207;

    public static int x1082 = 2131100208;

    public static int x1083 = 2131100209;

    public static int x1084 = 2131100210;

    public static int x1085 = 2131100211;

    public static int x1086 = 2131100212;

    public static int x1087 = 2131100213;

    public static int x1088 = 2131100214;

    public static int x1089 = 2131100215;

    public static int x109 = 2131100216;

    public static int x1090 = 2131100217;

    public static int x1091 = 2131100218;

    public static int x1092 = 2131100219;

    public static int x1093 = 2131100220;

    public static int x1094 = 2131100221;

    public static int x1095 = 2131100222;

    public static int x1096 = 2131100223;

    public static int x1097 = 2131100224;

    public static int x1098 = 2131100225;

    public static int x1099 = 2131100226;

    public static int x11 = 2131100227;

    public static int x110 = 2131100228;

    public static int x1100 = 2131100229;

    public static int x1101 = 2131100230;

    public static int x1102 = 2131100231;

    public static int x1103 = 2131100232;

    public static int x1104 = 2131100233;

    public static int x1105 = 2131100234;

    public static int x1106 = 2131100235;

    public static int x1107 = 2131100236;

    public static int x1108 = 2131100237;

    public static int x1109 = 2131100238;

    public static int x111 = 2131100239;

    public static int x1110 = 2131100240;

    public static int x1111 = 2131100241;

    public static int x1112 = 2131100242;

    public static int x1113 = 2131100243;

    public static int x1114 = 2131100244;

    public static int x1115 = 2131100245;

    public static int x1116 = 2131100246;

    public static int x1117 = 2131100247;

    public static int x1118 = 2131100248;

    public static int x1119 = 2131100249;

    public static int x112 = 2131100250;

    public static int x1120 = 2131100251;

    public static int x1121 = 2131100252;

    public static int x1122 = 2131100253;

    public static int x1123 = 2131100254;

    public static int x1124 = 2131100255;

    public static int x1125 = 2131100256;

    public static int x1126 = 2131100257;

    public static int x1127 = 2131100258;

    public static int x1128 = 2131100259;

    public static int x1129 = 2131100260;

    public static int x113 = 2131100261;

    public static int x1130 = 2131100262;

    public static int x1131 = 2131100263;

    public static int x1132 = 2131100264;

    public static int x1133 = 2131100265;

    public static int x1134 = 2131100266;

    public static int x1135 = 2131100267;

    public static int x1136 = 2131100268;

    public static int x1137 = 2131100269;

    public static int x1138 = 2131100270;

    public static int x1139 = 2131100271;

    public static int x114 = 2131100272;

    public static int x1140 = 2131100273;

    public static int x1141 = 2131100274;

    public static int x1142 = 2131100275;

    public static int x1143 = 2131100276;

    public static int x1144 = 2131100277;

    public static int x1145 = 2131100278;

    public static int x1146 = 2131100279;

    public static int x1147 = 2131100280;

    public static int x1148 = 2131100281;

    public static int x1149 = 2131100282;

    public static int x115 = 2131100283;

    public static int x1150 = 2131100284;

    public static int x1151 = 2131100285;

    public static int x1152 = 2131100286;

    public static int x1153 = 2131100287;

    public static int x1154 = 2131100288;

    public static int x1155 = 2131100289;

    public static int x1156 = 2131100290;

    public static int x1157 = 2131100291;

    public static int x1158 = 2131100292;

    public static int x1159 = 2131100293;

    public static int x116 = 2131100294;

    public static int x1160 = 2131100295;

    public static int x1161 = 2131100296;

    public static int x1162 = 2131100297;

    public static int x1163 = 2131100298;

    public static int x1164 = 2131100299;

    public static int x1165 = 2131100300;

    public static int x1166 = 2131100301;

    public static int x1167 = 2131100302;

    public static int x1168 = 2131100303;

    public static int x1169 = 2131100304;

    public static int x117 = 2131100305;

    public static int x1170 = 2131100306;

    public static int x1171 = 2131100307;

    public static int x1172 = 2131100308;

    public static int x1173 = 2131100309;

    public static int x1174 = 2131100310;

    public static int x1175 = 2131100311;

    public static int x1176 = 2131100312;

    public static int x1177 = 2131100313;

    public static int x1178 = 2131100314;

    public static int x1179 = 2131100315;

    public static int x118 = 2131100316;

    public static int x1180 = 2131100317;

    public static int x1181 = 2131100318;

    public static int x1182 = 2131100319;

    public static int x1183 = 2131100320;

    public static int x1184 = 2131100321;

    public static int x1185 = 2131100322;

    public static int x1186 = 2131100323;

    public static int x1187 = 2131100324;

    public static int x1188 = 2131100325;

    public static int x1189 = 2131100326;

    public static int x119 = 2131100327;

    public static int x1190 = 2131100328;

    public static int x1191 = 2131100329;

    public static int x1192 = 2131100330;

    public static int x1193 = 2131100331;

    public static int x1194 = 2131100332;

    public static int x1195 = 2131100333;

    public static int x1196 = 2131100334;

    public static int x1197 = 2131100335;

    public static int x1198 = 2131100336;

    public static int x1199 = 2131100337;

    public static int x12 = 2131100338;

    public static int x120 = 2131100339;

    public static int x1200 = 2131100340;

    public static int x1201 = 2131100341;

    public static int x1202 = 2131100342;

    public static int x1203 = 2131100343;

    public static int x1204 = 2131100344;

    public static int x1205 = 2131100345;

    public static int x1206 = 2131100346;

    public static int x1207 = 2131100347;

    public static int x1208 = 2131100348;

    public static int x1209 = 2131100349;

    public static int x121 = 2131100350;

    public static int x1210 = 2131100351;

    public static int x1211 = 2131100352;

    public static int x1212 = 2131100353;

    public static int x1213 = 2131100354;

    public static int x1214 = 2131100355;

    public static int x1215 = 2131100356;

    public static int x1216 = 2131100357;

    public static int x1217 = 2131100358;

    public static int x1218 = 2131100359;

    public static int x1219 = 2131100360;

    public static int x122 = 2131100361;

    public static int x1220 = 2131100362;

    public static int x1221 = 2131100363;

    public static int x1222 = 2131100364;

    public static int x1223 = 2131100365;

    public static int x1224 = 2131100366;

    public static int x1225 = 2131100367;

    public static int x1226 = 2131100368;

    public static int x1227 = 2131100369;

    public static int x1228 = 2131100370;

    public static int x1229 = 2131100371;

    public static int x123 = 2131100372;

    public static int x1230 = 2131100373;

    public static int x1231 = 2131100374;

    public static int x1232 = 2131100375;

    public static int x1233 = 2131100376;

    public static int x1234 = 2131100377;

    public static int x1235 = 2131100378;

    public static int x1236 = 2131100379;

    public static int x1237 = 2131100380;

    public static int x1238 = 2131100381;

    public static int x1239 = 2131100382;

    public static int x124 = 2131100383;

    public static int x1240 = 2131100384;

    public static int x1241 = 2131100385;

    public static int x1242 = 2131100386;

    public static int x1243 = 2131100387;

    public static int x1244 = 2131100388;

    public static int x1245 = 2131100389;

    public static int x1246 = 2131100390;

    public static int x1247 = 2131100391;

    public static int x1248 = 2131100392;

    public static int x1249 = 2131100393;

    public static int x125 = 2131100394;

    public static int x1250 = 2131100395;

    public static int x1251 = 2131100396;

    public static int x1252 = 2131100397;

    public static int x1253 = 2131100398;

    public static int x1254 = 2131100399;

    public static int x1255 = 2131100400;

    public static int x1256 = 2131100401;

    public static int x1257 = 2131100402;

    public static int x1258 = 2131100403;

    public static int x1259 = 2131100404;

    public static int x126 = 2131100405;

    public static int x1260 = 2131100406;

    public static int x1261 = 2131100407;

    public static int x1262 = 2131100408;

    public static int x1263 = 2131100409;

    public static int x1264 = 2131100410;

    public static int x1265 = 2131100411;

    public static int x1266 = 2131100412;

    public static int x1267 = 2131100413;

    public static int x1268 = 2131100414;

    public static int x1269 = 2131100415;

    public static int x127 = 2131100416;

    public static int x1270 = 2131100417;

    public static int x1271 = 2131100418;

    public static int x1272 = 2131100419;

    public static int x1273 = 2131100420;

    public static int x1274 = 2131100421;

    public static int x1275 = 2131100422;

    public static int x1276 = 2131100423;

    public static int x1277 = 2131100424;

    public static int x1278 = 2131100425;

    public static int x1279 = 2131100426;

    public static int x128 = 2131100427;

    public static int x1280 = 2131100428;

    public static int x1281 = 2131100429;

    public static int x1282 = 2131100430;

    public static int x1283 = 2131100431;

    public static int x1284 = 2131100432;

    public static int x1285 = 2131100433;

    public static int x1286 = 2131100434;

    public static int x1287 = 2131100435;

    public static int x1288 = 2131100436;

    public static int x1289 = 2131100437;

    public static int x129 = 2131100438;

    public static int x1290 = 2131100439;

    public static int x1291 = 2131100440;

    public static int x1292 = 2131100441;

    public static int x1293 = 2131100442;

    public static int x1294 = 2131100443;

    public static int x1295 = 2131100444;

    public static int x1296 = 2131100445;

    public static int x1297 = 2131100446;

    public static int x1298 = 2131100447;

    public static int x1299 = 2131100448;

    public static int x13 = 2131100449;

    public static int x130 = 2131100450;

    public static int x1300 = 2131100451;

    public static int x1301 = 2131100452;

    public static int x1302 = 2131100453;

    public static int x1303 = 2131100454;

    public static int x1304 = 2131100455;

    public static int x1305 = 2131100456;

    public static int x1306 = 2131100457;

    public static int x1307 = 2131100458;

    public static int x1308 = 2131100459;

    public static int x1309 = 2131100460;

    public static int x131 = 2131100461;

    public static int x1310 = 2131100462;

    public static int x1311 = 2131100463;

    public static int x1312 = 2131100464;

    public static int x1313 = 2131100465;

    public static int x1314 = 2131100466;

    public static int x1315 = 2131100467;

    public static int x1316 = 2131100468;

    public static int x1317 = 2131100469;

    public static int x1318 = 2131100470;

    public static int x1319 = 2131100471;

    public static int x132 = 2131100472;

    public static int x1320 = 2131100473;

    public static int x1321 = 2131100474;

    public static int x1322 = 2131100475;

    public static int x1323 = 2131100476;

    public static int x1324 = 2131100477;

    public static int x1325 = 2131100478;

    public static int x1326 = 2131100479;

    public static int x1327 = 2131100480;

    public static int x1328 = 2131100481;

    public static int x1329 = 2131100482;

    public static int x133 = 2131100483;

    public static int x1330 = 2131100484;

    public static int x1331 = 2131100485;

    public static int x1332 = 2131100486;

    public static int x1333 = 2131100487;

    public static int x1334 = 2131100488;

    public static int x1335 = 2131100489;

    public static int x1336 = 2131100490;

    public static int x1337 = 2131100491;

    public static int x1338 = 2131100492;

    public static int x1339 = 2131100493;

    public static int x134 = 2131100494;

    public static int x1340 = 2131100495;

    public static int x1341 = 2131100496;

    public static int x1342 = 2131100497;

    public static int x1343 = 2131100498;

    public static int x1344 = 2131100499;

    public static int x1345 = 2131100500;

    public static int x1346 = 2131100501;

    public static int x1347 = 2131100502;

    public static int x1348 = 2131100503;

    public static int x1349 = 2131100504;

    public static int x135 = 2131100505;

    public static int x1350 = 2131100506;

    public static int x1351 = 2131100507;

    public static int x1352 = 2131100508;

    public static int x1353 = 2131100509;

    public static int x1354 = 2131100510;

    public static int x1355 = 2131100511;

    public static int x1356 = 2131100512;

    public static int x1357 = 2131100513;

    public static int x1358 = 2131100514;

    public static int x1359 = 2131100515;

    public static int x136 = 2131100516;

    public static int x1360 = 2131100517;

    public static int x1361 = 2131100518;

    public static int x1362 = 2131100519;

    public static int x1363 = 2131100520;

    public static int x1364 = 2131100521;

    public static int x1365 = 2131100522;

    public static int x1366 = 2131100523;

    public static int x1367 = 2131100524;

    public static int x1368 = 2131100525;

    public static int x1369 = 2131100526;

    public static int x137 = 2131100527;

    public static int x1370 = 2131100528;

    public static int x1371 = 2131100529;

    public static int x1372 = 2131100530;

    public static int x1373 = 2131100531;

    public static int x1374 = 2131100532;

    public static int x1375 = 2131100533;

    public static int x1376 = 2131100534;

    public static int x1377 = 2131100535;

    public static int x1378 = 2131100536;

    public static int x1379 = 2131100537;

    public static int x138 = 2131100538;

    public static int x1380 = 2131100539;

    public static int x1381 = 2131100540;

    public static int x1382 = 2131100541;

    public static int x1383 = 2131100542;

    public static int x1384 = 2131100543;

    public static int x1385 = 2131100544;

    public static int x1386 = 2131100545;

    public static int x1387 = 2131100546;

    public static int x1388 = 2131100547;

    public static int x1389 = 2131100548;

    public static int x139 = 2131100549;

    public static int x1390 = 2131100550;

    public static int x1391 = 2131100551;

    public static int x1392 = 2131100552;

    public static int x1393 = 2131100553;

    public static int x1394 = 2131100554;

    public static int x1395 = 2131100555;

    public static int x1396 = 2131100556;

    public static int x1397 = 2131100557;

    public static int x1398 = 2131100558;

    public static int x1399 = 2131100559;

    public static int x14 = 2131100560;

    public static int x140 = 2131100561;

    public static int x1400 = 2131100562;

    public static int x1401 = 2131100563;

    public static int x1402 = 2131100564;

    public static int x1403 = 2131100565;

    public static int x1404 = 2131100566;

    public static int x1405 = 2131100567;

    public static int x1406 = 2131100568;

    public static int x1407 = 2131100569;

    public static int x1408 = 2131100570;

    public static int x1409 = 2131100571;

    public static int x141 = 2131100572;

    public static int x1410 = 2131100573;

    public static int x1411 = 2131100574;

    public static int x1412 = 2131100575;

    public static int x1413 = 2131100576;

    public static int x1414 = 2131100577;

    public static int x1415 = 2131100578;

    public static int x1416 = 2131100579;

    public static int x1417 = 2131100580;

    public static int x1418 = 2131100581;

    public static int x1419 = 2131100582;

    public static int x142 = 2131100583;

    public static int x1420 = 2131100584;

    public static int x1421 = 2131100585;

    public static int x1422 = 2131100586;

    public static int x1423 = 2131100587;

    public static int x1424 = 2131100588;

    public static int x1425 = 2131100589;

    public static int x1426 = 2131100590;

    public static int x1427 = 2131100591;

    public static int x1428 = 2131100592;

    public static int x1429 = 2131100593;

    public static int x143 = 2131100594;

    public static int x1430 = 2131100595;

    public static int x1431 = 2131100596;

    public static int x1432 = 2131100597;

    public static int x1433 = 2131100598;

    public static int x1434 = 2131100599;

    public static int x1435 = 2131100600;

    public static int x1436 = 2131100601;

    public static int x1437 = 2131100602;

    public static int x1438 = 2131100603;

    public static int x1439 = 2131100604;

    public static int x144 = 2131100605;

    public static int x1440 = 2131100606;

    public static int x1441 = 2131100607;

    public static int x1442 = 2131100608;

    public static int x1443 = 2131100609;

    public static int x1444 = 2131100610;

    public static int x1445 = 2131100611;

    public static int x1446 = 2131100612;

    public static int x1447 = 2131100613;

    public static int x1448 = 2131100614;

    public static int x1449 = 2131100615;

    public static int x145 = 2131100616;

    public static int x1450 = 2131100617;

    public static int x1451 = 2131100618;

    public static int x1452 = 2131100619;

    public static int x1453 = 2131100620;

    public static int x1454 = 2131100621;

    public static int x1455 = 2131100622;

    public static int x1456 = 2131100623;

    public static int x1457 = 2131100624;

    public static int x1458 = 2131100625;

    public static int x1459 = 2131100626;

    public static int x146 = 2131100627;

    public static int x1460 = 2131100628;

    public static int x1461 = 2131100629;

    public static int x1462 = 2131100630;

    public static int x1463 = 2131100631;

    public static int x1464 = 2131100632;

    public static int x1465 = 2131100633;

    public static int x1466 = 2131100634;

    public static int x1467 = 2131100635;

    public static int x1468 = 2131100636;

    public static int x1469 = 2131100637;

    public static int x147 = 2131100638;

    public static int x1470 = 2131100639;

    public static int x1471 = 2131100640;

    public static int x1472 = 2131100641;

    public static int x1473 = 2131100642;

    public static int x1474 = 2131100643;

    public static int x1475 = 2131100644;

    public static int x1476 = 2131100645;

    public static int x1477 = 2131100646;

    public static int x1478 = 2131100647;

    public static int x1479 = 2131100648;

    public static int x148 = 2131100649;

    public static int x1480 = 2131100650;

    public static int x1481 = 2131100651;

    public static int x1482 = 2131100652;

    public static int x1483 = 2131100653;

    public static int x1484 = 2131100654;

    public static int x1485 = 2131100655;

    public static int x1486 = 2131100656;

    public static int x1487 = 2131100657;

    public static int x1488 = 2131100658;

    public static int x1489 = 2131100659;

    public static int x149 = 2131100660;

    public static int x1490 = 2131100661;

    public static int x1491 = 2131100662;

    public static int x1492 = 2131100663;

    public static int x1493 = 2131100664;

    public static int x1494 = 2131100665;

    public static int x1495 = 2131100666;

    public static int x1496 = 2131100667;

    public static int x1497 = 2131100668;

    public static int x1498 = 2131100669;

    public static int x1499 = 2131100670;

    public static int x15 = 2131100671;

    public static int x150 = 2131100672;

    public static int x1500 = 2131100673;

    public static int x1501 = 2131100674;

    public static int x1502 = 2131100675;

    public static int x1503 = 2131100676;

    public static int x1504 = 2131100677;

    public static int x1505 = 2131100678;

    public static int x1506 = 2131100679;

    public static int x1507 = 2131100680;

    public static int x1508 = 2131100681;

    public static int x1509 = 2131100682;

    public static int x151 = 2131100683;

    public static int x1510 = 2131100684;

    public static int x1511 = 2131100685;

    public static int x1512 = 2131100686;

    public static int x1513 = 2131100687;

    public static int x1514 = 2131100688;

    public static int x1515 = 2131100689;

    public static int x1516 = 2131100690;

    public static int x1517 = 2131100691;

    public static int x1518 = 2131100692;

    public static int x1519 = 2131100693;

    public static int x152 = 2131100694;

    public static int x1520 = 2131100695;

    public static int x1521 = 2131100696;

    public static int x1522 = 2131100697;

    public static int x1523 = 2131100698;

    public static int x1524 = 2131100699;

    public static int x1525 = 2131100700;

    public static int x1526 = 2131100701;

    public static int x1527 = 2131100702;

    public static int x1528 = 2131100703;

    public static int x1529 = 2131100704;

    public static int x153 = 2131100705;

    public static int x1530 = 2131100706;

    public static int x1531 = 2131100707;

    public static int x1532 = 2131100708;

    public static int x1533 = 2131100709;

    public static int x1534 = 2131100710;

    public static int x1535 = 2131100711;

    public static int x1536 = 2131100712;

    public static int x1537 = 2131100713;

    public static int x1538 = 2131100714;

    public static int x1539 = 2131100715;

    public static int x154 = 2131100716;

    public static int x1540 = 2131100717;

    public static int x1541 = 2131100718;

    public static int x1542 = 2131100719;

    public static int x1543 = 2131100720;

    public static int x1544 = 2131100721;

    public static int x1545 = 2131100722;

    public static int x1546 = 2131100723;

    public static int x1547 = 2131100724;

    public static int x1548 = 2131100725;

    public static int x1549 = 2131100726;

    public static int x155 = 2131100727;

    public static int x1550 = 2131100728;

    public static int x1551 = 2131100729;

    public static int x1552 = 2131100730;

    public static int x1553 = 2131100731;

    public static int x1554 = 2131100732;

    public static int x1555 = 2131100733;

    public static int x1556 = 2131100734;

    public static int x1557 = 2131100735;

    public static int x1558 = 2131100736;

    public static int x1559 = 2131100737;

    public static int x156 = 2131100738;

    public static int x1560 = 2131100739;

    public static int x1561 = 2131100740;

    public static int x1562 = 2131100741;

    public static int x1563 = 2131100742;

    public static int x1564 = 2131100743;

    public static int x1565 = 2131100744;

    public static int x1566 = 2131100745;

    public static int x1567 = 2131100746;

    public static int x1568 = 2131100747;

    public static int x1569 = 2131100748;

    public static int x157 = 2131100749;

    public static int x1570 = 2131100750;

    public static int x1571 = 2131100751;

    public static int x1572 = 2131100752;

    public static int x1573 = 2131100753;

    public static int x1574 = 2131100754;

    public static int x1575 = 2131100755;

    public static int x1576 = 2131100756;

    public static int x1577 = 2131100757;

    public static int x1578 = 2131100758;

    public static int x1579 = 2131100759;

    public static int x158 = 2131100760;

    public static int x1580 = 2131100761;

    public static int x1581 = 2131100762;

    public static int x1582 = 2131100763;

    public static int x1583 = 2131100764;

    public static int x1584 = 2131100765;

    public static int x1585 = 2131100766;

    public static int x1586 = 2131100767;

    public static int x1587 = 2131100768;

    public static int x1588 = 2131100769;

    public static int x1589 = 2131100770;

    public static int x159 = 2131100771;

    public static int x1590 = 2131100772;

    public static int x1591 = 2131100773;

    public static int x1592 = 2131100774;

    public static int x1593 = 2131100775;

    public static int x1594 = 2131100776;

    public static int x1595 = 2131100777;

    public static int x1596 = 2131100778;

    public static int x1597 = 2131100779;

    public static int x1598 = 2131100780;

    public static int x1599 = 2131100781;

    public static int x16 = 2131100782;

    public static int x160 = 2131100783;

    public static int x1600 = 2131100784;

    public static int x1601 = 2131100785;

    public static int x1602 = 2131100786;

    public static int x1603 = 2131100787;

    public static int x1604 = 2131100788;

    public static int x1605 = 2131100789;

    public static int x1606 = 2131100790;

    public static int x1607 = 2131100791;

    public static int x1608 = 2131100792;

    public static int x1609 = 2131100793;

    public static int x161 = 2131100794;

    public static int x1610 = 2131100795;

    public static int x1611 = 2131100796;

    public static int x1612 = 2131100797;

    public static int x1613 = 2131100798;

    public static int x1614 = 2131100799;

    public static int x1615 = 2131100800;

    public static int x1616 = 2131100801;

    public static int x1617 = 2131100802;

    public static int x1618 = 2131100803;

    public static int x1619 = 2131100804;

    public static int x162 = 2131100805;

    public static int x1620 = 2131100806;

    public static int x1621 = 2131100807;

    public static int x1622 = 2131100808;

    public static int x1623 = 2131100809;

    public static int x1624 = 2131100810;

    public static int x1625 = 2131100811;

    public static int x1626 = 2131100812;

    public static int x1627 = 2131100813;

    public static int x1628 = 2131100814;

    public static int x1629 = 2131100815;

    public static int x163 = 2131100816;

    public static int x1630 = 2131100817;

    public static int x1631 = 2131100818;

    public static int x1632 = 2131100819;

    public static int x1633 = 2131100820;

    public static int x1634 = 2131100821;

    public static int x1635 = 2131100822;

    public static int x1636 = 2131100823;

    public static int x1637 = 2131100824;

    public static int x1638 = 2131100825;

    public static int x1639 = 2131100826;

    public static int x164 = 2131100827;

    public static int x1640 = 2131100828;

    public static int x1641 = 2131100829;

    public static int x1642 = 2131100830;

    public static int x1643 = 2131100831;

    public static int x1644 = 2131100832;

    public static int x1645 = 2131100833;

    public static int x1646 = 2131100834;

    public static int x1647 = 2131100835;

    public static int x1648 = 2131100836;

    public static int x1649 = 2131100837;

    public static int x165 = 2131100838;

    public static int x1650 = 2131100839;

    public static int x1651 = 2131100840;

    public static int x1652 = 2131100841;

    public static int x1653 = 2131100842;

    public static int x1654 = 2131100843;

    public static int x1655 = 2131100844;

    public static int x1656 = 2131100845;

    public static int x1657 = 2131100846;

    public static int x1658 = 2131100847;

    public static int x1659 = 2131100848;

    public static int x166 = 2131100849;

    public static int x1660 = 2131100850;

    public static int x1661 = 2131100851;

    public static int x1662 = 2131100852;

    public static int x1663 = 2131100853;

    public static int x1664 = 2131100854;

    public static int x1665 = 2131100855;

    public static int x1666 = 2131100856;

    public static int x1667 = 2131100857;

    public static int x1668 = 2131100858;

    public static int x1669 = 2131100859;

    public static int x167 = 2131100860;

    public static int x1670 = 2131100861;

    public static int x1671 = 2131100862;

    public static int x1672 = 2131100863;

    public static int x1673 = 2131100864;

    public static int x1674 = 2131100865;

    public static int x1675 = 2131100866;

    public static int x1676 = 2131100867;

    public static int x1677 = 2131100868;

    public static int x1678 = 2131100869;

    public static int x1679 = 2131100870;

    public static int x168 = 2131100871;

    public static int x1680 = 2131100872;

    public static int x1681 = 2131100873;

    public static int x1682 = 2131100874;

    public static int x1683 = 2131100875;

    public static int x1684 = 2131100876;

    public static int x1685 = 2131100877;

    public static int x1686 = 2131100878;

    public static int x1687 = 2131100879;

    public static int x1688 = 2131100880;

    public static int x1689 = 2131100881;

    public static int x169 = 2131100882;

    public static int x1690 = 2131100883;

    public static int x1691 = 2131100884;

    public static int x1692 = 2131100885;

    public static int x1693 = 2131100886;

    public static int x1694 = 2131100887;

    public static int x1695 = 2131100888;

    public static int x1696 = 2131100889;

    public static int x1697 = 2131100890;

    public static int x1698 = 2131100891;

    public static int x1699 = 2131100892;

    public static int x17 = 2131100893;

    public static int x170 = 2131100894;

    public static int x1700 = 2131100895;

    public static int x1701 = 2131100896;

    public static int x1702 = 2131100897;

    public static int x1703 = 2131100898;

    public static int x1704 = 2131100899;

    public static int x1705 = 2131100900;

    public static int x1706 = 2131100901;

    public static int x1707 = 2131100902;

    public static int x1708 = 2131100903;

    public static int x1709 = 2131100904;

    public static int x171 = 2131100905;

    public static int x1710 = 2131100906;

    public static int x1711 = 2131100907;

    public static int x1712 = 2131100908;

    public static int x1713 = 2131100909;

    public static int x1714 = 2131100910;

    public static int x1715 = 2131100911;

    public static int x1716 = 2131100912;

    public static int x1717 = 2131100913;

    public static int x1718 = 2131100914;

    public static int x1719 = 2131100915;

    public static int x172 = 2131100916;

    public static int x1720 = 2131100917;

    public static int x1721 = 2131100918;

    public static int x1722 = 2131100919;

    public static int x1723 = 2131100920;

    public static int x1724 = 2131100921;

    public static int x1725 = 2131100922;

    public static int x1726 = 2131100923;

    public static int x1727 = 2131100924;

    public static int x1728 = 2131100925;

    public static int x1729 = 2131100926;

    public static int x173 = 2131100927;

    public static int x1730 = 2131100928;

    public static int x1731 = 2131100929;

    public static int x1732 = 2131100930;

    public static int x1733 = 2131100931;

    public static int x1734 = 2131100932;

    public static int x1735 = 2131100933;

    public static int x1736 = 2131100934;

    public static int x1737 = 2131100935;

    public static int x1738 = 2131100936;

    public static int x1739 = 2131100937;

    public static int x174 = 2131100938;

    public static int x1740 = 2131100939;

    public static int x1741 = 2131100940;

    public static int x1742 = 2131100941;

    public static int x1743 = 2131100942;

    public static int x1744 = 2131100943;

    public static int x1745 = 2131100944;

    public static int x1746 = 2131100945;

    public static int x1747 = 2131100946;

    public static int x1748 = 2131100947;

    public static int x1749 = 2131100948;

    public static int x175 = 2131100949;

    public static int x1750 = 2131100950;

    public static int x1751 = 2131100951;

    public static int x1752 = 2131100952;

    public static int x1753 = 2131100953;

    public static int x1754 = 2131100954;

    public static int x1755 = 2131100955;

    public static int x1756 = 2131100956;

    public static int x1757 = 2131100957;

    public static int x1758 = 2131100958;

    public static int x1759 = 2131100959;

    public static int x176 = 2131100960;

    public static int x1760 = 2131100961;

    public static int x1761 = 2131100962;

    public static int x1762 = 2131100963;

    public static int x1763 = 2131100964;

    public static int x1764 = 2131100965;

    public static int x1765 = 2131100966;

    public static int x1766 = 2131100967;

    public static int x1767 = 2131100968;

    public static int x1768 = 2131100969;

    public static int x1769 = 2131100970;

    public static int x177 = 2131100971;

    public static int x1770 = 2131100972;

    public static int x1771 = 2131100973;

    public static int x1772 = 2131100974;

    public static int x1773 = 2131100975;

    public static int x1774 = 2131100976;

    public static int x1775 = 2131100977;

    public static int x1776 = 2131100978;

    public static int x1777 = 2131100979;

    public static int x1778 = 2131100980;

    public static int x1779 = 2131100981;

    public static int x178 = 2131100982;

    public static int x1780 = 2131100983;

    public static int x1781 = 2131100984;

    public static int x1782 = 2131100985;

    public static int x1783 = 2131100986;

    public static int x1784 = 2131100987;

    public static int x1785 = 2131100988;

    public static int x1786 = 2131100989;

    public static int x1787 = 2131100990;

    public static int x1788 = 2131100991;

    public static int x1789 = 2131100992;

    public static int x179 = 2131100993;

    public static int x1790 = 2131100994;

    public static int x1791 = 2131100995;

    public static int x1792 = 2131100996;

    public static int x1793 = 2131100997;

    public static int x1794 = 2131100998;

    public static int x1795 = 2131100999;

    public static int x1796 = 2131101000;

    public static int x1797 = 2131101001;

    public static int x1798 = 2131101002;

    public static int x1799 = 2131101003;

    public static int x18 = 2131101004;

    public static int x180 = 2131101005;

    public static int x1800 = 2131101006;

    public static int x1801 = 2131101007;

    public static int x1802 = 2131101008;

    public static int x1803 = 2131101009;

    public static int x1804 = 2131101010;

    public static int x1805 = 2131101011;

    public static int x1806 = 2131101012;

    public static int x1807 = 2131101013;

    public static int x1808 = 2131101014;

    public static int x1809 = 2131101015;

    public static int x181 = 2131101016;

    public static int x1810 = 2131101017;

    public static int x1811 = 2131101018;

    public static int x1812 = 2131101019;

    public static int x1813 = 2131101020;

    public static int x1814 = 2131101021;

    public static int x1815 = 2131101022;

    public static int x1816 = 2131101023;

    public static int x1817 = 2131101024;

    public static int x1818 = 2131101025;

    public static int x1819 = 2131101026;

    public static int x182 = 2131101027;

    public static int x1820 = 2131101028;

    public static int x1821 = 2131101029;

    public static int x1822 = 2131101030;

    public static int x1823 = 2131101031;

    public static int x1824 = 2131101032;

    public static int x1825 = 2131101033;

    public static int x1826 = 2131101034;

    public static int x1827 = 2131101035;

    public static int x1828 = 2131101036;

    public static int x1829 = 2131101037;

    public static int x183 = 2131101038;

    public static int x1830 = 2131101039;

    public static int x1831 = 2131101040;

    public static int x1832 = 2131101041;

    public static int x1833 = 2131101042;

    public static int x1834 = 2131101043;

    public static int x1835 = 2131101044;

    public static int x1836 = 2131101045;

    public static int x1837 = 2131101046;

    public static int x1838 = 2131101047;

    public static int x1839 = 2131101048;

    public static int x184 = 2131101049;

    public static int x1840 = 2131101050;

    public static int x1841 = 2131101051;

    public static int x1842 = 2131101052;

    public static int x1843 = 2131101053;

    public static int x1844 = 2131101054;

    public static int x1845 = 2131101055;

    public static int x1846 = 2131101056;

    public static int x1847 = 2131101057;

    public static int x1848 = 2131101058;

    public static int x1849 = 2131101059;

    public static int x185 = 2131101060;

    public static int x1850 = 2131101061;

    public static int x1851 = 2131101062;

    public static int x1852 = 2131101063;

    public static int x1853 = 2131101064;

    public static int x1854 = 2131101065;

    public static int x1855 = 2131101066;

    public static int x1856 = 2131101067;

    public static int x1857 = 2131101068;

    public static int x1858 = 2131101069;

    public static int x1859 = 2131101070;

    public static int x186 = 2131101071;

    public static int x1860 = 2131101072;

    public static int x1861 = 2131101073;

    public static int x1862 = 2131101074;

    public static int x1863 = 2131101075;

    public static int x1864 = 2131101076;

    public static int x1865 = 2131101077;

    public static int x1866 = 2131101078;

    public static int x1867 = 2131101079;

    public static int x1868 = 2131101080;

    public static int x1869 = 2131101081;

    public static int x187 = 2131101082;

    public static int x1870 = 2131101083;

    public static int x1871 = 2131101084;

    public static int x1872 = 2131101085;

    public static int x1873 = 2131101086;

    public static int x1874 = 2131101087;

    public static int x1875 = 2131101088;

    public static int x1876 = 2131101089;

    public static int x1877 = 2131101090;

    public static int x1878 = 2131101091;

    public static int x1879 = 2131101092;

    public static int x188 = 2131101093;

    public static int x1880 = 2131101094;

    public static int x1881 = 2131101095;

    public static int x1882 = 2131101096;

    public static int x1883 = 2131101097;

    public static int x1884 = 2131101098;

    public static int x1885 = 2131101099;

    public static int x1886 = 2131101100;

    public static int x1887 = 2131101101;

    public static int x1888 = 2131101102;

    public static int x1889 = 2131101103;

    public static int x189 = 2131101104;

    public static int x1890 = 2131101105;

    public static int x1891 = 2131101106;

    public static int x1892 = 2131101107;

    public static int x1893 = 2131101108;

    public static int x1894 = 2131101109;

    public static int x1895 = 2131101110;

    public static int x1896 = 2131101111;

    public static int x1897 = 2131101112;

    public static int x1898 = 2131101113;

    public static int x1899 = 2131101114;

    public static int x19 = 2131101115;

    public static int x190 = 2131101116;

    public static int x1900 = 2131101117;

    public static int x1901 = 2131101118;

    public static int x1902 = 2131101119;

    public static int x1903 = 2131101120;

    public static int x1904 = 2131101121;

    public static int x1905 = 2131101122;

    public static int x1906 = 2131101123;

    public static int x1907 = 2131101124;

    public static int x1908 = 2131101125;

    public static int x1909 = 2131101126;

    public static int x191 = 2131101127;

    public static int x1910 = 2131101128;

    public static int x1911 = 2131101129;

    public static int x1912 = 2131101130;

    public static int x1913 = 2131101131;

    public static int x1914 = 2131101132;

    public static int x1915 = 2131101133;

    public static int x1916 = 2131101134;

    public static int x1917 = 2131101135;

    public static int x1918 = 2131101136;

    public static int x1919 = 2131101137;

    public static int x192 = 2131101138;

    public static int x1920 = 2131101139;

    public static int x1921 = 2131101140;

    public static int x1922 = 2131101141;

    public static int x1923 = 2131101142;

    public static int x1924 = 2131101143;

    public static int x1925 = 2131101144;

    public static int x1926 = 2131101145;

    public static int x1927 = 2131101146;

    public static int x1928 = 2131101147;

    public static int x1929 = 2131101148;

    public static int x193 = 2131101149;

    public static int x1930 = 2131101150;

    public static int x1931 = 2131101151;

    public static int x1932 = 2131101152;

    public static int x1933 = 2131101153;

    public static int x1934 = 2131101154;

    public static int x1935 = 2131101155;

    public static int x1936 = 2131101156;

    public static int x1937 = 2131101157;

    public static int x1938 = 2131101158;

    public static int x1939 = 2131101159;

    public static int x194 = 2131101160;

    public static int x1940 = 2131101161;

    public static int x1941 = 2131101162;

    public static int x1942 = 2131101163;

    public static int x1943 = 2131101164;

    public static int x1944 = 2131101165;

    public static int x1945 = 2131101166;

    public static int x1946 = 2131101167;

    public static int x1947 = 2131101168;

    public static int x1948 = 2131101169;

    public static int x1949 = 2131101170;

    public static int x195 = 2131101171;

    public static int x1950 = 2131101172;

    public static int x1951 = 2131101173;

    public static int x1952 = 2131101174;

    public static int x1953 = 2131101175;

    public static int x1954 = 2131101176;

    public static int x1955 = 2131101177;

    public static int x1956 = 2131101178;

    public static int x1957 = 2131101179;

    public static int x1958 = 2131101180;

    public static int x1959 = 2131101181;

    public static int x196 = 2131101182;

    public static int x1960 = 2131101183;

    public static int x1961 = 2131101184;

    public static int x1962 = 2131101185;

    public static int x1963 = 2131101186;

    public static int x1964 = 2131101187;

    public static int x1965 = 2131101188;

    public static int x1966 = 2131101189;

    public static int x1967 = 2131101190;

    public static int x1968 = 2131101191;

    public static int x1969 = 2131101192;

    public static int x197 = 2131101193;

    public static int x1970 = 2131101194;

    public static int x1971 = 2131101195;

    public static int x1972 = 2131101196;

    public static int x1973 = 2131101197;

    public static int x1974 = 2131101198;

    public static int x1975 = 2131101199;

    public static int x1976 = 2131101200;

    public static int x1977 = 2131101201;

    public static int x1978 = 2131101202;

    public static int x1979 = 2131101203;

    public static int x198 = 2131101204;

    public static int x1980 = 2131101205;

    public static int x1981 = 2131101206;

    public static int x1982 = 2131101207;

    public static int x1983 = 2131101208;

    public static int x1984 = 2131101209;

    public static int x1985 = 2131101210;

    public static int x1986 = 2131101211;

    public static int x1987 = 2131101212;

    public static int x1988 = 2131101213;

    public static int x1989 = 2131101214;

    public static int x199 = 2131101215;

    public static int x1990 = 2131101216;

    public static int x1991 = 2131101217;

    public static int x1992 = 2131101218;

    public static int x1993 = 2131101219;

    public static int x1994 = 2131101220;

    public static int x1995 = 2131101221;

    public static int x1996 = 2131101222;

    public static int x1997 = 2131101223;

    public static int x1998 = 2131101224;

    public static int x1999 = 2131101225;

    public static int x2 = 2131101226;

    public static int x20 = 2131101227;

    public static int x200 = 2131101228;

    public static int x2000 = 2131101229;

    public static int x201 = 2131101230;

    public static int x202 = 2131101231;

    public static int x203 = 2131101232;

    public static int x204 = 2131101233;

    public static int x205 = 2131101234;

    public static int x206 = 2131101235;

    public static int x207 = 2131101236;

    public static int x208 = 2131101237;

    public static int x209 = 2131101238;

    public static int x21 = 2131101239;

    public static int x210 = 2131101240;

    public static int x211 = 2131101241;

    public static int x212 = 2131101242;

    public static int x213 = 2131101243;

    public static int x214 = 2131101244;

    public static int x215 = 2131101245;

    public static int x216 = 2131101246;

    public static int x217 = 2131101247;

    public static int x218 = 2131101248;

    public static int x219 = 2131101249;

    public static int x22 = 2131101250;

    public static int x220 = 2131101251;

    public static int x221 = 2131101252;

    public static int x222 = 2131101253;

    public static int x223 = 2131101254;

    public static int x224 = 2131101255;

    public static int x225 = 2131101256;

    public static int x226 = 2131101257;

    public static int x227 = 2131101258;

    public static int x228 = 2131101259;

    public static int x229 = 2131101260;

    public static int x23 = 2131101261;

    public static int x230 = 2131101262;

    public static int x231 = 2131101263;

    public static int x232 = 2131101264;

    public static int x233 = 2131101265;

    public static int x234 = 2131101266;

    public static int x235 = 2131101267;

    public static int x236 = 2131101268;

    public static int x237 = 2131101269;

    public static int x238 = 2131101270;

    public static int x239 = 2131101271;

    public static int x24 = 2131101272;

    public static int x240 = 2131101273;

    public static int x241 = 2131101274;

    public static int x242 = 2131101275;

    public static int x243 = 2131101276;

    public static int x244 = 2131101277;

    public static int x245 = 2131101278;

    public static int x246 = 2131101279;

    public static int x247 = 2131101280;

    public static int x248 = 2131101281;

    public static int x249 = 2131101282;

    public static int x25 = 2131101283;

    public static int x250 = 2131101284;

    public static int x251 = 2131101285;

    public static int x252 = 2131101286;

    public static int x253 = 2131101287;

    public static int x254 = 2131101288;

    public static int x255 = 2131101289;

    public static int x256 = 2131101290;

    public static int x257 = 2131101291;

    public static int x258 = 2131101292;

    public static int x259 = 2131101293;

    public static int x26 = 2131101294;

    public static int x260 = 2131101295;

    public static int x261 = 2131101296;

    public static int x262 = 2131101297;

    public static int x263 = 2131101298;

    public static int x264 = 2131101299;

    public static int x265 = 2131101300;

    public static int x266 = 2131101301;

    public static int x267 = 2131101302;

    public static int x268 = 2131101303;

    public static int x269 = 2131101304;

    public static int x27 = 2131101305;

    public static int x270 = 2131101306;

    public static int x271 = 2131101307;

    public static int x272 = 2131101308;

    public static int x273 = 2131101309;

    public static int x274 = 2131101310;

    public static int x275 = 2131101311;

    public static int x276 = 2131101312;

    public static int x277 = 2131101313;

    public static int x278 = 2131101314;

    public static int x279 = 2131101315;

    public static int x28 = 2131101316;

    public static int x280 = 2131101317;

    public static int x281 = 2131101318;

    public static int x282 = 2131101319;

    public static int x283 = 2131101320;

    public static int x284 = 2131101321;

    public static int x285 = 2131101322;

    public static int x286 = 2131101323;

    public static int x287 = 2131101324;

    public static int x288 = 2131101325;

    public static int x289 = 2131101326;

    public static int x29 = 2131101327;

    public static int x290 = 2131101328;

    public static int x291 = 2131101329;

    public static int x292 = 2131101330;

    public static int x293 = 2131101331;

    public static int x294 = 2131101332;

    public static int x295 = 2131101333;

    public static int x296 = 2131101334;

    public static int x297 = 2131101335;

    public static int x298 = 2131101336;

    public static int x299 = 2131101337;

    public static int x3 = 2131101338;

    public static int x30 = 2131101339;

    public static int x300 = 2131101340;

    public static int x301 = 2131101341;

    public static int x302 = 2131101342;

    public static int x303 = 2131101343;

    public static int x304 = 2131101344;

    public static int x305 = 2131101345;

    public static int x306 = 2131101346;

    public static int x307 = 2131101347;

    public static int x308 = 2131101348;

    public static int x309 = 2131101349;

    public static int x31 = 2131101350;

    public static int x310 = 2131101351;

    public static int x311 = 2131101352;

    public static int x312 = 2131101353;

    public static int x313 = 2131101354;

    public static int x314 = 2131101355;

    public static int x315 = 2131101356;

    public static int x316 = 2131101357;

    public static int x317 = 2131101358;

    public static int x318 = 2131101359;

    public static int x319 = 2131101360;

    public static int x32 = 2131101361;

    public static int x320 = 2131101362;

    public static int x321 = 2131101363;

    public static int x322 = 2131101364;

    public static int x323 = 2131101365;

    public static int x324 = 2131101366;

    public static int x325 = 2131101367;

    public static int x326 = 2131101368;

    public static int x327 = 2131101369;

    public static int x328 = 2131101370;

    public static int x329 = 2131101371;

    public static int x33 = 2131101372;

    public static int x330 = 2131101373;

    public static int x331 = 2131101374;

    public static int x332 = 2131101375;

    public static int x333 = 2131101376;

    public static int x334 = 2131101377;

    public static int x335 = 2131101378;

    public static int x336 = 2131101379;

    public static int x337 = 2131101380;

    public static int x338 = 2131101381;

    public static int x339 = 2131101382;

    public static int x34 = 2131101383;

    public static int x340 = 2131101384;

    public static int x341 = 2131101385;

    public static int x342 = 2131101386;

    public static int x343 = 2131101387;

    public static int x344 = 2131101388;

    public static int x345 = 2131101389;

    public static int x346 = 2131101390;

    public static int x347 = 2131101391;

    public static int x348 = 2131101392;

    public static int x349 = 2131101393;

    public static int x35 = 2131101394;

    public static int x350 = 2131101395;

    public static int x351 = 2131101396;

    public static int x352 = 2131101397;

    public static int x353 = 2131101398;

    public static int x354 = 2131101399;

    public static int x355 = 2131101400;

    public static int x356 = 2131101401;

    public static int x357 = 2131101402;

    public static int x358 = 2131101403;

    public static int x359 = 2131101404;

    public static int x36 = 2131101405;

    public static int x360 = 2131101406;

    public static int x361 = 2131101407;

    public static int x362 = 2131101408;

    public static int x363 = 2131101409;

    public static int x364 = 2131101410;

    public static int x365 = 2131101411;

    public static int x366 = 2131101412;

    public static int x367 = 2131101413;

    public static int x368 = 2131101414;

    public static int x369 = 2131101415;

    public static int x37 = 2131101416;

    public static int x370 = 2131101417;

    public static int x371 = 2131101418;

    public static int x372 = 2131101419;

    public static int x373 = 2131101420;

    public static int x374 = 2131101421;

    public static int x375 = 2131101422;

    public static int x376 = 2131101423;

    public static int x377 = 2131101424;

    public static int x378 = 2131101425;

    public static int x379 = 2131101426;

    public static int x38 = 2131101427;

    public static int x380 = 2131101428;

    public static int x381 = 2131101429;

    public static int x382 = 2131101430;

    public static int x383 = 2131101431;

    public static int x384 = 2131101432;

    public static int x385 = 2131101433;

    public static int x386 = 2131101434;

    public static int x387 = 2131101435;

    public static int x388 = 2131101436;

    public static int x389 = 2131101437;

    public static int x39 = 2131101438;

    public static int x390 = 2131101439;

    public static int x391 = 2131101440;

    public static int x392 = 2131101441;

    public static int x393 = 2131101442;

    public static int x394 = 2131101443;

    public static int x395 = 2131101444;

    public static int x396 = 2131101445;

    public static int x397 = 2131101446;

    public static int x398 = 2131101447;

    public static int x399 = 2131101448;

    public static int x4 = 2131101449;

    public static int x40 = 2131101450;

    public static int x400 = 2131101451;

    public static int x401 = 2131101452;

    public static int x402 = 2131101453;

    public static int x403 = 2131101454;

    public static int x404 = 2131101455;

    public static int x405 = 2131101456;

    public static int x406 = 2131101457;

    public static int x407 = 2131101458;

    public static int x408 = 2131101459;

    public static int x409 = 2131101460;

    public static int x41 = 2131101461;

    public static int x410 = 2131101462;

    public static int x411 = 2131101463;

    public static int x412 = 2131101464;

    public static int x413 = 2131101465;

    public static int x414 = 2131101466;

    public static int x415 = 2131101467;

    public static int x416 = 2131101468;

    public static int x417 = 2131101469;

    public static int x418 = 2131101470;

    public static int x419 = 2131101471;

    public static int x42 = 2131101472;

    public static int x420 = 2131101473;

    public static int x421 = 2131101474;

    public static int x422 = 2131101475;

    public static int x423 = 2131101476;

    public static int x424 = 2131101477;

    public static int x425 = 2131101478;

    public static int x426 = 2131101479;

    public static int x427 = 2131101480;

    public static int x428 = 2131101481;

    public static int x429 = 2131101482;

    public static int x43 = 2131101483;

    public static int x430 = 2131101484;

    public static int x431 = 2131101485;

    public static int x432 = 2131101486;

    public static int x433 = 2131101487;

    public static int x434 = 2131101488;

    public static int x435 = 2131101489;

    public static int x436 = 2131101490;

    public static int x437 = 2131101491;

    public static int x438 = 2131101492;

    public static int x439 = 2131101493;

    public static int x44 = 2131101494;

    public static int x440 = 2131101495;

    public static int x441 = 2131101496;

    public static int x442 = 2131101497;

    public static int x443 = 2131101498;

    public static int x444 = 2131101499;

    public static int x445 = 2131101500;

    public static int x446 = 2131101501;

    public static int x447 = 2131101502;

    public static int x448 = 2131101503;

    public static int x449 = 2131101504;

    public static int x45 = 2131101505;

    public static int x450 = 2131101506;

    public static int x451 = 2131101507;

    public static int x452 = 2131101508;

    public static int x453 = 2131101509;

    public static int x454 = 2131101510;

    public static int x455 = 2131101511;

    public static int x456 = 2131101512;

    public static int x457 = 2131101513;

    public static int x458 = 2131101514;

    public static int x459 = 2131101515;

    public static int x46 = 2131101516;

    public static int x460 = 2131101517;

    public static int x461 = 2131101518;

    public static int x462 = 2131101519;

    public static int x463 = 2131101520;

    public static int x464 = 2131101521;

    public static int x465 = 2131101522;

    public static int x466 = 2131101523;

    public static int x467 = 2131101524;

    public static int x468 = 2131101525;

    public static int x469 = 2131101526;

    public static int x47 = 2131101527;

    public static int x470 = 2131101528;

    public static int x471 = 2131101529;

    public static int x472 = 2131101530;

    public static int x473 = 2131101531;

    public static int x474 = 2131101532;

    public static int x475 = 2131101533;

    public static int x476 = 2131101534;

    public static int x477 = 2131101535;

    public static int x478 = 2131101536;

    public static int x479 = 2131101537;

    public static int x48 = 2131101538;

    public static int x480 = 2131101539;

    public static int x481 = 2131101540;

    public static int x482 = 2131101541;

    public static int x483 = 2131101542;

    public static int x484 = 2131101543;

    public static int x485 = 2131101544;

    public static int x486 = 2131101545;

    public static int x487 = 2131101546;

    public static int x488 = 2131101547;

    public static int x489 = 2131101548;

    public static int x49 = 2131101549;

    public static int x490 = 2131101550;

    public static int x491 = 2131101551;

    public static int x492 = 2131101552;

    public static int x493 = 2131101553;

    public static int x494 = 2131101554;

    public static int x495 = 2131101555;

    public static int x496 = 2131101556;

    public static int x497 = 2131101557;

    public static int x498 = 2131101558;

    public static int x499 = 2131101559;

    public static int x5 = 2131101560;

    public static int x50 = 2131101561;

    public static int x500 = 2131101562;

    public static int x501 = 2131101563;

    public static int x502 = 2131101564;

    public static int x503 = 2131101565;

    public static int x504 = 2131101566;

    public static int x505 = 2131101567;

    public static int x506 = 2131101568;

    public static int x507 = 2131101569;

    public static int x508 = 2131101570;

    public static int x509 = 2131101571;

    public static int x51 = 2131101572;

    public static int x510 = 2131101573;

    public static int x511 = 2131101574;

    public static int x512 = 2131101575;

    public static int x513 = 2131101576;

    public static int x514 = 2131101577;

    public static int x515 = 2131101578;

    public static int x516 = 2131101579;

    public static int x517 = 2131101580;

    public static int x518 = 2131101581;

    public static int x519 = 2131101582;

    public static int x52 = 2131101583;

    public static int x520 = 2131101584;

    public static int x521 = 2131101585;

    public static int x522 = 2131101586;

    public static int x523 = 2131101587;

    public static int x524 = 2131101588;

    public static int x525 = 2131101589;

    public static int x526 = 2131101590;

    public static int x527 = 2131101591;

    public static int x528 = 2131101592;

    public static int x529 = 2131101593;

    public static int x53 = 2131101594;

    public static int x530 = 2131101595;

    public static int x531 = 2131101596;

    public static int x532 = 2131101597;

    public static int x533 = 2131101598;

    public static int x534 = 2131101599;

    public static int x535 = 2131101600;

    public static int x536 = 2131101601;

    public static int x537 = 2131101602;

    public static int x538 = 2131101603;

    public static int x539 = 2131101604;

    public static int x54 = 2131101605;

    public static int x540 = 2131101606;

    public static int x541 = 2131101607;

    public static int x542 = 2131101608;

    public static int x543 = 2131101609;

    public static int x544 = 2131101610;

    public static int x545 = 2131101611;

    public static int x546 = 2131101612;

    public static int x547 = 2131101613;

    public static int x548 = 2131101614;

    public static int x549 = 2131101615;

    public static int x55 = 2131101616;

    public static int x550 = 2131101617;

    public static int x551 = 2131101618;

    public static int x552 = 2131101619;

    public static int x553 = 2131101620;

    public static int x554 = 2131101621;

    public static int x555 = 2131101622;

    public static int x556 = 2131101623;

    public static int x557 = 2131101624;

    public static int x558 = 2131101625;

    public static int x559 = 2131101626;

    public static int x56 = 2131101627;

    public static int x560 = 2131101628;

    public static int x561 = 2131101629;

    public static int x562 = 2131101630;

    public static int x563 = 2131101631;

    public static int x564 = 2131101632;

    public static int x565 = 2131101633;

    public static int x566 = 2131101634;

    public static int x567 = 2131101635;

    public static int x568 = 2131101636;

    public static int x569 = 2131101637;

    public static int x57 = 2131101638;

    public static int x570 = 2131101639;

    public static int x571 = 2131101640;

    public static int x572 = 2131101641;

    public static int x573 = 2131101642;

    public static int x574 = 2131101643;

    public static int x575 = 2131101644;

    public static int x576 = 2131101645;

    public static int x577 = 2131101646;

    public static int x578 = 2131101647;

    public static int x579 = 2131101648;

    public static int x58 = 2131101649;

    public static int x580 = 2131101650;

    public static int x581 = 2131101651;

    public static int x582 = 2131101652;

    public static int x583 = 2131101653;

    public static int x584 = 2131101654;

    public static int x585 = 2131101655;

    public static int x586 = 2131101656;

    public static int x587 = 2131101657;

    public static int x588 = 2131101658;

    public static int x589 = 2131101659;

    public static int x59 = 2131101660;

    public static int x590 = 2131101661;

    public static int x591 = 2131101662;

    public static int x592 = 2131101663;

    public static int x593 = 2131101664;

    public static int x594 = 2131101665;

    public static int x595 = 2131101666;

    public static int x596 = 2131101667;

    public static int x597 = 2131101668;

    public static int x598 = 2131101669;

    public static int x599 = 2131101670;

    public static int x6 = 2131101671;

    public static int x60 = 2131101672;

    public static int x600 = 2131101673;

    public static int x601 = 2131101674;

    public static int x602 = 2131101675;

    public static int x603 = 2131101676;

    public static int x604 = 2131101677;

    public static int x605 = 2131101678;

    public static int x606 = 2131101679;

    public static int x607 = 2131101680;

    public static int x608 = 2131101681;

    public static int x609 = 2131101682;

    public static int x61 = 2131101683;

    public static int x610 = 2131101684;

    public static int x611 = 2131101685;

    public static int x612 = 2131101686;

    public static int x613 = 2131101687;

    public static int x614 = 2131101688;

    public static int x615 = 2131101689;

    public static int x616 = 2131101690;

    public static int x617 = 2131101691;

    public static int x618 = 2131101692;

    public static int x619 = 2131101693;

    public static int x62 = 2131101694;

    public static int x620 = 2131101695;

    public static int x621 = 2131101696;

    public static int x622 = 2131101697;

    public static int x623 = 2131101698;

    public static int x624 = 2131101699;

    public static int x625 = 2131101700;

    public static int x626 = 2131101701;

    public static int x627 = 2131101702;

    public static int x628 = 2131101703;

    public static int x629 = 2131101704;

    public static int x63 = 2131101705;

    public static int x630 = 2131101706;

    public static int x631 = 2131101707;

    public static int x632 = 2131101708;

    public static int x633 = 2131101709;

    public static int x634 = 2131101710;

    public static int x635 = 2131101711;

    public static int x636 = 2131101712;

    public static int x637 = 2131101713;

    public static int x638 = 2131101714;

    public static int x639 = 2131101715;

    public static int x64 = 2131101716;

    public static int x640 = 2131101717;

    public static int x641 = 2131101718;

    public static int x642 = 2131101719;

    public static int x643 = 2131101720;

    public static int x644 = 2131101721;

    public static int x645 = 2131101722;

    public static int x646 = 2131101723;

    public static int x647 = 2131101724;

    public static int x648 = 2131101725;

    public static int x649 = 2131101726;

    public static int x65 = 2131101727;

    public static int x650 = 2131101728;

    public static int x651 = 2131101729;

    public static int x652 = 2131101730;

    public static int x653 = 2131101731;

    public static int x654 = 2131101732;

    public static int x655 = 2131101733;

    public static int x656 = 2131101734;

    public static int x657 = 2131101735;

    public static int x658 = 2131101736;

    public static int x659 = 2131101737;

    public static int x66 = 2131101738;

    public static int x660 = 2131101739;

    public static int x661 = 2131101740;

    public static int x662 = 2131101741;

    public static int x663 = 2131101742;

    public static int x664 = 2131101743;

    public static int x665 = 2131101744;

    public static int x666 = 2131101745;

    public static int x667 = 2131101746;

    public static int x668 = 2131101747;

    public static int x669 = 2131101748;

    public static int x67 = 2131101749;

    public static int x670 = 2131101750;

    public static int x671 = 2131101751;

    public static int x672 = 2131101752;

    public static int x673 = 2131101753;

    public static int x674 = 2131101754;

    public static int x675 = 2131101755;

    public static int x676 = 2131101756;

    public static int x677 = 2131101757;

    public static int x678 = 2131101758;

    public static int x679 = 2131101759;

    public static int x68 = 2131101760;

    public static int x680 = 2131101761;

    public static int x681 = 2131101762;

    public static int x682 = 2131101763;

    public static int x683 = 2131101764;

    public static int x684 = 2131101765;

    public static int x685 = 2131101766;

    public static int x686 = 2131101767;

    public static int x687 = 2131101768;

    public static int x688 = 2131101769;

    public static int x689 = 2131101770;

    public static int x69 = 2131101771;

    public static int x690 = 2131101772;

    public static int x691 = 2131101773;

    public static int x692 = 2131101774;

    public static int x693 = 2131101775;

    public static int x694 = 2131101776;

    public static int x695 = 2131101777;

    public static int x696 = 2131101778;

    public static int x697 = 2131101779;

    public static int x698 = 2131101780;

    public static int x699 = 2131101781;

    public static int x7 = 2131101782;

    public static int x70 = 2131101783;

    public static int x700 = 2131101784;

    public static int x701 = 2131101785;

    public static int x702 = 2131101786;

    public static int x703 = 2131101787;

    public static int x704 = 2131101788;

    public static int x705 = 2131101789;

    public static int x706 = 2131101790;

    public static int x707 = 2131101791;

    public static int x708 = 2131101792;

    public static int x709 = 2131101793;

    public static int x71 = 2131101794;

    public static int x710 = 2131101795;

    public static int x711 = 2131101796;

    public static int x712 = 2131101797;

    public static int x713 = 2131101798;

    public static int x714 = 2131101799;

    public static int x715 = 2131101800;

    public static int x716 = 2131101801;

    public static int x717 = 2131101802;

    public static int x718 = 2131101803;

    public static int x719 = 2131101804;

    public static int x72 = 2131101805;

    public static int x720 = 2131101806;

    public static int x721 = 2131101807;

    public static int x722 = 2131101808;

    public static int x723 = 2131101809;

    public static int x724 = 2131101810;

    public static int x725 = 2131101811;

    public static int x726 = 2131101812;

    public static int x727 = 2131101813;

    public static int x728 = 2131101814;

    public static int x729 = 2131101815;

    public static int x73 = 2131101816;

    public static int x730 = 2131101817;

    public static int x731 = 2131101818;

    public static int x732 = 2131101819;

    public static int x733 = 2131101820;

    public static int x734 = 2131101821;

    public static int x735 = 2131101822;

    public static int x736 = 2131101823;

    public static int x737 = 2131101824;

    public static int x738 = 2131101825;

    public static int x739 = 2131101826;

    public static int x74 = 2131101827;

    public static int x740 = 2131101828;

    public static int x741 = 2131101829;

    public static int x742 = 2131101830;

    public static int x743 = 2131101831;

    public static int x744 = 2131101832;

    public static int x745 = 2131101833;

    public static int x746 = 2131101834;

    public static int x747 = 2131101835;

    public static int x748 = 2131101836;

    public static int x749 = 2131101837;

    public static int x75 = 2131101838;

    public static int x750 = 2131101839;

    public static int x751 = 2131101840;

    public static int x752 = 2131101841;

    public static int x753 = 2131101842;

    public static int x754 = 2131101843;

    public static int x755 = 2131101844;

    public static int x756 = 2131101845;

    public static int x757 = 2131101846;

    public static int x758 = 2131101847;

    public static int x759 = 2131101848;

    public static int x76 = 2131101849;

    public static int x760 = 2131101850;

    public static int x761 = 2131101851;

    public static int x762 = 2131101852;

    public static int x763 = 2131101853;

    public static int x764 = 2131101854;

    public static int x765 = 2131101855;

    public static int x766 = 2131101856;

    public static int x767 = 2131101857;

    public static int x768 = 2131101858;

    public static int x769 = 2131101859;

    public static int x77 = 2131101860;

    public static int x770 = 2131101861;

    public static int x771 = 2131101862;

    public static int x772 = 2131101863;

    public static int x773 = 2131101864;

    public static int x774 = 2131101865;

    public static int x775 = 2131101866;

    public static int x776 = 2131101867;

    public static int x777 = 2131101868;

    public static int x778 = 2131101869;

    public static int x779 = 2131101870;

    public static int x78 = 2131101871;

    public static int x780 = 2131101872;

    public static int x781 = 2131101873;

    public static int x782 = 2131101874;

    public static int x783 = 2131101875;

    public static int x784 = 2131101876;

    public static int x785 = 2131101877;

    public static int x786 = 2131101878;

    public static int x787 = 2131101879;

    public static int x788 = 2131101880;

    public static int x789 = 2131101881;

    public static int x79 = 2131101882;

    public static int x790 = 2131101883;

    public static int x791 = 2131101884;

    public static int x792 = 2131101885;

    public static int x793 = 2131101886;

    public static int x794 = 2131101887;

    public static int x795 = 2131101888;

    public static int x796 = 2131101889;

    public static int x797 = 2131101890;

    public static int x798 = 2131101891;

    public static int x799 = 2131101892;

    public static int x8 = 2131101893;

    public static int x80 = 2131101894;

    public static int x800 = 2131101895;

    public static int x801 = 2131101896;

    public static int x802 = 2131101897;

    public static int x803 = 2131101898;

    public static int x804 = 2131101899;

    public static int x805 = 2131101900;

    public static int x806 = 2131101901;

    public static int x807 = 2131101902;

    public static int x808 = 2131101903;

    public static int x809 = 2131101904;

    public static int x81 = 2131101905;

    public static int x810 = 2131101906;

    public static int x811 = 2131101907;

    public static int x812 = 2131101908;

    public static int x813 = 2131101909;

    public static int x814 = 2131101910;

    public static int x815 = 2131101911;

    public static int x816 = 2131101912;

    public static int x817 = 2131101913;

    public static int x818 = 2131101914;

    public static int x819 = 2131101915;

    public static int x82 = 2131101916;

    public static int x820 = 2131101917;

    public static int x821 = 2131101918;

    public static int x822 = 2131101919;

    public static int x823 = 2131101920;

    public static int x824 = 2131101921;

    public static int x825 = 2131101922;

    public static int x826 = 2131101923;

    public static int x827 = 2131101924;

    public static int x828 = 2131101925;

    public static int x829 = 2131101926;

    public static int x83 = 2131101927;

    public static int x830 = 2131101928;

    public static int x831 = 2131101929;

    public static int x832 = 2131101930;

    public static int x833 = 2131101931;

    public static int x834 = 2131101932;

    public static int x835 = 2131101933;

    public static int x836 = 2131101934;

    public static int x837 = 2131101935;

    public static int x838 = 2131101936;

    public static int x839 = 2131101937;

    public static int x84 = 2131101938;

    public static int x840 = 2131101939;

    public static int x841 = 2131101940;

    public static int x842 = 2131101941;

    public static int x843 = 2131101942;

    public static int x844 = 2131101943;

    public static int x845 = 2131101944;

    public static int x846 = 2131101945;

    public static int x847 = 2131101946;

    public static int x848 = 2131101947;

    public static int x849 = 2131101948;

    public static int x85 = 2131101949;

    public static int x850 = 2131101950;

    public static int x851 = 2131101951;

    public static int x852 = 2131101952;

    public static int x853 = 2131101953;

    public static int x854 = 2131101954;

    public static int x855 = 2131101955;

    public static int x856 = 2131101956;

    public static int x857 = 2131101957;

    public static int x858 = 2131101958;

    public static int x859 = 2131101959;

    public static int x86 = 2131101960;

    public static int x860 = 2131101961;

    public static int x861 = 2131101962;

    public static int x862 = 2131101963;

    public static int x863 = 2131101964;

    public static int x864 = 2131101965;

    public static int x865 = 2131101966;

    public static int x866 = 2131101967;

    public static int x867 = 2131101968;

    public static int x868 = 2131101969;

    public static int x869 = 2131101970;

    public static int x87 = 2131101971;

    public static int x870 = 2131101972;

    public static int x871 = 2131101973;

    public static int x872 = 2131101974;

    public static int x873 = 2131101975;

    public static int x874 = 2131101976;

    public static int x875 = 2131101977;

    public static int x876 = 2131101978;

    public static int x877 = 2131101979;

    public static int x878 = 2131101980;

    public static int x879 = 2131101981;

    public static int x88 = 2131101982;

    public static int x880 = 2131101983;

    public static int x881 = 2131101984;

    public static int x882 = 2131101985;

    public static int x883 = 2131101986;

    public static int x884 = 2131101987;

    public static int x885 = 2131101988;

    public static int x886 = 2131101989;

    public static int x887 = 2131101990;

    public static int x888 = 2131101991;

    public static int x889 = 2131101992;

    public static int x89 = 2131101993;

    public static int x890 = 2131101994;

    public static int x891 = 2131101995;

    public static int x892 = 2131101996;

    public static int x893 = 2131101997;

    public static int x894 = 2131101998;

    public static int x895 = 2131101999;

    public static int x896 = 2131102000;

    public static int x897 = 2131102001;

    public static int x898 = 2131102002;

    public static int x899 = 2131102003;

    public static int x9 = 2131102004;

    public static int x90 = 2131102005;

    public static int x900 = 2131102006;

    public static int x901 = 2131102007;

    public static int x902 = 2131102008;

    public static int x903 = 2131102009;

    public static int x904 = 2131102010;

    public static int x905 = 2131102011;

    public static int x906 = 2131102012;

    public static int x907 = 2131102013;

    public static int x908 = 2131102014;

    public static int x909 = 2131102015;

    public static int x91 = 2131102016;

    public static int x910 = 2131102017;

    public static int x911 = 2131102018;

    public static int x912 = 2131102019;

    public static int x913 = 2131102020;

    public static int x914 = 2131102021;

    public static int x915 = 2131102022;

    public static int x916 = 2131102023;

    public static int x917 = 2131102024;

    public static int x918 = 2131102025;

    public static int x919 = 2131102026;

    public static int x92 = 2131102027;

    public static int x920 = 2131102028;

    public static int x921 = 2131102029;

    public static int x922 = 2131102030;

    public static int x923 = 2131102031;

    public static int x924 = 2131102032;

    public static int x925 = 2131102033;

    public static int x926 = 2131102034;

    public static int x927 = 2131102035;

    public static int x928 = 2131102036;

    public static int x929 = 2131102037;

    public static int x93 = 2131102038;

    public static int x930 = 2131102039;

    public static int x931 = 2131102040;

    public static int x932 = 2131102041;

    public static int x933 = 2131102042;

    public static int x934 = 2131102043;

    public static int x935 = 2131102044;

    public static int x936 = 2131102045;

    public static int x937 = 2131102046;

    public static int x938 = 2131102047;

    public static int x939 = 2131102048;

    public static int x94 = 2131102049;

    public static int x940 = 2131102050;

    public static int x941 = 2131102051;

    public static int x942 = 2131102052;

    public static int x943 = 2131102053;

    public static int x944 = 2131102054;

    public static int x945 = 2131102055;

    public static int x946 = 2131102056;

    public static int x947 = 2131102057;

    public static int x948 = 2131102058;

    public static int x949 = 2131102059;

    public static int x95 = 2131102060;

    public static int x950 = 2131102061;

    public static int x951 = 2131102062;

    public static int x952 = 2131102063;

    public static int x953 = 2131102064;

    public static int x954 = 2131102065;

    public static int x955 = 2131102066;

    public static int x956 = 2131102067;

    public static int x957 = 2131102068;

    public static int x958 = 2131102069;

    public static int x959 = 2131102070;

    public static int x96 = 2131102071;

    public static int x960 = 2131102072;

    public static int x961 = 2131102073;

    public static int x962 = 2131102074;

    public static int x963 = 2131102075;

    public static int x964 = 2131102076;

    public static int x965 = 2131102077;

    public static int x966 = 2131102078;

    public static int x967 = 2131102079;

    public static int x968 = 2131102080;

    public static int x969 = 2131102081;

    public static int x97 = 2131102082;

    public static int x970 = 2131102083;

    public static int x971 = 2131102084;

    public static int x972 = 2131102085;

    public static int x973 = 2131102086;

    public static int x974 = 2131102087;

    public static int x975 = 2131102088;

    public static int x976 = 2131102089;

    public static int x977 = 2131102090;

    public static int x978 = 2131102091;

    public static int x979 = 2131102092;

    public static int x98 = 2131102093;

    public static int x980 = 2131102094;

    public static int x981 = 2131102095;

    public static int x982 = 2131102096;

    public static int x983 = 2131102097;

    public static int x984 = 2131102098;

    public static int x985 = 2131102099;

    public static int x986 = 2131102100;

    public static int x987 = 2131102101;

    public static int x988 = 2131102102;

    public static int x989 = 2131102103;

    public static int x99 = 2131102104;

    public static int x990 = 2131102105;

    public static int x991 = 2131102106;

    public static int x992 = 2131102107;

    public static int x993 = 2131102108;

    public static int x994 = 2131102109;

    public static int x995 = 2131102110;

    public static int x996 = 2131102111;

    public static int x997 = 2131102112;

    public static int x998 = 2131102113;

    public static int x999 = 2131102114;

    public static int y1 = 2131102115;

    public static int y10 = 2131102116;

    public static int y100 = 2131102117;

    public static int y1000 = 2131102118;

    public static int y1001 = 2131102119;

    public static int y1002 = 2131102120;

    public static int y1003 = 2131102121;

    public static int y1004 = 2131102122;

    public static int y1005 = 2131102123;

    public static int y1006 = 2131102124;

    public static int y1007 = 2131102125;

    public static int y1008 = 2131102126;

    public static int y1009 = 2131102127;

    public static int y101 = 2131102128;

    public static int y1010 = 2131102129;

    public static int y1011 = 2131102130;

    public static int y1012 = 2131102131;

    public static int y1013 = 2131102132;

    public static int y1014 = 2131102133;

    public static int y1015 = 2131102134;

    public static int y1016 = 2131102135;

    public static int y1017 = 2131102136;

    public static int y1018 = 2131102137;

    public static int y1019 = 2131102138;

    public static int y102 = 2131102139;

    public static int y1020 = 2131102140;

    public static int y1021 = 2131102141;

    public static int y1022 = 2131102142;

    public static int y1023 = 2131102143;

    public static int y1024 = 2131102144;

    public static int y1025 = 2131102145;

    public static int y1026 = 2131102146;

    public static int y1027 = 2131102147;

    public static int y1028 = 2131102148;

    public static int y1029 = 2131102149;

    public static int y103 = 2131102150;

    public static int y1030 = 2131102151;

    public static int y1031 = 2131102152;

    public static int y1032 = 2131102153;

    public static int y1033 = 2131102154;

    public static int y1034 = 2131102155;

    public static int y1035 = 2131102156;

    public static int y1036 = 2131102157;

    public static int y1037 = 2131102158;

    public static int y1038 = 2131102159;

    public static int y1039 = 2131102160;

    public static int y104 = 2131102161;

    public static int y1040 = 2131102162;

    public static int y1041 = 2131102163;

    public static int y1042 = 2131102164;

    public static int y1043 = 2131102165;

    public static int y1044 = 2131102166;

    public static int y1045 = 2131102167;

    public static int y1046 = 2131102168;

    public static int y1047 = 2131102169;

    public static int y1048 = 2131102170;

    public static int y1049 = 2131102171;

    public static int y105 = 2131102172;

    public static int y1050 = 2131102173;

    public static int y1051 = 2131102174;

    public static int y1052 = 2131102175;

    public static int y1053 = 2131102176;

    public static int y1054 = 2131102177;

    public static int y1055 = 2131102178;

    public static int y1056 = 2131102179;

    public static int y1057 = 2131102180;

    public static int y1058 = 2131102181;

    public static int y1059 = 2131102182;

    public static int y106 = 2131102183;

    public static int y1060 = 2131102184;

    public static int y1061 = 2131102185;

    public static int y1062 = 2131102186;

    public static int y1063 = 2131102187;

    public static int y1064 = 2131102188;

    public static int y1065 = 2131102189;

    public static int y1066 = 2131102190;

    public static int y1067 = 2131102191;

    public static int y1068 = 2131102192;

    public static int y1069 = 2131102193;

    public static int y107 = 2131102194;

    public static int y1070 = 2131102195;

    public static int y1071 = 2131102196;

    public static int y1072 = 2131102197;

    public static int y1073 = 2131102198;

    public static int y1074 = 2131102199;

    public static int y1075 = 2131102200;

    public static int y1076 = 2131102201;

    public static int y1077 = 2131102202;

    public static int y1078 = 2131102203;

    public static int y1079 = 2131102204;

    public static int y108 = 2131102205;

    public static int y1080 = 2131102206;

    public static int y1081 = 2131102207;

    public static int y1082 = 2131102208;

    public static int y1083 = 2131102209;

    public static int y1084 = 2131102210;

    public static int y1085 = 2131102211;

    public static int y1086 = 2131102212;

    public static int y1087 = 2131102213;

    public static int y1088 = 2131102214;

    public static int y1089 = 2131102215;

    public static int y109 = 2131102216;

    public static int y1090 = 2131102217;

    public static int y1091 = 2131102218;

    public static int y1092 = 2131102219;

    public static int y1093 = 2131102220;

    public static int y1094 = 2131102221;

    public static int y1095 = 2131102222;

    public static int y1096 = 2131102223;

    public static int y1097 = 2131102224;

    public static int y1098 = 2131102225;

    public static int y1099 = 2131102226;

    public static int y11 = 2131102227;

    public static int y110 = 2131102228;

    public static int y1100 = 2131102229;

    public static int y1101 = 2131102230;

    public static int y1102 = 2131102231;

    public static int y1103 = 2131102232;

    public static int y1104 = 2131102233;

    public static int y1105 = 2131102234;

    public static int y1106 = 2131102235;

    public static int y1107 = 2131102236;

    public static int y1108 = 2131102237;

    public static int y1109 = 2131102238;

    public static int y111 = 2131102239;

    public static int y1110 = 2131102240;

    public static int y1111 = 2131102241;

    public static int y1112 = 2131102242;

    public static int y1113 = 2131102243;

    public static int y1114 = 2131102244;

    public static int y1115 = 2131102245;

    public static int y1116 = 2131102246;

    public static int y1117 = 2131102247;

    public static int y1118 = 2131102248;

    public static int y1119 = 2131102249;

    public static int y112 = 2131102250;

    public static int y1120 = 2131102251;

    public static int y1121 = 2131102252;

    public static int y1122 = 2131102253;

    public static int y1123 = 2131102254;

    public static int y1124 = 2131102255;

    public static int y1125 = 2131102256;

    public static int y1126 = 2131102257;

    public static int y1127 = 2131102258;

    public static int y1128 = 2131102259;

    public static int y1129 = 2131102260;

    public static int y113 = 2131102261;

    public static int y1130 = 2131102262;

    public static int y1131 = 2131102263;

    public static int y1132 = 2131102264;

    public static int y1133 = 2131102265;

    public static int y1134 = 2131102266;

    public static int y1135 = 2131102267;

    public static int y1136 = 2131102268;

    public static int y1137 = 2131102269;

    public static int y1138 = 2131102270;

    public static int y1139 = 2131102271;

    public static int y114 = 2131102272;

    public static int y1140 = 2131102273;

    public static int y1141 = 2131102274;

    public static int y1142 = 2131102275;

    public static int y1143 = 2131102276;

    public static int y1144 = 2131102277;

    public static int y1145 = 2131102278;

    public static int y1146 = 2131102279;

    public static int y1147 = 2131102280;

    public static int y1148 = 2131102281;

    public static int y1149 = 2131102282;

    public static int y115 = 2131102283;

    public static int y1150 = 2131102284;

    public static int y1151 = 2131102285;

    public static int y1152 = 2131102286;

    public static int y1153 = 2131102287;

    public static int y1154 = 2131102288;

    public static int y1155 = 2131102289;

    public static int y1156 = 2131102290;

    public static int y1157 = 2131102291;

    public static int y1158 = 2131102292;

    public static int y1159 = 2131102293;

    public static int y116 = 2131102294;

    public static int y1160 = 2131102295;

    public static int y1161 = 2131102296;

    public static int y1162 = 2131102297;

    public static int y1163 = 2131102298;

    public static int y1164 = 2131102299;

    public static int y1165 = 2131102300;

    public static int y1166 = 2131102301;

    public static int y1167 = 2131102302;

    public static int y1168 = 2131102303;

    public static int y1169 = 2131102304;

    public static int y117 = 2131102305;

    public static int y1170 = 2131102306;

    public static int y1171 = 2131102307;

    public static int y1172 = 2131102308;

    public static int y1173 = 2131102309;

    public static int y1174 = 2131102310;

    public static int y1175 = 2131102311;

    public static int y1176 = 2131102312;

    public static int y1177 = 2131102313;

    public static int y1178 = 2131102314;

    public static int y1179 = 2131102315;

    public static int y118 = 2131102316;

    public static int y1180 = 2131102317;

    public static int y1181 = 2131102318;

    public static int y1182 = 2131102319;

    public static int y1183 = 2131102320;

    public static int y1184 = 2131102321;

    public static int y1185 = 2131102322;

    public static int y1186 = 2131102323;

    public static int y1187 = 2131102324;

    public static int y1188 = 2131102325;

    public static int y1189 = 2131102326;

    public static int y119 = 2131102327;

    public static int y1190 = 2131102328;

    public static int y1191 = 2131102329;

    public static int y1192 = 2131102330;

    public static int y1193 = 2131102331;

    public static int y1194 = 2131102332;

    public static int y1195 = 2131102333;

    public static int y1196 = 2131102334;

    public static int y1197 = 2131102335;

    public static int y1198 = 2131102336;

    public static int y1199 = 2131102337;

    public static int y12 = 2131102338;

    public static int y120 = 2131102339;

    public static int y1200 = 2131102340;

    public static int y121 = 2131102341;

    public static int y122 = 2131102342;

    public static int y123 = 2131102343;

    public static int y124 = 2131102344;

    public static int y125 = 2131102345;

    public static int y126 = 2131102346;

    public static int y127 = 2131102347;

    public static int y128 = 2131102348;

    public static int y129 = 2131102349;

    public static int y13 = 2131102350;

    public static int y130 = 2131102351;

    public static int y131 = 2131102352;

    public static int y132 = 2131102353;

    public static int y133 = 2131102354;

    public static int y134 = 2131102355;

    public static int y135 = 2131102356;

    public static int y136 = 2131102357;

    public static int y137 = 2131102358;

    public static int y138 = 2131102359;

    public static int y139 = 2131102360;

    public static int y14 = 2131102361;

    public static int y140 = 2131102362;

    public static int y141 = 2131102363;

    public static int y142 = 2131102364;

    public static int y143 = 2131102365;

    public static int y144 = 2131102366;

    public static int y145 = 2131102367;

    public static int y146 = 2131102368;

    public static int y147 = 2131102369;

    public static int y148 = 2131102370;

    public static int y149 = 2131102371;

    public static int y15 = 2131102372;

    public static int y150 = 2131102373;

    public static int y151 = 2131102374;

    public static int y152 = 2131102375;

    public static int y153 = 2131102376;

    public static int y154 = 2131102377;

    public static int y155 = 2131102378;

    public static int y156 = 2131102379;

    public static int y157 = 2131102380;

    public static int y158 = 2131102381;

    public static int y159 = 2131102382;

    public static int y16 = 2131102383;

    public static int y160 = 2131102384;

    public static int y161 = 2131102385;

    public static int y162 = 2131102386;

    public static int y163 = 2131102387;

    public static int y164 = 2131102388;

    public static int y165 = 2131102389;

    public static int y166 = 2131102390;

    public static int y167 = 2131102391;

    public static int y168 = 2131102392;

    public static int y169 = 2131102393;

    public static int y17 = 2131102394;

    public static int y170 = 2131102395;

    public static int y171 = 2131102396;

    public static int y172 = 2131102397;

    public static int y173 = 2131102398;

    public static int y174 = 2131102399;

    public static int y175 = 2131102400;

    public static int y176 = 2131102401;

    public static int y177 = 2131102402;

    public static int y178 = 2131102403;

    public static int y179 = 2131102404;

    public static int y18 = 2131102405;

    public static int y180 = 2131102406;

    public static int y181 = 2131102407;

    public static int y182 = 2131102408;

    public static int y183 = 2131102409;

    public static int y184 = 2131102410;

    public static int y185 = 2131102411;

    public static int y186 = 2131102412;

    public static int y187 = 2131102413;

    public static int y188 = 2131102414;

    public static int y189 = 2131102415;

    public static int y19 = 2131102416;

    public static int y190 = 2131102417;

    public static int y191 = 2131102418;

    public static int y192 = 2131102419;

    public static int y193 = 2131102420;

    public static int y194 = 2131102421;

    public static int y195 = 2131102422;

    public static int y196 = 2131102423;

    public static int y197 = 2131102424;

    public static int y198 = 2131102425;

    public static int y199 = 2131102426;

    public static int y2 = 2131102427;

    public static int y20 = 2131102428;

    public static int y200 = 2131102429;

    public static int y201 = 2131102430;

    public static int y202 = 2131102431;

    public static int y203 = 2131102432;

    public static int y204 = 2131102433;

    public static int y205 = 2131102434;

    public static int y206 = 2131102435;

    public static int y207 = 2131102436;

    public static int y208 = 2131102437;

    public static int y209 = 2131102438;

    public static int y21 = 2131102439;

    public static int y210 = 2131102440;

    public static int y211 = 2131102441;

    public static int y212 = 2131102442;

    public static int y213 = 2131102443;

    public static int y214 = 2131102444;

    public static int y215 = 2131102445;

    public static int y216 = 2131102446;

    public static int y217 = 2131102447;

    public static int y218 = 2131102448;

    public static int y219 = 2131102449;

    public static int y22 = 2131102450;

    public static int y220 = 2131102451;

    public static int y221 = 2131102452;

    public static int y222 = 2131102453;

    public static int y223 = 2131102454;

    public static int y224 = 2131102455;

    public static int y225 = 2131102456;

    public static int y226 = 2131102457;

    public static int y227 = 2131102458;

    public static int y228 = 2131102459;

    public static int y229 = 2131102460;

    public static int y23 = 2131102461;

    public static int y230 = 2131102462;

    public static int y231 = 2131102463;

    public static int y232 = 2131102464;

    public static int y233 = 2131102465;

    public static int y234 = 2131102466;

    public static int y235 = 2131102467;

    public static int y236 = 2131102468;

    public static int y237 = 2131102469;

    public static int y238 = 2131102470;

    public static int y239 = 2131102471;

    public static int y24 = 2131102472;

    public static int y240 = 2131102473;

    public static int y241 = 2131102474;

    public static int y242 = 2131102475;

    public static int y243 = 2131102476;

    public static int y244 = 2131102477;

    public static int y245 = 2131102478;

    public static int y246 = 2131102479;

    public static int y247 = 2131102480;

    public static int y248 = 2131102481;

    public static int y249 = 2131102482;

    public static int y25 = 2131102483;

    public static int y250 = 2131102484;

    public static int y251 = 2131102485;

    public static int y252 = 2131102486;

    public static int y253 = 2131102487;

    public static int y254 = 2131102488;

    public static int y255 = 2131102489;

    public static int y256 = 2131102490;

    public static int y257 = 2131102491;

    public static int y258 = 2131102492;

    public static int y259 = 2131102493;

    public static int y26 = 2131102494;

    public static int y260 = 2131102495;

    public static int y261 = 2131102496;

    public static int y262 = 2131102497;

    public static int y263 = 2131102498;

    public static int y264 = 2131102499;

    public static int y265 = 2131102500;

    public static int y266 = 2131102501;

    public static int y267 = 2131102502;

    public static int y268 = 2131102503;

    public static int y269 = 2131102504;

    public static int y27 = 2131102505;

    public static int y270 = 2131102506;

    public static int y271 = 2131102507;

    public static int y272 = 2131102508;

    public static int y273 = 2131102509;

    public static int y274 = 2131102510;

    public static int y275 = 2131102511;

    public static int y276 = 2131102512;

    public static int y277 = 2131102513;

    public static int y278 = 2131102514;

    public static int y279 = 2131102515;

    public static int y28 = 2131102516;

    public static int y280 = 2131102517;

    public static int y281 = 2131102518;

    public static int y282 = 2131102519;

    public static int y283 = 2131102520;

    public static int y284 = 2131102521;

    public static int y285 = 2131102522;

    public static int y286 = 2131102523;

    public static int y287 = 2131102524;

    public static int y288 = 2131102525;

    public static int y289 = 2131102526;

    public static int y29 = 2131102527;

    public static int y290 = 2131102528;

    public static int y291 = 2131102529;

    public static int y292 = 2131102530;

    public static int y293 = 2131102531;

    public static int y294 = 2131102532;

    public static int y295 = 2131102533;

    public static int y296 = 2131102534;

    public static int y297 = 2131102535;

    public static int y298 = 2131102536;

    public static int y299 = 2131102537;

    public static int y3 = 2131102538;

    public static int y30 = 2131102539;

    public static int y300 = 2131102540;

    public static int y301 = 2131102541;

    public static int y302 = 2131102542;

    public static int y303 = 2131102543;

    public static int y304 = 2131102544;

    public static int y305 = 2131102545;

    public static int y306 = 2131102546;

    public static int y307 = 2131102547;

    public static int y308 = 2131102548;

    public static int y309 = 2131102549;

    public static int y31 = 2131102550;

    public static int y310 = 2131102551;

    public static int y311 = 2131102552;

    public static int y312 = 2131102553;

    public static int y313 = 2131102554;

    public static int y314 = 2131102555;

    public static int y315 = 2131102556;

    public static int y316 = 2131102557;

    public static int y317 = 2131102558;

    public static int y318 = 2131102559;

    public static int y319 = 2131102560;

    public static int y32 = 2131102561;

    public static int y320 = 2131102562;

    public static int y321 = 2131102563;

    public static int y322 = 2131102564;

    public static int y323 = 2131102565;

    public static int y324 = 2131102566;

    public static int y325 = 2131102567;

    public static int y326 = 2131102568;

    public static int y327 = 2131102569;

    public static int y328 = 2131102570;

    public static int y329 = 2131102571;

    public static int y33 = 2131102572;

    public static int y330 = 2131102573;

    public static int y331 = 2131102574;

    public static int y332 = 2131102575;

    public static int y333 = 2131102576;

    public static int y334 = 2131102577;

    public static int y335 = 2131102578;

    public static int y336 = 2131102579;

    public static int y337 = 2131102580;

    public static int y338 = 2131102581;

    public static int y339 = 2131102582;

    public static int y34 = 2131102583;

    public static int y340 = 2131102584;

    public static int y341 = 2131102585;

    public static int y342 = 2131102586;

    public static int y343 = 2131102587;

    public static int y344 = 2131102588;

    public static int y345 = 2131102589;

    public static int y346 = 2131102590;

    public static int y347 = 2131102591;

    public static int y348 = 2131102592;

    public static int y349 = 2131102593;

    public static int y35 = 2131102594;

    public static int y350 = 2131102595;

    public static int y351 = 2131102596;

    public static int y352 = 2131102597;

    public static int y353 = 2131102598;

    public static int y354 = 2131102599;

    public static int y355 = 2131102600;

    public static int y356 = 2131102601;

    public static int y357 = 2131102602;

    public static int y358 = 2131102603;

    public static int y359 = 2131102604;

    public static int y36 = 2131102605;

    public static int y360 = 2131102606;

    public static int y361 = 2131102607;

    public static int y362 = 2131102608;

    public static int y363 = 2131102609;

    public static int y364 = 2131102610;

    public static int y365 = 2131102611;

    public static int y366 = 2131102612;

    public static int y367 = 2131102613;

    public static int y368 = 2131102614;

    public static int y369 = 2131102615;

    public static int y37 = 2131102616;

    public static int y370 = 2131102617;

    public static int y371 = 2131102618;

    public static int y372 = 2131102619;

    public static int y373 = 2131102620;

    public static int y374 = 2131102621;

    public static int y375 = 2131102622;

    public static int y376 = 2131102623;

    public static int y377 = 2131102624;

    public static int y378 = 2131102625;

    public static int y379 = 2131102626;

    public static int y38 = 2131102627;

    public static int y380 = 2131102628;

    public static int y381 = 2131102629;

    public static int y382 = 2131102630;

    public static int y383 = 2131102631;

    public static int y384 = 2131102632;

    public static int y385 = 2131102633;

    public static int y386 = 2131102634;

    public static int y387 = 2131102635;

    public static int y388 = 2131102636;

    public static int y389 = 2131102637;

    public static int y39 = 2131102638;

    public static int y390 = 2131102639;

    public static int y391 = 2131102640;

    public static int y392 = 2131102641;

    public static int y393 = 2131102642;

    public static int y394 = 2131102643;

    public static int y395 = 2131102644;

    public static int y396 = 2131102645;

    public static int y397 = 2131102646;

    public static int y398 = 2131102647;

    public static int y399 = 2131102648;

    public static int y4 = 2131102649;

    public static int y40 = 2131102650;

    public static int y400 = 2131102651;

    public static int y401 = 2131102652;

    public static int y402 = 2131102653;

    public static int y403 = 2131102654;

    public static int y404 = 2131102655;

    public static int y405 = 2131102656;

    public static int y406 = 2131102657;

    public static int y407 = 2131102658;

    public static int y408 = 2131102659;

    public static int y409 = 2131102660;

    public static int y41 = 2131102661;

    public static int y410 = 2131102662;

    public static int y411 = 2131102663;

    public static int y412 = 2131102664;

    public static int y413 = 2131102665;

    public static int y414 = 2131102666;

    public static int y415 = 2131102667;

    public static int y416 = 2131102668;

    public static int y417 = 2131102669;

    public static int y418 = 2131102670;

    public static int y419 = 2131102671;

    public static int y42 = 2131102672;

    public static int y420 = 2131102673;

    public static int y421 = 2131102674;

    public static int y422 = 2131102675;

    public static int y423 = 2131102676;

    public static int y424 = 2131102677;

    public static int y425 = 2131102678;

    public static int y426 = 2131102679;

    public static int y427 = 2131102680;

    public static int y428 = 2131102681;

    public static int y429 = 2131102682;

    public static int y43 = 2131102683;

    public static int y430 = 2131102684;

    public static int y431 = 2131102685;

    public static int y432 = 2131102686;

    public static int y433 = 2131102687;

    public static int y434 = 2131102688;

    public static int y435 = 2131102689;

    public static int y436 = 2131102690;

    public static int y437 = 2131102691;

    public static int y438 = 2131102692;

    public static int y439 = 2131102693;

    public static int y44 = 2131102694;

    public static int y440 = 2131102695;

    public static int y441 = 2131102696;

    public static int y442 = 2131102697;

    public static int y443 = 2131102698;

    public static int y444 = 2131102699;

    public static int y445 = 2131102700;

    public static int y446 = 2131102701;

    public static int y447 = 2131102702;

    public static int y448 = 2131102703;

    public static int y449 = 2131102704;

    public static int y45 = 2131102705;

    public static int y450 = 2131102706;

    public static int y451 = 2131102707;

    public static int y452 = 2131102708;

    public static int y453 = 2131102709;

    public static int y454 = 2131102710;

    public static int y455 = 2131102711;

    public static int y456 = 2131102712;

    public static int y457 = 2131102713;

    public static int y458 = 2131102714;

    public static int y459 = 2131102715;

    public static int y46 = 2131102716;

    public static int y460 = 2131102717;

    public static int y461 = 2131102718;

    public static int y462 = 2131102719;

    public static int y463 = 2131102720;

    public static int y464 = 2131102721;

    public static int y465 = 2131102722;

    public static int y466 = 2131102723;

    public static int y467 = 2131102724;

    public static int y468 = 2131102725;

    public static int y469 = 2131102726;

    public static int y47 = 2131102727;

    public static int y470 = 2131102728;

    public static int y471 = 2131102729;

    public static int y472 = 2131102730;

    public static int y473 = 2131102731;

    public static int y474 = 2131102732;

    public static int y475 = 2131102733;

    public static int y476 = 2131102734;

    public static int y477 = 2131102735;

    public static int y478 = 2131102736;

    public static int y479 = 2131102737;

    public static int y48 = 2131102738;

    public static int y480 = 2131102739;

    public static int y481 = 2131102740;

    public static int y482 = 2131102741;

    public static int y483 = 2131102742;

    public static int y484 = 2131102743;

    public static int y485 = 2131102744;

    public static int y486 = 2131102745;

    public static int y487 = 2131102746;

    public static int y488 = 2131102747;

    public static int y489 = 2131102748;

    public static int y49 = 2131102749;

    public static int y490 = 2131102750;

    public static int y491 = 2131102751;

    public static int y492 = 2131102752;

    public static int y493 = 2131102753;

    public static int y494 = 2131102754;

    public static int y495 = 2131102755;

    public static int y496 = 2131102756;

    public static int y497 = 2131102757;

    public static int y498 = 2131102758;

    public static int y499 = 2131102759;

    public static int y5 = 2131102760;

    public static int y50 = 2131102761;

    public static int y500 = 2131102762;

    public static int y501 = 2131102763;

    public static int y502 = 2131102764;

    public static int y503 = 2131102765;

    public static int y504 = 2131102766;

    public static int y505 = 2131102767;

    public static int y506 = 2131102768;

    public static int y507 = 2131102769;

    public static int y508 = 2131102770;

    public static int y509 = 2131102771;

    public static int y51 = 2131102772;

    public static int y510 = 2131102773;

    public static int y511 = 2131102774;

    public static int y512 = 2131102775;

    public static int y513 = 2131102776;

    public static int y514 = 2131102777;

    public static int y515 = 2131102778;

    public static int y516 = 2131102779;

    public static int y517 = 2131102780;

    public static int y518 = 2131102781;

    public static int y519 = 2131102782;

    public static int y52 = 2131102783;

    public static int y520 = 2131102784;

    public static int y521 = 2131102785;

    public static int y522 = 2131102786;

    public static int y523 = 2131102787;

    public static int y524 = 2131102788;

    public static int y525 = 2131102789;

    public static int y526 = 2131102790;

    public static int y527 = 2131102791;

    public static int y528 = 2131102792;

    public static int y529 = 2131102793;

    public static int y53 = 2131102794;

    public static int y530 = 2131102795;

    public static int y531 = 2131102796;

    public static int y532 = 2131102797;

    public static int y533 = 2131102798;

    public static int y534 = 2131102799;

    public static int y535 = 2131102800;

    public static int y536 = 2131102801;

    public static int y537 = 2131102802;

    public static int y538 = 2131102803;

    public static int y539 = 2131102804;

    public static int y54 = 2131102805;

    public static int y540 = 2131102806;

    public static int y541 = 2131102807;

    public static int y542 = 2131102808;

    public static int y543 = 2131102809;

    public static int y544 = 2131102810;

    public static int y545 = 2131102811;

    public static int y546 = 2131102812;

    public static int y547 = 2131102813;

    public static int y548 = 2131102814;

    public static int y549 = 2131102815;

    public static int y55 = 2131102816;

    public static int y550 = 2131102817;

    public static int y551 = 2131102818;

    public static int y552 = 2131102819;

    public static int y553 = 2131102820;

    public static int y554 = 2131102821;

    public static int y555 = 2131102822;

    public static int y556 = 2131102823;

    public static int y557 = 2131102824;

    public static int y558 = 2131102825;

    public static int y559 = 2131102826;

    public static int y56 = 2131102827;

    public static int y560 = 2131102828;

    public static int y561 = 2131102829;

    public static int y562 = 2131102830;

    public static int y563 = 2131102831;

    public static int y564 = 2131102832;

    public static int y565 = 2131102833;

    public static int y566 = 2131102834;

    public static int y567 = 2131102835;

    public static int y568 = 2131102836;

    public static int y569 = 2131102837;

    public static int y57 = 2131102838;

    public static int y570 = 2131102839;

    public static int y571 = 2131102840;

    public static int y572 = 2131102841;

    public static int y573 = 2131102842;

    public static int y574 = 2131102843;

    public static int y575 = 2131102844;

    public static int y576 = 2131102845;

    public static int y577 = 2131102846;

    public static int y578 = 2131102847;

    public static int y579 = 2131102848;

    public static int y58 = 2131102849;

    public static int y580 = 2131102850;

    public static int y581 = 2131102851;

    public static int y582 = 2131102852;

    public static int y583 = 2131102853;

    public static int y584 = 2131102854;

    public static int y585 = 2131102855;

    public static int y586 = 2131102856;

    public static int y587 = 2131102857;

    public static int y588 = 2131102858;

    public static int y589 = 2131102859;

    public static int y59 = 2131102860;

    public static int y590 = 2131102861;

    public static int y591 = 2131102862;

    public static int y592 = 2131102863;

    public static int y593 = 2131102864;

    public static int y594 = 2131102865;

    public static int y595 = 2131102866;

    public static int y596 = 2131102867;

    public static int y597 = 2131102868;

    public static int y598 = 2131102869;

    public static int y599 = 2131102870;

    public static int y6 = 2131102871;

    public static int y60 = 2131102872;

    public static int y600 = 2131102873;

    public static int y601 = 2131102874;

    public static int y602 = 2131102875;

    public static int y603 = 2131102876;

    public static int y604 = 2131102877;

    public static int y605 = 2131102878;

    public static int y606 = 2131102879;

    public static int y607 = 2131102880;

    public static int y608 = 2131102881;

    public static int y609 = 2131102882;

    public static int y61 = 2131102883;

    public static int y610 = 2131102884;

    public static int y611 = 2131102885;

    public static int y612 = 2131102886;

    public static int y613 = 2131102887;

    public static int y614 = 2131102888;

    public static int y615 = 2131102889;

    public static int y616 = 2131102890;

    public static int y617 = 2131102891;

    public static int y618 = 2131102892;

    public static int y619 = 2131102893;

    public static int y62 = 2131102894;

    public static int y620 = 2131102895;

    public static int y621 = 2131102896;

    public static int y622 = 2131102897;

    public static int y623 = 2131102898;

    public static int y624 = 2131102899;

    public static int y625 = 2131102900;

    public static int y626 = 2131102901;

    public static int y627 = 2131102902;

    public static int y628 = 2131102903;

    public static int y629 = 2131102904;

    public static int y63 = 2131102905;

    public static int y630 = 2131102906;

    public static int y631 = 2131102907;

    public static int y632 = 2131102908;

    public static int y633 = 2131102909;

    public static int y634 = 2131102910;

    public static int y635 = 2131102911;

    public static int y636 = 2131102912;

    public static int y637 = 2131102913;

    public static int y638 = 2131102914;

    public static int y639 = 2131102915;

    public static int y64 = 2131102916;

    public static int y640 = 2131102917;

    public static int y641 = 2131102918;

    public static int y642 = 2131102919;

    public static int y643 = 2131102920;

    public static int y644 = 2131102921;

    public static int y645 = 2131102922;

    public static int y646 = 2131102923;

    public static int y647 = 2131102924;

    public static int y648 = 2131102925;

    public static int y649 = 2131102926;

    public static int y65 = 2131102927;

    public static int y650 = 2131102928;

    public static int y651 = 2131102929;

    public static int y652 = 2131102930;

    public static int y653 = 2131102931;

    public static int y654 = 2131102932;

    public static int y655 = 2131102933;

    public static int y656 = 2131102934;

    public static int y657 = 2131102935;

    public static int y658 = 2131102936;

    public static int y659 = 2131102937;

    public static int y66 = 2131102938;

    public static int y660 = 2131102939;

    public static int y661 = 2131102940;

    public static int y662 = 2131102941;

    public static int y663 = 2131102942;

    public static int y664 = 2131102943;

    public static int y665 = 2131102944;

    public static int y666 = 2131102945;

    public static int y667 = 2131102946;

    public static int y668 = 2131102947;

    public static int y669 = 2131102948;

    public static int y67 = 2131102949;

    public static int y670 = 2131102950;

    public static int y671 = 2131102951;

    public static int y672 = 2131102952;

    public static int y673 = 2131102953;

    public static int y674 = 2131102954;

    public static int y675 = 2131102955;

    public static int y676 = 2131102956;

    public static int y677 = 2131102957;

    public static int y678 = 2131102958;

    public static int y679 = 2131102959;

    public static int y68 = 2131102960;

    public static int y680 = 2131102961;

    public static int y681 = 2131102962;

    public static int y682 = 2131102963;

    public static int y683 = 2131102964;

    public static int y684 = 2131102965;

    public static int y685 = 2131102966;

    public static int y686 = 2131102967;

    public static int y687 = 2131102968;

    public static int y688 = 2131102969;

    public static int y689 = 2131102970;

    public static int y69 = 2131102971;

    public static int y690 = 2131102972;

    public static int y691 = 2131102973;

    public static int y692 = 2131102974;

    public static int y693 = 2131102975;

    public static int y694 = 2131102976;

    public static int y695 = 2131102977;

    public static int y696 = 2131102978;

    public static int y697 = 2131102979;

    public static int y698 = 2131102980;

    public static int y699 = 2131102981;

    public static int y7 = 2131102982;

    public static int y70 = 2131102983;

    public static int y700 = 2131102984;

    public static int y701 = 2131102985;

    public static int y702 = 2131102986;

    public static int y703 = 2131102987;

    public static int y704 = 2131102988;

    public static int y705 = 2131102989;

    public static int y706 = 2131102990;

    public static int y707 = 2131102991;

    public static int y708 = 2131102992;

    public static int y709 = 2131102993;

    public static int y71 = 2131102994;

    public static int y710 = 2131102995;

    public static int y711 = 2131102996;

    public static int y712 = 2131102997;

    public static int y713 = 2131102998;

    public static int y714 = 2131102999;

    public static int y715 = 2131103000;

    public static int y716 = 2131103001;

    public static int y717 = 2131103002;

    public static int y718 = 2131103003;

    public static int y719 = 2131103004;

    public static int y72 = 2131103005;

    public static int y720 = 2131103006;

    public static int y721 = 2131103007;

    public static int y722 = 2131103008;

    public static int y723 = 2131103009;

    public static int y724 = 2131103010;

    public static int y725 = 2131103011;

    public static int y726 = 2131103012;

    public static int y727 = 2131103013;

    public static int y728 = 2131103014;

    public static int y729 = 2131103015;

    public static int y73 = 2131103016;

    public static int y730 = 2131103017;

    public static int y731 = 2131103018;

    public static int y732 = 2131103019;

    public static int y733 = 2131103020;

    public static int y734 = 2131103021;

    public static int y735 = 2131103022;

    public static int y736 = 2131103023;

    public static int y737 = 2131103024;

    public static int y738 = 2131103025;

    public static int y739 = 2131103026;

    public static int y74 = 2131103027;

    public static int y740 = 2131103028;

    public static int y741 = 2131103029;

    public static int y742 = 2131103030;

    public static int y743 = 2131103031;

    public static int y744 = 2131103032;

    public static int y745 = 2131103033;

    public static int y746 = 2131103034;

    public static int y747 = 2131103035;

    public static int y748 = 2131103036;

    public static int y749 = 2131103037;

    public static int y75 = 2131103038;

    public static int y750 = 2131103039;

    public static int y751 = 2131103040;

    public static int y752 = 2131103041;

    public static int y753 = 2131103042;

    public static int y754 = 2131103043;

    public static int y755 = 2131103044;

    public static int y756 = 2131103045;

    public static int y757 = 2131103046;

    public static int y758 = 2131103047;

    public static int y759 = 2131103048;

    public static int y76 = 2131103049;

    public static int y760 = 2131103050;

    public static int y761 = 2131103051;

    public static int y762 = 2131103052;

    public static int y763 = 2131103053;

    public static int y764 = 2131103054;

    public static int y765 = 2131103055;

    public static int y766 = 2131103056;

    public static int y767 = 2131103057;

    public static int y768 = 2131103058;

    public static int y769 = 2131103059;

    public static int y77 = 2131103060;

    public static int y770 = 2131103061;

    public static int y771 = 2131103062;

    public static int y772 = 2131103063;

    public static int y773 = 2131103064;

    public static int y774 = 2131103065;

    public static int y775 = 2131103066;

    public static int y776 = 2131103067;

    public static int y777 = 2131103068;

    public static int y778 = 2131103069;

    public static int y779 = 2131103070;

    public static int y78 = 2131103071;

    public static int y780 = 2131103072;

    public static int y781 = 2131103073;

    public static int y782 = 2131103074;

    public static int y783 = 2131103075;

    public static int y784 = 2131103076;

    public static int y785 = 2131103077;

    public static int y786 = 2131103078;

    public static int y787 = 2131103079;

    public static int y788 = 2131103080;

    public static int y789 = 2131103081;

    public static int y79 = 2131103082;

    public static int y790 = 2131103083;

    public static int y791 = 2131103084;

    public static int y792 = 2131103085;

    public static int y793 = 2131103086;

    public static int y794 = 2131103087;

    public static int y795 = 2131103088;

    public static int y796 = 2131103089;

    public static int y797 = 2131103090;

    public static int y798 = 2131103091;

    public static int y799 = 2131103092;

    public static int y8 = 2131103093;

    public static int y80 = 2131103094;

    public static int y800 = 2131103095;

    public static int y801 = 2131103096;

    public static int y802 = 2131103097;

    public static int y803 = 2131103098;

    public static int y804 = 2131103099;

    public static int y805 = 2131103100;

    public static int y806 = 2131103101;

    public static int y807 = 2131103102;

    public static int y808 = 2131103103;

    public static int y809 = 2131103104;

    public static int y81 = 2131103105;

    public static int y810 = 2131103106;

    public static int y811 = 2131103107;

    public static int y812 = 2131103108;

    public static int y813 = 2131103109;

    public static int y814 = 2131103110;

    public static int y815 = 2131103111;

    public static int y816 = 2131103112;

    public static int y817 = 2131103113;

    public static int y818 = 2131103114;

    public static int y819 = 2131103115;

    public static int y82 = 2131103116;

    public static int y820 = 2131103117;

    public static int y821 = 2131103118;

    public static int y822 = 2131103119;

    public static int y823 = 2131103120;

    public static int y824 = 2131103121;

    public static int y825 = 2131103122;

    public static int y826 = 2131103123;

    public static int y827 = 2131103124;

    public static int y828 = 2131103125;

    public static int y829 = 2131103126;

    public static int y83 = 2131103127;

    public static int y830 = 2131103128;

    public static int y831 = 2131103129;

    public static int y832 = 2131103130;

    public static int y833 = 2131103131;

    public static int y834 = 2131103132;

    public static int y835 = 2131103133;

    public static int y836 = 2131103134;

    public static int y837 = 2131103135;

    public static int y838 = 2131103136;

    public static int y839 = 2131103137;

    public static int y84 = 2131103138;

    public static int y840 = 2131103139;

    public static int y841 = 2131103140;

    public static int y842 = 2131103141;

    public static int y843 = 2131103142;

    public static int y844 = 2131103143;

    public static int y845 = 2131103144;

    public static int y846 = 2131103145;

    public static int y847 = 2131103146;

    public static int y848 = 2131103147;

    public static int y849 = 2131103148;

    public static int y85 = 2131103149;

    public static int y850 = 2131103150;

    public static int y851 = 2131103151;

    public static int y852 = 2131103152;

    public static int y853 = 2131103153;

    public static int y854 = 2131103154;

    public static int y855 = 2131103155;

    public static int y856 = 2131103156;

    public static int y857 = 2131103157;

    public static int y858 = 2131103158;

    public static int y859 = 2131103159;

    public static int y86 = 2131103160;

    public static int y860 = 2131103161;

    public static int y861 = 2131103162;

    public static int y862 = 2131103163;

    public static int y863 = 2131103164;

    public static int y864 = 2131103165;

    public static int y865 = 2131103166;

    public static int y866 = 2131103167;

    public static int y867 = 2131103168;

    public static int y868 = 2131103169;

    public static int y869 = 2131103170;

    public static int y87 = 2131103171;

    public static int y870 = 2131103172;

    public static int y871 = 2131103173;

    public static int y872 = 2131103174;

    public static int y873 = 2131103175;

    public static int y874 = 2131103176;

    public static int y875 = 2131103177;

    public static int y876 = 2131103178;

    public static int y877 = 2131103179;

    public static int y878 = 2131103180;

    public static int y879 = 2131103181;

    public static int y88 = 2131103182;

    public static int y880 = 2131103183;

    public static int y881 = 2131103184;

    public static int y882 = 2131103185;

    public static int y883 = 2131103186;

    public static int y884 = 2131103187;

    public static int y885 = 2131103188;

    public static int y886 = 2131103189;

    public static int y887 = 2131103190;

    public static int y888 = 2131103191;

    public static int y889 = 2131103192;

    public static int y89 = 2131103193;

    public static int y890 = 2131103194;

    public static int y891 = 2131103195;

    public static int y892 = 2131103196;

    public static int y893 = 2131103197;

    public static int y894 = 2131103198;

    public static int y895 = 2131103199;

    public static int y896 = 2131103200;

    public static int y897 = 2131103201;

    public static int y898 = 2131103202;

    public static int y899 = 2131103203;

    public static int y9 = 2131103204;

    public static int y90 = 2131103205;

    public static int y900 = 2131103206;

    public static int y901 = 2131103207;

    public static int y902 = 2131103208;

    public static int y903 = 2131103209;

    public static int y904 = 2131103210;

    public static int y905 = 2131103211;

    public static int y906 = 2131103212;

    public static int y907 = 2131103213;

    public static int y908 = 2131103214;

    public static int y909 = 2131103215;

    public static int y91 = 2131103216;

    public static int y910 = 2131103217;

    public static int y911 = 2131103218;

    public static int y912 = 2131103219;

    public static int y913 = 2131103220;

    public static int y914 = 2131103221;

    public static int y915 = 2131103222;

    public static int y916 = 2131103223;

    public static int y917 = 2131103224;

    public static int y918 = 2131103225;

    public static int y919 = 2131103226;

    public static int y92 = 2131103227;

    public static int y920 = 2131103228;

    public static int y921 = 2131103229;

    public static int y922 = 2131103230;

    public static int y923 = 2131103231;

    public static int y924 = 2131103232;

    public static int y925 = 2131103233;

    public static int y926 = 2131103234;

    public static int y927 = 2131103235;

    public static int y928 = 2131103236;

    public static int y929 = 2131103237;

    public static int y93 = 2131103238;

    public static int y930 = 2131103239;

    public static int y931 = 2131103240;

    public static int y932 = 2131103241;

    public static int y933 = 2131103242;

    public static int y934 = 2131103243;

    public static int y935 = 2131103244;

    public static int y936 = 2131103245;

    public static int y937 = 2131103246;

    public static int y938 = 2131103247;

    public static int y939 = 2131103248;

    public static int y94 = 2131103249;

    public static int y940 = 2131103250;

    public static int y941 = 2131103251;

    public static int y942 = 2131103252;

    public static int y943 = 2131103253;

    public static int y944 = 2131103254;

    public static int y945 = 2131103255;

    public static int y946 = 2131103256;

    public static int y947 = 2131103257;

    public static int y948 = 2131103258;

    public static int y949 = 2131103259;

    public static int y95 = 2131103260;

    public static int y950 = 2131103261;

    public static int y951 = 2131103262;

    public static int y952 = 2131103263;

    public static int y953 = 2131103264;

    public static int y954 = 2131103265;

    public static int y955 = 2131103266;

    public static int y956 = 2131103267;

    public static int y957 = 2131103268;

    public static int y958 = 2131103269;

    public static int y959 = 2131103270;

    public static int y96 = 2131103271;

    public static int y960 = 2131103272;

    public static int y961 = 2131103273;

    public static int y962 = 2131103274;

    public static int y963 = 2131103275;

    public static int y964 = 2131103276;

    public static int y965 = 2131103277;

    public static int y966 = 2131103278;

    public static int y967 = 2131103279;

    public static int y968 = 2131103280;

    public static int y969 = 2131103281;

    public static int y97 = 2131103282;

    public static int y970 = 2131103283;

    public static int y971 = 2131103284;

    public static int y972 = 2131103285;

    public static int y973 = 2131103286;

    public static int y974 = 2131103287;

    public static int y975 = 2131103288;

    public static int y976 = 2131103289;

    public static int y977 = 2131103290;

    public static int y978 = 2131103291;

    public static int y979 = 2131103292;

    public static int y98 = 2131103293;

    public static int y980 = 2131103294;

    public static int y981 = 2131103295;

    public static int y982 = 2131103296;

    public static int y983 = 2131103297;

    public static int y984 = 2131103298;

    public static int y985 = 2131103299;

    public static int y986 = 2131103300;

    public static int y987 = 2131103301;

    public static int y988 = 2131103302;

    public static int y989 = 2131103303;

    public static int y99 = 2131103304;

    public static int y990 = 2131103305;

    public static int y991 = 2131103306;

    public static int y992 = 2131103307;

    public static int y993 = 2131103308;

    public static int y994 = 2131103309;

    public static int y995 = 2131103310;

    public static int y996 = 2131103311;

    public static int y997 = 2131103312;

    public static int y998 = 2131103313;

    public static int y999 = 2131103314;
  }

  public static final class drawable {
    private drawable() {}

    public static int auto_style_host_carinfo_bg = 2131165277;

    public static int auto_style_host_sound_seekbar_icon = 2131165278;

    public static int auto_style_host_weather_bg = 2131165279;

    public static int btn_bk = 2131165282;

    public static int btn_normal = 2131165287;

    public static int btn_pressed = 2131165288;

    public static int compass_bearing_title_bg = 2131165293;

    public static int hs_cn_kuwo_kwmusiccar = 2131165300;

    public static int hs_com_android_browser = 2131165301;

    public static int hs_com_android_calculator2 = 2131165302;

    public static int hs_com_android_calendar = 2131165303;

    public static int hs_com_android_chrome = 2131165304;

    public static int hs_com_android_vending = 2131165305;

    public static int hs_com_autonavi_amapauto = 2131165306;

    public static int hs_com_fyt_screenbutton = 2131165307;

    public static int hs_com_google_android_apps_maps = 2131165308;

    public static int hs_com_google_android_googlequicksearchbox = 2131165309;

    public static int hs_com_google_android_youtube = 2131165310;

    public static int hs_com_valdetra_av = 2131165311;

    public static int hs_com_valdetra_bt = 2131165312;

    public static int hs_com_valdetra_btbav = 2131165313;

    public static int hs_com_valdetra_canbus = 2131165314;

    public static int hs_com_valdetra_carlink = 2131165315;

    public static int hs_com_valdetra_carui = 2131165316;

    public static int hs_com_valdetra_download = 2131165317;

    public static int hs_com_valdetra_dvr = 2131165318;

    public static int hs_com_valdetra_eq = 2131165319;

    public static int hs_com_valdetra_filemanager = 2131165320;

    public static int hs_com_valdetra_fourcamera2 = 2131165321;

    public static int hs_com_valdetra_gallery = 2131165322;

    public static int hs_com_valdetra_guide = 2131165323;

    public static int hs_com_valdetra_market = 2131165324;

    public static int hs_com_valdetra_media = 2131165325;

    public static int hs_com_valdetra_music = 2131165326;

    public static int hs_com_valdetra_onekeynavi = 2131165327;

    public static int hs_com_valdetra_radio = 2131165328;

    public static int hs_com_valdetra_settings = 2131165329;

    public static int hs_com_valdetra_steer = 2131165330;

    public static int hs_com_valdetra_tv = 2131165331;

    public static int hs_com_valdetra_video = 2131165332;

    public static int hs_com_valdetra_voice_voicelaunch = 2131165333;

    public static int hs_com_valdetra_voice_voicesetup = 2131165334;

    public static int hs_icon_add = 2131165335;

    public static int hs_net_easyconn = 2131165336;

    public static int ic_launcher_background = 2131165339;

    public static int ic_launcher_foreground = 2131165340;

    public static int icon_style_media_closed = 2131165345;

    public static int icon_style_media_closed_n = 2131165346;

    public static int icon_style_media_closed_p = 2131165347;

    public static int icon_style_media_expand = 2131165348;

    public static int icon_style_media_expand_n = 2131165349;

    public static int icon_style_media_expand_p = 2131165350;

    public static int icon_style_media_next = 2131165351;

    public static int icon_style_media_next_n = 2131165352;

    public static int icon_style_media_next_p = 2131165353;

    public static int icon_style_media_pause = 2131165354;

    public static int icon_style_media_pause_n = 2131165355;

    public static int icon_style_media_pause_p = 2131165356;

    public static int icon_style_media_play = 2131165357;

    public static int icon_style_media_play_n = 2131165358;

    public static int icon_style_media_play_p = 2131165359;

    public static int icon_style_media_play_pause = 2131165360;

    public static int icon_style_media_play_pause_n = 2131165361;

    public static int icon_style_media_play_pause_p = 2131165362;

    public static int icon_style_media_prev = 2131165363;

    public static int icon_style_media_prev_n = 2131165364;

    public static int icon_style_media_prev_p = 2131165365;

    public static int icon_style_negative_media_next = 2131165366;

    public static int icon_style_negative_media_next_n = 2131165367;

    public static int icon_style_negative_media_next_p = 2131165368;

    public static int icon_style_negative_media_pause = 2131165369;

    public static int icon_style_negative_media_pause_n = 2131165370;

    public static int icon_style_negative_media_pause_p = 2131165371;

    public static int icon_style_negative_media_play = 2131165372;

    public static int icon_style_negative_media_play_n = 2131165373;

    public static int icon_style_negative_media_play_p = 2131165374;

    public static int icon_style_negative_media_play_pause = 2131165375;

    public static int icon_style_negative_media_play_pause_n = 2131165376;

    public static int icon_style_negative_media_play_pause_p = 2131165377;

    public static int icon_style_negative_media_prev = 2131165378;

    public static int icon_style_negative_media_prev_n = 2131165379;

    public static int icon_style_negative_media_prev_p = 2131165380;

    public static int icon_style_pip_apps = 2131165381;

    public static int icon_style_pip_apps_expanded = 2131165382;

    public static int icon_style_pip_apps_expanded_n = 2131165383;

    public static int icon_style_pip_apps_expanded_p = 2131165384;

    public static int icon_style_pip_apps_n = 2131165385;

    public static int icon_style_pip_apps_p = 2131165386;

    public static int icon_style_pip_expand = 2131165387;

    public static int icon_style_pip_expand_n = 2131165388;

    public static int icon_style_pip_expand_p = 2131165389;

    public static int icon_style_pip_fold = 2131165390;

    public static int icon_style_pip_fold_n = 2131165391;

    public static int icon_style_pip_fold_p = 2131165392;

    public static int icon_style_pip_media = 2131165393;

    public static int icon_style_pip_media_n = 2131165394;

    public static int icon_style_pip_media_p = 2131165395;

    public static int skin_test = 2131165428;

    public static int style_btav_next = 2131165429;

    public static int style_btav_prev = 2131165430;

    public static int style_compass_bg = 2131165431;

    public static int style_compass_dial = 2131165432;

    public static int style_compass_pointer = 2131165433;

    public static int style_device_bk = 2131165434;

    public static int style_host_360 = 2131165435;

    public static int style_host_dock_bk = 2131165436;

    public static int style_item_bk = 2131165437;

    public static int style_media_circle_progress_bar = 2131165438;

    public static int style_media_expand_btav = 2131165439;

    public static int style_media_expand_btav_n = 2131165440;

    public static int style_media_expand_btav_p = 2131165441;

    public static int style_media_expand_fm = 2131165442;

    public static int style_media_expand_fm_n = 2131165443;

    public static int style_media_expand_fm_p = 2131165444;

    public static int style_media_expand_list = 2131165445;

    public static int style_media_expand_list_n = 2131165446;

    public static int style_media_expand_list_p = 2131165447;

    public static int style_media_expand_loop = 2131165448;

    public static int style_media_expand_loop_n = 2131165449;

    public static int style_media_expand_loop_p = 2131165450;

    public static int style_media_expand_music = 2131165451;

    public static int style_media_expand_music_n = 2131165452;

    public static int style_media_expand_music_p = 2131165453;

    public static int style_media_expand_next = 2131165454;

    public static int style_media_expand_next_n = 2131165455;

    public static int style_media_expand_next_p = 2131165456;

    public static int style_media_expand_prev = 2131165457;

    public static int style_media_expand_prev_n = 2131165458;

    public static int style_media_expand_prev_p = 2131165459;

    public static int style_media_expand_radio = 2131165460;

    public static int style_media_expand_radio_n = 2131165461;

    public static int style_media_expand_radio_p = 2131165462;

    public static int style_media_expand_shuff = 2131165463;

    public static int style_media_expand_shuff_n = 2131165464;

    public static int style_media_expand_shuff_p = 2131165465;

    public static int style_media_expand_single = 2131165466;

    public static int style_media_expand_single_n = 2131165467;

    public static int style_media_expand_single_p = 2131165468;

    public static int style_media_widget_bg = 2131165469;

    public static int style_media_widget_bk = 2131165470;

    public static int style_media_widget_expand_bg = 2131165471;

    public static int style_music_progressbar_icon = 2131165472;

    public static int style_negative_bt_n = 2131165473;

    public static int style_negative_bt_p = 2131165474;

    public static int style_negative_circle_progress_bar = 2131165475;

    public static int style_negative_compass_dial = 2131165476;

    public static int style_negative_compass_pointer = 2131165477;

    public static int style_negative_compass_pointer_bg = 2131165478;

    public static int style_negative_dial = 2131165479;

    public static int style_negative_duration = 2131165480;

    public static int style_negative_header = 2131165481;

    public static int style_negative_speed_level = 2131165482;

    public static int style_negative_speed_pointer = 2131165483;

    public static int style_negative_trip = 2131165484;

    public static int style_negative_volume = 2131165485;

    public static int style_negative_wallpaper = 2131165486;

    public static int style_radio_next = 2131165487;

    public static int style_radio_prev = 2131165488;

    public static int style_radio_search = 2131165489;

    public static int style_radio_search_n = 2131165490;

    public static int style_radio_search_p = 2131165491;

    public static int style_third_modes_bk = 2131165492;

    public static int style_trip_button_icon = 2131165493;

    public static int style_voice_progressbar = 2131165494;

    public static int style_voice_seekbar_n = 2131165495;

    public static int style_voice_seekbar_p = 2131165496;

    public static int trip_average = 2131165500;

    public static int trip_elevation = 2131165501;

    public static int trip_mileage = 2131165502;

    public static int trip_slope = 2131165503;

    public static int trip_speed = 2131165504;

    public static int trip_take_time = 2131165505;

    public static int wallpaper_def = 2131165506;

    public static int wallpaper_def_small = 2131165507;
    public static int bg_hotseat = 0x7f020000;
    public static int btn_app = 0x7f020001;
    public static int ic_btn_app = 0x7f020008;
    public static int ic_btn_app_p = 0x7f020009;
    public static int btn_bt = 0x7f020002;
    public static int ic_btn_bt = 0x7f02000a;
    public static int ic_btn_bt_p = 0x7f02000b;
    public static int btn_music = 0x7f020003;
    public static int ic_btn_music = 0x7f02000c;
    public static int ic_btn_music_p = 0x7f02000d;
    public static int btn_navi = 0x7f020004;
    public static int ic_btn_navi = 0x7f02000e;
    public static int ic_btn_navi_p = 0x7f02000f;
    public static int btn_set = 0x7f020005;
    public static int ic_setting_n = 0x7f020012;
    public static int ic_setting_p = 0x7f020013;
    public static int btn_video = 0x7f020006;
    public static int ic_btn_video = 0x7f020010;
    public static int ic_btn_video_p = 0x7f020011;
    public static int custom_logo = 0x7f020007;
    public static int icon_media_closed_n = 0x7f020014;
    public static int icon_media_expand_n = 0x7f020015;
    public static int style_btav_disc = 0x7f020027;
    public static int style_btav_icon = 0x7f020028;
    public static int style_btav_widget_expand_bg = 0x7f020029;
    public static int style_media_expand_eq = 0x7f02002e;
    public static int style_media_expand_eq_n = 0x7f02002f;
    public static int style_media_expand_eq_p = 0x7f020030;
    public static int style_media_favorite = 0x7f020046;
    public static int style_media_favorite_n = 0x7f020047;
    public static int style_media_favorite_p = 0x7f020048;
    public static int style_media_list_item_select = 0x7f020049;
    public static int style_radio_favorite = 0x7f02004d;
    public static int style_radio_favorite_n = 0x7f02004e;
    public static int style_radio_favorite_p = 0x7f02004f;
    public static int style_radio_indicator = 0x7f020050;
    public static int style_radio_list_header = 0x7f020051;
    public static int style_radio_next_n = 0x7f020053;
    public static int style_radio_next_p = 0x7f020054;
    public static int style_radio_prev_n = 0x7f020056;
    public static int style_radio_prev_p = 0x7f020057;
    public static int icon_style_allapps = 0x7f070a00;
    public static int icon_style_settings = 0x7f070a01;
    public static int style_home_button = 0x7f070a02;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131427356;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131492864;

    public static int ic_launcher_round = 2131492865;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131623963;
  }

  public static final class style {
    private style() {}

    public static int BtavCardView = 2131689698;

    public static int GreyCharText = 2131689703;

    public static int GreyCharText_Shadow = 2131689704;

    public static int GreyNumberText = 2131689705;

    public static int GreyNumberText_Shadow = 2131689706;

    public static int GreyShadowText = 2131689707;

    public static int GreyText = 2131689708;

    public static int LightGreyCharText = 2131689709;

    public static int LightGreyText = 2131689710;

    public static int Theme_SkinChanger = 2131689945;

    public static int TransparentCardView = 2131689996;

    public static int WhiteCharText = 2131689997;

    public static int WhiteCharText_Shadow = 2131689998;

    public static int WhiteNumberText = 2131689999;

    public static int WhiteNumberText_Shadow = 2131690000;

    public static int WhiteShadowText = 2131690001;

    public static int WhiteText = 2131690002;
  }
}
