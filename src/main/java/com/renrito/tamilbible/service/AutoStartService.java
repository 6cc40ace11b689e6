/*
 * Schedules AlarmReceiver to be started by the system alarm every 60 seconds, beginning DELAY
 * milliseconds after each start of this service. Each run first cancels any matching earlier
 * alarm, so repeated starts leave one schedule rather than several.
 */
package com.renrito.tamilbible.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class AutoStartService extends Service {


    /**
     * Delay before the first alarm, in milliseconds: 50000 ms is 50 seconds.
     */
    private static final int DELAY = 50000;

    public AutoStartService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getService(getBaseContext(), 2276,
                    alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(pendingIntent);
            // RTC_WAKEUP uses wall-clock time and may wake the device. The interval is 60 * 1000
            // ms, one minute.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAY, 60 * 1000, pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.onStartCommand(intent, flags, startId);
    }
}
