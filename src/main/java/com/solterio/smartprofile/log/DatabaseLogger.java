/*
 * Records each log entry as a row in the app's SQLite log table and also echoes the message to the
 * Android log. The two shorter overloads fill in an empty second text and the default type code,
 * then pass everything to the three-argument method, which does the insert.
 */
package com.solterio.smartprofile.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solterio.smartprofile.data.RunningLogColumns;
import com.solterio.smartprofile.data.SmartProfileDBHelper;

import java.util.Date;

public class DatabaseLogger implements ILog{
	private SmartProfileDBHelper m_DbHelpter;	
	/**
	 * Static so every logger instance shares one lock, keeping inserts and the close that follows
	 * them from interleaving across instances.
	 */
	private static Object s_SyncLock=new Object();
	
	public DatabaseLogger(Context ctx){
		m_DbHelpter=new SmartProfileDBHelper(ctx);
	}
	
	@Override
	public void Log(int type, String LogContent, String logContent2) {
		Log.i("ProfileOnMove_DatabaseLogger", LogContent);
		try {
			ContentValues values = new ContentValues();
	        values.put(RunningLogColumns.LogTime, DateUtil.ToLongString(new Date()));
	        // The code is stored as decimal text, so the error code becomes "-1".
	        values.put(RunningLogColumns.TypeCode, String.valueOf(type));
	        values.put(RunningLogColumns.LogEntry, LogContent);
	        values.put(RunningLogColumns.LogEntry2, logContent2);
	    	synchronized (s_SyncLock) {
				SQLiteDatabase dbw = m_DbHelpter.getWritableDatabase();
			    dbw.insert(SmartProfileDBHelper.s_TableName_Log, null, values);
			    // The database is closed after every insert, so each call reopens it through
			    // getWritableDatabase.
			    if(dbw.isOpen())
			    dbw.close();
			}
	        
		} catch (Exception e) {
			// Insert failures are printed and swallowed; callers never see them.
			e.printStackTrace();
		}

	}

	@Override
	public void Log(int type, String LogContent) {
		Log(type, LogContent, "");		
	}

	@Override
	public void Log(String LogContent) {
		Log(LogTypeCode.Default, LogContent);
	}

}
