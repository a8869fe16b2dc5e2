/*
 * Holds only int constants for steering-wheel key handling, with no behaviour: press kinds, option
 * codes, index and command numbers, key-function numbers, key codes and key slot numbers. Callers
 * compare or index with these values. Groups with different prefixes reuse the same small numbers,
 * so a value only has meaning inside its own group. Click and Options are non-static inner
 * classes. Their static final int fields are compile-time constants, so they can be read as
 * FinalSteer.Click.ONCLICK without an instance.
 */
package module.steer;

public class FinalSteer
{
	/**
	 * G_KEY_ADC and G_SCAN_ADC take 0 and 1, a numbering of their own; the U_ and C_ groups below
	 * reuse these same values.
	 */
	public static final int G_KEY_ADC = 0;
	public static final int G_SCAN_ADC = 1;
	
	/**
	 * Press kinds are ordered by how long the key is held: a plain click (0), a continuous press
	 * (1), then holds of 2, 5, 10 and 20 seconds (2 to 5).
	 */
	public final class Click
	{
		public static final int ONCLICK = 0;
		
		public static final int CONTINUE = 1;
		
		public static final int LONG_CLICK_2S = 2;
		
		public static final int LONG_CLICK_5S = 3;
		
		public static final int LONG_CLICK_10S = 4;
		
		public static final int LONG_CLICK_20S = 5;
		
	}
	
	/**
	 * Option codes start at 10, so none of them equals any Click value (0 to 5).
	 */
	public final class Options
	{
		public static final int CUSTOME_ONCLICK = 10;
		public static final int CUSTOME_ONLONGCLICK = 11;
		public static final int PANEL_CONFIG = 12;
	}

	/**
	 * U_ indices run 0 to 6 while U_CNT_MAX is 20, so an array sized by U_CNT_MAX leaves indices 7
	 * to 19 free for new entries.
	 */
	public static final int U_KEY_PRE = 0;
	public static final int U_KEY_ADC = 1;
	public static final int U_ADC = 2;
	public static final int U_SCAN_ADC = 3;
	public static final int U_DETECT = 4;
	public static final int U_MCU_KEY_ENABLE = 5;
	public static final int U_MCU_KEY = 6;
	public static final int U_CNT_MAX = 20;

	/**
	 * C_ numbers run 0 to 7 without gaps and overlap the U_ numbers, so the two groups are
	 * separate numberings.
	 */
	public static final int C_KEY_PRE = 0;
	public static final int C_KEY_POST = 1;
	public static final int C_DETECT = 2;
	public static final int C_CLEAR = 3;
	public static final int C_SAVE = 4;
	public static final int C_MCU_KEY_CONTROL = 5;
	public static final int C_MCU_KEY=6;
	public static final int C_MCU_KEY_FUN=7;
	
	/**
	 * Base 60 lies above every KEY_CODE value (0 to 54) and above KEY_CODE_CNT (55).
	 */
	public static final int CUSTOME_KEY_INDEX_BASE=60;
	
	/**
	 * Module kinds: 0 for none, 1 for handled by the MCU.
	 */
	public static final int MODULE_STEER_NULL = 0;
	public static final int MODULE_STEER_BY_MCU = 1;
	
	
	/*
	 * para
	 * */
	public static final int KEY_CNT_MAX = 50;
	public static final int SCAN_ADC_CNT_MAX = 6;//5个无效，第六个生效
	
	
	/**
	 * The key-function numbers assigned below fill 2 to 49 with no gaps, leaving room up to
	 * KEY_FUNC_MAX of 100; KEY_FUNC_FINAL and KEY_FUNC_BEGAIN both equal 1.
	 */
	public static final int KEY_FUNC_MAX=100;
	public static final int KEY_FUNC_FINAL=1;
	
	//按键功能的编号从1开始
	public static final int KEY_FUNC_BEGAIN=1;
	public static final int KEY_FUNC_UNSTUDY=2;
	
	public static final int KEY_FUNC_TV = 10;
	/**
	 * Declared here but valued 48, between KEY_FUNC_SCAN (47) and KEY_FUNC_REAR_VIEW (49).
	 */
	public static final int KEY_FUNC_CAR_LINK = 48;//usb联动 
	public static final int KEY_FUNC_CAR_SETTINGS = 12;
	public static final int KEY_FUNC_SETTINGS = 13;
	public static final int KEY_FUNC_STANDBY = 14;
	
