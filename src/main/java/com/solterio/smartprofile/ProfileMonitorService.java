/*
 * Runs as a started foreground service that keeps a scan-only Wi-Fi lock and a repeating wake-up
 * alarm, and switches the phone's ringer mode by location. Each check reads the current Wi-Fi
 * location, stores it in a static field, matches it against saved landmarks, and applies either
 * the first matching landmark's ring and vibrate settings or the default profile from
 * PreferenceData. A notification is updated on each check. One static lock serializes checks,
 * start requests and stop requests.
 */
package com.solterio.smartprofile;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.solterio.smartprofile.landmark.ILandmark;
import com.solterio.smartprofile.landmark.ILandmarkDataProvider;
import com.solterio.smartprofile.landmark.OperateType;
import com.solterio.smartprofile.landmark.SQLLiteLandmarkDataProvider;
import com.solterio.smartprofile.location.ILocationDescriptor;
import com.solterio.smartprofile.location.ILocationProvider;
import com.solterio.smartprofile.location.WifiLocationProvider;
import com.solterio.smartprofile.log.ExternalStorageLogger;
import com.solterio.smartprofile.log.ILog;
import com.solterio.smartprofile.log.LogTypeCode;

import java.util.Calendar;

public class ProfileMonitorService extends Service {

	/**
	 * Static, so the last location survives the service instance and is readable without it. Every
	 * CheckProfileOnce call overwrites it.
	 */
	private static ILocationDescriptor s_LatestLocation;

	/**
	 * Shared by CheckProfileOnce, StartService and StopService, so a start or stop request waits
	 * for a check that is already running.
	 */
	private static Object s_SyncRoot;

	/** WIFI_MODE_SCAN_ONLY lock taken in onCreate and released in onDestroy. */
	private WifiManager.WifiLock m_WifiLock;

	static {
		s_SyncRoot = new Object();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs through startService.
		return null;
	}

	/** 取得最后一次检查到的当前位置。 */
	public static ILocationDescriptor GetLatestLocation() {
		return s_LatestLocation;
	}

	/** 设置最后一次检测到的当前位置。 */
	public static void SetLatestLocation(ILocationDescriptor value) {
		s_LatestLocation = value;
	}

	/*
	 * 查找和当前位置匹配的地标。
	 * 
	 * @param location 当前位置。
	 * 
	 * @param callingContext 调用方的上下文。
	 * 
	 * @return 和当前位置匹配的地标，没有匹配时返回null。
	 */
	private static ILandmark getMacthLandmark(ILocationDescriptor location,
			Context callingContext) {
		// Landmarks are loaded fresh on every call, so edits saved elsewhere take effect at the
		// next check.
		ILandmarkDataProvider landmarkProv = new SQLLiteLandmarkDataProvider(
				callingContext);
		ILog logger = new ExternalStorageLogger(callingContext);

		logger.Log(String.format(
				"[Service] \u5f53\u524d\u4f4d\u7f6e\u4e3a\uff1a %1$s \u5f00\u59cb\u5339\u914d\u5730\u6807",
				location != null ? location.getRaw() : "N/A"));

		// Returning null here makes CheckProfileOnce apply the default profile.
		if (location == null || location.IsNA()) {
			// 如果此时无信号，我们将无法获得地标的匹配结果。
			logger
					.Log("[Service] \u4f4d\u7f6e\u4fe1\u606f\u4e3a\u7a7a\uff0c\u4e0d\u9700\u8981\u5339\u914d\u5730\u6807");
			return null;
		}
		// The first landmark whose isMatch accepts the location wins, so the provider's ordering
		// decides between overlapping landmarks.
		for (ILandmark landmark : landmarkProv.getLandmarks()) {
			if (landmark.isMatch(location)) {
				logger
						.Log(String
								.format(
										"[Service] \u4f4d\u7f6e\uff1a %1$s \u5339\u914d\u7684\u5730\u6807\u4e3a: %2$s (L: %3$s | S: %4$s)",
										location.getRaw(), landmark.getName(),
										landmark.getLandmarkLocation().getRaw(),
										landmark.getSensitivityType()));
				return landmark;
			}
		}
		logger.Log(String
				.format("[Service] \u4f4d\u7f6e\uff1a %1$s \u6ca1\u6709\u5339\u914d\u7684\u5730\u6807",
						location.getRaw()));
		return null;
	}

