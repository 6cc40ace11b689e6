/*
 * Runs a keyword search over two local Bible databases, one Tamil and one English, and shows the
 * hits on two swipeable pages: Tamil on page 0, English on page 1. onCreate opens both databases,
 * choosing the English file from a settings row, and builds the pages. The search button, the
 * keyboard search action or a non-empty GlobalData.searchString at start-up launches SearchTask.
 * SearchTask fills the two SearchVerse lists off the UI thread, then rebinds every list adapter.
 * Picking verses fires the onItemSelected callbacks, which insert an action menu above the
 * matching list. That menu bookmarks, annotates, shares or copies the picked verses, or rebuilds
 * the adapter for select-all.
 */
package com.renrito.tamilbible.search;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrito.tamilbible.R;
import com.renrito.tamilbible.adapter.EnglishSearchAdapter;
import com.renrito.tamilbible.adapter.TamilSearchAdapter;
import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.slider.ScrollerViewPager;
import com.renrito.tamilbible.transformer.DepthPageTransformer;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.utils.TamilEditText;
import com.renrito.tamilbible.utils.TransparentProgressDialog;
import com.renrito.tamilbible.wrapper.ListSettings;
import com.renrito.tamilbible.wrapper.SearchVerse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the two adapter selection callbacks, one per language, and View.OnClickListener,
 * which serves ib_share and aboutUs.
 */
public class SearchActivity extends Activity implements SelectableViewHolder.OnItemSelectedListener, View.OnClickListener, SelectableViewHolderTamil.OnItemSelectedListener {
    public static final String TAG = "SearchActivity";
    TextView emptyView;
    /**
     * Opened once in onCreate. If either openDatabase call throws, that field stays null, and
     * SearchTask's catch swallows the resulting failure.
     */
    SQLiteDatabase tamilDb, englishDb;
    TamilEditText title;
    EditText notes;
    TextView tamilSelect, englishSelect;
    /**
     * Public and static, so these ListViews are reachable through the class rather than one
     * instance. Each is rebound with a fresh adapter on every search.
     */
    public static ListView searchListTamil, searchListEnglish;
    File english;
    /**
     * Defaults to 0 when the settings table has no rows, which selects the second English database
     * file.
     */
    int englishLanguage;
    /**
     * Holds the two inflated page views, in page order, for ViewSliderAdapter.
     */
    ArrayList<View> views = new ArrayList<>();
    TamilEditText search;
    public static EnglishSearchAdapter englishSearchAdapter;
    TransparentProgressDialog progressDialog;
    /**
     * SearchTask swaps in new lists at the start of each search, so adapters built earlier keep
     * pointing at the old lists.
     */
    ArrayList<SearchVerse> tamilSearchVerses = new ArrayList<>(), englishSearchVerses = new ArrayList<>();
    ViewSliderAdapter mSliderAdapter;
    ScrollerViewPager viewPager;
    RecyclerView rv_list_english, rv_list_search;
    ImageButton searchButton, ib_share;
    TextView tv_list_share;
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    public static CheckBox cb_all;
    SelectableAdapter adapter;
    SelectableAdapterTamil adapterTamil;
    /**
     * Filled from adapter.getSelectedItems() on each English selection change. The menu actions
     * read it at click time.
     */
    public List<SearchVerse> selectedItems = new ArrayList<>();
    public List<SearchVerse> selectedItemsTamil = new ArrayList<>();
    /**
     * Non-null only while an action menu is inserted in that page's layout. removeMenuViews
     * detaches these menus, and the fields are then nulled so the next selection inserts a fresh
     * menu.
     */
    public View menuViewEnglish = null;
    public View menuViewTamil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchButton = findViewById(R.id.searchButton);
        ib_share = findViewById(R.id.ib_share);
        search = findViewById(R.id.search);
        viewPager = findViewById(R.id.viewPager);
        englishSelect = findViewById(R.id.englishSelect);
        tamilSelect = findViewById(R.id.tamilSelect);
        tv_list_share = findViewById(R.id.tv_list_share);
        cb_all = findViewById(R.id.cb_all);

        // The share text view and ib_share start hidden. tv_list_share only serves as a buffer for
        // building shared or copied text.
        tv_list_share.setVisibility(View.GONE);
        ib_share.setVisibility(View.GONE);
        ib_share.setOnClickListener(this);
        // The replace call runs on the literal before it is appended, so the folder name differs
        // from the literal as written. Both database files live directly inside this folder on
        // external storage.
        File folder = new File(Environment.getExternalStorageDirectory() + "/.TamlBible".replace("Taml", "Tamil"));
        File tamil = new File(folder.getAbsolutePath() + "/tamil_bible.sqlite");
        String selectSettings = "select * from settings";
        // Reads only the first row of the settings table, through the global database handle, to
        // learn which English translation to open.
        Cursor settingsCursor = GlobalData.sdb.rawQuery(selectSettings, null);
        if (settingsCursor.getCount() != 0) {
            settingsCursor.moveToFirst();
            englishLanguage = settingsCursor.getInt(settingsCursor.getColumnIndex("english_language"));
        }

