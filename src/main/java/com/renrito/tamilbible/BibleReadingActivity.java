/*
 * Shows a 365-day reading plan as a swipeable pager of day pages, in English-only, Tamil-only or
 * parallel mode. SetBooksTask inflates one page per day, and each page selection schedules a
 * ReadPlanTask. That task reads the day's plan rows from dailyverse.sqlite, fills bible365 and
 * englishBible365 from the Tamil and English databases, and binds adapters to the current page's
 * two lists. The static tamilBibleView and englishBibleView are re-pointed at the current page by
 * ReadPlanTask, setViewEnabled and setSearchString, and the search, theme, font, scroll-sync and
 * audio handlers all act through them. Text-to-speech reads englishBible365 one verse at a time,
 * chaining each finished utterance to the next and moving to the next day when the list runs out.
 */
package com.renrito.tamilbible;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.renrito.tamilbible.adapter.BibleAdapter365;
import com.renrito.tamilbible.adapter.DayListAdapter;
import com.renrito.tamilbible.adapter.EnglishBibleAdapter365;
import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.anim.FloatingActionButton;
import com.renrito.tamilbible.anim.FloatingActionMenu;
import com.renrito.tamilbible.anim.PromotedActionsLibrary;
import com.renrito.tamilbible.anim.SubActionButton;
import com.renrito.tamilbible.browser.BrowserActivity;
import com.renrito.tamilbible.colorpicker.ColorPickerDialog;
import com.renrito.tamilbible.drawer.ActionView;
import com.renrito.tamilbible.drawer.BackAction;
import com.renrito.tamilbible.drawer.DrawerAction;
import com.renrito.tamilbible.droppy.EasyDialog;
import com.renrito.tamilbible.gesture.Gesture;
import com.renrito.tamilbible.seekbar.Slider;
import com.renrito.tamilbible.sharedPref.SharedPreference;
import com.renrito.tamilbible.show_dialog.DailyVerseDialog;
import com.renrito.tamilbible.slider.ScrollerViewPager;
import com.renrito.tamilbible.transformer.DepthPageTransformer;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.Theme;
import com.renrito.tamilbible.utils.TransparentProgressDialog;
import com.renrito.tamilbible.wrapper.Verse365;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class BibleReadingActivity extends Activity implements PromotedActionsLibrary.PromoteMenuItemClickListener, View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * Mode flag tested by every switch here: "E" shows English only, "T" shows Tamil only, and any
     * other value falls to the default branches, which show both lists side by side. onCreate
     * derives it from the saved language setting. Being static, it outlives this instance.
     */
    public static String BIBLE_TYPE = "P";
    PromotedActionsLibrary promotedActionsLibrary;
    ImageButton leftArrow, rightArrow;
    ImageButton audioButton;
    ImageButton searchMenu,browserButton;
    ScrollerViewPager viewPager;
    TextView book, topic, pTopic, chapter;
    TextView tv_demo_testing;
    TextView currentSize;
    TextView dayHeader;
    File english;
    DrawerLayout drawerLayout;
    ActionView leftMenu;
    TransparentProgressDialog progressDialog;
    LinearLayout menuLayout;
    FloatingActionButton floatingActionButton;
    FloatingActionMenu floatingActionMenu;
    /**
     * Colour of the promoted menu's main button. showThemeDialog sets it from the chosen swatch,
     * and each AddMenuView rebuild applies it again.
     */
    int menuColor = Color.WHITE;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * Holds one inflated page per day. SetBooksTask replaces the whole list, and the pager
     * adapter, arrows, day picker and setViewEnabled all index into it with
     * viewPager.getCurrentItem().
     */
    ArrayList<View> views = new ArrayList<>();
    Slider slider;
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;
    ViewSliderAdapter mSliderAdapter;
    Gson gson = new Gson();
    SQLiteDatabase tamilDb, englishDb, dailyVerseDb;
    /**
     * Verses of the currently loaded day only, and ReadPlanTask swaps in new list instances on
     * every load. Parallel scroll sync and setTopicContent pair the two lists by index, so the
     * same position is expected to hold the same verse in both.
     */
    ArrayList<Verse365> bible365 = new ArrayList<>();
    ArrayList<Verse365> englishBible365 = new ArrayList<>();
    BibleAdapter365 bibleAdapter365;
    EnglishBibleAdapter365 englishBibleAdapter365;
    Theme selectedTheme = Theme.DEFAULT;
    /**
     * Records which list the user last touched in parallel mode. The listeners in setScroll use it
     * so that only the touched list drives the other. startReading clears it so the English list
     * leads while speaking.
     */
    boolean isTamilTouch = false;
    boolean isAudioOn = false;
    /**
     * Index into englishBible365 of the next verse to speak. startReading advances it before each
     * utterance, and it returns to 0 on a page change or when a day's verses run out.
     */
    int lastAudioPlayed = 0;
    TextToSpeech textToSpeech;
    /**
     * Set only after onInit has accepted a language. Until then, the audio controls start the
     * text-to-speech data check instead of speaking.
     */
    boolean isInit = false;
    /**
     * Guard for the custom-theme colour picker. showThemeDialog resets it to 0 on each opening, so
     * the picker appears at most once per dialog.
     */
    int firstTimeOpen = 0;
    FrameLayout optionButton;
    EasyDialog easyDialog;
    /**
     * Set to 1 only in parallel mode and to 0 otherwise. dispatchTouchEvent reads it to decide
     * whether to install or remove the linked-scroll listeners.
     */
    int scrollPosition = 0;
    /**
     * Static references to the two lists on the page being shown. Code that rebinds adapters or
     * syncs scrolling goes through these fields, so they have to be reassigned whenever the
     * current page changes.
     */
    public static ListView tamilBibleView, englishBibleView;

    /**
     * Callbacks for other classes to invoke. onClick and dayCallback read an int "Position" from
     * the message data, and callbackSearch reads GlobalData.searchString. Each onCreate replaces
     * all three with handlers bound to the new instance.
     */
    public static Handler.Callback onClick, callbackSearch, dayCallback;

    public static final String TAG = "BibleReadingActivity";
    int englishLanguage;
    /**
     * Static maps that onCreate empties on each creation; nothing else in this class reads or
     * writes them.
     */
    public static HashMap<String, String> biblereadtext = new HashMap<>();

    public static HashMap<String, Integer> bible365hilightbook= new HashMap<>();
    public static HashMap<String, Integer> bible365hilightchapter= new HashMap<>();
    public static HashMap<String, Integer> bible365hilightverse=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because the platform refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_reading);
        optionButton = findViewById(R.id.content_frame);
        leftMenu = findViewById(R.id.leftMenu);
        viewPager = findViewById(R.id.viewPager);
        drawerLayout = findViewById(R.id.drawerLayout);
        dayHeader = findViewById(R.id.dayHeader);
        leftArrow = findViewById(R.id.leftArrow);
        rightArrow = findViewById(R.id.rightArrow);
        menuLayout = findViewById(R.id.menuLayout);
        book = findViewById(R.id.book);
        topic = findViewById(R.id.topic);
        pTopic = findViewById(R.id.pTopic);
        chapter = findViewById(R.id.chapter);
        tv_demo_testing = findViewById(R.id.tv_demo_testing);
        // The saved theme index is used directly as a Theme ordinal, so it has to stay within
        // Theme.values().
        selectedTheme = Theme.values()[GlobalData.settings.getTheme()];

        // Cleared here so that entries left by an earlier instance do not carry over into this
        // one.
        biblereadtext.clear();
        bible365hilightbook.clear();
        bible365hilightchapter.clear();
        bible365hilightverse.clear();

        // Only the Tamil book-name header gets the bundled Tamil font; the other headers keep the
        // default typeface.
        Typeface tamilFont = Typeface.createFromAsset(getAssets(), "fonts/TamlBible_001.ttf");
        topic.setTypeface(tamilFont);

        // Every database file lives in a hidden folder at the root of external storage. The paths
        // are built without checking that the files exist; a missing file only surfaces when
        // openDatabase fails below.
        File root = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");

        File tamil = new File(root.getAbsolutePath() + "/tamil_bible.sqlite");


        // If the settings table is empty, englishLanguage stays 0 and the else branch below picks
        // english_biblekjv.sqlite.
        Cursor settingsCursor = GlobalData.sdb.rawQuery("select * from settings", null);

        if (settingsCursor.getCount() != 0)
        {
            settingsCursor.moveToFirst();
            englishLanguage = settingsCursor.getInt(
                    settingsCursor.getColumnIndex("english_language"));
        }

        // A value of 1 selects english_bible.sqlite. Any other value, including 0 when the
        // settings table has no row, selects english_biblekjv.sqlite.
        if ( englishLanguage == 1){
            english = new File(root.getAbsolutePath() + "/english_bible.sqlite");
            book.setText("NIV");
        }else {
            english = new File(root.getAbsolutePath() + "/english_biblekjv.sqlite");
            book.setText("NIV");

        }

        File dailyVerse = new File(root.getAbsolutePath() + "/dailyverse.sqlite");

        // A failed open is only printed. The affected field then stays null, the queries in
        // ReadPlanTask throw inside its try block, and the day's verse lists stay empty.
        try {
            tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            dailyVerseDb = SQLiteDatabase.openDatabase(dailyVerse.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Saved language 0 maps to "E" and 1 to "T". Any other value maps to "P" (parallel).
        if (GlobalData.settings.getLanguage() == 0) {
            BIBLE_TYPE = "E";

        }else if(GlobalData.settings.getLanguage() == 1){
            BIBLE_TYPE = "T";

        }else{
            BIBLE_TYPE = "P";

        }


        // Both calls run after BIBLE_TYPE is set. AddAudioButton hides itself in Tamil mode, and
        // AddMenuView adds the audio item only in English or parallel mode.
        AddAudioButton();

        AddMenuView();

        // Widen the edge area from which the drawer can be dragged open
        try {
            // Reads DrawerLayout's private left ViewDragHelper through reflection and doubles its
            // edge size, so a 20 px edge becomes 40 px. If either private field is not found under
            // these names, the exception is caught and the default edge stays.
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);
            edgeSizeField.setInt(leftDragger, edgeSize * 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps leftMenu's icon in step with the drawer, using BackAction while open and
        // DrawerAction while closed. It also closes any floating menu on both transitions so a
        // menu never stays open over the drawer.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                closeMenu();
                leftMenu.setAction(new BackAction(), 0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                closeMenu();

                leftMenu.setAction(new DrawerAction(), 0);
            }
        });


        leftMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first day; page 0 has no previous page.
                if (viewPager.getCurrentItem() > 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });

        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < views.size())
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        // All drawer entries share onClick(View) below, which closes the drawer before handling
        // the tapped entry.
        findViewById(R.id.home).setOnClickListener(this);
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
        findViewById(R.id.plan).setVisibility(View.GONE);

        // SetBooksTask shows the progress dialog in its constructor, builds the pages in the
        // background, and then starts the first verse load. setCurrentLanguage does not wait for
        // it, because it only rebuilds menuLayout and the book label.
        new SetBooksTask().execute();
        setCurrentLanguage();
        onTouchListView();


        searchMenu = findViewById(R.id.searchMenu);
        searchMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                closeDrawer();
                // Closes both menus and the drawer first so that the search UI anchored on
                // rightArrow is not covered.
                GlobalData.searchAction365(BibleReadingActivity.this, rightArrow, BibleReadingActivity.this);
            }
        });

        // Invoked once the search string has changed: setSearchString rebinds the current page's
        // adapters with GlobalData.searchString.
        callbackSearch = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                setSearchString();
                onTouchListView();
                return false;
            }
        };

        dayHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // easyDialog is null on the first tap, so the dismiss throws and the exception is
                // only printed. The picker is then built as usual.
                try {
                    easyDialog.dismiss();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
                try {
                    closeMenu();

                    View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.chapter_selection_list, null);
                    GridView chapter_list_view = view.findViewById(R.id.chapterItemList);
                    // The grid gets one cell per page in views, with the current day passed in as
                    // the marked position.
                    chapter_list_view.setAdapter(new DayListAdapter(BibleReadingActivity.this, views.size(), chapter_list_view, viewPager.getCurrentItem(), true));

                    view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                easyDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The picker slides in from the right edge (x from GlobalData.width to 0 over
                    // 350 ms) and slides back out the same way. Side margins are a twentieth of
                    // the width, for example 54 px on each side of a 1080 px screen.
                    easyDialog = new EasyDialog(BibleReadingActivity.this, null)
                            .setLayout(view)
                            .setGravity(EasyDialog.GRAVITY_BOTTOM)
                            .setBackgroundColor(0, Color.parseColor("#FFFFFF"))
                            .setLocationByAttachedView(dayHeader)
                            .setAnimationTranslationShow(0, 350, GlobalData.width, 0)
                            .setTouchOutsideDismiss(true)
                            .setAnimationTranslationDismiss(0, 350, 0, GlobalData.width)
                            .setTouchOutsideDismiss(true)
                            .setMatchParent(false)
                            .setMarginLeftAndRight(GlobalData.width / 20, GlobalData.width / 20)
                            .setOutsideColor(Color.parseColor("#80000000"))
                            .show();

                    // Scrolls the grid to the current day after showing, so the marked cell is
                    // visible without the user scrolling.
                    chapter_list_view.setSelection(viewPager.getCurrentItem());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Invoked when a day is chosen in the picker: it closes the picker and moves the pager.
        // The move fires onPageSelected, which loads that day's verses.
        dayCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    easyDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle data = msg.getData();
                int pos = data.getInt("Position");

                viewPager.setCurrentItem(pos, true);

                return false;
            }
        };

        // Only changes BIBLE_TYPE to "E" when the label reads "EN" (the label setCurrentLanguage
        // sets in Tamil mode). No page is rebound here.
        book.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book.getText().toString().equals("EN"))
                    BIBLE_TYPE = "E";

            }
        });

        showGestureToast();

        new Gesture(BibleReadingActivity.this);

        // Restarts speech from the verse at "Position" when audio is already on. stopReading comes
        // before startReading so the new verse replaces the current utterance instead of following
        // it.
        onClick = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                int position = data.getInt("Position");
                if (isAudioOn) {
                    lastAudioPlayed = position;
                    stopReading();
                    startReading();
                }
                return false;
            }
        };

        AddAudioButtonBrowser();

        // The detector receives every event from dispatchTouchEvent and onTouchEvent, so a pinch
        // anywhere on screen resizes the verse text.
        scaleGestureDetector = new ScaleGestureDetector(this, new simpleOnScaleGestureListener());
    }

    /**
     * Adds a button at the bottom-left of optionButton, sized by the buttonHeight dimension, that
     * opens BrowserActivity. This activity stays in the back stack.
     */
    private void AddAudioButtonBrowser() {
        browserButton = (ImageButton) LayoutInflater.from(getBaseContext()).inflate(R.layout.main_promoted_action_button, optionButton, false);
        browserButton.setBackgroundColor(Color.TRANSPARENT);
        browserButton.setImageResource(R.drawable.browser);
        browserButton.setPadding(0, 0, 0, 0);

        browserButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BibleReadingActivity.this,BrowserActivity.class));
            }
        });


        int size = (int) getResources().getDimension(R.dimen.buttonHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.BOTTOM);

        params.setMargins(15, 0, 0, 10);
        optionButton.addView(browserButton, params);
    }

    /**
     * Only acts when the left drawer is open; otherwise nothing happens.
     */
    protected void closeDrawer() {

        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);

        }
    }

    /**
     * BibleAdapter365.menuView is static and set by the adapter while a verse menu is shown. If
     * one is still set on return, the activity clears it and restarts once with the same intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (BibleAdapter365.menuView != null) {
            BibleAdapter365.menuView = null;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Both buttons store an English-version choice with setEnglishlang and save the settings. They
     * then re-read english_language from the settings table to pick the English file, reopen the
     * databases, and rebuild according to the current mode.
     */
    private void showEnglishVersionDialog() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(" BIBLE VERSION ");
        builder.setMessage("Select Default version of the English Bible");
        builder.setPositiveButton("NIV", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int id) {
                GlobalData.settings.setEnglishlang(1);
                GlobalData.setSettings(GlobalData.settings);
                book.setText("NIV");
                closeDrawer();
                dialog.cancel();
                File root = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");

                File tamil = new File(root.getAbsolutePath() + "/tamil_bible.sqlite");

                Cursor cursor = GlobalData.sdb.rawQuery("select * from settings", null);
                // englishLanguage takes the value just saved through GlobalData.setSettings,
                // provided that call writes the settings table.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    englishLanguage = cursor.getInt(cursor.getColumnIndex("english_language"));

                }

                if ( englishLanguage == 1){
                    english = new File(root.getAbsolutePath() + "/english_bible.sqlite");
                    book.setText("NIV");
                }else {
                    english = new File(root.getAbsolutePath() + "/english_biblekjv.sqlite");
                    book.setText("NIV");

                }

                try {
                    tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In English or Tamil mode the activity restarts to rebuild. In parallel mode the
                // pages are rebuilt in place after a 250 ms delay, once clearSelection has dropped any
                // verse selection.
                switch (BIBLE_TYPE) {
                    case "E":
                        GlobalData.settings.setLanguage(0);
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                        break;

                    case "T":
                        GlobalData.settings.setLanguage(1);
                        Intent intent1 = getIntent();
                        finish();
                        startActivity(intent1);
                        break;
                    default: {
                        GlobalData.settings.setLanguage(2);
                        clearSelection();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new SetBooksTask().execute();
                            }
                        }, 250);
                        break;
                    }
                }


            }
        });
        // This button stores 2. Because the file choice tests for 1, this path opens
        // english_biblekjv.sqlite once the settings table holds the saved value.
        builder.setNegativeButton("NIV", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GlobalData.settings.setEnglishlang(2);
                GlobalData.setSettings(GlobalData.settings);
                book.setText("NIV");
                closeDrawer();
                dialog.cancel();
                File root = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");

                File tamil = new File(root.getAbsolutePath() + "/tamil_bible.sqlite");
                Cursor cursor = GlobalData.sdb.rawQuery("select * from settings", null);
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    englishLanguage = cursor.getInt(cursor.getColumnIndex("english_language"));

                }

                if ( englishLanguage == 1){
                    english = new File(root.getAbsolutePath() + "/english_bible.sqlite");
                    book.setText("NIV");
                }else {
                    english = new File(root.getAbsolutePath() + "/english_biblekjv.sqlite");
                    book.setText("NIV");

                }

                try {
                    tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (BIBLE_TYPE) {
                    case "E":
                        GlobalData.settings.setEnglishlang(2);
                        GlobalData.settings.setLanguage(0);
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                        break;
                    case "T":
                        GlobalData.settings.setEnglishlang(2);
                        GlobalData.settings.setLanguage(1);
                        Intent intent1 = getIntent();
                        finish();
                        startActivity(intent1);

                        break;
                    default: {
                        GlobalData.settings.setEnglishlang(2);
                        GlobalData.settings.setLanguage(2);
                        clearSelection();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new SetBooksTask().execute();
                            }
                        }, 250);
                        break;
                    }
                }

            }
        });
        builder.show();
    }

    /**
     * Back-style dismissal: an open drawer is closed first. Only when the drawer is closed are
     * verse selections and their menu views removed, and BibleAdapter365.menuView is cleared so
     * onResume does not restart the activity.
     */
    public void clearSelection() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (isSelected(bible365) || isSelected(englishBible365)) {
                setSelected(bible365, false);
                setSelected(englishBible365, false);
                clearListMenu();
                BibleAdapter365.menuView = null;
            }
        }
    }

    /**
     * Creates the bottom-left speech toggle in optionButton. The first tap, before text-to-speech
     * is ready, starts the system data check with request code 200, and onActivityResult continues
     * from there.
     */
    private void AddAudioButton() {
        audioButton = (ImageButton) LayoutInflater.from(getBaseContext()).inflate(R.layout.main_promoted_action_button, optionButton, false);
        audioButton.setBackgroundColor(Color.TRANSPARENT);
        audioButton.setImageResource(R.drawable.chevron_right);
        audioButton.setPadding(0, 0, 0, 0);

        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAudioOn)
                    stopReading();
                else if (isInit)
                    startReading();
                else {
                    Intent checkTTSIntent = new Intent();
                    checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    startActivityForResult(checkTTSIntent, 200);
                }
            }
        });


        int size = (int) getResources().getDimension(R.dimen.buttonHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.BOTTOM);

        params.setMargins(20, 0, 0, 20);
        optionButton.addView(audioButton, params);

        // Tamil text is not spoken, so the button is hidden and the promoted menu is rebuilt,
        // which also drops its audio item in this mode.
        if (BIBLE_TYPE.equals("T")) {
            audioButton.setVisibility(View.GONE);
            AddMenuView();
        }

    }

    /**
     * Rebuilds the floating language chooser inside menuLayout. Clearing menuLayout first keeps
     * repeated calls from stacking main buttons.
     */
    private void setCurrentLanguage() {
        menuLayout.removeAllViews();

        View language = LayoutInflater.from(getBaseContext()).inflate(R.layout.text_drawable, null);
        TextView word = language.findViewById(R.id.textOnView);
        word.setTextColor(Color.parseColor("#0071BC"));

        View english_language = LayoutInflater.from(getBaseContext()).inflate(R.layout.text_drawable, null);
        TextView english_text = english_language.findViewById(R.id.textOnView);
        english_text.setTextColor(Color.parseColor("#0071BC"));
        english_text.setText("EN");


        View tamil_language = LayoutInflater.from(getBaseContext()).inflate(R.layout.text_drawable, null);
        TextView tamil_text = tamil_language.findViewById(R.id.textOnView);
        tamil_text.setTextColor(Color.parseColor("#F7931E"));
        tamil_text.setText("TA");

        View parallel_language = LayoutInflater.from(getBaseContext()).inflate(R.layout.text_drawable, null);
        TextView parallel_text = parallel_language.findViewById(R.id.textOnView);
        parallel_text.setTextColor(Color.parseColor("#009688"));
        parallel_text.setText("PL");

        // The main button shows the current mode code, while the three sub-buttons always show EN,
        // TA and PL.
        if (BIBLE_TYPE.equalsIgnoreCase("E"))
            word.setText("EN");
        else if (BIBLE_TYPE.equalsIgnoreCase("T")) {
            word.setText("TA");
            book.setText("EN");
        } else
            word.setText("PL");
        floatingActionButton = new FloatingActionButton.Builder(this, menuLayout)
                .setContentView(language)
                .setTheme(FloatingActionButton.THEME_LIGHT)
                .setPosition(2)
                .build();

        SubActionButton.Builder subActionButtonBuilder = new SubActionButton.Builder(this);

        // The ids 0, 1 and 2 given to addSubActionView map to English, Tamil and parallel. Each
        // choice rebuilds this chooser so the main button shows the new code, and then
        // setViewEnabled applies the mode to every page.
        floatingActionMenu = new FloatingActionMenu.Builder(this, new FloatingActionMenu.FloatingMenuItemClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void MenuItemSelectedEvent(View vi) {
                floatingActionMenu.close(true);
                if (vi.getId() == 0) { // English
                    BIBLE_TYPE = "E";
                    setCurrentLanguage();
                    setViewEnabled();
                } else if (vi.getId() == 1) { // Tamil
                    BIBLE_TYPE = "T";
                    setCurrentLanguage();
                    setViewEnabled();
                } else if (vi.getId() == 2) { // Parallel
                    BIBLE_TYPE = "P";
                    setCurrentLanguage();
                    setViewEnabled();
                }

                closeDrawer();
            }
        })
                .addSubActionView(subActionButtonBuilder.setContentView(english_language).build(), 0)
                .addSubActionView(subActionButtonBuilder.setContentView(tamil_language).build(), 1)
                .addSubActionView(subActionButtonBuilder.setContentView(parallel_language).build(), 2)
                .setStartAngle(180)
                .setEndAngle(90)
                .attachTo(floatingActionButton)
                .build();


    }

    /**
     * Applies BIBLE_TYPE to the list and divider visibility on all pages. It then rebinds only the
     * current page's adapters, since other pages get theirs when ReadPlanTask loads them.
     */
    protected void setViewEnabled() {
        ListView tamilBible, englishBible;
        View view;
        for (int i = 0; i < views.size(); i++) {
            tamilBible = views.get(i).findViewById(R.id.tamilBible);
            englishBible = views.get(i).findViewById(R.id.englishBible);
            view = views.get(i).findViewById(R.id.view);
            switch (BIBLE_TYPE) {
                case "E": {
                    tamilBible.setVisibility(View.GONE);
                    englishBible.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    audioButton.setVisibility(View.VISIBLE);
                    AddMenuView();

                    break;
                }
                case "T": {
                    englishBible.setVisibility(View.GONE);
                    tamilBible.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    stopReading();
                    audioButton.setVisibility(View.GONE);
                    AddMenuView();

                    break;
                }
                default: {
                    englishBible.setVisibility(View.VISIBLE);
                    tamilBible.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    audioButton.setVisibility(View.VISIBLE);
                    AddMenuView();

                    break;
                }
            }
        }

        // Re-points the static list fields at the current page before binding, because the loop
        // above changed only visibility.
        view = views.get(viewPager.getCurrentItem());
        tamilBibleView = view.findViewById(R.id.tamilBible);
        englishBibleView = view.findViewById(R.id.englishBible);

        switch (BIBLE_TYPE) {
            case "E": {
                scrollPosition = 0;
                audioButton.setVisibility(View.VISIBLE);
                AddMenuView();

                englishBibleView.setAdapter(englishBibleAdapter365 = new EnglishBibleAdapter365(BibleReadingActivity.this, englishBible365, englishBibleView, GlobalData.searchString, selectedTheme));
                break;
            }
            case "T": {
                scrollPosition = 0;
                audioButton.setVisibility(View.GONE);
                AddMenuView();

                tamilBibleView.setAdapter(bibleAdapter365 = new BibleAdapter365(BibleReadingActivity.this, bible365, tamilBibleView, GlobalData.searchString, selectedTheme));
                break;
            }
            default: {
                // Parallel mode sets scrollPosition to 1, which lets dispatchTouchEvent install
                // the linked-scroll listeners on the next touch.
                scrollPosition = 1;
                tamilBibleView.setAdapter(bibleAdapter365 = new BibleAdapter365(BibleReadingActivity.this, bible365, tamilBibleView, GlobalData.searchString, selectedTheme));
                englishBibleView.setAdapter(englishBibleAdapter365 = new EnglishBibleAdapter365(BibleReadingActivity.this, englishBible365, englishBibleView, GlobalData.searchString, selectedTheme));
                AddMenuView();

                break;
            }
        }

        // Selections are cleared after rebinding, because the selection flags live on the shared
        // Verse365 objects and the menus are separate views in the page layout.
        if (isSelected(bible365) || isSelected(englishBible365)) {
            setSelected(bible365, false);
            setSelected(englishBible365, false);
            clearListMenu();
        }
    }

    /**
     * Rebinds the current page's adapters with the latest GlobalData.searchString and
     * selectedTheme. Search, theme and font changes all refresh through this single path.
     */
    protected void setSearchString() {
        View view = views.get(viewPager.getCurrentItem());
        tamilBibleView = view.findViewById(R.id.tamilBible);
        englishBibleView = view.findViewById(R.id.englishBible);
        onTouchListView();

        switch (BIBLE_TYPE) {
            case "E": {
                scrollPosition = 0;
                englishBibleView.setAdapter(englishBibleAdapter365 = new EnglishBibleAdapter365(BibleReadingActivity.this, englishBible365, englishBibleView, GlobalData.searchString, selectedTheme));
                break;
            }
            case "T": {
                scrollPosition = 0;
                tamilBibleView.setAdapter(bibleAdapter365 = new BibleAdapter365(BibleReadingActivity.this, bible365, tamilBibleView, GlobalData.searchString, selectedTheme));
                break;
            }
            default: {
                scrollPosition = 1;
                tamilBibleView.setAdapter(bibleAdapter365 = new BibleAdapter365(BibleReadingActivity.this, bible365, tamilBibleView, GlobalData.searchString, selectedTheme));
                englishBibleView.setAdapter(englishBibleAdapter365 = new EnglishBibleAdapter365(BibleReadingActivity.this, englishBible365, englishBibleView, GlobalData.searchString, selectedTheme));
                break;
            }
        }
    }

    /**
     * Rebuilds the promoted menu from scratch. Other methods call it to refresh the speaker icon
     * after audio starts or stops, or to apply a new menuColor.
     */
    private void AddMenuView() {

        // The previous main item is removed first so that only one menu button stays in
        // optionButton.
        if (promotedActionsLibrary != null) {
            closeMenu();
            optionButton.removeView(promotedActionsLibrary.getMainItem());
        }
        promotedActionsLibrary = new PromotedActionsLibrary(this);
        promotedActionsLibrary.setup(getApplicationContext(), optionButton);
        promotedActionsLibrary.addItem(0, R.drawable.theme_icon);
        promotedActionsLibrary.addItem(1, R.drawable.font_icon);


        Log.e(TAG, "BIBLE_TYPE BIBLE_TYPE " + BIBLE_TYPE);
        // The audio item (id 2) exists only in English or parallel mode. Its icon shows what a tap
        // will do: speaker_off while speaking and speaker_on while silent.
        if (BIBLE_TYPE.equals("E") || BIBLE_TYPE.equals("P")) {
            if (isAudioOn)
                promotedActionsLibrary.addItem(2, R.drawable.speaker_off);
            else
                promotedActionsLibrary.addItem(2, R.drawable.speaker_on);
        }


        promotedActionsLibrary.addMainItem(R.drawable.menu_icon, menuColor);
    }

    @Override
    public void PromoteMenuItemSelectedEvent(View vi) {
        // Item ids match those passed to addItem in AddMenuView: 0 opens the theme dialog, 1 opens
        // the font dialog, and 2 toggles speech or starts the data check.
        switch (vi.getId()) {
            case 0: // Theme
                showThemeDialog();
                closeMenu();
                break;
            case 1: // Font
                showFontDialog();
                closeMenu();
                break;
            case 2: // Audio
                if (isAudioOn) {
                    stopReading();
                } else if (isInit)
                    startReading();
                else {
                    Intent checkTTSIntent = new Intent();
                    checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    startActivityForResult(checkTTSIntent, 200);
                }
                break;
        }
    }

    private void showThemeDialog() {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.theme, null);
        view.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Reset on each opening so the custom-theme picker can appear once in this dialog.
        firstTimeOpen = 0;
        final LinearLayout themeLayout = view.findViewById(R.id.themeLayout);
        for (int i = 0; i < themeLayout.getChildCount(); i++) {

            FrameLayout frameLayout = (FrameLayout) themeLayout.getChildAt(i);
            // Each swatch's id becomes its index, which is used as a Theme ordinal. The swatches
            // must therefore appear in Theme order, with no more of them than Theme has values.
            frameLayout.setId(i);
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View textView) {
                    // The choice goes into GlobalData.settings in memory and is applied at once.
                    // Only the "set" button below calls GlobalData.setSettings.
                    selectedTheme = Theme.values()[textView.getId()];
                    GlobalData.settings.setTheme(selectedTheme.ordinal());
                    setSearchString();
                    onTouchListView();
                    try {
                        // Takes the menu colour from the swatch's first child TextView background.
                        // If that is not a plain ColorDrawable, the cast fails and the colour
                        // falls back to white.
                        menuColor = ((ColorDrawable) ((TextView) ((FrameLayout) textView).getChildAt(0)).getBackground()).getColor();
                    } catch (Exception e) {
                        menuColor = Color.WHITE;
                    }
                    AddMenuView();

                    for (int i = 0; i < themeLayout.getChildCount(); i++) {
                        FrameLayout frameLayout = (FrameLayout) themeLayout.getChildAt(i);
                        // Ordinal 0 (PALETTE_COLOR) is the custom theme, whose colour the user picks.
                        if (selectedTheme.ordinal() == 0) {
                            // Custom theme: let the user pick the colour once per dialog
                            if (firstTimeOpen == 0) {
                                firstTimeOpen = 1;

                                // The picker starts at black. It opens on the loop's first pass,
                                // so finalI is 0 and the callback gives swatch 0 the selected
                                // border.
                                ColorPickerDialog dialog = new ColorPickerDialog(BibleReadingActivity.this, Color.BLACK);
                                final int finalI = i;
                                dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                                    @Override
                                    public void onColorChanged(int color) {
                                        // A picked value of 0 (fully transparent black) is stored
                                        // as opaque black instead.
                                        if (color == 0) {
                                            color = Color.BLACK;
                                        }

                                        SharedPreference.setDefaults(BibleReadingActivity.this, "color_pick", color);
                                        // The light variant keeps the RGB and scales alpha by 0.8;
                                        // an opaque colour ends up with alpha 204.
                                        SharedPreference.setDefaults(BibleReadingActivity.this, "color_pick_light", getColorWithAlpha(color, 0.8f));

                                        if(selectedTheme.ordinal() == finalI)
                                            frameLayout.setBackgroundResource(R.drawable.border_select);
                                        else
                                            frameLayout.setBackgroundResource(R.drawable.border_unselect);
                                        alertDialog.dismiss();

                                        // Rebinds the current lists so adapters built with
                                        // selectedTheme pick up the newly stored colours.
                                        switch (BIBLE_TYPE) {
                                            case "E": {
                                                scrollPosition = 0;
                                                englishBibleView.setAdapter(englishBibleAdapter365 = new EnglishBibleAdapter365(BibleReadingActivity.this, englishBible365, englishBibleView, GlobalData.searchString, selectedTheme));
                                                break;
                                            }
                                            case "T": {
                                                scrollPosition = 0;
                                                tamilBibleView.setAdapter(bibleAdapter365 = new BibleAdapter365(BibleReadingActivity.this, bible365, tamilBibleView, GlobalData.searchString, selectedTheme));
                                                break;
                                            }
                                            default: {
                                                scrollPosition = 1;
                                                tamilBibleView.setAdapter(bibleAdapter365 = new BibleAdapter365(BibleReadingActivity.this, bible365, tamilBibleView, GlobalData.searchString, selectedTheme));
                                                englishBibleView.setAdapter(englishBibleAdapter365 = new EnglishBibleAdapter365(BibleReadingActivity.this, englishBible365, englishBibleView, GlobalData.searchString, selectedTheme));
                                                break;
                                            }
                                        }
                                    }
                                });
                                dialog.setAlphaSliderVisible(false);
                                dialog.setHexValueEnabled(true);
                                dialog.show();

                            }
                        } else {
                            if (selectedTheme.ordinal() == i)
                                frameLayout.setBackgroundResource(R.drawable.border_select);
                            else
                                frameLayout.setBackgroundResource(R.drawable.border_unselect);
                        }
                    }
                }
            });
            // Initial borders mark the swatch whose index equals the saved theme's ordinal.
            if (selectedTheme.ordinal() == i)
                frameLayout.setBackgroundResource(R.drawable.border_select);
            else
                frameLayout.setBackgroundResource(R.drawable.border_unselect);
        }
        // The only button here that calls GlobalData.setSettings; close dismisses without calling
        // it.
        view.findViewById(R.id.set).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                GlobalData.setSettings(GlobalData.settings);
            }
        });
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showFontDialog() {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.font_size, null);
        ImageButton close = view.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        slider = view.findViewById(R.id.slider);
        currentSize = view.findViewById(R.id.currentSize);


        view.findViewById(R.id.setDefault).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                GlobalData.setSettings(GlobalData.settings);
            }
        });

        // Each slider move writes the position as the text size and rebinds the current page, so
        // the change shows at once. As in the theme dialog, only "setDefault" calls
        // GlobalData.setSettings.
        slider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldValue, float newValue, int oldPos, int newPos) {
                try {
                    GlobalData.settings.setTextsize(newPos);
                    currentSize.setText("" + GlobalData.settings.getTextsize());

                    setSearchString();
                    onTouchListView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts the slider and label at the stored size.
        slider.setValue(GlobalData.settings.getTextsize(), true);
        currentSize.setText("" + GlobalData.settings.getTextsize());
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then clears any verse selection. Only when neither applies
        // does it leave the activity.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawer(Gravity.LEFT);
        else {
            if (isSelected(bible365) || isSelected(englishBible365)) {
                setSelected(bible365, false);
                setSelected(englishBible365, false);
                clearListMenu();
                BibleAdapter365.menuView = null;
            } else
                super.onBackPressed();
        }
    }

    /**
     * Sets every verse's selection flag. An exception part-way through is printed, and the verses
     * before it keep the new flag.
     */
    protected void setSelected(ArrayList<Verse365> bible365, boolean isSelected) {
        Verse365 verse;
        try {
            for (int i = 0; i < bible365.size(); i++) {
                verse = bible365.get(i);
                verse.setSelect(isSelected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first selected verse. An empty list, or an exception while scanning, yields
     * false.
     */
    protected boolean isSelected(ArrayList<Verse365> bible365) {
        Verse365 verse;
        boolean isSelected = false;
        try {
            for (int i = 0; i < bible365.size(); i++) {
                verse = bible365.get(i);
                if (verse.isSelect()) {
                    isSelected = true;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return isSelected;
    }

    /**
     * Each menu is closed in its own try block, because either may not exist yet. During onCreate,
     * AddMenuView can run before floatingActionMenu is built, and the second block's exception is
     * then caught.
     */
    protected void closeMenu() {
        try {
            if (promotedActionsLibrary.isMenuOpen())
                promotedActionsLibrary.closeMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (floatingActionMenu.isOpen()) {
                floatingActionMenu.close(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The headers read the verse at the given list position. Both English and Tamil scroll
     * listeners pass their own first visible index into bible365, which relies on the two lists
     * lining up. An index past the end is caught and leaves the headers as they are.
     */
    private void setTopicContent(int chapter_no) {
        try {
            if (bible365 != null) {
                if (bible365.size() > 0) {

                    chapter.setText("" + bible365.get(chapter_no).getChapterNo());
                    topic.setText(GlobalData.getBookName(bible365.get(chapter_no).getBookNo(), "T"));
                    pTopic.setText( GlobalData.getBookName(bible365.get(chapter_no).getBookNo(), "E"));

                    topic.setSelected(true);
                    pTopic.setSelected(true);
                    // The day number is the pager position plus one; page 31 shows "Day 32 of
                    // 365".
                    dayHeader.setText("Day " + (viewPager.getCurrentItem() + 1) + " of 365");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Determine the distance between the first two fingers
     */
    int getDistance(MotionEvent event) {
        int x = (int) (event.getX(0) - event.getX(1));
        int y = (int) (event.getY(0) - event.getY(1));
        return (int) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onClick(View v) {
        // The drawer is closed whatever was tapped, even when the tap then finishes this activity.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawer(Gravity.LEFT);

        if (v.getId() == R.id.home)
            finish();
        else if (v.getId() == R.id.englishRead) {
            // Each reading mode hands its mode to BibleActivity through its static BIBLE_TYPE and
            // then finishes this screen.
            BibleActivity.BIBLE_TYPE = "E";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
            finish();
        } else if (v.getId() == R.id.tamilRead) {
            BibleActivity.BIBLE_TYPE = "T";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
            finish();
        } else if (v.getId() == R.id.parallel) {
            BibleActivity.BIBLE_TYPE = "P";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
            finish();
        } else if (v.getId() == R.id.settings) {
            startActivity(new Intent(getBaseContext(), SettingsActivity.class));
            finish();
        } else if (v.getId() == R.id.bookmark) {
            startActivity(new Intent(getBaseContext(), BookMarkActivity.class));
            finish();
        } else if (v.getId() == R.id.notes) {
            startActivity(new Intent(getBaseContext(), NotesActivity.class));
            finish();
        } else if (v.getId() == R.id.aboutUs) {
            startActivity(new Intent(getBaseContext(), AboutActivity.class));
            finish();
        } else if (v.getId() == R.id.help) {
            startActivity(new Intent(getBaseContext(), HelpActivity.class));
            finish();
        } else if (v.getId() == R.id.ll_rating_app) {
            // Tries a store app through the market: scheme first. When no app handles it,
            // ActivityNotFoundException falls back to the web store page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (v.getId() == R.id.share) {
            // Shares a fixed text line with the store address for this package, as plain text.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent
                    .putExtra(
                            Intent.EXTRA_TEXT,
                            "Riverside Fellowship, Tamil Bible available on Play Store: https://play.google.com/store/apps/details?id="
                                    + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    /**
     * Links the two lists in parallel mode: a touch marks which list leads, and that list's scroll
     * is copied to the other. The flag check stops the copied scroll from echoing back, because
     * the moved list also reports onScroll.
     */
    private void setScroll() {

        englishBibleView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTamilTouch = false;
                return false;
            }
        });

        tamilBibleView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                if (isTamilTouch) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        ListView englishBible = views.get(viewPager.getCurrentItem()).findViewById(R.id.englishBible);
                        // Copies both the first visible position and its pixel offset, so the
                        // lists line up exactly and do not snap to a row boundary.
                        englishBible.setSelectionFromTop(firstVisibleItem, v.getTop());
                    }
                    setTopicContent(firstVisibleItem);
                    closeMenu();
                }
            }
        });


        tamilBibleView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTamilTouch = true;
                return false;
            }
        });


        englishBibleView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                if (!isTamilTouch) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        ListView tamilBible = views.get(viewPager.getCurrentItem()).findViewById(R.id.tamilBible);
                        tamilBible.setSelectionFromTop(firstVisibleItem, v.getTop());
                    }
                    setTopicContent(firstVisibleItem);
                    closeMenu();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 comes from the speech toggles. When the data check passes, the engine is
        // created with this activity as listener, and onInit finishes the setup.
        if (requestCode == 200) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // success, create the TTS instance
                textToSpeech = new TextToSpeech(this, this);
            } else {
                // missing data, install it
                Toast.makeText(getBaseContext(), "Text to Speach not available, install it now!", Toast.LENGTH_SHORT).show();
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    @Override
    public void onInit(int status) {
        // The language is fixed to US English. If its data is missing or unsupported, the install
        // screen opens and isInit stays false, so the next tap repeats the check.
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // language data is missing or the language is not supported.
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(intent);
            } else {
                isInit = true;
                textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {

                    }

                    @Override
                    public void onDone(String utteranceId) {
                        // Progress callbacks arrive off the UI thread, so the next verse starts on
                        // the UI thread. isAudioOn is checked there so that a stop in the meantime
                        // ends the chain.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (isAudioOn)
                                    startReading();
                            }
                        });
                    }

                    @Override
                    public void onError(String utteranceId) {
                        // An engine error only clears isAudioOn, which ends the chain at the next
                        // onDone check. The button icon is not changed here.
                        isAudioOn = false;
                    }
                });
                // Speech rate 0.8 reads at 80% of the normal speed.
                textToSpeech.setSpeechRate(.80F);
                // The first verse starts right after setup, so the tap that started the data check
                // also starts speaking.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startReading();

                    }
                });
            }
        } else if (status == TextToSpeech.ERROR) {
            Toast.makeText(this, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Speaks the verse at lastAudioPlayed, or moves to the next day when the list is used up.
     * Tamil-only mode shows a toast instead, since only English text is read.
     */
    private void startReading() {
        if (BIBLE_TYPE.equals("E") || BIBLE_TYPE.equals("P")) {
            isAudioOn = true;
            AddMenuView();
            audioButton.setImageResource(R.drawable.speaker_off);
            if (englishBible365.size() > lastAudioPlayed) {
                String book = "";
                // Announce book and chapter when starting or when either changes
                if (lastAudioPlayed == 0
                        || englishBible365.get(lastAudioPlayed).getBookNo() != englishBible365.get(lastAudioPlayed - 1).getBookNo()
                        || englishBible365.get(lastAudioPlayed).getChapterNo() != englishBible365.get(lastAudioPlayed - 1).getChapterNo())
                    book = "Book Name " + GlobalData.getBookName(englishBible365.get(lastAudioPlayed).getBookNo(), "E")
                            + ", Chapter Number " + englishBible365.get(lastAudioPlayed).getChapterNo() + ", ";
                // For example, if index 5 is chapter 3 verse 1 and index 4 was chapter 2, the
                // spoken text begins with the book name and "Chapter Number 3" before "Verse
                // Number 1".
                String verseWithBackgroundColor = book + "Verse Number " + englishBible365.get(lastAudioPlayed).getVerseNo() + ", "
                        + englishBible365.get(lastAudioPlayed).getBibleWord();
                isTamilTouch = false;
                // Keeps the verse being read at the top of the English list while it is spoken.
                englishBibleView.smoothScrollToPositionFromTop(lastAudioPlayed, 0);
                // The index advances before speaking, so the utterance id is the position of the
                // next verse, and onDone continues from there.
                lastAudioPlayed++;
                // QUEUE_FLUSH drops anything still queued, so only one verse is ever pending.
                textToSpeech.speak(verseWithBackgroundColor.trim(), TextToSpeech.QUEUE_FLUSH, null, "" + (lastAudioPlayed));
            } else {
                // End of the day: if a next page exists, the pager moves on and the toggle is
                // tapped again after 1000 ms. That delay is longer than the 500 ms after which
                // onPageSelected starts loading the new day's verses.
                stopReading();
                lastAudioPlayed = 0;
                if (rightArrow.isEnabled()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            audioButton.performClick();
                        }
                    }, 1000);
                }
            }
        } else
            Toast.makeText(getBaseContext(), "Text to Speech not supported for Tamil", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the flag first so that a pending onDone does not start another verse, then refreshes
     * both speaker icons. A null engine before initialisation is caught.
     */
    private void stopReading() {
        isAudioOn = false;
        AddMenuView();
        audioButton.setImageResource(R.drawable.speaker_on);
        try {
            textToSpeech.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine if one was created; it is only created after a successful
        // data check.
        if (textToSpeech != null)
            textToSpeech.shutdown();

        super.onDestroy();
    }


    /**
     * Removes verse menu views found by position in the page layout. A Tamil list at index 1 means
     * one view sits before it. After that removal, an English list at index 3 means one view sits
     * just before it. The Tamil check runs first because its removal shifts the English list's
     * index.
     */
    private void clearListMenu() {

        LinearLayout parent = (LinearLayout) tamilBibleView.getParent();
        if (parent.indexOfChild(tamilBibleView) == 1) {
            parent.removeViewAt(0);
        }
        if (parent.indexOfChild(englishBibleView) == 3) {
            parent.removeViewAt(2);
        }


    }

    public class simpleOnScaleGestureListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Resizing only happens while the stored size is strictly between 12 and 80; otherwise
            // it is pushed back into range.
            float textSizeStart = GlobalData.settings.getTextsize();

            if ((textSizeStart > 12) && (textSizeStart < 80)) {

                Log.e("TextSizeStart", String.valueOf(textSizeStart));

                float scaleFactor = detector.getScaleFactor();
                Log.e("Factor", String.valueOf(scaleFactor));
                float textSize = textSizeStart * scaleFactor;
                Log.e("TextSize", String.valueOf(textSize));


                // The hidden tv_demo_testing view is used to measure the new size in pixels. For
                // example, a start of 40 with factor 1.1 sets 44 px, reads back 44 and stores 44.
                tv_demo_testing.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                float textFinal = tv_demo_testing.getTextSize();

                // The result is kept between 13 and 79: anything above 79 becomes 79, and anything
                // at or below 12 becomes 13.
                if ((textFinal > 12) && (textFinal < 80)) {
                    GlobalData.settings.setTextsize((int) textFinal);
                } else if (textFinal > 79) {
                    GlobalData.settings.setTextsize(79);
                } else {
                    GlobalData.settings.setTextsize(13);
                }

                // Notifying the adapters redraws the rows with the new size without rebinding the
                // lists.
                if (englishBibleAdapter365 != null)
                    englishBibleAdapter365.notifyDataSetChanged();
                if (bibleAdapter365 != null)
                    bibleAdapter365.notifyDataSetChanged();

            } else if ((textSizeStart > 80) || (textSizeStart > 75)) {
                // A start size above 75 here (it is at least 80) is pulled back to 79. A start at
                // or below 12 becomes 13, so the next pinch can resize again.
                GlobalData.settings.setTextsize(79);
            } else if (textSizeStart < 14) {
                GlobalData.settings.setTextsize(13);
            }

            return true;
        }
    }


    @SuppressLint("WrongConstant")
    private void showGestureToast() {
        // The first-run flag lives in a preferences file named after this class, so it is shown
        // once per install. The same first run also opens the daily verse dialog.
        SharedPreferences preferences = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE);
        if (preferences.getBoolean("isFirstRun", true)) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.gesture_toast, null);
            TextView left = view.findViewById(R.id.left);
            TextView right = view.findViewById(R.id.right);

            left.setText("Swipe Left to Next Day");
            right.setText("Swipe Right to Previous Day");
            Toast toast = new Toast(getBaseContext());
            toast.setGravity(Gravity.FILL, 0, 0);
            toast.setView(view);
            toast.setDuration(10000);
            toast.show();

            // The flag is stored as soon as the hint is shown, whether or not the user sees it to
            // the end.
            preferences.edit().putBoolean("isFirstRun", false).apply();
            new DailyVerseDialog(this, 0);
        }
    }

    /**
     * Change alpha channel of a color.
     *
     * @param color Color to change alpha channel. ex: 0xff0099cc
     * @param alpha Alpha value. Between 0.0 to 1.0
     * @return A color with alpha channel.
     */
    private int getColorWithAlpha(int color, float alpha) {
        // For example, 0xFF336699 with alpha 0.8 gives round(255 × 0.8) = 204, which is
        // 0xCC336699.
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the views first; the two-finger handling below only changes how
        // scrolling and interception behave.
        super.dispatchTouchEvent(ev);

        // While two fingers are down, the lists and the pager are kept from scrolling so the pinch
        // goes to the scale detector. In parallel mode the linked-scroll listeners are also
        // removed so the pinch does not move the lists.
        if (ev.getPointerCount() == 2) {
            englishBibleView.requestDisallowInterceptTouchEvent(true);
            tamilBibleView.requestDisallowInterceptTouchEvent(true);

            if (scrollPosition == 1) {
                englishBibleView.setOnTouchListener(null);
                tamilBibleView.setOnTouchListener(null);
                englishBibleView.requestDisallowInterceptTouchEvent(false);
                tamilBibleView.requestDisallowInterceptTouchEvent(false);
            }
            viewPager.disableScroll(true);
        } else {
            // Any other touch in parallel mode re-installs the linked-scroll listeners and
            // re-enables scrolling.
            if (scrollPosition == 1) {
                setScroll();
            }

            englishBibleView.requestDisallowInterceptTouchEvent(false);
            tamilBibleView.requestDisallowInterceptTouchEvent(false);
            viewPager.disableScroll(false);
        }

        // The return value is the scale detector's result, not the result of the view dispatch
        // above.
        return scaleGestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed are still fed to the detector, and the event is reported
        // as handled.
        scaleGestureDetector.onTouchEvent(event);
        Log.e("TYPE", "TouchEvent");
        return true;
    }

    private void onTouchListView() {
    }

    /**
     * Builds the 365 page views in the background. Its constructor runs on the calling thread and
     * shows the progress dialog that ReadPlanTask later dismisses.
     */
    public class SetBooksTask extends AsyncTask<String, String, String> {

        int dayOfYear = 0;

        public SetBooksTask() {
            progressDialog = new TransparentProgressDialog(BibleReadingActivity.this);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                views = new ArrayList<>();
                View view1;
                Calendar cal = Calendar.getInstance();
                // The calendar day selects the opening page: 1 February is day 32, so the pager
                // opens at page 31.
                dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

                for (int i = 0; i < 365; i++) {
                    View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.spec_list, null);
                    tamilBibleView = view.findViewById(R.id.tamilBible);
                    englishBibleView = view.findViewById(R.id.englishBible);
                    view1 = view.findViewById(R.id.view);
                    // Each page starts with the lists for the current mode visible; in parallel
                    // mode all three views keep their layout visibility.
                    if (BIBLE_TYPE.equals("T")) {
                        englishBibleView.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                    } else if (BIBLE_TYPE.equals("E")) {
                        tamilBibleView.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                    }

                    views.add(view);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The pager is set up only after all pages exist. The page listener handles arrow
            // states, clears menus and schedules the day load.
            mSliderAdapter = new ViewSliderAdapter(views);
            viewPager.setAdapter(mSliderAdapter);
            viewPager.fixScrollSpeed();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Speech always stops on a page change and restarts from the first verse,
                    // because the verse lists are about to be replaced.
                    closeMenu();
                    lastAudioPlayed = 0;
                    stopReading();
                    // Arrow states follow the position: the first page disables left, the last
                    // page disables right, and all other pages enable both.
                    if (i == 0) {
                        leftArrow.setEnabled(false);
                        leftArrow.setImageResource(R.drawable.left_arrow_disable);
                        rightArrow.setEnabled(true);
                        rightArrow.setImageResource(R.drawable.right_arrow);
                    } else if (i == views.size() - 1) {
                        leftArrow.setEnabled(true);
                        leftArrow.setImageResource(R.drawable.left_arrow);
                        rightArrow.setEnabled(false);
                        rightArrow.setImageResource(R.drawable.right_arrow_disable);
                    } else {
                        leftArrow.setEnabled(true);
                        leftArrow.setImageResource(R.drawable.left_arrow);
                        rightArrow.setEnabled(true);
                        rightArrow.setImageResource(R.drawable.right_arrow);
                    }
                    clearListMenu();

                    // The load starts 500 ms after selection. startReading's 1000 ms auto-restart
                    // waits longer than this delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new ReadPlanTask().execute();
                        }
                    }, 500);


                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            viewPager.setPageTransformer(true, new DepthPageTransformer());

            // The pager already sits at page 0, so selecting it would not fire onPageSelected; day
            // 1 therefore loads directly. Any other day moves the pager, and onPageSelected
            // schedules the load.
            if (dayOfYear == 1)
                new ReadPlanTask().execute();
            else {
                viewPager.setCurrentItem(dayOfYear - 1, true);
            }
        }
    }

    /**
     * Loads the current page's day. The same verse query runs on the Tamil and English databases,
     * so both lists come from the same plan rows in the same order.
     */
    public class ReadPlanTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Plan days are numbered from 1, so page index 0 reads Day = 1.
                Cursor cursor = dailyVerseDb.rawQuery("SELECT * FROM plan365 where Day =" + (viewPager.getCurrentItem() + 1), null);
                // New list instances are created before querying. Any failure below leaves the day
                // with whatever verses were added before it.
                bible365 = new ArrayList<>();
                englishBible365 = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String query = "";
                        int bookcode = cursor.getInt(cursor.getColumnIndex("BookCode"));
                        int fromChapter = cursor.getInt(cursor.getColumnIndex("FromChapter"));
                        int toChapter = cursor.getInt(cursor.getColumnIndex("ToChapter"));
                        int fromVerse = cursor.getInt(cursor.getColumnIndex("FromVerse"));
                        int toVerse = cursor.getInt(cursor.getColumnIndex("ToVerse"));
                        // -1 marks an unused column. With no end chapter and no verses, the query
                        // reads one whole chapter. With no end chapter but a verse range, it reads
                        // those verses of one chapter. With an end chapter, it reads the whole
                        // chapter range. For example, FromChapter 1 and ToChapter 3 read chapters
                        // 1 to 3 of that book.
                        if ((toChapter == -1) && (fromVerse == -1) && (toVerse == -1)) {
                            // Multiplying Chapter and Verse by 1 makes SQLite compare and sort
                            // them as numbers, so verse 10 sorts after verse 9.
                            query = "select * from Bible where Book = " + bookcode + " and Chapter = " + fromChapter + " ORDER BY Chapter * 1 ASC, Verse * 1 ASC";
                        } else if ((toChapter == -1) && (fromVerse != -1) && (toVerse != -1)) {
                            query = "select * from Bible where Book = " + bookcode + " and Chapter = " + fromChapter + " and Verse * 1 >= " + fromVerse + " and Verse * 1 <= " + toVerse + " ORDER BY Chapter * 1 ASC, Verse * 1 ASC";
                        } else if (toChapter != -1) {
                            query = "select * from Bible where Book = " + bookcode + " and Chapter * 1 >= " + fromChapter + " and Chapter * 1 <= " + toChapter + " ORDER BY Chapter * 1 ASC, Verse * 1 ASC";
                        }


                        Cursor tamil = tamilDb.rawQuery(query, null);
                        if (tamil.getCount() > 0) {
                            tamil.moveToFirst();
                            for (int j = 0; j < tamil.getCount(); j++) {
                                Verse365 verse365 = new Verse365();
                                verse365.setVerseNo(tamil.getInt(tamil.getColumnIndex("Verse")));
                                verse365.setBibleWord(tamil.getString(tamil.getColumnIndex("TextData")));
                                verse365.setChapterNo(tamil.getInt(tamil.getColumnIndex("Chapter")));
                                verse365.setBookNo(tamil.getInt(tamil.getColumnIndex("Book")));
                                bible365.add(verse365);
                                tamil.moveToNext();
                            }
                        }

                        Cursor englishCursor = englishDb.rawQuery(query, null);
                        if (englishCursor.getCount() > 0) {
                            englishCursor.moveToFirst();
                            for (int j = 0; j < englishCursor.getCount(); j++) {
                                Verse365 verse365 = new Verse365();
                                verse365.setVerseNo(englishCursor.getInt(englishCursor.getColumnIndex("Verse")));
                                verse365.setBibleWord(englishCursor.getString(englishCursor.getColumnIndex("TextData")));
                                verse365.setChapterNo(englishCursor.getInt(englishCursor.getColumnIndex("Chapter")));
                                verse365.setBookNo(englishCursor.getInt(englishCursor.getColumnIndex("Book")));
                                englishBible365.add(verse365);
                                englishCursor.moveToNext();
                            }
                        }

                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog shown by SetBooksTask is dismissed after the first load. Later loads find
            // it already gone.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Re-points the static list fields at the current page. SetBooksTask left them on the
            // last page it inflated.
            View view = views.get(viewPager.getCurrentItem());
            tamilBibleView = view.findViewById(R.id.tamilBible);
            englishBibleView = view.findViewById(R.id.englishBible);
            View view1 = view.findViewById(R.id.view);
            onTouchListView();
            switch (BIBLE_TYPE) {

                case "E": {
                    scrollPosition = 0;

                    englishBibleAdapter365 = new EnglishBibleAdapter365(BibleReadingActivity.this, englishBible365, englishBibleView, GlobalData.searchString, selectedTheme);
                    englishBibleView.setAdapter(englishBibleAdapter365);

                    tamilBibleView.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    // In single-language mode the list's scroll only updates the headers and
                    // closes menus; there is no second list to sync.
                    englishBibleView.setOnScrollListener(new OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                            onTouchListView();
                            setTopicContent(firstVisibleItem);
                            closeMenu();


                        }
                    });


                    break;
                }
                case "T": {

                    scrollPosition = 0;
                    bibleAdapter365 = new BibleAdapter365(BibleReadingActivity.this, bible365, tamilBibleView, GlobalData.searchString, selectedTheme);
                    tamilBibleView.setAdapter(bibleAdapter365);

                    englishBibleView.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    tamilBibleView.setOnScrollListener(new OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                            onTouchListView();
                            setTopicContent(firstVisibleItem);
                            closeMenu();
                        }
                    });



                    break;

                }
                default: {

                    // No scroll listener is set here in parallel mode. setScroll installs the
                    // linked listeners from dispatchTouchEvent on the next touch, because
                    // scrollPosition is 1.
                    scrollPosition = 1;

                    onTouchListView();

                    bibleAdapter365 = new BibleAdapter365(BibleReadingActivity.this, bible365, tamilBibleView, GlobalData.searchString, selectedTheme);
                    tamilBibleView.setAdapter(bibleAdapter365);

                    englishBibleAdapter365 = new EnglishBibleAdapter365(BibleReadingActivity.this, englishBible365, englishBibleView, GlobalData.searchString, selectedTheme);
                    englishBibleView.setAdapter(englishBibleAdapter365);


                    break;
                }
            }
        }
    }

}
