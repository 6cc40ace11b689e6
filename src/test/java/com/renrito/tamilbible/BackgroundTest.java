/*
 * Robolectric tests that start the app's background entry points the way the system would: the
 * repeating alarm service, the two reminder pending intents, the job scheduled at boot, the daily
 * popup activity, two broadcast receivers and the search and note fields' edge taps. Most tests
 * first move the device clock with localTimeIs so the local hour falls inside or outside the alert
 * hours. They then reach home through AppHost and reset ShadowDialog before the trigger, so
 * window() can only find a dialog that trigger showed. Each alert is checked against StartTest's
 * verse of the day and the "lastAlert" preference. A second trigger on the same day must show
 * nothing.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrito.tamilbible.alarm_sec.AlarmReceiver_sec;
import com.renrito.tamilbible.daily_popup.ShowDailyPopUp;
import com.renrito.tamilbible.jobSchedular.TestJobService;
import com.renrito.tamilbible.search.SearchActivity;
import com.renrito.tamilbible.service.AlarmReceiver;
import com.renrito.tamilbible.service.AutoStartService;
import com.renrito.tamilbible.service.ShutdownReceiver;
import com.renrito.tamilbible.service.phonestate;
import com.renrito.tamilbible.utils.TamilEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Jobs 20 to 25: the daily verse window, the reminder popup, the scheduled job, the receivers
 * and the search field's buttons, each started the way Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Captured when the test object is built, before any test moves the clock; TimeZone.setDefault
     * is JVM-wide, so a zone left behind would leak into later tests.
     */
    final TimeZone zone = TimeZone.getDefault();
    Application app;

    @Before
    public void install() {
        // Only the application is cached; each test installs through AppHost itself, because one
        // test must stop before the Bible files are copied.
        app = AppHost.app();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the device in a time zone where the local time is now about the given hour. */
    static void localTimeIs(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes to add to UTC for the local clock to read the hour; e.g. for hour 12 at 20:30
        // UTC, 720 - 1230 = -510, i.e. UTC-8:30.
        int offset = hour * 60 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        // Folds the offset into -720..719 minutes so it is a real zone. The inner +1440 undoes
        // Java's negative remainder: hour 23 at 01:00 UTC gives 1320, then (2040 % 1440 + 1440) %
        // 1440 - 720 = -120, so 23:00 at UTC-2.
        offset = ((offset + 12 * 60) % (24 * 60) + 24 * 60) % (24 * 60) - 12 * 60;
        // The offset is in milliseconds with no daylight saving; the minutes already past the hour
        // are kept, hence "about".
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "Device"));
    }

    static String today() {
        // Uses the default zone set by localTimeIs, and must match the day string the tests read
        // back from the lastAlert preference.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /** The alarms armed with a PendingIntent for the given component. */
    List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(Class<?> target) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        // Every alarm the shadow recorded; each one's PendingIntent gives back the intent it
        // wraps.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms whose intent names no component, or another class, are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** The daily verse window a service put over other apps, if one is showing. */
    static Dialog window() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be one already dismissed; null then lets assertNull mean nothing
        // is on screen. This relies on ShadowDialog.reset() before the trigger.
        return latest != null && latest.isShowing() ? latest : null;
    }

    static View page(Dialog window, int index) {
        return page(window.getWindow().getDecorView(), index);
    }

    static View page(View window, int index) {
        ViewPager pager = window.findViewById(R.id.viewPager);
        // Page 0 holds the Tamil text and page 1 the English, as the assertions below check.
        return ((com.renrito.tamilbible.adapter.ViewSliderAdapter) pager.getAdapter()).getView(index);
    }

    /** The text of the share chooser the app opened last. */
    String shared() {
        // Takes the next recorded start, so each call consumes one chooser; the text sits in the
        // send intent wrapped in EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    static JobParameters jobParameters() {
        // Empty extras and null fields: the tests pass these parameters only to onStartJob.
        return new JobParameters(null, null, 0, new PersistableBundle(), null, null, 0, false, false, false, null, null, null);
    }

    /** Runs the service the repeating alarm starts, as the alarm does. */
    void alarmFires(Intent service) {
        // create() then onStartCommand with flags 0 and start id 1, the path a fired service
        // PendingIntent takes.
        Robolectric.buildService(AlarmReceiver.class, service).create().startCommand(0, 1);
    }

    @Test
    public void theAlarmServiceShowsTheDailyVerseWindowOnceADay() throws Exception {
        localTimeIs(12);
        AppHost.startToHome();
        // Reaching home asks for AutoStartService; Robolectric records started services, so the
        // test starts it by hand.
        Intent auto = shadowOf(app).getNextStartedService();
        assertEquals(AutoStartService.class.getName(), auto.getComponent().getClassName());
        Robolectric.buildService(AutoStartService.class, auto).create().startCommand(0, 1);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmsFor(AlarmReceiver.class);
        assertEquals(1, alarms.size());
        // The verse check repeats every minute; whether it shows anything is decided inside the
        // service.
        assertEquals(60 * 1000, alarms.get(0).getIntervalMs());
        Intent service = shadowOf(alarms.get(0).operation).getSavedIntent();
        // Clears dialogs from the way home so window() can only return what this firing shows.
        ShadowDialog.reset();

        alarmFires(service);

        Dialog window = window();
        assertTrue(window instanceof AlertDialog);
        assertEquals(StartTest.todaysVerse("tamil_bible.sqlite")[0], StartTest.text(page(window, 0), R.id.dailyBody));
        assertEquals(StartTest.todaysVerse("english_bible.sqlite")[0], StartTest.text(page(window, 1), R.id.dailyBody));
        // Today's date in lastAlert is what keeps the second firing below from showing the window
        // again.
        assertEquals(today(), app.getSharedPreferences("lastAlert", Context.MODE_PRIVATE).getString("lastAlert", null));

        ViewGroup bar = window.findViewById(R.id.content_frame);
        // Child 1 of the window's bar turns to the English page; the wait lets the pager's scroll
        // settle.
        bar.getChildAt(1).performClick();
        AppHost.run(1500);
        assertEquals(1, ((ViewPager) window.findViewById(R.id.viewPager)).getCurrentItem());
        page(window, 1).findViewById(R.id.copyDv).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Daily Verse\n\n"
                + StartTest.todaysVerse("english_bible.sqlite")[0]));
        page(window, 1).findViewById(R.id.shareDv).performClick();
        assertTrue(shared().contains(StartTest.todaysVerse("english_bible.sqlite")[0]));
        // Sharing from the window also dismisses it.
        assertFalse(window.isShowing());

        ShadowDialog.reset();
        alarmFires(service);
        // Same day, second firing: lastAlert already holds today, so nothing is shown.
        assertNull(window());
    }

    @Test
    public void outsideItsHoursTheAlarmServiceShowsNothing() throws Exception {
        // 23:00 local falls outside the hours, so nothing is shown and lastAlert stays unset,
        // leaving the day open.
        localTimeIs(23);
        AppHost.startToHome();
        ShadowDialog.reset();

        alarmFires(new Intent(app, AlarmReceiver.class));

        assertNull(window());
        assertNull(app.getSharedPreferences("lastAlert", Context.MODE_PRIVATE).getString("lastAlert", null));
    }

    @Test
    public void theRemindersOpenTheDailyPopupWhichShowsTheVerse() throws Exception {
        localTimeIs(12);
        AppHost.startToHome();
        List<ShadowAlarmManager.ScheduledAlarm> reminders = alarmsFor(AlarmReceiver_sec.class);
        // Two reminder alarms: one repeating hourly and one with no interval. Their order in the
        // list is not fixed, so each is picked by its interval.
        assertEquals(2, reminders.size());
        PendingIntent hourly = reminders.get(0).getIntervalMs() == AlarmManager.INTERVAL_HOUR ? reminders.get(0).operation : reminders.get(1).operation;
        PendingIntent once = reminders.get(0).getIntervalMs() == 0 ? reminders.get(0).operation : reminders.get(1).operation;
        assertNotEquals(hourly, once);

        // Drains the activities started on the way home so the checks below see only what the
        // reminders start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started on the way to home
        }
        // The first delivery within the hours only marks the first run; the next opens the popup.
        once.send();
        AppHost.run(300);
        // The first delivery started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        hourly.send();
        AppHost.run(300);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowDailyPopUp.class.getName(), popup.getComponent().getClassName());
        // Opening the popup records today, which blocks the hourly send at the end.
        assertEquals(today(), app.getSharedPreferences("lastAlert", Context.MODE_PRIVATE).getString("lastAlert", null));

        ShowDailyPopUp shown = AppHost.launch(ShowDailyPopUp.class, popup);
        View tamil = page(shown.getWindow().getDecorView(), 0);
        assertEquals(StartTest.todaysVerse("tamil_bible.sqlite")[0], StartTest.text(tamil, R.id.dailyBody));
        // The commandment of the day is filled in as well as the verse.
        assertFalse(StartTest.text(tamil, R.id.comBody).isEmpty());
        ViewGroup bar = shown.findViewById(R.id.content_frame);
        bar.getChildAt(1).performClick();
        AppHost.run(1500);
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.viewPager)).getCurrentItem());
        View english = page(shown.getWindow().getDecorView(), 1);
        english.findViewById(R.id.copyCom).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // copyCom puts the commandment's body on the clipboard.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(StartTest.text(english, R.id.comBody)));
        english.findViewById(R.id.shareDv).performClick();
        assertTrue(shared().contains(StartTest.todaysVerse("english_bible.sqlite")[0]));
        english.findViewById(R.id.shareDvall).performClick();
        String both = shared();
        // shareDvall shares the verse and the commandment in one text.
        assertTrue(both.contains(StartTest.todaysVerse("english_bible.sqlite")[0]) && both.contains(StartTest.text(english, R.id.comBody)));
        bar.getChildAt(2).performClick();
        // Child 2 of the bar closes the popup.
        assertTrue(shown.isFinishing());

        hourly.send();
        AppHost.run(300);
        // Same day again: the hourly reminder starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theBootBroadcastSchedulesTheJobWhichShowsTheWindow() throws Exception {
        localTimeIs(12);
        AppHost.startToHome();
        ShadowDialog.reset();

        // The boot broadcast schedules job id 0; the wait lets the receiver run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.run(300);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        JobInfo job = scheduler.getPendingJob(0);
        assertEquals(TestJobService.class.getName(), job.getService().getClassName());

        TestJobService service = Robolectric.buildService(TestJobService.class).create().get();
        // false tells the scheduler the work finished inside onStartJob, so jobFinished is not
        // needed.
        assertFalse(service.onStartJob(jobParameters()));

        Dialog window = window();
        assertTrue(window instanceof AlertDialog);
        // The window is drawn over other apps, since a job has no activity to host it.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, window.getWindow().getAttributes().type);
        assertEquals(StartTest.todaysVerse("tamil_bible.sqlite")[0], StartTest.text(page(window, 0), R.id.dailyBody));
        assertEquals(today(), app.getSharedPreferences("lastAlert", Context.MODE_PRIVATE).getString("lastAlert", null));
        // Job id 0 is still pending for the same service after it ran.
        assertEquals(job.getService(), scheduler.getPendingJob(0).getService());

        ShadowDialog.reset();
        // A second run on the same day shows nothing.
        service.onStartJob(jobParameters());
        assertNull(window());
    }

    @Test
    public void beforeTheBiblesAreCopiedTheAlertsLeaveTheDayOpen() throws Exception {
        localTimeIs(12);
        // Installed but never started, so the Bible files were not copied.
        AppHost.install();
        ShadowDialog.reset();

        // All three alert paths run before the copy: the job, the alarm service and the popup
        // activity.
        Robolectric.buildService(TestJobService.class).create().get().onStartJob(jobParameters());
        alarmFires(new Intent(app, AlarmReceiver.class));
        Robolectric.buildActivity(ShowDailyPopUp.class).setup();

        assertNull(window());
        assertNull(app.getSharedPreferences("lastAlert", Context.MODE_PRIVATE).getString("lastAlert", null));
        // Neither preference records a day, so a later alert can still show today's verse.
        assertNull(app.getSharedPreferences("lastAlert1", Context.MODE_PRIVATE).getString("lastAlert1", null));
    }

    @Test
    public void thePopupsClockStopsWhenThePopupIsLeftWithBack() throws Exception {
        localTimeIs(12);
        AppHost.startToHome();
        // setup() takes the popup to resumed, which starts its clock.
        ActivityController<ShowDailyPopUp> popup = Robolectric.buildActivity(ShowDailyPopUp.class).setup();
        TextView clock = popup.get().findViewById(R.id.head);
        // Within 1.5 s the clock has written text into the head view.
        AppHost.run(1500);
        assertFalse(clock.getText().toString().isEmpty());

        popup.get().onBackPressed();
        popup.pause().stop().destroy();
        // Cleared by the test after the popup is destroyed; if anything still wrote to the view,
        // it would fill again during the 3 s wait.
        clock.setText("");
        AppHost.run(3000);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void theShutdownAndPhoneStateBroadcastsReachTheirReceivers() throws Exception {
        // Resolved from the manifest: the first receiver for ACTION_SHUTDOWN must be
        // ShutdownReceiver.
        assertEquals(ShutdownReceiver.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_SHUTDOWN), 0).get(0).activityInfo.name);
        assertEquals(phonestate.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(new Intent("android.intent.action.PHONE_STATE"), 0).get(0).activityInfo.name);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        // No state is checked here; the test passes as long as neither receiver throws when the
        // broadcast arrives.
        AppHost.run(100);
    }

    /** A finger lifted at x on the field. */
    static void tapAt(View field, float x) {
        // Down and up at the same x and y = 10, ten milliseconds apart, far below the long-press
        // time.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void aTitleLeftForItsNoteKeepsItsTextWhenItsRightEdgeIsTapped() throws Exception {
        BibleActivity reader = (BibleActivity) AppHost.tapToOpen(AppHost.startToHome(), R.id.tamilRead);
        AppHost.run(1500);
        ViewPager pager = reader.findViewById(R.id.viewPager);
        android.widget.ListView tamil = ((com.renrito.tamilbible.adapter.ViewSliderAdapter) pager.getAdapter()).getView(pager.getCurrentItem()).findViewById(R.id.tamilBible);
        // Selecting verse 0 opens the verse menu, whose notes button opens the note dialog.
        VerseActionsTest.select(tamil, 0).findViewById(R.id.notes).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        TamilEditText title = note.findViewById(R.id.title);
        title.requestFocus();
        title.setText("Light");
        // Focus moves to the notes field, so the title is no longer focused when its right edge is
        // tapped.
        note.findViewById(R.id.notes).requestFocus();
        AppHost.run(100);

        // Two pixels inside the right padding, where the right compound drawable sits; the
        // assertion shows this tap leaves an unfocused title's text.
        tapAt(title, title.getWidth() - title.getPaddingRight() - 2);
        assertEquals("Light", title.getText().toString());
    }

    @Test
    public void theSearchFieldsClearButtonEmptiesItAndItsKeyboardButtonOpensTheInputSettings() throws Exception {
        AppHost.startToHome();
        SearchActivity search = AppHost.launch(SearchActivity.class, null);
        TamilEditText field = search.findViewById(R.id.search);
        field.requestFocus();
        field.setText("Nicodemus");
        // Index 2 is the right compound drawable: a focused field with text shows it.
        assertTrue(field.getCompoundDrawables()[2] != null);

        tapAt(field, field.getWidth() - field.getPaddingRight() - 2);
        assertEquals("", field.getText().toString());
        // Once the field is empty, the right drawable is gone.
        assertNull(field.getCompoundDrawables()[2]);

        // x = 2 is at the left edge: the keyboard button there opens the input method settings and
        // shows a toast.
        tapAt(field, 2);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
        assertEquals("Enable Tamil Bible Keyboard", ShadowToast.getTextOfLatestToast());
    }
}
