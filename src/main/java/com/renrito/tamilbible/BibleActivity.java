/*
 * Shows the Bible in Tamil, in English, or in both side by side, one swipeable page per chapter of
 * the current book. Background tasks read verses from two SQLite files on external storage into
 * Bible objects, and SetBooks and ReadChapterTask bind those objects to list adapters in the way
 * set by the static BIBLE_TYPE. The reading position (book, chapter, verse) lives in lastReading
 * and is saved as JSON through GlobalData after each change, so a new instance can resume at the
 * same place. Floating menus switch language mode, theme, font size and speech; speech reads
 * English verses one at a time and moves on across chapters and books. Several mode changes
 * restart the activity with its own intent and rely on the static fields surviving that restart.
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
import android.view.View.OnClickListener;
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
import com.renrito.tamilbible.adapter.BibleAdapter;
import com.renrito.tamilbible.adapter.BibleListAdapter;
import com.renrito.tamilbible.adapter.ChapterListAdapter;
import com.renrito.tamilbible.adapter.EnglishBibleAdapter;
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
import com.renrito.tamilbible.utils.DatabaseHelper;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.Theme;
import com.renrito.tamilbible.utils.TransparentProgressDialog;
import com.renrito.tamilbible.wrapper.Bible;
import com.renrito.tamilbible.wrapper.LastReading;
import com.renrito.tamilbible.wrapper.Verse;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered as the listener for the promoted menu items, for the drawer buttons wired in
 * onCreate, and for text-to-speech engine initialisation, so these three event sources all land in
 * methods of this activity.
 */
