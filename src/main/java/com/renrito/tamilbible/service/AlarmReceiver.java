/*
 * Shows an overlay dialog with the daily verse and commandments in Tamil and English at most once
 * per day, and only when started inside a fixed daytime window. onStartCommand checks a date saved
 * in shared preferences and the time window, then calls showAlert. showAlert opens the database
 * into GlobalData, builds two swipeable pages and shows the dialog as a system overlay window. The
 * fields isTamil and views link the pager to the share and copy handlers: page 0 is Tamil, page 1
 * is English, and each handler reads the page that isTamil points to. Each start ends with
 * stopSelf, and onDestroy then starts AutoStartService, which schedules the next start.
 */
package com.renrito.tamilbible.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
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
import com.renrito.tamilbible.round.TextDrawable;
import com.renrito.tamilbible.slider.ScrollerViewPager;
import com.renrito.tamilbible.transformer.DepthPageTransformer;
import com.renrito.tamilbible.utils.DatabaseHelper;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.DailyVerse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends Service {

    public static final String TAG = "AlarmReceiver";
    /**
     * Root view of the overlay, inflated anew by each showAlert call and passed to the dialog
     * builder.
     */
    View activity_alert;
    /**
     * Static so the close button and the share handlers can dismiss the dialog that showAlert
     * created.
     */
    public static AlertDialog alertDialog;
    android.app.AlertDialog.Builder alertDialogBuilder;
    /**
     * The R.id.content_frame container that AddEngTamButton fills with the language toggle and the
     * close button.
     */
    FrameLayout optionButton;
    /**
     * Clock text that the runnable rewrites every second; the runnable stops rescheduling itself
     * once this is null.
     */
    TextView head;
    ImageButton engTam;
    ViewSliderAdapter mSliderAdapter;
    ScrollerViewPager viewPager;
    /**
     * Index 0 holds the Tamil page and index 1 the English page. The pager, onPageSelected and
     * every share or copy handler depend on this order.
     */
    ArrayList<View> views = new ArrayList<>();
    /**
     * Starts true because the pager opens on page 0. onPageSelected keeps it in step with the
     * visible page.
     */
    boolean isTamil = true;
    /**
     * Bounds of the alert window in 24-hour HH:mm:ss. isTimeBetweenTwoTime includes the start time
     * and excludes the end time.
     */
    String timeFromAlert = "05:00:00";
    String timeToAlert = "22:00:00";
    /**
     * Runs the clock runnable on the looper of the thread that constructed the service.
     */
    Handler handler = new Handler();

    public AlarmReceiver() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "alarm version");
        SharedPreferences sharedPref;
        sharedPref = getSharedPreferences("lastAlert", Context.MODE_PRIVATE);
        // Holds the dd-MM-yyyy date of the last shown alert, or null if none has been saved yet.
        String prevAlertTime = sharedPref.getString("lastAlert", null);
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String todayDate = format.format(date);

        // A null value or a date different from today lets the check go on, so at most one
        // successful alert is recorded per calendar day.
        if (prevAlertTime == null || !prevAlertTime.equalsIgnoreCase(todayDate)) {
            SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
            // The time is formatted in the same zero-padded 24-hour pattern as the bounds, because
            // isTimeBetweenTwoTime rejects any other shape.
            String toCheckTime = format1.format(new Date());
            // The && short-circuits, so showAlert runs only inside the window. For example, a
            // start at 04:59:30 fails the check, saves nothing, and a later start at 05:00:10 can
            // still show the alert.
            if (isTimeBetweenTwoTime(timeFromAlert, timeToAlert, toCheckTime) && showAlert()) {
                // The date is saved only when the time check passes and the alert shows. A tick
                // outside the window or a failed alert therefore does not use up the day.
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("lastAlert", todayDate);
                editor.apply();
            }

        }


        // The service does no further work after the check. Stopping it here leads to onDestroy,
        // which sets up the next start.
        stopSelf();
        Log.e(TAG, "startId " + startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the whole overlay and shows it. Returns true only after show() is reached; any
     * exception on the way gives false, so the caller does not save today's date.
     */
    private boolean showAlert() {
        try {
            activity_alert = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_alert, null);
            optionButton = activity_alert.findViewById(R.id.content_frame);
            viewPager = activity_alert.findViewById(R.id.viewPager);
            head = activity_alert.findViewById(R.id.head);
            // Starts the once-a-second clock in head before the dialog itself is built.
            handler.post(runnable);
            try {
                // Opens the database file under the hidden .TamilBible folder in external storage,
                // at version 2, and stores it in GlobalData. A failure is only printed, and the
                // method goes on to read the daily verse through GlobalData.
                GlobalData.db = new DatabaseHelper(this, new File(Environment.getExternalStorageDirectory() + "/.TamilBible").getAbsolutePath() + "/bible_app.db", null, 2);
                GlobalData.sdb = GlobalData.db.getWritableDatabase();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must run after optionButton is found, because it adds its buttons to that frame. It
            // must also run before the pager listener fires, which uses the engTam button it
            // creates.
            AddEngTamButton();
            DailyVerse dailyVerse = GlobalData.getDailyVerse();

            views = new ArrayList<>();
            View pageTamil = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_daily1, null);
            // The bundled Tamil font is set only on the Tamil page's four text views. The English
            // page keeps the layout's default typeface.
            Typeface tamilFont = Typeface.createFromAsset(getAssets(), "fonts/TamlBible_001.ttf");
            ((TextView) pageTamil.findViewById(R.id.dailyBody)).setTypeface(tamilFont);
            ((TextView) pageTamil.findViewById(R.id.dailyHead)).setTypeface(tamilFont);
            ((TextView) pageTamil.findViewById(R.id.comBody)).setTypeface(tamilFont);
            ((TextView) pageTamil.findViewById(R.id.comHead)).setTypeface(tamilFont);

            ((TextView) pageTamil.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) pageTamil.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());


            ((TextView) pageTamil.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseTamil());
            ((TextView) pageTamil.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseTamilBN());
            ((TextView) pageTamil.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsTamil());
            ((TextView) pageTamil.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsTamilBN());
            // These listeners are the same on both pages. They read isTamil rather than the tapped
            // page, which matches because the visible page sets isTamil.
            pageTamil.findViewById(R.id.shareDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(true);
                }
            });
            pageTamil.findViewById(R.id.shareCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(false);
                }
            });
            pageTamil.findViewById(R.id.copyDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(true);
                }
            });
            pageTamil.findViewById(R.id.copyCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(false);
                }
            });

            pageTamil.findViewById(R.id.shareDvall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialogall();
                }
            });

            // Added first, so it becomes pager position 0.
            views.add(pageTamil);


            View pageEnglish = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_daily1, null);
            pageEnglish.findViewById(R.id.shareDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(true);

                }
            });
            pageEnglish.findViewById(R.id.shareCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(false);

                }
            });
            pageEnglish.findViewById(R.id.copyDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(true);

                }
            });
            pageEnglish.findViewById(R.id.copyCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(false);
                }
            });
            pageEnglish.findViewById(R.id.shareDvall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialogall();

                }
            });
            ((TextView) pageEnglish.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseEnglish());
            ((TextView) pageEnglish.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseEnglishBN());
            ((TextView) pageEnglish.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsEnglish());
            ((TextView) pageEnglish.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsEnglishBN());
            ((TextView) pageEnglish.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) pageEnglish.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());

            // Added second, so it becomes pager position 1.
            views.add(pageEnglish);


            mSliderAdapter = new ViewSliderAdapter(views);
            viewPager.setAdapter(mSliderAdapter);
            viewPager.fixScrollSpeed();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }


                @Override
                public void onPageSelected(int position) {
                    // Example: swiping to position 1 sets isTamil to false and puts the Tamil icon
                    // on the toggle. The button always shows the language it will switch to.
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
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewPager.setPageTransformer(true, new DepthPageTransformer());


            // No activity is present, so the dialog is built on the service's base context. For
            // that reason the window type set below must be an overlay type.
            alertDialogBuilder = new android.app.AlertDialog.Builder(getBaseContext(), R.style.AppTheme);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(activity_alert);
            alertDialog = alertDialogBuilder.create();

            // Must be called before show(), while the window's content is not yet installed.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setFlags takes the flags and then a mask. KEEP_SCREEN_ON is in both, so it is set;
            // ALT_FOCUSABLE_IM is only in the mask, so it is cleared.
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // A transparent window background lets only the inflated layout's own background show.
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // From Android O, app overlay windows must use TYPE_APPLICATION_OVERLAY. Older
            // releases take TYPE_PHONE or TYPE_SYSTEM_ALERT, and all of these need the
            // draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            alertDialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogsAnimation;
            alertDialog.show();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the current time in 12-hour form with an AM/PM marker, then posts itself again after
     * 1000 ms. The close button's removeCallbacksAndMessages(null) clears every pending post and
     * ends the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (head != null) {
                SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss a");
                head.setText(df.format(new Date()));
                handler.postDelayed(runnable, 1000);
            } else {
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    /**
     * Reached after the stopSelf in onStartCommand. Starting AutoStartService cancels and re-arms
     * the repeating alarm, so the next start comes about 50 seconds after this one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Intent broadcastIntent = new Intent(getBaseContext(), AutoStartService.class);
//start the service
        startService(broadcastIntent);


    }

    /**
     * Creates the language toggle, at top right, and the close button, at top left, inside
     * optionButton. Both are sized to R.dimen.buttonHeightNormal.
     */
    private void AddEngTamButton() {
        TextDrawable thumbNail = TextDrawable.builder()
                .round()
                .build("", Color.parseColor("#1AFFFFFF"));

        // Inflating with optionButton as parent but without attaching gives the button its layout
        // context. It is attached later with explicit layout params.
        engTam = (ImageButton) LayoutInflater.from(getBaseContext())
                .inflate(R.layout.main_promoted_action_button, optionButton, false);
        engTam.setBackground(thumbNail);
        // The English icon fits the opening state, in which the Tamil page is shown.
        engTam.setImageResource(R.drawable.english_icon);
        engTam.setPadding(0, 0, 0, 0);

        engTam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the other page with animation. onPageSelected then updates isTamil and
                // the icon.
                if (isTamil) {
                    viewPager.setCurrentItem(1, true);
                } else {
                    viewPager.setCurrentItem(0, true);
                }
            }
        });


        // getDimension returns pixels as a float, which is cut to an int here and used for both
        // width and height of both buttons.
        int componentSize = (int) getBaseContext().getResources().getDimension(R.dimen.buttonHeightNormal);

        FrameLayout.LayoutParams optionsParams =
                new FrameLayout.LayoutParams(componentSize, componentSize,
                        Gravity.TOP | Gravity.RIGHT);


        // These margins are raw pixels, not density-independent units.
        optionsParams.setMargins(
                0,
                5,
                20,
                0);
        optionButton.addView(engTam, optionsParams);


        ImageButton closeButton = (ImageButton) LayoutInflater.from(getBaseContext())
                .inflate(R.layout.main_promoted_action_button, optionButton, false);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and also clears the handler, so the clock stops updating a
                // view that is no longer shown.
                alertDialog.dismiss();
                handler.removeCallbacksAndMessages(null);
            }
        });

        FrameLayout.LayoutParams closeParams =
                new FrameLayout.LayoutParams(componentSize, componentSize,
                        Gravity.TOP | Gravity.LEFT);

        closeParams.setMargins(
                20,
                5,
                0,
                0);
        optionButton.addView(closeButton, closeParams);
    }

    /**
     * Checks whether currentTime lies in the range from initialTime up to, but not including,
     * finalTime. All three must be zero-padded 24-hour HH:mm:ss strings. Any format mismatch or
     * parse failure gives false.
     */
    public static boolean isTimeBetweenTwoTime(String initialTime, String finalTime, String currentTime) {
        try {


            // Example: "5:00:00" lacks the leading zero and fails the pattern, so the result is
            // false.
            if (initialTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") && finalTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") && currentTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
                // Only time fields are parsed, so all three values fall on the same epoch day and
                // compare purely by time of day.
                Date inTime = new SimpleDateFormat("HH:mm:ss").parse(initialTime);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(inTime);

                Date checkTime = new SimpleDateFormat("HH:mm:ss").parse(currentTime);
                Calendar checkCalendar = Calendar.getInstance();
                checkCalendar.setTime(checkTime);


                Date finTime = new SimpleDateFormat("HH:mm:ss").parse(finalTime);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(finTime);

                // An end time before the start time means the range crosses midnight
                if (finalTime.compareTo(initialTime) < 0) {
                    // Because the strings are fixed-width and zero-padded, comparing them as text
                    // orders them as times. Here the end time and the checked time both move
                    // forward one day, and the start stays where it is.
                    endCalendar.add(Calendar.DATE, 1);
                    checkCalendar.add(Calendar.DATE, 1);
                }

                Date actualTime = checkCalendar.getTime();
                // With the window 05:00:00 to 22:00:00, the value 05:00:00 gives true, 21:59:59
                // gives true and 22:00:00 gives false. If the start equals the end, no time can
                // pass both tests.
                return (actualTime.after(startCalendar.getTime()) || actualTime.compareTo(startCalendar.getTime()) == 0) && actualTime.before(endCalendar.getTime());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    /**
     * Reads the page of the current language. The Tamil texts go through MyUniCode.f2T here, but
     * the copy handler leaves them as they are. The method then shares the text and closes the
     * overlay.
     */
    private void showShareDialog(boolean isDailyVerse) {

        String name;
        String content;
        if (isTamil) {
            View view = views.get(0);
            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView dailyHead = view.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                // The name ends with today's date in dd-MMM-yyyy form and becomes the share
                // subject.
                name = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "தினசரி வசனம்\nGrace Fellowship, Riverton\n\n" + MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + MyUniCode.f2T(dailyHead.getText().toString());

            } else {
                name = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "கட்டளைகள்\nGrace Fellowship, Riverton\n\n" + MyUniCode.f2T(comBody.getText().toString()) + "\n" + MyUniCode.f2T(comHead.getText().toString());
            }
        } else {
            // English texts are shared as shown, with no conversion.
            View view = views.get(1);
            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView dailyHead = view.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                name = "Daily Verse " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "Daily Verse\nGrace Fellowship, Riverton\n\n" + dailyBody.getText().toString() + "\n" + dailyHead.getText().toString();

            } else {
                name = "Commandments " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "Commandments\nGrace Fellowship, Riverton\n\n" + comBody.getText().toString() + "\n" + comHead.getText().toString();
            }
        }

        // The text goes to the system's share chooser, with the title as its subject. Starting it
        // from a service context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        getApplicationContext().startActivity(Intent.createChooser(intent, getString(R.string.share_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Closes the overlay once the chooser has been started.
        alertDialog.dismiss();
    }
    /**
     * Shares the daily verse and the commandments as one text, from the page of the current
     * language. The share subject is the commandments title.
     */
    private void showShareDialogall() {
        String name="", name1="";
        String content = "", content1="";
        if (isTamil) {
            View view = views.get(0);
            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView dailyHead = view.findViewById(R.id.dailyHead);
                name = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "தினசரி வசனம்\nGrace Fellowship, Riverton\n\n" + MyUniCode.f2T(dailyBody.getText().toString()) + "\n" + MyUniCode.f2T(dailyHead.getText().toString());
                name1 = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                // content1 starts with the full daily verse block, so the shared text holds the
                // verse first and the commandments second.
                content1 = content + "கட்டளைகள்\nGrace Fellowship, Riverton\n\n" + MyUniCode.f2T(comBody.getText().toString()) + "\n" + MyUniCode.f2T(comHead.getText().toString());
        } else {
            View view = views.get(1);
            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView comHead = view.findViewById(R.id.comHead);
            TextView dailyHead = view.findViewById(R.id.dailyHead);
                name = "Daily Verse " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "Daily Verse\nGrace Fellowship, Riverton\n\n" + dailyBody.getText().toString() + "\n" + dailyHead.getText().toString();
                name1 = "Commandments " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content1 = content + "Commandments\nGrace Fellowship, Riverton\n\n" + comBody.getText().toString() + "\n" + comHead.getText().toString();
            }


        // The text goes to the system's share chooser, with the title as its subject. Starting it
        // from a service context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name1);
        intent.putExtra(Intent.EXTRA_TEXT, content1);
        getBaseContext().startActivity(Intent.createChooser(intent, getString(R.string.share_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        alertDialog.dismiss();
    }

    /**
     * Copies one block of the current language's page to the clipboard, using name as the clip
     * label. A daily verse copy holds the body and the head; a commandments copy holds only the
     * body. The overlay stays open.
     */
    private void showCopyDialog(boolean isDailyVerse) {

        String name;
        String content;
        if (isTamil) {
            View view = views.get(0);
            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView dailyHead = view.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                name = "தினசரி வசனம் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "தினசரி வசனம்\n\n" + dailyBody.getText().toString() + "\n" + dailyHead.getText().toString();

            } else {
                name = "கட்டளைகள் " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "கட்டளைகள்\n\n" + comBody.getText().toString();
            }
        } else {
            View view = views.get(1);
            TextView dailyBody = view.findViewById(R.id.dailyBody);
            TextView comBody = view.findViewById(R.id.comBody);
            TextView dailyHead = view.findViewById(R.id.dailyHead);
            if (isDailyVerse) {
                name = "Daily Verse" + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "Daily Verse\n\n" + dailyBody.getText().toString() + "\n" + dailyHead.getText().toString();

            } else {
                name = "Commandments" + new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                content = "Commandments\n\n" + comBody.getText().toString();
            }
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(name, content);
        clipboard.setPrimaryClip(clip);
        // A toast confirms the copy, since the dialog is not dismissed.
        Toast.makeText(getBaseContext(), "Text Copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * The service is only started, never bound, so it returns no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
