/*
 * Shows a full-screen screen with the daily verse and commandments, over the lock screen, once a
 * day and only from 04:00 up to just before 22:00, and then schedules reminder alarms. onCreate
 * compares the stored last-shown day with today and checks the time window. If both pass,
 * showAlert builds two swipeable pages, Tamil at index 0 and English at index 1, and the day is
 * recorded only when that succeeds. The isTamil flag is kept in step by the page listener and
 * tells the share, share-all and copy handlers which page to read their text from. A
 * handler-driven clock updates the header every second until the screen closes, and
 * setUpNotification runs on every launch whether or not the alert was shown.
 */
package com.renrito.tamilbible.daily_popup;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.alarm_sec.RemindersIntentManager;
import com.renrito.tamilbible.round.TextDrawable;
import com.renrito.tamilbible.slider.ScrollerViewPager;
import com.renrito.tamilbible.transformer.DepthPageTransformer;
import com.renrito.tamilbible.utils.DatabaseHelper;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.DailyVerse;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ShowDailyPopUp extends AppCompatActivity {

    public static final String TAG = "ShowDailyPopUp";
    /**
     * The two pages built by showAlert. The share and copy methods rely on Tamil being at index 0
     * and English at index 1.
     */
    ArrayList<View> views = new ArrayList<>();
    ScrollerViewPager viewPager;
    ViewSliderAdapter mSliderAdapter;
    FrameLayout optionButton;
    ImageButton engTam;
    /**
     * True while the Tamil page is selected. It starts true because the pager opens on page 0, and
     * only the page listener changes it afterwards.
     */
    boolean isTamil = true;
    /**
     * Bounds of the daily window, passed to isTimeBetweenTwoTime. Both must be 24-hour HH:mm:ss
     * with two-digit fields, or the check returns false and the alert never shows. The start is
     * included and the end is excluded.
     */
    String timeFromAlert = "04:00:00";
    String timeToAlert = "22:00:00";

    TextView head;
    /**
     * Created as a field, so it belongs to the thread that constructs the activity, and the clock
     * runnable runs on that same thread.
     */
    Handler handler = new Handler();

    /**
     * Ticking clock for the header. It writes the time in 12-hour form with AM/PM, then posts
     * itself again one second later.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (head != null) {
                SimpleDateFormat date = new SimpleDateFormat("hh:mm:ss a");
                head.setText(date.format(new Date()));
                handler.postDelayed(this, 1000);
            } else {
                // With no header view there is nothing to update, so every pending post on this
                // handler is dropped and the loop ends.
                handler.removeCallbacksAndMessages(null);
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize Fabric with Crashlytics.
        Fabric.with(this,  new Crashlytics());

        // Lets the screen appear above the lock screen and dismiss it when the device is locked.
        // It also hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before setContentView, so the orientation in use at launch stays fixed for this
        // screen.
        lockOrientation(this);
        setContentView(R.layout.activity_alert);

        // The preference file and the key share the same name. The stored value is the
        // day-month-year string of the last day the alert was shown.
        SharedPreferences preferences = getSharedPreferences("lastAlert1", MODE_PRIVATE);
        String lastAlert = preferences.getString("lastAlert1",null);
        Log.e(TAG,"lastAlert "+lastAlert);
        // Uses the same day-month-year pattern as the stored value, so the comparison below is a
        // plain string match.
        String todayDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        // A null value means the alert has never been shown. If today is already stored, no pages
        // are built, and the screen keeps only what its layout holds.
        if (lastAlert == null || !lastAlert.equalsIgnoreCase(todayDate)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            String currentDateTimeString = simpleDateFormat.format(new Date());

            // Today is recorded only when the alert is actually shown. A launch outside the window
            // or a failed alert leaves the day unmarked, so a later launch can still show it.
            if (isTimeBetweenTwoTime(timeFromAlert, timeToAlert, currentDateTimeString) && showAlert()) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("lastAlert1", todayDate);
                editor.apply();
            }
        }

        // Runs on every launch, even when the alert was skipped or failed, so each opening
        // schedules the alarms again.
        setUpNotification();
    }

    public void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * Builds the whole alert and reports whether it succeeded. Any exception thrown after the
     * database step is caught, and the method returns false so onCreate leaves today unmarked.
     * Steps run in order: optionButton must be found before AddEngTamButton adds buttons to it,
     * and engTam must exist before the page listener can change its icon.
     */
    private boolean showAlert() {
        try {
            optionButton = findViewById(R.id.content_frame);
            viewPager = findViewById(R.id.viewPager);

            head = findViewById(R.id.head);
            // Starts the clock right after the header is found, so the first tick sees a non-null
            // view.
            handler.post(runnable);
            // Failures opening the database are only printed. The method goes on to getDailyVerse,
            // and if that throws, the outer catch returns false.
            try {
                File sourceFile = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
                // Opens bible_app.db from the hidden .TamilBible folder on external storage, with
                // schema version 2, and stores the helper and the database in shared statics.
                GlobalData.db = new DatabaseHelper(this, sourceFile.getAbsolutePath() + "/bible_app.db", null, 2);
                GlobalData.sdb = GlobalData.db.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AddEngTamButton();
            DailyVerse dailyVerse = GlobalData.getDailyVerse();
            views = new ArrayList<>();

            View view1 = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_daily1, null);
            // Only the Tamil page gets the font loaded from assets. The English page keeps the
            // layout's default font.
            Typeface tamilFont = Typeface.createFromAsset(getAssets(), "fonts/TamlBible_001.ttf");
            ((TextView)view1.findViewById(R.id.dailyBody)).setTypeface(tamilFont);
            ((TextView)view1.findViewById(R.id.dailyHead)).setTypeface(tamilFont);
            ((TextView)view1.findViewById(R.id.comBody)).setTypeface(tamilFont);
            ((TextView)view1.findViewById(R.id.comHead)).setTypeface(tamilFont);
            ((TextView)view1.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView)view1.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());

            ((TextView)view1.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseTamil());
            ((TextView)view1.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseTamilBN());
            ((TextView)view1.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsTamil());
            ((TextView)view1.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsTamilBN());
            // Both pages use the same handlers. They read isTamil instead of the page they belong
            // to, so the text always follows the page selected at the time of the tap.
            view1.findViewById(R.id.shareDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog(true);
                }
            });
            view1.findViewById(R.id.shareCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog(false);
                }
            });
            view1.findViewById(R.id.copyDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCopyDialog(true);
                }
            });
            view1.findViewById(R.id.copyCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCopyDialog(false);
                }
            });
            view1.findViewById(R.id.shareDvall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialogall();
                }
            });

            views.add(view1);

            // Inflated from the same layout as the Tamil page, so it has the same view ids, and
            // the same id lookups work on either page.
            View view2 = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_daily1, null);
            view2.findViewById(R.id.shareDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog(true);
                }
            });
            view2.findViewById(R.id.shareCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialog(false);
                }
            });
            view2.findViewById(R.id.copyDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCopyDialog(true);
                }
            });
            view2.findViewById(R.id.copyCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCopyDialog(false);
                }
            });
            view2.findViewById(R.id.shareDvall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShareDialogall();
                }
            });
            ((TextView)view2.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseEnglish());
            ((TextView)view2.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseEnglishBN());
            ((TextView)view2.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsEnglish());
            ((TextView)view2.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsEnglishBN());
            ((TextView)view2.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView)view2.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());
            views.add(view2);
            mSliderAdapter = new ViewSliderAdapter(views);
            viewPager.setAdapter(mSliderAdapter);
            viewPager.fixScrollSpeed();

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    // The button shows the icon of the other language: English while on the Tamil
                    // page, Tamil while on the English page. Any position other than 0 or 1
                    // changes nothing.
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
                public void onPageScrollStateChanged(int state) {}
            });
            viewPager.setPageTransformer(true,new DepthPageTransformer());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The clock stops with the screen, however it is left.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Adds two round buttons to the top corners of content_frame: a language toggle on the right
     * and a close button on the left. Both are sized from the buttonHeightNormal dimension.
     */
    private void AddEngTamButton() {
        // An empty-text round drawable in white with an alpha of 0x1A, which is about 10% opaque,
        // used as a faint circle behind the toggle icon.
        TextDrawable textDrawable = TextDrawable.builder()
                .round()
                .build("" ,Color.parseColor("#1AFFFFFF"));

        engTam = (ImageButton) LayoutInflater.from(getBaseContext()).inflate(R.layout.main_promoted_action_button, optionButton, false);
        engTam.setBackground(textDrawable);
        engTam.setImageResource(R.drawable.english_icon);
        engTam.setPadding(0, 0, 0, 0);
        engTam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swipes to the other page with animation. The page listener then updates isTamil
                // and the icon, so this handler changes neither.
                if (isTamil) {
                    viewPager.setCurrentItem(1, true);
                } else {
                    viewPager.setCurrentItem(0, true);
                }
            }
        });

        int dim = (int) getBaseContext().getResources().getDimension(R.dimen.buttonHeightNormal);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dim, dim, Gravity.RIGHT | Gravity.TOP);
        // These margins are in pixels, not dp, so their size on screen depends on the device's
        // density.
        params.setMargins(0, 5, 20, 0);
        optionButton.addView(engTam, params);

        ImageButton crossButton = (ImageButton) LayoutInflater.from(getBaseContext()).inflate(R.layout.main_promoted_action_button, optionButton, false);
        crossButton.setBackgroundColor(Color.TRANSPARENT);
        crossButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        crossButton.setPadding(0, 0, 0, 0);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the clock before leaving, without waiting for onDestroy.
                handler.removeCallbacksAndMessages(null);
                onBackPressed();
            }
        });

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                dim, dim, Gravity.LEFT | Gravity.TOP);
        params1.setMargins(20, 5, 0, 0);
        optionButton.addView(crossButton, params1);
    }

    /**
     * Tells whether a time of day falls inside a range, with the start included and the end
     * excluded. All three arguments must be zero-padded 24-hour HH:mm:ss strings. Any other form,
     * such as 24:00:00 or 4:00:00, returns false, and so does any parse failure. Example: with
     * 04:00:00 to 22:00:00, both 04:00:00 and 21:59:59 are inside, and 22:00:00 is outside.
     */
    public static boolean isTimeBetweenTwoTime(String argStartTime, String argEndTime, String argCurrentTime) {
        try {
            String reg = "^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$";
            if (argStartTime.matches(reg) && argEndTime.matches(reg) && argCurrentTime.matches(reg)) {
                boolean valid = false;
                //Start Time
                Date inTime = new SimpleDateFormat("HH:mm:ss").parse(argStartTime);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(inTime);

                //Current Time
                Date checkTime = new SimpleDateFormat("HH:mm:ss").parse(argCurrentTime);
                Calendar checkCalendar = Calendar.getInstance();
                checkCalendar.setTime(checkTime);

                //End Time
                Date finTime = new SimpleDateFormat("HH:mm:ss").parse(argEndTime);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(finTime);

                // A range crossing midnight: move end and current time to the next day
                if (argEndTime.compareTo(argStartTime) < 0) {
                    endCalendar.add(Calendar.DATE, 1);
                    checkCalendar.add(Calendar.DATE, 1);
                }

                Date actualTime = checkCalendar.getTime();
                // Written as "after or equal to the start, and before the end", which includes the
                // start time and excludes the end time.
                if ((actualTime.after(startCalendar.getTime()) || actualTime.compareTo(startCalendar.getTime()) == 0) && actualTime.before(endCalendar.getTime())) {
                    valid = true;
                }
                return valid;

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the text from the page for the current language and shares it. The Tamil page
     * passes its text through MyUniCode.f2T; the English page uses it as is.
     */
    private void showShareDialog(boolean isDailyVerse) {
        String title = "";
        String text = "";
        if (isTamil) {
            // The four views are looked up on the page for the current language, so the shared
            // text is the one on screen even after swiping.
            View view1 = views.get(0);
            TextView dailyBody = view1.findViewById(R.id.dailyBody);
            TextView comBody =  view1.findViewById(R.id.comBody);
            TextView comHead = view1.findViewById(R.id.comHead);
            TextView dailyHead = view1.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                title = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                text = "தினசரி வசனம்" + "\n" + "Grace Fellowship, Riverton" + "\n\n" +
                        MyUniCode.f2T(dailyBody.getText().toString()) + "\n" +
                        MyUniCode.f2T(dailyHead.getText().toString());
            } else  {
                title = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                text = "கட்டளைகள்" + "\n" + "Grace Fellowship, Riverton" + "\n\n" +
                        MyUniCode.f2T(comBody.getText().toString()) + "\n" +
                        MyUniCode.f2T(comHead.getText().toString());
            }
        } else {
            View view1 = views.get(1);
            TextView dailyBody = view1.findViewById(R.id.dailyBody);
            TextView comBody =  view1.findViewById(R.id.comBody);
            TextView comHead = view1.findViewById(R.id.comHead);
            TextView dailyHead = view1.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                title = "Daily Verse " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                text = "Daily Verse" + "\n" + "Grace Fellowship, Riverton" + "\n\n" +
                        dailyBody.getText().toString() + "\n" +
                        dailyHead.getText().toString();
            } else  {
                title = "Commandments " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                text = "Commandments" + "\n" + "Grace Fellowship, Riverton" + "\n\n" +
                        comBody.getText().toString() + "\n" +
                        comHead.getText().toString();
            }
        }
        // The text goes to the system's share chooser, with the title as its subject.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    }

    /**
     * Builds both the daily verse and the commandments into one text, from the page for the
     * current language, and shares it.
     */
    private void showShareDialogall() {
        // Unlike showShareDialog, this sends both sections in one text, using the page for the
        // current language.
        String title = "";
        String text = "";
        if (isTamil) {
            View view1 = views.get(0);
            TextView dailyBody = view1.findViewById(R.id.dailyBody);
            TextView comBody =  view1.findViewById(R.id.comBody);
            TextView comHead = view1.findViewById(R.id.comHead);
            TextView dailyHead = view1.findViewById(R.id.dailyHead);

            title = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            text = "தினசரி வசனம்" + "\n" + "Grace Fellowship, Riverton" + "\n\n" +
                    MyUniCode.f2T(dailyBody.getText().toString()) + "\n" +
                    MyUniCode.f2T(dailyHead.getText().toString());
            // This replaces the daily-verse title, so the subject sent is always the commandments
            // title. The commandments section is added straight after the daily head text, without
            // a newline between them.
            title = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            text += "கட்டளைகள்" + "\n" + "Grace Fellowship, Riverton" + "\n\n" +
                     MyUniCode.f2T(comBody.getText().toString()) + "\n" +
                     MyUniCode.f2T(comHead.getText().toString());

        } else {
            View view1 = views.get(1);
            TextView dailyBody = view1.findViewById(R.id.dailyBody);
            TextView comBody =  view1.findViewById(R.id.comBody);
            TextView comHead = view1.findViewById(R.id.comHead);
            TextView dailyHead = view1.findViewById(R.id.dailyHead);

            title = "Daily Verse " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            text = "Daily Verse" + "\n" + "Grace Fellowship, Riverton" + "\n\n" +
                    dailyBody.getText().toString() + "\n" +
                    dailyHead.getText().toString();
            title = "Commandments " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            text += "Commandments" + "\n" + "Grace Fellowship, Riverton" + "\n\n" +
                    comBody.getText().toString() + "\n" +
                    comHead.getText().toString();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
    }

    /**
     * Copies one section to the clipboard instead of sharing it. The text is copied exactly as
     * displayed, without the MyUniCode.f2T step that sharing applies on the Tamil page. For
     * commandments, only the body is copied, without its head line.
     */
    private void showCopyDialog(boolean isDailyVerse) {
        String title = "";
        String text = "";
        if (isTamil) {
            View view1 = views.get(0);
            TextView dailyBody = view1.findViewById(R.id.dailyBody);
            TextView comBody =  view1.findViewById(R.id.comBody);
            TextView dailyHead = view1.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                title = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                text = "தினசரி வசனம்" + "\n" + "\n"  +
                        dailyBody.getText().toString() + "\n" +
                        dailyHead.getText().toString();
            } else  {
                title = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                text = "கட்டளைகள்" + "\n\n" +
                        comBody.getText().toString();
            }
        } else {
            View view1 = views.get(1);
            TextView dailyBody = view1.findViewById(R.id.dailyBody);
            TextView comBody =  view1.findViewById(R.id.comBody);
            TextView dailyHead = view1.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                // No space is placed between the label and the date here, unlike the share titles.
                // The title becomes the clip's label, not part of the copied text.
                title = "Daily Verse" + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                text = "Daily Verse" + "\n\n" +
                        dailyBody.getText().toString() + "\n" +
                        dailyHead.getText().toString();
            } else  {
                title = "Commandments" + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                text = "Commandments" + "\n\n" +
                        comBody.getText().toString();
            }
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(title, text);
        clipboard.setPrimaryClip(clip);
        // Shown through the base context so the message appears even as the screen moves on.
        Toast.makeText(getBaseContext(), "Text Copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
    }

    void setUpNotification() {
        // An absolute wall-clock trigger time, one minute from now. For example, a launch at
        // 10:00:00 fires at 10:01:00, then hourly at 11:01:00 and so on.
        long oneMinuteFromNow    = new GregorianCalendar().getTimeInMillis() + (60000); // 1 minute
        // The reminder PendingIntents come from this manager, so which receiver or screen each
        // alarm starts is decided there.
        RemindersIntentManager remindersIntentManager = RemindersIntentManager.getInstance(this);
        Date date                = null;
        // Builds a one-shot trigger time by parsing a fixed timestamp with a day-month-year
        // hour:minute pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("d-M-yyyy hh:mm");
        try {
            date = formatter.parse("31-3-2017 16:44");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long when = date.getTime();
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time. From API 19 on, repeating alarms are
        // inexact, so the system may shift each hourly delivery.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, oneMinuteFromNow,
                AlarmManager.INTERVAL_HOUR, remindersIntentManager.getHourlyReminderIntent());
        // A single alarm at the fixed parsed time, separate from the hourly one and using its own
        // PendingIntent.
        alarmManager.set(AlarmManager.RTC_WAKEUP, when,
                remindersIntentManager.getOneShotReminderIntent());
    }

}
