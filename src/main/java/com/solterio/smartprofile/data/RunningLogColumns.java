/*
 * Column names for the log table that SmartProfileDBHelper creates: a timestamp, an int type code
 * and two text entries.
 */
package com.solterio.smartprofile.data;

import android.provider.BaseColumns;

public class RunningLogColumns implements BaseColumns {
	public static final String LogTime = "SL_TIME";
	public static final String TypeCode = "SL_TYPE";
	public static final String LogEntry = "SL_LOG1";
	public static final String LogEntry2 = "SL_LOG2";
}
