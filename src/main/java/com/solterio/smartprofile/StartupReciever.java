/*
 * Starts the profile monitor service when the device finishes booting, writing a separator line,
 * the received boot message and the completed start to the external-storage log.
 */
package com.solterio.smartprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solterio.smartprofile.log.ExternalStorageLogger;
import com.solterio.smartprofile.log.ILog;
import com.solterio.smartprofile.log.LogTypeCode;

/**
 * 接收Android启动成功的消息实现广播接收并启动监听程序
 */
public class StartupReciever extends BroadcastReceiver {

	static final String ACTION = "android.intent.action.BOOT_COMPLETED";

	private ILog m_Logger;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			try {
				m_Logger = new ExternalStorageLogger(context);
				m_Logger.Log("============================");
				m_Logger.Log("【系统启动】接收到Android系统启动消息");

				ProfileMonitorService.StartService(context);

				m_Logger.Log("【系统启动】监听程序启动完毕");
			} catch (Exception e) {
				// A failure while starting the service is logged as an Error entry with the
				// exception text and goes no further.
				m_Logger.Log(
						LogTypeCode.Error,
						"StartupReciever(onReceive)处理系统启动消息时出错",
						e.toString());
			}
		}
	}
}
