/*
 * Robolectric tests for the 365-day and 720-day reading plans, each opened from the home drawer
 * after the shared GlobalData settings choose the plan type and language. Helpers reach the lists
 * on the pager's current page, wait for a day's readings to load, turn or pick days, and read back
 * the clipboard and the shared text. The tests check day headers and verse counts, selecting and
 * clearing verses, bookmarks, notes, copy and share, highlights stored in the per-plan settings
 * tables, search-term marking, and where the 720 plan reopens. GlobalData.searchString is static
 * and is cleared after each test, and settings changed in one loop pass carry over to the next.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.colorpicker.ColorPickerDialog;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.utils.Theme;
import com.renrito.tamilbible.wrapper.LastReading720;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Jobs 14 and 15: the 365-day and 720-day reading plans. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {
    MainActivity home;
    /**
     * Holds the plan screen opened last; pager, list, copied, shared and dayHeader all read from
     * it, so a plan must be opened first.
     */
    Activity plan;

    @Before
    public void startToHome() throws Exception {
        home = (MainActivity) AppHost.startToHome();
    }

    @After
    public void forgetTheSearchTerm() {
        // searchString is static, so it is cleared here to keep the search test's terms from
        // marking verses in later tests.
        GlobalData.searchString = "";
    }

    /** Opens the plan of the given type (0: 365 days, 1: 720 days) in the given language (0:
     * English, 1: Tamil, 2: both), as the settings choose them. */
    Activity open(int planType, int language) throws Exception {
        // The shared settings object is changed in place and then handed back to setSettings
        // before the drawer tap opens the plan.
        GlobalData.settings.setPlan(planType);
        GlobalData.settings.setLanguage(language);
        GlobalData.setSettings(GlobalData.settings);
        return openFromDrawer();
    }

    /** The action row the plan shows while verses are selected. */
    static View actions(int planType) {
        // Each plan's adapter keeps its action row in a static menuView field, so tests can reach
        // it without going through the list.
        return planType == 0 ? com.renrito.tamilbible.adapter.BibleAdapter365.menuView : com.renrito.tamilbible.adapter.BibleAdapter720.menuView;
    }

    String copied() {
        // Reads the first item of the primary clip; if nothing has been copied, getPrimaryClip
        // returns null and this throws.
        return ((android.content.ClipboardManager) plan.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    String shared() {
        // The share click starts an intent that wraps the real one in EXTRA_INTENT, and the shared
        // text is read from that inner intent.
        return shadowOf(plan).getNextStartedActivity().<android.content.Intent>getParcelableExtra(android.content.Intent.EXTRA_INTENT)
                .getStringExtra(android.content.Intent.EXTRA_TEXT);
    }

    /** Waits until the plan shows its current day's readings. */
    void waitForDay() throws InterruptedException {
        // Polls up to 60 times at 250 ms until either list has an adapter. Before the pager has
        // one, list returns a new empty ListView whose adapter is null, so the loop keeps waiting
        // instead of throwing.
        for (int i = 0; i < 60 && (list(R.id.tamilBible).getAdapter() == null && list(R.id.englishBible).getAdapter() == null); i++) {
            AppHost.run(250);
        }
        AppHost.run(500);
        // Clearing the dialog record means later getLatestDialog calls only see dialogs the test
        // itself opens.
        ShadowDialog.reset();
    }

    Activity openFromDrawer() throws Exception {
        plan = AppHost.tapToOpen(home, R.id.plan);
        waitForDay();
        return plan;
    }

    ViewPager pager() {
        return plan.findViewById(R.id.viewPager);
    }

    ListView list(int id) {
        ViewPager pager = pager();
        if (pager.getAdapter() == null) {
            return new ListView(plan);
        }
        // Looks the id up on the pager's current page, so after a turn or a pick it finds the new
        // day's list.
        return ((ViewSliderAdapter) pager.getAdapter()).getView(pager.getCurrentItem()).findViewById(id);
    }

    String dayHeader() {
        return ((TextView) plan.findViewById(R.id.dayHeader)).getText().toString();
    }

    /** The verses a list shows, without the empty row after them. */
    static int verses(ListView list) {
        // Every plan list ends with one extra empty row, which is taken off here.
        return list.getAdapter().getCount() - 1;
    }

    void turn(int arrow) throws InterruptedException {
        plan.findViewById(arrow).performClick();
        AppHost.run(2500);
    }

    @Test
    public void the365PlanOpensOnTodayAndTurnsDayByDay() throws Exception {
        openFromDrawer();
        // DAY_OF_YEAR can reach 366 in a leap year, and the plan has only 365 days, so it is
        // capped.
        int today = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), 365);
        assertEquals(365, pager().getAdapter().getCount());
        // Pager items are zero-based, so day N is item N - 1.
        assertEquals(today - 1, pager().getCurrentItem());
        assertEquals("Day " + today + " of 365", dayHeader());
        assertEquals(expected365(today), verses(list(R.id.tamilBible)));

        // On day 365 there is no next day, so the test turns back to day 364 instead.
        turn(today == 365 ? R.id.leftArrow : R.id.rightArrow);
        int next = today == 365 ? 364 : today + 1;
        assertEquals("Day " + next + " of 365", dayHeader());
        assertEquals(expected365(next), verses(list(R.id.tamilBible)));
    }

    /** The verse count of a day of the shipped 365-day plan: a whole chapter, a verse range or a
     * chapter range, with a second reading on even days. */
    static int expected365(int day) {
        // Indexed by day % 3, plus 2 on even days: day 4 gives first[1] + 2 = 5, day 3 gives
        // first[0] = 12, and day 6 gives 12 + 2 = 14.
        int[] first = {12, 3, 17};
        return first[day % 3] + (day % 2 == 0 ? 2 : 0);
    }

    @Test
    public void aDayWithSeveralReadingsListsThemAllInOrder() throws Exception {
        openFromDrawer();
        // The current day is item + 1. For an even item that day is odd, so item + 2 is used; for
        // an odd item, item + 1 is already even. Items 4 and 5 both give day 6.
        int even = pager().getCurrentItem() % 2 == 0 ? pager().getCurrentItem() + 2 : pager().getCurrentItem() + 1;
        pickDay(even);

        ListView tamil = list(R.id.tamilBible);
        assertEquals("Day " + even + " of 365", dayHeader());
        assertEquals(expected365(even), verses(tamil));
        // On an even day the list's last verse closes the second reading.
        assertEquals(ReaderTest.verse("tamil_bible.sqlite", 43, 3, 17), ReaderTest.rowText(tamil, verses(tamil) - 1));
    }

    void pickDay(int day) throws InterruptedException {
        plan.findViewById(R.id.dayHeader).performClick();
        GridView days = ShadowDialog.getLatestDialog().findViewById(R.id.chapterItemList);
        // The day grid is zero-based, so day d sits at position d - 1.
        days.getAdapter().getView(day - 1, null, days).performClick();
        AppHost.run(2500);
    }

    @Test
    public void theDayPickerJumpsToTheFirstDay() throws Exception {
        openFromDrawer();
        pickDay(1);

        assertEquals(0, pager().getCurrentItem());
        assertEquals("Day 1 of 365", dayHeader());
        assertEquals(ReaderTest.verse("tamil_bible.sqlite", 19, 1, 1), ReaderTest.rowText(list(R.id.tamilBible), 0));
    }

    @Test
    public void thePlansPaletteSwatchOpensTheColourPicker() throws Exception {
        openFromDrawer();
        // Menu item 0 opens the theme dialog, whose swatches are laid out in Theme ordinal order;
        // a plain colour keeps the same dialog on top, while the palette swatch opens a
        // ColorPickerDialog.
        HomeTest.tapMenuItem(plan.findViewById(R.id.content_frame), 0);
        Dialog theme = ShadowDialog.getLatestDialog();
        ((ViewGroup) theme.findViewById(R.id.themeLayout)).getChildAt(Theme.LIGHT_RED.ordinal()).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == theme);

        ((ViewGroup) theme.findViewById(R.id.themeLayout)).getChildAt(Theme.PALETTE_COLOR.ordinal()).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        ReaderTest.pickColour((AlertDialog) ShadowDialog.getLatestDialog(), "FF336699");
        AppHost.run(300);
        // The picked colour becomes the background of the first visible row.
        assertEquals(0xFF336699, ((android.graphics.drawable.ColorDrawable) list(R.id.tamilBible).getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void returningWithAVerseSelectedReopensEachPlanOnce() throws Exception {
        for (int planType = 0; planType <= 1; planType++) {
            // Only the plan type is set, so the language is whatever the settings already hold.
            GlobalData.settings.setPlan(planType);
            GlobalData.setSettings(GlobalData.settings);
            openFromDrawer();
            VerseActionsTest.select(list(R.id.tamilBible), 0);

            // Leaving and coming back with a verse selected finishes the current plan and starts a
            // new one, which must stay open.
            AppHost.leaveAndReturn(plan);

            assertTrue(plan.isFinishing());
            assertFalse(AppHost.launch(shadowOf(plan).getNextStartedActivity()).isFinishing());
        }
    }

    @Test
    public void aVerseHeldAndLiftedStaysSelectedAndASecondLongPressLetsItGo() throws Exception {
        for (int planType = 0; planType <= 1; planType++) {
            // Language 1 is Tamil only and 0 is English only; in each, a second long press must
            // detach the action row.
            open(planType, 1);
            ListView tamil = list(R.id.tamilBible);
            AppHost.holdAndLift(ReaderTest.word(tamil, 0));
            View actions = actions(planType);
            assertTrue(actions.isShown());

            ReaderTest.word(tamil, 0).performLongClick();
            assertEquals(null, actions.getParent());
            plan.finish();

            open(planType, 0);
            ListView english = list(R.id.englishBible);
            AppHost.holdAndLift(ReaderTest.word(english, 0));
            actions = actions(planType);
            assertTrue(actions.isShown());

            ReaderTest.word(english, 0).performLongClick();
            assertEquals(null, actions.getParent());
            plan.finish();
        }
    }

    @Test
    public void inParallelModeADeselectedVerseIsLeftOutAndEachVerseIsSavedOnce() throws Exception {
        for (int planType = 0; planType <= 1; planType++) {
            open(planType, 2);
            ListView tamil = list(R.id.tamilBible);
            // Tamil rows are compared after MyUniCode.f2T, and the middle row is captured so its
            // absence from every saved text can be checked.
            eachSavedOnce(VerseActionsTest.selectFirstAndThird(tamil), MyUniCode.f2T(ReaderTest.rowText(tamil, 0)),
                    MyUniCode.f2T(ReaderTest.rowText(tamil, 1)), MyUniCode.f2T(ReaderTest.rowText(tamil, 2)));

            // Tapping the first and third Tamil words clears that selection before the English one
            // is made.
            ReaderTest.word(tamil, 0).performClick();
            ReaderTest.word(tamil, 2).performClick();
            ListView english = list(R.id.englishBible);
            eachSavedOnce(VerseActionsTest.selectFirstAndThird(english), ReaderTest.rowText(english, 0),
                    ReaderTest.rowText(english, 1), ReaderTest.rowText(english, 2));
            plan.finish();
        }
    }

    /** Saves the selection as a bookmark, a note and a copy; each must hold the first and third
     * verse once and the second not at all. */
    void eachSavedOnce(View actions, String first, String second, String third) {
        actions.findViewById(R.id.bookmark).performClick();
        VerseActionsTest.add("Selected", null);
        actions.findViewById(R.id.notes).performClick();
        VerseActionsTest.add("Selected", "A note");
        actions.findViewById(R.id.copy).performClick();
        // Checks three texts in turn: the newest bookmark row, the newest notes row and the
        // clipboard.
        for (String saved : new String[]{VerseActionsTest.rows("select verse from bookmark order by id desc").getString(0),
                VerseActionsTest.rows("select verse from notes order by id desc").getString(0), copied()}) {
            assertEquals(1, AppHost.count(saved, first));
            assertEquals(0, AppHost.count(saved, second));
            assertEquals(1, AppHost.count(saved, third));
        }
    }

    @Test
    public void aSelectionOverTwoChaptersIsSharedAndCopiedWhole() throws Exception {
        // For each plan type, the day to pick and the row of the second verse. planType is run % 2
        // and the language is run / 2, so runs 0 and 1 are English and runs 2 and 3 are Tamil; run
        // 3, for example, is the 720 plan in Tamil, day 5, rows 0 and 5.
        int[][] days = {{6, 12}, {5, 5}};
        for (int run = 0; run < 4; run++) {
            int planType = run % 2;
            open(planType, run / 2);
            pickDay(days[planType][0]);
            ListView verses = list(run < 2 ? R.id.englishBible : R.id.tamilBible);
            String first = ReaderTest.rowText(verses, 0);
            String second = ReaderTest.rowText(verses, days[planType][1]);
            if (run >= 2) {
                first = MyUniCode.f2T(first);
                second = MyUniCode.f2T(second);
            }
            View actions = VerseActionsTest.select(verses, 0);
            // Scrolls so the far row exists as a child before its word is tapped.
            verses.setSelection(days[planType][1]);
            AppHost.run(300);
            ReaderTest.word(verses, days[planType][1]).performClick();

            actions.findViewById(R.id.copy).performClick();
            assertTrue(copied().contains(first) && copied().contains(second));
            actions.findViewById(R.id.share).performClick();
            String text = shared();
            assertTrue(text.contains(first) && text.contains(second));
            plan.finish();
        }
    }

    @Test
    public void inParallelModeAHighlightKeepsEachVersesOwnSetting() throws Exception {
        String[] tables = {"List365Settings", "List720Settings"};
        for (int planType = 0; planType <= 1; planType++) {
            open(planType, 2);
            ListView tamil = list(R.id.tamilBible);
            // The first verse is highlighted red and cleared, then verses 1 and 2 are highlighted
            // green together. The table must hold exactly two green rows, so the red row is
            // replaced, not added to.
            highlightFirstVerse(tamil, "FFC62828");
            ReaderTest.word(tamil, 0).performClick();
            View actions = VerseActionsTest.select(tamil, 0);
            ReaderTest.word(tamil, 1).performClick();
            actions.findViewById(R.id.highlight).performClick();
            ReaderTest.pickColour((AlertDialog) ShadowDialog.getLatestDialog(), "FF2E7D32");
            AppHost.run(300);

            // Clears the Tamil selection before the English list is used.
            ReaderTest.word(tamil, 0).performClick();
            ReaderTest.word(tamil, 1).performClick();
            ListView english = list(R.id.englishBible);
            highlightFirstVerse(english, "FFC62828");
            ReaderTest.word(english, 0).performClick();
            actions = VerseActionsTest.select(english, 0);
            ReaderTest.word(english, 1).performClick();
            actions.findViewById(R.id.highlight).performClick();
            ReaderTest.pickColour((AlertDialog) ShadowDialog.getLatestDialog(), "FF2E7D32");
            AppHost.run(300);

            for (String type : new String[]{"T", "E"}) {
                android.database.Cursor stored = VerseActionsTest.rows("select verse_no, color from " + tables[planType] + " where bibleType = '" + type + "' order by verse_no");
                assertEquals(2, stored.getCount());
                for (int verse = 0; verse < 2; verse++, stored.moveToNext()) {
                    // verse_no is 1-based, so rows 0 and 1 must store verses 1 and 2.
                    assertEquals(verse + 1, stored.getInt(0));
                    assertEquals(0xFF2E7D32, stored.getInt(1));
                }
            }
            plan.finish();
        }
    }

    @Test
    public void theSearchTermIsMarkedAtEachPlaceAndItsSymbolsAreTakenLiterally() throws Exception {
        String[] terms = {"வெளிச்சம்", "தேவன் வெளிச்சம்"};
        // The expected number of marks for each term in row 2: 2 for the single word and 1 for the
        // two-word term.
        int[] places = {2, 1};
        for (int term = 0; term < terms.length; term++) {
            GlobalData.searchString = terms[term];
            open(0, 1);
            pickDay(3);
            assertEquals(places[term], SearchTest.marks(ReaderTest.word(list(R.id.tamilBible), 2)));
            plan.finish();
            open(1, 1);
            assertEquals(places[term], SearchTest.marks(ReaderTest.word(list(R.id.tamilBible), 2)));
            plan.finish();
        }

        GlobalData.searchString = "light";
        open(0, 0);
        pickDay(3);
        assertEquals(2, SearchTest.marks(ReaderTest.word(list(R.id.englishBible), 2)));
        plan.finish();
        open(1, 0);
        assertEquals(2, SearchTest.marks(ReaderTest.word(list(R.id.englishBible), 2)));
        plan.finish();

        // A lone "?" fails to compile as a regular expression, so the lists are only required to
        // still fill with verses.
        GlobalData.searchString = "?";
        for (int planType = 0; planType <= 1; planType++) {
            open(planType, 2);
            assertTrue(verses(list(R.id.tamilBible)) > 0 && verses(list(R.id.englishBible)) > 0);
            plan.finish();
        }
    }

    @Test
    public void deselectingTheLastEnglishVerseTakesTheActionRowAway() throws Exception {
        GlobalData.settings.setLanguage(0);
        GlobalData.setSettings(GlobalData.settings);
        openFromDrawer();
        ListView english = list(R.id.englishBible);
        View actions = VerseActionsTest.select(english, 0);
        // Confirms the returned view is the action row, by finding its highlight button.
        assertEquals(R.id.highlight, actions.findViewById(R.id.highlight).getId());

        ReaderTest.word(english, 0).performClick();

        ViewGroup parent = (ViewGroup) english.getParent();
        // indexOfChild returns -1 once the row is removed from the list's parent.
        assertEquals(-1, parent.indexOfChild(actions));
    }

    /** Highlights the first verse of a list and returns the colour its text then shows. */
    static int highlightFirstVerse(ListView list, String colour) throws InterruptedException {
        VerseActionsTest.select(list, 0).findViewById(R.id.highlight).performClick();
        ReaderTest.pickColour((AlertDialog) ShadowDialog.getLatestDialog(), colour);
        AppHost.run(300);
        // Returns the text colour of the first verse's word view after the pick.
        return ReaderTest.word(list, 0).getCurrentTextColor();
    }

    @Test
    public void highlightingInTamilOnlyModeShowsTheColour() throws Exception {
        openFromDrawer();

        assertEquals(0xFF6A1B9A, highlightFirstVerse(list(R.id.tamilBible), "FF6A1B9A"));
        // Highlighting one Tamil verse stores exactly one row in List365Settings.
        assertEquals(1, VerseActionsTest.rows("select * from List365Settings").getCount());
    }

    @Test
    public void highlightingInEnglishModeShowsTheColourInBothPlans() throws Exception {
        GlobalData.settings.setLanguage(0);
        // The language stays English for both plan types; only the plan changes between passes.
        for (int planType = 0; planType <= 1; planType++) {
            GlobalData.settings.setPlan(planType);
            GlobalData.setSettings(GlobalData.settings);
            openFromDrawer();
            assertEquals(0xFF2E7D32, highlightFirstVerse(list(R.id.englishBible), "FF2E7D32"));
            plan.finish();
        }
        assertEquals(1, VerseActionsTest.rows("select * from List365Settings").getCount());
        assertEquals(1, VerseActionsTest.rows("select * from List720Settings").getCount());
    }

    @Test
    public void the720PlanStartsAtDayOneAndReopensAtTheSavedDayAndPlace() throws Exception {
        GlobalData.settings.setPlan(1);
        GlobalData.setSettings(GlobalData.settings);
        openFromDrawer();
        assertTrue(plan instanceof BibleReading720Activity);
        assertEquals("Day 1 of 720", dayHeader());
        // Day 1 of the 720 plan lists 12 verses.
        assertEquals(12, verses(list(R.id.tamilBible)));

        turn(R.id.rightArrow);
        turn(R.id.rightArrow);
        assertEquals("Day 3 of 720", dayHeader());
        ListView day3 = list(R.id.tamilBible);
        assertEquals(2, verses(day3));
        assertEquals(ReaderTest.verse("tamil_bible.sqlite", 43, 3, 16), ReaderTest.rowText(day3, 0));
        plan.finish();

        // Reopens the 720 plan directly, not through the drawer, to check that it resumes at the
        // day it was left on.
        plan = AppHost.launch(BibleReading720Activity.class, null);
        waitForDay();
        AppHost.run(2500);
        assertEquals("Day 3 of 720", dayHeader());
        assertEquals(2, pager().getCurrentItem());
        // getLastReading720 holds JSON that Gson turns into a LastReading720, whose day must be
        // the third one.
        assertEquals(3, new Gson().fromJson(GlobalData.getLastReading720(), LastReading720.class).getDay());
    }
}
