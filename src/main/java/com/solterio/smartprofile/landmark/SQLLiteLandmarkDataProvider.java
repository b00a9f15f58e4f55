/*
 * Stores landmarks as rows of the landmark table through SmartProfileDBHelper, with the location
 * kept as the string from toLocationString and read back as a WifiLocationDescriptor. Each public
 * method gets its own database handle and closes what it opened before returning, so nothing stays
 * open between calls. saveLandmark looks the name up first to choose between update and insert,
 * and this is what keeps one row per name. On the first run, the constructor adds one sample
 * landmark.
 */
package com.solterio.smartprofile.landmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solterio.smartprofile.data.LandmarkColumns;
import com.solterio.smartprofile.data.SmartProfileDBHelper;
import com.solterio.smartprofile.location.WifiLocationDescriptor;

import java.util.ArrayList;
import java.util.List;

public class SQLLiteLandmarkDataProvider implements ILandmarkDataProvider {
	private SmartProfileDBHelper m_DbHelpter;

	/**
	 * Builds the sample with the location-package Low level, which isSamePlace turns into
	 * comparing up to eight access points, and saves it through the normal insert path.
	 */
	private void InitialBuiltinLandmarks(){
		// built-in sample landmark
		BaseLandmark bp_temp = new BaseLandmark();
		bp_temp.Name = "示例办公地点";
		bp_temp.RingOperationType = OperateType.Disable;
		bp_temp.VibrateOperationType = OperateType.Enable;
		bp_temp.SensitivityType = com.solterio.smartprofile.location.SensitivityType.Low;
		WifiLocationDescriptor bplocation = new WifiLocationDescriptor();
		bplocation.APs = new String[]{"OFFICE_GUEST","OFFICE_WPA2"};
		bp_temp.LandmarkLocation = bplocation;
		saveLandmark(bp_temp);
	}
	
	public SQLLiteLandmarkDataProvider(Context context) {
		// The helper constructor opens nothing. The getLandmarks call below opens the database,
		// and on a fresh file that runs onCreate and sets IsNewDatabase, so the flag has to be
		// read after that call, as the && order does.
		m_DbHelpter = new SmartProfileDBHelper(context);
		//prebuild some place at the first time running
		if(getLandmarks().size() == 0 && m_DbHelpter.IsNewDatabase)
		{
			InitialBuiltinLandmarks();
		}
	}

