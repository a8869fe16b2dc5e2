/*
 * Holds only int constants for TV tuner handling: index and command numbers, module kinds, remote
 * key codes, broadcast formats, tuner types, areas and search states. Each group is its own
 * numbering starting at 0. Values from different groups therefore overlap and only make sense
 * inside their own group.
 */
package module.tv;

public class FinalTv
{
	public static final int G_CHANNEL_FREQ = 0;
	public static final int G_TV_TYPE = 1;
	/**
	 * U_ indices 0 to 6 sit well below U_CNT_MAX of 30, leaving indices 7 to 29 free in an array
	 * of that size.
	 */
	public static final int U_TV_TYPE = 0;
	public static final int U_FREQ = 1;
	public static final int U_CHANNEL = 2;
	public static final int U_FORMAT = 3;
	public static final int U_CHANNEL_CNT = 4;
	public static final int U_SEARCH_STATE = 5;
	public static final int U_AREA = 6;
	public static final int U_CNT_MAX = 30;
	/**
	 * Commands are numbered 0 to 12 without gaps.
	 */
	public static final int C_PREV_CHANNEL = 0;
	public static final int C_NEXT_CHANNEL = 1;
	public static final int C_FREQ_UP = 2;
	public static final int C_FREQ_DOWN = 3;
	public static final int C_TV_TYPE = 4;
	public static final int C_SEARCH = 5;
	public static final int C_FORMAT = 6;
	public static final int C_TOUCH = 7;
	public static final int C_KEY = 8;
	public static final int C_AREA = 9;
	public static final int C_CHANNEL = 10;
	public static final int C_SEARCH_PREV = 11;
	public static final int C_SEARCH_NEXT = 12;
	/**
	 * Module kinds: 0 for none, 1 for handled by the MCU, and 2 and 3 for the two ZYC_DTM
	 * variants.
	 */
	public static final int MODULE_TV_NULL = 0;
	public static final int MODULE_TV_BY_MCU = 1;
	public static final int MODULE_TV_ZYC_DTM = 2;
	public static final int MODULE_TV_ZYC_DTM_BY8288 = 3;
	
	/**
	 * Key codes fill 0 to 26 with no gaps or repeats, but they are not declared in numeric order.
	 */
	public static final int KEY_UP = 1;
	public static final int KEY_DOWN = 3;
	public static final int KEY_LEFT = 0;
	public static final int KEY_RIGHT = 2;
	public static final int KEY_CONFIRM = 4;
	
	public static final int KEY_EXIT = 6;
	public static final int KEY_MENU = 5;
	/**
	 * Numbered keys 1 to 9 map to 10 + digit, for example KEY_MENU_3 = 13, while KEY_MENU_0 comes
	 * last as 20.
	 */
	public static final int KEY_MENU_1 = 11;
	public static final int KEY_MENU_2 = 12;
	public static final int KEY_MENU_3 = 13;
	public static final int KEY_MENU_4 = 14;
	public static final int KEY_MENU_5 = 15;
	public static final int KEY_MENU_6 = 16;
	public static final int KEY_MENU_7 = 17;
	public static final int KEY_MENU_8 = 18;
	public static final int KEY_MENU_9 = 19;
	public static final int KEY_MENU_0 = 20;
	public static final int KEY_TITLE = 10;
	public static final int KEY_SOUND = 8;
	public static final int KEY_EPG = 7;

	public static final int KEY_SEARCH = 21;  //auto search
	public static final int KEY_POWER = 22;
	public static final int KEY_VOL_PLUS = 23;
	public static final int KEY_VOL_MINUS = 24;
	public static final int KEY_CHANNEL_PLUS = 25;
	public static final int KEY_CHANNEL_MINUS = 26;//升序降序控制
	
	public static final int KEY_INFO = 9;

	/**
	 * Eight broadcast formats, numbered 0 to 7.
	 */
	public static final int FORMAT_PAL_I = 0;
	public static final int FORMAT_PAL_DK = 1;
	public static final int FORMAT_PAL_BG = 2;
	public static final int FORMAT_PAL_M = 3;
	public static final int FORMAT_PAL_N = 4;
	public static final int FORMAT_NTSC_MN = 5;
	public static final int FORMAT_SEACAM_DK = 6;
	public static final int FORMAT_SEACAML_BG = 7;
	
	/**
	 * Tuner types run 0 to 3, with 0 meaning no tuner type.
	 */
	public static final int TV_TYPE_NULL = 0;
	public static final int TV_TYPE_ANALOG = 1;
	public static final int TV_TYPE_DVBT = 2;
	public static final int TV_TYPE_CMMB = 3;
	
	public static final int AREA_DEFAULT = 0;
	public static final int AREA_INDONESIA = 1;
	
	/**
	 * 0 means no search; 1 to 3 select automatic, upward or downward search.
	 */
	public static final int SEARCH_STATE_NULL = 0;
	public static final int SEARCH_STATE_AUTO = 1;
	public static final int SEARCH_STATE_UP = 2;
	public static final int SEARCH_STATE_DOWN = 3;

}
