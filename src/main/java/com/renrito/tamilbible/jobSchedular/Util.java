/*
 * Schedules TestJobService under job id 0 with a 100-second minimum delay and a 100-second
 * deadline, asking for an unmetered network, an idle device and charging. Every call builds the
 * same job, and scheduling an id that is already pending replaces it.
 */
package com.renrito.tamilbible.jobSchedular;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

public class Util {
    public static void scheduleJob(Context context) {
        ComponentName serviceName = new ComponentName(context, TestJobService.class);
        // Below Lollipop, JobScheduler doesn't exist and nothing is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);
            builder.setMinimumLatency(100000); // 100 sec
            // Equal to the minimum latency, so the job falls due at about 100 s. At the deadline
            // it runs even if the network, idle and charging conditions are not met.
            builder.setOverrideDeadline(100000); // 100 sec
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            builder.setRequiresDeviceIdle(true); // device should be idle
            builder.setRequiresCharging(true);

            JobScheduler jobScheduler;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                // From M onward, the typed getSystemService overload is used; earlier versions
                // look the service up by name and cast it.
                jobScheduler = context.getSystemService(JobScheduler.class);
            } else {
                jobScheduler = (JobScheduler)  context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }
            jobScheduler.schedule(builder.build());

        }
    }
}
