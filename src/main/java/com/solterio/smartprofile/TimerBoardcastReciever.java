/*
 * On each broadcast it receives, runs one profile check through
 * ProfileMonitorService.CheckProfileOnce, logging a line before and after the check.
 */
package com.solterio.smartprofile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solterio.smartprofile.log.ExternalStorageLogger;
import com.solterio.smartprofile.log.ILog;

public class TimerBoardcastReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		ILog logger = new ExternalStorageLogger(context);
		logger.Log("[TBR] 定时器开始检查是否需要切换情景模式。");		
		ProfileMonitorService.CheckProfileOnce(context);
		logger.Log("[TBR] 情景模式切换完毕（定时器）。");
	}
}
