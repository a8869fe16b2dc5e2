/*
 * Holds the integer key codes that key handling elsewhere compares against, as public static final
 * int constants with no methods or state. Values below 200 reuse the android.view.KeyEvent
 * numbering for keys such as HOME 3, BACK 4 and the digits. Vehicle-specific keys sit in blocks at
 * 400 to 405 and 512 to 634, with single outliers at 1045 and 30000. Callers compiled against
 * these fields copy the number into their own bytecode, so changing a value here needs those
 * callers rebuilt.
 */
package base.event;

public class AutoKeyEvent {
    /**
     * KEYCODE_0 through KEYCODE_9 run contiguously from 7 to 16, so a digit key maps to its digit
     * by subtracting KEYCODE_0; for example KEYCODE_3 is 10, and 10 minus 7 gives 3.
     */
    public static final int KEYCODE_0 = 7;
    public static final int KEYCODE_1 = 8;
    public static final int KEYCODE_2 = 9;
    /**
     * Up takes the lower value (578) and down the higher (579).
     */
    public static final int KEYCODE_2CUSTER_DOWN = 579;
    public static final int KEYCODE_2CUSTER_UP = 578;
    /**
     * The 2UI block spans 547 to 553 in the order enter, up, down, left, right, roll left, roll
     * right, and the CUSTOME directional block at 623 to 627 keeps the same order for its first
     * five keys, so the offset inside either block names the same direction.
     */
    public static final int KEYCODE_2UI_DOWN = 549;
    public static final int KEYCODE_2UI_ENTER = 547;
    public static final int KEYCODE_2UI_LEFT = 550;
    public static final int KEYCODE_2UI_RIGHT = 551;
    public static final int KEYCODE_2UI_ROLL_LEFT = 552;
    public static final int KEYCODE_2UI_ROLL_RIGHT = 553;
    public static final int KEYCODE_2UI_UP = 548;
    public static final int KEYCODE_3 = 10;
    /**
     * The 360 group fills 590 to 614 without gaps, but KEYCODE_360_MODE_2D sits apart at 622, so a
     * range test of 590 to 614 does not catch the 2D mode key.
     */
    public static final int KEYCODE_360 = 590;
    public static final int KEYCODE_360_BOOT_3D_ROTATION = 613;
    public static final int KEYCODE_360_EXIT = 614;
    public static final int KEYCODE_360_FOUR_VIEW = 602;
    public static final int KEYCODE_360_FRONT = 597;
    public static final int KEYCODE_360_FRONT_TWO_VIEW = 601;
    public static final int KEYCODE_360_HD_DVR_CAM = 606;
    public static final int KEYCODE_360_LEFT = 599;
    public static final int KEYCODE_360_LEFT_LANE_CAM = 604;
    public static final int KEYCODE_360_MODE_2D = 622;
    public static final int KEYCODE_360_MODE_3D = 612;
    public static final int KEYCODE_360_NIGHT_VISION_CAM = 607;
    public static final int KEYCODE_360_PANORAMIC_AND_FRONT = 591;
    public static final int KEYCODE_360_PANORAMIC_AND_FRONT_THREE_VIEW = 610;
    public static final int KEYCODE_360_PANORAMIC_AND_FRONT_ZOOMIN = 593;
    public static final int KEYCODE_360_PANORAMIC_AND_LEFT = 595;
    public static final int KEYCODE_360_PANORAMIC_AND_REAR = 592;
    public static final int KEYCODE_360_PANORAMIC_AND_REAR_THREE_VIEW = 611;
    public static final int KEYCODE_360_PANORAMIC_AND_REAR_ZOOMIN = 594;
    public static final int KEYCODE_360_PANORAMIC_AND_RIGHT = 596;
    public static final int KEYCODE_360_REAR = 598;
    public static final int KEYCODE_360_REAR_TWO_VIEW = 603;
    public static final int KEYCODE_360_RIGHT = 600;
    public static final int KEYCODE_360_RIGHT_LANE_CAM = 605;
    public static final int KEYCODE_360_STREAM_MEDIA_FRONT = 608;
    public static final int KEYCODE_360_STREAM_MEDIA_REAR = 609;
    public static final int KEYCODE_4 = 11;
    public static final int KEYCODE_5 = 12;
    public static final int KEYCODE_6 = 13;
    public static final int KEYCODE_7 = 14;
    public static final int KEYCODE_8 = 15;
    public static final int KEYCODE_9 = 16;
    public static final int KEYCODE_AIR = 527;
    public static final int KEYCODE_ALLAPPS = 529;
    public static final int KEYCODE_AV1 = 516;
    public static final int KEYCODE_BACK = 4;
    public static final int KEYCODE_BAND = 531;
    public static final int KEYCODE_BAND_AM = 544;
    public static final int KEYCODE_BAND_FM = 543;
    public static final int KEYCODE_BLACKSCREEN = 556;
    public static final int KEYCODE_BRIGHTNESS_DOWN = 570;
    public static final int KEYCODE_BRIGHTNESS_LEVEL = 541;
    public static final int KEYCODE_BRIGHTNESS_UP = 569;
    public static final int KEYCODE_BTAV = 515;
    public static final int KEYCODE_CALI = 526;
    public static final int KEYCODE_CALL = 5;
    /**
     * Has its own value, 634, apart from KEYCODE_CALL (5) and KEYCODE_MEDIA_PLAY_PAUSE (85), so a
     * handler testing only those two never sees this key.
     */
    public static final int KEYCODE_CALL_OR_MEDIA_PLAY_PAUSE = 634;
    public static final int KEYCODE_CARRADIO = 534;
    public static final int KEYCODE_CARSETTING = 521;
    public static final int KEYCODE_CARUSB = 535;
    public static final int KEYCODE_CAR_INFO = 530;
    /**
     * 1045 lies outside the 512 to 634 block, so range tests over that block skip it.
     */
    public static final int KEYCODE_CAR_LINK = 1045;
    public static final int KEYCODE_CLEAR = 28;
    public static final int KEYCODE_CUSTOM = 633;
    /**
     * KEYCODE_CUSTOM (633) and KEYCODE_CUSTOME (512) differ by one letter and in value.
     * KEYCODE_CUSTOME shares 512 with KEYCODE_DVD, so a received 512 cannot tell the two apart,
     * and both names cannot be separate case labels in one switch.
     */
    public static final int KEYCODE_CUSTOME = 512;
    public static final int KEYCODE_CUSTOME_1 = 616;
    public static final int KEYCODE_CUSTOME_2 = 617;
    public static final int KEYCODE_CUSTOME_3 = 618;
    public static final int KEYCODE_CUSTOME_DOWN = 625;
    public static final int KEYCODE_CUSTOME_ENTER = 623;
    public static final int KEYCODE_CUSTOME_LEFT = 626;
    public static final int KEYCODE_CUSTOME_RIGHT = 627;
    public static final int KEYCODE_CUSTOME_UP = 624;
    /**
     * KEYCODE_CUSTOM_01 to _05 take 628 to 632, directly below KEYCODE_CUSTOM at 633.
     */
    public static final int KEYCODE_CUSTOM_01 = 628;
    public static final int KEYCODE_CUSTOM_02 = 629;
    public static final int KEYCODE_CUSTOM_03 = 630;
    public static final int KEYCODE_CUSTOM_04 = 631;
    public static final int KEYCODE_CUSTOM_05 = 632;
    /**
     * 30000 is far above every other code here, so it falls outside any range test built from the
     * other blocks.
     */
    public static final int KEYCODE_CUSTOM_TRANS = 30000;
    public static final int KEYCODE_DEL = 67;
    public static final int KEYCODE_DOWN = 20;
    public static final int KEYCODE_DVD = 512;
    public static final int KEYCODE_DVR = 520;
    public static final int KEYCODE_ENDCALL = 6;
    public static final int KEYCODE_ENTER = 66;
    public static final int KEYCODE_EQ = 545;
    public static final int KEYCODE_EQ_MODE = 572;
    public static final int KEYCODE_EXIT_NAVI = 620;
    public static final int KEYCODE_FACTORY_SETTING = 546;
    public static final int KEYCODE_FILE_VIEW = 560;
    public static final int KEYCODE_FONT_SCALE = 571;
    public static final int KEYCODE_FRONT_VIEW = 538;
    public static final int KEYCODE_GUIDE = 522;
    /**
     * The HANG_OR and PICK_OR pairs are not laid out in pairs. Hang next (574) and pick prev (575)
     * are adjacent, while hang prev (587) and pick next (588) sit 13 higher, so each of the four
     * must be matched on its own value.
     */
    public static final int KEYCODE_HANG_OR_MEDIA_NEXT = 574;
    public static final int KEYCODE_HANG_OR_MEDIA_PREV = 587;
    public static final int KEYCODE_HICAR = 619;
    public static final int KEYCODE_HOME = 3;
    public static final int KEYCODE_IMAGE_CAPTURE = 621;
    public static final int KEYCODE_IPOD = 537;
    public static final int KEYCODE_LAST_STATE = 533;
    public static final int KEYCODE_LEFT = 21;
    public static final int KEYCODE_LOCK_SCREEN = 573;
    public static final int KEYCODE_LOUD = 568;
    public static final int KEYCODE_MEDIA = 589;
    public static final int KEYCODE_MEDIA_EJECT = 129;
    public static final int KEYCODE_MEDIA_FAST_FORWARD = 90;
    public static final int KEYCODE_MEDIA_NEXT = 87;
    public static final int KEYCODE_MEDIA_PAUSE = 127;
    public static final int KEYCODE_MEDIA_PLAY = 126;
    public static final int KEYCODE_MEDIA_PLAY_PAUSE = 85;
    public static final int KEYCODE_MEDIA_PREVIOUS = 88;
    public static final int KEYCODE_MEDIA_RECORD = 130;
    public static final int KEYCODE_MEDIA_REWIND = 89;
    public static final int KEYCODE_MEDIA_STOP = 86;
    public static final int KEYCODE_MENU = 82;
    public static final int KEYCODE_MODE = 532;
    public static final int KEYCODE_MUSIC = 518;
    public static final int KEYCODE_MUTE = 91;
    public static final int KEYCODE_NAVI_SWITCH = 525;
    public static final int KEYCODE_PANORAMA = 559;
    public static final int KEYCODE_PHONE = 514;
    public static final int KEYCODE_PHONE_VOICE = 576;
    public static final int KEYCODE_PICK_OR_MEDIA_NEXT = 588;
    public static final int KEYCODE_PICK_OR_MEDIA_PREV = 575;
    public static final int KEYCODE_PLUS = 81;
    public static final int KEYCODE_POUND = 18;
    public static final int KEYCODE_POWER = 555;
    public static final int KEYCODE_RADIO = 513;
    public static final int KEYCODE_RANDOM = 567;
    public static final int KEYCODE_REAR_VIEW = 539;
    public static final int KEYCODE_RECENT = 187;
    public static final int KEYCODE_REPEAT = 566;
    public static final int KEYCODE_RIGHT = 22;
    public static final int KEYCODE_RIGHT_VIEW = 540;
    /**
     * 113 and 114 are the values the platform KeyEvent gives to left and right Ctrl, so those keys
     * and these roll keys arrive as the same code.
     */
    public static final int KEYCODE_ROLL_LEFT = 113;
    public static final int KEYCODE_ROLL_RIGHT = 114;
    public static final int KEYCODE_ROTATE_SCREEN = 577;
    public static final int KEYCODE_SCAN = 563;
    public static final int KEYCODE_SEARCH = 84;
    public static final int KEYCODE_SEEKDOWN = 565;
    public static final int KEYCODE_SEEKUP = 564;
    public static final int KEYCODE_SETTINGS = 557;
    public static final int KEYCODE_STANDBY = 558;
    public static final int KEYCODE_STAR = 17;
    public static final int KEYCODE_STREAM_MEDIA = 615;
    public static final int KEYCODE_SYS_INFO = 523;
    /**
     * The taxi keys fill 580 to 586 contiguously.
     */
    public static final int KEYCODE_TAXI_CHECKING = 580;
    public static final int KEYCODE_TAXI_DISSATISFIED = 585;
    public static final int KEYCODE_TAXI_MENU = 586;
    public static final int KEYCODE_TAXI_ONEWAY = 582;
    public static final int KEYCODE_TAXI_PAUSE = 581;
    public static final int KEYCODE_TAXI_SATISFIED = 584;
    public static final int KEYCODE_TAXI_VERY_SATISFIED = 583;
    public static final int KEYCODE_THIRD = 536;
    public static final int KEYCODE_TIME_SETTING = 524;
    public static final int KEYCODE_TONE_MINUS = 562;
    public static final int KEYCODE_TONE_PLUS = 561;
    public static final int KEYCODE_TV = 517;
    public static final int KEYCODE_UNKNOWN = 0;
    public static final int KEYCODE_UP = 19;
    public static final int KEYCODE_VIDEO = 519;
    public static final int KEYCODE_VOICE = 528;
    public static final int KEYCODE_VOLUME_DOWN = 25;
    /**
     * The step and no-UI volume variants fill 400 to 405, with up on even and down on odd values
     * (STEP2 up 400, down 401), so code & 1 gives the direction within that block. They are
     * distinct from the plain KEYCODE_VOLUME_UP 24 and KEYCODE_VOLUME_DOWN 25.
     */
    public static final int KEYCODE_VOLUME_DOWN_NOUI = 405;
    public static final int KEYCODE_VOLUME_DOWN_STEP2 = 401;
    public static final int KEYCODE_VOLUME_DOWN_STEP3 = 403;
    public static final int KEYCODE_VOLUME_UP = 24;
    public static final int KEYCODE_VOLUME_UP_NOUI = 404;
    public static final int KEYCODE_VOLUME_UP_STEP2 = 400;
    public static final int KEYCODE_VOLUME_UP_STEP3 = 402;
}
