/*
 * Serves as the app's home screen. It creates the SQLite tables in a private database held in
 * GlobalData.sdb, and shows a four-page pager of daily-verse fragments whose date header follows
 * the selected page. It also shows a left navigation drawer that launches the reading, bookmark,
 * notes, plan and info screens, and a floating menu for text size and a browser. onCreate wires
 * these in a fixed order: pager and menu, then tables, then GlobalData and its settings, then the
 * drawer. Text size and reading plan live in the shared GlobalData.settings object and the
 * daily-verse language in the static selectLanguage. Startup ends by starting a service, showing a
 * first-run hint and dialog, and scheduling reminder alarms once the wake-lock permission is held.
 */
package com.renrito.tamilbible;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.renrito.tamilbible.alarm_sec.RemindersIntentManager;
import com.renrito.tamilbible.anim.PromotedActionsLibrary;
import com.renrito.tamilbible.browser.BrowserActivity;
import com.renrito.tamilbible.colorpicker.ColorPickerDialog;
import com.renrito.tamilbible.daily_popup.ShowDailyPopUp;
import com.renrito.tamilbible.drawer.ActionView;
import com.renrito.tamilbible.drawer.BackAction;
import com.renrito.tamilbible.drawer.DrawerAction;
import com.renrito.tamilbible.fragment.DateView;
import com.renrito.tamilbible.fragment.First;
import com.renrito.tamilbible.fragment.Four;
import com.renrito.tamilbible.fragment.Second;
import com.renrito.tamilbible.fragment.Three;
import com.renrito.tamilbible.seekbar.Slider;
import com.renrito.tamilbible.service.AutoStartService;
import com.renrito.tamilbible.sharedPref.SharedPreference;
import com.renrito.tamilbible.show_dialog.DailyVerseDialog;
import com.renrito.tamilbible.slider.ScrollerViewPager;
import com.renrito.tamilbible.utils.GlobalData;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Acts as its own listener for floating menu picks, through PromoteMenuItemSelectedEvent, and for
 * drawer entry clicks, through onClick.
 */
