/*
 * Logs a marker on each broadcast it receives and calls Util.scheduleJob, so the TestJobService
 * job is scheduled again.
 */
package com.renrito.tamilbible.jobSchedular;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyStartServiceReceiver extends BroadcastReceiver {

    public MyStartServiceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("MyStartServiceReceiver ", "paramsparamsparams");
        Util.scheduleJob(context); // reschedule the job
    }
}
