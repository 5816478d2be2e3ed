/*
 * Receives the repeating alarm broadcast set up by PushService and starts PushService for each
 * one, which makes the service check the hour again; it ignores other actions.
 */
package com.daltalor.sanguo.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RepeatTaskScheduler extends BroadcastReceiver {
    public static final String ACTION = "com.jiezi.sanguo.RepeatTaskScheduler";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(RepeatTaskScheduler.ACTION)) {
            PushService.Start(context);
        }
    }
}
