/*
 * Appends "\r\nHH:mm:ss  info" lines to log-<yyyy-MM-dd>.txt under /sdcard/autolog when OutLogFile
 * is true and external storage is mounted, creating the folder first. Each call opens the file in
 * append mode and closes it; any exception is swallowed. It returns the file path whenever
 * OutLogFile is true, even if nothing was written, and an empty string otherwise.
 */
package com.valdetra.utils;

import android.icu.text.SimpleDateFormat;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class LogTest {
	public static boolean OutLogFile=true;
	public static boolean isFileLog(){
		File file=new File("/sdcard/autolog/");
        if (file.exists()) {
 			return true;
 		}
		return false;
	}
	public static String FileLog(String info)
	{
		if(OutLogFile)
		{
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String datePre = sDateFormat.format(new Date());
			
			 SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
			 String timePre=timeFormat.format(new Date());	 
			 timePre+="  ";
			FileOutputStream out=null;
			String filename="log"+"-"+datePre+".txt";
			String infoString="\r\n"+timePre+info;
			try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	
				File file=new File("/sdcard/autolog/");
				if (!file.exists()) {
		
					file.mkdirs();
				}
                //写进
	                  out = new FileOutputStream("/sdcard/autolog/" + filename, true);
	                  out.write(infoString.getBytes());
	                  out.close();
			}
			} catch (Exception e) {
	
			}
			return "/sdcard/autolog/" + filename;
		}else{
			return "";
		}
	}

}
