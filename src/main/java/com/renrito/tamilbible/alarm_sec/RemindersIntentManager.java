package com.renrito.tamilbible.alarm_sec;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The reminder alarms' PendingIntents. Both reach AlarmReceiver_sec, which decides whether to
 * show the daily popup; their request codes differ, so setting one alarm never replaces the other.
 */
public class RemindersIntentManager {
    private static RemindersIntentManager instance;
    private final Context context;

    private RemindersIntentManager(Context context) {
        this.context = context;
    }

    public static RemindersIntentManager getInstance(Context context) {
        if (instance == null) {
            instance = new RemindersIntentManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The hourly reminder. */
    public PendingIntent getHourlyReminderIntent() {
        return getReminderIntent(1);
    }

    /** The one-shot reminder. */
    public PendingIntent getOneShotReminderIntent() {
        return getReminderIntent(2);
    }

    private PendingIntent getReminderIntent(int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, AlarmReceiver_sec.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