	/**
	 * Digit functions are consecutive, so digit d maps to KEY_FUNC_N0 + d; for example, 7 gives 15
	 * + 7 = 22, which is KEY_FUNC_N7.
	 */
	public static final int KEY_FUNC_N0=15;
	public static final int KEY_FUNC_N1=16;//参数按键
	public static final int KEY_FUNC_N2=17;
	public static final int KEY_FUNC_N3=18;
	public static final int KEY_FUNC_N4=19;
	public static final int KEY_FUNC_N5=20;
	public static final int KEY_FUNC_N6=21;
	public static final int KEY_FUNC_N7=22;
	public static final int KEY_FUNC_N8=23;
	public static final int KEY_FUNC_N9=24;
	public static final int KEY_FUNC_NP=25;
	public static final int KEY_FUNC_NX=26;
	public static final int KEY_FUNC_NJ=27;
	
	public static final int KEY_FUNC_UP = 28;
	public static final int KEY_FUNC_DOWN = 29;
	public static final int KEY_FUNC_LEFT = 30;
	public static final int KEY_FUNC_RIGHT = 31;
	public static final int KEY_FUNC_ENTER = 32;
	
	public static final int KEY_FUNC_FF = 33;
	public static final int KEY_FUNC_FB = 34;

	public static final int KEY_FUNC_CANBUS = 35;
	public static final int KEY_FUNC_HANG = 36;//挂断电话
	public static final int KEY_FUNC_SD = 37;
	public static final int KEY_FUNC_USB = 38;
	public static final int KEY_FUNC_SHOW_AIR = 39;
	public static final int KEY_FUNC_FRONT_CAMERA = 40;//前置摄像头
	/**
	 * Five consecutive values, 41 to 45, one for each key number 1 to 5.
	 */
	public static final int KEY_FUNC_MCU_360KEY1= 41;
	public static final int KEY_FUNC_MCU_360KEY2 = 42;
	public static final int KEY_FUNC_MCU_360KEY3 = 43;
	public static final int KEY_FUNC_MCU_360KEY4 = 44;
	public static final int KEY_FUNC_MCU_360KEY5 = 45;

	public static final int KEY_FUNC_SEARCH = 46;
	public static final int KEY_FUNC_SCAN = 47;
	public static final int KEY_FUNC_REAR_VIEW = 49;//后置摄像头 
	
	
	/**
	 * These media and source functions fill the low values 3 to 11 that the groups above skip.
	 */
	public static final int KEY_FUNC_BLACK_SCREEN = 3;
	public static final int KEY_FUNC_IPOD = 11;
	public static final int KEY_FUNC_BTMUSIC = 8;
	public static final int KEY_FUNC_EQ = 9;// 音效设置
	public static final int KEY_FUNC_VIDEO = 5;
	public static final int KEY_FUNC_AUDIO = 4;
	public static final int KEY_FUNC_BT = 7;  //BT 按键
	public static final int KEY_FUNC_AUX = 6;
	
	
	