public class MainActivity extends FragmentActivity implements PromotedActionsLibrary.PromoteMenuItemClickListener, View.OnClickListener, ColorPickerDialog.OnColorChangedListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Public static, so they hold the views of the most recently created instance; the two click
     * areas are assigned in onShowDailyVerse.
     */
    public static LinearLayout ll_left_click, ll_right_click, layout2;
    PlanetFragmentPagerAdapter planetFragmentPagerAdapter;
    ScrollerViewPager viewPager;
    ViewPager viewPagerScroll;
    /**
     * Container in which the floating menu is built and from which its main button is removed when
     * the menu is rebuilt.
     */
    FrameLayout optionButton;
    PromotedActionsLibrary promotedActionsLibrary;
    int menuColor = Color.WHITE;
    /**
     * The text size slider reads its first two entries to reach the daily-verse and commentary
     * text views.
     */
    ArrayList<View> views = new ArrayList<>();
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    Slider slider;
    TextView currentSize;
    ActionView leftMenu;
    DrawerLayout drawerLayout;
    /**
     * Ties the wake-lock request made in checkWakeLockPermission to its answer in
     * onRequestPermissionsResult.
     */
    static final int WAKE_LOCK_REQUEST_CODE = 49488;
    /**
     * Page count of the daily-verse pager; getItem maps positions 0 to 3 onto these pages.
     */
    static final int NUM_ITEMS = 4;
    /**
     * Daily-verse language, 1 at start and 2 after the first tap on the language image. Public
     * static, so it is shared by every instance and can be read from other classes.
     */
    public static int selectLanguage = 1;
    TextView tv_left_date, tv_show_date, tv_right_date, dailyHead, dailyBody, comHead, comBody;
    ImageButton ib_save, shareDv, copyDv, shareDvall, shareCom, copyCom;
    ImageView iv_left_forward, iv_right_forward, iv_tamil_daily;
    GlobalData globalData;
    SharedPreferences preferences;
    String newVersion;
    /**
     * True for 2000 ms after a first back press; a second press in that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * File opened with openOrCreateDatabase in onCreate, so it is created on the first launch.
     */
    String dbname = "bible_app.db";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because a window feature can only be
        // requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Crash reporting is started first, ahead of the layout and database work below.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home);
        optionButton = findViewById(R.id.content_frame);
        viewPager = findViewById(R.id.viewPager);
        leftMenu = findViewById(R.id.leftMenu);
        drawerLayout = findViewById(R.id.drawerLayout);

        // Needs the content view already set, since it looks up the pager and date views; it also
        // builds the floating menu inside optionButton.
        onShowDailyVerse();

        try {
            // The handle is kept in a static field so other code reaches the same connection.
            // Every table here uses "if not exists", so repeated launches keep existing rows.
            GlobalData.sdb = openOrCreateDatabase(dbname, Context.MODE_PRIVATE, null);
            SharedPreferences prefs = getSharedPreferences("MyPREFERENCES",
                    Context.MODE_PRIVATE);

            // Empty until the settings table has been rebuilt once; after that it holds "1".
            String alter = prefs.getString("alter", "");
            GlobalData.sdb.execSQL("create table if not exists ListSettings(id integer primary key autoincrement,book_no integer,chapter_no integer,verse_no integer, color integer,isBookMarked text, isNoted text, bibleType text)");
            GlobalData.sdb.execSQL("create table if not exists lastReading(lastReading text)");
            GlobalData.sdb.execSQL("create table if not exists lastReading720(lastReading720 text)");
            // With the flag set, the existing settings table and its rows survive. Without it, the
            // old table is dropped so the table has the six columns listed here.
            if (alter.equals("1")) {
                GlobalData.sdb.execSQL("create table if not exists settings(textsize integer,theme integer,english_language integer,notification integer,language integer,plan integer)");
            } else {
                // recreate the settings table once, then remember that it was done
                GlobalData.sdb.execSQL("DROP TABLE if exists settings");
                GlobalData.sdb.execSQL("create table if not exists settings(textsize integer,theme integer,english_language integer,notification integer,language integer,plan integer)");
                // The flag is written only after the new table exists. If a statement above
                // throws, the flag stays unset and the rebuild runs again on the next launch.
                SharedPreferences.Editor editor = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).edit();
                editor.putString("alter", "1");
                editor.apply();

            }
            GlobalData.sdb.execSQL("create table if not exists bookmark(id integer primary key autoincrement,title text,book_no integer,chapter_no integer,verse_no integer,verse text, bibleType text,dateTime text)");
            GlobalData.sdb.execSQL("create table if not exists notes(id integer primary key autoincrement,title text,book_no integer,chapter_no integer,verse_no integer,verse text,notes text, bibleType text,dateTime text)");
            GlobalData.sdb.execSQL("create table if not exists List365Settings(id integer primary key autoincrement,book_no integer,chapter_no integer,verse_no integer, color integer,isBookMarked text, isNoted text, bibleType text)");
            GlobalData.sdb.execSQL("create table if not exists List720Settings(id integer primary key autoincrement,book_no integer,chapter_no integer,verse_no integer, color integer,isBookMarked text, isNoted text, bibleType text)");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Created only after the tables above, so the settings load that follows runs against
        // tables already in place.
        globalData = new GlobalData(this);
        GlobalData.getSettings();
        // widen the edge area from which the drawer can be swiped open
        try {
            // Reads DrawerLayout's private left ViewDragHelper by reflection. If the field name or
            // type does not match, the catch below leaves the default edge width.
            Field draggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");//mRightDragger for right obviously
            draggerField.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) draggerField.get(drawerLayout);

            Field edgeSizeField = draggerObj.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edge = edgeSizeField.getInt(draggerObj);

            // Doubles the swipe-in zone; an edge of 20 px becomes 40 px.
            edgeSizeField.setInt(draggerObj, edge * 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the floating menu shut whenever the drawer finishes opening or closing, and swaps
        // the button's action: BackAction while open, DrawerAction while closed.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                closeMenu();
                leftMenu.setAction(new BackAction(), 0);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                closeMenu();
                leftMenu.setAction(new DrawerAction(), 0);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The same button toggles the drawer, so the action set by the listener above always
        // matches the state it toggles to.
        leftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        findViewById(R.id.home).setVisibility(View.GONE);
        // All drawer entries share onClick, which picks the screen to open by view id.
        findViewById(R.id.englishRead).setOnClickListener(this);
        findViewById(R.id.tamilRead).setOnClickListener(this);
        findViewById(R.id.parallel).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        findViewById(R.id.bookmark).setOnClickListener(this);
        findViewById(R.id.notes).setOnClickListener(this);
        findViewById(R.id.aboutUs).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.ll_rating_app).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.plan).setOnClickListener(this);

        // Started again each time the activity is created.
        startService(new Intent(getBaseContext(), AutoStartService.class));
        showGestureToast();
        // Alarms are scheduled here at once when the permission is already held; otherwise
        // scheduling waits for onRequestPermissionsResult.
        checkWakeLockPermission();
        // Runs a task bound to this activity as the last step of startup.
        new ReadBookTask(this).execute();
    }

    /**
     * Binds the daily-verse views and builds the pager on page 3 with matching date labels. It
     * then sets up the language toggle, the floating menu and the two arrow areas.
     */
    private void onShowDailyVerse() {
        ll_left_click = findViewById(R.id.ll_left_click);
        ll_right_click = findViewById(R.id.ll_right_click);
        tv_left_date = findViewById(R.id.tv_left_date);
        tv_show_date = findViewById(R.id.tv_show_date);
        tv_right_date = findViewById(R.id.tv_right_date);
        iv_left_forward = findViewById(R.id.iv_left_forward);
        iv_right_forward = findViewById(R.id.iv_right_forward);
        iv_tamil_daily = findViewById(R.id.iv_tamil_daily);
        ib_save = findViewById(R.id.ib_save);
        shareDv = findViewById(R.id.shareDv);
        copyDv = findViewById(R.id.copyDv);
        shareDvall = findViewById(R.id.shareDvall);
        shareCom = findViewById(R.id.shareCom);
        copyCom = findViewById(R.id.copyCom);
        dailyHead = findViewById(R.id.dailyHead);
        dailyBody = findViewById(R.id.dailyBody);
        comHead = findViewById(R.id.comHead);
        comBody = findViewById(R.id.comBody);


        // Pages are served in reverse: position 3 is First and position 0 is Four, so starting on
        // page 3 opens First.
        planetFragmentPagerAdapter = new PlanetFragmentPagerAdapter(getSupportFragmentManager());
        viewPagerScroll = findViewById(R.id.vp_daily_verse);
        viewPagerScroll.setAdapter(planetFragmentPagerAdapter);
        viewPagerScroll.setCurrentItem(3);

        // Redraws the three date labels for the new page. For page p the centre label uses
        // showDate(3 - p) and the left label leftDate(4 - p); page 2 gives showDate(1) and
        // leftDate(2).
        viewPagerScroll.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                if (viewPagerScroll.getCurrentItem() == 3) {


                    // Page 3 is the last page, so the right arrow and right label are dimmed with
                    // chevron_right_light and list_divider.
                    tv_left_date.setTextColor(getResources().getColor(R.color.list_row_start_color));
                    tv_right_date.setTextColor(getResources().getColor(R.color.list_divider));
                    tv_left_date.setText(DateView.leftDate(1));
                    tv_show_date.setText(DateView.showDate(0));
                    // Derived from the centre label's text just set, so it must follow the
                    // showDate line.
                    tv_right_date.setText(DateView.dateRight(DateView.onDateRight(tv_show_date.getText().toString())));
                    iv_right_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_right_light));
                    iv_left_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_left));


                } else if (viewPagerScroll.getCurrentItem() == 2) {


                    // Pages 2 and 1 have neighbours on both sides, so both labels and both arrows
                    // use the normal look.
                    tv_left_date.setTextColor(getResources().getColor(R.color.list_row_start_color));
                    tv_right_date.setTextColor(getResources().getColor(R.color.list_row_start_color));
                    tv_left_date.setText(DateView.leftDate(2));
                    tv_show_date.setText(DateView.showDate(1));
                    tv_right_date.setText(DateView.dateRight(DateView.onDateRight(tv_show_date.getText().toString())));
                    iv_right_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_right));
                    iv_left_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_left));


                } else if (viewPagerScroll.getCurrentItem() == 1) {


                    tv_left_date.setTextColor(getResources().getColor(R.color.list_row_start_color));
                    tv_right_date.setTextColor(getResources().getColor(R.color.list_row_start_color));
                    tv_left_date.setText(DateView.leftDate(3));
                    tv_show_date.setText(DateView.showDate(2));
                    tv_right_date.setText(DateView.dateRight(DateView.onDateRight(tv_show_date.getText().toString())));
                    iv_right_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_right));
                    iv_left_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_left));

                } else if (viewPagerScroll.getCurrentItem() == 0) {


                    // Page 0 is the first page, so the left side is dimmed instead of the right.
                    tv_left_date.setTextColor(getResources().getColor(R.color.list_divider));
                    tv_right_date.setTextColor(getResources().getColor(R.color.list_row_start_color));
                    tv_left_date.setText(DateView.leftDate(4));
                    tv_show_date.setText(DateView.showDate(3));
                    tv_right_date.setText(DateView.dateRight(DateView.onDateRight(tv_show_date.getText().toString())));
                    iv_left_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_left_light));
                    iv_right_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_right));

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


        // Same labels as the page 3 case, except that the right label comes from rightDateRight(1)
        // rather than from the centre text.
        tv_left_date.setText(DateView.leftDate(1));
        tv_right_date.setText(DateView.rightDateRight(1));
        tv_show_date.setText(DateView.showDate(0));

        Log.e(TAG, "DateView.rightDateRight(1) " + DateView.rightDateRight(1));
        AddMenuView();

        iv_tamil_daily.setImageDrawable(getResources().getDrawable(R.drawable.ta_en_img));
        // The selected state flips after the branch runs. The first tap finds it unselected and
        // switches to language 2 with ta_img; the next tap returns to 1 with ta_en_img.
        iv_tamil_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view.isSelected()) {
                    iv_tamil_daily.setImageDrawable(getResources().getDrawable(R.drawable.ta_en_img));
                    selectLanguage = 1;

                    // selectLanguage is changed before a fresh adapter is set, and the pager is
                    // returned to page 3.
                    planetFragmentPagerAdapter = new PlanetFragmentPagerAdapter(getSupportFragmentManager());
                    viewPagerScroll = findViewById(R.id.vp_daily_verse);
                    viewPagerScroll.setAdapter(planetFragmentPagerAdapter);
                    viewPagerScroll.setCurrentItem(3);
                    planetFragmentPagerAdapter.notifyDataSetChanged();

                } else {
                    iv_tamil_daily.setImageDrawable(getResources().getDrawable(R.drawable.ta_img));
                    selectLanguage = 2;

                    planetFragmentPagerAdapter = new PlanetFragmentPagerAdapter(getSupportFragmentManager());
                    viewPagerScroll = findViewById(R.id.vp_daily_verse);
                    viewPagerScroll.setAdapter(planetFragmentPagerAdapter);
                    viewPagerScroll.setCurrentItem(3);
                    planetFragmentPagerAdapter.notifyDataSetChanged();

                }
                view.setSelected(!view.isSelected());

            }
        });
        // Matches page 3, where the pager starts, so the right side begins dimmed.
        iv_right_forward.setImageDrawable(getResources().getDrawable(R.drawable.chevron_right_light));
        tv_right_date.setTextColor(getResources().getColor(R.color.list_divider));

        ll_left_click.setOnClickListener(btnListener);
        ll_right_click.setOnClickListener(btnListener);

    }

    /**
     * Moves the pager one page per tap on either arrow area. At page 0 or 3, ViewPager clamps the
     * out-of-range index, so the page stays put.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_left_click:
                    viewPagerScroll.setCurrentItem(viewPagerScroll.getCurrentItem() - 1);
                    break;
                case R.id.ll_right_click:
                    viewPagerScroll.setCurrentItem(viewPagerScroll.getCurrentItem() + 1);
                    break;

            }
        }
    };

    /**
     * Any exception, including one from a menu that has not been built, is printed and ignored, so
     * the drawer callbacks can call this at any time.
     */
    protected void closeMenu() {
        try {
            if (promotedActionsLibrary.isMenuOpen()) {
                promotedActionsLibrary.closeMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the previous main button before building a new menu, so repeated calls leave a
     * single button. The ids 1 and 2 given to addItem are the values PromoteMenuItemSelectedEvent
     * switches on.
     */
    private void AddMenuView() {
        if (promotedActionsLibrary != null) {
            closeMenu();
            optionButton.removeView(promotedActionsLibrary.getMainItem());
        }
        promotedActionsLibrary = new PromotedActionsLibrary(this);
        promotedActionsLibrary.setup(getApplicationContext(), optionButton);

        promotedActionsLibrary.addItem(1, R.drawable.font_icon);
        promotedActionsLibrary.addItem(2, R.drawable.browser);
        promotedActionsLibrary.addMainItem(R.drawable.menu_icon, menuColor);

    }

    /**
     * Id 1 opens the text size dialog and id 2 starts BrowserActivity, closing the menu in both
     * cases; any other id does nothing.
     */
    @Override
    public void PromoteMenuItemSelectedEvent(View v) {
        switch (v.getId()) {
            case 1:
                showFontDialog();
                closeMenu();
                break;
            case 2:
                startActivity(new Intent(MainActivity.this, BrowserActivity.class));
                closeMenu();
                break;
        }
    }

    /**
     * Shows a dialog whose slider edits the text size in GlobalData.settings. Close only dismisses
     * it; setDefault dismisses it and also passes the in-memory settings to
     * GlobalData.setSettings.
     */
    private void showFontDialog() {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.font_size, null);
        ImageButton close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        slider = view.findViewById(R.id.slider);
        currentSize = view.findViewById(R.id.currentSize);
        view.findViewById(R.id.setDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                GlobalData.setSettings(GlobalData.settings);
            }
        });
        slider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                try {
                    // The new size is stored and shown before any page view is touched, so it is
                    // kept even if the lookups below throw.
                    GlobalData.settings.setTextsize(newValue);
                    currentSize.setText("" + GlobalData.settings.getTextsize());
                    // If views holds fewer than two entries or a view is not found, the exception
                    // is caught and only the stored size changes.
                    View viewOne = views.get(0);
                    TextView dailyBodyTextView = viewOne.findViewById(R.id.dailyBody);
                    TextView comBodyTextView = viewOne.findViewById(R.id.comBody);
                    dailyBodyTextView.setMovementMethod(new ScrollingMovementMethod());
                    comBodyTextView.setMovementMethod(new ScrollingMovementMethod());


                    View viewTwo = views.get(1);
                    TextView dailyBodyTextViewTwo = viewTwo.findViewById(R.id.dailyBody);
                    TextView comBodyTextViewTwo = viewTwo.findViewById(R.id.comBody);
                    dailyBodyTextViewTwo.setMovementMethod(new ScrollingMovementMethod());
                    comBodyTextViewTwo.setMovementMethod(new ScrollingMovementMethod());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The slider and its label start at the stored size.
        slider.setValue(GlobalData.settings.getTextsize(), true);
        currentSize.setText("" + GlobalData.settings.getTextsize());
        alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        // Not cancelable, so back or an outside tap leaves it open; only close and setDefault
        // dismiss it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Closes an open drawer first; otherwise two presses within 2000 ms are needed to exit. A
     * press at 0 ms sets the flag and shows the toast; a press at 1500 ms exits, while one at 2500
     * ms only starts the wait again.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {

        // The drawer is closed before any screen is launched, so it is shut on return.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        if (view.getId() == R.id.englishRead) {
            // The reading type is passed only through this static field, set to E, T or P before
            // BibleActivity starts, since the intent carries no extras.
            BibleActivity.BIBLE_TYPE = "E";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
        } else if (view.getId() == R.id.tamilRead) {
            BibleActivity.BIBLE_TYPE = "T";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
        } else if (view.getId() == R.id.parallel) {
            BibleActivity.BIBLE_TYPE = "P";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
        } else if (view.getId() == R.id.settings) {
            startActivity(new Intent(getBaseContext(), SettingsActivity.class));
        } else if (view.getId() == R.id.bookmark) {
            startActivity(new Intent(getBaseContext(), BookMarkActivity.class));
        } else if (view.getId() == R.id.notes) {
            startActivity(new Intent(getBaseContext(), NotesActivity.class));
        } else if (view.getId() == R.id.aboutUs) {
            startActivity(new Intent(getBaseContext(), AboutActivity.class));
        } else if (view.getId() == R.id.help) {
            startActivity(new Intent(getBaseContext(), HelpActivity.class));
        } else if (view.getId() == R.id.ll_rating_app) {
            // Tries the store app first; if no activity handles the market URI, it opens the web
            // page for the same package.
            final String appPackageName = getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // To count with Play market backstack, After pressing back button,
            // to taken back to our application, we need to add following flags to intent.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (view.getId() == R.id.share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Example Church, Tamil Bible available on Play Store: " +
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (view.getId() == R.id.plan) {
            // Plan 0 opens BibleReadingActivity; any other value opens BibleReading720Activity.
            if (GlobalData.settings.getPlan() == 0) {
                startActivity(new Intent(getBaseContext(), BibleReadingActivity.class));
            } else {
                startActivity(new Intent(getBaseContext(), BibleReading720Activity.class));
            }
        }


    }

    /**
     * Runs only on the first launch. The flag, kept in preferences named after this class's simple
     * name, defaults to true and is set to false here; that launch also stores the current time,
     * sets share_size to 12 and shows DailyVerseDialog with 1.
     */
    private void showGestureToast() {
        preferences = getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE);
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        if (isFirstRun) {
            //show toast
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.gesture_toast, null);
            TextView left = view.findViewById(R.id.left);
            TextView right = view.findViewById(R.id.right);
            left.setText("Swipe Left to Previous Day");
            right.setText("Swipe Right to Next Day");
            Toast toast = new Toast(getBaseContext());
            // FILL gravity stretches the hint over the whole screen.
            toast.setGravity(Gravity.FILL, 0, 0);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            // Cleared right after showing, so the hint appears once even if the app closes while
            // it is on screen.
            preferences.edit().putBoolean("isFirstRun", false).apply();
            preferences.edit().putLong("DateTime", System.currentTimeMillis()).apply();

            SharedPreference.setDefaults(MainActivity.this, "share_size", 12);
            new DailyVerseDialog(MainActivity.this, 1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onColorChanged(int color) {

    }

    /**
     * Returns the four fragments in reverse order of their class names. getCount limits positions
     * to 0 to 3, so the null return is not reached.
     */
    public class PlanetFragmentPagerAdapter extends FragmentPagerAdapter {

        PlanetFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for a particular page.
        @Override
        public Fragment getItem(int position) {
            Log.e(TAG, "position " + position);
            if (position == 0) {
                return new Four();
            } else if (position == 1) {
                return new Three();
            } else if (position == 2) {
                return new Second();
            } else if (position == 3) {
                return new First();
            }
            return null;
        }

    }

    /**
     * Hides the keyboard when a touch moves or lifts outside the focused EditText, skipping webkit
     * views. The event is always passed on afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        View v = getCurrentFocus();

        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {

            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the screen touch point into the focused view's parent coordinates. With the
            // view drawn at screen x 100 and getLeft 20, a touch at raw x 50 gives 50 + 20 - 100 =
            // -30; that is left of 20, so the keyboard hides.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyBoard(this);

        }

        return super.dispatchTouchEvent(event);

    }

    /**
     * Does nothing when the activity, window or decor view is null; otherwise it hides the soft
     * input tied to the decor view's window token.
     */
    public static void hideKeyBoard(Activity context) {
        if (context != null && context.getWindow() != null && context.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void createAlarmActivity() {

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, ShowDailyPopUp.class);
        intent.setAction("Alarm Activity");

        //Set calendar
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar calFinal = new GregorianCalendar();
        calFinal.add(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
        calFinal.set(Calendar.HOUR_OF_DAY, 4);
        calFinal.set(Calendar.MINUTE, 50);
        calFinal.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
        calFinal.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
        calFinal.set(Calendar.DATE, calendar.get(Calendar.DATE));
        calFinal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));


        PendingIntent pIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            am.set(AlarmManager.RTC_WAKEUP, calFinal.getTimeInMillis(), pIntent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calFinal.getTimeInMillis(), pIntent);

        }

    }

    /**
     * Schedules two alarms with the reminder manager's intents: one repeating every hour and one
     * single alarm at a fixed parsed time.
     */
    void setUpNotification() {


        long currentTime = new GregorianCalendar().getTimeInMillis();
        // The hourly repeating alarm first fires one minute (60000 ms) after now.
        long oneMinuteFromNow = currentTime + 60000;

        RemindersIntentManager remindersIntentManager = RemindersIntentManager.getInstance(this);

        SimpleDateFormat sdf = new SimpleDateFormat("d-M-yyyy hh:mm");
        Date date = null;
        try {
            date = sdf.parse("31-3-2017 16:44");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long millis = date.getTime();

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Both alarms use RTC_WAKEUP, so they fire by wall-clock time and wake the device when
        // due.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, oneMinuteFromNow, AlarmManager.INTERVAL_HOUR, remindersIntentManager.getHourlyReminderIntent());
        alarmManager.set(AlarmManager.RTC_WAKEUP, millis, remindersIntentManager.getOneShotReminderIntent());
    }

    /**
     * Schedules at once if WAKE_LOCK is already granted; otherwise it asks for it, and the answer
     * arrives in onRequestPermissionsResult under WAKE_LOCK_REQUEST_CODE.
     */
    void checkWakeLockPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            setUpNotification();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WAKE_LOCK},
                    WAKE_LOCK_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes are ignored. A single denied entry returns without scheduling;
        // otherwise setUpNotification runs.
        if (requestCode == WAKE_LOCK_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            setUpNotification();
        }
    }
}
