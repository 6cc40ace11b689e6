/*
 * Shows the daily verse and commandments in a full-screen overlay dialog, launched from a
 * scheduled job, at most once per calendar day and only between 03:00:00 and 22:00:00 local time.
 * onStartJob reschedules through Util.scheduleJob and compares today's date with the one kept in
 * the lastAlert preferences. It saves the date only when showAlert reports the dialog went up.
 * showAlert builds a two-page pager, Tamil at index 0 and English at index 1, wires share and copy
 * buttons and starts a one-second header clock. The isTamil flag follows the selected page and
 * tells the share and copy handlers which page to read.
 */
package com.renrito.tamilbible.jobSchedular;

import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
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

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.renrito.tamilbible.MainActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.round.TextDrawable;
import com.renrito.tamilbible.service.AutoStartService;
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

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TestJobService extends JobService  {

    private static final String TAG = "TestJobService";
    View activity_alert;
    TextView head;
    FrameLayout optionButton;
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Static, so the close button and the share handlers reach the dialog built by the latest
     * showAlert call; each call replaces it.
     */
    public static AlertDialog alertDialog;
    /**
     * Holds the two pages; selecting a page updates isTamil and the engTam icon.
     */
    ScrollerViewPager viewPager;
    /**
     * showAlert fills this in a fixed order, index 0 the Tamil page and index 1 the English page,
     * and the share and copy methods look pages up by these indices.
     */
    ArrayList<View> views = new ArrayList<>();
    ViewSliderAdapter mSliderAdapter;
    ImageButton engTam;
    /**
     * Starts true to match page 0, which the pager shows first; only onPageSelected changes it.
     */
    boolean isTamil = true;

    /**
     * Bounds for isTimeBetweenTwoTime in zero-padded HH:mm:ss. The start is included and the end
     * excluded, so a run at exactly 22:00:00 shows nothing.
     */
    String timeFromAlert = "03:00:00";
    String timeToAlert = "22:00:00";

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e(TAG, "paramsparamsparams "+params.toString());

        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        getApplicationContext().startService(mainIntent);

        // Job id 0 is scheduled again on each run so the check repeats; scheduling an id that is
        // already pending replaces that job.
        Util.scheduleJob(getApplicationContext());


        SharedPreferences sharedpreferences = getSharedPreferences("lastAlert",
                Context.MODE_PRIVATE);
        // Holds the day of the last shown alert as dd-MM-yyyy text; it is null until the first
        // successful show.
        String lastAlert = sharedpreferences.getString("lastAlert",null);

        Util.scheduleJob(this);

        String currentAlert    = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // A different date string, or none at all, means nothing has been shown today. The whole
        // strings are compared, so only an exact match of day, month and year skips the alert.
        if (lastAlert == null || !lastAlert.equalsIgnoreCase(currentAlert) ) {

            // The && short-circuits, so showAlert is never called outside the time window. The
            // date is stored only when showAlert returns true, so a failed attempt leaves the day
            // open for the next run.
            if (isTimeBetweenTwoTime(timeFromAlert, timeToAlert, new SimpleDateFormat("HH:mm:ss").format(new Date())) && showAlert()) {

                SharedPreferences.Editor editor = sharedpreferences.edit();
                //Store the value.
                editor.putString("lastAlert", currentAlert);
                editor.apply();
            }
        }
        // All the work is done by now, so returning false tells the scheduler the job is finished
        // and its wake lock can go.
        return false;
    }

    /**
     * Builds the overlay from the service context and tells whether it is shown. Any exception is
     * logged and no dialog appears.
     */
    private boolean showAlert()
    {
        // Order matters here. head must be found before the clock starts, optionButton before
        // AddEngTamButton adds into it, and engTam must exist before onPageSelected can change its
        // icon.
        try {

            activity_alert = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_alert ,null);

            optionButton = activity_alert.findViewById(R.id.content_frame);

            viewPager = activity_alert.findViewById(R.id.viewPager);
            head = activity_alert.findViewById(R.id.head);


            // Starts the header clock at once; the runnable then reposts itself every second.
            handler.post(runnable);

            try {
                // Create Database
                String path = Environment.getExternalStorageDirectory() + "/.TamilBible";
                File databaseFile = new File(path);
                GlobalData.db = new DatabaseHelper(this, databaseFile.getAbsolutePath() + "/" + "bible_app.db", null, 2);
                GlobalData.sdb = GlobalData.db.getWritableDatabase();
            }catch (Exception ex){
                ex.printStackTrace();
            }

            AddEngTamButton();

            // If this returns null, the first getter call below throws, and the outer catch turns
            // that into a false result, so no date is saved.
            DailyVerse dailyVerse = GlobalData.getDailyVerse();

            // A fresh list on each call, so indices 0 and 1 point at this dialog's pages.
            views = new ArrayList<>();

            View tamilview = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_daily1 ,null);
            // Only the Tamil page's four text views get the bundled font; the English page keeps
            // the layout's font.
            Typeface tamilFont = Typeface.createFromAsset(getAssets(),"fonts/TamlBible_001.ttf");
            ((TextView) tamilview.findViewById(R.id.dailyBody)).setTypeface(tamilFont);
            ((TextView) tamilview.findViewById(R.id.dailyHead)).setTypeface(tamilFont);
            ((TextView) tamilview.findViewById(R.id.comBody)).setTypeface(tamilFont);
            ((TextView) tamilview.findViewById(R.id.comHead)).setTypeface(tamilFont);

            ((TextView) tamilview.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) tamilview.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());

            ((TextView) tamilview.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseTamil());
            ((TextView) tamilview.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseTamilBN());
            ((TextView) tamilview.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsTamil());
            ((TextView) tamilview.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsTamilBN());

            // Buttons pass true for the daily-verse section and false for commandments. The
            // handlers pick the Tamil or English page from isTamil, not from the page the button
            // sits on.
            tamilview.findViewById(R.id.shareDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(true);
                }
            });

            tamilview.findViewById(R.id.shareCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(false);
                }
            });

            tamilview.findViewById(R.id.copyDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(true);
                }
            });

            tamilview.findViewById(R.id.copyCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(false);
                }
            });

            // Shares both sections in one message.
            tamilview.findViewById(R.id.shareDvall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialogall();
                }
            });
            views.add(tamilview);

            // Uses the same layout and handlers as the Tamil page, filled from the English
            // getters.
            View engview = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_daily1 ,null);

            engview.findViewById(R.id.shareDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(true);
                }
            });

            engview.findViewById(R.id.shareCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialog(false);
                }
            });

            engview.findViewById(R.id.copyDv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(true);
                }
            });

            engview.findViewById(R.id.copyCom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCopyDialog(false);
                }
            });

            engview.findViewById(R.id.shareDvall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareDialogall();
                }
            });


            ((TextView) engview.findViewById(R.id.dailyBody)).setText(dailyVerse.getDailyVerseEnglish());
            ((TextView) engview.findViewById(R.id.dailyHead)).setText(dailyVerse.getDailyVerseEnglishBN());
            ((TextView) engview.findViewById(R.id.comBody)).setText(dailyVerse.getCommandmentsEnglish());
            ((TextView) engview.findViewById(R.id.comHead)).setText(dailyVerse.getCommandmentsEnglishBN());

            ((TextView) engview.findViewById(R.id.dailyBody)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) engview.findViewById(R.id.comBody)).setMovementMethod(new ScrollingMovementMethod());
            views.add(engview);

            // ViewSliderAdapter receives both pages in list order, so page 0 is Tamil.
            mSliderAdapter = new ViewSliderAdapter(views);
            viewPager.setAdapter(mSliderAdapter);
            viewPager.fixScrollSpeed();
            // Keeps isTamil and the toggle icon in step with the visible page, whether it was
            // reached by swiping or by the toggle button.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The icon shows the language the button switches to: page 0 shows
                    // english_icon and page 1 shows tamil_icon. Any other index changes nothing.
                    switch (i) {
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
            // Passing true reverses the drawing order of the pages while DepthPageTransformer
            // animates them.
            viewPager.setPageTransformer(true, new DepthPageTransformer());


            // Built from the service's base context with AppTheme. It is cancelable, so the back
            // key can close it.
            alertDialogBuilder = new AlertDialog.Builder(getBaseContext(),R.style.AppTheme);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(activity_alert);
            alertDialog = alertDialogBuilder.create();
            // Must come before show, because window features can't be requested once the content
            // is set up.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setFlags sets each bit in the mask to its value in the first argument, so
            // KEEP_SCREEN_ON is turned on and ALT_FOCUSABLE_IM is turned off.
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // A transparent window background means only the inflated layout is drawn.
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Overlay windows from a service need TYPE_APPLICATION_OVERLAY from Android O onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat up to below O, the older TYPE_PHONE overlay type is used.
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            Window window = alertDialog.getWindow();
            // Set on the window attributes before show so that the BottomDialogsAnimation style
            // applies when the dialog appears.
            window.getAttributes().windowAnimations = R.style.BottomDialogsAnimation;

            alertDialog.show();
            // Returning true tells onStartJob to record today's date.
            return true;
        }catch (Exception e){
            // Any exception while building or showing the dialog lands here and returns false, so
            // onStartJob records no date and a later run tries again.
            Log.e(TAG,"error "+e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to retry this run if it is stopped; onStartJob
        // has already scheduled the job again.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each time this job service is destroyed, AutoStartService is started.
        Intent serviceIntent = new Intent(getBaseContext(), AutoStartService.class);
        startService(serviceIntent);
    }

    /**
     * Created along with the service instance, so it posts to the looper of the thread that built
     * it.
     */
    Handler handler = new Handler();

    // Updates the clock in the header every second while it is shown
    Runnable runnable = new Runnable() {
        public void run() {

            if (head != null) {
                // Uses 12-hour time with AM/PM, such as 02:30:05 PM.
                head.setText(new SimpleDateFormat("hh:mm:ss a").format(new Date()));
                // Reposts itself, which gives one update per second until the callbacks are
                // removed.
                handler.postDelayed(runnable, 1000);
            }else {
                // With no header to update, drops every pending callback on the handler.
                handler.removeCallbacksAndMessages(null);
            }

        }
    };



    private void AddEngTamButton() {

        //Tamil/English
        TextDrawable drawable = TextDrawable.builder()
                .round()
                .build("", Color.parseColor("#1AFFFFFF"));
        // Inflated against optionButton without attaching, so the layout's params resolve as
        // FrameLayout ones. It is added below with its own params.
        engTam = (ImageButton) LayoutInflater.from(getBaseContext())
                .inflate(R.layout.main_promoted_action_button, optionButton, false);
        engTam.setBackground(drawable);
        engTam.setImageResource(R.drawable.english_icon);
        engTam.setPadding(0,0,0,0);
        // Flips to the other page; onPageSelected then updates isTamil and the icon.
        engTam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isTamil){
                    viewPager.setCurrentItem(1,true);
                }else {
                    viewPager.setCurrentItem(0,true);
                }
            }
        });

        // A square button of buttonHeightNormal size in the top-right corner. setMargins takes
        // pixels, here 5 on top and 20 on the right.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) getBaseContext().getResources().getDimension(R.dimen.buttonHeightNormal),
                (int) getBaseContext().getResources().getDimension(R.dimen.buttonHeightNormal),
                Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(0, 5, 20, 0);
        optionButton.addView(engTam,lp);



        // The close button has the same size and sits in the top-left corner, with margins of 20
        // pixels on the left and 5 on top.
        ImageButton button = (ImageButton) LayoutInflater.from(getBaseContext())
                .inflate(R.layout.main_promoted_action_button, optionButton, false);

        //set background to transparent
        button.setBackgroundColor(Color.TRANSPARENT);

        //set image for the button
        button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        button.setPadding(0,0,0,0);

        //add onClickListener to the button
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing alone would leave the clock reposting, so the callbacks are removed
                // as well.
                alertDialog.dismiss();
                handler.removeCallbacksAndMessages(null);
            }
        });
        //set the size/layoutParams of the button
        lp = new FrameLayout.LayoutParams(
                (int) getBaseContext().getResources().getDimension(R.dimen.buttonHeightNormal),
                (int) getBaseContext().getResources().getDimension(R.dimen.buttonHeightNormal),
                Gravity.TOP | Gravity.LEFT);
        lp.setMargins(20, 5, 0, 0);

        optionButton.addView(button,lp);
    }

    /**
     * Returns whether current lies in [from, to), all given in zero-padded HH:mm:ss. Each string
     * is parsed onto the same base day. When to sorts before from, both to and current move one
     * day ahead. Example with the class defaults: from 03:00:00, to 22:00:00 and current 14:30:00
     * pass the pattern, and to sorts after from, so nothing moves. 14:30:00 is at or after
     * 03:00:00 and before 22:00:00, which gives true; 22:00:00 itself gives false.
     */
    public static boolean isTimeBetweenTwoTime(String from, String to, String current) {
        try
        {
            // Hours must be 00 to 23 and minutes and seconds 00 to 59. Anything else, such as
            // 24:00:00 or 9:05:00, returns false before parsing. A null argument throws and ends
            // in the catch, which also returns false.
            if (!from.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") || !to.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") || !current.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$"))
                return false;

            Date dateFrom = new SimpleDateFormat("HH:mm:ss").parse(from);
            Calendar calendarFrom = Calendar.getInstance();
            calendarFrom.setTime(dateFrom);

            Date otherDate = new SimpleDateFormat("HH:mm:ss").parse(current);
            Calendar now = Calendar.getInstance();
            now.setTime(otherDate);

            Date dateTo = new SimpleDateFormat("HH:mm:ss").parse(to);
            Calendar calendarTo = Calendar.getInstance();
            calendarTo.setTime(dateTo);

            // Comparing the strings orders them the same way as the times, because the pattern
            // fixed each one to the same zero-padded width.
            if (to.compareTo(from) < 0) {
                calendarTo.add(Calendar.DATE, 1);
                now.add(Calendar.DATE, 1);
            }
            Date actualTime = now.getTime();
            // The equality check makes the start inclusive, and before makes the end exclusive.
            return (actualTime.after(calendarFrom.getTime()) || actualTime.compareTo(calendarFrom.getTime()) == 0) && actualTime.before(calendarTo.getTime());
        }
        catch(Exception e)
        {
            // A parse failure is printed and treated as outside the window.
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Builds the title and body from the page matching isTamil, then shares them and closes the
     * overlay.
     */
    private void showShareDialog(boolean isDailyVerse){
        // Placeholders; every branch below replaces both.
        String title = "title";
        String body = "body";

        if(isTamil){
            // Index 0 is the Tamil page. Its text passes through MyUniCode.f2T before sharing,
            // while the English text below does not.
            View currentView = views.get(0);
            TextView dailyBody = currentView.findViewById(R.id.dailyBody);
            TextView comBody = currentView.findViewById(R.id.comBody);
            TextView comHead = currentView.findViewById(R.id.comHead);
            TextView dailyHead = currentView.findViewById(R.id.dailyHead);

            if(isDailyVerse){
                // The title is the section label plus today's date as dd-MMM-yyyy. The body is the
                // label, a fixed line, a blank line, the section text and, on the last line, the
                // text of its heading view.
                title = "தினசரி வசனம் "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                body = "தினசரி வசனம்\nGrace Fellowship, Lakeside\n\n"
                        +MyUniCode.f2T(dailyBody.getText().toString())
                        +"\n"
                        + MyUniCode.f2T(dailyHead.getText().toString());

            }else {
                title = "கட்டளைகள் "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                body = "கட்டளைகள்\nGrace Fellowship, Lakeside\n\n"
                        +MyUniCode.f2T(comBody.getText().toString())
                        +"\n"
                        +MyUniCode.f2T(comHead.getText().toString());

            }
        }else {
            // Index 1 is the English page. The title and body take the same shape, with the text
            // used as shown.
            View currentView = views.get(1);

            TextView dailyBody = currentView.findViewById(R.id.dailyBody);
            TextView comBody = currentView.findViewById(R.id.comBody);
            TextView comHead = currentView.findViewById(R.id.comHead);
            TextView dailyHead = currentView.findViewById(R.id.dailyHead);

            if(isDailyVerse){
                title = "Daily Verse "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                body = "Daily Verse\nGrace Fellowship, Lakeside\n\n"
                        +dailyBody.getText().toString()+
                        "\n"
                        +dailyHead.getText().toString();

            }else {
                title = "Commandments "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                body = "Commandments\nGrace Fellowship, Lakeside\n\n"
                        +comBody.getText().toString()+
                        "\n"
                        +comHead.getText().toString();

            }

        }
        // The text goes to the system's share chooser, with the title as its subject. Starting it
        // from a service context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        getApplicationContext().startActivity(Intent.createChooser(intent, getString(R.string.share_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        // Closes the overlay once the chooser has started, so the overlay doesn't sit over it.
        alertDialog.dismiss();
    }

    /**
     * Shares both sections of the page chosen by isTamil as one message.
     */
    private void showShareDialogall(){
        String title = "title";
        // Both branches assign body before appending to it, so this starting text never reaches
        // the message.
        String body = "body+";

        if(isTamil){

            View currentView = views.get(0);

            TextView dailyBody = currentView.findViewById(R.id.dailyBody);
            TextView comBody = currentView.findViewById(R.id.comBody);
            TextView comHead = currentView.findViewById(R.id.comHead);
            TextView dailyHead = currentView.findViewById(R.id.dailyHead);

            // This title is replaced a few lines down, so the subject ends up as the commandments
            // label and date. The body holds the daily-verse section, and += then appends the
            // commandments section directly after the verse heading text.
            title = "தினசரி வசனம் "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            body = "தினசரி வசனம்\nGrace Fellowship, Lakeside\n\n"
                    +MyUniCode.f2T(dailyBody.getText().toString())+
                    "\n"
                    + MyUniCode.f2T(dailyHead.getText().toString());

            title = "கட்டளைகள் "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            body += "கட்டளைகள்\nGrace Fellowship, Lakeside\n\n"
                    +MyUniCode.f2T(comBody.getText().toString())+
                    "\n"
                    + MyUniCode.f2T(comHead.getText().toString());

        }else {

            View currentView = views.get(1);

            TextView dailyBody = currentView.findViewById(R.id.dailyBody);
            TextView comBody = currentView.findViewById(R.id.comBody);
            TextView comHead = currentView.findViewById(R.id.comHead);
            TextView dailyHead = currentView.findViewById(R.id.dailyHead);

            // Same sequence for the English page, without MyUniCode.f2T.
            title = "Daily Verse "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            body = "Daily Verse\nGrace Fellowship, Lakeside\n\n"
                    +dailyBody.getText().toString()+
                    "\n"
                    +dailyHead.getText().toString();

            title = "Commandments "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            body += "Commandments\nGrace Fellowship, Lakeside\n\n"
                    +comBody.getText().toString()+
                    "\n"
                    +comHead.getText().toString();

        }
        // The text goes to the system's share chooser, with the title as its subject. Starting it
        // from a service context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Here the chooser is started from the base context instead of the application context,
        // and the new-task flag is still needed.
        getBaseContext().startActivity(Intent.createChooser(intent, getString(R.string.share_title)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Closes the overlay after the chooser starts.
        alertDialog.dismiss();

    }

    /**
     * Copies one section of the page chosen by isTamil to the clipboard and confirms with a short
     * toast; the overlay stays open. The text is copied as shown, without MyUniCode.f2T and
     * without the fixed second line the share adds.
     */
    private void showCopyDialog(boolean isDailyVerse){
        String title = "title";
        String body = "body";

        if(isTamil){
            View currentView = views.get(0);

            TextView dailyBody = currentView.findViewById(R.id.dailyBody);
            TextView comBody = currentView.findViewById(R.id.comBody);
            TextView dailyHead = currentView.findViewById(R.id.dailyHead);

            if(isDailyVerse){
                title = "தினசரி வசனம் "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                body = "தினசரி வசனம்\n\n"
                        +dailyBody.getText().toString()+
                        "\n"
                        +dailyHead.getText().toString();

            }else {
                title = "கட்டளைகள் "+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                // The commandments copy holds only the label and the body, without the heading
                // text that the share includes.
                body = "கட்டளைகள்\n\n"
                        +comBody.getText().toString();
            }
        }else {

            View currentView = views.get(1);

            TextView dailyBody = currentView.findViewById(R.id.dailyBody);
            TextView comBody = currentView.findViewById(R.id.comBody);
            TextView dailyHead = currentView.findViewById(R.id.dailyHead);

            if(isDailyVerse){
                title = "Daily Verse"+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                body = "Daily Verse\n\n"
                        +dailyBody.getText().toString()+
                        "\n"
                        +dailyHead.getText().toString();

            }else {
                title = "Commandments"+new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
                body = "Commandments\n\n"
                        +comBody.getText().toString();
            }
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The title becomes the clip's label; only body is what gets pasted.
        ClipData clip = ClipData.newPlainText(title,body);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getBaseContext(),"Text Copied",Toast.LENGTH_SHORT).show();

    }
}
