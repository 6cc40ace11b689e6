/*
 * Holds string keys for share-setting items so that callers share one spelling of each key.
 */
package com.renrito.tamilbible.sharedPref;

public class Contacts {

    //Share Setting Items
    public static final String TAG_ZOOM_SIZE= "share_size_";
    public static final String TAG_SHARE_SIZE= "share_size";
    public static final String TAG_COLOR_PICK= "color_pick";
    public static final String TAG_COLOR_PICK_LIGHT= "color_pick_light";
}
