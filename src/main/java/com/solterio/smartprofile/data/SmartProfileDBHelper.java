/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates two tables, one for
 * landmarks and one for log entries, from the names in LandmarkColumns and RunningLogColumns.
 * Neither table declares a key, so unique landmark names depend on the code that writes them.
 * onCreate also sets a public flag that SQLLiteLandmarkDataProvider reads to add a sample landmark
 * on first run.
 */
package com.solterio.smartprofile.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SmartProfileDBHelper extends SQLiteOpenHelper {
	private static final String s_dbName = "profileonmove_v1.db";
	public static final String s_TableName_Landmarks = "tbl_landmarks";
	public static final String s_TableName_Log = "tbl_logs";

	private static final String s_createLandmarkTableSql = "create table if not exists "
			+ s_TableName_Landmarks
			+ "( "
			+ LandmarkColumns.LandmarkName
			+ " text,"
			+ LandmarkColumns.Location
			+ " text,"
			+ LandmarkColumns.Ring
			+ " int,"
			+ LandmarkColumns.Sensitivity
			+ " int,"
			+ LandmarkColumns.Vibrate + " int)";
	private static final String s_createLogTableSql = "create table if not exists "
			+ s_TableName_Log + "( "
			+ RunningLogColumns.LogTime + " timestamp,"
			+ RunningLogColumns.TypeCode + " int,"
			+ RunningLogColumns.LogEntry + " text,"
			+ RunningLogColumns.LogEntry2 + " text)";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database file.
	 */
	private static final int s_databaseVersion = 1;

	/** True once onCreate has made the database, i.e. on the first run. */
	public boolean IsNewDatabase = false;

	public SmartProfileDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public SmartProfileDBHelper(Context context) {
		super(context, s_dbName, null, s_databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(s_createLandmarkTableSql);
		db.execSQL(s_createLogTableSql);
		IsNewDatabase = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only re-runs the if-not-exists statements, so existing tables and rows are kept as they
		// are and only a missing table is added.
		db.execSQL(s_createLandmarkTableSql);
		db.execSQL(s_createLogTableSql);
	}
}
