/*
 * Shows a header and a body text on the shared text layout. onCreate asks getHeader and getBody
 * for them once, so a subclass changes the screen by overriding those two methods.
 */
package com.renrito.tamilbible;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * The app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.header)).setText(getHeader());
        ((TextView) findViewById(R.id.body)).setText(getBody());
    }

    CharSequence getHeader() {
        return "About";
    }

    CharSequence getBody() {
        String version = "";
        try {
            // If the package lookup fails, the version is left blank and the body still shows the
            // rest.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return getString(R.string.app_name) + "\nVersion " + version
                + "\n\nThe Bible in Tamil and English, a daily verse and commandment, and reading plans.";
    }
}