	/**
	 * Key codes here are numbered 0 to 24; KEY_CODE_BEGAIN and KEY_CODE_POWER both equal 0, so a
	 * comparison against either one also matches the other.
	 */
	public static final int KEY_CODE_BEGAIN=0;
	public static final int KEY_CODE_NAVI=1;
	public static final int KEY_CODE_MODE=2;
	public static final int KEY_CODE_PREV=3;
	public static final int KEY_CODE_NEXT=4;
	public static final int KEY_CODE_HOME=5;
	public static final int KEY_CODE_BACK=6;
	public static final int KEY_CODE_VOL_UP=7;
	public static final int KEY_CODE_VOL_DOWN=8;
	public static final int KEY_CODE_MENU=9;
	public static final int KEY_CODE_ALL_APPS=10;
	public static final int KEY_CODE_EJECT=11;
	public static final int KEY_CODE_MUTE=12;
	public static final int KEY_CODE_VA=13;
	public static final int KEY_CODE_DIM=14;
	public static final int KEY_CODE_RECENT_TASK=15;
	public static final int KEY_CODE_PLAYPAUSE=16;
	public static final int KEY_CODE_CAMERA=17;
	public static final int KEY_CODE_PHONE=18;
	public static final int KEY_CODE_TONE_PLUS=19;
	public static final int KEY_CODE_TONE_MINUS=20;
	public static final int KEY_CODE_BAND=21;
	public static final int KEY_CODE_DVD=22;
	public static final int KEY_CODE_PANORAMA=23;
	public static final int KEY_CODE_RADIO=24;
	public static final int KEY_CODE_POWER=0;
	/**
	 * Reserve codes run 35 to 54, so reserve n equals KEY_CODE_RESERVE_BEGAIN + n - 1; for
	 * example, n = 20 gives 35 + 19 = 54. Codes 25 to 34 are not assigned.
	 */
	public static final int KEY_CODE_RESERVE_1 = 35;
	public static final int KEY_CODE_RESERVE_2 = 36;
	public static final int KEY_CODE_RESERVE_3 = 37;
	public static final int KEY_CODE_RESERVE_4 = 38;
	public static final int KEY_CODE_RESERVE_5 = 39;
	public static final int KEY_CODE_RESERVE_6 = 40;
	public static final int KEY_CODE_RESERVE_7 = 41;
	public static final int KEY_CODE_RESERVE_8 = 42;
	public static final int KEY_CODE_RESERVE_9 = 43;
	public static final int KEY_CODE_RESERVE_10 = 44;
	public static final int KEY_CODE_RESERVE_11 = 45;
	public static final int KEY_CODE_RESERVE_12 = 46;
	public static final int KEY_CODE_RESERVE_13 = 47;
	public static final int KEY_CODE_RESERVE_14 = 48;
	public static final int KEY_CODE_RESERVE_15 = 49;
	public static final int KEY_CODE_RESERVE_16 = 50;
	public static final int KEY_CODE_RESERVE_17 = 51;
	public static final int KEY_CODE_RESERVE_18 = 52;
	public static final int KEY_CODE_RESERVE_19 = 53;
	public static final int KEY_CODE_RESERVE_20 = 54;
	/**
	 * One more than the highest code (54), so an array of KEY_CODE_CNT entries covers every code
	 * from 0 to 54.
	 */
	public static final int KEY_CODE_CNT=55;
	public static final int KEY_CODE_RESERVE_OFFSET = 10;	
	public static final int KEY_CODE_RESERVE_BEGAIN = 35;

	
	/**
	 * Key slots are numbered 0 to 12; KEY_RESERVE_CNT and KEY_NEW_RESERVE_CNT sit among them but
	 * are counts, not slots.
	 */
	public static final int KEY_POWER = 0;
	public static final int KEY_MODE = 1;
	public static final int KEY_MUTE = 2;
	/**
	 * Counts the eleven KEY_STRESERV/KEY_RESERVE pairs, 0 to 10.
	 */
	public static final int KEY_RESERVE_CNT=11;
	/**
	 * Counts the fourteen KEY_RESERVE entries, 11 to 24.
	 */
	public static final int KEY_NEW_RESERVE_CNT = 14;
	public static final int KEY_VOL_UP = 3;
	public static final int KEY_VOL_DOWN = 4;
	public static final int KEY_PREV = 5;
	public static final int KEY_NEXT = 6;
	public static final int KEY_NAVI = 7;
	public static final int KEY_PHONE = 8;
	public static final int KEY_HANG = 9;
	public static final int KEY_PLAYPAUSE = 10;
	public static final int KEY_FF = 11;
	public static final int KEY_FB = 12;
	
	/**
	 * Each KEY_STRESERV_n equals n, while its paired KEY_RESERVE_n equals 16 + n; for example, n =
	 * 10 gives 26. Slot values 13 to 15 stay unassigned between KEY_FB (12) and KEY_RESERVE_0
	 * (16).
	 */
	public static final int KEY_STRESERV_0=0;
	public static final int KEY_RESERVE_0=16;
	
	public static final int KEY_STRESERV_1=1;
	public static final int KEY_RESERVE_1=17;
	
	public static final int KEY_STRESERV_2=2;
	public static final int KEY_RESERVE_2=18;
	
	public static final int KEY_STRESERV_3=3;
	public static final int KEY_RESERVE_3=19;
	
	public static final int KEY_STRESERV_4=4;
	public static final int KEY_RESERVE_4=20;
	
	public static final int KEY_STRESERV_5=5;
	public static final int KEY_RESERVE_5=21;
	
	public static final int KEY_STRESERV_6=6;
	public static final int KEY_RESERVE_6=22;
	
	public static final int KEY_STRESERV_7=7;
	public static final int KEY_RESERVE_7=23;
	
	public static final int KEY_STRESERV_8=8;
	public static final int KEY_RESERVE_8=24;
	
	public static final int KEY_STRESERV_9=9;
	public static final int KEY_RESERVE_9=25;
	
	public static final int KEY_STRESERV_10=10;
	public static final int KEY_RESERVE_10=26;
	
	/**
	 * Continues the 16 + n rule past the paired entries, ending at KEY_RESERVE_24 = 40.
	 */
	public static final int KEY_RESERVE_11 = 27;
	public static final int KEY_RESERVE_12 = 28;
	public static final int KEY_RESERVE_13 = 29;
	public static final int KEY_RESERVE_14 = 30;
	public static final int KEY_RESERVE_15 = 31;
	public static final int KEY_RESERVE_16 = 32;
	public static final int KEY_RESERVE_17 = 33;
	public static final int KEY_RESERVE_18 = 34;
	public static final int KEY_RESERVE_19 = 35;
	public static final int KEY_RESERVE_20 = 36;
	public static final int KEY_RESERVE_21 = 37;
	public static final int KEY_RESERVE_22 = 38;
	public static final int KEY_RESERVE_23 = 39;
	public static final int KEY_RESERVE_24 = 40;
}
