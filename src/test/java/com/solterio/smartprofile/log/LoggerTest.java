/*
 * Tests both loggers under Robolectric. The external-storage logger appends error entries to a
 * text file named by year and month, and a one-argument call does not reach that file. An error
 * logged while storage is unavailable is held until the logger can write it, and it is then marked
 * as delayed. The database logger adds one row per call to the log table, which is read back
 * through the shared database helper.
 */
package com.solterio.smartprofile.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.solterio.smartprofile.data.SmartProfileDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/** Job 19: the error log on external storage and the log table. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void errorsGoToTheMonthsFileAndWaitWhileStorageIsAbsent() throws Exception {
		// Calendar.MONTH is zero-based, hence the +1: in March get returns 2 and the file name
		// ends in _3.txt.
		Calendar now = Calendar.getInstance();
		File file = new File(Environment.getExternalStorageDirectory(), "c2ol_smartprofile/runninglog_"
				+ now.get(Calendar.YEAR) + "_" + (now.get(Calendar.MONTH) + 1) + ".txt");
		ILog logger = new ExternalStorageLogger(app);

		// With storage removed, the error cannot be written and no file is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		logger.Log(LogTypeCode.Error, "while absent");
		assertFalse(file.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The single-argument call is not an error entry and must not appear in the file.
		logger.Log("not an error");
		logger.Log(LogTypeCode.Error, "now mounted", "detail");

		String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Each entry holds a type tag, the message, the detail in parentheses and a CRLF ending.
		assertTrue(log.contains("[ERROR]now mounted(detail)\r\n"));
		// The held error shows up on a single line after a [DELAY] tag, with no line break between
		// the tag and its [ERROR] text.
		assertTrue(log.matches("(?s).*\\[DELAY\\][^\\r]*\\[ERROR\\]while absent\\r\\n.*"));
		assertFalse(log.contains("not an error"));
	}

	@Test
	public void databaseLoggerAddsARowToTheLogTable() {
		// Robolectric gives each test a fresh database, so this call adds the only row.
		new DatabaseLogger(app).Log(LogTypeCode.Error, "db line", "detail");

		SQLiteDatabase db = new SmartProfileDBHelper(app).getReadableDatabase();
		Cursor row = db.rawQuery("select SL_TYPE, SL_LOG1, SL_LOG2 from tbl_logs", null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		// The type column holds the integer LogTypeCode constant, and the two text columns hold
		// the message and the detail in that order.
		assertEquals(LogTypeCode.Error, row.getInt(0));
		assertEquals("db line", row.getString(1));
		assertEquals("detail", row.getString(2));
		row.close();
		db.close();
	}
}
