/*
 * Shows a full-screen zoom hint only on the first run for each activity class. The constructor
 * opens preferences named after the activity's simple class name. If isFirstRunZoom is unset or
 * true, it shows the guest_zoom_in_out layout as a long toast, then clears the flag, records the
 * current time under DateTime and stores 12 under share_size through SharedPreference.setDefaults.
 */
package com.renrito.tamilbible.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.renrito.tamilbible.R;
import com.renrito.tamilbible.sharedPref.SharedPreference;

public class Gesture {
    static SharedPreferences preferences;

    public Gesture(Activity context) {
        preferences = context.getSharedPreferences(context.getClass().getSimpleName(), Context.MODE_PRIVATE);

        if (preferences.getBoolean("isFirstRunZoom", true)) {

            View layout = LayoutInflater.from(context).inflate(R.layout.guest_zoom_in_out,null);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.FILL, 0, 0);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();


            // The flag is cleared only after the hint is shown, so every later construction for
            // the same activity class skips it.
            preferences.edit().putBoolean("isFirstRunZoom", false).apply();
            preferences.edit().putLong("DateTime", System.currentTimeMillis()).apply();
            SharedPreference.setDefaults(context,"share_size",12);

        }

    }

}
