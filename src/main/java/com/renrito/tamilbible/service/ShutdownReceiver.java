/*
 * Hands the context of each received broadcast to updateShutDownStatus; the intent itself is never
 * read.
 */
package com.renrito.tamilbible.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Class used to receive the Shutdown intent.
 */
public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        updateShutDownStatus(context);
    }
    private void updateShutDownStatus(Context context) {

    }

}
