/*
 * Runs a background service that posts timed event reminder notifications. onCreate schedules a
 * repeating wake-up alarm every 60 seconds that broadcasts RepeatTaskScheduler.ACTION. That
 * receiver starts this service again, so onStart runs about once a minute and checks the current
 * hour. The hours 12, 18 and 21 each post one notification. m_lastTime keeps the time of the last
 * post so that later ticks in the same hour stay quiet. Tapping a notification opens
 * UnityPluginsActivity.
 */
package com.daltalor.sanguo.uc;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Date;

public class PushService extends Service {

	public static final String ACTION = "com.jiezi.sanguo.PushService";
	public Intent m_intent = null;
	public long m_lastTime = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		// 设定一个时间。
		setRepeatTasks(System.currentTimeMillis(), 60 * 1 * 1000);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		m_intent = intent;
		super.onStart(intent, startId);

		long time = System.currentTimeMillis();
		Date nowTime = new Date(time);
		Date lastTime = new Date(m_lastTime);

		Calendar nowcal = Calendar.getInstance();
		Calendar lastcal = Calendar.getInstance();
		nowcal.setTime(nowTime);
		lastcal.setTime(lastTime);

		nowcal.get(Calendar.DAY_OF_MONTH);
		lastcal.get(Calendar.DAY_OF_MONTH);

		// 中午12点
		int nowHour = nowcal.get(Calendar.HOUR_OF_DAY);
		// lastHour is -1 until something has been posted, so the first tick inside a reminder hour
		// always notifies. Example: a 12:00 tick posts and sets m_lastTime; the 12:01 tick sees
		// lastHour 12 and skips; an 18:00 tick sees 12 and posts. m_lastTime lives only in this
		// instance, so a recreated service starts again from 0.
		int lastHour = m_lastTime == 0 ? -1 : lastcal.get(Calendar.HOUR_OF_DAY);
		if ((nowHour == 12 && lastHour != 12) || (nowHour == 18 && lastHour != 18)) {
			String not_title = "马上有三国";
			String not_ticker = "马上有三国 吃枣活动提示";
			String not_context = "关二哥的脸红帽绿枣子大，你真的不来尝尝吗？";
			showNotification(not_title, not_ticker, not_context);

			m_lastTime = time;
		}

		// 21:00
		if (nowHour == 21 && lastHour != 21) {
			String not_title = "马上有三国";
			String not_ticker = "马上有三国 董卓活动提示";
			String not_context = "每天打董卓，是一种生活态度！";
			showNotification(not_title, not_ticker, not_context);

			m_lastTime = time;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		m_intent = intent;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		m_intent = intent;
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		m_intent = intent;
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		m_intent = null;
		return super.onUnbind(intent);
	}

	/**
	 * The action intent is limited to this app's package, so only this app's service matches it.
	 */
	public static void Start(Context context) {
		context.startService(new Intent(PushService.ACTION).setPackage(context.getPackageName()));
	}

	public static void Stop(Context context) {
		context.stopService(new Intent(PushService.ACTION).setPackage(context.getPackageName()));
	}

	private void setRepeatTasks(long triggerTime, long interval) {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		Intent i = new Intent(RepeatTaskScheduler.ACTION);
		// FLAG_NO_CREATE only looks up a matching existing PendingIntent, so an alarm left by an
		// earlier onCreate is cancelled before the new one is set. Called from onCreate, the first
		// alarm fires at once.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_NO_CREATE);
		if (pi != null) {
			am.cancel(pi);
		}

		pi = PendingIntent.getBroadcast(this, 0, i, 0);

		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, pi);
	}

	/**
	 * Every reminder uses this one id, so each new notification replaces the previous one.
	 */
	private static final int NOTIFICATION_ID = 1;

	@SuppressWarnings("deprecation")
	private void showNotification(String not_title, String not_ticker, String not_context) {
		Notification mNotification = new Notification(R.drawable.app_icon, not_ticker, System.currentTimeMillis());
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Intent mIntent = new Intent(this, UnityPluginsActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent mContentIntent = PendingIntent.getActivity(this, 0, mIntent, 0);

		mNotification.setLatestEventInfo(this, not_title, not_context, mContentIntent);

		// This plays the default sound and asks for a blue LED. FLAG_AUTO_CANCEL removes the
		// notification once it is tapped.
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotification.ledARGB = Color.BLUE;
		mNotification.ledOffMS = 0;
		mNotification.ledOnMS = 1;
		mNotification.flags = mNotification.flags | Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
		mNotification.contentIntent = mContentIntent;

		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	private void deleteNotification() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	public void StopNM(int id) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); // 获取系统的NotificationManager对象
		nm.cancel(id); // 取消ID为id的通知
	}

}
