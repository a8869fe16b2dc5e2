/*
 * Integer constants for the DVR module: a module bit flag, paired C_ and U_ values for mode and
 * power, external DVR type codes, key codes for each external type, DVR mode values and a count
 * limit. There are no methods or state. Every member is a public static final int compile-time
 * constant, so Java copies each value into the classes that use it, and those classes must be
 * recompiled if a value here changes.
 */
package module.dvr;

public class FinalDvr {
    /**
     * Zero sets no bit, while MODULE_DVR_BY_MCU is written as a shift and takes bit 0, value 1.
     */
    public static final int MODULE_DVR_NULL = 0x00000000;
    public static final int MODULE_DVR_BY_MCU = 1 << 0; //dvr

    //外部DVR处理
    public static final int C_DVR_MODE = 1;//外部DVR模式切换
    /**
     * C_DVR_MODE and U_DVR_MODE are both 1, while U_DVR_POWER_ON is 0 beside C_DVR_POWER_ON 3, so
     * C_ and U_ values are separate numberings.
     */
    public static final int U_DVR_MODE = 1;
    public static final int C_DVR_POWER_ON = 3;//打开外部DVR的电源
    public static final int U_DVR_POWER_ON = 0;

    //外部DVR类型
    public static final int EXT_DVR_TYPE_NORMAL = 0; //普通dvr模式
    public static final int EXT_DVR_TYPE_CML = 1;
    public static final int EXT_DVR_TYPE_HY = 2;
    public static final int EXT_DVR_TYPE_JYT = 3;
    /**
     * The type codes are not in declaration order: HOJ is 6, while ZYC and KSH, declared after it,
     * are 4 and 5. Each code from 0 to 6 is used once.
     */
    public static final int EXT_DVR_TYPE_HOJ = 6;
    public static final int EXT_DVR_TYPE_ZYC = 4;
    public static final int EXT_DVR_TYPE_KSH = 5;


    /**
     * C_KEY is 0 and C_TOUCH is 2.
     */
    public static final int C_KEY = 0;
    public static final int C_TOUCH = 2;

    /**
     * Each key group below restarts at 0, so the value alone does not tell the groups apart. For
     * example, 0 is NORMAL_KEY_MENU, HY_KEY_FRPWARD, JYT_KEY_MENU and HOJ_KEY_OK.
     */
    public static final int NORMAL_KEY_MENU = 0;
    public static final int NORMAL_KEY_RECORD = 1;
    public static final int NORMAL_KEY_UP = 2;
    public static final int NORMAL_KEY_DOWN = 3;
    public static final int NORMAL_KEY_SCRO= 4;
    public static final int NORMAL_KEY_PLAY = 5;
    public static final int NORMAL_KEY_OK = 6;

    /**
     * The HY keys are numbered 0 to 16 with no gaps, 17 codes in all.
     */
    public static final int HY_KEY_FRPWARD = 0;
    public static final int HY_KEY_PAUSE = 1;
    public static final int HY_KEY_RETREAT = 2;
    public static final int HY_KEY_STOP = 3;
    public static final int HY_KEY_MENU = 4;
    public static final int HY_KEY_PLAY_PAUSE = 5;
    public static final int HY_KEY_REC = 6;
    public static final int HY_KEY_LEFT = 7;
    public static final int HY_KEY_RIGHT = 8;
    public static final int HY_KEY_UP = 9;
    public static final int HY_KEY_DOWN = 10;
    public static final int HY_KEY_OK = 11;
    public static final int HY_KEY_LU = 12;
    public static final int HY_KEY_LD = 13;
    public static final int HY_KEY_ALL = 14;
    public static final int HY_KEY_RU = 15;
    public static final int HY_KEY_RD = 16;

    public final static int JYT_KEY_MENU = 0;
    public final static int JYT_KEY_UP = 1;
    public final static int JYT_KEY_DOWN = 2;
    public final static int JYT_KEY_LOCK = 3;
    public final static int JYT_KEY_MUTE = 4;
    public final static int JYT_KEY_MODE = 5;
    public final static int JYT_KEY_OK_PLAY = 6;

    public final static int HOJ_KEY_OK = 0;
    public final static int HOJ_KEY_UP = 1;
    public final static int HOJ_KEY_DOWN = 2;
    public final static int HOJ_KEY_MODE = 3;
    public final static int HOJ_KEY_MENU = 4;
    public final static int HOJ_KEY_MUTE = 5;

    public final static int DVR_MODE_NONE = 0;
    public final static int DVR_MODE_INNER = 1;
    public final static int DVR_MODE_EXT = 2;
    /**
     * NONE is 0 and BOTH equals INNER | EXT (1 | 2 = 3), so the four values also line up with two
     * bits.
     */
    public final static int DVR_MODE_BOTH = 3;

    public final static int U_CNT_MAX = 50;
}
