/*
 * Reacts to any broadcast delivered to it by asking ProfileMonitorService to start, logging before
 * and after. A new ExternalStorageLogger is built on every delivery, so the field holds nothing
 * between broadcasts.
 */
package com.solterio.smartprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solterio.smartprofile.log.ExternalStorageLogger;
import com.solterio.smartprofile.log.ILog;
import com.solterio.smartprofile.log.LogTypeCode;

public class PowerConnectionReceiver extends BroadcastReceiver {
	private ILog m_Logger;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			m_Logger = new ExternalStorageLogger(context);
			m_Logger.Log("[PCR] \u68c0\u6d4b\u5230\u4f9b\u7535\u65b9\u5f0f\u53d1\u751f\u53d8\u5316\uff0c\u5f00\u59cb\u542f\u52a8\u76d1\u542c\u7a0b\u5e8f");
			// When the service is already running, startService does not run onCreate again, so no
			// extra immediate profile check happens here.
			ProfileMonitorService.StartService(context);
			m_Logger.Log("[PCR] \u76d1\u542c\u7a0b\u5e8f\u542f\u52a8\u5b8c\u6bd5");
		} catch (Exception ex) {
			// Any exception from starting the service is logged and swallowed, so the broadcast
			// never fails outward.
			m_Logger.Log(LogTypeCode.Error,
					"PowerConnectionReceiver(onReceive)\u8fc7\u7a0b\u53d1\u751f\u9519\u8bef",
					ex.toString());
		}
	}
}
