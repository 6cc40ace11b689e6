/*
 * Runs a 720-day Bible reading plan: one ViewPager page per day, showing the day's passages as
 * Tamil text, English text, or both side by side. onCreate opens three SQLite files under external
 * storage and restores the saved day and list position from JSON. It then starts SetBooksTask,
 * which inflates the 720 page views and wires the pager. Each page selection runs ReadPlanTask,
 * which reads that day's plan720 rows and loads the matching verses from the Tamil and English
 * databases into bible720 and englishBible720. It then attaches adapters to the current page's two
 * lists. The static BIBLE_TYPE ("E", "T" or anything else for parallel) is shared state that
 * decides which lists show, which adapters are built and whether speech is offered. Text-to-speech
 * walks englishBible720 one verse at a time and moves to the next day at the end. Touch dispatch
 * keeps the two parallel lists scrolling together and turns pinch gestures into text-size changes.
 */
package com.renrito.tamilbible;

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
import android.view.Window;
import android.widget.AbsListView;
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
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.renrito.tamilbible.adapter.BibleAdapter720;
import com.renrito.tamilbible.adapter.DayListAdapter;
import com.renrito.tamilbible.adapter.EnglishBibleAdapter720;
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
import com.renrito.tamilbible.seekbar.Slider;
import com.renrito.tamilbible.sharedPref.SharedPreference;
import com.renrito.tamilbible.show_dialog.DailyVerseDialog;
import com.renrito.tamilbible.slider.ScrollerViewPager;
import com.renrito.tamilbible.transformer.DepthPageTransformer;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.Theme;
import com.renrito.tamilbible.utils.TransparentProgressDialog;
import com.renrito.tamilbible.wrapper.LastReading720;
import com.renrito.tamilbible.wrapper.Verse365;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BibleReading720Activity extends Activity implements PromotedActionsLibrary.PromoteMenuItemClickListener, View.OnClickListener, TextToSpeech.OnInitListener {
    /**
     * Static mode flag read by most methods here: "E" shows English only, "T" Tamil only, and any
     * other value (normally "P") shows both lists. onCreate overwrites it from the saved language
     * setting, so a value left by an earlier instance does not survive a fresh start.
     */
    public static String BIBLE_TYPE = "P";
    /**
     * Assigned in onCreate and static, so code outside the activity can reach the live instance;
     * the anonymous callback captures this activity. Its message carries a 0-based page index
     * under the key "Position".
     */
    public static Handler.Callback dayCallback;
    /**
     * Static callback, also assigned in onCreate, that restarts speech at the verse index sent
     * under "Position", but only while speech is already playing.
     */
    public static Handler.Callback onClick;
    ActionView leftMenu;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * Colour of the main promoted-menu button; a theme pick sets it from the chosen swatch's
     * background, with white as the fallback.
     */
    int menuColor = Color.WHITE;
    FrameLayout optionButton;
    ImageButton searchMenu;
    DrawerLayout drawerLayout;
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;
    /**
     * One inflated page per plan day, so index 0 is day 1. SetBooksTask.doInBackground replaces
     * the whole list, and the pager adapter is built from it in onPostExecute.
     */
    ArrayList<View> views = new ArrayList<>();
    TransparentProgressDialog progressDialog;
    EnglishBibleAdapter720 englishBibleAdapter720;
    BibleAdapter720 bibleAdapter720;
    ViewSliderAdapter mSliderAdapter;
    Gson gson = new Gson();
    SQLiteDatabase englishDb;
    /**
     * Tamil verses for the current day only, in the order of the plan rows and then by chapter and
     * verse. ReadPlanTask swaps in a new list on every load, and list positions and header lookups
     * index into it.
     */
    ArrayList<Verse365> bible720 = new ArrayList<>();
    /**
     * English verses for the same day, loaded with the same queries as bible720. Speech reads from
     * this list, and lastAudioPlayed is an index into it.
     */
    ArrayList<Verse365> englishBible720 = new ArrayList<>();
    Theme selectedTheme = Theme.DEFAULT;
    TextView currentSize;
    Slider slider;
    /**
     * In parallel mode, records which list the finger last touched. Only that list's scroll moves
     * the other, so the programmatic scroll it causes does not bounce back.
     */
    boolean isTamilTouch = false;
    ImageButton leftArrow, rightArrow;
    LinearLayout menuLayout;
    TextView book, topic, pTopic, chapter, dayHeader, tv_demo_testing;
    /**
     * Holds the 1-based day and the first visible list position. SetLastReading writes it out as
     * JSON after each change.
     */
    LastReading720 lastReading = new LastReading720();
    /**
     * Saved list position to restore once after the first load. ReadPlanTask resets it to 0 after
     * scrolling there, so later days open at the top.
     */
    int lastReadingActive = 0;
    EasyDialog easyDialog;
    ScrollerViewPager viewPager;
    SQLiteDatabase tamilDb;
    TextToSpeech textToSpeech;
    /**
     * True while a chain of spoken verses is running; onDone only queues the next verse while this
     * stays true.
     */
    boolean isAudioOn = false;
    /**
     * Index in englishBible720 of the next verse to speak. startReading increments it before each
     * utterance, and a page change resets it to 0.
     */
    int lastAudioPlayed = 0;
    /**
     * Set only after the speech engine has initialised with a supported US English voice; until
     * then, pressing play first starts a voice-data check.
     */
    boolean isInit = false;
    /**
     * Reset to 0 each time the theme dialog opens, so the colour picker opens at most once per
     * swatch click loop.
     */
    int firstTimeOpen = 0;
    /**
     * 1 in parallel mode and 0 otherwise; dispatchTouchEvent uses it to decide whether to install
     * or remove the scroll-sync listeners.
     */
    int scrollPosition = 0;
    File english;
    /**
     * Read from the settings table; 1 picks english_bible.sqlite and any other value picks
     * english_biblekjv.sqlite.
     */
    int englishLanguage;
    public static final String TAG = "BibleReading720Activity";
    FloatingActionButton floatingActionButton;
    FloatingActionMenu floatingActionMenu;
    SQLiteDatabase dailyVerseDb;
    /**
     * Static references to the two lists of the page most recently bound. Several methods reassign
     * them, and until the next reassignment they may still point at another page.
     */
    public static ListView tamilBibleView, englishBibleView;
    /**
     * Static maps emptied at the start of each onCreate, so entries from a previous instance do
     * not carry into a new one.
     */
    public static HashMap<String, String> bible720text = new HashMap<>();
    public static HashMap<String, Integer> bible720hilightbook = new HashMap<>();
    public static HashMap<String, Integer> bible720hilightchapter = new HashMap<>();
    public static HashMap<String, Integer> bible720hilightverse = new HashMap<>();
    /**
     * Static callback run after a search: it rebinds the current page's adapters with
     * GlobalData.searchString.
     */
    public static Handler.Callback callbackSearch;
    ImageButton audioButton, browserButton;
    /**
     * Rebuilt from scratch by AddMenuView each time the mode or speech state changes.
     */
    PromotedActionsLibrary promotedActionsLibrary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; the framework rejects window features requested after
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
        // The stored theme number is used as a Theme ordinal, so it must lie within the enum's
        // range or values() indexing throws.
        selectedTheme = Theme.values()[GlobalData.settings.getTheme()];
        bible720text.clear();
        bible720hilightverse.clear();
        bible720hilightchapter.clear();
        bible720hilightbook.clear();
        // The Tamil font is applied only to the topic header, which shows the Tamil book name.
        Typeface tamilFont = Typeface.createFromAsset(getAssets(), "fonts/TamlBible_001.ttf");
        topic.setTypeface(tamilFont);

        // All data files live in the hidden .TamilBible folder of external storage and must
        // already exist there; nothing here creates or copies them.
        final File sdCard = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
        final File tamil_bible = new File(sdCard.getAbsolutePath() + "/tamil_bible.sqlite");
        final File dailyVerse = new File(sdCard.getAbsolutePath() + "/dailyverse.sqlite");

        // Only the first settings row is read. An empty table leaves englishLanguage at 0, which
        // selects the KJV file below.
        final Cursor settingsCursor = GlobalData.sdb.rawQuery("select * from settings", null);
        if (settingsCursor.getCount() != 0) {
            settingsCursor.moveToFirst();
            englishLanguage = settingsCursor.getInt(settingsCursor.getColumnIndex("english_language"));
        }

        // Only the value 1 chooses english_bible.sqlite; 0, 2 or any other number falls to the
        // second file.
        if (englishLanguage == 1) {
            english = new File(sdCard.getAbsolutePath() + "/english_bible.sqlite");
            book.setText("NIV");
        } else {
            english = new File(sdCard.getAbsolutePath() + "/english_biblekjv.sqlite");
            book.setText("NIV");
        }

        // The three opens share one try block, so if the Tamil file fails to open, the two later
        // files are not opened either. Their fields stay null, and ReadPlanTask's own catch then
        // leaves the verse lists empty.
        try {
            tamilDb = SQLiteDatabase.openDatabase(tamil_bible.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            dailyVerseDb = SQLiteDatabase.openDatabase(dailyVerse.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Language setting 0 maps to English, 1 to Tamil, and anything else to parallel.
        if (GlobalData.settings.getLanguage() == 0) {
            BIBLE_TYPE = "E";
        } else if (GlobalData.settings.getLanguage() == 1) {
            BIBLE_TYPE = "T";
        } else {
            BIBLE_TYPE = "P";
        }

        // AddAudioButton must run first because AddMenuView and setViewEnabled change
        // audioButton's visibility and icon. Calling AddMenuView again is harmless because it
        // removes the previous main button before adding a new one.
        AddAudioButton();
        AddMenuView();
        onTouchListView();
        // Double the drawer's edge swipe area
        try {
            // Reads private fields by name through reflection; any failure is caught and the
            // default edge width stays. On success, a 20 px edge becomes 40 px.
            final Field dragger = drawerLayout.getClass().getDeclaredField(
                    "mLeftDragger");
            dragger.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) dragger
                    .get(drawerLayout);

            final Field edgeSize = draggerObj.getClass().getDeclaredField(
                    "mEdgeSize");
            edgeSize.setAccessible(true);
            final int edge = edgeSize.getInt(draggerObj);
            edgeSize.setInt(draggerObj, edge * 2);

        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Opening or closing the drawer also closes the floating menus and swaps the toolbar
        // icon's action between back and drawer.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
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

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        leftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at page 0; page indices are 0-based, so day 1 is item 0.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
            }
        });


        // onPageSelected disables this arrow on the last day, which stops further clicks there.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < views.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }
        });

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
        // The drawer's plan entry is hidden on this screen.
        findViewById(R.id.plan).setVisibility(View.GONE);

        // A null value means nothing was saved yet, so reading starts at day 1, position 1. A
        // saved value also arms lastReadingActive for the one-time scroll restore.
        String lastReadingJson = GlobalData.getLastReading720();
        if (lastReadingJson == null) {
            lastReading.setDay(1);
            lastReading.setPosition(1);
        } else {
            lastReading = gson.fromJson(lastReadingJson, new TypeToken<LastReading720>() {
            }.getType());
            lastReadingActive = lastReading.getPosition();
        }

        // Writes the state straight back, so the day-1 defaults are stored on a first run.
        SetLastReading();
        // The task's constructor shows the progress dialog on the main thread before the
        // background inflation starts; setCurrentLanguage below does not depend on the pages.
        new SetBooksTask().execute();
        setCurrentLanguage();
        searchMenu = findViewById(R.id.searchMenu);
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                closeDrawer();
                GlobalData.searchAction720(BibleReading720Activity.this, rightArrow, BibleReading720Activity.this);
            }
        });
        // Returning false leaves the message free for any further handling by the Handler that
        // calls this.
        callbackSearch = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                setSearchString();
                onTouchListView();
                return false;
            }
        };
        dayHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses a day picker that is still open. On the first click easyDialog is
                // null, and the resulting exception is caught and only logged.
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
                    // Builds a grid of day buttons from the page count and the current index.
                    // DayListAdapter reports a choice back through dayCallback.
                    View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.chapter_selection_list, null);

                    GridView chapterItemList = view.findViewById(R.id.chapterItemList);
                    chapterItemList.setAdapter(new DayListAdapter(BibleReading720Activity.this,
                            views.size(), chapterItemList, viewPager.getCurrentItem(),false));

                    view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                easyDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    easyDialog = new EasyDialog(BibleReading720Activity.this, null);
                    // The popup slides in from the right by one screen width over 350 ms and
                    // slides back out the same way. Its side margins are each 1/20 of the screen
                    // width.
                    easyDialog.setLayout(view).setGravity(EasyDialog.GRAVITY_BOTTOM)
                            .setBackgroundColor(0, Color.WHITE).setLocationByAttachedView(dayHeader)
                            .setAnimationTranslationShow(0, 350, GlobalData.width, 0).setTouchOutsideDismiss(true)
                            .setAnimationTranslationDismiss(0, 350, 0, GlobalData.width).setTouchOutsideDismiss(true)
                            .setMatchParent(false).setMarginLeftAndRight(GlobalData.width / 20, GlobalData.width / 20).setOutsideColor(Color.parseColor("#80000000"))
                            .show();
                    // Scrolls the grid so the current day's cell is in view.
                    chapterItemList.setSelection(viewPager.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Handles a day chosen in the grid: closes the popup and moves the pager. The move
        // triggers onPageSelected, which loads that day.
        dayCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    easyDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int position = msg.getData().getInt("Position");
                viewPager.setCurrentItem(position, true);
                return false;
            }
        };

        // The label reads "EN" only after setCurrentLanguage ran in Tamil mode. This click changes
        // only the static mode; no list or adapter is rebuilt here.
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = book.getText().toString();
                if (label.equals("EN")) {
                    BIBLE_TYPE = "E";
                }
            }
        });

        // Shows the swipe hint and the daily verse dialog only on the first launch of this screen.
        showGestureToast();

        // Stopping before starting makes the restart begin at the tapped verse, since startReading
        // speaks index lastAudioPlayed.
        onClick = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int position = msg.getData().getInt("Position");
                if (isAudioOn) {
                    lastAudioPlayed = position;
                    stopReading();
                    startReading();
                }
                return false;
            }
        };

        AddAudioButtonBrowser();

        // The detector is fed from both dispatchTouchEvent and onTouchEvent;
        // simpleOnScaleGestureListener turns pinches into text-size changes.
        scaleGestureDetector = new ScaleGestureDetector(this, new simpleOnScaleGestureListener());


    }

    /**
     * Adds a square button at the bottom left of the content frame that opens BrowserActivity. Its
     * margins are raw pixels (15 left, 10 bottom), so their physical size varies with screen
     * density.
     */
    private void AddAudioButtonBrowser() {
        browserButton = (ImageButton)
                LayoutInflater.from(getBaseContext()).inflate(R.layout.main_promoted_action_button,
                        optionButton, false);
        browserButton.setBackgroundColor(Color.TRANSPARENT);
        browserButton.setImageResource(R.drawable.browser);
        browserButton.setPadding(0, 0, 0, 0);
        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BibleReading720Activity.this, BrowserActivity.class));
            }
        });
        // The button's width and height both come from the buttonHeight dimension, converted to
        // pixels.
        int height = (int) getResources().getDimension(R.dimen.buttonHeight);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(height, height, Gravity.BOTTOM | Gravity.LEFT);
        frameParams.setMargins(15, 0, 0, 10);
        optionButton.addView(browserButton, frameParams);
    }

    /**
     * Closes the left drawer only if it is open, so calling it when already closed does nothing.
     */
    protected void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * An open verse menu left from earlier is cleared and causes one full restart with the same
     * intent.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (BibleAdapter720.menuView != null) {
            BibleAdapter720.menuView = null;
            Intent intent = getIntent();
            // finish comes before startActivity with the same intent, so the replacement instance
            // runs onCreate again and reloads the databases and saved day.
            finish();
            startActivity(intent);
        }
    }

    /**
     * Asks which English file to use: the positive button stores 1 and the negative stores 2. Each
     * path then re-reads the settings table, reopens the databases, and either restarts the
     * activity or rebuilds the pages in place.
     */
    private void showEnglishVersionDialog() {
        // setup the alert builder
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(" BIBLE VERSION ");
        builder.setMessage("Select Default version of the English Bible");

        // add a button
        builder.setPositiveButton("NIV", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GlobalData.settings.setEnglishlang(1);
                GlobalData.setSettings(GlobalData.settings);
                book.setText("NIV");
                closeDrawer();
                dialog.cancel();

                File sdCard = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
                final File tamil_bible = new File(sdCard.getAbsolutePath() + "/tamil_bible.sqlite");

                // The file choice comes from the settings table's english_language column rather
                // than from the value just set, so it depends on what setSettings wrote there.
                Cursor cursor = GlobalData.sdb.rawQuery("select * from settings", null);
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    englishLanguage = cursor.getInt(cursor.getColumnIndex("english_language"));

                }

                if (englishLanguage == 1) {
                    english = new File(sdCard.getAbsolutePath() + "/english_bible.sqlite");
                    book.setText("NIV");

                } else {
                    english = new File(sdCard.getAbsolutePath() + "/english_biblekjv.sqlite");
                    book.setText("NIV");
                }


                // If either open throws, the exception is logged and the field keeps whatever
                // handle it held before.
                try {
                    tamilDb = SQLiteDatabase.openDatabase(tamil_bible.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In single-language modes the activity is restarted so onCreate picks up the new
                // file. Parallel mode stays on this instance and rebuilds its pages.
                if (BibleReading720Activity.BIBLE_TYPE.equals("E")) {
                    GlobalData.settings.setLanguage(0);
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else if (BibleReading720Activity.BIBLE_TYPE.equals("T")) {
                    GlobalData.settings.setLanguage(1);
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else {
                    // Clears any verse selection and then rebuilds all pages 250 ms later through
                    // a Handler on the main thread. SetBooksTask's constructor shows the progress
                    // dialog at that point.
                    GlobalData.settings.setLanguage(2);
                    clearSelection();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SetBooksTask().execute();
                        }
                    }, 250);

                }

            }


        });

        // Mirrors the positive button, but stores 2, which later selects the second English file
        // when re-read as englishLanguage.
        builder.setNegativeButton("NIV", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GlobalData.settings.setEnglishlang(2);
                GlobalData.setSettings(GlobalData.settings);
                book.setText("NIV");
                closeDrawer();
                dialog.cancel();
                File sdCard = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
                final File tamil_bible = new File(sdCard.getAbsolutePath() + "/tamil_bible.sqlite");

                Cursor cursor = GlobalData.sdb.rawQuery("select * from settings", null);
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    englishLanguage = cursor.getInt(cursor.getColumnIndex("english_language"));

                }

                if (englishLanguage == 1) {
                    english = new File(sdCard.getAbsolutePath() + "/english_bible.sqlite");
                    book.setText("NIV");

                } else {
                    english = new File(sdCard.getAbsolutePath() + "/english_biblekjv.sqlite");
                    book.setText("NIV");
                }


                try {
                    tamilDb = SQLiteDatabase.openDatabase(tamil_bible.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (BibleReading720Activity.BIBLE_TYPE.equals("E")) {
                    GlobalData.settings.setEnglishlang(2);
                    GlobalData.settings.setLanguage(0);
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else if (BibleReading720Activity.BIBLE_TYPE.equals("T")) {
                    GlobalData.settings.setLanguage(1);
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else {
                    GlobalData.settings.setLanguage(2);
                    clearSelection();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SetBooksTask().execute();
                        }
                    }, 250);

                }

            }
        });

        // create and show the alert dialog
        builder.show();
    }

    /**
     * Acts like the back key without leaving the screen: an open drawer is only closed. Otherwise
     * any verse selection in either language is cleared, the inline menu views are removed, and
     * the shared menuView is reset.
     */
    public void clearSelection() {


        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (isSelected(bible720) || isSelected(englishBible720)) {
                setSelected(bible720, false);
                setSelected(englishBible720, false);
                BibleReading720Activity.this.clearListMenu();
                BibleAdapter720.menuView = null;
            }
        }
    }


    /**
     * Creates the play or stop button for speech. The first press before the engine is ready
     * launches a voice-data check with request code 200, and onActivityResult continues from
     * there.
     */
    private void AddAudioButton() {
        audioButton = (ImageButton)
                LayoutInflater.from(getBaseContext()).inflate(R.layout.main_promoted_action_button,
                        optionButton, false);
        audioButton.setBackgroundColor(Color.TRANSPARENT);
        audioButton.setImageResource(R.drawable.chevron_right);
        audioButton.setPadding(0, 0, 0, 0);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAudioOn) {
                    stopReading();
                } else {
                    if (isInit) {
                        startReading();
                    } else {
                        Intent checkTTSIntent = new Intent();
                        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                        startActivityForResult(checkTTSIntent, 200);
                    }
                }
            }
        });
        int height = (int) getResources().getDimension(R.dimen.buttonHeight);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(height, height, Gravity.BOTTOM | Gravity.LEFT);
        // Margins are raw pixels: 20 left and 20 bottom.
        frameParams.setMargins(20, 0, 0, 20);
        optionButton.addView(audioButton, frameParams);
        // Speech is English-only, so in Tamil mode the button is hidden and the menu is rebuilt
        // without its speaker item.
        if (BIBLE_TYPE.equals("T")) {
            audioButton.setVisibility(View.GONE);
            AddMenuView();
        }
    }

    /**
     * Rebuilds the floating language selector. The main button shows the current mode code, and
     * three sub-buttons offer EN, TA and PL. menuLayout is emptied first so repeated calls do not
     * stack buttons.
     */
    private void setCurrentLanguage() {
        menuLayout.removeAllViews();
        
        View language = LayoutInflater.from(getBaseContext()).inflate(R.layout.text_drawable, null);
        final TextView word = language.findViewById(R.id.textOnView);
        word.setTextColor(Color.parseColor("#0071BC"));
        
        View english_language = LayoutInflater.from(getBaseContext()).inflate(R.layout.text_drawable, null);
        final TextView english_text = english_language.findViewById(R.id.textOnView);
        english_text.setTextColor(Color.parseColor("#0071BC"));
        english_text.setText("EN");
        
        View tamil_language = LayoutInflater.from(getBaseContext()).inflate(R.layout.text_drawable, null);
        final TextView tamil_text = tamil_language.findViewById(R.id.textOnView);
        tamil_text.setTextColor(Color.parseColor("#F7931E"));
        tamil_text.setText("TA");

        View parallel_language = LayoutInflater.from(getBaseContext()).inflate(R.layout.text_drawable, null);
        final TextView parallel_text = parallel_language.findViewById(R.id.textOnView);
        parallel_text.setTextColor(Color.parseColor("#009688"));
        parallel_text.setText("PL");

        // equalsIgnoreCase matches lower-case codes as well. Any value other than E or T is shown
        // as parallel.
        if (BIBLE_TYPE.equalsIgnoreCase("E")) {
            word.setText("EN");
        } else if (BIBLE_TYPE.equalsIgnoreCase("T")) {
            word.setText("TA");
            // Changing the label to "EN" is what makes the book click handler switch the mode to
            // English.
            book.setText("EN");
        } else {
            word.setText("PL");
        }

        floatingActionButton = new FloatingActionButton.Builder(this, menuLayout)
                .setContentView(language)
                .setTheme(FloatingActionButton.THEME_LIGHT)
                .setPosition(2)
                .build();

        SubActionButton.Builder subActionButtonBuilder = new SubActionButton.Builder(this);

        createFloatingActionMenu(subActionButtonBuilder, english_language, tamil_language, parallel_language);


    }

    /**
     * The switch expects the sub-buttons to carry the ids 0, 1 and 2 passed to addSubActionView,
     * so those numbers must stay in step with the cases. The sub-buttons fan out between 180 and
     * 90 degrees.
     */
    private void createFloatingActionMenu(final SubActionButton.Builder itemBuilder, View english_language, View tamil_language, View parallel_language) {

        floatingActionMenu = new FloatingActionMenu.Builder(this, new FloatingActionMenu.FloatingMenuItemClickListener() {
            @Override
            public void MenuItemSelectedEvent(View view) {
                // Each choice closes the fan, sets the mode, redraws the selector, reapplies list
                // visibility and adapters, and rebuilds the menu so the speaker item appears or
                // disappears.
                floatingActionMenu.close(true);
                switch (view.getId()) {
                    case 0:
                        BIBLE_TYPE = "E";
                        setCurrentLanguage();
                        setViewEnabled();
                        AddMenuView();
                        break;

                    case 1:
                        BIBLE_TYPE = "T";
                        setCurrentLanguage();
                        setViewEnabled();
                        AddMenuView();
                        break;

                    case 2:
                        BIBLE_TYPE = "P";
                        setCurrentLanguage();
                        setViewEnabled();
                        AddMenuView();
                        break;
                }
                closeDrawer();
            }
        }).addSubActionView(itemBuilder.setContentView(english_language).build(), 0).addSubActionView(itemBuilder.setContentView(tamil_language).build(), 1)
                .addSubActionView(itemBuilder.setContentView(parallel_language).build(), 2)
                .setStartAngle(180).setEndAngle(90)
                .attachTo(floatingActionButton)
                .build();
    }


    /**
     * Applies the current mode to every inflated page by showing or hiding each page's two lists
     * and the divider view. It then binds fresh adapters only on the visible page; other pages get
     * theirs when ReadPlanTask runs after they are selected.
     */
    protected void setViewEnabled() {
        for (int i = 0; i < views.size(); i++) {
            ListView tamilBible = (ListView) views.get(i).findViewById(R.id.tamilBible);
            ListView englishBible = (ListView) views.get(i).findViewById(R.id.englishBible);
            View view = (View) views.get(i).findViewById(R.id.view);
            switch (BIBLE_TYPE) {
                case "T":
                    englishBible.setVisibility(View.GONE);
                    tamilBible.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);


                    // Switching to Tamil stops any speech, because the English list it scrolls is
                    // hidden.
                    stopReading();
                    audioButton.setVisibility(View.GONE);
                    AddMenuView();
                    break;
                case "E":
                    AddMenuView();
                    tamilBible.setVisibility(View.GONE);
                    englishBible.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    audioButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    AddMenuView();
                    englishBible.setVisibility(View.VISIBLE);
                    tamilBible.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    audioButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Repoints the static list fields at the visible page so touch handling, speech scrolling
        // and clearListMenu act on it.
        View currentView = views.get(viewPager.getCurrentItem());
        tamilBibleView = currentView.findViewById(R.id.tamilBible);
        englishBibleView = currentView.findViewById(R.id.englishBible);

        switch (BIBLE_TYPE) {
            case "T":
                scrollPosition = 0;
                tamilBibleView.setAdapter(bibleAdapter720 = new BibleAdapter720(BibleReading720Activity.this, bible720, tamilBibleView, GlobalData.searchString, selectedTheme));

                break;
            case "E":
                scrollPosition = 0;
                englishBibleView.setAdapter(englishBibleAdapter720 = new EnglishBibleAdapter720(BibleReading720Activity.this, englishBible720, englishBibleView, GlobalData.searchString, selectedTheme));
                break;
            default:
                // 1 marks parallel mode, so dispatchTouchEvent installs the scroll sync between
                // the two lists.
                scrollPosition = 1;
                tamilBibleView.setAdapter(bibleAdapter720 = new BibleAdapter720(BibleReading720Activity.this, bible720, tamilBibleView, GlobalData.searchString, selectedTheme));

                englishBibleView.setAdapter(englishBibleAdapter720 = new EnglishBibleAdapter720(BibleReading720Activity.this, englishBible720, englishBibleView, GlobalData.searchString, selectedTheme));

                break;
        }
        // New adapters are built without any selection, so leftover selection flags and inline
        // menus are cleared to match.
        if (isSelected(bible720) || isSelected(englishBible720)) {
            setSelected(bible720, false);
            setSelected(englishBible720, false);
            BibleReading720Activity.this.clearListMenu();
        }
    }

    /**
     * Serialises lastReading to JSON for GlobalData, which onCreate reads back. It is called on
     * every scroll callback, so it runs often.
     */
    private void SetLastReading() {
        Type LastReading720Type = new TypeToken<LastReading720>() {
        }.getType();
        JsonElement element = gson.toJsonTree(lastReading, LastReading720Type);
        GlobalData.setLastReading720(element.toString());
    }


    /**
     * Rebinds the visible page's adapters so a new search string, theme or text size takes effect.
     * Scroll positions in the lists are not kept, because each call builds a fresh adapter.
     */
    protected void setSearchString() {
        View currentView = views.get(viewPager.getCurrentItem());
        tamilBibleView = currentView.findViewById(R.id.tamilBible);
        englishBibleView = currentView.findViewById(R.id.englishBible);
        onTouchListView();

        switch (BIBLE_TYPE) {
            case "T":
                scrollPosition = 0;

                tamilBibleView.setAdapter(bibleAdapter720 = new BibleAdapter720(BibleReading720Activity.this, bible720, tamilBibleView, GlobalData.searchString, selectedTheme));

                break;
            case "E":
                scrollPosition = 0;
                englishBibleView.setAdapter(englishBibleAdapter720 = new EnglishBibleAdapter720(BibleReading720Activity.this, englishBible720, englishBibleView, GlobalData.searchString, selectedTheme));

                break;
            default:
                scrollPosition = 1;
                tamilBibleView.setAdapter(bibleAdapter720 = new BibleAdapter720(BibleReading720Activity.this, bible720, tamilBibleView, GlobalData.searchString, selectedTheme));

                englishBibleView.setAdapter(englishBibleAdapter720 = new EnglishBibleAdapter720(BibleReading720Activity.this, englishBible720, englishBibleView, GlobalData.searchString, selectedTheme));
                break;
        }
    }

    /**
     * Keeps exactly one promoted menu on screen by removing the old main item before adding a new
     * one. Items 0 and 1 are theme and font; item 2 (speech) appears only when English text is
     * shown. Its icon shows speaker_off while speech is playing.
     */
    private void AddMenuView() {
        if (promotedActionsLibrary != null) {
            closeMenu();
            optionButton.removeView(promotedActionsLibrary.getMainItem());
        }
        promotedActionsLibrary = new PromotedActionsLibrary(this);
        promotedActionsLibrary.setup(getApplicationContext(), optionButton);

        promotedActionsLibrary.addItem(0, R.drawable.theme_icon);
        promotedActionsLibrary.addItem(1, R.drawable.font_icon);
        if (BIBLE_TYPE.equals("E") || BIBLE_TYPE.equals("P")) {
            if (isAudioOn) {
                promotedActionsLibrary.addItem(2, R.drawable.speaker_off);
            } else {
                promotedActionsLibrary.addItem(2, R.drawable.speaker_on);
            }
        }

        promotedActionsLibrary.addMainItem(R.drawable.menu_icon, menuColor);
    }

    @Override
    public void PromoteMenuItemSelectedEvent(View view) {
        // The clicked view's id is the number given to addItem, so 0 means theme, 1 font and 2
        // speech.
        int position = view.getId();
        switch (position) {
            case 0:
                showThemeDialog();
                closeMenu();
                break;

            case 1:
                showFontDialog();
                closeMenu();
                break;

            // Behaves like the audio button: it stops speech if playing, starts it if the engine
            // is ready, and otherwise asks for the voice-data check.
            case 2:
                if (isAudioOn) {
                    stopReading();
                } else {
                    if (isInit) {
                        startReading();
                    } else {
                        Intent checkTTSIntent = new Intent();
                        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                        startActivityForResult(checkTTSIntent, 200);
                    }
                }
                break;

        }
    }

    /**
     * Each swatch gets its child index as its id, and that index is used as the Theme ordinal, so
     * the swatch order in the layout must match the enum order. A pick updates GlobalData.settings
     * and redraws the lists at once. Only the Set button saves the settings.
     */
    private void showThemeDialog() {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.theme, null);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        firstTimeOpen = 0;
        final LinearLayout themeLayout = view.findViewById(R.id.themeLayout);
        for (int i = 0; i < themeLayout.getChildCount(); i++) {
            FrameLayout frameLayout = (FrameLayout) themeLayout.getChildAt(i);
            frameLayout.setId(i);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedTheme = Theme.values()[v.getId()];
                    GlobalData.settings.setTheme(selectedTheme.ordinal());
                    setSearchString();
                    onTouchListView();
                    try {
                        // The menu colour is taken from the swatch's first child when that child's
                        // background is a plain ColorDrawable; any other shape throws and falls
                        // back to white.
                        menuColor = ((ColorDrawable) (((TextView) ((FrameLayout) v).getChildAt(0)).getBackground())).getColor();
                    } catch (Exception e) {
                        menuColor = Color.WHITE;
                    }
                    AddMenuView();
                    for (int a = 0; a < themeLayout.getChildCount(); a++) {
                        final FrameLayout frameLayout = (FrameLayout) themeLayout.getChildAt(a);

                        // Theme ordinal 0 (PALETTE_COLOR) opens the color picker instead of applying
                        // a preset. firstTimeOpen keeps the loop over the children from opening it
                        // more than once per dialog.
                        if (selectedTheme.ordinal() == 0) {
                            if (firstTimeOpen == 0) {
                                firstTimeOpen = 1;
                                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(BibleReading720Activity.this, Color.BLACK);
                                final int finalA = a;
                                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

                                    @Override
                                    public void onColorChanged(int color) {
                                        // A picked colour of 0 is replaced with opaque black. The
                                        // colour and an 80 percent alpha copy are stored as shared
                                        // preferences, e.g. 0xFFFF0000 is stored together with
                                        // 0xCCFF0000.
                                        if (color == 0) {
                                            color = Color.BLACK;
                                        }
                                        SharedPreference.setDefaults(BibleReading720Activity.this, "color_pick", color);
                                        SharedPreference.setDefaults(BibleReading720Activity.this, "color_pick_light", getColorWithAlpha(color, 0.80f));

                                        // finalA is 0 here because the picker opens on the first
                                        // loop pass, so the first swatch gets the selected border.
                                        if (selectedTheme.ordinal() == finalA) {
                                            frameLayout.setBackgroundResource(R.drawable.border_select);
                                        } else {
                                            frameLayout.setBackgroundResource(R.drawable.border_unselect);
                                        }
                                        // Picking a colour also closes the theme dialog, so the
                                        // colour theme takes effect without pressing Set.
                                        alertDialog.dismiss();

                                        switch (BIBLE_TYPE) {
                                            case "T":
                                                scrollPosition = 0;
                                                tamilBibleView.setAdapter(bibleAdapter720 = new BibleAdapter720(BibleReading720Activity.this, bible720, tamilBibleView, GlobalData.searchString, selectedTheme));
                                                break;
                                            case "E":
                                                scrollPosition = 0;
                                                englishBibleView.setAdapter(englishBibleAdapter720 = new EnglishBibleAdapter720(BibleReading720Activity.this, englishBible720, englishBibleView, GlobalData.searchString, selectedTheme));
                                                break;
                                            default:
                                                scrollPosition = 1;
                                                tamilBibleView.setAdapter(bibleAdapter720 = new BibleAdapter720(BibleReading720Activity.this, bible720, tamilBibleView, GlobalData.searchString, selectedTheme));
                                                englishBibleView.setAdapter(englishBibleAdapter720 = new EnglishBibleAdapter720(BibleReading720Activity.this, englishBible720, englishBibleView, GlobalData.searchString, selectedTheme));
                                                break;
                                        }
                                    }
                                });


                                colorPickerDialog.setAlphaSliderVisible(false);
                                colorPickerDialog.setHexValueEnabled(true);


                                colorPickerDialog.show();
                            }
                        } else {

                            // Gives every swatch the selected or unselected border to match the
                            // new theme.
                            if (selectedTheme.ordinal() == a) {
                                frameLayout.setBackgroundResource(R.drawable.border_select);
                            } else {
                                frameLayout.setBackgroundResource(R.drawable.border_unselect);
                            }
                        }
                    }
                }
            });

            // Marks the current theme's swatch when the dialog opens.
            if (selectedTheme.ordinal() == i) {
                frameLayout.setBackgroundResource(R.drawable.border_select);
            } else {
                frameLayout.setBackgroundResource(R.drawable.border_unselect);
            }
        }

        // Only this button saves settings; the close button just dismisses, so unsaved changes
        // still apply until the settings are reloaded.
        view.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                GlobalData.setSettings(GlobalData.settings);
            }
        });
        alertDialogBuilder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled by back or an outside touch, so one of its buttons must
        // close it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Shows a slider whose every move sets the text size in memory and rebinds the visible lists.
     * setDefault saves the settings, while close only dismisses.
     */
    private void showFontDialog() {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.font_size, null);
        ImageButton close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        slider = view.findViewById(R.id.slider);
        currentSize = view.findViewById(R.id.currentSize);
        view.findViewById(R.id.setDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                GlobalData.setSettings(GlobalData.settings);
            }
        });
        slider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser,
                                          float oldPos, float newPos, int oldValue, int newValue) {
                try {
                    // Each slider move writes the size and rebuilds both adapters on the current
                    // page. Any error is logged and the dialog stays open.
                    GlobalData.settings.setTextsize(newValue);
                    currentSize.setText("" + GlobalData.settings.getTextsize());
                    setSearchString();
                    onTouchListView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        slider.setValue(GlobalData.settings.getTextsize(), true);
        currentSize.setText("" + GlobalData.settings.getTextsize());
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Back first closes the drawer, then clears a verse selection, and only when neither applies
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (isSelected(bible720) || isSelected(englishBible720)) {
            setSelected(bible720, false);
            setSelected(englishBible720, false);
            BibleReading720Activity.this.clearListMenu();
            BibleAdapter720.menuView = null;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The parameter hides the field of the same name, so whichever list is passed in is changed. A
     * null list is caught and logged.
     */
    protected void setSelected(ArrayList<Verse365> bible720, boolean b) {
        try {
            for (int i = 0; i < bible720.size(); i++) {
                bible720.get(i).setSelect(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first selected verse. An empty list gives false, and a null list throws
     * inside the try and also gives false.
     */
    protected boolean isSelected(ArrayList<Verse365> bible720) {
        try {
            for (int i = 0; i < bible720.size(); i++) {
                if (bible720.get(i).isSelect()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Either menu can still be null before it has been built; each close has its own try so one
     * failure does not skip the other.
     */
    protected void closeMenu() {
        try {
            if (promotedActionsLibrary.isMenuOpen()) {
                promotedActionsLibrary.closeMenu();
            }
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
     * Fills the header from the verse at the given list index. It reads bible720 even when only
     * the English list is shown, so both lists must hold the same verse at each index. For
     * example, with page 2 current it shows "Day 3 of 720". An index past the end throws and is
     * logged.
     */
    private void setTopicContent(int position) {
        try {
            if (bible720 != null && bible720.size() > 0) {
                chapter.setText("" + bible720.get(position).getChapterNo());
                topic.setText(GlobalData.getBookName(bible720.get(position).getBookNo(), "T"));
                pTopic.setText(GlobalData.getBookName(bible720.get(position).getBookNo(), "E"));
                topic.setSelected(true);
                pTopic.setSelected(true);
                dayHeader.setText("Day " + (viewPager.getCurrentItem() + 1) + " of 720");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the current day's verses in the background and binds them on the main thread. The day
     * number is the pager's current item plus one, so page 0 reads Day 1.
     */
    public class ReadPlanTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {

                Cursor cursor = dailyVerseDb.rawQuery("SELECT * FROM plan720 where Day =" + (viewPager.getCurrentItem() + 1), null);

                // New lists are created instead of clearing the old ones, so adapters still
                // holding the previous day's lists are not touched until onPostExecute rebinds
                // them.
                bible720 = new ArrayList<>();
                englishBible720 = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (int j = 0; j < cursor.getCount(); j++) {
                        int book = cursor.getInt(cursor.getColumnIndex("BookCode"));
                        int chapter = cursor.getInt(cursor.getColumnIndex("Chapter"));
                        int fromVerse = cursor.getInt(cursor.getColumnIndex("FromVerse"));
                        int toVerse = cursor.getInt(cursor.getColumnIndex("ToVerse"));

                        String query;

                        // -1 for both bounds means the whole chapter
                        if (fromVerse == -1 && toVerse == -1) {
                            query = "select * from Bible where Book = " + book + " and Chapter = " + chapter + " ORDER BY Chapter * 1 ASC, Verse * 1 ASC";
                        } else {
                            // Verse * 1 forces numeric comparison and ordering when verses are
                            // stored as text, so "10" follows "9". For book 1, chapter 3, from 5
                            // to 10, this keeps verses 5 to 10 in numeric order.
                            query = "select * from Bible where Book = " + book + " and Chapter = " + chapter + " and Verse * 1 >= " + fromVerse + " and Verse * 1 <= " + toVerse + " ORDER BY Chapter * 1 ASC, Verse * 1 ASC";
                        }

                        // The same query runs against both databases, so each must have a Bible
                        // table with Book, Chapter, Verse and TextData columns.
                        Cursor bibleCursor = tamilDb.rawQuery(query, null);

                        if (bibleCursor.getCount() > 0) {
                            bibleCursor.moveToFirst();
                            for (int i = 0; i < bibleCursor.getCount(); i++) {
                                Verse365 verse365 = new Verse365();
                                verse365.setVerseNo(bibleCursor.getInt(bibleCursor.getColumnIndex("Verse")));
                                verse365.setBibleWord(bibleCursor.getString(bibleCursor.getColumnIndex("TextData")));
                                verse365.setChapterNo(bibleCursor.getInt(bibleCursor.getColumnIndex("Chapter")));
                                verse365.setBookNo(bibleCursor.getInt(bibleCursor.getColumnIndex("Book")));
                                bible720.add(verse365);
                                bibleCursor.moveToNext();
                            }

                        }

                        Cursor englishCursor = englishDb.rawQuery(query, null);
                        if (englishCursor.getCount() > 0) {
                            englishCursor.moveToFirst();
                            for (int i = 0; i < englishCursor.getCount(); i++) {
                                Verse365 verse365 = new Verse365();
                                verse365.setVerseNo(englishCursor.getInt(englishCursor.getColumnIndex("Verse")));
                                verse365.setBibleWord(englishCursor.getString(englishCursor.getColumnIndex("TextData")));
                                verse365.setChapterNo(englishCursor.getInt(englishCursor.getColumnIndex("Chapter")));
                                verse365.setBookNo(englishCursor.getInt(englishCursor.getColumnIndex("Book")));
                                englishBible720.add(verse365);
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
            // Dismisses the progress dialog shown by SetBooksTask's constructor, if it is still
            // up.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Binds the lists of the page that is current now, which may differ from the page that
            // started the task if the user swiped meanwhile.
            View currentView = views.get(viewPager.getCurrentItem());
            tamilBibleView = currentView.findViewById(R.id.tamilBible);
            englishBibleView = currentView.findViewById(R.id.englishBible);
            View view = currentView.findViewById(R.id.view);
            onTouchListView();

            switch (BIBLE_TYPE) {
                case "T":
                    scrollPosition = 0;
                    tamilBibleView.setAdapter(bibleAdapter720 = new BibleAdapter720(BibleReading720Activity.this, bible720, tamilBibleView, GlobalData.searchString, selectedTheme));
                    englishBibleView.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    // In single-language modes, each scroll updates the header, saves the first
                    // visible index and closes the menus. Parallel mode gets its listeners from
                    // setScroll instead.
                    tamilBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int i) {

                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            setTopicContent(firstVisibleItem);
                            onTouchListView();
                            lastReading.setPosition(firstVisibleItem);
                            SetLastReading();
                            closeMenu();
                        }
                    });

                    break;
                case "E":
                    scrollPosition = 0;
                    englishBibleView.setAdapter(englishBibleAdapter720 = new EnglishBibleAdapter720(BibleReading720Activity.this, englishBible720, englishBibleView, GlobalData.searchString, selectedTheme));
                    tamilBibleView.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    englishBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int i) {

                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            setTopicContent(firstVisibleItem);
                            onTouchListView();
                            lastReading.setPosition(firstVisibleItem);
                            SetLastReading();
                            closeMenu();
                        }
                    });
                    break;
                default:
                    // Parallel mode adds no scroll listener here; setScroll installs the paired
                    // listeners from dispatchTouchEvent.
                    scrollPosition = 1;

                    onTouchListView();
                    tamilBibleView.setAdapter(bibleAdapter720 = new BibleAdapter720(BibleReading720Activity.this, bible720, tamilBibleView, GlobalData.searchString, selectedTheme));
                    englishBibleView.setAdapter(englishBibleAdapter720 = new EnglishBibleAdapter720(BibleReading720Activity.this, englishBible720, englishBibleView, GlobalData.searchString, selectedTheme));

                    break;
            }

            // 500 ms after binding, scrolls once to the saved position, using the English list
            // unless the mode is Tamil. For example, a saved position of 12 scrolls to index 12
            // and then resets the field to 0. A saved position of 0 is never restored, since 0
            // also means there is nothing to restore.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastReadingActive != 0) {
                        View currentView = views.get(viewPager.getCurrentItem());
                        if (BIBLE_TYPE.equals("T")) {
                            tamilBibleView = currentView.findViewById(R.id.tamilBible);
                            tamilBibleView.smoothScrollToPosition(lastReadingActive);
                        } else {
                            englishBibleView = currentView.findViewById(R.id.englishBible);
                            englishBibleView.smoothScrollToPosition(lastReadingActive);
                        }
                        lastReadingActive = 0;
                    }
                }
            }, 500);
        }
    }

    /**
     * The constructor runs on the caller's thread and shows the progress dialog before any
     * background work starts.
     */
    public class SetBooksTask extends AsyncTask<String, String, String> {
        public SetBooksTask() {
            progressDialog = new TransparentProgressDialog(BibleReading720Activity.this);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                views = new ArrayList<>();

                // Inflates exactly 720 pages, one per plan day, hiding whichever list the mode
                // does not use. Parallel mode leaves both lists and the divider visible.
                for (int i = 0; i < 720; i++) {
                    View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.spec_list, null);
                    // As a side effect, the static list fields end up pointing at the last page
                    // until ReadPlanTask rebinds them to the current one.
                    tamilBibleView = view.findViewById(R.id.tamilBible);
                    englishBibleView = view.findViewById(R.id.englishBible);
                    View v = view.findViewById(R.id.view);
                    if (BIBLE_TYPE.equals("T")) {
                        englishBibleView.setVisibility(View.GONE);
                        v.setVisibility(View.GONE);
                    } else if (BIBLE_TYPE.equals("E")) {
                        tamilBibleView.setVisibility(View.GONE);
                        v.setVisibility(View.GONE);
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

            mSliderAdapter = new ViewSliderAdapter(views);
            viewPager.setAdapter(mSliderAdapter);
            viewPager.fixScrollSpeed();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On each page change, speech stops and is reset to the first verse, and the
                    // arrow states are updated.
                    closeMenu();
                    lastAudioPlayed = 0;
                    stopReading();
                    if (position == 0) {
                        leftArrow.setEnabled(false);
                        leftArrow.setImageResource(R.drawable.left_arrow_disable);
                        rightArrow.setEnabled(true);
                        rightArrow.setImageResource(R.drawable.right_arrow);
                    } else if (position == (views.size() - 1)) {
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

                    // Saves the 1-based day, clears any inline menu, and schedules the day's verse
                    // load 500 ms later.
                    lastReading.setDay(viewPager.getCurrentItem() + 1);
                    SetLastReading();
                    clearListMenu();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new ReadPlanTask().execute();
                        }
                    }, 500);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            viewPager.setPageTransformer(true, new DepthPageTransformer());
            // On day 1 the pager is already at item 0, and setting the same item would not call
            // onPageSelected, so the first day is loaded directly. A saved day of 15 instead moves
            // to item 14, whose selection callback starts the load.
            if (lastReading.getDay() == 1) {
                new ReadPlanTask().execute();
            } else {
                viewPager.setCurrentItem(lastReading.getDay() - 1, true);
            }
        }
    }

    /**
     * Handles the drawer entries. The three reading modes set BibleActivity's static mode before
     * opening it. Most entries finish this activity after starting the next one, while rating and
     * sharing leave it open.
     */
    @Override
    public void onClick(View v) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        if (v.getId() == R.id.home) {
            finish();
        } else if (v.getId() == R.id.englishRead) {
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
            // Tries the store app first; if no activity handles that scheme,
            // ActivityNotFoundException falls back to the store's web page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (v.getId() == R.id.share) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT,
                    "Riverside Fellowship, Tamil Bible available on Play Store: https://play.google.com/store/apps/details?id=" + getPackageName());
            i.setType("text/plain");
            startActivity(i);
        }
    }

    /**
     * Links the two parallel lists. A touch marks which list the user is driving, and that list's
     * scroll copies its first visible index and pixel offset to the other. For example, item 7
     * with top -40 puts the other list at item 7, 40 px up. The flag check stops the copied scroll
     * from echoing back.
     */
    private void setScroll() {
        englishBibleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still handle the touch normally; the listener only
                // records which list it was.
                isTamilTouch = false;
                return false;
            }
        });

        tamilBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isTamilTouch) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        // The partner list is looked up on the current page rather than through
                        // the static field, so the scroll goes to the visible page.
                        ListView englishBible = (ListView) views.get(viewPager.getCurrentItem()).findViewById(R.id.englishBible);
                        englishBible.setSelectionFromTop(firstVisibleItem, v.getTop());
                    }
                    setTopicContent(firstVisibleItem);
                    lastReading.setPosition(firstVisibleItem);
                    SetLastReading();
                    closeMenu();
                }
            }
        });

        tamilBibleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTamilTouch = true;
                return false;
            }
        });

        englishBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isTamilTouch) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        ListView tamilBible = (ListView) views.get(viewPager.getCurrentItem()).findViewById(R.id.tamilBible);
                        tamilBible.setSelectionFromTop(firstVisibleItem, v.getTop());
                    }
                    setTopicContent(firstVisibleItem);
                    lastReading.setPosition(firstVisibleItem);
                    SetLastReading();
                    closeMenu();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 comes from both speech toggles. On a passing check the engine is
        // created, and onInit reports back asynchronously.
        if (requestCode == 200) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                textToSpeech = new TextToSpeech(this, this);
            } else {
                Toast.makeText(getBaseContext(), "Text to Speach not available, install it now!", Toast.LENGTH_SHORT).show();
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }


    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            // Only US English is used. Missing or unsupported data sends the user to the voice
            // installer and leaves isInit false.
            int result = textToSpeech.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {

                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);

            } else {
                isInit = true;
                // onDone arrives on a speech thread, so the next verse is started through
                // runOnUiThread. onError ends the chain by clearing isAudioOn.
                textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {

                    }

                    @Override
                    public void onDone(String utteranceId) {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (isAudioOn) {
                                    startReading();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String utteranceId) {
                        isAudioOn = false;
                    }
                });

                // 0.8 is 80 percent of the engine's normal speaking rate.
                textToSpeech.setSpeechRate(0.8f);

                // Playback starts as soon as the engine is ready, since initialisation only
                // happens after the user pressed play.
                runOnUiThread(new Runnable() {
                    public void run() {
                        startReading();
                    }
                });
            }
        } else if (status == TextToSpeech.ERROR) {
            Toast.makeText(this, "Sorry! " + "Text To Speech failed...", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Speaks one English verse and advances the index. onDone calls this again for the next verse
     * while isAudioOn holds. In Tamil mode it only shows a toast.
     */
    private void startReading() {
        if (!(BIBLE_TYPE.equals("E") || BIBLE_TYPE.equals("P"))) {
            Toast.makeText(getBaseContext(), "Text to Speech not supported for Tamil", Toast.LENGTH_SHORT).show();
        } else {
            isAudioOn = true;
            AddMenuView();
            audioButton.setImageResource(R.drawable.speaker_off);

            // When the index has passed the last verse, this goes to the else branch, which
            // finishes the day.
            if (englishBible720.size() > lastAudioPlayed) {

                String txt = "";
                // Announce book and chapter only when they change from the previous verse
                if (!(lastAudioPlayed != 0 && englishBible720.get(lastAudioPlayed).getBookNo() == englishBible720.get(lastAudioPlayed - 1).getBookNo() && englishBible720.get(lastAudioPlayed).getChapterNo() == englishBible720.get(lastAudioPlayed - 1).getChapterNo())) {
                    txt += "Book Name " + GlobalData.getBookName(englishBible720.get(lastAudioPlayed).getBookNo(), "E") + ", Chapter Number " + englishBible720.get(lastAudioPlayed).getChapterNo() + ", ";
                }

                // For example, index 0 starts with the book name and "Chapter Number 3", then the
                // verse number and text. A later verse in the same chapter says only its verse
                // number and text.
                txt += "Verse Number " + englishBible720.get(lastAudioPlayed).getVerseNo() + ", " + englishBible720.get(lastAudioPlayed).getBibleWord();

                // Clearing the flag makes the English list the driver in parallel mode, so the
                // Tamil list follows the scroll below.
                isTamilTouch = false;
                englishBibleView.smoothScrollToPositionFromTop(lastAudioPlayed, 0);
                lastAudioPlayed++;
                // The index is bumped before speaking, so speaking index 0 uses utterance id "1".
                // QUEUE_FLUSH drops anything still queued.
                textToSpeech.speak(txt.trim(), TextToSpeech.QUEUE_FLUSH, null, lastAudioPlayed + "");

            } else {
                stopReading();
                lastAudioPlayed = 0;
                // At the end of a day, advances one page if allowed and clicks the audio button
                // 1000 ms later. By then isAudioOn is false and the engine ready, so the click
                // restarts speech on the new day. That page's ReadPlanTask is scheduled 500 ms
                // after the selection.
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
        }
    }

    private void stopReading() {

        // Clears the flag first, so an onDone arriving after stop does not queue another verse.
        // The menu and button icons switch back to speaker_on.
        isAudioOn = false;
        AddMenuView();
        audioButton.setImageResource(R.drawable.speaker_on);
        try {
            // textToSpeech is null until the first voice check passes; the exception is caught and
            // logged.
            textToSpeech.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity is torn down.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Removes inline menu views placed in front of a list in the page's shared LinearLayout. With
     * no menu, the checks take Tamil at index 0 and English at index 2. For example, Tamil found
     * at index 1 means child 0 is a menu and is removed. The English check then runs on the
     * updated indices, where index 3 means child 2 is removed.
     */
    private void clearListMenu() {
        LinearLayout linearLayout = (LinearLayout) tamilBibleView.getParent();
        int i = linearLayout.indexOfChild(tamilBibleView);
        if (i == 1) {
            linearLayout.removeViewAt(0);
        }
        int j = linearLayout.indexOfChild(englishBibleView);
        if (j == 3) {
            linearLayout.removeViewAt(2);
        }
    }


    private void showGestureToast() {
        // The preferences file is named after this class, so the first-run flag applies to this
        // screen only.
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
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();

            // commit writes synchronously, so the hint is not shown again even if the app closes
            // right away.
            preferences.edit().putBoolean("isFirstRun", false).commit();

            new DailyVerseDialog(this, 0);

        }
    }

    /**
     * Scales only the alpha channel. For example, alpha 255 with ratio 0.80 gives round(204.0) =
     * 204, so 0xFFFF0000 becomes 0xCCFF0000.
     */
    private int getColorWithAlpha(int color, float ratio) {
        int newColor = 0;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }


    // Zoom Two Fingers
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children always receive the event first. The method's own result is then the scale
        // detector's, not the children's.
        super.dispatchTouchEvent(event);
        // With two fingers down, page swiping is disabled so a pinch does not change the day. In
        // parallel mode the touch listeners are removed, so isTamilTouch stops changing during the
        // pinch.
        if (event.getPointerCount() == 2) {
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
            // With one finger, parallel mode reinstalls the scroll-sync listeners on every event
            // and swiping is enabled again.
            if (scrollPosition == 1) {
                setScroll();
            }
            englishBibleView.requestDisallowInterceptTouchEvent(false);
            tamilBibleView.requestDisallowInterceptTouchEvent(false);
            viewPager.disableScroll(false);
        }
        return scaleGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches no child consumed also reach the detector. Returning true keeps the rest of the
        // gesture coming here.
        scaleGestureDetector.onTouchEvent(motionEvent);
        Log.e("TYPE", "TouchEvent");
        return true;
    }

    /**
     * Turns a pinch into a new stored text size and redraws both adapters. Sizes apply only while
     * the current value is strictly between 12 and 80.
     */
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float size = GlobalData.settings.getTextsize();
            if (size > 12 && size < 80) {
                Log.e("TextSizeStart", String.valueOf(size));
                float scaleFactor = detector.getScaleFactor();
                Log.e("Factor", String.valueOf(scaleFactor));
                // For example, size 20 with scale factor 1.1 gives 22.0, and size 78 with factor
                // 1.05 gives 81.9.
                size = size * scaleFactor;
                Log.e("TextSize", String.valueOf(size));
                // Setting the size on tv_demo_testing and reading it back gives the pixel size the
                // TextView actually applied.
                tv_demo_testing.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                float appliedSize = tv_demo_testing.getTextSize();
                // Clamps the stored value to 13 to 79: 22.0 is stored as 22, while 81.9 is stored
                // as 79.
                if (appliedSize > 12 && appliedSize < 80) {
                    GlobalData.settings.setTextsize((int) appliedSize);
                } else if (appliedSize > 79) {
                    GlobalData.settings.setTextsize(79);
                } else {
                    GlobalData.settings.setTextsize(13);
                }
                // The adapters are refreshed rather than rebuilt, so the lists keep their scroll
                // positions while zooming.
                if (englishBibleAdapter720 != null) {
                    englishBibleAdapter720.notifyDataSetChanged();
                }
                if (bibleAdapter720 != null) {
                    bibleAdapter720.notifyDataSetChanged();
                }
            } else if (80 < size || size > 75) {
                GlobalData.settings.setTextsize(79);
            } else if (size < 14) {
                GlobalData.settings.setTextsize(13);
            }
            return true;
        }

    }

    private void onTouchListView() {
    }
}