	private static void registryBeeper(Context callingContext) {
		ILog logger = new ExternalStorageLogger(callingContext);

		AlarmManager alarmMgr = (AlarmManager) callingContext
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(callingContext,
				TimerBoardcastReciever.class);

		// The same context, request code 0 and target class are used in unregistryBeeper, so the
		// system resolves both to the same PendingIntent and cancel() can find this alarm.
		PendingIntent smartProfileBeeperIntent = PendingIntent.getBroadcast(
				callingContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// CheckInterval取出来的是分钟，要按毫秒计算比较好。
		PreferenceData preferencedata = PreferenceData
				.getInstance(callingContext);
		// Converts minutes to milliseconds, for example 5 minutes to 5 * 1000 * 60 = 300000. The
		// int product stays in range only up to 35791 minutes.
		int interval = preferencedata.CheckInterval * 1000 * 60;

		logger.Log("[Service] \u5f00\u59cb\u6ce8\u518c\u5b9a\u65f6\u4efb\u52a1\uff0c\u65f6\u95f4\u95f4\u9694\uff1a"
				+ String.valueOf(interval) + "毫秒。");

		// Clears any alarm already registered with this PendingIntent before the new interval is
		// set.
		alarmMgr.cancel(smartProfileBeeperIntent);
		// The first alarm fires 500 ms after now and then repeats at the interval. RTC_WAKEUP
		// wakes the device to deliver it.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
				.getTimeInMillis() + 500, interval,
				smartProfileBeeperIntent);

		logger.Log("[Service] \u5b9a\u65f6\u4efb\u52a1\u6ce8\u518c\u5b8c\u6210");
	}