	@Override
	public ILandmark queryLandmarkByName(String name) {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("name is null or empty");
		}
		BaseLandmark landm = null;
		SQLiteDatabase dbr = this.m_DbHelpter.getReadableDatabase();
		String sql = "select " + LandmarkColumns.LandmarkName + ","
				+ LandmarkColumns.Location + "," + LandmarkColumns.Ring + ","
				+ LandmarkColumns.Sensitivity + "," + LandmarkColumns.Vibrate
				+ " from " + SmartProfileDBHelper.s_TableName_Landmarks
				+ " where " + LandmarkColumns.LandmarkName + " = ?";
		Cursor cursor = dbr.rawQuery(sql, new String[] { name });
		// With no matching row the method returns null, and with several rows only the first is
		// read. Column indexes follow the select list: 0 name, 1 location, 2 ring, 3 sensitivity,
		// 4 vibrate.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			landm = new BaseLandmark();
			landm.Name = cursor.getString(0);
			landm.RingOperationType = cursor.getInt(2);
			landm.SensitivityType = cursor.getInt(3);
			landm.VibrateOperationType = cursor.getInt(4);
			WifiLocationDescriptor location = new WifiLocationDescriptor();
			// A location string without the expected prefix leaves the new descriptor with its
			// empty access-point array.
			location.fromLocationString(cursor.getString(1));
			landm.LandmarkLocation = location;
		}
		try {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			if (dbr != null) {
				dbr.close();
			}
		}
		return landm;
	}

	@Override
	public List<ILandmark> getLandmarks() {
		ArrayList<ILandmark> landmarks = new ArrayList<ILandmark>();
		SQLiteDatabase dbr = this.m_DbHelpter.getReadableDatabase();
		String sql = "select " + LandmarkColumns.LandmarkName + ","
				+ LandmarkColumns.Location + "," + LandmarkColumns.Ring + ","
				+ LandmarkColumns.Sensitivity + "," + LandmarkColumns.Vibrate
				+ " from " + SmartProfileDBHelper.s_TableName_Landmarks;
		Cursor cursor = dbr.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				BaseLandmark landm = new BaseLandmark();
				landm.Name = cursor.getString(0);
				landm.RingOperationType = cursor.getInt(2);
				landm.SensitivityType = cursor.getInt(3);
				landm.VibrateOperationType = cursor.getInt(4);
				WifiLocationDescriptor location = new WifiLocationDescriptor();
				// A row whose location string does not parse is left out of the list, and
				// moveToNext still advances past it.
				if (location.fromLocationString(cursor.getString(1))) {
					landm.LandmarkLocation = location;
					landmarks.add(landm);
				}

				cursor.moveToNext();
			}
		}
		// Closing the database also closes the helper's cached handle, and the next call reopens
		// it.
		try {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			if (dbr != null) {
				dbr.close();
			}
		}
		return landmarks;
	}

	@Override
	public boolean saveLandmark(ILandmark landmark) {
		boolean saved = true;
		SQLiteDatabase dbw = this.m_DbHelpter.getWritableDatabase();
		String sql = "select " + LandmarkColumns.LandmarkName + ","
				+ LandmarkColumns.Location + "," + LandmarkColumns.Ring + ","
				+ LandmarkColumns.Sensitivity + "," + LandmarkColumns.Vibrate
				+ " from " + SmartProfileDBHelper.s_TableName_Landmarks
				+ " where " + LandmarkColumns.LandmarkName + " = ?";
		Cursor cursor = dbw.rawQuery(sql, new String[] { landmark.getName() });
		// An existing row with this name is updated in place, and the name column itself is not
		// rewritten.
		if (cursor.getCount() > 0) {
			String whereClause = LandmarkColumns.LandmarkName + " = ?";
			ContentValues cv = new ContentValues();
			// With no location set, the Location column is left out of the update, so the stored
			// location is kept.
			if(null != landmark.getLandmarkLocation())
			{
				cv.put(LandmarkColumns.Location, landmark.getLandmarkLocation().toLocationString());
			}
			cv.put(LandmarkColumns.Ring, landmark.getRingOperationType());
			cv.put(LandmarkColumns.Sensitivity, landmark.getSensitivityType());
			cv.put(LandmarkColumns.Vibrate, landmark.getVibrateOperationType());
			dbw.update(SmartProfileDBHelper.s_TableName_Landmarks, cv,
					whereClause, new String[] { landmark.getName() });
		} else {
			ContentValues cv = new ContentValues();
			cv.put(LandmarkColumns.LandmarkName, landmark.getName());
			// a landmark whose location is not set yet is stored with no networks
			cv.put(LandmarkColumns.Location, (null == landmark.getLandmarkLocation() ? new WifiLocationDescriptor()
					: landmark.getLandmarkLocation()).toLocationString());
			cv.put(LandmarkColumns.Ring, landmark.getRingOperationType());
			cv.put(LandmarkColumns.Sensitivity, landmark.getSensitivityType());
			cv.put(LandmarkColumns.Vibrate, landmark.getVibrateOperationType());
			// insert returns -1 on failure, which is the only way saved becomes false.
			saved = dbw.insert(SmartProfileDBHelper.s_TableName_Landmarks,
					null, cv) != -1;
		}
		try {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			if (dbw != null) {
				dbw.close();
			}
		}
		return saved;
	}

	@Override
	public boolean removeLandmark(String name) {
		boolean removed = true;
		SQLiteDatabase dbw = this.m_DbHelpter.getWritableDatabase();
		String whereClause = LandmarkColumns.LandmarkName + " = ?";
		int rows = dbw.delete(SmartProfileDBHelper.s_TableName_Landmarks,
				whereClause, new String[] { name });
		// A name with no row gives false, and every row with that name is deleted.
		removed = rows > 0;
		if (dbw != null) {
			dbw.close();
		}
		return removed;
	}
}
