/*
 * Formats dates as a full timestamp or a time of day through shared static formatters.
 */
package com.solterio.smartprofile.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static SimpleDateFormat DataFormat_Full=new SimpleDateFormat("yyyy/MMM/dd HH:mm:ss",Locale.CHINESE);
	public static SimpleDateFormat DataFormat_ShortTime=new SimpleDateFormat("HH:mm:ss",Locale.CHINESE);
	
	
	/**
	 * Synchronized because SimpleDateFormat keeps internal state and these shared instances are
	 * not thread-safe.
	 */
	public static synchronized String ToLongString(Date date){		
		return DataFormat_Full.format(date);
	}
	
	public static synchronized String ToShortTimeString(Date date){		
		return DataFormat_ShortTime.format(date);
	}
}
