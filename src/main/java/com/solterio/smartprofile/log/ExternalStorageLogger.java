/*
 * Appends error entries to a text file per month on external storage and echoes every message to
 * the Android log. A failed write parks the line in a static pending list. After the next
 * successful write, the parked lines are retried in order with a "[DELAY]" prefix, and the ones
 * written are removed. One static lock guards both the list and the file writes across all
 * instances.
 */
package com.solterio.smartprofile.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExternalStorageLogger implements ILog {
	private Context m_Context;

	public ExternalStorageLogger(Context context) {
		m_Context = context;
	}

	@Override
	public void Log(int type, String message, String message2) {
		Log.i("ProfileOnMove_" + m_Context.getClass().getSimpleName(), message);
		// only errors are written to the log file
		if (type != LogTypeCode.Error)
			return;
		try {
			String logLine = PrepareLogLine(type, message, message2);

			// The backlog is flushed only after a new error line is written successfully.
			if (Writedown(logLine)==true) {
				List<String> writtendLog = new ArrayList<String>();
				// output pending logs
				synchronized (s_SyncRoot) {
					for (String log : s_PendingLogs) {
						// Stops at the first failure so the remaining lines keep their order for
						// the next attempt.
						if (Writedown("[DELAY]" + log) == false)
							break;
						else
							writtendLog.add(log);
					}
					// Removal happens after the loop because removing from the list while
					// iterating it would throw ConcurrentModificationException.
					for (String wl : writtendLog) {
						s_PendingLogs.remove(wl);
					}
				}
			}else{
				// keep the line until storage is writable again
				synchronized(s_SyncRoot){
					s_PendingLogs.add(logLine);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String PrepareLogLine(int type, String message, String message2) {
		StringBuilder sb = new StringBuilder();
		sb.append(DateUtil.ToLongString(new Date()));
		sb.append(" >> ").append(m_Context.getClass().getSimpleName())
				.append("：");
		if (type == LogTypeCode.Error) {
			sb.append("[ERROR]");
		}
		sb.append(message);
		if (message2 != null && message2.length() > 0) {
			sb.append("(").append(message2).append(")");
		}
		// Each entry ends with a CRLF line break.
		sb.append("\r\n");
		return sb.toString();
	}

	private static List<String> s_PendingLogs = new ArrayList<String>();
	private static Object s_SyncRoot = new Object();
	private static final String LOG_FILE_NAME = "runninglog_%1$s_%2$s.txt";

	/**
	 * Returns false if storage is not mounted or any file step throws, and true otherwise. The
	 * lock is reentrant, so calls made while already holding s_SyncRoot do not deadlock.
	 */
	private boolean Writedown(String line) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) == true) {
			synchronized (s_SyncRoot) {
				try {
					String _dir = "c2ol_smartprofile";
					// Calendar.MONTH is zero-based, so adding 1 makes January "1" and starts a new
					// file each month.
					String filename = String.format(LOG_FILE_NAME,
							String.valueOf(Calendar.getInstance().get(
									Calendar.YEAR)),
							String.valueOf(Calendar.getInstance().get(
									Calendar.MONTH) + 1));
					String filePath = Environment.getExternalStorageDirectory()
							.getPath() + "/" + _dir;
					File dir = new File(filePath);
					if (dir.exists() == false)
						dir.mkdirs();

					File file = new File(dir, filename);
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file, true), 8 * 1024);
					BufferedWriter bw = new BufferedWriter(
							new OutputStreamWriter(bos, "utf-8"), 8 * 1024);
					try {
						bw.write(line);
					} finally {
						bw.close();
						bos.close();
					}

				} catch (Exception ex) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void Log(int type, String message) {
		Log(type, message, "");
	}

	@Override
	public void Log(String message) {
		Log(LogTypeCode.Default, message);
	}
}