        // Only the value 1 picks english_bible.sqlite. Any other value, including the default 0,
        // picks english_biblekjv.sqlite.
        if (englishLanguage == 1) {
            english = new File(folder.getAbsolutePath() + "/english_bible.sqlite");
        } else {
            english = new File(folder.getAbsolutePath() + "/english_biblekjv.sqlite");
        }

        try {
            // NO_LOCALIZED_COLLATORS opens the file without creating the locale collation tables.
            // The files are opened read-write by default.
            tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        menuViewEnglish = null;
        menuViewTamil = null;

        // Restores the last search term, so reopening the screen shows the previous query. It is
        // re-run at the end of onCreate.
        search.setText(GlobalData.searchString);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handle = false;

                // Only the IME search action is handled. For any other action the listener returns
                // false, so the default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the search button, this path stores the text untrimmed. A term of
                    // only spaces is not empty here, so it starts a SearchTask.
                    GlobalData.searchString = search.getText().toString();
                    // Menus from the previous result set are detached first; otherwise they would
                    // stay above lists that no longer hold the selected verses.
                    removeMenuViews();
                    menuViewEnglish = null;
                    menuViewTamil = null;

                    Log.e(TAG, "GlobalData.searchString " + GlobalData.searchString);

                    // An empty term skips the database queries and resets both pages to empty
                    // results on the UI thread.
                    if (!GlobalData.searchString.isEmpty()) {
                        new SearchTask().execute();
                    } else {
                        // New empty lists replace the old results, so every size check below sees
                        // 0 and takes the empty branch.
                        tamilSearchVerses = new ArrayList<SearchVerse>();
                        englishSearchVerses = new ArrayList<SearchVerse>();

                        searchListEnglish.setAdapter(
                                englishSearchAdapter = new EnglishSearchAdapter(SearchActivity.this, englishSearchVerses, searchListEnglish, GlobalData.searchString, SearchActivity.this));

                        List<SearchVerse> tamilList = tamilSearchVerses;
                        List<SearchVerse> englishList = englishSearchVerses;

                        // With empty lists, both recycler views end up hidden and emptyView shown;
                        // the else branches only matter when this block is reused with real data.
                        if (englishList.size() == 0) {
                            rv_list_english.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            rv_list_english.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapter = new SelectableAdapter(SearchActivity.this, englishList, true, GlobalData.searchString, SearchActivity.this, 0);
                            rv_list_english.setAdapter(adapter);
                        }

                        if (tamilList.size() == 0) {
                            rv_list_search.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);

                        } else {
                            rv_list_search.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapterTamil = new SelectableAdapterTamil(SearchActivity.this, tamilList, true, GlobalData.searchString, SearchActivity.this, 0);
                            rv_list_search.setAdapter(adapterTamil);

                        }

                        // The Tamil ListView is rebound as well, so it also drops the old results.
                        searchListTamil.setAdapter(
                                new TamilSearchAdapter(SearchActivity.this, tamilSearchVerses, searchListTamil, GlobalData.searchString, SearchActivity.this));
                    }
                    handle = true;
                }

                return handle;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the IME path, but the term is trimmed before the empty check, so
                // whitespace-only input clears the results instead of searching.
                removeMenuViews();
                menuViewEnglish = null;
                menuViewTamil = null;

                GlobalData.searchString = search.getText().toString().trim();
                if (!GlobalData.searchString.isEmpty()) {
                    new SearchTask().execute();
                } else {
                    tamilSearchVerses = new ArrayList<SearchVerse>();
                    englishSearchVerses = new ArrayList<SearchVerse>();

                    searchListEnglish.setAdapter(
                            englishSearchAdapter = new EnglishSearchAdapter(SearchActivity.this, englishSearchVerses, searchListEnglish, GlobalData.searchString, SearchActivity.this));

                    List<SearchVerse> tamilList = tamilSearchVerses;
                    List<SearchVerse> englishList = englishSearchVerses;

                    if (englishList.size() == 0) {
                        rv_list_english.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        rv_list_english.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter = new SelectableAdapter(SearchActivity.this, englishList, true, GlobalData.searchString, SearchActivity.this, 0);
                        rv_list_english.setAdapter(adapter);
                    }

                    if (tamilList.size() == 0) {
                        rv_list_search.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        rv_list_search.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapterTamil = new SelectableAdapterTamil(SearchActivity.this, tamilList, true, GlobalData.searchString, SearchActivity.this, 0);
                        rv_list_search.setAdapter(adapterTamil);

                    }

                    searchListTamil.setAdapter(
                            new TamilSearchAdapter(SearchActivity.this, tamilSearchVerses, searchListTamil, GlobalData.searchString, SearchActivity.this));
                }
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        views = new ArrayList<>();
        // This local variable is named View and shadows the android.view.View type inside onCreate
        // from here on. It holds the first page, which is reused for the second.
        View View = LayoutInflater.from(getBaseContext()).inflate(R.layout.search_list, null);
        // emptyView is taken only from this first, Tamil page. Every later emptyView.setVisibility
        // call, including in the English branches, toggles the Tamil page's empty view.
        rv_list_search = View.findViewById(R.id.rv_list_search);
        emptyView = View.findViewById(R.id.emptyView);
        rv_list_search.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchListTamil = View.findViewById(R.id.searchList);
        // The ListView gets its own empty view hookup, separate from the manual toggling of the
        // RecyclerView.
        searchListTamil.setEmptyView(View.findViewById(R.id.emptyView));
        views.add(View);

        // Inflates the same search_list layout a second time for the English page. Its own
        // emptyView is wired only to its ListView.
        View = LayoutInflater.from(getBaseContext()).inflate(R.layout.search_list, null);
        searchListEnglish = View.findViewById(R.id.searchList);
        rv_list_english = View.findViewById(R.id.rv_list_search);
        rv_list_english.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchListEnglish.setEmptyView(View.findViewById(R.id.emptyView));
        views.add(View);

        // Page index follows insertion order in views: 0 is Tamil, 1 is English. tamilSelect and
        // englishSelect rely on this order.
        mSliderAdapter = new ViewSliderAdapter(views);
        viewPager.setAdapter(mSliderAdapter);
        // fixScrollSpeed is called after setAdapter.
        viewPager.fixScrollSpeed();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both pages run the same header refresh; positions other than 0 and 1 cannot
                // occur with two pages.
                switch (position) {
                    case 0:
                        ChangeHeaderSelection();
                        break;

                    case 1:
                        ChangeHeaderSelection();
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Colours the headers once before any page change, since onPageSelected does not fire for
        // the initial page.
        ChangeHeaderSelection();
        tamilSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0, true);
            }
        });
        englishSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, true);
            }
        });

        // Runs only when a term was carried over; a first visit with an empty term shows the empty
        // pages.
        if (!GlobalData.searchString.isEmpty()) {
            new SearchTask().execute();
        }
    }

    /**
     * Colours the two header tabs from the pager's current item. The eight-digit colour adds an
     * alpha byte to the same RGB value, so the current page's tab is drawn slightly translucent
     * and the other fully opaque.
     */
    protected void ChangeHeaderSelection() {
        if (viewPager.getCurrentItem() == 0) {
            tamilSelect.setBackgroundColor(Color.parseColor("#D9F7941E"));
            englishSelect.setBackgroundColor(Color.parseColor("#F7941E"));
        } else {
            tamilSelect.setBackgroundColor(Color.parseColor("#F7941E"));
            englishSelect.setBackgroundColor(Color.parseColor("#D9F7941E"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Takes the action menus of an earlier search out of the layout before a new search.
     */
    private void removeMenuViews() {
        // getParent is cast to ViewGroup because the menus are only ever added to a LinearLayout
        // in onItemSelected. Callers null the fields afterwards so the same menu is not removed
        // twice.
        if (menuViewEnglish != null) {
            ((ViewGroup) menuViewEnglish.getParent()).removeView(menuViewEnglish);
        }
        if (menuViewTamil != null) {
            ((ViewGroup) menuViewTamil.getParent()).removeView(menuViewTamil);
        }
    }

    private void closeProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so it can be called whether or not
        // one was shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // Any earlier dialog is closed first, so at most one progress dialog is on screen when
        // tasks start back to back.
        closeProgressDialog();
        progressDialog = new TransparentProgressDialog(SearchActivity.this);
        progressDialog.show();
    }

    /**
     * Queries both databases in doInBackground and rebinds all four lists in onPostExecute. The
     * result string is always null, and params are not used.
     */
    public class SearchTask extends AsyncTask<String, String, String> {
        /**
         * The progress dialog is shown when the task object is created, which happens in UI
         * handlers, not in onPreExecute.
         */
        public SearchTask() {
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The result lists are reassigned and filled on the background thread.
                // onPostExecute reads them back on the UI thread after the work finishes.
                tamilSearchVerses = new ArrayList<SearchVerse>();
                englishSearchVerses = new ArrayList<SearchVerse>();
                // LIKE with % on both sides finds the term anywhere in TextData. Multiplying by 1
                // makes SQLite order by numeric value, so chapter 10 sorts after 9 rather than
                // after 1 as text ordering would.
                String selectAllVerses = "select * from Bible where TextData LIKE ? ORDER BY Book *1,Chapter *1 ASC,Verse * 1 ASC";
                // The user's term is bound as a parameter, not concatenated into the SQL. A term
                // of love becomes %love%.
                Cursor cursor = englishDb.rawQuery(selectAllVerses, new String[]{"%" + GlobalData.searchString + "%"});
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // Walks the rows in query order, so the list is sorted by book, chapter and
                    // verse. getCount is queried on each pass.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        englishSearchVerses.add(new SearchVerse(cursor.getInt(cursor.getColumnIndex("Book")), cursor.getInt(cursor.getColumnIndex("Chapter")), cursor.getInt(cursor.getColumnIndex("Verse")),
                                cursor.getString(cursor.getColumnIndex("TextData"))));
                        cursor.moveToNext();
                    }
                }
                cursor.close();

                // The Tamil database is matched against the trimmed, lower-cased term after
                // MyUniCode.t2F(…, 1), not the raw text used for English.
                cursor = tamilDb.rawQuery(selectAllVerses, new String[]{"%" + MyUniCode.t2F(GlobalData.searchString.trim().toLowerCase(), 1) + "%"});
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        tamilSearchVerses.add(new SearchVerse(cursor.getInt(cursor.getColumnIndex("Book")), cursor.getInt(cursor.getColumnIndex("Chapter")), cursor.getInt(cursor.getColumnIndex("Verse")),
                                cursor.getString(cursor.getColumnIndex("TextData"))));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog closes before rebinding, on every completion, including one
            // where doInBackground failed.
            closeProgressDialog();
            searchListEnglish.setAdapter(
                    englishSearchAdapter = new EnglishSearchAdapter(SearchActivity.this, englishSearchVerses, searchListEnglish, GlobalData.searchString, SearchActivity.this));

            // Local aliases are taken after doInBackground, so they see the lists filled by this
            // task.
            List<SearchVerse> tamilList = tamilSearchVerses;
            List<SearchVerse> englishList = englishSearchVerses;
            // No English hits hides the English recycler view. Hits build a new SelectableAdapter
            // with final argument 0, which replaces any earlier adapter and its selection.
            if (englishList.size() == 0) {
                rv_list_english.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                rv_list_english.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new SelectableAdapter(SearchActivity.this, englishList, true, GlobalData.searchString, SearchActivity.this, 0);
                rv_list_english.setAdapter(adapter);
            }

            // Same rule for the Tamil recycler view, using SelectableAdapterTamil.
            if (tamilList.size() == 0) {
                rv_list_search.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

            } else {
                rv_list_search.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapterTamil = new SelectableAdapterTamil(SearchActivity.this, tamilList, true, GlobalData.searchString, SearchActivity.this, 0);
                rv_list_search.setAdapter(adapterTamil);

            }

            // The Tamil ListView gets a fresh TamilSearchAdapter in every case, unlike the
            // recycler views, which are rebound only when non-empty.
            searchListTamil.setAdapter(
                    new TamilSearchAdapter(SearchActivity.this, tamilSearchVerses, searchListTamil, GlobalData.searchString, SearchActivity.this));

            // Jumps to the English page when it has hits, otherwise to the Tamil page. A search
            // with no English hits therefore always lands on Tamil.
            if (englishList.size() == 0) {
                viewPager.setCurrentItem(0, true);
            } else {
                viewPager.setCurrentItem(1, true);
            }

            // A new listener is built and attached to the static cb_all on each completion,
            // replacing the previous one.
            View.OnClickListener cbAllClicked = new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;

                    // adapter is null until a search with English hits has built one, so itemCount
                    // falls back to 0 and the loop does not run.
                    int itemCount = adapter == null ? 0 : adapter.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        Log.e(TAG, "itemCount " + i);
                        TypedValue value = new TypedValue();
                        rv_list_search.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, value, true);
                    }
                }
            };

            cb_all.setOnClickListener(cbAllClicked);
        }

    }

    @Override
    public void onItemSelected(SelectableItem item) {
        // Re-reads the whole selection from the English adapter on every change rather than
        // tracking the single item passed in.
        selectedItems = adapter.getSelectedItems();
        if (selectedItems.size() == 0) {
            ib_share.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "selectedItems.size() " + selectedItems.size());

            // The menu is inserted only on the first non-empty selection after a search. Later
            // selections reuse it, because menuViewEnglish stays set until removeMenuViews.
            if (menuViewEnglish == null) {
                menuViewEnglish = getMenuView(2);
                LinearLayout menuLayout = (LinearLayout) rv_list_english.getParent();
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(10, 10, 10, 10);
                // Inserting at the recycler view's current index puts the menu directly above the
                // list in the same LinearLayout. getMenuView(2) makes its actions use the English
                // selection.
                menuLayout.addView(menuViewEnglish, menuLayout.indexOfChild(rv_list_english), lparams);
            }
            ib_share.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemSelected(SelectableItemTamil item) {
        // Same flow as the English callback, using adapterTamil and menuViewTamil.
        selectedItemsTamil = adapterTamil.getSelectedItems();

        if (selectedItemsTamil.size() == 0) {
            ib_share.setVisibility(View.GONE);
        } else {
            if (menuViewTamil == null) {
                // Passing 1 makes the menu's actions use selectedItemsTamil and the Tamil
                // book-name code.
                menuViewTamil = getMenuView(1);
                LinearLayout menuLayout = (LinearLayout) rv_list_search.getParent();
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(10, 10, 10, 10);
                menuLayout.addView(menuViewTamil, menuLayout.indexOfChild(rv_list_search), lparams);
            }
            ib_share.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only ib_share and aboutUs. Other clicks routed here do nothing.
        switch (v.getId()) {
            case R.id.ib_share:
                // The view's selected flag acts as a toggle. When selected, the English adapter is
                // rebuilt with final argument 1; otherwise with 0. The flag is flipped afterwards,
                // so successive taps alternate.
                if (v.isSelected()) {

                    List<SearchVerse> englishList = englishSearchVerses;
                    if (englishList != null) {
                        if (englishList.size() == 0) {
                            rv_list_english.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            rv_list_english.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapter = new SelectableAdapter(SearchActivity.this, englishList, true, GlobalData.searchString, SearchActivity.this, 1);
                            rv_list_english.setAdapter(adapter);
                        }
                    }
                } else {
                    List<SearchVerse> englishList = englishSearchVerses;
                    if (englishList != null) {
                        if (englishList.size() == 0) {
                            rv_list_english.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            rv_list_english.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapter = new SelectableAdapter(SearchActivity.this, englishList, true, GlobalData.searchString, SearchActivity.this, 0);
                            rv_list_english.setAdapter(adapter);
                        }
                    }
                }
                // Flipped after the rebuild, so the next tap takes the other branch.
                v.setSelected(!v.isSelected());
                break;

            // Builds the share text like the menu's share action but without its limit of 8
            // verses.
            case R.id.aboutUs:
                if (selectedItems != null && selectedItemsTamil != null) {
                    if (selectedItems.size() == 0 && selectedItemsTamil.size() == 0) {
                        Toast.makeText(SearchActivity.this, "Please Select and Share", Toast.LENGTH_SHORT).show();
                    } else {
                        if (selectedItems.size() == 0) {
                            Log.e(TAG, "selectedItems " + selectedItems.size());
                        } else {
                            // The typeface only affects the hidden buffer view. The shared text is
                            // taken from its string content.
                            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/mylai.ttf");
                            tv_list_share.setTypeface(face);
                            for (int i = 0; i < selectedItems.size(); i++) {
                                tv_list_share.append("\n" + GlobalData.getBookName(selectedItems.get(i).getBookNo(), "E") + " " + selectedItems.get(i).getChapterNo() + ":"
                                        + selectedItems.get(i).getVerseNo() + "\n\n" + selectedItems.get(i).getBibleWord() + "\n");
                            }
                            // Prepends a fixed heading line to the formatted English verses before
                            // handing them to the share sheet.
                            String text = "\nShekinah Church, Chennai\n" + tv_list_share.getText().toString();
                            onSharedView(text);

                        }
                        // Checked separately from English, so when both languages have selections
                        // two share choosers are started in turn.
                        if (selectedItemsTamil.size() == 0) {
                            Log.e(TAG, "selectedItemsTamil " + selectedItemsTamil.size());
                        } else {
                            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/TamlBible_001.ttf");
                            tv_list_share.setTypeface(face);
                            for (int i = 0; i < selectedItemsTamil.size(); i++) {
                                tv_list_share.append("\n" + GlobalData.getBookName(selectedItemsTamil.get(i).getBookNo(), "T") + " " + selectedItemsTamil.get(i).getChapterNo() + ":"
                                        + selectedItemsTamil.get(i).getVerseNo() + "\n\n" + selectedItemsTamil.get(i).getBibleWord() + "\n");
                            }

                            // f2T runs over the whole buffer. The buffer holds only Tamil text
                            // here, because onSharedView emptied it after any English share.
                            String text = "\nShekinah Church, Chennai\n" + MyUniCode.f2T(tv_list_share.getText().toString());
                            onSharedView(text);


                        }
                    }
                } else {
                    Log.e(TAG, "else part");
                }
        }
    }

    /**
     * Sends plain text through a chooser, then empties the buffer so the next share or copy starts
     * from nothing.
     */
    private void onSharedView(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));
        // Without this reset, appends from the next language or action would pile onto text
        // already shared.
        tv_list_share.setText("");

    }


    /**
     * Builds the action menu for one page. selectLanguage 2 binds every action to the English
     * selection and 1 to the Tamil selection. The listeners read the selection fields when tapped,
     * not when the menu is built.
     */
    protected View getMenuView(final int selectLanguage) {
        View menuView = LayoutInflater.from(this).inflate(R.layout.listview_menu, null);
        // Highlight is hidden and the select-all row is shown for menus on this screen.
        menuView.findViewById(R.id.highlight).setVisibility(View.GONE);

        menuView.findViewById(R.id.ll_select_all).setVisibility(View.VISIBLE);

        // Opens a non-cancelable dialog to name a bookmark. The dialog is dismissed only by its
        // close button or by a successful add.
        menuView.findViewById(R.id.bookmark).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.add_bookmark, null);
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // title and alertDialog are activity fields, so they point at whichever dialog was
                // opened last. The nested listeners read them through those fields.
                title = view.findViewById(R.id.title);

                view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A blank or whitespace-only title is refused with a toast, and the dialog
                        // stays open.
                        if (title.getText().toString().trim().isEmpty()) {
                            Toast.makeText(SearchActivity.this, "Enter Bookmark Title", Toast.LENGTH_SHORT).show();
                        } else {
                            ListSettings settings = new ListSettings();
                            String words = "";

                            // Each selected verse adds the book name, a space, chapter:verse, a
                            // newline, its trimmed text and two newlines. Chapter 3 verse 16 gives
                            // the name, then 3:16.
                            if (selectLanguage == 2) {
                                if (selectedItems != null && selectedItems.size() > 0) {
                                    for (int i = 0; i < selectedItems.size(); i++) {
                                        words += GlobalData.getBookName(selectedItems.get(i).getBookNo(), "E") + " " + selectedItems.get(i).getChapterNo() + ":"
                                                + selectedItems.get(i).getVerseNo() + "\n" + selectedItems.get(i).getBibleWord().trim() + "\n\n";
                                        // These setters run once per verse on one ListSettings, so
                                        // after the loop it holds the position of the last
                                        // selected verse.
                                        settings.setBookNo(selectedItems.get(i).getBookNo());
                                        settings.setChapterNo(selectedItems.get(i).getChapterNo());
                                        settings.setVerseNo(selectedItems.get(i).getVerseNo());
                                        settings.setBibleType("E");
                                    }
                                    // The trailing blank lines are trimmed before saving. With an
                                    // empty selection nothing is saved and the dialog stays open.
                                    GlobalData.setBookmark(settings, title.getText().toString().trim(),
                                            words.trim());
                                    alertDialog.dismiss();
                                    Toast.makeText(SearchActivity.this, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                                }
                            } else if (selectLanguage == 1) {
                                if (selectedItemsTamil != null && selectedItemsTamil.size() > 0) {
                                    for (int i = 0; i < selectedItemsTamil.size(); i++) {
                                        // Tamil text is passed through MyUniCode.f2T before being
                                        // stored, unlike the English branch, and book names use
                                        // the T code.
                                        words += GlobalData.getBookName(selectedItemsTamil.get(i).getBookNo(), "T") + " " + selectedItemsTamil.get(i).getChapterNo() + ":"
                                                + selectedItemsTamil.get(i).getVerseNo() + "\n" + MyUniCode.f2T(selectedItemsTamil.get(i).getBibleWord().trim()) + "\n\n";
                                        settings.setBookNo(selectedItemsTamil.get(i).getBookNo());
                                        settings.setChapterNo(selectedItemsTamil.get(i).getChapterNo());
                                        settings.setVerseNo(selectedItemsTamil.get(i).getVerseNo());
                                        settings.setBibleType("T");
                                    }
                                    GlobalData.setBookmark(settings, title.getText().toString().trim(),
                                            words.trim());
                                    alertDialog.dismiss();
                                    Toast.makeText(SearchActivity.this, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

                // A new builder and dialog replace the fields each time the button is pressed.
                alertDialogBuilder = new AlertDialog.Builder(SearchActivity.this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(view);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        // Same flow as the bookmark dialog, but it needs both a title and a notes body and saves
        // through GlobalData.setNotes.
        menuView.findViewById(R.id.notes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.add_notes, null);
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // notes, like title, is an activity field rebound to this dialog's views.
                title = view.findViewById(R.id.title);
                notes = view.findViewById(R.id.notes);

                view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checks are in order: a blank title is reported before a blank notes
                        // body.
                        if (title.getText().toString().trim().isEmpty()) {
                            Toast.makeText(SearchActivity.this, "Enter Notes Title", Toast.LENGTH_SHORT).show();
                        } else if (notes.getText().toString().trim().isEmpty()) {
                            Toast.makeText(SearchActivity.this, "Enter Notes", Toast.LENGTH_SHORT).show();
                        } else {
                            ListSettings settings = new ListSettings();
                            String words = "";

                            if (selectLanguage == 2) {
                                if (selectedItems != null && selectedItems.size() > 0) {
                                    for (int i = 0; i < selectedItems.size(); i++) {
                                        words += GlobalData.getBookName(selectedItems.get(i).getBookNo(), "E") + " " + selectedItems.get(i).getChapterNo() + ":"
                                                + selectedItems.get(i).getVerseNo() + "\n" + selectedItems.get(i).getBibleWord().trim() + "\n\n";
                                        settings.setBookNo(selectedItems.get(i).getBookNo());
                                        settings.setChapterNo(selectedItems.get(i).getChapterNo());
                                        settings.setVerseNo(selectedItems.get(i).getVerseNo());
                                        settings.setBibleType("E");
                                    }
                                    // The title and composed verse text are trimmed; the notes
                                    // body is passed untrimmed.
                                    GlobalData.setNotes(settings, title.getText().toString().trim(), words.trim(), notes.getText().toString());
                                    alertDialog.dismiss();
                                    Toast.makeText(SearchActivity.this, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();

                                }
                            } else if (selectLanguage == 1) {
                                if (selectedItemsTamil != null && selectedItemsTamil.size() > 0) {
                                    for (int i = 0; i < selectedItemsTamil.size(); i++) {
                                        words += GlobalData.getBookName(selectedItemsTamil.get(i).getBookNo(), "T") + " " + selectedItemsTamil.get(i).getChapterNo() + ":"
                                                + selectedItemsTamil.get(i).getVerseNo() + "\n" + MyUniCode.f2T(selectedItemsTamil.get(i).getBibleWord().trim()) + "\n\n";
                                        settings.setBookNo(selectedItemsTamil.get(i).getBookNo());
                                        settings.setChapterNo(selectedItemsTamil.get(i).getChapterNo());
                                        settings.setVerseNo(selectedItemsTamil.get(i).getVerseNo());
                                        settings.setBibleType("T");
                                    }
                                    GlobalData.setNotes(settings, title.getText().toString().trim(), words.trim(), notes.getText().toString());
                                    alertDialog.dismiss();
                                    Toast.makeText(SearchActivity.this, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

                alertDialogBuilder = new AlertDialog.Builder(SearchActivity.this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(view);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        // Shares the English selection and the Tamil selection, each with its own font and
        // book-name code. Each language with picks starts its own chooser.
        menuView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists start as empty ArrayLists and are reassigned only from adapters, so
                // this else branch covers null results from getSelectedItems.
                if (selectedItems != null && selectedItemsTamil != null) {
                    if (selectedItems.size() == 0 && selectedItemsTamil.size() == 0) {
                        Toast.makeText(SearchActivity.this, "Please Select and Share", Toast.LENGTH_SHORT).show();
                    } else {
                        if (selectedItems.size() == 0) {
                            Log.e(TAG, "selectedItems " + selectedItems.size());
                        } else {
                            // More than 8 selected verses in a language blocks that language's
                            // share with a toast. The other language is still checked below.
                            if (selectedItems.size() > 8) {
                                Toast.makeText(SearchActivity.this, "Please limit to share", Toast.LENGTH_SHORT).show();
                            } else {
                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/mylai.ttf");
                                tv_list_share.setTypeface(face);
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    tv_list_share.append("\n" + GlobalData.getBookName(selectedItems.get(i).getBookNo(), "E") + " " + selectedItems.get(i).getChapterNo() + ":"
                                            + selectedItems.get(i).getVerseNo() + "\n\n" + selectedItems.get(i).getBibleWord() + "\n");
                                }
                                String text = "\nShekinah Church, Chennai\n" + tv_list_share.getText().toString();
                                onSharedView(text);
                            }
                        }
                        if (selectedItemsTamil.size() == 0) {
                            Log.e(TAG, "selectedItemsTamil " + selectedItemsTamil.size());
                        } else {
                            if (selectedItemsTamil.size() > 8) {
                                Toast.makeText(SearchActivity.this, "Please limit to share", Toast.LENGTH_SHORT).show();
                            } else {
                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/TamlBible_001.ttf");
                                tv_list_share.setTypeface(face);
                                for (int i = 0; i < selectedItemsTamil.size(); i++) {
                                    tv_list_share.append("\n" + GlobalData.getBookName(selectedItemsTamil.get(i).getBookNo(), "T") + " " + selectedItemsTamil.get(i).getChapterNo() + ":"
                                            + selectedItemsTamil.get(i).getVerseNo() + "\n\n" + selectedItemsTamil.get(i).getBibleWord() + "\n");
                                }
                                // The Tamil block is converted with f2T as a whole and gets the
                                // same heading line as the English text.
                                String text = "\nShekinah Church, Chennai\n" + MyUniCode.f2T(tv_list_share.getText().toString());
                                onSharedView(text);


                            }
                        }
                    }
                } else {
                    Log.e(TAG, "else part");
                }
            }
        });

        // Builds the same text as share, with no 8-verse limit, and puts it on the clipboard.
        menuView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems != null && selectedItemsTamil != null) {
                    if (selectedItems.size() == 0 && selectedItemsTamil.size() == 0) {
                        Toast.makeText(SearchActivity.this, "Please Select and Share", Toast.LENGTH_SHORT).show();
                    } else {
                        if (selectedItems.size() == 0) {
                            Log.e(TAG, "selectedItems " + selectedItems.size());
                        } else {
                            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/mylai.ttf");
                            tv_list_share.setTypeface(face);
                            for (int i = 0; i < selectedItems.size(); i++) {
                                tv_list_share.append("\n" + GlobalData.getBookName(selectedItems.get(i).getBookNo(), "E") + " " + selectedItems.get(i).getChapterNo() + ":"
                                        + selectedItems.get(i).getVerseNo() + "\n\n" + selectedItems.get(i).getBibleWord() + "\n");
                            }
                            String text = "\nShekinah Church, Chennai\n" + tv_list_share.getText().toString();
                            // When both languages have picks, the Tamil copy runs second and
                            // replaces this clip, so only the Tamil text remains on the clipboard.
                            onCopied(text);

                        }
                        if (selectedItemsTamil.size() == 0) {
                            Log.e(TAG, "selectedItemsTamil " + selectedItemsTamil.size());
                        } else {
                            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/TamlBible_001.ttf");
                            tv_list_share.setTypeface(face);
                            for (int i = 0; i < selectedItemsTamil.size(); i++) {
                                tv_list_share.append("\n" + GlobalData.getBookName(selectedItemsTamil.get(i).getBookNo(), "T") + " " + selectedItemsTamil.get(i).getChapterNo() + ":"
                                        + selectedItemsTamil.get(i).getVerseNo() + "\n\n" + selectedItemsTamil.get(i).getBibleWord() + "\n");
                            }

                            String text = "\nShekinah Church, Chennai\n" + MyUniCode.f2T(tv_list_share.getText().toString());
                            onCopied(text);
                        }
                    }
                } else {
                    Log.e(TAG, "else part");
                }
            }
        });
        // Rebuilds the list adapter for this menu's language, alternating the adapter's final
        // argument between 1 and 0 on each tap.
        menuView.findViewById(R.id.chkAll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (selectLanguage) {
                    // Case 1 is the Tamil menu. adapterTamil exists here because the menu is only
                    // created after a Tamil selection.
                    case 1:
                        // Tamil select
                        if (v.isSelected()) {

                            List<SearchVerse> tamilList = tamilSearchVerses;
                            if (tamilList != null) {
                                if (tamilList.size() == 0) {
                                    rv_list_search.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    rv_list_search.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    // Scrolls to the last row using the old adapter's count,
                                    // before the adapter is swapped.
                                    rv_list_search.smoothScrollToPosition(adapterTamil.getItemCount() - 1);
                                    adapterTamil = new SelectableAdapterTamil(SearchActivity.this, tamilList, true, GlobalData.searchString, SearchActivity.this, 0);
                                    rv_list_search.setAdapter(adapterTamil);
                                }
                            }
                        } else {
                            List<SearchVerse> tamilList = tamilSearchVerses;
                            if (tamilList != null) {
                                if (tamilList.size() == 0) {
                                    rv_list_search.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    rv_list_search.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    rv_list_search.smoothScrollToPosition(adapterTamil.getItemCount() - 1);
                                    // An unselected button rebuilds with final argument 1, a
                                    // selected one with 0. The flag is flipped after the switch
                                    // case.
                                    adapterTamil = new SelectableAdapterTamil(SearchActivity.this, tamilList, true, GlobalData.searchString, SearchActivity.this, 1);
                                    rv_list_search.setAdapter(adapterTamil);
                                }
                            }
                        }
                        v.setSelected(!v.isSelected());
                        break;
                    // Same toggle for the English list, using adapter and englishSearchVerses.
                    case 2:
                        if (v.isSelected()) {

                            List<SearchVerse> englishList = englishSearchVerses;
                            if (englishList != null) {
                                if (englishList.size() == 0) {
                                    rv_list_english.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    rv_list_english.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    rv_list_english.smoothScrollToPosition(adapter.getItemCount() - 1);
                                    adapter = new SelectableAdapter(SearchActivity.this, englishList, true, GlobalData.searchString,
                                            SearchActivity.this, 0);
                                    rv_list_english.setAdapter(adapter);
                                }
                            }
                        } else {
                            List<SearchVerse> englishList = englishSearchVerses;
                            if (englishList != null) {
                                if (englishList.size() == 0) {
                                    rv_list_english.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    rv_list_english.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    rv_list_english.smoothScrollToPosition(adapter.getItemCount() - 1);
                                    adapter = new SelectableAdapter(SearchActivity.this, englishList, true, GlobalData.searchString, SearchActivity.this, 1);
                                    rv_list_english.setAdapter(adapter);
                                }
                            }
                        }
                        // Flipping here makes the next tap take the opposite branch.
                        v.setSelected(!v.isSelected());
                        break;
                    default:
                        break;
                }
            }
        });
        return menuView;
    }

    /**
     * Puts the text on the primary clip with the label Bible Word, confirms with a toast, and
     * empties the buffer.
     */
    private void onCopied(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Bible Word", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Text Copied", Toast.LENGTH_SHORT).show();
        // Clearing matters because the Tamil branch appends to this same buffer right after an
        // English copy.
        tv_list_share.setText("");
    }
}
