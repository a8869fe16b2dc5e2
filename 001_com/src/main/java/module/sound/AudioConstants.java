package module.sound;

/**
 * KERNEL-><br>
 * 	Num  类型<br>
 *  0:EqMode				<br>
 *  1:SpaceMode				<br>
 *  2:FieldMode				<br>
 *  3:SurroundMode			<br>
 *  4:UnsupportMode			<br>
 *  <br>
 * <br>
 * USER-><br>
 * 	0:sound range 0-100; default 50; 		<br>
 * 	1:bass range -10-10;default -10: 		<br>
 * 	2:Accote range -10-10;default 10 ;		<br>
 * 	3:Frequency {60,125,250,1k,2k,4k,8k},default all 0 <br>
 * 	4:BalFader TUP32-15,FLR00,default 00<br>
 * 		high 32 bit ->Balance[RL], 
 * <br>
 *  low  32 bit ->Fader[TU]<br>
 *  Balance as left & right:<br>
 *  Left 0(center),1,2,3,4,5,R level<br>
 *  Right 0(center),1,2,3,4,5,R level (Fader+15)%32 -15 = [+F,-F];<br>
 *  
 *  Fader as front & after:<br>
 *  front 0(center),1,2,3,4,5,R level(Fader+15)%32 -15 = [-F,+F];<br>
 *  back 0(center),1,2,3,4,5,R level<br>
 *  <p/>
 *  Namely to make k=(Balance,Fader);<br>
 *  UI tuple to R tuple ,then to k tuple ;
 * <p/>
 *    code edit in jni<br>
 *    code check  in java<br>
 * <br>
 * exchange between JNI with PROPERITY<br>
 * java  -> kernel<br>
 * kernel->  java<br>
 * the throughput is through the disk<br>
 *        or memory mirror device<br>
 */
public class AudioConstants {

	/**
	 *         means define <br>
	 *        SND_KERNEL_SOUND_WRITE				= 147,<br>
	 *        SND_KERNEL_SOUND_READ 				= 148,<br>
	 *        SND_KERNEL_SOUND_INDEX				= 149,<br>
	 *         supported op<br>
	 *        do_init								= 0,<br>
	 *        de_init								= 1,<br>
	 *        reset 								= 2,<br>
	 */
	/** 0 */
	public static final int DO_INIT = 0; 		// by device init
	/** 1 */
	public static final int DE_INIT = 1; 		// set by  kernel 356 module exit
	/** 2 */
	public static final int RESET_FUNC = 2; 	// used by all effector sets and reset
	/** 3 */
	public static final int VOLUME = 3; 		// UI or sensor
	/** 4 */
	public static final int DEF_VOLUME = 4;
	/** 5 */
	public static final int EQ_GAIN = 5; 		// UI
	/** 6 */
	public static final int EQ_FREQ = 6; 		// UI 4bit present
	/** 7 */
	public static final int EQ_BAND_WIDTH = 7; // UI
	/** 8 */
	public static final int EQ_MODE = 8; 		// UI
	/** 9 */
	public static final int BAL_FADER = 9; 	// UI 
	/** 10 */
	public static final int FIELD_MODE = 10; 	// UI
	/** 11 */
	public static final int LOUD_ENABLE = 11; 
	/** 12 */
	public static final int CHANNEL_BALANCED = 12;
	/** 13 */
	public static final int AMP_ENABLE = 13; 
	/** 14 */
	public static final int BEEP_ENABLE = 14; 
	/** 15 */
	public static final int TOUCH_BEEP = 15; 
	/** 16 */
	public static final int SPECTRUM_ENABLE = 16; // UI
	/** 17 */
	public static final int SUBWOOFER_ENABLE = 17; // UI
	/** 18 */
	public static final int SUBWOOFER_GAIN = 18; 	// UI
	/** 19 */
	public static final int SUBWOOFER_FREQ = 19; 	// UI
	/** 20 */
	public static final int SURROUND_ENABLE = 20; // UI
	/** 21 */
	public static final int SURROUND_MODE = 21; 	// UI
	/** 22 */
	public static final int SURROUND_GAIN = 22; 	// UI
	/** 23 */
	public static final int SURROUND_FREQ = 23; 	// UI
	/** 24 */
	public static final int SURROUND_QVAL = 24; 	// UI
	/** 25 */
	public static final int SURROUND_DELAY = 25; 	// UI
	/** 26 */
	public static final int BASS_PITCH_ENABLE = 26; // BassPitch Parameter is controlled in spectrum class
	/** 27 */
	public static final int BASS_PITCH_FREQ = 27; 	// UI
	/** 28 */
	public static final int BASS_PITCH_GAIN = 28; 	// UI
	/** 29 */
	public static final int HIGH_PITCH_ENABLE = 29; // UI
	/** 30 */
	public static final int HIGH_PITCH_FREQ = 30; 	// UI
	/** 31 */
	public static final int HIGH_PITCH_GAIN = 31; 	// UI
	/** 32 */
	public static final int DYNAMIC_ENABLE = 32; 	// UI
	/** 33 */
	public static final int SOUND_DOMAIN_ENABLE = 33; // UI
	/** 34 */
	public static final int SOUND_DOMAIN_LEVEL = 34; 	// UI
	/** 35 */
	public static final int MUTE = 35; 				// UI
	/** 36 */
	public static final int MIX_VOLUME = 36; 			// UI
	/** 37 */
	public static final int VOLUME_RANGE = 37; 		// UI
	/** 38 */
	public static final int VOLUME_OFFSET = 38; 	// UI
	/** 39 */
	public static final int IS_ARM_CHANNEL = 39; 	// UI
	/** 40 */
	public static final int SET_CHANNEL = 40; 		// change sound byte array

