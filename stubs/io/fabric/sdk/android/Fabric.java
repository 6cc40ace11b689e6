// Stand-in for Fabric's crash-reporting start-up (not served, and a crash-reporting service is not
// rebuilt here). It takes the kits that a screen starts and reports nothing, so the code runs.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
