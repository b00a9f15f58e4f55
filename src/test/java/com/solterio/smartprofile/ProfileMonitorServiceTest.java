/*
 * Tests the monitoring service through Robolectric's shadows of the Wi-Fi, alarm, notification and
 * audio managers. Creating the service must take a Wi-Fi lock, go foreground, schedule a repeating
 * wake-up alarm and run one profile check. A check sets the ringer mode from the matching
 * landmark, or else from the default profile. The alarm, boot and power broadcasts must lead to a
 * check or to a service start, and stopping must clear the notification and the alarm. The ringer
 * mode is how every check's outcome is read.
 */
package com.solterio.smartprofile;

import static com.solterio.smartprofile.TestSupport.landmark;
import static com.solterio.smartprofile.TestSupport.setWifi;
import static com.solterio.smartprofile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.solterio.smartprofile.landmark.OperateType;
import com.solterio.smartprofile.landmark.SQLLiteLandmarkDataProvider;
import com.solterio.smartprofile.location.SensitivityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs 13 to 18: the monitoring service, its alarm, its receivers and its notification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMonitorServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * Shadows let the test read the alarms scheduled and the notifications posted.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	private String notificationText() {
		// Text of the profile-changed notification, which names the landmark that was applied.
		return notifications.getNotification(NotificationOperator.NOTICE_ID_PROFILECHANGED).extras
				.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private void assertServiceStartedBy(Intent broadcast) {
		// Sends the broadcast and idles the looper so receivers run; getNextStartedService
		// consumes the record, so each call checks a new start.
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ProfileMonitorService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void creationSchedulesTheAlarmPostsTheNotificationAndChecksOnce() {
		PreferenceData pd = PreferenceData.getInstance(app);
		// Interval 7 must become a repeat of 7 × 60 × 1000 = 420000 ms, so the interval is stored
		// in minutes.
		pd.CheckInterval = 7;
		pd.Save();
		// Silent before creation; the check on create applies the default profile with ring on,
		// turning the ringer back to normal.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		ProfileMonitorService service = Robolectric.buildService(ProfileMonitorService.class).create().get();

		assertEquals(1, shadowOf(TestSupport.wifi()).getActiveLockCount());
		assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
		assertEquals(1, notifications.size());
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(7 * 60 * 1000, alarm.getIntervalMs());
		assertEquals(TimerBoardcastReciever.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Notification notice = notifications.getNotification(NotificationOperator.NOTICE_ID_PROFILECHANGED);
		assertEquals(R.drawable.ic_stat_notify_general, notice.getSmallIcon().getResId());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void checkAppliesTheMatchingLandmarkElseTheDefaultUnlessTheServiceIsOff() {
		new SQLLiteLandmarkDataProvider(app).saveLandmark(
				landmark("Home", OperateType.Disable, OperateType.Enable, SensitivityType.Low, "HOME_AP"));
		setWifi("HOME_AP");
		ProfileMonitorService.CheckProfileOnce(app);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertTrue(notificationText().contains("Home"));

		PreferenceData pd = PreferenceData.getInstance(app);
		// A default with ring and vibrate both off gives silent when nothing matches.
		pd.DefaultProfile.Ring = false;
		pd.DefaultProfile.Vibrate = false;
		pd.Save();
		setWifi("ELSEWHERE");
		ProfileMonitorService.CheckProfileOnce(app);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(notificationText().contains("Home"));

		// With the service marked off, a check leaves the ringer as it is but still posts one
		// notification.
		pd.IsServiceRunning = false;
		pd.Save();
		setWifi("HOME_AP");
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		ProfileMonitorService.CheckProfileOnce(app);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(1, notifications.size());
	}

	@Test
	public void timerAlarmRunsAProfileCheck() throws Exception {
		Robolectric.buildService(ProfileMonitorService.class).create();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		// Fires the scheduled alarm's PendingIntent at once; the check it causes is awaited by
		// polling the ringer mode.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());

		waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
	}

	@Test
	public void bootStartsTheServiceAndNoOtherActionDoes() {
		assertServiceStartedBy(new Intent(Intent.ACTION_BOOT_COMPLETED));

		// An intent aimed straight at StartupReciever with any other action must start nothing.
		app.sendBroadcast(new Intent("com.solterio.smartprofile.OTHER").setClass(app, StartupReciever.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void powerConnectedAndDisconnectedStartTheService() {
		assertServiceStartedBy(new Intent(Intent.ACTION_POWER_CONNECTED));
		assertServiceStartedBy(new Intent(Intent.ACTION_POWER_DISCONNECTED));
	}

	@Test
	public void stopAndDestroyRemoveTheNotificationAndCancelTheAlarm() {
		ServiceController<ProfileMonitorService> service = Robolectric.buildService(ProfileMonitorService.class).create();

		// StopService asks the system to stop it; destroy() then runs onDestroy, which must remove
		// the notification and cancel the alarm.
		ProfileMonitorService.StopService(app);
		assertEquals(ProfileMonitorService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();

		assertEquals(0, notifications.size());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