	private static void unregistryBeeper(Context callingContext) {
		ILog logger = new ExternalStorageLogger(callingContext);

		AlarmManager alarmMgr = (AlarmManager) callingContext
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(callingContext,
				TimerBoardcastReciever.class);

		PendingIntent smartProfileBeeperIntent = PendingIntent
				.getBroadcast(callingContext, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		logger
				.Log("[Service] \u5f00\u59cb\u6ce8\u9500\u5b9a\u65f6\u4efb\u52a1");

		alarmMgr.cancel(smartProfileBeeperIntent);

		logger.Log("[Service] \u5b9a\u65f6\u4efb\u52a1\u6ce8\u9500\u5b8c\u6210");
	}

	/**
	 * Runs one complete check under the static lock. Any exception is logged with its message and
	 * swallowed, so a failing check never reaches the alarm or the service that called it.
	 */
	public static void CheckProfileOnce(Context callingContext) {
		synchronized (s_SyncRoot) {
			ILog logger = new ExternalStorageLogger(callingContext);

			ILocationProvider locationProv = new WifiLocationProvider(
					callingContext);
			IProfileOperator phoneOp = new PhoneProfileOperator(callingContext);
			try {
				logger.Log("[Service] \u5f00\u59cb\u83b7\u53d6\u5f53\u524d\u4f4d\u7f6e\u3002");

				// The location is stored before the paused test below, so GetLatestLocation stays
				// current even while switching is paused.
				ProfileMonitorService.SetLatestLocation(locationProv
						.getCurrentLocation());
				ILandmark landmark = ProfileMonitorService.getMacthLandmark(
						ProfileMonitorService.GetLatestLocation(),
						callingContext);

				PreferenceData preferencedata = PreferenceData
						.getInstance(callingContext);
				// 如果服务被暂停，只显示通知，跳过本次情景切换。
				if (!preferencedata.IsServiceRunning) {
					logger
							.Log("[Service] \u670d\u52a1\u88ab\u6682\u505c\uff0c\u8df3\u8fc7\u672c\u6b21\u60c5\u666f\u5207\u6362\u3002");
					NotificationOperator.ShowNotification(callingContext,
							"\u60c5\u666f\u5207\u6362\u670d\u52a1\u88ab\u505c\u7528\uff0c\u6233\u6211\u53bb\u542f\u7528\u5b83\u3002");
					return;
				}

				if (landmark != null) {
					phoneOp.setProfile(landmark.getRingOperationType(),
							landmark.getVibrateOperationType());

					NotificationOperator.ShowNotification(callingContext,
							String
									.format(
											"\u6b63\u5728\u4f7f\u7528 %1$s\u7684\u60c5\u666f",
											landmark.getName()));
				} else {
					// Converts the stored booleans to OperateType codes. For example, Ring false
					// and Vibrate true become Disable and Enable, which PhoneProfileOperator maps
					// to vibrate mode.
					phoneOp.setProfile(
							preferencedata.DefaultProfile.Ring ? OperateType.Enable : OperateType.Disable,
							preferencedata.DefaultProfile.Vibrate ? OperateType.Enable : OperateType.Disable);
					NotificationOperator
							.ShowNotification(
									callingContext,
									"\u6b63\u5728\u4f7f\u7528\u9ed8\u8ba4\u60c5\u666f\uff08\u6ca1\u6709\u5339\u914d\u7684\u5730\u6807\uff09");
				}

				logger.Log("[Service] \u60c5\u666f\u6a21\u5f0f\u68c0\u67e5\u5b8c\u6bd5\u3002");
			} catch (Exception ex) {
				logger.Log(LogTypeCode.Error,
						"[Service] \u60c5\u666f\u6a21\u5f0f\u68c0\u67e5\u8fc7\u7a0b\u4e2d\u53d1\u751f\u4e86\u9519\u8bef\u3002"
						+ ex.getMessage());
			}
		}
	}

	/**
	 * Startup order is Wi-Fi lock, repeating alarm, foreground notification, then an immediate
	 * check. If any step throws, the rest are skipped and only a log line remains, while the
	 * earlier steps stay in effect.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		ILog logger = new ExternalStorageLogger(ProfileMonitorService.this);
		try {
			// 获取WIFI锁，可以在熄灭屏幕的状态下继续进行WIFI扫描（通过确保WIFI不被系统本身关闭实现）
			logger
					.Log("[Service] \u5f00\u59cb\u83b7\u53d6WIFI_MODE_SCAN_ONLY\u9501");
			WifiManager mgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// 因为只用于扫描，所以使用WIFI_MODE_SCAN_ONLY锁，不建立连接
			m_WifiLock = mgr.createWifiLock(
					WifiManager.WIFI_MODE_SCAN_ONLY, "POM_SmartProfile");
			m_WifiLock.acquire();
			logger.Log("[Service] WIFI_MODE_SCAN_ONLY\u9501\u83b7\u53d6\u5b8c\u6210");
			logger
					.Log("[Service]\u6b63\u5728\u542f\u52a8\u5b9a\u65f6\u5668\u3002");
			registryBeeper(ProfileMonitorService.this);
			logger.Log("[Service]\u5b9a\u65f6\u5668\u542f\u52a8\u5b8c\u6210\uff0c\u5f00\u59cb\u52a0\u8f7d\u4efb\u52a1\u680f\u901a\u77e5\u3002");

			Notification notice = NotificationOperator.ShowNotification(
					ProfileMonitorService.this,
					"\u9759\u97f3\u8fbe\u4eba\u6b63\u5728\u542f\u52a8\u2026\u2026");

			// Going foreground requires a notification, so the one just shown is reused.
			this.startForeground(NotificationOperator.NOTICE_ID_PROFILECHANGED, notice);

			logger.Log("[Service]\u4efb\u52a1\u680f\u901a\u77e5\u52a0\u8f7d\u5b8c\u6bd5\uff0c\u5f00\u59cb\u9996\u6b21\u6267\u884c\u3002");

			// The alarm also fires about 500 ms after registration, so two checks can run close
			// together. The static lock makes them run one after the other.
			CheckProfileOnce(ProfileMonitorService.this);
			logger.Log("[Service]\u9996\u6b21\u6267\u884c\u6210\u529f\uff0c\u670d\u52a1\u542f\u52a8\u5b8c\u6210\u3002");

		} catch (Exception ex) {
			logger.Log("[Service]\u670d\u52a1\u542f\u52a8\u8fc7\u7a0b\u4e2d\u51fa\u9519\uff1a"
					+ ex.getMessage());
		}
	}

	/**
	 * Teardown runs roughly in reverse: notifications and foreground state, then the alarm, then
	 * the Wi-Fi lock.
	 */
	@Override
	public void onDestroy() {
		ILog logger = new ExternalStorageLogger(ProfileMonitorService.this);
		logger.Log("[Service]\u5f00\u59cb\u5220\u9664\u4efb\u52a1\u680f\u901a\u77e5");
		NotificationOperator.RemoveNotifications(ProfileMonitorService.this);
		this.stopForeground(true);
		logger.Log("[Service]\u4efb\u52a1\u680f\u901a\u77e5\u5220\u9664\u5b8c\u6bd5\uff0c\u5f00\u59cb\u505c\u6b62\u5b9a\u65f6\u5668");
		unregistryBeeper(ProfileMonitorService.this);
		// The lock is null if onCreate failed before creating it, so it is checked for null and
		// for being held before release.
		if (m_WifiLock != null && m_WifiLock.isHeld()) {
			m_WifiLock.release();
		}
		logger.Log("[Service]\u5b9a\u65f6\u5668\u5df2\u7ecf\u505c\u6b62\uff0c\u670d\u52a1\u88ab\u6210\u529f\u7ec8\u6b62\u3002\u3002");
	}

	/** 请求启动服务。 */
	public static void StartService(Context callingContext) {
		synchronized (s_SyncRoot) {
			ILog logger = new ExternalStorageLogger(callingContext);

			logger.Log("[Service]\u6b63\u5728\u542f\u52a8\u60c5\u666f\u5207\u6362\u670d\u52a1\u3002");
			callingContext.startService(new Intent(callingContext,
					ProfileMonitorService.class));
			logger
					.Log("[Service]\u670d\u52a1\u542f\u52a8\u5b8c\u6bd5\u3002");
		}
	}

	/** 请求结束服务。 */
	public static void StopService(Context callingContext) {
		synchronized (s_SyncRoot) {
			ILog logger = new ExternalStorageLogger(callingContext);

			logger.Log("[Service]\u6b63\u5728\u5173\u95ed\u60c5\u666f\u5207\u6362\u670d\u52a1\u3002");
			callingContext.stopService(new Intent(callingContext,
					ProfileMonitorService.class));
			logger
					.Log("[Service]\u60c5\u666f\u5207\u6362\u670d\u52a1\u88ab\u5173\u95ed\u3002");
		}
	}

}
