/*
 * Shows and clears the app's single profile-change notification. ShowNotification builds a
 * PendingIntent that opens SplashActivity and passes it to Compatible_API_16 with the fixed id
 * NOTICE_ID_PROFILECHANGED, returning whatever that call returns. RemoveNotifications cancels that
 * same id through NotificationManager.
 */
package com.solterio.smartprofile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solterio.smartprofile.compatible.Compatible_API_16;

/**
 * 显示与消除提示类。
 * 
 */
public class NotificationOperator {
  
  /** 唯一的情景模式变更Notification的标示 */
  public static final int NOTICE_ID_PROFILECHANGED = 1; // also the service's foreground id, which must not be 0
  
  /** 
   * 显示提示
   * @param callingContext 调用的Context
   * @param noticeText 提示文字
   */
  public static Notification ShowNotification(Context callingContext, String noticeText)
  {
    Log.v("NotificationOperator","开始显示通知："+noticeText);
    Intent notificationIntent = new Intent(callingContext, SplashActivity.class);            
    // Request code 0 and flags 0 are used on every call, so each notification points at the same
    // PendingIntent for this Intent.
    PendingIntent pendingIntent = PendingIntent.getActivity(callingContext, 0, notificationIntent, 0);   		
    return Compatible_API_16.ShowNotification(
		callingContext, 
		NOTICE_ID_PROFILECHANGED, 
		R.drawable.ic_stat_notify_general, 
		callingContext.getText(R.string.app_name).toString(), 
		noticeText, 
		pendingIntent);
  }
  
  /**
   * 删除位置变更提示
   * @param callingContext 调用Context 
   */
  public static void RemoveNotifications(Context callingContext) {
	NotificationManager nm = (NotificationManager)callingContext.getSystemService(Context.NOTIFICATION_SERVICE);
	// Only NOTICE_ID_PROFILECHANGED is cancelled, which is the id ShowNotification passes on.
	nm.cancel(NOTICE_ID_PROFILECHANGED);
  }
}
