/*
 * Tests make the clock read a chosen hour by changing the JVM default time zone; restoreZone puts
 * back the zone saved when the test began. Services and activities are built through Robolectric.
 * The results are read back from the shadows of the alarm manager, the notification manager and
 * the application's record of started and stopped services.
 */
package com.daltalor.sanguo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs 15 and 16: the repeating alarm, its receiver and the daily reminders. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	/**
	 * Saved when the test object is built, because setHourNow changes the default for the whole
	 * JVM.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by every check in one test, so cancelAll is needed before counting new posts.
	 */
	private final ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Makes the present time read as half past the given hour in the default time zone. */
	private static void setHourNow(int hour) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Milliseconds since UTC midnight; seconds are ignored. Example: at 03:10 UTC this is 190
		// * 60000 = 11400000.
		long now = (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE)) * 60000L;
		// Continuing the example for hour 12: 45000000 - 11400000 = 33600000, which is +9:20, and
		// 03:10 + 9:20 = 12:30. For hour 21: 77400000 - 11400000 = 66000000.
		long offset = Math.floorMod(hour * 3600000L + 1800000L - now, 86400000L);
		// Offsets above 12 hours are turned negative to stay within a day. In the example,
		// 66000000 becomes -20400000, which is -5:40, and 03:10 - 5:40 reads 21:30.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "test"));
	}

	private static void startReminderCheck() {
		// Flags 0 and start id 1, the same as one delivered start.
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
	}

	@Test
	public void theGameStartsTheServiceWhoseAlarmStartsItAgain() {
		// Launching the game must start the service with PushService.ACTION.
		Robolectric.buildActivity(UnityPluginsActivity.class).setup();
		assertEquals(PushService.ACTION, shadowOf(app).getNextStartedService().getAction());

		Robolectric.buildService(PushService.class).create();
		Robolectric.buildService(PushService.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Creating the service twice must still leave just one alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(60000, alarm.getIntervalMs());
		assertEquals(RepeatTaskScheduler.ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());

		try {
			// Sending the alarm's intent must make its receiver, after the looper runs, start the
			// service again.
			alarm.operation.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushService.ACTION, shadowOf(app).getNextStartedService().getAction());

		PushService.Stop(app);
		// Stop must stop the service by the same action.
		assertEquals(PushService.ACTION, shadowOf(app).getNextStoppedService().getAction());
	}

	@Test
	public void noonPostsTheDateReminderOnceAndItsTapOpensTheGame() throws Exception {
		setHourNow(12);
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		service.startCommand(0, 1);
		Notification reminder = notifications.getAllNotifications().get(0);
		assertEquals("马上有三国", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("关二哥的脸红帽绿枣子大，你真的不来尝尝吗？", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// After cancelAll, a second check in the same half hour must post nothing.
		service.startCommand(0, 2);
		assertEquals(0, notifications.size());

		// Tapping the reminder must open UnityPluginsActivity.
		reminder.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(UnityPluginsActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void ninePmPostsTheOtherReminderAndOtherHoursNone() {
		setHourNow(15);
		startReminderCheck();
		// 15:30 is neither reminder hour, so nothing is posted.
		assertEquals(0, notifications.size());

		setHourNow(21);
		startReminderCheck();
		Notification reminder = notifications.getAllNotifications().get(0);
		// Only a word of the evening text is checked.
		assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("董卓"));
	}
}
