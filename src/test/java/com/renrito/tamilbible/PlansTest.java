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
import com.renrito.tamilbible.utils.Theme;
import com.renrito.tamilbible.wrapper.LastReading720;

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
    Activity plan;

    @Before
    public void startToHome() throws Exception {
        home = (MainActivity) AppHost.startToHome();
    }

    /** Waits until the plan shows its current day's readings. */
    void waitForDay() throws InterruptedException {
        for (int i = 0; i < 60 && (list(R.id.tamilBible).getAdapter() == null && list(R.id.englishBible).getAdapter() == null); i++) {
            AppHost.run(250);
        }
        AppHost.run(500);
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
        return ((ViewSliderAdapter) pager.getAdapter()).getView(pager.getCurrentItem()).findViewById(id);
    }

    String dayHeader() {
        return ((TextView) plan.findViewById(R.id.dayHeader)).getText().toString();
    }

    /** The verses a list shows, without the empty row after them. */
    static int verses(ListView list) {
        return list.getAdapter().getCount() - 1;
    }

    void turn(int arrow) throws InterruptedException {
        plan.findViewById(arrow).performClick();
        AppHost.run(2500);
    }

    @Test
    public void the365PlanOpensOnTodayAndTurnsDayByDay() throws Exception {
        openFromDrawer();
        int today = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), 365);
        assertEquals(365, pager().getAdapter().getCount());
        assertEquals(today - 1, pager().getCurrentItem());
        assertEquals("Day " + today + " of 365", dayHeader());
        assertEquals(expected365(today), verses(list(R.id.tamilBible)));

        turn(today == 365 ? R.id.leftArrow : R.id.rightArrow);
        int next = today == 365 ? 364 : today + 1;
        assertEquals("Day " + next + " of 365", dayHeader());
        assertEquals(expected365(next), verses(list(R.id.tamilBible)));
    }

    /** The verse count of a day of the shipped 365-day plan: a whole chapter, a verse range or a
     * chapter range, with a second reading on even days. */
    static int expected365(int day) {
        int[] first = {12, 3, 17};
        return first[day % 3] + (day % 2 == 0 ? 2 : 0);
    }

    @Test
    public void aDayWithSeveralReadingsListsThemAllInOrder() throws Exception {
        openFromDrawer();
        int even = pager().getCurrentItem() % 2 == 0 ? pager().getCurrentItem() + 2 : pager().getCurrentItem() + 1;
        pickDay(even);

        ListView tamil = list(R.id.tamilBible);
        assertEquals("Day " + even + " of 365", dayHeader());
        assertEquals(expected365(even), verses(tamil));
        assertEquals(ReaderTest.verse("tamil_bible.sqlite", 43, 3, 17), ReaderTest.rowText(tamil, verses(tamil) - 1));
    }

    void pickDay(int day) throws InterruptedException {
        plan.findViewById(R.id.dayHeader).performClick();
        GridView days = ShadowDialog.getLatestDialog().findViewById(R.id.chapterItemList);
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
        HomeTest.tapMenuItem(plan.findViewById(R.id.content_frame), 0);
        Dialog theme = ShadowDialog.getLatestDialog();
        ((ViewGroup) theme.findViewById(R.id.themeLayout)).getChildAt(Theme.LIGHT_RED.ordinal()).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == theme);

        ((ViewGroup) theme.findViewById(R.id.themeLayout)).getChildAt(Theme.PALETTE_COLOR.ordinal()).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        ReaderTest.pickColour((AlertDialog) ShadowDialog.getLatestDialog(), "FF336699");
        AppHost.run(300);
        assertEquals(0xFF336699, ((android.graphics.drawable.ColorDrawable) list(R.id.tamilBible).getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void returningWithAVerseSelectedReopensEachPlanOnce() throws Exception {
        for (int planType = 0; planType <= 1; planType++) {
            GlobalData.settings.setPlan(planType);
            GlobalData.setSettings(GlobalData.settings);
            openFromDrawer();
            VerseActionsTest.select(list(R.id.tamilBible), 0);

            AppHost.leaveAndReturn(plan);

            assertTrue(plan.isFinishing());
            assertFalse(AppHost.launch(shadowOf(plan).getNextStartedActivity()).isFinishing());
        }
    }

    @Test
    public void deselectingTheLastEnglishVerseTakesTheActionRowAway() throws Exception {
        GlobalData.settings.setLanguage(0);
        GlobalData.setSettings(GlobalData.settings);
        openFromDrawer();
        ListView english = list(R.id.englishBible);
        View actions = VerseActionsTest.select(english, 0);
        assertEquals(R.id.highlight, actions.findViewById(R.id.highlight).getId());

        ReaderTest.word(english, 0).performClick();

        ViewGroup parent = (ViewGroup) english.getParent();
        assertEquals(-1, parent.indexOfChild(actions));
    }

    /** Highlights the first verse of a list and returns the colour its text then shows. */
    static int highlightFirstVerse(ListView list, String colour) throws InterruptedException {
        VerseActionsTest.select(list, 0).findViewById(R.id.highlight).performClick();
        ReaderTest.pickColour((AlertDialog) ShadowDialog.getLatestDialog(), colour);
        AppHost.run(300);
        return ReaderTest.word(list, 0).getCurrentTextColor();
    }

    @Test
    public void highlightingInTamilOnlyModeShowsTheColour() throws Exception {
        openFromDrawer();

        assertEquals(0xFF6A1B9A, highlightFirstVerse(list(R.id.tamilBible), "FF6A1B9A"));
        assertEquals(1, VerseActionsTest.rows("select * from List365Settings").getCount());
    }

    @Test
    public void highlightingInEnglishModeShowsTheColourInBothPlans() throws Exception {
        GlobalData.settings.setLanguage(0);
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
        assertEquals(12, verses(list(R.id.tamilBible)));

        turn(R.id.rightArrow);
        turn(R.id.rightArrow);
        assertEquals("Day 3 of 720", dayHeader());
        ListView day3 = list(R.id.tamilBible);
        assertEquals(2, verses(day3));
        assertEquals(ReaderTest.verse("tamil_bible.sqlite", 43, 3, 16), ReaderTest.rowText(day3, 0));
        plan.finish();

        plan = AppHost.launch(BibleReading720Activity.class, null);
        waitForDay();
        AppHost.run(2500);
        assertEquals("Day 3 of 720", dayHeader());
        assertEquals(2, pager().getCurrentItem());
        assertEquals(3, new Gson().fromJson(GlobalData.getLastReading720(), LastReading720.class).getDay());
    }
}
