/*
 * VA_ command codes as integers, grouped as keys, radio, music, phone, audio, air, trunk and
 * further functions, plus a separate set of cycle-mode values. There is no logic. Every member is
 * a public static final int compile-time constant, so the classes that use them hold copies and
 * must be rebuilt if a value changes. Command codes run from -1 to 70, and 33 is the only value
 * given to two names.
 */
package module.main;

public class FinalVa {
    /**
     * -1 lies below the 0 to 70 range of the other command codes, so it cannot collide with any of
     * them.
     */
    public final static int VA_CMD_UNKNOW = -1;  // cmd = -1 is unknow command

    /**
     * Key commands take 0 to 16 without gaps.
     */
    public final static int VA_CMD_KEY_HOME = 0;
    public final static int VA_CMD_KEY_PLAY = 1;
    public final static int VA_CMD_KEY_PAUSE = 2;
    public final static int VA_CMD_KEY_STOP = 3;

    public final static int VA_CMD_KEY_FF = 4;
    public final static int VA_CMD_KEY_FB = 5;
    public final static int VA_CMD_KEY_DISC_IN = 6;
    public final static int VA_CMD_KEY_DISC_OUT = 7;

    public final static int VA_CMD_KEY_DIAL = 8;
    public final static int VA_CMD_KEY_HANG = 9;
    public final static int VA_CMD_KEY_SKIPB = 10;
    public final static int VA_CMD_KEY_SKIPF = 11;

    public final static int VA_CMD_KEY_VOLPLUS = 12;
    public final static int VA_CMD_KEY_VOLMINUS = 13;
    public final static int VA_CMD_KEY_LINK_BT = 14;
    public final static int VA_CMD_KEY_CUT_BT = 15;

    public final static int VA_CMD_KEY_NAVI = 16;

    // radio control

    public final static int VA_CMD_RADIO_SCAN = 17;
    public final static int VA_CMD_RADIO_BAND = 18;
    public final static int VA_CMD_RADIO_FREQPLUS = 19;
    public final static int VA_CMD_RADIO_FREQMINUS = 20;

    public final static int VA_CMD_RADIO_SEARCHF = 21;
    public final static int VA_CMD_RADIO_SEARCHB = 22;
    public final static int VA_CMD_RADIO_SEARCH = 23;
    public final static int VA_CMD_RADIO_STORE = 24;
    public final static int VA_CMD_RADIO_EDIT = 25;
    public final static int VA_CMD_RADIO_RADIOSET = 26;
    public final static int VA_CMD_RADIO_FREQ = 27;
    public final static int VA_CMD_RADIO_SELECTONE = 28;

    // MUSIC
    public final static int VA_CMD_MUSIC_PATH = 29;

    // PHONE
    public final static int VA_CMD_PHONE_CONTACT = 30;
    public final static int VA_CMD_PHONE_NUMBER = 31;

    // AUDIO
    public final static int VA_CMD_AUDIO_OCCUPY = 32;

    // AIR
    public final static int VA_CMD_AIR_BEGAIN = 33;
    public final static int VA_CMD_AIR_POWER_ON = 33;
    public final static int VA_CMD_AIR_AC_ON = 34;
    public final static int VA_CMD_AIR_AUTO_ON = 35;
    public final static int VA_CMD_AIR_FRONT_DEFROST_ON = 36;
    public final static int VA_CMD_AIR_REAR_DEFROST_ON = 37;
    public final static int VA_CMD_AIR_CYCLE_TYPE = 38;

    public final static int VA_CMD_AIR_BLOW_LEVEL = 39;
    public final static int VA_CMD_AIR_BLOW_LEVEL_RIGHT = 40;

    public final static int VA_CMD_AIR_TEMP_LEFT = 41;
    public final static int VA_CMD_AIR_TEMP_RIGHT = 42;
    public final static int VA_CMD_AIR_MAX_COLD = 43;
    public final static int VA_CMD_AIR_MAX_HOT = 44;

    public final static int VA_CMD_AIR_MAX_WIN_LEVEL = 45;
    public final static int VA_CMD_AIR_TEMP_LEFT_ADD5 = 46;
    public final static int VA_CMD_AIR_TEMP_LEFT_SUB5 = 47;
    public final static int VA_CMD_AIR_TEMP_HI = 48;
    public final static int VA_CMD_AIR_TEMP_LOW = 49;
    public final static int VA_CMD_AIR_FRONT_HOT = 50;
    public final static int VA_CMD_AIR_SEAT_HEATING_LEFT_ON = 51;
    public final static int VA_CMD_AIR_SEAT_HEATING_RIGHT_ON = 52;
    public final static int VA_CMD_AIR_SEAT_HEATING_LEFT = 53;
    public final static int VA_CMD_AIR_SEAT_HEATING_RIGHT = 54;
    public final static int VA_CMD_AIR_TEMP_LEFT_DIRECT = 55;
    public final static int VA_CMD_AIR_TEMP_RIGHT_DIRECT = 56;
    public final static int VA_CMD_AIR_PTC_ON = 57;

    public final static int VA_CMD_AIR_WIND_DIRECT = 58;
    public final static int VA_CMD_AIR_WIN_BLOW_MODE = 59;

    public final static int VA_CMD_AIR_CLEAN = 60;
    public final static int VA_CMD_AIR_HOT_AIR = 61;
    public final static int VA_CMD_AIR_REARPOWER_ON = 62;
    /**
     * VA_CMD_AIR_END is one past the last air command. The air commands are therefore exactly the
     * codes c with AIR_BEGAIN <= c < AIR_END, that is 33 to 62, 30 codes. A test using <= AIR_END
     * would also take in 63.
     */
    public final static int VA_CMD_AIR_END = 63;


    //trunk
    public final static int VA_TRUNK_CONTROL_CMD = 64;


    public final static int VA_CMD_INIT_START = 65;

    public final static int VA_CMD_DJ_PENGPAI = 66;
    public final static int VA_CMD_360_FUNCTION = 67;


    // Common
    public final static int VA_CMD_WINDOWS_FUNCTION = 68;

    public final static int VA_CMD_CAR_COMPUTER = 69;

    public final static int VA_CMD_CAR_SEAT = 70;

    //cycle 模式
    public final static int CYCLE_OUTER = 0;
    public final static int CYCLE_INNER_MANUAL = 1;
    public final static int CYCLE_AUTO = 2;
}
