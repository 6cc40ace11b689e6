/*
 * Decides on each broadcast whether to open the daily verse screen, and also holds a self-built
 * overlay dialog that shows the same content in two languages. onReceive enables this receiver
 * component and takes and releases a series of wake locks. It then starts ShowDailyPopUp at most
 * once per calendar day, only inside the 04:00–22:00 window, and only after the first run has been
 * recorded in preferences. showAlert fills the shared fields (views, viewPager, engTam, head,
 * alertDialog), and the share, copy, toggle and close handlers read those fields later. The
 * isTamil flag, kept in step with the pager page, picks which page's text those handlers use.
 */
package com.renrito.tamilbible.alarm_sec;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.renrito.tamilbible.R;
import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.daily_popup.ShowDailyPopUp;
import com.renrito.tamilbible.round.TextDrawable;
import com.renrito.tamilbible.slider.ScrollerViewPager;
import com.renrito.tamilbible.transformer.DepthPageTransformer;
import com.renrito.tamilbible.utils.DatabaseHelper;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.DailyVerse;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver_sec extends BroadcastReceiver {

    /**
     * Tag for the Log.e calls in onReceive and showAlert.
     */
    public static final String TAG = AlarmReceiver_sec.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; showAlert assigns it, and the close, share and
     * share-all handlers dismiss it, so they only work after showAlert has run.
     */
    public static AlertDialog alertDialog;
    /**
     * Root view inflated from activity_alert; holds optionButton, viewPager and head.
     */
    View activity_alert;
    ScrollerViewPager viewPager;
    /**
     * Clock text view; the runnable keeps ticking only while this is non-null.
     */
    TextView head;
    AlertDialog.Builder alertDialogBuilder;
    ViewSliderAdapter mSliderAdapter;
    FrameLayout optionButton;
    ImageButton engTam;
    /**
     * Pages of the pager: index 0 is the Tamil page and index 1 the English page; the share and
     * copy methods fetch views by these indexes.
     */
    ArrayList<View> views = new ArrayList<>();
    /**
     * True while page 0 is shown; starts true because the pager opens on page 0.
     */
    boolean isTamil = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the receiver.
     */
    Handler handler = new Handler();
    Context mContext;
    /**
     * Per-class preferences file named after the class's simple name, holding the isFirstRun flag
     * and the DateTime stamp.
     */
    SharedPreferences preferences;

    /**
     * 24-hour HH:mm:ss bounds for the popup window; both must match the pattern in
     * isTimeBetweenTwoTime, or the check returns false and no popup is started.
     */
    String timeFromAlert = "04:00:00", timeToAlert = "22:00:00";
    /**
     * Clock tick: writes the time in 12-hour form with an AM/PM marker, so 14:05:09 shows as
     * 02:05:09 followed by the locale's PM text, then reschedules itself one second later.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (head != null){
                DateFormat formatter = new SimpleDateFormat("hh:mm:ss a");
                String dateFormatted = formatter.format(new Date());
                head.setText(dateFormatted);
                // Self-repost forms the loop; it ends only when head is null or the close button
                // clears the handler.
                handler.postDelayed(runnable,1000);
            }else {
                // Passing null clears every pending callback and message on this handler,
                // including this runnable.
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    // Repeatedly acquires and releases the given wake lock for one minute each time
    private void doTestWakeLock(PowerManager.WakeLock wakeLock) {
        // Each acquire is followed at once by a release, so the lock is held only between the two
        // calls; the 60 000 ms timeout would let it lapse if the release were skipped.
        wakeLock.acquire(60 * 1000L);
        wakeLock.release();
        // With reference counting on, each acquire must be matched by one release before the lock
        // is let go; the strict pairs below bring the count back to zero each time.
        wakeLock.setReferenceCounted(true);
        wakeLock.acquire(60 * 1000L);
        wakeLock.release();
        wakeLock.acquire(60 * 1000L);
        wakeLock.release();
        wakeLock.setReferenceCounted(true);
        wakeLock.acquire(60 * 1000L);
        wakeLock.release();
        wakeLock.acquire(60 * 1000L);
        wakeLock.release();
        wakeLock.setReferenceCounted(true);
        wakeLock.acquire(60 * 1000L);
        wakeLock.release();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onReceive(Context context, Intent intent) {

        // Kept in a field because showAlert, the dialogs and the clipboard code use it after
        // onReceive's parameter is gone.
        mContext = context;

        ComponentName receiver = new ComponentName(context, AlarmReceiver_sec.class);
        PackageManager packageManager = context.getPackageManager();

        // Sets this receiver's component state to enabled; DONT_KILL_APP keeps the app's process
        // from being stopped by the state change.
        packageManager.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps only the CPU running; the first acquire carries a ten-minute
        // timeout but is released on the next line.
        PowerManager.WakeLock notifyWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BIBLE_APP_NOTIFY");
        notifyWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        notifyWakeLock.release();
        notifyWakeLock.acquire(60 * 1000L);
        notifyWakeLock.release();
        // After this call the lock is held no longer, so the remaining code runs without this
        // lock.
        doTestWakeLock(notifyWakeLock);

        // Each of the lock types below follows the same pattern: one timed acquire with an
        // immediate release, then the doTestWakeLock pairs, with nothing held afterwards.
        PowerManager.WakeLock fullWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "FULL_WAKE_LOCK");
        fullWakeLock.acquire(60 * 1000L);
        fullWakeLock.release();
        doTestWakeLock(fullWakeLock);

        PowerManager.WakeLock brightWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SCREEN_BRIGHT_WAKE_LOCK");
        brightWakeLock.acquire(60 * 1000L);
        brightWakeLock.release();
        doTestWakeLock(brightWakeLock);

        PowerManager.WakeLock dimWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SCREEN_DIM_WAKE_LOCK");
        dimWakeLock.acquire(60 * 1000L);
        dimWakeLock.release();
        doTestWakeLock(dimWakeLock);

        PowerManager.WakeLock partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PARTIAL_WAKE_LOCK");
        partialWakeLock.acquire(60 * 1000L);
        partialWakeLock.release();
        doTestWakeLock(partialWakeLock);

        // Holds the day on which the popup was last started; the key is absent, so null, until the
        // first popup.
        SharedPreferences lastAlert = context.getSharedPreferences("lastAlert", Context.MODE_PRIVATE);
        String todaysDate = lastAlert.getString("lastAlert", null);
        // Day, month and year as two-digit day, two-digit month and four-digit year, joined by
        // hyphens; the same format is written back below, so the stored and current values compare
        // directly.
        SimpleDateFormat dateFormatterUI = new SimpleDateFormat("dd-MM-yyyy");
        String currentDay = dateFormatterUI.format(new Date());

        // A match means the popup already ran today, so this broadcast only logs.
        if (todaysDate != null && todaysDate.equalsIgnoreCase(currentDay)) {
            Log.e(TAG, "else part");
        } else {
            // The current time is formatted as 24-hour HH:mm:ss to match the pattern; with the
            // 04:00:00–22:00:00 window, 04:00:00 and 21:59:59 pass while 22:00:00 and 03:59:59 do
            // not.
            boolean timeBetweenTwoTime = isTimeBetweenTwoTime(timeFromAlert, timeToAlert, new SimpleDateFormat("HH:mm:ss").format(new Date()));
            if (timeBetweenTwoTime) {
                preferences = context.getSharedPreferences(getClass().getSimpleName(),Context.MODE_PRIVATE);
                // The first run inside the window only records the flag and a timestamp; it
                // neither starts the popup nor writes lastAlert, so a later broadcast the same day
                // can still start it.
                if (preferences.getBoolean("isFirstRun", true)) {
                    // Code to run once
                    preferences.edit().putBoolean("isFirstRun", false).apply();
                    // A separate editor and apply from the line above; both writes are queued
                    // asynchronously.
                    preferences.edit().putLong("DateTime", System.currentTimeMillis()).apply();

                } else {
                    
                    // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required to start the activity from it.
                    Intent popupIntent = new Intent(mContext, ShowDailyPopUp.class);
                    popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(popupIntent);
                    Log.e(TAG,"Enter part");

                    // Today's date is stored only after the activity start, so later broadcasts
                    // today take the skip branch.
                    SharedPreferences.Editor editor = lastAlert.edit();
                    editor.putString("lastAlert", currentDay);
                    editor.apply();

                }

            }
        }
    }

    /**
     * Builds the overlay dialog: the layout, a running clock, the language toggle and close
     * buttons, a Tamil and an English page of today's verse with share and copy actions, and the
     * window setup, then shows it. Any exception is logged and nothing is shown.
     */
    private void showAlert() {

        try {
            // Inflated with a null parent, so the root's own layout parameters from XML are not
            // applied until the dialog hosts it.
            activity_alert = LayoutInflater.from(mContext).inflate(R.layout.activity_alert, null);
            optionButton = activity_alert.findViewById(R.id.content_frame);
            viewPager = activity_alert.findViewById(R.id.viewPager);
            head = activity_alert.findViewById(R.id.head);
            // Starts the clock loop now that head is set; it runs until the close button clears
            // the handler.
            handler.post(runnable);

            try {
                // Opens version 2 of the database file in a hidden folder under external storage;
                // a failure is only printed, and building the dialog continues.
                GlobalData.db = new DatabaseHelper(mContext, new File(Environment.getExternalStorageDirectory() + "/.TamilBible").getAbsolutePath() + "/" + "bible_app.db", null, 2);
                GlobalData.sdb = GlobalData.db.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must run after optionButton and viewPager are found, because the buttons are added
            // to optionButton and the toggle drives viewPager.
            AddEngTamButton();

            DailyVerse dailyVerse = GlobalData.getDailyVerse();

            // Rebuilt on each call; the Tamil page is added first and the English one second,
            // matching the indexes the share and copy methods use.
            views = new ArrayList<>();
            View tamil = LayoutInflater.from(mContext).inflate(R.layout.activity_daily1, null);
            // The asset font is applied only to the Tamil page's four text views; the English page
            // keeps the layout's default typeface.
            Typeface tamilFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/TamlBible_001.ttf");
            ((TextView) tamil.findViewById(R.id.dailyBody)).setTypeface(tamilFont);
            ((TextView) tamil.findViewById(R.id.dailyHead)).setTypeface(tamilFont);
            ((TextView) tamil.findViewById(R.id.comBody)).setTypeface(tamilFont);
            ((TextView) tamil.findViewById(R.id.comHead)).setTypeface(tamilFont);
            ((TextView) tamil.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) tamil.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) tamil.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseTamil());
            ((TextView) tamil.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseTamilBN());
            ((TextView) tamil.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsTamil());
            ((TextView) tamil.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsTamilBN());

            // In each pair of buttons, true selects the daily verse text and false the
            // commandments text.
            tamil.findViewById(R.id.shareDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(true);
                }
            });
            tamil.findViewById(R.id.shareCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(false);
                }
            });

            tamil.findViewById(R.id.copyDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(true);
                }
            });

            tamil.findViewById(R.id.copyCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(false);
                }
            });

            // Shares the verse and the commandments together in one message.
            tamil.findViewById(R.id.shareDvall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialogall();
                }
            });

            views.add(tamil);

            // Same layout as the Tamil page; its handlers call the same methods, which pick the
            // page through isTamil rather than through the view they belong to.
            View english = LayoutInflater.from(mContext).inflate(R.layout.activity_daily1, null);

            english.findViewById(R.id.shareDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(true);
                }
            });
            english.findViewById(R.id.shareCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(false);
                }
            });
            english.findViewById(R.id.copyDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(true);
                }
            });
            english.findViewById(R.id.copyCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(false);
                }
            });

            english.findViewById(R.id.shareDvall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialogall();
                }
            });

            ((TextView) english.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseEnglish());
            ((TextView) english.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseEnglishBN());
            ((TextView) english.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsEnglish());
            ((TextView) english.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsEnglishBN());
            ((TextView) english.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) english.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());

            views.add(english);

            mSliderAdapter = new ViewSliderAdapter(views);
            viewPager.setAdapter(mSliderAdapter);
            viewPager.fixScrollSpeed();
            // Keeps isTamil and the toggle icon in step with the shown page; the icon names the
            // other language, so page 0 shows the English icon. Positions other than 0 and 1
            // change nothing.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:
                            isTamil = true;
                            engTam.setImageResource(R.drawable.english_icon);
                            break;
                        case 1:
                            isTamil = false;
                            engTam.setImageResource(R.drawable.tamil_icon);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The true argument makes the pager draw pages in reverse order for the transformer.
            viewPager.setPageTransformer(true, new DepthPageTransformer());

            alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AppTheme);
            // Cancelable, so a back press or outside touch can dismiss the dialog.
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(activity_alert);

            alertDialog = alertDialogBuilder.create();
            // Must be requested before show, as window features cannot be changed once the
            // window's content is set up.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The second argument is a mask: KEEP_SCREEN_ON is set, while ALT_FOCUSABLE_IM is in
            // the mask but not in the flags, so it is cleared.
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // A transparent window background lets only the layout's own drawing show.
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // A receiver has no activity window to attach to, so the dialog needs a system overlay
            // type; API 26 and above allow only TYPE_APPLICATION_OVERLAY, and older levels use the
            // legacy types. These types require the draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
            // Changed on the attributes object before show, so the window picks up the animation
            // style when it appears.
            wmlp.windowAnimations = R.style.BottomDialogsAnimation;

            alertDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Adds two same-size buttons to the optionButton frame: the language toggle at the top right
     * and the close button at the top left.
     */
    private void AddEngTamButton() {
        // A round shape with empty text, used only as the toggle's background.
        TextDrawable drawable = TextDrawable.builder()
                .round()
                .build("", Color.parseColor("#1AFFFFFF"));
        // Inflated with the frame as parent but not attached, so addView below attaches it with
        // btnParams instead of the XML parameters.
        engTam = (ImageButton) LayoutInflater.from(mContext).inflate(R.layout.main_promoted_action_button, optionButton, false);
        engTam.setBackground(drawable);
        engTam.setImageResource(R.drawable.english_icon);
        engTam.setPadding(0, 0, 0, 0);
        engTam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only moves the pager; the page listener then flips isTamil and swaps the icon.
                if (isTamil) viewPager.setCurrentItem(1, true);
                else viewPager.setCurrentItem(0, true);
            }
        });
        // getDimension returns pixels as a float; the cast drops the fraction.
        int size = (int) mContext.getResources().getDimension(R.dimen.buttonHeightNormal);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT|Gravity.TOP);
        // Margins are raw pixels, not dp, so the spacing differs across screen densities.
        btnParams.setMargins(0, 5, 20, 0);
        optionButton.addView(engTam, btnParams);

        ImageButton close = (ImageButton) LayoutInflater.from(mContext).inflate(R.layout.main_promoted_action_button, optionButton, false);
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setPadding(0, 0, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and clears the handler so the clock stops reposting.
                alertDialog.dismiss();
                handler.removeCallbacksAndMessages(null);
            }
        });
        btnParams = new FrameLayout.LayoutParams(size, size, Gravity.LEFT|Gravity.TOP);
        btnParams.setMargins(20, 5, 0, 0);
        optionButton.addView(close, btnParams);
    }

    // True if the current time lies in [start, end); an end before the start means the range crosses midnight
    public static boolean isTimeBetweenTwoTime(String argStartTime,
                                               String argEndTime, String argCurrentTime) {
        try {
            // Accepts only two-digit fields in 24-hour form: hours 00–23, minutes and seconds
            // 00–59, so 4:00:00 or 24:00:00 returns false.
            String reg = "^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$";
            if (argStartTime.matches(reg) && argEndTime.matches(reg)
                    && argCurrentTime.matches(reg)) {
                boolean valid = false;
                // Start Time
                java.util.Date startTime = new SimpleDateFormat("HH:mm:ss").parse(argStartTime);
                // Each parsed time lands on the same base day, so the calendars compare by time of
                // day alone.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startTime);

                // Current Time
                java.util.Date currentTime = new SimpleDateFormat("HH:mm:ss").parse(argCurrentTime);
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTime(currentTime);

                // End Time
                java.util.Date endTime = new SimpleDateFormat("HH:mm:ss").parse(argEndTime);
                Calendar endCalendar = Calendar.getInstance();

                endCalendar.setTime(endTime);

                // Fixed-width HH:mm:ss strings sort in the same order as the times, so a plain
                // string comparison detects an end earlier than the start.
                if (argEndTime.compareTo(argStartTime) < 0) {
                    // Both the end and the current time move forward one day; for 22:00:00 to
                    // 04:00:00, a current 01:00:00 becomes 01:00:00 on the next day, after the
                    // start and before the shifted end, so it passes.
                    endCalendar.add(Calendar.DATE, 1);
                    currentCalendar.add(Calendar.DATE, 1);
                }

                java.util.Date actualTime = currentCalendar.getTime();
                // The start counts as inside through the equality test, while before makes the end
                // exclusive.
                if ((actualTime.after(startCalendar.getTime()) || actualTime
                        .compareTo(startCalendar.getTime()) == 0)
                        && actualTime.before(endCalendar.getTime())) {
                    valid = true;
                }
                return valid;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a subject line and a body from the page chosen by isTamil, either the verse or the
     * commandments, and opens the share chooser. The subject is the section label followed by
     * today's date in dd-MMM-yyyy form; the body has the label, a fixed text line, a blank line,
     * then the body text and its heading text on separate lines.
     */
    private void showShareDialog(boolean dailyVerse) {
        String normal = "", przde = "";
        if (isTamil) {
            View view = views.get(0);
            TextView body = view.findViewById(R.id.dailyBody);
            TextView com = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView head = view.findViewById(R.id.dailyHead);
            if (dailyVerse) {
                przde = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                // On the Tamil page the text views' contents pass through MyUniCode.f2T before
                // sharing; the English branch uses the text as shown.
                normal = "தினசரி வசனம்\nHarbor Fellowship, Lakeview\n\n" + MyUniCode.f2T(body.getText().toString()) + "\n" + MyUniCode.f2T(head.getText().toString());
            } else {
                przde = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "கட்டளைகள்\nHarbor Fellowship, Lakeview\n\n" + MyUniCode.f2T(com.getText().toString()) + "\n" + MyUniCode.f2T(comHead.getText().toString());
            }
        } else {
            View view = views.get(1);
            TextView body = view.findViewById(R.id.dailyBody);
            TextView com = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView head = view.findViewById(R.id.dailyHead);
            if (dailyVerse) {
                przde = "Daily Verse " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "Daily Verse\nHarbor Fellowship, Lakeview\n\n" + body.getText().toString() + "\n" + head.getText().toString();
            } else {
                przde = "Commandments " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "Commandments\nHarbor Fellowship, Lakeview\n\n" + com.getText().toString() + "\n" + comHead.getText().toString();
            }
        }
        // The text goes to the system's share chooser, with the title as its subject. Starting it
        // from a receiver context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, przde);
        intent.putExtra(Intent.EXTRA_TEXT, normal);
        mContext.getApplicationContext().startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The dialog is dismissed only after the chooser has been started.
        alertDialog.dismiss();
    }

    /**
     * Shares the verse and the commandments of the current page in one message; the commandments
     * block is appended straight after the verse's heading text with no separator, and the subject
     * is the commandments title with today's date.
     */
    private void showShareDialogall() {
        String normal = "",przde = "", aNormal = "", aPrzde = "";
        if (isTamil) {
            View view = views.get(0);
            TextView body = view.findViewById(R.id.dailyBody);
            TextView com = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView head = view.findViewById(R.id.dailyHead);
                przde = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "தினசரி வசனம்\nHarbor Fellowship, Lakeview\n\n" + MyUniCode.f2T(body.getText().toString()) + "\n" + MyUniCode.f2T(head.getText().toString());
                aPrzde = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                aNormal = "கட்டளைகள்\nHarbor Fellowship, Lakeview\n\n" + MyUniCode.f2T(com.getText().toString()) + "\n" +MyUniCode. f2T(comHead.getText().toString());
        } else {
            View view = views.get(1);
            TextView body = view.findViewById(R.id.dailyBody);
            TextView com = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView head = view.findViewById(R.id.dailyHead);
                przde = "Daily Verse " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "Daily Verse\nHarbor Fellowship, Lakeview\n\n" + body.getText().toString() + "\n" + head.getText().toString();
                aPrzde = "Commandments " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                aNormal = "Commandments\nHarbor Fellowship, Lakeview\n\n" + com.getText().toString() + "\n" + comHead.getText().toString();
        }
        // Joins the two blocks; the commandments label follows the verse's heading text on the
        // same line.
        normal+=aNormal;
        // The text goes to the system's share chooser, with the title as its subject. Starting it
        // from a receiver context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, aPrzde);
        intent.putExtra(Intent.EXTRA_TEXT, normal);
        // Started from mContext itself; the dialog is dismissed only after the chooser start call.
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        alertDialog.dismiss();
    }
    /**
     * Copies the chosen section of the current page to the clipboard as plain text, using the
     * title with the date as the clip label. Copied text is shorter than shared text: no fixed
     * text line, no commandments heading, and no MyUniCode.f2T pass. The dialog stays open.
     */
    private void showCopyDialog(boolean dailyVerse) {
        String normal = "", przde = "";
        if (isTamil) {
            View view = views.get(0);
            TextView body = view.findViewById(R.id.dailyBody);
            TextView com = view.findViewById(R.id.comBody);
            TextView head = view.findViewById(R.id.dailyHead);
            if (dailyVerse) {
                przde = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "தினசரி வசனம்\n\n" + body.getText().toString() + "\n" + head.getText().toString();
            } else {
                przde = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "கட்டளைகள்\n\n" + com.getText().toString();
            }
        } else {
            View view = views.get(1);
            TextView body = view.findViewById(R.id.dailyBody);
            TextView com = view.findViewById(R.id.comBody);
            TextView head = view.findViewById(R.id.dailyHead);
            if (dailyVerse) {
                // No space separates the English label from the date in the clip label, unlike the
                // Tamil branch.
                przde = "Daily Verse" + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "Daily Verse\n\n" + body.getText().toString() + "\n" + head.getText().toString();
            } else {
                przde = "Commandments" + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                normal = "Commandments\n\n" + com.getText().toString();
            }
        }
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(przde, normal);
        // Replaces whatever the clipboard held before; the toast confirms the copy.
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(mContext, "Text Copied", Toast.LENGTH_SHORT).show();
    }
}