public class BibleActivity extends Activity implements PromotedActionsLibrary.PromoteMenuItemClickListener, OnClickListener, TextToSpeech.OnInitListener {
    public final static String TAG = BibleActivity.class.getSimpleName();
    /**
     * Reading mode shared by every instance: "T" is Tamil only and "E" is English only. Every
     * switch falls to its default branch for any other value, so the initial "P" means parallel.
     * Because the field is static it keeps its value across the finish-and-restart calls used for
     * mode changes.
     */
    public static String BIBLE_TYPE = "P";
    /**
     * Point at the lists of whichever page was bound last. SetBooks reassigns them for each page
     * it inflates, so right after it runs they refer to the last chapter's page until
     * setSearchString or ReadChapterTask rebinds them to the current page.
     */
    public static ListView tamilBibleView, englishBibleView;
    /**
     * This class only clears these maps: all four at creation, and parallelText again each time a
     * page's adapters are rebuilt.
     */
    public static ConcurrentHashMap<String, String> parallelText = new ConcurrentHashMap<String, String>();
    public static ConcurrentHashMap<String, Integer> parallelHilightBook = new ConcurrentHashMap<String, Integer>();
    public static ConcurrentHashMap<String, Integer> parallelHilightChapter = new ConcurrentHashMap<String, Integer>();
    public static ConcurrentHashMap<String, Integer> parallelHilightVerse = new ConcurrentHashMap<String, Integer>();
    ImageButton searchMenu, browserButton;
    ActionView leftMenu;
    DrawerLayout drawerLayout;
    ImageButton leftArrow, rightArrow;
    LinearLayout menuLayout;
    PromotedActionsLibrary promotedActionsLibrary;
    ViewSliderAdapter mSliderAdapter;
    ScrollerViewPager viewPager;
    FrameLayout optionButton;
    /**
     * One inflated page per chapter of the current book. The list index equals the pager position
     * and the chapter index kept in lastReading. SetBooks replaces the whole list.
     */
    ArrayList<View> views = new ArrayList<View>();
    /**
     * book indexes GlobalData.books, chapter indexes that book's chapter list (the same as the
     * pager position), and verse holds the row count reported by the scroll listeners.
     */
    LastReading lastReading = new LastReading();
    Gson gson = new Gson();
    int menuColor = Color.WHITE;
    /**
     * List row to scroll to once a page has loaded; zero means no scroll is pending. The delayed
     * runnables in SetBooks and ReadChapterTask reset it to zero after use.
     */
    int lastReadingActive = 0;
    /**
     * Replaced by the background tasks on each load; adapters are built from whichever object is
     * current when onPostExecute runs.
     */
    Bible bible = new Bible();
    Bible englishBible = new Bible();
    TransparentProgressDialog progressDialog;
    BibleAdapter bibleAdapter;
    EnglishBibleAdapter englishBibleAdapter;
    Theme selectedTheme = Theme.DEFAULT;
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;
    Slider slider;
    TextView currentSize;
    /**
     * Assigned in onCreate and read through the static fields by other classes, which send a
     * Message whose data carries an int under "Position".
     */
    public static Handler.Callback chapterCallback, topicCallback, onClick, callbackSearch;
    /**
     * In parallel mode, records which list the finger touched last so that only that list's scroll
     * listener drives the other list; false means English drives.
     */
    boolean isTamilTouch = false;
    public static boolean isTamilListViewTouch;
    FloatingActionMenu floatingActionMenu;
    FloatingActionButton floatingActionButton;
    TextView book, topic, pTopic, chapter, tv_demo_testing, tv_share_testing;
    ImageButton audioButton;
    boolean isAudioOn = false;
    /**
     * Index of the next English verse to speak. It is reset to 0 whenever the chapter or book
     * changes so speech starts with the book and chapter announcement.
     */
    int lastAudioPlayed = 0;
    TextToSpeech textToSpeech;
    /**
     * Set only after the engine reports success with a supported language; until then the audio
     * controls start the voice-data check instead of speaking.
     */
    boolean isInit = false;
    EasyDialog easyDialog;
    SQLiteDatabase tamilDb;
    SQLiteDatabase englishDb;
    /**
     * Per showing of the theme dialog, lets the colour picker open at most once; showThemeDialog
     * resets it to 0 each time.
     */
    int firstTimeOpen = 0;
    File english;
    /**
     * A value of 1 selects english_bible.sqlite; any other value selects the kjv file.
     */
    int englishLanguage;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * 1 while a parallel page is bound and 0 for single-language pages; dispatchTouchEvent uses it
     * to decide whether to detach and reattach the scroll-sync listeners around a pinch.
     */
    int scrollPosition = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_bible);
        optionButton = findViewById(R.id.content_frame);
        leftMenu = findViewById(R.id.leftMenu);
        viewPager = findViewById(R.id.viewPager);
        drawerLayout = findViewById(R.id.drawerLayout);
        menuLayout = findViewById(R.id.menuLayout);
        leftArrow = findViewById(R.id.leftArrow);
        rightArrow = findViewById(R.id.rightArrow);
        tv_demo_testing = findViewById(R.id.tv_demo_testing);
        tv_share_testing = findViewById(R.id.tv_share_testing);
        book = findViewById(R.id.book);
        topic = findViewById(R.id.topic);
        pTopic = findViewById(R.id.pTopic);
        chapter = findViewById(R.id.chapter);
        // The audio button is added to the option frame before the promoted menu, so the menu
        // built later sits above it in that frame.
        AddAudioButton();

        // The instance is not kept; only the work done by its constructor is used here.
        new DatabaseHelper(BibleActivity.this, "", null, 10);

        // The stored theme is an ordinal of Theme; a stored value outside Theme.values() would
        // throw here.
        selectedTheme = Theme.values()[GlobalData.settings.getTheme()];
        parallelText.clear();
        parallelHilightBook.clear();
        parallelHilightChapter.clear();
        parallelHilightVerse.clear();
        Typeface tamilFont = Typeface.createFromAsset(this.getAssets(), "fonts/TamlBible_001.ttf");
        topic.setTypeface(tamilFont);
        // Both Bible databases are expected in a hidden folder at the root of external storage.
        File sqlite = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
        File tamil = new File(sqlite.getAbsolutePath() + "/tamil_bible.sqlite");
        ///////////////english bible ///////////////////
        Cursor rs;

        // Reads the first settings row. An empty table or a missing column leaves englishLanguage
        // at its current value (0 on a new instance), which selects the kjv file.
        rs = GlobalData.sdb.rawQuery("select * from settings", null);
        if (rs.getCount() != 0) {
            rs.moveToFirst();
            try {
                englishLanguage = rs.getInt(rs.getColumnIndex("english_language"));
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Only the file chosen differs between these two branches; the label text set is the same
        // in both.
        if (englishLanguage == 1) {
            english = new File(sqlite.getAbsolutePath() + "/english_bible.sqlite");
            book.setText("NIV");
        } else {
            english = new File(sqlite.getAbsolutePath() + "/english_biblekjv.sqlite");
            book.setText("NIV");
        }
        ///////////////english bible ///////////////////

        try {
            // If either file cannot be opened the handle stays null; the later queries then throw
            // inside the background tasks, whose catch leaves the Bible objects as they were.
            tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AddMenuView();

        // Widen the edge area from which the drawer can be dragged open
        try {
            // mLeftDragger and mEdgeSize are private to the DrawerLayout and ViewDragHelper
            // classes; if either lookup fails, the catch keeps the library's default edge width.
            final Field draggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            draggerField.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) draggerField.get(drawerLayout);

            final Field draggerEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
            draggerEdgeSize.setAccessible(true);
            final int edgeSize = draggerEdgeSize.getInt(draggerObj);
            // For example, an edge width of 20 px becomes 40 px, so a swipe starting up to 40 px
            // from the left edge opens the drawer.
            draggerEdgeSize.setInt(draggerObj, edgeSize * 2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opening or closing the drawer closes any open floating menu and swaps the toolbar icon
        // between the back action and the drawer action.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View view, float arg1) {
            }

            @Override
            public void onDrawerOpened(View view) {
                closeMenu();
                leftMenu.setAction(new BackAction(), 0);
            }

            @Override
            public void onDrawerClosed(View arg0) {
                closeMenu();
                leftMenu.setAction(new DrawerAction(), 0);
            }
        });

        leftMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        // With no saved position the reader starts at book 0, chapter 0, verse 0; otherwise the
        // JSON saved by SetLastReading is read back into a LastReading.
        String lastReading = GlobalData.getLastReading();
        if (lastReading == null) {
            this.lastReading.setBook(0);
            this.lastReading.setChapter(0);
            this.lastReading.setVerse(0);
        } else {
            this.lastReading = gson.fromJson(lastReading, new TypeToken<LastReading>() {
            }.getType());
        }

        SetLastReading();
        // A saved spot in the first chapter of the first book with fewer than five rows scrolled,
        // for example verse 4, counts as nothing to resume, so the first book loads without
        // asking.
        if (this.lastReading.getBook() == 0 && this.lastReading.getChapter() == 0 && this.lastReading.getVerse() < 5) {
            try {
                new ReadBibleTask(0).execute();
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            if (GlobalData.lastReadingConfirmation) {
                new AlertDialog.Builder(BibleActivity.this).setIcon(R.drawable.ic_launcher).setTitle("Last Reading").setMessage("Do you want to continue last reading?")
                        .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Set before the task starts so that, once the page is built, the delayed
                        // scroll in SetBooks or ReadChapterTask moves the list to the saved row.
                        // The saved chapter is kept, so SetBooks pages to it.
                        lastReadingActive = BibleActivity.this.lastReading.getVerse();
                        try {
                            new ReadBibleTask(BibleActivity.this.lastReading.getBook()).execute();

                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Declining clears the saved position and writes it out before the first
                        // book loads.
                        BibleActivity.this.lastReading.setBook(0);
                        BibleActivity.this.lastReading.setChapter(0);
                        BibleActivity.this.lastReading.setVerse(0);
                        lastReadingActive = 0;
                        SetLastReading();
                        try {
                            new ReadBibleTask(0).execute();
                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                }).show();

            } else {
                lastReadingActive = BibleActivity.this.lastReading.getVerse();
                try {
                    new ReadBibleTask(BibleActivity.this.lastReading.getBook()).execute();

                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        leftArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stops at the first page; leaving the page triggers onPageSelected, which loads
                // that chapter.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
            }
        });

        rightArrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (viewPager.getCurrentItem() < views.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }

        });

        // Opens a book picker anchored to the header, with the current book pre-selected; a choice
        // comes back through topicCallback.
        topic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // On the first opening easyDialog is still null, so this dismiss throws and the
                // catch moves on.
                try {
                    easyDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    closeMenu();
                    int pos;
                    View view1 = LayoutInflater.from(getBaseContext()).inflate(R.layout.topic_selection_list, null);
                    ListView bibleItemList = view1.findViewById(R.id.bibleItemList);

                    pos = BibleActivity.this.lastReading.getBook();

                    bibleItemList.setAdapter(new BibleListAdapter(BibleActivity.this, GlobalData.books, bibleItemList, pos));

                    view1.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            try {
                                easyDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The picker slides in from the right over 350 ms and out the same way, with a
                    // side margin of one twentieth of the screen width, for example 54 px on a
                    // 1080 px screen.
                    easyDialog = new EasyDialog(BibleActivity.this, null).setLayout(view1).setGravity(EasyDialog.GRAVITY_BOTTOM)
                            .setBackgroundColor(0, Color.parseColor("#FFFFFF")).setLocationByAttachedView(topic)
                            .setAnimationTranslationShow(0, 350, GlobalData.width, 0.0F).setTouchOutsideDismiss(true)
                            .setAnimationTranslationDismiss(0, 350, 0.0F, GlobalData.width).setTouchOutsideDismiss(true).setMatchParent(false)
                            .setMarginLeftAndRight(GlobalData.width / 20, GlobalData.width / 20).setOutsideColor(Color.parseColor("#80000000")).show();

                    bibleItemList.setSelection(pos);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });

        // Opens a grid of the current book's chapter labels with the current pager page
        // highlighted; a choice comes back through chapterCallback.
        chapter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    easyDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    closeMenu();

                    View view1 = LayoutInflater.from(getBaseContext()).inflate(R.layout.chapter_selection_list, null);
                    GridView chapterItemList = view1.findViewById(R.id.chapterItemList);

                    chapterItemList.setAdapter(new ChapterListAdapter(BibleActivity.this, GlobalData.books.get(BibleActivity.this.lastReading.getBook()).getChapter(), chapterItemList, viewPager
                            .getCurrentItem()));

                    view1.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            try {
                                easyDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    easyDialog = new EasyDialog(BibleActivity.this, null).setLayout(view1).setGravity(EasyDialog.GRAVITY_BOTTOM)
                            .setBackgroundColor(0, Color.parseColor("#FFFFFF")).setLocationByAttachedView(chapter)
                            .setAnimationTranslationShow(0, 350, GlobalData.width, 0.0F).setTouchOutsideDismiss(true)
                            .setAnimationTranslationDismiss(0, 350, 0.0F, GlobalData.width).setTouchOutsideDismiss(true).setMatchParent(false)
                            .setMarginLeftAndRight(GlobalData.width / 20, GlobalData.width / 20).setOutsideColor(Color.parseColor("#80000000")).show();

                    chapterItemList.setSelection(viewPager.getCurrentItem());

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });

        // Resets chapter and verse to 0 before loading the chosen book, so SetBooks opens its
        // first page and does not try to resume a scroll; the arrows are set to the first-page
        // state and speech restarts from the top.
        topicCallback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    easyDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int bookPos = msg.getData().getInt("Position");
                BibleActivity.this.lastReading.setBook(0);
                BibleActivity.this.lastReading.setChapter(0);
                BibleActivity.this.lastReading.setVerse(0);
                leftArrow.setEnabled(false);
                leftArrow.setImageResource(R.drawable.left_arrow_disable);
                rightArrow.setEnabled(true);
                rightArrow.setImageResource(R.drawable.right_arrow);
                lastAudioPlayed = 0;
                stopReading();
                try {
                    new ReadBibleTask(bookPos).execute();
                } catch (Exception e) {
                    e.getMessage();
                }
                return false;
            }
        };

        // Clears the saved verse and pending scroll so the new chapter opens at its top;
        // onPageSelected then saves the chapter and loads its text.
        chapterCallback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    easyDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lastAudioPlayed = 0;
                stopReading();
                BibleActivity.this.lastReading.setVerse(0);
                lastReadingActive = 0;
                int chapterPos = msg.getData().getInt("Position");
                viewPager.setCurrentItem(chapterPos, true);
                return false;
            }
        };

        // All of these drawer entries are handled by onClick(View) below.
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
        findViewById(R.id.plan).setOnClickListener(this);

        // Builds the language button for the current BIBLE_TYPE; it also rebuilds the promoted
        // menu.
        setCurrentLanguage();

        // Called after a search: rebinds the current page's adapters so they pick up
        // GlobalData.searchString.
        callbackSearch = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                setSearchString();
                onTouchListView();
                return false;
            }
        };

        searchMenu = findViewById(R.id.searchMenu);
        searchMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                closeMenu();
                closeDrawer();

                GlobalData.searchAction(BibleActivity.this, rightArrow, BibleActivity.this);
            }
        });

        // Switches the static mode only while the label reads EN, and starts no reload, so the new
        // mode applies at the next load.
        book.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book.getText().toString().equals("EN")) {
                    BIBLE_TYPE = "E";
                }
            }
        });

        // Shown only on the first run; see showGestureToast.
        showGestureToast();
        // The Gesture instance is not kept; only its constructor's work is used.
        new Gesture(BibleActivity.this);


        // Sent when a verse is tapped: while speech is on, reading restarts from the tapped
        // position.
        onClick = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                int chapterPos = msg.getData().getInt("Position");

                if (isAudioOn) {
                    lastAudioPlayed = chapterPos;
                    stopReading();
                    startReading();
                }
                return false;
            }
        };

        AddAudioButtonBrowser();
        // Fed from dispatchTouchEvent and onTouchEvent; simpleOnScaleGestureListener turns pinches
        // into text-size changes.
        scaleGestureDetector = new ScaleGestureDetector(this, new simpleOnScaleGestureListener());
    }

    /**
     * Adds a button to the bottom-left of the option frame that opens the in-app browser. The
     * margins are raw pixels, not dp.
     */
    private void AddAudioButtonBrowser() {
        browserButton = (ImageButton) LayoutInflater.from(getBaseContext()).inflate(R.layout.main_promoted_action_button, optionButton, false);
        browserButton.setBackgroundColor(Color.TRANSPARENT);
        browserButton.setImageResource(R.drawable.browser);
        browserButton.setPadding(0, 0, 0, 0);

        browserButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                startActivity(new Intent(BibleActivity.this,BrowserActivity.class));
            }
        });

        int size = (int) getResources().getDimension(R.dimen.buttonHeight);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.LEFT);
        frameParams.setMargins(15, 0, 0, 10);
        optionButton.addView(browserButton, frameParams);
    }

    /**
     * Closes the left drawer only if it is open, so calling it with the drawer shut does nothing.
     */
    protected void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Both buttons store a choice (1 or 2) in the settings, read english_language back from the
     * settings table, pick the matching English file and reopen both databases. Single-language
     * modes then restart the activity; parallel mode clears any selection and reloads the current
     * book after 250 ms.
     */
    private void showEnglishVersionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(" BIBLE VERSION ");
        builder.setMessage("Select Default version of the English Bible");
        builder.setPositiveButton("NIV", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GlobalData.settings.setEnglishlang(1);
                GlobalData.setSettings(GlobalData.settings);

                book.setText("NIV");
                closeDrawer();
                dialog.cancel();
                ///////////////english bible ///////////////////
                Cursor rs;
                File sqlite = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
                File tamil = new File(sqlite.getAbsolutePath() + "/tamil_bible.sqlite");

                // The choice is read back from the settings table rather than taken from the value
                // just stored.
                rs = GlobalData.sdb.rawQuery("select * from settings", null);
                if (rs.getCount() != 0) {
                    rs.moveToFirst();
                    englishLanguage = rs.getInt(rs.getColumnIndex("english_language"));
                }
                if (englishLanguage == 1) {
                    english = new File(sqlite.getAbsolutePath() + "/english_bible.sqlite");
                    book.setText("NIV");

                } else {
                    english = new File(sqlite.getAbsolutePath() + "/english_biblekjv.sqlite");
                    book.setText("NIV");
                }

                ///////////////english bible ///////////////////

                try {
                    tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A restart rebuilds every view for the single-language modes; parallel mode
                // reloads in place instead.
                if (BIBLE_TYPE.equals("E")) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else if (BIBLE_TYPE.equals("T")) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else {
                    clearSelection();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            new ReadBibleTask(lastReading.getBook()).execute();
                        }
                    }, 250);
                }
            }
        });
        // Same steps as the first button, storing 2 instead of 1.
        builder.setNegativeButton("NIV", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                GlobalData.settings.setEnglishlang(2);
                GlobalData.setSettings(GlobalData.settings);

                book.setText("NIV");
                closeDrawer();
                dialog.cancel();
                ///////////////english bible ///////////////////
                Cursor rs;
                File sqlite = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
                File tamil = new File(sqlite.getAbsolutePath() + "/tamil_bible.sqlite");

                rs = GlobalData.sdb.rawQuery("select * from settings", null);
                if (rs.getCount() != 0) {
                    rs.moveToFirst();
                    englishLanguage = rs.getInt(rs.getColumnIndex("english_language"));
                }
                if (englishLanguage == 1) {
                    english = new File(sqlite.getAbsolutePath() + "/english_bible.sqlite");
                    book.setText("NIV");

                } else {
                    english = new File(sqlite.getAbsolutePath() + "/english_biblekjv.sqlite");
                    book.setText("NIV");
                }

                ///////////////english bible ///////////////////

                try {
                    tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (BIBLE_TYPE.equals("E")) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else if (BIBLE_TYPE.equals("T")) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                } else {
                    clearSelection();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                new ReadBibleTask(lastReading.getBook()).execute();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }, 250);
                }
            }
        });
        builder.show();

    }

    /**
     * When BibleAdapter.menuView is still set on return, the activity clears it and restarts
     * itself once with the same intent. BIBLE_TYPE is static and the position is persisted, so
     * the new instance opens in the same mode and place.
     */
    @Override
    protected void onResume() {
        // BibleAdapter.menuView is static, so a value left over from before this activity was
        // paused triggers the restart described above.
        super.onResume();
        if (BibleAdapter.menuView != null) {
            BibleAdapter.menuView = null;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the round language button in menuLayout: its label shows the current mode, and the
     * drawer hides the entry for the mode already in use. Its three sub-buttons switch mode using
     * ids 0, 1 and 2.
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

        // Unlike the other checks in this class, this test ignores case, so a lowercase "e" or "t"
        // also counts here.
        if (BIBLE_TYPE.equalsIgnoreCase("E")) {
            word.setText("EN");
            findViewById(R.id.englishRead).setVisibility(View.GONE);
            findViewById(R.id.tamilRead).setVisibility(View.VISIBLE);
            findViewById(R.id.parallel).setVisibility(View.VISIBLE);
        } else if (BIBLE_TYPE.equalsIgnoreCase("T")) {
            word.setText("TA");
            book.setText("NIV");
            findViewById(R.id.englishRead).setVisibility(View.VISIBLE);
            findViewById(R.id.tamilRead).setVisibility(View.GONE);
            findViewById(R.id.parallel).setVisibility(View.VISIBLE);
        } else {
            word.setText("PL");
            findViewById(R.id.englishRead).setVisibility(View.VISIBLE);
            findViewById(R.id.tamilRead).setVisibility(View.VISIBLE);
            findViewById(R.id.parallel).setVisibility(View.GONE);
        }
        AddMenuView();

        floatingActionButton = new FloatingActionButton.Builder(this, menuLayout).setContentView(language)
                .setTheme(FloatingActionButton.THEME_LIGHT).setPosition(2).build();

        SubActionButton.Builder floatingBuilder = new SubActionButton.Builder(this);
        floatingActionMenu = new FloatingActionMenu.Builder(this, new FloatingActionMenu.FloatingMenuItemClickListener() {
            @Override
            public void MenuItemSelectedEvent(View subAction) {

                floatingActionMenu.close(true);
                // Sub action ids: 0 English, 1 Tamil, 2 Parallel
                switch (subAction.getId()) {
                    // English: the 250 ms delay lets the drawer close before the progress dialog
                    // appears. setCurrentLanguage runs before the delayed load starts, so the menu
                    // already shows the new mode.
                    case 0:
                        BIBLE_TYPE = "E";
                        closeDrawer();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    new ReadBibleTask(lastReading.getBook()).execute();
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        }, 250);
                        setCurrentLanguage();
                        AddMenuView();

                        break;

                    // Tamil: same sequence as English, with the language button rebuilt before the
                    // delay is scheduled.
                    case 1:
                        BIBLE_TYPE = "T";
                        setCurrentLanguage();
                        closeDrawer();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    new ReadBibleTask(lastReading.getBook()).execute();
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        }, 250);
                        AddMenuView();
                        break;

                    // Parallel: restarts with the same intent; the static BIBLE_TYPE carries the
                    // mode into the new instance. The calls after finish() run on the instance
                    // that is closing.
                    case 2:
                        BIBLE_TYPE = "P";
                        setCurrentLanguage();
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);

                        AddMenuView();
                        break;

                }
            }
        }).addSubActionView(floatingBuilder.setContentView(english_language).build(), 0)
                .addSubActionView(floatingBuilder.setContentView(tamil_language).build(), 1)
                .addSubActionView(floatingBuilder.setContentView(parallel_language).build(), 2).setStartAngle(180)
                .setEndAngle(90).attachTo(floatingActionButton).build();

    }

    /**
     * Adds the speech toggle to the bottom-left of the option frame. Before the engine is ready, a
     * click launches the voice-data check with request code 200; onActivityResult and onInit then
     * start reading.
     */
    private void AddAudioButton() {
        audioButton = (ImageButton) LayoutInflater.from(getBaseContext()).inflate(R.layout.main_promoted_action_button, optionButton, false);
        audioButton.setBackgroundColor(Color.TRANSPARENT);
        audioButton.setImageResource(R.drawable.chevron_right);
        audioButton.setPadding(0, 0, 0, 0);

        audioButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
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

        int size = (int) getResources().getDimension(R.dimen.buttonHeight);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.LEFT);
        frameParams.setMargins(20, 0, 0, 20);
        optionButton.addView(audioButton, frameParams);
    }

    /**
     * Rebinds only the current chapter's page with the current theme, search text and text size;
     * the theme, font and search code all go through it. Scroll listeners are not reattached here;
     * in parallel mode dispatchTouchEvent reattaches the sync listeners on the next one-finger
     * touch.
     */
    protected void setSearchString() {
        // Requires SetBooks to have built the pages, with the saved chapter index inside views.
        View view = views.get(lastReading.getChapter());
        tamilBibleView = view.findViewById(R.id.tamilBible);
        englishBibleView = view.findViewById(R.id.englishBible);
        onTouchListView();
        switch (BIBLE_TYPE) {

            case "T":
                scrollPosition = 0;
                BibleAdapter.menuView = null;
                parallelText.clear();
                AddMenuView();
                tamilBibleView.setAdapter(new BibleAdapter(BibleActivity.this, bible, tamilBibleView, GlobalData.searchString, selectedTheme, 0));
                break;
            case "E": {
                scrollPosition = 0;
                BibleAdapter.menuView = null;
                parallelText.clear();
                AddMenuView();
                EnglishBibleAdapter adapter = new EnglishBibleAdapter(BibleActivity.this, englishBible, englishBibleView, GlobalData.searchString, selectedTheme);
                englishBibleView.setAdapter(adapter);
                break;
            }
            default: {
                scrollPosition = 1;
                BibleAdapter.menuView = null;
                parallelText.clear();
                AddMenuView();
                bibleAdapter = new BibleAdapter(BibleActivity.this, bible, tamilBibleView, GlobalData.searchString, selectedTheme, 0);
                tamilBibleView.setAdapter(bibleAdapter);
                bibleAdapter.notifyDataSetChanged();
                EnglishBibleAdapter adapter = new EnglishBibleAdapter(BibleActivity.this, englishBible, englishBibleView, GlobalData.searchString, selectedTheme);
                englishBibleView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Stores the current position as JSON through GlobalData, so each scroll or page change is
     * remembered immediately.
     */
    private void SetLastReading() {
        Type type = new TypeToken<LastReading>() {
        }.getType();
        JsonElement json = gson.toJsonTree(lastReading, type);
        GlobalData.setLastReading(json.toString());
    }

    /**
     * Builds one page per chapter of the current book and gives real adapters only to page 0,
     * because bible and englishBible hold the first chapter loaded by ReadBibleTask. Other pages
     * only hide their unused list; their text is loaded by ReadChapterTask when they are selected.
     * It then restores the saved chapter or the scroll position.
     */
    public void SetBooks() {
        views = new ArrayList<View>();

        // A book with no chapters yields no pages, and the pager keeps its previous adapter.
        if (GlobalData.books.get(lastReading.getBook()).getChapter() != null && GlobalData.books.get(lastReading.getBook()).getChapter().size() > 0) {
            for (int i = 0; i < GlobalData.books.get(lastReading.getBook()).getChapter().size(); i++) {
                View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.spec_list, null);
                // Reassigns the static list fields on every pass, so after the loop they point at
                // the last page's lists.
                tamilBibleView = view.findViewById(R.id.tamilBible);
                englishBibleView = view.findViewById(R.id.englishBible);
                onTouchListView();
                final View divider = view.findViewById(R.id.view);
                if (i == 0) {
                    switch (BIBLE_TYPE) {

                        case "T":
                            scrollPosition = 0;
                            BibleAdapter.menuView = null;
                            parallelText.clear();
                            // The adapter is stored in bibleAdapter as well as set on the list, so
                            // the pinch handler can refresh it later.
                            tamilBibleView.setAdapter(bibleAdapter = new BibleAdapter(BibleActivity.this, bible, tamilBibleView, GlobalData.searchString, selectedTheme, 0));
                            englishBibleView.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            // Each scroll saves firstVisibleItem plus visibleItemCount as the
                            // verse: with rows 10 to 17 visible that is 10 + 8 = 18, the row just
                            // past the last one shown. It also closes any open menu.
                            tamilBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {

                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                    if (bibleAdapter != null) {
                                        bibleAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    isTamilListViewTouch = false;
                                    lastReading.setVerse(firstVisibleItem + visibleItemCount);
                                    SetLastReading();
                                    closeMenu();
                                }
                            });

                            AddMenuView();
                            break;
                        case "E":
                            scrollPosition = 0;
                            BibleAdapter.menuView = null;
                            parallelText.clear();
                            // English page: same steps as the Tamil case, using the English
                            // adapter and hiding the Tamil list and the divider.
                            englishBibleAdapter = new EnglishBibleAdapter(BibleActivity.this, englishBible, englishBibleView, GlobalData.searchString, selectedTheme);
                            englishBibleView.setAdapter(englishBibleAdapter);
                            tamilBibleView.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            englishBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {

                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                    if (englishBibleAdapter != null) {
                                        englishBibleAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    lastReading.setVerse(firstVisibleItem + visibleItemCount);
                                    SetLastReading();
                                    closeMenu();
                                }
                            });
                            AddMenuView();
                            break;
                        // Parallel: both lists get adapters, and setScroll makes whichever list
                        // the user touches drive the other.
                        default:
                            scrollPosition = 1;
                            BibleAdapter.menuView = null;
                            parallelText.clear();
                            tamilBibleView.setAdapter(bibleAdapter = new BibleAdapter(BibleActivity.this, bible, tamilBibleView, GlobalData.searchString, selectedTheme, 0));
                            bibleAdapter.notifyDataSetChanged();
                            englishBibleView.setAdapter(englishBibleAdapter = new EnglishBibleAdapter(BibleActivity.this, englishBible, englishBibleView, GlobalData.searchString,
                                    selectedTheme));
                            englishBibleAdapter.notifyDataSetChanged();
                            setScroll();
                            AddMenuView();
                            break;
                    }
                } else {
                    // Pages after the first only hide the list that the mode does not use; in
                    // parallel mode both stay visible.
                    if (BIBLE_TYPE.equals("T")) {
                        englishBibleView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    } else if (BIBLE_TYPE.equals("E")) {
                        tamilBibleView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }

                views.add(view);
            }
            mSliderAdapter = new ViewSliderAdapter(views);
            viewPager.setAdapter(mSliderAdapter);
            viewPager.fixScrollSpeed();

        }

        // onPageSelected returns early when the page equals the saved chapter; the restore step
        // below relies on this by setting the chapter to 0 before paging.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {

                if (lastReading.getChapter() == position) {
                    return;
                }
                // Leaving a chapter stops speech and resets it to the first verse, saves the new
                // chapter and updates the header label from that book's chapter list.
                lastAudioPlayed = 0;
                stopReading();
                lastReading.setChapter(position);
                SetLastReading();
                closeMenu();
                chapter.setText(String.valueOf(GlobalData.books.get(lastReading.getBook()).getChapter().get(position)));
                // Arrow states: disable left on the first page, disable right on the last page,
                // enable both in between. For a one-page book the first test matches, so right
                // stays enabled until the check after this listener.
                if (position == 0) {
                    leftArrow.setEnabled(false);
                    leftArrow.setImageResource(R.drawable.left_arrow_disable);
                    rightArrow.setEnabled(true);
                    rightArrow.setImageResource(R.drawable.right_arrow);
                } else if (position == views.size() - 1) {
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

                // The load waits 500 ms; ReadChapterTask reads the saved chapter when it runs, so
                // the most recent page selection wins.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        new ReadChapterTask().execute();
                    }
                }, 500);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        // A book with a single chapter has nowhere to page, so both arrows are disabled.
        if (views.size() == 1) {
            rightArrow.setEnabled(false);
            rightArrow.setImageResource(R.drawable.right_arrow_disable);
            leftArrow.setEnabled(false);
            leftArrow.setImageResource(R.drawable.left_arrow_disable);
        }

        // Resume case: for a saved chapter of 5, the chapter is set to 0 and the pager then moves
        // to 5. onPageSelected(5) no longer returns early; it saves chapter 5 and starts
        // ReadChapterTask, which then performs the pending scroll.
        if (lastReading.getChapter() != 0) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    int prevChapter = lastReading.getChapter();
                    lastReading.setChapter(0);
                    viewPager.setCurrentItem(prevChapter, true);
                }
            }, 250);

        } else {
            // Chapter 0 is already bound, so only the label is set and the pending scroll is done
            // here after 500 ms. Any mode other than Tamil scrolls the English list; in parallel
            // mode isTamilTouch is false, so the English list drives the Tamil one.
            chapter.setText(String.valueOf(GlobalData.books.get(lastReading.getBook()).getChapter().get(0)));
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (lastReadingActive != 0) {
                        View view = views.get(lastReading.getChapter());
                        if (BIBLE_TYPE.equals("T")) {
                            tamilBibleView = view.findViewById(R.id.tamilBible);
                            tamilBibleView.smoothScrollToPosition(lastReadingActive);
                        } else {
                            englishBibleView = view.findViewById(R.id.englishBible);
                            englishBibleView.smoothScrollToPosition(lastReadingActive);
                        }
                        lastReadingActive = 0;
                    }
                }
            }, 500);
        }

        // Header shows the book's Tamil and English descriptions. Selecting the views lets a
        // TextView marquee when its layout enables that.
        topic.setText(GlobalData.books.get(lastReading.getBook()).getDescription());
        pTopic.setText(GlobalData.books.get(lastReading.getBook()).getDescriptionEnglish());
        topic.setSelected(true);
        pTopic.setSelected(true);
    }

    /**
     * Each menu is closed in its own try, so a menu that is still null (the language button exists
     * only after setCurrentLanguage) does not stop the other from closing.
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
     * Rebuilds the promoted menu from scratch so the speaker icon matches isAudioOn. Items 1 and 2
     * are always added; item 2 (speech) is added only for English or parallel, since speech reads
     * English text only. Called after nearly every change of state.
     */
    private void AddMenuView() {
        if (promotedActionsLibrary != null) {
            closeMenu();
            optionButton.removeView(promotedActionsLibrary.getMainItem());
        }
        promotedActionsLibrary = new PromotedActionsLibrary(this);
        promotedActionsLibrary.setup(getApplicationContext(), optionButton);
        // Item ids: 0 theme, 1 font size, 2 speech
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

    /**
     * Every drawer entry first closes the drawer and stops speech. Mode entries reload the current
     * book after a 250 ms delay; entries that open another screen finish this one.
     */
    @Override
    public void onClick(View v) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        lastAudioPlayed = 0;
        stopReading();
        if (v.getId() == R.id.home) {
            finish();
        } else if (v.getId() == R.id.englishRead) {
            BIBLE_TYPE = "E";
            setCurrentLanguage();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        new ReadBibleTask(lastReading.getBook()).execute();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }, 250);
        } else if (v.getId() == R.id.tamilRead) {

            BIBLE_TYPE = "T";
            setCurrentLanguage();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        new ReadBibleTask(lastReading.getBook()).execute();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }, 250);
        } else if (v.getId() == R.id.parallel) {
            BIBLE_TYPE = "P";
            setCurrentLanguage();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        new ReadBibleTask(lastReading.getBook()).execute();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }, 250);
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
            // Tries the store app's market URI first and falls back to the web page when no app
            // can open it. The flags open the store as a separate task that is not kept in
            // history.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (v.getId() == R.id.share) {
            // Sends a plain-text share of the app's store link with no chooser of its own.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Example Ministries, Tamil Bible available on Play Store: https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("text/plain");
            startActivity(intent);
        } else if (v.getId() == R.id.plan) {
            Log.e(TAG, "GlobalData.settings.getPlan() " + GlobalData.settings.getPlan());
            // Plan setting 0 opens BibleReadingActivity; any other value opens
            // BibleReading720Activity.
            if (GlobalData.settings.getPlan() == 0) {
                startActivity(new Intent(getBaseContext(), BibleReadingActivity.class));
            } else {
                startActivity(new Intent(getBaseContext(), BibleReading720Activity.class));
            }
            finish();
        }
    }

    /**
     * Item ids come from AddMenuView. Item 2 has the same toggle logic as the audio button,
     * including the voice-data check before the engine is ready.
     */
    @Override
    public void PromoteMenuItemSelectedEvent(View view) {
        switch (view.getId()) {
            case 0:
                showThemeDialog();
                closeMenu();
                break;
            case 1:
                showFontDialog();
                closeMenu();
                break;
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
            default:
                break;
        }
    }

    /**
     * Child i of themeLayout maps to Theme.values()[i]. Picking a theme applies it at once to the
     * current page and updates the menu colour. The settings are written only when Set is pressed,
     * while the close button just dismisses. Theme ordinal 0 also opens a colour picker, at most
     * once per showing.
     */
    private void showThemeDialog() {
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.theme, null);
        view.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        firstTimeOpen = 0;
        final LinearLayout themeLayout = view.findViewById(R.id.themeLayout);
        for (int i = 0; i < themeLayout.getChildCount(); i++) {
            final FrameLayout childAt = (FrameLayout) themeLayout.getChildAt(i);
            // The child's position becomes its id so the click handler can index Theme.values();
            // the layout must not have more children than Theme has values.
            childAt.setId(i);
            childAt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View view) {
                    selectedTheme = Theme.values()[view.getId()];
                    GlobalData.settings.setTheme(selectedTheme.ordinal());
                    setSearchString();
                    onTouchListView();
                    try {
                        // The menu colour is taken from the first child's background when that is
                        // a plain colour; otherwise it falls back to white.
                        menuColor = ((ColorDrawable) ((FrameLayout) view).getChildAt(0).getBackground()).getColor();
                    } catch (Exception e) {
                        menuColor = Color.WHITE;
                    }
                    AddMenuView();
                    for (int j = 0; j < themeLayout.getChildCount(); j++) {
                        final FrameLayout childAt = (FrameLayout) themeLayout.getChildAt(j);
                        if (selectedTheme.ordinal() == 0) {

                            // Ordinal 0 reaches this on the first pass, where j is 0, so the
                            // picker captures index 0 and child 0.
                            if (firstTimeOpen == 0) {
                                firstTimeOpen = 1;
                                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(BibleActivity.this, Color.BLACK);
                                final int index = j;

                                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

                                    @Override
                                    public void onColorChanged(int c) {
                                        // A pick of 0 (fully transparent) is stored as opaque
                                        // black. A lighter copy at 80 % alpha is stored too: an
                                        // opaque colour's alpha 255 becomes 204.
                                        if (c == 0) {
                                            c = Color.BLACK;
                                        }
                                        SharedPreference.setDefaults(BibleActivity.this, "color_pick", c);
                                        SharedPreference.setDefaults(BibleActivity.this, "color_pick_light", getColorWithAlpha(c, 0.8f));
                                        if (selectedTheme.ordinal() == index) {
                                            childAt.setBackgroundResource(R.drawable.border_select);
                                        } else {
                                            childAt.setBackgroundResource(R.drawable.border_unselect);
                                        }
                                        // After closing the theme dialog, the current page's
                                        // adapters are rebuilt so the picked colour shows.
                                        alertDialog.dismiss();
                                        switch (BIBLE_TYPE) {

                                            case "T":
                                                scrollPosition = 0;
                                                BibleAdapter.menuView = null;
                                                parallelText.clear();
                                                tamilBibleView.setAdapter(bibleAdapter = new BibleAdapter(BibleActivity.this, bible, tamilBibleView, GlobalData.searchString,
                                                        selectedTheme, 0));
                                                AddMenuView();
                                                break;
                                            case "E":
                                                scrollPosition = 0;
                                                BibleAdapter.menuView = null;
                                                parallelText.clear();
                                                englishBibleAdapter = new EnglishBibleAdapter(BibleActivity.this, englishBible, englishBibleView, GlobalData.searchString,
                                                        selectedTheme);
                                                englishBibleView.setAdapter(englishBibleAdapter);
                                                AddMenuView();
                                                break;
                                            default:
                                                scrollPosition = 1;
                                                onTouchListView();
                                                BibleAdapter.menuView = null;
                                                parallelText.clear();
                                                bibleAdapter = new BibleAdapter(BibleActivity.this, bible, tamilBibleView, GlobalData.searchString, selectedTheme, 0);
                                                tamilBibleView.setAdapter(bibleAdapter);
                                                bibleAdapter.notifyDataSetChanged();
                                                englishBibleAdapter = new EnglishBibleAdapter(BibleActivity.this, englishBible, englishBibleView, GlobalData.searchString,
                                                        selectedTheme);
                                                englishBibleView.setAdapter(englishBibleAdapter);
                                                englishBibleAdapter.notifyDataSetChanged();
                                                AddMenuView();
                                                break;
                                        }

                                    }
                                });

                                colorPickerDialog.setAlphaSliderVisible(false);
                                colorPickerDialog.setHexValueEnabled(true);
                                colorPickerDialog.show();

                            }

                        } else {
                            if (selectedTheme.ordinal() == j) {
                                childAt.setBackgroundResource(R.drawable.border_select);
                            } else {
                                childAt.setBackgroundResource(R.drawable.border_unselect);
                            }
                        }
                    }
                }
            });

            // Initial borders: only the child matching the current theme ordinal shows as
            // selected.
            if (selectedTheme.ordinal() == i) {
                childAt.setBackgroundResource(R.drawable.border_select);
            } else {
                childAt.setBackgroundResource(R.drawable.border_unselect);
            }
        }

        // Writes the in-memory settings, including the theme ordinal set by the click above,
        // through GlobalData.
        view.findViewById(R.id.set).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                GlobalData.setSettings(GlobalData.settings);
            }
        });

        alertDialogBuilder = new AlertDialog.Builder(BibleActivity.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Font-size dialog: each slider move stores the new size in the settings and rebinds the
     * current page so it shows at once. Only the default button writes the settings out; the close
     * button just dismisses.
     */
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

        slider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                try {
                    GlobalData.settings.setTextsize(newValue);
                    currentSize.setText("" + GlobalData.settings.getTextsize());

                    setSearchString();

                    onTouchListView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The slider and the label start at the stored size.
        slider.setValue(GlobalData.settings.getTextsize(), true);
        currentSize.setText("" + GlobalData.settings.getTextsize());

        alertDialogBuilder = new AlertDialog.Builder(BibleActivity.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Loads the first chapter of a book. The constructor runs on the calling (UI) thread: it shows
     * the progress dialog, saves the book as current and sets up the audio button for the mode.
     * The saved chapter is left unchanged, so SetBooks can still page to it.
     */
    public class ReadBibleTask extends AsyncTask<String, String, String> {
        int bookPosition;

        public ReadBibleTask(int bookPosition) {
            progressDialog = new TransparentProgressDialog(BibleActivity.this);
            progressDialog.show();
            this.bookPosition = bookPosition;
            lastReading.setBook(bookPosition);
            SetLastReading();
            // Speech reads English only, so Tamil mode stops it and hides the audio button.
            if (BIBLE_TYPE.equals("T")) {
                book.setText("NIV");
                stopReading();
                audioButton.setVisibility(View.GONE);


            } else {
                Cursor rs = GlobalData.sdb.rawQuery("select * from settings", null);
                if (rs.getCount() != 0) {
                    rs.moveToFirst();
                    englishLanguage = rs.getInt(rs.getColumnIndex("english_language"));
                }
                if (englishLanguage == 1) {
                    book.setText("NIV");
                } else {
                    book.setText("NIV");
                }


                audioButton.setVisibility(View.VISIBLE);
            }
		}

		/**
		 * Loads Tamil for "T" or parallel and English for "E" or parallel, so parallel fills both
		 * objects. The query uses the book number and the value of the book's first chapter entry.
		 * Verse * 1 makes SQLite compare verse numbers as numbers, so "10" follows "9" rather than
		 * sitting between "1" and "2".
		 */
		protected String doInBackground(String... arg0) {
			try {
				if (GlobalData.books != null && GlobalData.books.size() > 0) {
					if (BIBLE_TYPE.equals("T") || BIBLE_TYPE.equals("P")) {
						Cursor cursor = tamilDb
								.rawQuery(
										"select * from Bible where Book = "
												+ GlobalData.books.get(bookPosition).getBookNo()
												+ " and Chapter = "
												+ String.valueOf(GlobalData.books.get(bookPosition).getChapter().get(0))
												+ " ORDER BY Verse * 1 ASC", null);
						bible = new Bible();
						bible.setBookNo(GlobalData.books.get(bookPosition).getBookNo());
						bible.setChapterNo(GlobalData.books.get(bookPosition).getChapter().get(0));
						ArrayList<Verse> verse = new ArrayList<Verse>();
						// A chapter with no rows leaves an empty verse list, and the adapters show
						// nothing.
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							for (int i = 0; i < cursor.getCount(); i++) {
								Verse verses = new Verse();
								verses.setVerseNo(cursor.getInt(cursor.getColumnIndex("Verse")));
								verses.setBibleWord(cursor.getString(cursor.getColumnIndex("TextData")));
								verse.add(verses);
								cursor.moveToNext();
							}
						}
						bible.setVerses(verse);
					}
					if (BIBLE_TYPE.equals("E") || BIBLE_TYPE.equals("P")) {
						Cursor cursor = englishDb
								.rawQuery(
										"select * from Bible where Book = "
												+ GlobalData.books.get(bookPosition).getBookNo()
												+ " and Chapter = "
												+ String.valueOf(GlobalData.books.get(bookPosition).getChapter().get(0))
												+ " ORDER BY Verse * 1 ASC", null);
						englishBible = new Bible();
						englishBible.setBookNo(GlobalData.books.get(bookPosition).getBookNo());
						englishBible.setChapterNo(GlobalData.books.get(bookPosition).getChapter().get(0));
						ArrayList<Verse> verse = new ArrayList<Verse>();
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							for (int i = 0; i < cursor.getCount(); i++) {
								Verse verses = new Verse();
								verses.setVerseNo(cursor.getInt(cursor.getColumnIndex("Verse")));
								verses.setBibleWord(cursor.getString(cursor.getColumnIndex("TextData")));
								verse.add(verses);
								cursor.moveToNext();
							}
						}
						englishBible.setVerses(verse);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread after the load: removes the progress dialog, then builds the pages
		 * from the newly loaded objects.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.getMessage();
			}

			SetBooks();

		}
	}

	/**
	 * Loads the chapter at the saved chapter index, which onPageSelected set just before
	 * scheduling this task. onPostExecute binds it to that chapter's page and attaches the scroll
	 * listeners.
	 */
	public class ReadChapterTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... arg0) {
			try {
				if (GlobalData.books != null && GlobalData.books.size() > 0) {
					Log.e(TAG,
							"Query Query select * from Bible where Book = "
									+ GlobalData.books.get(lastReading.getBook()).getBookNo() + " and Chapter = "
									+ String.valueOf(GlobalData.books.get(lastReading.getBook()).getChapter().get(lastReading.getChapter()))
									+ " ORDER BY Verse * 1 ASC");
					// Same mode rules and numeric verse ordering as ReadBibleTask, with the
					// chapter taken from the saved index instead of the first one.
					if (BIBLE_TYPE.equals("T") || BIBLE_TYPE.equals("P")) {
						Cursor cursor = tamilDb.rawQuery("select * from Bible where Book = "
								+ GlobalData.books.get(lastReading.getBook()).getBookNo()
								+ " and Chapter = "
								+ String.valueOf(GlobalData.books.get(lastReading.getBook()).getChapter().get(lastReading.getChapter())) + " ORDER BY Verse * 1 ASC", null);
						bible = new Bible();
						bible.setBookNo(GlobalData.books.get(lastReading.getBook()).getBookNo());
						bible.setChapterNo(GlobalData.books.get(lastReading.getBook()).getChapter().get(lastReading.getChapter()));
						ArrayList<Verse> verse = new ArrayList<Verse>();
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							for (int i = 0; i < cursor.getCount(); i++) {
								Verse verses = new Verse();
								verses.setVerseNo(cursor.getInt(cursor.getColumnIndex("Verse")));
								verses.setBibleWord(cursor.getString(cursor.getColumnIndex("TextData")));
								verse.add(verses);
								cursor.moveToNext();
							}
						}
						bible.setVerses(verse);
					}
					if (BIBLE_TYPE.equals("E") || BIBLE_TYPE.equals("P")) {
						Cursor cursor = englishDb.rawQuery("select * from Bible where Book = "
								+ GlobalData.books.get(lastReading.getBook()).getBookNo()
								+ " and Chapter = "
								+ String.valueOf(GlobalData.books.get(lastReading.getBook()).getChapter().get(lastReading.getChapter())) + " ORDER BY Verse * 1 ASC", null);
						englishBible = new Bible();
						englishBible.setBookNo(GlobalData.books.get(lastReading.getBook()).getBookNo());
						englishBible.setChapterNo(GlobalData.books.get(lastReading.getBook()).getChapter().get(lastReading.getChapter()));
						ArrayList<Verse> verse = new ArrayList<Verse>();
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							for (int i = 0; i < cursor.getCount(); i++) {
								Verse verses = new Verse();
								verses.setVerseNo(cursor.getInt(cursor.getColumnIndex("Verse")));
								verses.setBibleWord(cursor.getString(cursor.getColumnIndex("TextData")));
								verse.add(verses);
								cursor.moveToNext();
							}
						}
						englishBible.setVerses(verse);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Rebinds the static list fields to the selected page, so later touch, speech and menu
			// code works on the chapter being shown.
			View view = views.get(lastReading.getChapter());
			tamilBibleView = view.findViewById(R.id.tamilBible);
			englishBibleView = view.findViewById(R.id.englishBible);
			View divider = view.findViewById(R.id.view);
			onTouchListView();

			switch (BIBLE_TYPE) {

                case "T":
                    scrollPosition = 0;
                    BibleAdapter.menuView = null;
                    parallelText.clear();
                    tamilBibleView.setAdapter(bibleAdapter = new BibleAdapter(BibleActivity.this, bible, tamilBibleView, GlobalData.searchString, selectedTheme, 0));
                    englishBibleView.setVisibility(View.GONE);
                    // The divider is looked up by id; a page without it is logged here instead of
                    // stopping the binding.
                    try {
                        divider.setVisibility(View.GONE);
                    } catch (NullPointerException e) {
                        Log.e(TAG, "null exception");
                    } catch (Exception e) {
                        Log.e(TAG, "Exception");
                    }
                    // Same position saving as in SetBooks: the verse becomes the first visible row
                    // plus the visible count.
                    tamilBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            isTamilListViewTouch = false;
                            lastReading.setVerse(firstVisibleItem + visibleItemCount);
                            SetLastReading();
                            closeMenu();
                        }
                    });

                    AddMenuView();
                    break;
                case "E":
                    scrollPosition = 0;
                    BibleAdapter.menuView = null;
                    parallelText.clear();
                    englishBibleAdapter = new EnglishBibleAdapter(BibleActivity.this, englishBible, englishBibleView, GlobalData.searchString, selectedTheme);
                    englishBibleView.setAdapter(englishBibleAdapter);
                    tamilBibleView.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    englishBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            lastReading.setVerse(firstVisibleItem + visibleItemCount);
                            SetLastReading();
                            closeMenu();
                        }
                    });
                    AddMenuView();
                    break;
                // Parallel: both adapters are rebuilt and setScroll re-links the two lists of this
                // page.
                default:
                    scrollPosition = 1;
                    onTouchListView();
                    BibleAdapter.menuView = null;
                    parallelText.clear();
                    tamilBibleView.setAdapter(bibleAdapter = new BibleAdapter(BibleActivity.this, bible, tamilBibleView, GlobalData.searchString, selectedTheme, 0));
                    bibleAdapter.notifyDataSetChanged();
                    englishBibleView.setAdapter(englishBibleAdapter = new EnglishBibleAdapter(BibleActivity.this, englishBible, englishBibleView, GlobalData.searchString,
                            selectedTheme));
                    englishBibleAdapter.notifyDataSetChanged();

                    setScroll();
                    AddMenuView();
                    break;
            }

            // Performs a pending resume scroll 500 ms after binding; it does nothing unless
            // lastReadingActive was set when the last reading was resumed.
            new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					if (lastReadingActive != 0) {
						View view = views.get(lastReading.getChapter());
						if (BIBLE_TYPE.equals("T")) {
							tamilBibleView = view.findViewById(R.id.tamilBible);
							tamilBibleView.smoothScrollToPosition(lastReadingActive);
						} else {
							englishBibleView = view.findViewById(R.id.englishBible);
							englishBibleView.smoothScrollToPosition(lastReadingActive);
						}
						lastReadingActive = 0;
					}
				}
			}, 500);

		}
	}

	// Keeps the Tamil and English lists scrolled together in parallel mode
	private void setScroll() {
		// The touch listeners only record which list the finger is on and return false, so the
		// list still scrolls normally.
		englishBibleView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTamilTouch = false;
				return false;
			}
		});
		tamilBibleView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTamilTouch = true;
				return false;
			}
		});

		tamilBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only the touched list drives. It places the other list's same row at the same
				// pixel offset: with first row 12 whose top is -30, English row 12 goes 30 px
				// above the top. This keeps verses level only when both lists have the same row
				// per verse.
				if (isTamilTouch) {
					isTamilListViewTouch = false;
					// No child exists while the list is empty, so nothing is synced then.
					View v = view.getChildAt(0);
					if (v != null) {
						((ListView) views.get(lastReading.getChapter()).findViewById(R.id.englishBible)).setSelectionFromTop(
								firstVisibleItem, v.getTop());
					}
					lastReading.setVerse(firstVisibleItem + visibleItemCount);
					SetLastReading();
					closeMenu();
				}
			}
		});

		englishBibleView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// English drives whenever the Tamil list was not the last one touched;
				// startReading clears the flag so that speech scrolling also moves the Tamil list.
				if (!isTamilTouch) {
					isTamilListViewTouch = false;
					View v = view.getChildAt(0);
					if (v != null) {
						((ListView) views.get(lastReading.getChapter()).findViewById(R.id.tamilBible)).setSelectionFromTop(
								firstVisibleItem, v.getTop());
					}
					lastReading.setVerse(firstVisibleItem + visibleItemCount);
					SetLastReading();
					closeMenu();
				}
			}
		});
	}

	/**
	 * Sets the selection flag on every verse; a null Bible or verse list throws, and the catch
	 * skips it.
	 */
	protected void setSelected(Bible bible, boolean val) {
		try {
			for (int i = 0; i < bible.getVerses().size(); i++) {
				bible.getVerses().get(i).setSelect(val);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True as soon as one verse is selected; null or failing input counts as nothing selected.
	 */
	protected boolean isSelected(Bible bible) {
		try {
			if (bible == null) {
				return false;
			}
			for (int i = 0; i < bible.getVerses().size(); i++) {
				if (bible.getVerses().get(i).isSelect()) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Stops speech first. If the drawer is open it is only closed; otherwise the verses of the
	 * current mode are unselected, any menu row added to the lists is removed and the adapter's
	 * static menu reference is cleared.
	 */
	public void clearSelection() {
		lastAudioPlayed = 0;
		stopReading();
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {

			if (isSelected(bible) || isSelected(englishBible)) {

				switch (BIBLE_TYPE) {

                    case "T":
                        setSelected(bible, false);
                        AddMenuView();
                        break;
                    case "E":
                        setSelected(englishBible, false);
                        AddMenuView();
                        break;
                    default:
                        setSelected(bible, false);
                        setSelected(englishBible, false);
                        AddMenuView();
                        break;
                }
                clearListMenu();

                BibleAdapter.menuView = null;
			}

		}

	}

	/**
	 * Back press order: close the drawer, otherwise clear any verse selection, and only when
	 * neither applies leave the screen.
	 */
	@Override
	public void onBackPressed() {
		lastAudioPlayed = 0;
		stopReading();
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else if (isSelected(bible) || isSelected(englishBible)) {
			switch (BIBLE_TYPE) {

                case "T":
                    setSelected(bible, false);
                    break;
                case "E":
                    setSelected(englishBible, false);
                    break;
                default:
                    setSelected(bible, false);
                    setSelected(englishBible, false);
                    break;
            }
            clearListMenu();

			BibleAdapter.menuView = null;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Removes a view placed just before a list in its parent. If the Tamil list sits at index 1,
	 * the view at 0 is removed; if the English list sits at index 3, the view at 2 is removed. In
	 * parallel mode the Tamil check runs first, and its removal shifts every later child down by
	 * one before the English index is tested.
	 */
	private void clearListMenu() {
		switch (BIBLE_TYPE) {

			case "T":
				LinearLayout parent = (LinearLayout) tamilBibleView.getParent();
				if (parent.indexOfChild(tamilBibleView) == 1) {
					parent.removeViewAt(0);
				}
				AddMenuView();
				break;
			case "E":
				LinearLayout parent1 = (LinearLayout) englishBibleView.getParent();
				if (parent1.indexOfChild(englishBibleView) == 3) {
					parent1.removeViewAt(2);
				}
				AddMenuView();
				break;
			default:
				LinearLayout parent2 = (LinearLayout) tamilBibleView.getParent();
				if (parent2.indexOfChild(tamilBibleView) == 1) {
					parent2.removeViewAt(0);
				}
				if (parent2.indexOfChild(englishBibleView) == 3) {
					parent2.removeViewAt(2);
				}
				AddMenuView();
				break;
		}
	}

	/**
	 * Handles the result of the voice-data check (request 200). On a pass the engine is created
	 * with this activity as its init listener; otherwise the install screen opens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				textToSpeech = new TextToSpeech(this, this);
			} else {
				Toast.makeText(getBaseContext(), "Text to Speach not available, install it now!", Toast.LENGTH_SHORT).show();
				Intent installTTSIntent = new Intent();
				installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installTTSIntent);
			}
		}
	}

	/**
	 * Sets US English at a rate of 0.8. Each finished utterance starts the next verse on the UI
	 * thread while speech is on, and an error ends the chain. When the language data is missing
	 * the install screen opens instead, and isInit stays false.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = textToSpeech.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {

				// Language not supported, open the TTS data install page.
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			} else {
				isInit = true;
				textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

					@Override
					public void onStart(final String utteranceId) {
					}

					@Override
					public void onError(final String utteranceId) {

						isAudioOn = false;
					}

					// This callback does not run on the main thread, so the next verse is started
					// through runOnUiThread, because startReading touches views.
					@Override
					public void onDone(final String utteranceId) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (isAudioOn) {
									startReading();
								}
							}
						});
					}
				});
				textToSpeech.setSpeechRate((float) 0.8);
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
	 * Speaks one English verse per call; onDone calls it again for the next. The first verse is
	 * prefixed with the book name and chapter number. After the last verse it moves to the next
	 * chapter, or to the first chapter of the next book, and restarts speech by clicking the audio
	 * button. Tamil mode only shows a toast.
	 */
	private void startReading() {
		if (BIBLE_TYPE.equals("E") || BIBLE_TYPE.equals("P")) {
			String text;
			isAudioOn = true;
			AddMenuView();
			audioButton.setImageResource(R.drawable.chevron_right);
			if (englishBible.getVerses().size() > lastAudioPlayed) {
				text = lastAudioPlayed == 0 ? "Book Name " + GlobalData.getBookName(englishBible.getBookNo(), "E") + ", Chapter Number " + englishBible.getChapterNo() + ", " : "";
				text += "Verse Number " + englishBible.getVerses().get(lastAudioPlayed).getVerseNo() + ", " + englishBible.getVerses().get(lastAudioPlayed).getBibleWord();
				isTamilTouch = false;
				// Clears the Tamil-touch flag so that, in parallel mode, the English list drives
				// the Tamil list while it follows the voice.
				englishBibleView.smoothScrollToPositionFromTop(lastAudioPlayed, 0);
				++lastAudioPlayed;
				// The counter is incremented before speaking, so verse index 0 is spoken with
				// utterance id "1". QUEUE_FLUSH drops anything still queued.
				textToSpeech.speak(text.trim(), TextToSpeech.QUEUE_FLUSH, null, "" + lastAudioPlayed);
			} else {
				stopReading();
				lastAudioPlayed = 0;
				if (rightArrow.isEnabled()) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// After stopReading, the click goes through the audio button's
							// listener and, with the engine ready, calls startReading from verse
							// 0. The one-second wait outlasts the 500 ms delay before
							// ReadChapterTask loads the new page.
							audioButton.performClick();
						}
					}, 1000);
				} else if (lastReading.getBook() < GlobalData.books.size() - 1) {
					// Chapter and verse are cleared before loading the next book, so SetBooks
					// opens its first page. The 2 s wait allows the book to load before the click
					// restarts speech. On the last chapter of the last book neither branch runs,
					// so speech simply stops.
					lastReading.setChapter(0);
					lastReading.setVerse(0);
					leftArrow.setEnabled(false);
					leftArrow.setImageResource(R.drawable.left_arrow_disable);
					rightArrow.setEnabled(true);
					rightArrow.setImageResource(R.drawable.right_arrow);
					try {
						new ReadBibleTask(lastReading.getBook() + 1).execute();
					} catch (Exception e) {
						e.getMessage();
					}
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							audioButton.performClick();
						}
					}, 2000);
				}
			}

		} else {
			Toast.makeText(getBaseContext(), "Text to Speech not supported for Tamil", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Also rebuilds the promoted menu so the speaker icon shows the off state. Before the engine
	 * exists the stop call throws, and the catch moves on.
	 */
	private void stopReading() {
		isAudioOn = false;
		AddMenuView();
		audioButton.setImageResource(R.drawable.chevron_right);
		try {
			textToSpeech.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Shutting down releases the speech engine bound by this activity.
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
		super.onDestroy();
	}

	private void onTouchListView() {
	}

	/**
	 * The event goes to the views first. A two-finger touch stops the lists and the pager from
	 * intercepting it and turns off pager swipes so a pinch does not change page; in parallel mode
	 * the sync touch listeners are also removed. With one finger, parallel mode reattaches the
	 * sync listeners and swiping is turned on again. The scale detector's result is what this
	 * method returns.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		super.dispatchTouchEvent(motionEvent);
		int pointerCount = motionEvent.getPointerCount();

		if (pointerCount == 2) {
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
			if (scrollPosition == 1) {
				setScroll();
			}
			englishBibleView.requestDisallowInterceptTouchEvent(false);
			tamilBibleView.requestDisallowInterceptTouchEvent(false);
			viewPager.disableScroll(false);
		}

		return scaleGestureDetector.onTouchEvent(motionEvent);
	}

	/**
	 * Reached only when no view consumed the event; it feeds the scale detector and always claims
	 * the event.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		scaleGestureDetector.onTouchEvent(event);
		Log.e(TAG, "TAG TouchEvent");
		return true;
	}

	/**
	 * Scales the stored text size by the pinch factor. The result is set in pixels on a hidden
	 * view, read back and kept within 13 to 79; for example, 20 with a factor of 1.1 gives 22.
	 * Both adapters are then refreshed so rows rebind at the new size.
	 */
	public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			float fontSize = 0;
			float textSize = 0;
			float scale = 0;

			fontSize = GlobalData.settings.getTextsize();

			if (fontSize > 12 && fontSize < 80) {

				Log.e("TextSizeStart", String.valueOf(fontSize));

				scale = detector.getScaleFactor();


				Log.e("Factor", String.valueOf(scale));

				fontSize = fontSize * scale;

				Log.e("TextSize", String.valueOf(fontSize));
				tv_demo_testing.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

				// The size was set in px, so reading it back gives the same pixel value, which is
				// then cut to an int (22.7 becomes 22).
				textSize = tv_demo_testing.getTextSize();

				Log.e("TextSizeEnd", String.valueOf(textSize));
				if (textSize > 12 && textSize < 80) {
					GlobalData.settings.setTextsize((int) textSize);
				} else if (textSize > 79) {
					GlobalData.settings.setTextsize(79);
				} else {
					GlobalData.settings.setTextsize(13);
				}


				if (englishBibleAdapter != null) {
					englishBibleAdapter.notifyDataSetChanged();
				}

				if (bibleAdapter != null) {
					bibleAdapter.notifyDataSetChanged();
				}

			} else if (80 < fontSize || fontSize > 75) {
				GlobalData.settings.setTextsize(79);
			} else if (fontSize < 14) {
				GlobalData.settings.setTextsize(13);
			}
			return true;
		}
	}

	/**
	 * On first run only, shows a full-screen gesture hint and the daily verse dialog. The flag is
	 * kept in a preferences file named after this class and is written asynchronously with apply.
	 */
	private void showGestureToast() {
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE);
		boolean isFirstRun = settings.getBoolean("isFirstRun", true);
		if (isFirstRun) {
			View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.gesture_toast, null);
			TextView left = view.findViewById(R.id.left);
			TextView right = view.findViewById(R.id.right);
			left.setText("Swipe Left to Next Chapter");
			right.setText("Swipe Right to Previous Chapter");
			Toast toast = new Toast(getBaseContext());
			toast.setGravity(Gravity.FILL, 0, 0);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
			settings.edit().putBoolean("isFirstRun", false).apply();

			new DailyVerseDialog(BibleActivity.this, 0);
		}

	}

	/**
	 * Scales only the alpha and keeps the colour channels; for an opaque colour and a ratio of
	 * 0.8, the alpha goes from 255 to 204.
	 */
	private int getColorWithAlpha(int color, float ratio) {
		int alpha = Math.round(Color.alpha(color) * ratio);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return Color.argb(alpha, r, g, b);
	}

}
