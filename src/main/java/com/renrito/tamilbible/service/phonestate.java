/*
 * A broadcast receiver with a public no-argument constructor; onReceive reads neither context nor
 * intent.
 */
package com.renrito.tamilbible.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class phonestate extends BroadcastReceiver {

    public phonestate() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
