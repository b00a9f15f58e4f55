/*
 * Wraps two calls whose API changed at level 16, choosing the path at run time from the device's
 * SDK level. One sets a view's background; the other builds a notification, posts it and returns
 * it.
 */
package com.solterio.smartprofile.compatible;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * API16兼容性接口
 */
@SuppressLint("NewApi")
public class Compatible_API_16 {

	/**
	 * Read once when the class loads and compared against 16 in both methods.
	 */
	private final static int CURRENTVERSION = Build.VERSION.SDK_INT;

	// 改变对象背景
	@SuppressWarnings("deprecation")
	public static void setBackground(View target, Drawable draw) {
		if (CURRENTVERSION < 16)
			target.setBackgroundDrawable(draw);
		else
			target.setBackground(draw);
	}

	// 通知栏
	@SuppressWarnings("deprecation")
	public static Notification ShowNotification(Context callingContext,
			int noticeTypeCode, int icon, String title, String content,
			PendingIntent pendingIntent) {
		Notification notice;
		if (CURRENTVERSION < 16) {
			// Below 16, the deprecated constructor plus setLatestEventInfo build the notification,
			// with the title also used as ticker text.
			notice = new Notification(icon, title, System.currentTimeMillis());
			notice.setLatestEventInfo(callingContext, title, content,
					pendingIntent);
		} else {
			// At 16 and above the builder is used, with auto-cancel off so tapping does not
			// dismiss it.
			notice = new Notification.Builder(callingContext)
					.setContentTitle(title).setContentText(content)
					.setContentIntent(pendingIntent).setSmallIcon(icon)
					.setAutoCancel(false).build();
		}
		NotificationManager mNotificationManager = (NotificationManager) callingContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// noticeTypeCode is the notification id, so posting again with the same code replaces the
		// earlier notification.
		mNotificationManager.notify(noticeTypeCode, notice);

		return notice;
	}
}
