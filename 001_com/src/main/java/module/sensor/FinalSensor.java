/*
 * Groups integer codes for sensors into three nested holders of constants: sensor kinds, option
 * selectors and storage keys. Each is read as a qualified constant such as
 * FinalSensor.Options.GYROSENSOR_CALI.
 */
package module.sensor;

public class FinalSensor {
	
	/**
	 * Sensor kind codes run from 0 to 3, with 0 for an unknown kind.
	 */
	public final class Sensor {
		
		public static final int UNKNOW = 0;
		
		public static final int GYRO = 1;
		
		public static final int SYSTEM_GYRO = 2;
		
		public static final int LIGHT = 3;
	}
	
	/**
	 * 传感器的各个选项
	 *
	 */
	public final class Options {
		
		/**
		 * Option selectors run in order from 0 to 10, one for each gyro setting.
		 */
		public static final int GYROSENSOR_CALI = 0;
		
		public static final int GYROSENSOR_GRAVITY = 1;
		
		public static final int GYROSENSOR_SCOPE = 2;
		
		public static final int GYROSENSOR_LINEAR_ACCELERATION = 3;
		
		public static final int GYROSENSOR_DELAY_TIME = 4;
		
		public static final int GYROSENSOR_OK_DATA = 5;
		
		public static final int GYROSENSOR_ANGLE2UI = 6;
		
		public static final int GYROSENSOR_VIBRATIONLEVEL = 7;
		
		public static final int GYROSENSOR_CHIP_TEMP = 8;
		
		public static final int GYROSENSOR_PODU = 9;
		
		public static final int GYROSENSOR_REVERSE = 10;
	}
	
	/**
	 * 存储的key
	 *
	 */
	public final  class Store {
		
		public static final int GYROSENSOR_CALI_COOR_DATA 		= 0 ; // 坐标校准数据
		public static final int GYROSENSOR_CALI_ANGLE_DATA		= 1 ; // 角度校验数据
		public static final int GYROSENSOR_CALI_PODU_DATA		= 2 ; // 坡度校验数据
		public static final int GYROSENSOR_CALI_ACC_ABS_DATA 	= 4 ; // 加速度绝对值
		public static final int GYROSENSOR_CALI_MG_DATA 		= 4 ; // 校准值
		/**
		 * This key is 3 while Options.GYROSENSOR_REVERSE is 10, so code must name the nested class
		 * to pick the right value.
		 */
		public static final int GYROSENSOR_REVERSE				= 3 ;// 是否颠倒，布尔值
	}
}
