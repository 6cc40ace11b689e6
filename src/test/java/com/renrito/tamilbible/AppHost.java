package com.renrito.tamilbible;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the host does for the app under Robolectric: the system's install-time grants, the
 * user's answer at a permission prompt, running the app's tasks and starting the activities it
 * asks for. Shared by the start and the tests.
 */
public class AppHost {

    /** The permissions the system grants at install (the normal ones in the manifest). */
    static final String[] INSTALL_TIME = {Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.NFC, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh install in a fresh process: the system's grants, and none of the static state an
     * earlier test left (the verse menus the readers keep, the open Bible files, the reminders'
     * singleton, FileProvider's cached folders). */
    static void install() throws ReflectiveOperationException {
        shadowOf(app()).grantPermissions(INSTALL_TIME);
        com.renrito.tamilbible.utils.GlobalData.tamilDb = null;
        com.renrito.tamilbible.utils.GlobalData.englishDb = null;
        com.renrito.tamilbible.utils.GlobalData.dailyVerseDb = null;
        com.renrito.tamilbible.adapter.BibleAdapter.menuView = null;
        com.renrito.tamilbible.adapter.BibleAdapter365.menuView = null;
        com.renrito.tamilbible.adapter.BibleAdapter720.menuView = null;
        java.lang.reflect.Field reminders = com.renrito.tamilbible.alarm_sec.RemindersIntentManager.class.getDeclaredField("instance");
        reminders.setAccessible(true);
        reminders.set(null, null);
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity described by an intent the app sent. */
    static Activity launch(Intent intent) throws ClassNotFoundException {
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Taps an item (a drawer entry, a button) and starts the screen the app asks for. */
    static Activity tapToOpen(Activity from, int item) throws ClassNotFoundException {
        from.findViewById(item).performClick();
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** A finger held on the view past the long-press time and lifted, as on a device. */
    static void holdAndLift(android.view.View view) throws InterruptedException {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        run(1000);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        run(200);
    }

    /** How often a part stands in a text. */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** The user leaves the screen for another app and comes back to it. */
    static void leaveAndReturn(Activity activity) {
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(activity);
        system.callActivityOnResume(activity);
    }

    /** Answers the activity's last permission prompt: storage granted when the user allows it. */
    static void answerPermissionRequest(Activity activity, boolean allowStorage) {
        if (shadowOf(activity).getLastRequestedPermission() == null) {
            return;
        }
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (allowStorage) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = app().checkSelfPermission(asked[i]);
        }
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
    }

    /** Runs the main looper and lets background tasks finish, for about the given time. */
    static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started from this one, skipping the system's own screens
     * (the permission prompt); null when none came within a few seconds. */
    static Intent nextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            run(100);
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    return next;
                }
            }
        }
        return null;
    }

    /** The launcher activity, started with the storage permission allowed, followed to the
     * first activity it hands on to. */
    static Activity startToHome() throws Exception {
        install();
        Activity splash = launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        answerPermissionRequest(splash, true);
        return launch(nextActivity(splash));
    }

    /** Whether a toast with its own view showed the text in the view with the given id. */
    static boolean showedToastView(int id, String text) {
        for (android.widget.Toast toast : shadowOf(app()).getShownToasts()) {
            if (toast.getView() != null && toast.getView().findViewById(id) != null
                    && text.equals(((android.widget.TextView) toast.getView().findViewById(id)).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
