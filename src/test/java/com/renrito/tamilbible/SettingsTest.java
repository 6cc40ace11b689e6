/*
 * Drives the settings screen under Robolectric and checks that each choice reaches the settings
 * table in GlobalData.sdb and is used by the screens that read it. Every test starts from
 * openSettings, which reaches the home screen and taps its settings item. The two stored helpers
 * read the first row of the table after each tap, drag or switch change. Tests then relaunch
 * settings, open the English reader or tap the plan button, and compare what those screens show
 * with the stored values.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.seekbar.Slider;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.Theme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the settings screen stores each choice in the settings table, and the readers use it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Both fields are set by openSettings before each test.
     */
    MainActivity home;
    SettingsActivity settings;

    /**
     * The casts fail if AppHost lands on a different activity than the one each step expects.
     */
    @Before
    public void openSettings() throws Exception {
        home = (MainActivity) AppHost.startToHome();
        settings = (SettingsActivity) AppHost.tapToOpen(home, R.id.settings);
    }

    /**
     * Runs a fresh query on each call, so it sees the latest write. It asserts that a row exists
     * and leaves the cursor on it, so an empty table fails here rather than at a column read.
     */
    static Cursor stored() {
        Cursor row = GlobalData.sdb.rawQuery("select * from settings", null);
        assertTrue(row.moveToFirst());
        return row;
    }

    /**
     * Looks the column up by name, so the column order of the table does not matter; only the
     * first row is read.
     */
    static int stored(String column) {
        Cursor row = stored();
        return row.getInt(row.getColumnIndex(column));
    }

    @Test
    public void eachChoiceIsStoredAndShownAgain() throws Exception {
        // A quarter drag must store a size strictly between 14 and Slider.MAX_VALUE, and the size
        // label must show that same number.
        HomeTest.drag(settings.findViewById(R.id.textSize), 0.25f);
        int size = stored("textsize");
        assertTrue(size > 14 && size < Slider.MAX_VALUE);
        assertEquals("" + size, ((TextView) settings.findViewById(R.id.size)).getText().toString());

        ((ViewGroup) settings.findViewById(R.id.themeLayout)).getChildAt(Theme.RED.ordinal()).performClick();
        // The theme buttons sit in themeLayout in Theme enum order, so child RED.ordinal() is the
        // red button, and that ordinal is what gets stored.
        assertEquals(Theme.RED.ordinal(), stored("theme"));
        settings.findViewById(R.id.eng).performClick();
        // Per these assertions, eng stores language 0 and kjv stores english_language 2.
        assertEquals(0, stored("language"));
        settings.findViewById(R.id.kjv).performClick();
        assertEquals(2, stored("english_language"));
        ((Switch) settings.findViewById(R.id.notification)).setChecked(false);
        // setChecked alone, with no click, must already write the notification flag as 0.
        assertEquals(0, stored("notification"));
        settings.findViewById(R.id.plan720).performClick();
        // plan720 stores plan 1 and swaps the lists: twoYear shows and oneYear is gone.
        assertEquals(1, stored("plan"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.twoYear).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.oneYear).getVisibility());

        // A new SettingsActivity with no extras must rebuild its views from the table, not from
        // the first activity's views.
        SettingsActivity again = AppHost.launch(SettingsActivity.class, null);
        assertEquals("" + size, ((TextView) again.findViewById(R.id.size)).getText().toString());
        assertTrue(((Switch) again.findViewById(R.id.notification)).isChecked() == false);
        assertEquals(View.VISIBLE, again.findViewById(R.id.twoYear).getVisibility());
    }

    @Test
    public void theReaderUsesTheStoredVersionThemeAndSize() throws Exception {
        // The NIV, green and half-drag choices are all set before the English reader is opened
        // from the settings screen.
        settings.findViewById(R.id.niv).performClick();
        ((ViewGroup) settings.findViewById(R.id.themeLayout)).getChildAt(Theme.GREEN.ordinal()).performClick();
        HomeTest.drag(settings.findViewById(R.id.textSize), 0.5f);
        int size = stored("textsize");

        BibleActivity reader = (BibleActivity) AppHost.tapToOpen(settings, R.id.englishRead);
        // Waits 1.5 seconds of app time so the reader can fill its pages before they are read.
        AppHost.run(1500);

        ViewPager pager = reader.findViewById(R.id.viewPager);
        // Takes page 0 from the pager's adapter and its English verse list.
        ListView verses = ((ViewSliderAdapter) pager.getAdapter()).getView(0).findViewById(R.id.englishBible);
        TextView first = ReaderTest.word(verses, 0);
        assertEquals(ReaderTest.verse("english_bible.sqlite", 1, 1, 1), first.getText().toString());
        // getTextSize is in pixels, so it is divided by scaledDensity to get sp for comparison
        // with the stored size, within 0.5. For example, size 20 at scaledDensity 1.5 is 30 px,
        // and 30 / 1.5 = 20.
        assertEquals(size, first.getTextSize() / reader.getResources().getDisplayMetrics().scaledDensity, 0.5f);
        // The green theme must paint the first verse row's background #04bf1e.
        assertEquals(Color.parseColor("#04bf1e"), ((ColorDrawable) verses.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void theStoredPlanAndLanguageChooseThePlanScreenAndItsMode() throws Exception {
        settings.findViewById(R.id.parl).performClick();
        settings.findViewById(R.id.plan720).performClick();

        settings.findViewById(R.id.plan).performClick();
        // getNextStartedActivity only records the intent, so the plan screen is launched
        // separately below before its static BIBLE_TYPE is read.
        assertEquals(BibleReading720Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        AppHost.launch(BibleReading720Activity.class, null);
        // Parallel language together with the 720 plan must leave the plan screen in mode "P".
        assertEquals("P", BibleReading720Activity.BIBLE_TYPE);
    }
}