	/* ------------------END JNI not need control ----------------------*/

	public static final String AUDIO_NAME = "audio";// 声音索引名

	/**
	 * Store keys run 0 to 14 with no gaps and are a separate number space from the command ids
	 * above, which reuse names such as VOLUME (3 there, 0 here).
	 */
	public class Store {
		public static final int VOLUME 			= 0; // 音量
		public static final int EQ_CUSTOM 		= 1; // 舒服化设置
		public static final int EQ_MODE			= 2; // 舒服化模式
		public static final int FIELD_MODE 		= 3; // 声场模式
		/**
		 * The balance and fader are stored under two keys, while the command BAL_FADER carries
		 * both in one value.
		 */
		public static final int FIELD_BAL 		= 4; // 左右声道
		public static final int FIELD_FADER		= 5; // 前后声道
		public static final int LOUD_ENABLE 		= 6; // 响度补尝
		public static final int BEEP_ENABLE 		= 7; // 蜂鸣器开关
		public static final int SUBWOOFER_PARAM 	= 8; // 重低音参数
		public static final int SURROUND_PARAM 	= 9; // 环绕音参数
		public static final int BASS_PITCH_PARAM = 10;// 低音增强参数
		public static final int HIGH_PITCH_PARAM = 11;// 高音增强参数
		public static final int DYNAMIC_ENABLE 	= 12;// 动态均衡
		public static final int DOMAIN_PARAM 	= 13;// 声域补偿参数
		public static final int VOLUME_OFFSET 	= 14;// 音量偏移
	}

	/**
	 * Func values 0 to 6 name effect groups; ALL is 0, so a group value of zero means every group
	 * and not none.
	 */
	public class Func {
		public static final int ALL 				= 0; 
		public static final int EQ 					= 1; 
		public static final int FIELD 				= 2; 
		public static final int SURROUND 			= 3; 
		public static final int BASS 				= 4; 
		public static final int HIGH_PITCH 			= 5;
		public static final int STEREO 				= 6;
	}

	/**
	*   DefaultLevel<br>
	*   type: Correspondence type<br>
	*   index: 0:min 1:default 2:Middle  3:Max 4:levels<br>
	*   a:40-49   b:50-59   c:60-69   d:70-79<br>
	*   e:80-89 	 f:90-99 	 h:hide_enable << 8;<br>
	*   Face = ALL  All<br>
	*   Face = FAL  FRONT+ALL<br>
	*   Face = FAR  FRONT+REAR<br>
	*   Face = FRL  FRONT+REAR+ALL<br>
	*/
	public class Index {

		/**
		 * L and ZERO are both 0x00, so the two names cannot be told apart in a stored value.
		 */
		public static final int L 	= 0x00;
		public static final int ZERO 	= 0x00;
		public static final int ONE 	= 0x01;
		public static final int TWO 	= 0x02;
		public static final int THREE 	= 0x03;
		public static final int FOUR 	= 0x04;
		public static final int FIVE 	= 0x05;
		public static final int SIX 	= 0x06;
		/**
		 * Letters A to F step by 0x10 in the high nibble and digits ZERO to SIX fill the low
		 * nibble, so one byte holds both: C | TWO = 0x32.
		 */
		public static final int A 	= 0x10;
		public static final int B 	= 0x20;
		public static final int C 	= 0x30;
		public static final int D 	= 0x40;
		public static final int E 	= 0x50;
		public static final int F 	= 0x60;
		/**
		 * H is bit 8, above every level and count value (at most 0x66), so OR-ing it in leaves the
		 * low byte intact, e.g. H | B | THREE = 0x123.
		 */
		public static final int H 	= 0x100;  // hide_enable << 8;
	}

	/**
	 * EQ模式
	 *
	 */
	public class EqMode {
		/** To adjust any level sound field adjust manually individual bands.*/
		public static final int CUSTOM 		= 0x0; 	//个人设定[个人均衡器参数]
		/** To optimize the sound for any play using all standard settings, good for all types of music. */
		public static final int STANDARD 	= 0x1; 	// 专注音—规准
		/** To optimize the sound for rock music original recorded. */
		public static final int ROCK 		= 0x2; 	// 歌手CD 摇滚音
		/** To optimize the sound for soft music original recorded. */
		public static final int SOFT 		= 0x3; 	// 原声大碟 男声女声
		public static final int CLASSIC 	= 0x4; 	// 电脑制作音—经典音
		public static final int POP 		= 0x5; 	// 电脑成熟制作音—动听音
		public static final int HALL 		= 0x6; 	// 演奏厅
		public static final int JAZZ 		= 0x7;	// 小型音乐会
		public static final int CINEMA 		= 0x8; 	// 电影院
	}

	/**
	 * 声场
	 *
	 */
	public class Field {
		/**
		 * Field positions are 0 to 3; these are seat-area choices and are a separate number space
		 * from the Face bit flags.
		 */
		public static final int DRIVER 		= 0x0; 	// 驾驶者
		public static final int FRONT 		= 0x1;	// 前排
		public static final int BALANCE 	= 0x2; 	// 平衡
		public static final int REAR 		= 0x3; 	// 后排
	}

	public class Face {

		/**
		 * Face flags occupy separate bits (12, 13, 16, 17, 30), so they can be OR-ed together,
		 * e.g. FRONT | REAR = 0x30000.
		 */
		public static final int ALL 	= 0x1 << 30;
		public static final int FRONT  	= 0x1 << 16;
		public static final int REAR 	= 0x1 << 17;
		public static final int LEFT 	= 0x1 << 12;
		public static final int RIGHT 	= 0x1 << 13;
	}
}
