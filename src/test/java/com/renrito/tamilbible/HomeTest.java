/*
 * Robolectric tests of MainActivity as AppHost.startToHome reaches it, with native graphics so
 * pictures are really encoded and decoded. The daily pager holds four fragments: First is today at
 * item 3, and items 2, 1 and 0 hold Second, Three and Four for one, two and three days back;
 * DateView gives the expected date labels. Other tests cover the language toggle, copy, the share
 * tiles and composer, saving a picture, the floating menu, the drawer, the rating link, the
 * first-run hints and recovery when the daily data file or one day's row is missing.
 * MainActivity.selectLanguage and the default zone are static, so both are reset around every
 * test.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrito.tamilbible.browser.BrowserActivity;
import com.renrito.tamilbible.fragment.DateView;
import com.renrito.tamilbible.fragment.First;
import com.renrito.tamilbible.fragment.Four;
import com.renrito.tamilbible.fragment.Second;
import com.renrito.tamilbible.fragment.Three;
import com.renrito.tamilbible.popUpScreen.ShowPopupScreenShot;
import com.renrito.tamilbible.seekbar.Slider;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Jobs 2 to 9: the home screen that the start reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    MainActivity home;
    final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startToHome() throws Exception {
        // Static, so a value left by an earlier test would change the pages' language; 1 gives the
        // Tamil text the tests expect first.
        MainActivity.selectLanguage = 1;
        home = (MainActivity) AppHost.startToHome();
    }

    @After
    public void resetLanguageAndZone() {
        MainActivity.selectLanguage = 1;
        TimeZone.setDefault(zone);
    }

    ViewPager pager() {
        return home.findViewById(R.id.vp_daily_verse);
    }

    View page(Class<? extends Fragment> type) {
        // StartTest.page returns the view of the pager fragment of the given class.
        return StartTest.page(home, type);
    }

    String label(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void aBibleFileMissingWhenTheAppComesBackIsCopiedAgain() throws Exception {
        StartTest.dataFile("dailyverse.sqlite").delete();
        // Deleting the file and reinstalling mimics a fresh process that finds the data gone.
        AppHost.install();

        // Started directly, MainActivity hands on to SplashScreen, which copies the files again
        // once storage is granted.
        Intent splash = AppHost.nextActivity(AppHost.launch(MainActivity.class, null));
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        Activity copying = AppHost.launch(splash);
        AppHost.answerPermissionRequest(copying, true);
        assertEquals(MainActivity.class.getName(), AppHost.nextActivity(copying).getComponent().getClassName());
        assertTrue(StartTest.dataFile("dailyverse.sqlite").length() > 0);
    }

    @Test
    public void arrowsMoveThroughTheFourDaysAndTheDateLabelsFollow() throws Exception {
        // The pager opens on today at item 3; the right label already shows tomorrow.
        assertEquals(3, pager().getCurrentItem());
        assertEquals(DateView.showDate(0), label(R.id.tv_show_date));
        assertEquals(DateView.rightDateRight(1), label(R.id.tv_right_date));

        // At page p the shown day is 3 - p days back, the left label one day earlier and the right
        // one day later; e.g. at page 1: shown 2 days back, left 3, right 1.
        for (int page = 2; page >= 0; page--) {
            home.findViewById(R.id.ll_left_click).performClick();
            AppHost.run(1500);
            assertEquals(page, pager().getCurrentItem());
            assertEquals(DateView.showDate(3 - page), label(R.id.tv_show_date));
            assertEquals(DateView.leftDate(4 - page), label(R.id.tv_left_date));
            assertEquals(DateView.showDate(2 - page), label(R.id.tv_right_date));
        }
        // Page Four (item 0, three days back) has both its verse and its commandment.
        assertFalse(StartTest.text(page(Four.class), R.id.comBody).isEmpty());
        assertFalse(StartTest.text(page(Four.class), R.id.dailyBody).isEmpty());

        home.findViewById(R.id.ll_right_click).performClick();
        AppHost.run(1500);
        // One tap on the right arrow from item 0 moves to item 1.
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void eachPageShowsTheVerseAndCommandmentOfTheDayItsLabelNames() throws Exception {
        // A zone that puts the device on the 15th of this month, past the first days of the cycle.
        Calendar now = Calendar.getInstance();
        // The shift is an int of milliseconds; the widest jump, back 16 days from the 31st, is
        // -1,382,400,000, well within int range.
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(now.getTimeInMillis())
                + (15 - now.get(Calendar.DAY_OF_MONTH)) * 86400000, "Device"));
        // Relaunched so the pages are built from the shifted date.
        home = AppHost.launch(MainActivity.class, null);
        SQLiteDatabase daily = SQLiteDatabase.openDatabase(StartTest.dataFile("dailyverse.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Class<?>[] pages = {First.class, Second.class, Three.class, Four.class};

        for (int daysAgo = 0; daysAgo < 4; daysAgo++) {
            pager().setCurrentItem(3 - daysAgo);
            AppHost.run(500);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, -daysAgo);
            // On the 15th, three days back stays in this month, so the labels compare simply.
            assertEquals(15 - daysAgo, day.get(Calendar.DAY_OF_MONTH));
            assertEquals(new SimpleDateFormat("dd MMM yyyy").format(day.getTime()), label(R.id.tv_show_date));
            View shown = StartTest.page(home, pages[daysAgo]);
            assertEquals(StartTest.dailyVerse("tamil_bible.sqlite", daysAgo)[1], StartTest.text(shown, R.id.dailyHead));
            Cursor commandment = daily.rawQuery("select Chapter, FromVerse, ToVerse from commandments where Day = ?", new String[]{
                    "" + (day.get(Calendar.DAY_OF_YEAR) + (day.get(Calendar.YEAR) % 2 != 0 ? 365 : 0))});
            assertTrue(commandment.moveToFirst());
            // The heading ends with " chapter:from", plus "-to" unless ToVerse is -1, which marks
            // a single verse.
            assertTrue(StartTest.text(shown, R.id.comHead).endsWith(" " + commandment.getInt(0) + ":" + commandment.getInt(1)
                    + (commandment.getInt(2) == -1 ? "" : "-" + commandment.getInt(2))));
            commandment.close();
        }
        daily.close();
    }

    @Test
    public void aSwipeTurnsToThePreviousDay() throws Exception {
        ViewPager pager = pager();
        long t = 0;
        // A rightward drag at half height, from x = 10 to near the right edge in 20-pixel steps
        // ten milliseconds apart.
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 30; x <= pager.getWidth() - 10; x += 20) {
            t += 10;
            pager.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(0, t + 10, MotionEvent.ACTION_UP, pager.getWidth() - 10, y, 0));
        AppHost.run(1500);

        // Swiping right shows the previous day, item 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(DateView.showDate(1), label(R.id.tv_show_date));
    }

    @Test
    public void theEndPagesDimTheirOuterArrowAndDate() throws Exception {
        int dim = home.getResources().getColor(R.color.list_divider);
        // On today's page nothing lies to the right, so the right label takes the dim list_divider
        // colour.
        assertEquals(dim, ((TextView) home.findViewById(R.id.tv_right_date)).getCurrentTextColor());

        pager().setCurrentItem(0);
        AppHost.run(500);
        assertEquals(dim, ((TextView) home.findViewById(R.id.tv_left_date)).getCurrentTextColor());
        // On the oldest page the left label is dimmed and the right label returns to its normal
        // colour.
        assertEquals(home.getResources().getColor(R.color.list_row_start_color),
                ((TextView) home.findViewById(R.id.tv_right_date)).getCurrentTextColor());

        home.findViewById(R.id.ll_left_click).performClick();
        AppHost.run(500);
        // The left arrow does nothing on item 0.
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void theLanguageButtonSwitchesThePagesToEnglishAndBack() throws Exception {
        String tamil = StartTest.text(page(First.class), R.id.dailyBody);

        // The same button toggles Tamil and English; the second tap below brings the first text
        // back.
        home.findViewById(R.id.iv_tamil_daily).performClick();
        AppHost.run(500);
        String english = StartTest.text(page(First.class), R.id.dailyBody);
        assertEquals(StartTest.todaysVerse("english_bible.sqlite")[0], english);
        // The English heading reads "Book chapter:verse".
        assertTrue(StartTest.text(page(First.class), R.id.dailyHead).matches("[A-Za-z]+ \\d+:\\d+"));

        home.findViewById(R.id.iv_tamil_daily).performClick();
        AppHost.run(500);
        assertEquals(tamil, StartTest.text(page(First.class), R.id.dailyBody));
    }

    @Test
    public void copyPutsTheVerseAndTheCommandmentInTamilUnicodeOnTheClipboard() throws Exception {
        View today = page(First.class);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);

        today.findViewById(R.id.copyDv).performClick();
        String[] verse = StartTest.todaysVerse("tamil_bible.sqlite");
        // Copied text is two newlines, the verse converted by f2T, a newline, then the converted
        // reference.
        assertEquals("\n\n" + MyUniCode.f2T(verse[0]) + "\n" + MyUniCode.f2T(verse[1]),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // At least one character from the Unicode Tamil block, U+0B80 to U+0BFF.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().matches("(?s).*[\u0B80-\u0BFF].*"));

        today.findViewById(R.id.copyCom).performClick();
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("\n\n" + MyUniCode.f2T(StartTest.text(today, R.id.comBody)) + "\n"
                + MyUniCode.f2T(StartTest.text(today, R.id.comHead)), copied);
        // The commandment is copied in the same layout and a toast confirms it.
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a tile of the share popup that the last share button opened. */
    static void tapTile(int position) throws Exception {
        AppHost.run(300);
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView tiles = popup.getContentView().findViewById(R.id.list1);
        // The popup's list never gets laid out under Robolectric; without this pass
        // findViewHolderForAdapterPosition returns null.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 400, tiles.getMeasuredHeight());
        assertEquals(4, tiles.getAdapter().getItemCount());
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Tapping a tile closes the popup.
        assertFalse(popup.isShowing());
    }

    /** The composer's OK: the card is saved and offered to the share chooser through the
     * FileProvider. */
    static void shareComposedCard(Activity activity, String expectedText) {
        Dialog composer = ShadowDialog.getLatestDialog();
        assertTrue(composer.isShowing());
        // The composer previews exactly the text it will share.
        assertEquals(expectedText, ((TextView) composer.findViewById(R.id.tv_display_text)).getText().toString());
        composer.findViewById(R.id.dailybtnok).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture goes out through the app's FileProvider authority.
        assertEquals("com.renrito.tamilbible.provider", picture.getAuthority());
        // The card is written under the app's external Pictures folder.
        assertTrue(ShowPopupScreenShot.layout2 != null
                && new File(activity.getExternalFilesDir("Pictures"), "Demo/screenshotCUSTOM.jpg").length() > 0);
    }

    @Test
    public void shareOpensTheTilesThenTheComposerThenTheChooser() throws Exception {
        View today = page(First.class);
        String[] verse = StartTest.todaysVerse("tamil_bible.sqlite");

        today.findViewById(R.id.shareDv).performClick();
        tapTile(1);
        // Tile 1 composes the verse, a newline, the reference and a trailing "\n ".
        shareComposedCard(home, MyUniCode.f2T(verse[0]) + "\n" + MyUniCode.f2T(verse[1]) + "\n ");

        today.findViewById(R.id.shareDvall).performClick();
        tapTile(0);
        // From shareDvall, tile 0 puts a line of underscores between the verse and the
        // commandment.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_display_text)).getText().toString()
                .contains("\n__________________________\n\n" + MyUniCode.f2T(StartTest.text(today, R.id.comBody))));
    }

    @Test
    public void aGalleryPictureIsCroppedThenComposed() throws Exception {
        // An 800 by 400 red picture stands in the media store as the image the user picks.
        Bitmap wide = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        // The gallery: the picked image is in the media store.
        Uri picked = Uri.parse(MediaStore.Images.Media.insertImage(home.getContentResolver(), wide, "picked", null));
        page(First.class).findViewById(R.id.shareCom).performClick();
        // Tile 3 asks for a picture with ACTION_PICK; the result is delivered by hand.
        tapTile(3);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        AppHost.run(500);
        PopupWindow crop = shadowOf(AppHost.app()).getLatestPopupWindow();
        // OK on the crop popup writes the crop and closes the popup.
        crop.getContentView().findViewById(R.id.ib_ok).performClick();
        AppHost.run(1000);

        assertFalse(crop.isShowing());
        File cropped = new File(home.getCacheDir(), "cropped.jpg");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size, not the pixels.
        BitmapFactory.decodeFile(cropped.getPath(), size);
        assertEquals(400, size.outWidth);
        // Cropped from 800 by 400, the saved picture is 400 by 400.
        assertEquals(400, size.outHeight);
        View today = page(First.class);
        // The commandment composes as body, newline, heading and one trailing newline.
        shareComposedCard(home, MyUniCode.f2T(StartTest.text(today, R.id.comBody)) + "\n" + MyUniCode.f2T(StartTest.text(today, R.id.comHead)) + "\n");
    }

    @Test
    public void saveWritesTheVerseAsAPicture() throws Exception {
        page(First.class).findViewById(R.id.ib_save).performClick();

        Intent save = shadowOf(home).getNextStartedActivity();
        // Saving goes through BitmapActivity, passed the text as "message" and the target path as
        // "fileName".
        assertEquals(BitmapActivity.class.getName(), save.getComponent().getClassName());
        assertTrue(save.getStringExtra("message").contains("__________________________"));
        Activity bitmap = AppHost.launch(BitmapActivity.class, save);

        // BitmapActivity finishes itself once the file is written.
        assertTrue(bitmap.isFinishing());
        Bitmap written = BitmapFactory.decodeFile(save.getStringExtra("fileName"));
        assertNotNull(written);
        assertTrue(save.getStringExtra("fileName").endsWith(".jpg") && written.getWidth() > 0);
        assertEquals("Daily Verse Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the floating menu and taps its item with the given id. */
    static void tapMenuItem(ViewGroup frame, int id) {
        // The floating menu is the frame's last child; its last child is the button that opens it
        // and shows the items.
        ViewGroup menu = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        View item = menu.findViewById(id);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
    }

    /** Drags a slider to the given fraction of its width. */
    static void drag(Slider slider, float fraction) {
        slider.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 300, 40);
        // Maps the fraction onto x from 20 to 280 of the 300-pixel layout; fraction 1 gives 280,
        // which the test expects to reach MAX_VALUE.
        float x = 20 + fraction * 260;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 20, 0));
    }

    @Test
    public void theFontItemSetsTheTextSizeAndSetDefaultStoresIt() throws Exception {
        // Item 1 is the font size dialog, item 2 the web browser.
        tapMenuItem(home.findViewById(R.id.content_frame), 1);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        drag(dialog.findViewById(R.id.slider), 1f);
        // Dragging changes the size in memory only; setDefault below writes it to the settings
        // table.
        assertEquals(Slider.MAX_VALUE, GlobalData.settings.getTextsize());
        assertEquals("" + Slider.MAX_VALUE, ((TextView) dialog.findViewById(R.id.currentSize)).getText().toString());
        dialog.findViewById(R.id.setDefault).performClick();

        android.database.Cursor stored = GlobalData.sdb.rawQuery("select textsize from settings", null);
        assertTrue(stored.moveToFirst());
        assertEquals(Slider.MAX_VALUE, stored.getInt(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theWebItemOpensTheBrowser() {
        tapMenuItem(home.findViewById(R.id.content_frame), 2);
        assertEquals(BrowserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDrawerItemStartsItsScreen() {
        home.findViewById(R.id.leftMenu).performClick();
        // Each row: the drawer item, the activity it must start, and the static BIBLE_TYPE a
        // reader expects ("E", "T" or "P"), or null for other screens.
        Object[][] items = {{R.id.englishRead, BibleActivity.class, "E"}, {R.id.tamilRead, BibleActivity.class, "T"},
                {R.id.parallel, BibleActivity.class, "P"}, {R.id.settings, SettingsActivity.class, null},
                {R.id.bookmark, BookMarkActivity.class, null}, {R.id.notes, NotesActivity.class, null},
                {R.id.aboutUs, AboutActivity.class, null}, {R.id.help, HelpActivity.class, null},
                {R.id.plan, BibleReadingActivity.class, null}};
        for (Object[] item : items) {
            home.findViewById((Integer) item[0]).performClick();
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            if (item[2] != null) {
                // BIBLE_TYPE is static and is set by the tap before the reader starts.
                assertEquals(item[2], BibleActivity.BIBLE_TYPE);
            }
        }

        home.findViewById(R.id.share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.renrito.tamilbible"));
    }

    @Test
    public void rateTheAppOpensTheStoreOrItsWebPage() {
        home.findViewById(R.id.ll_rating_app).performClick();
        // With no resolver checks the store link opens first.
        assertEquals("market://details?id=com.renrito.tamilbible", shadowOf(home).getNextStartedActivity().getDataString());

        // No store app on the device: only a browser answers.
        shadowOf(AppHost.app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.renrito.tamilbible")), browser);
        home.findViewById(R.id.ll_rating_app).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.renrito.tamilbible",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFirstRunHintsShowOnce() throws Exception {
        assertTrue(AppHost.showedToastView(R.id.left, "Swipe Left to Previous Day"));
        // The first run shows a hint toast with its own view and a "Daily Verse" hint dialog.
        Dialog hint = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Daily Verse",
                ((TextView) hint.findViewById(R.id.tv_header)).getText().toString());
        ShadowToast.reset();
        ShadowDialog.reset();

        // A second launch finds the first run recorded and shows neither hint.
        AppHost.launch(MainActivity.class, null);

        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aDayMissingFromTheDataLeavesItsPageEmptyAndRestartsTheCopy() throws Exception {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The same two-year day key the commandments table uses.
        int day = c.get(java.util.Calendar.DAY_OF_YEAR) + (c.get(java.util.Calendar.YEAR) % 2 != 0 ? 365 : 0);
        SQLiteDatabase daily = SQLiteDatabase.openDatabase(StartTest.dataFile("dailyverse.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        daily.delete("commandments", "Day = ?", new String[]{"" + day});
        daily.close();

        MainActivity again = AppHost.launch(MainActivity.class, null);

        // With today's row gone, today's page shows an empty commandment body and heading.
        assertEquals("", StartTest.text(StartTest.page(again, First.class), R.id.comBody));
        assertEquals("", StartTest.text(StartTest.page(again, First.class), R.id.comHead));
        assertEquals(SplashScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // isFirstRun1 is removed from PREFERENCE and SplashScreen is started, so the copy runs
        // again.
        assertFalse(again.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).contains("isFirstRun1"));
    }
}
