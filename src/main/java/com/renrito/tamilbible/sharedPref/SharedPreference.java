package com.renrito.tamilbible.sharedPref;

import android.content.Context;

/**
 * Int settings kept in one preferences file, under the keys in Contacts. A key never written
 * reads 0.
 */
public class SharedPreference {

    private static final String PREFS_NAME = "TamilBiblePreferences";

    public static void setDefaults(Context context, String key, int value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getDefaults(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
