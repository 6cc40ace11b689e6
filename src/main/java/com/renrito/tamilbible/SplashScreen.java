/*
 * Startup screen that makes sure the bundled SQLite Bible and daily-verse databases exist as files
 * in a hidden folder on external storage, then opens MainActivity. onCreate checks or requests
 * storage permission, creates the folders and calls downloadBible. downloadBible uses
 * shared-preference flags and file checks to choose between copying the assets again on a
 * DownloadBibleTask and a one-second animated hand-off. The background copy calls copyAssets and
 * copyFile once per database, one after another, and shares the total, lengthOfFile and
 * progressPercent fields with the progress arc through runOnUiThread. onPostExecute checks the
 * files, then starts ReadBookTask and MainActivity or finishes.
 */
package com.renrito.tamilbible;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.crashlytics.android.Crashlytics;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.renrito.tamilbible.utils.GlobalData;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class SplashScreen extends Activity {
    ArcProgress percentage;
    TextView percentageText;
    /**
     * handler runs the delayed hand-off to MainActivity, while mHandler steps the arc animation;
     * both post to the thread that created the activity.
     */
    Handler handler = new Handler();
    Handler mHandler = new Handler();
    /**
     * Copy progress state, written by copyFile on the background thread and read by Runnables
     * posted to the UI thread.
     */
    long total = 0;
    int lengthOfFile = 0;
    int progressPercent = 0;
    /**
     * Used as a preference key, not parsed; a flag stored under a new key string defaults to true,
     * which makes downloadBible delete the database files once more.
     */
    String updatedString = "18-6-2000";
    /**
     * Progress of the short arc animation used when no copy is needed, from 0 to 100.
     */
    private int mPercentage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this call and
        // the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        percentage = findViewById(R.id.percentage);
        percentageText = findViewById(R.id.percentageText);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels, stored for other classes that read GlobalData.
        GlobalData.width = size.x;
        try {
            // permitAll turns off StrictMode checks for this thread, so disk work on the main
            // thread raises no StrictMode report from here on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runtime permission checks exist from API 23; older versions grant manifest permissions
        // at install, so the else branch goes straight to folder creation and copying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> requestPermissions = new ArrayList<>();
            // Only when all four checks pass does the copy start here; otherwise it waits for
            // onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.BIND_ACCESSIBILITY_SERVICE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.NFC) == PackageManager.PERMISSION_GRANTED) {
                // mkdirs also creates missing parents; the exists guard skips the call when the
                // folder is already there.
                File folder = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File tamilFolder = new File(Environment.getExternalStorageDirectory() + "/Tamil Bible");
                if (!tamilFolder.exists()) {
                    tamilFolder.mkdirs();
                }
                downloadBible();
            } else {
                requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                requestPermissions.add(Manifest.permission.BIND_ACCESSIBILITY_SERVICE);
            }
            if (!requestPermissions.isEmpty()) {
                // The request code 3 is not checked in onRequestPermissionsResult, which reacts to
                // any result the same way.
                ActivityCompat.requestPermissions(this, requestPermissions.toArray(new String[requestPermissions.size()]), 3);
            }
        } else {
            File folder = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File tamilFolder = new File(Environment.getExternalStorageDirectory() + "/Tamil Bible");
            if (!tamilFolder.exists()) {
                tamilFolder.mkdirs();
            }
            // Runs before the copy only on pre-M devices; it may open a settings screen on top of
            // this activity while the copy goes on.
            onDisplayPopupPermission();
            downloadBible();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the overlay-settings request in onAlertDialog; resultCode is ignored,
        // so returning from that screen always leads to MainActivity.
        if (requestCode == 100) {
            startActivity(new Intent(getBaseContext(), MainActivity.class));
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only storage permission decides the outcome; grantResults and the other requested
        // permissions are not consulted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File folder = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File tamilFolder = new File(Environment.getExternalStorageDirectory() + "/Tamil Bible");
            if (!tamilFolder.exists()) {
                tamilFolder.mkdirs();
            }
            downloadBible();
        } else {
            // A denial ends the splash, so the user has to relaunch to be asked again.
            Toast.makeText(getBaseContext(), "Permission denied, try again!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void downloadBible() {
        String tamilPath;
        String englishPath;
        String dailyPath;
        String englishkjv;
        File folder = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
        File tamilFile = new File(folder.getAbsolutePath() + "/tamil_bible.sqlite");
        File englishFile = new File(folder.getAbsolutePath() + "/english_bible.sqlite");
        File englishkjvFile = new File(folder.getAbsolutePath() + "/english_biblekjv.sqlite");
        File dailyFile = new File(folder.getAbsolutePath() + "/dailyverse.sqlite");

        // Trace: with no stored value the default true deletes all four files and writes false, so
        // later launches skip this block until the key string changes. The deleted files then fail
        // the exists checks below, forcing a fresh copy.
        boolean isDbUpdate = getSharedPreferences("IsDbUpdate", MODE_PRIVATE).getBoolean(updatedString, true);
        if (isDbUpdate) {
            tamilFile.delete();
            englishFile.delete();
            englishkjvFile.delete();
            dailyFile.delete();
            getSharedPreferences("IsDbUpdate", MODE_PRIVATE).edit().putBoolean(updatedString, false).apply();
        }
        percentage.setBottomText("");
        // Three cases follow: first run, a pending database update, or a normal launch that copies
        // only if a file is missing.
        boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isFirstRun1", true);
        boolean updateDb = getSharedPreferences("PREFERENCE_DB", MODE_PRIVATE).getBoolean("UPDATE_DB", true);

        if (isFirstRun) {
            // Both flags are cleared before the copy starts, so a failed copy is retried on the
            // next launch through the missing-file branch, not through these flags.
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun1", false).apply();
            getSharedPreferences("PREFERENCE_DB", MODE_PRIVATE).edit().putBoolean("UPDATE_DB", false).apply();
            tamilPath = tamilFile.getAbsolutePath();
            englishPath = englishFile.getAbsolutePath();
            dailyPath = dailyFile.getAbsolutePath();
            englishkjv = englishkjvFile.getAbsolutePath();
            new DownloadBibleTask(tamilPath, englishPath, englishkjv, dailyPath).execute();

        } else if (updateDb) {
            // Clearing the flag first means this update path runs at most once per stored true
            // value.
            getSharedPreferences("PREFERENCE_DB", MODE_PRIVATE).edit().putBoolean("UPDATE_DB", false).apply();
            Log.e(TAG, "UPDATEDB update");
            tamilPath = tamilFile.getAbsolutePath();
            englishPath = englishFile.getAbsolutePath();
            englishkjv = englishkjvFile.getAbsolutePath();
            dailyPath = dailyFile.getAbsolutePath();
            new DownloadBibleTask(tamilPath, englishPath, englishkjv, dailyPath).execute();
        } else {
            if (tamilFile.exists() && englishFile.exists() && dailyFile.exists()) {
                // With every arc colour transparent, the quick fill animation runs without showing
                // a visible progress ring.
                percentage.setFinishedStrokeColor(Color.TRANSPARENT);
                percentage.setUnfinishedStrokeColor(Color.TRANSPARENT);
                percentage.setTextColor(Color.TRANSPARENT);

                mHandler.post(runnable);
                // After 1000 ms the book reading task starts and MainActivity replaces this
                // screen; finish() keeps the splash out of the back stack.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReadBookTask readBookTask = new ReadBookTask(SplashScreen.this);
                        readBookTask.execute();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(SplashScreen.this)) {
                                startActivity(new Intent(getBaseContext(), MainActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(getBaseContext(), MainActivity.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(getBaseContext(), MainActivity.class));
                            finish();
                        }
                    }
                }, 1000);
            } else {
                // At least one of the three checked files is missing, so all four are copied
                // again, overwriting any that exist.
                tamilPath = tamilFile.getAbsolutePath();
                englishPath = englishFile.getAbsolutePath();
                dailyPath = dailyFile.getAbsolutePath();
                englishkjv = englishkjvFile.getAbsolutePath();
                new DownloadBibleTask(tamilPath, englishPath, englishkjv, dailyPath).execute();
            }
        }


    }

    /**
     * Trace: mPercentage starts at 0, the first run adds 100 and sets the arc to 100, and the next
     * run 300 ms later finds 100 not below 100 and stops reposting.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (mPercentage < 100) {
                mPercentage += 100;
                percentage.setProgress(mPercentage);
                mHandler.postDelayed(runnable, 300);
            }
        }
    };

    /**
     * This runs on the AsyncTask background thread, so the label update goes through
     * runOnUiThread. Every exception is only printed, and a partly written file is deleted. A
     * failed copy shows up later only as a missing file in onPostExecute.
     */
    private void copyAssets(String outPath, String assetName, final String labelString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                percentageText.setText(labelString);
            }
        });
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(assetName);

            // FileOutputStream creates or truncates the file at outPath; the parent folder must
            // already exist, which onCreate and onRequestPermissionsResult ensure.
            out = new FileOutputStream(outPath);
            copyFile(in, out);
        } catch (Exception e) {
            e.printStackTrace();
            new File(outPath).delete();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void copyFile(InputStream in, OutputStream out) {
        try {
            // Progress is posted once per 1024-byte chunk, so a large asset queues many small UI
            // updates.
            byte[] buffer = new byte[1024];
            // total and lengthOfFile are shared fields reset for each asset. The copies must stay
            // sequential, or the progress of two files would mix.
            total = 0;
            lengthOfFile = in.available();
            int read;
            while ((read = in.read(buffer)) != -1) {
                total += read;
                // Worked example: after 1000 of 2000 bytes the value is 1000*100/2000 = 50.
                // The total is a long, so total * 100 cannot overflow int for asset sizes.
                progressPercent = (int) ((total * 100) / lengthOfFile);
                // The posted Runnable reads progressPercent when it runs, not when it is posted,
                // so it shows the newest value the copy has reached.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        percentage.setProgress(progressPercent);
                    }
                });
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The rethrown RuntimeException lands in the catch of copyAssets, which deletes the
            // partial output file.
            throw new RuntimeException(e);
        }
    }

    /**
     * The AsyncTask parameters are unused; paths come through the constructor and doInBackground
     * returns null, so onPostExecute works from file existence alone.
     */
    class DownloadBibleTask extends AsyncTask<String, String, String> {
        String tamilPath, englishPath, dailyPath, englishkjv;

        /**
         * englishkjv comes before dailyPath in the arguments while fields are assigned by name, so
         * callers must keep this order or the copies land in the wrong files.
         */
        public DownloadBibleTask(String tamilPath, String englishPath, String englishkjv, String dailyPath) {
            this.tamilPath = tamilPath;
            this.englishPath = englishPath;
            this.dailyPath = dailyPath;
            this.englishkjv = englishkjv;
        }

        @Override
        protected String doInBackground(String... strings) {
            // These calls run in sequence on one background thread, matching the shared progress
            // fields; each one first updates the label text shown under the arc.
            copyAssets(tamilPath, "tamil_bible.sqlite", "Downloading Tamil Bible");
            copyAssets(englishPath, "english_bible.sqlite", "Downloading English Bible");
            copyAssets(englishkjv, "english_biblekjv.sqlite", "Downloading English Bible");
            copyAssets(dailyPath, "dailyverse.sqlite", "Downloading Daily Verse");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Paths are rebuilt from the storage root rather than taken from the fields, and
            // existence is the only sign of success.
            File folder = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
            File tamilFile = new File(folder.getAbsolutePath() + "/tamil_bible.sqlite");
            File englishFile = new File(folder.getAbsolutePath() + "/english_bible.sqlite");
            File englishkjvFile = new File(folder.getAbsolutePath() + "/english_biblekjv.sqlite");
            File dailyFile = new File(folder.getAbsolutePath() + "/dailyverse.sqlite");

            // All four files must exist, since a failed copy deletes its output.
            if (tamilFile.exists() && englishFile.exists() && dailyFile.exists() && englishkjvFile.exists()) {
                Toast.makeText(getBaseContext(), "Download Completed", Toast.LENGTH_SHORT).show();
                ReadBookTask readBookTask = new ReadBookTask(SplashScreen.this);
                readBookTask.execute();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(SplashScreen.this)) {
                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                    finish();
                }

            } else {
                // On any missing file the splash closes; the next launch sees the missing file in
                // downloadBible and copies again.
                Toast.makeText(getBaseContext(), "Unable to Download, try again!", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * Does nothing unless isMIUI returns true. startActivity throws when no activity matches, and
     * each catch tries the next target: two permission-editor activities, then the app details
     * screen.
     */
    private void onDisplayPopupPermission() {
        if (isMIUI()) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", getPackageName());
                startActivity(localIntent);
            } catch (Exception e) {
                try {
                    Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    localIntent.putExtra("extra_pkgname", getPackageName());
                    startActivity(localIntent);
                } catch (Exception e1) {
                    // Otherwise jump to application details
                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                }
            }
        }
    }

    /**
     * The manufacturer comparison is exact and case-sensitive. On a match, build.prop is read from
     * the system root directory, and any one of the three properties being present returns true; a
     * read failure returns false.
     */
    private static boolean isMIUI() {
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } else {
            return false;
        }
    }


    /**
     * Log tag for the update message in downloadBible.
     */
    public static final String TAG = "SplashScreen";

    /**
     * Builds a full-screen custom dialog: cancel goes straight to MainActivity, while ok opens the
     * overlay permission screen with request code 100, which onActivityResult turns into the move
     * to MainActivity.
     */
    private void onAlertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialog_layout = inflater.inflate(R.layout.custom_dialog, null);
        TextView alertTitle = dialog_layout.findViewById(R.id.tv_alert_dialog_content);
        TextView cancel = dialog_layout.findViewById(R.id.tv_cancel);
        TextView ok = dialog_layout.findViewById(R.id.tv_ok);
        alertTitle.setText("Enable to Show Popup View Daily Verses");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" +
                        getPackageName()));
                startActivityForResult(i, 100);
                dialog.cancel();

            }
        });

        // A transparent window background lets only the custom layout's own drawing show around
        // its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width and height are set to the display size in pixels, so the dialog window covers the
        // whole screen.
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(true);
        // The feature is requested before show(), since window features cannot be requested once
        // the dialog's content has been created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setView(dialog_layout);
        dialog.setTitle("");
        // The animation style is set on the window attributes before show() so it applies when the
        // dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogsAnimation;
        dialog.show();
    }
}
