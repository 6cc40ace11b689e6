/*
 * Shows a list of English verses in a ListView, one row per Verse365 plus a blank trailing row,
 * with theme colors, search highlighting and per-verse colors read from GlobalData. Tapping or
 * long-pressing a verse flips its select flag and mirrors the change into four static maps on
 * BibleReadingActivity, under keys ending in "E", while keys containing "T" are read as Tamil
 * text. The first selection inserts the menu bar from getMenuView above the list and stores it in
 * the static BibleAdapter365.menuView; it is removed when no verse stays selected. The bar's
 * highlight, bookmark, notes, share and copy actions read the shared maps in "P" mode, or this
 * adapter's own selected verses otherwise.
 */
package com.renrito.tamilbible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renrito.tamilbible.BibleReadingActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.colorpicker.ColorPickerDialog;
import com.renrito.tamilbible.sharedPref.SharedPreference;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.utils.TamilEditText;
import com.renrito.tamilbible.utils.Theme;
import com.renrito.tamilbible.wrapper.ListSettings;
import com.renrito.tamilbible.wrapper.Verse365;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the list it is given by reference, so the select flags it flips on each Verse365 are the
 * same objects any other holder of that list sees.
 */
public class EnglishBibleAdapter365 extends BaseAdapter {

    public static final String TAG = "EnglishBibleAdapter365";

    View menuView;
    /**
     * Built from the ListView's context and used only for rows; the menu bar and dialogs inflate
     * from context instead.
     */
    private LayoutInflater inflater;
    ListView listView;

    /**
     * Row colors are fixed once by the constructor from the theme. headerAdded is a 0/1 flag that
     * share and copy use to write a book header once per action, and each resets it to 0
     * afterwards.
     */
    int primaryColor, secondaryColor, textColor, headerAdded;
    /**
     * Red, green and blue channels of the palette color, each 0 to 255, filled only in the
     * PALETTE_COLOR case.
     */
    int rValue = 0;
    int gValue = 0;
    int bValue = 0;

    /**
     * Text to highlight in each verse; an empty or whitespace-only value means rows are drawn
     * without any highlighting.
     */
    String searchString = "";

    /**
     * The verses shown, in list order: row position i draws element i. The select flag on each
     * element is the selection state that the listeners, isSelected and every menu action read.
     */
    ArrayList<Verse365> englishBible365;

    Context context;
    Theme theme;

    /**
     * The Tamil list's adapter, read once at construction so that a color change can refresh that
     * list as well as this one.
     */
    BibleAdapter365 bibleAdapter365 = null;

    /**
     * Fields of whichever bookmark or notes dialog was opened last; the dialog buttons read these
     * fields, so opening a new dialog repoints them.
     */
    TamilEditText title;
    EditText notes;
    /**
     * Shared by the bookmark and notes dialogs; the close and add buttons dismiss whatever dialog
     * this holds when they are pressed.
     */
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;

    /**
     * Stores its arguments, then picks the three row colors from the theme. The defaults set first
     * remain if the theme matches no case. BibleReadingActivity.tamilBibleView must be non-null
     * here, and its adapter must be a BibleAdapter365 or null, or the cast fails.
     */
    public EnglishBibleAdapter365(Context context, ArrayList<Verse365> englishBible365, ListView listView, String searchString, Theme theme) {
        menuView = null;
        primaryColor = Color.parseColor("#eaf7fc");
        secondaryColor = Color.parseColor("#ffffff");
        textColor = Color.parseColor("#000000");
        headerAdded = 0;

        this.context = context;
        this.englishBible365 = englishBible365;
        this.listView = listView;
        this.searchString = searchString;
        this.inflater = LayoutInflater.from(listView.getContext());
        this.theme = theme;
        bibleAdapter365 = (BibleAdapter365) BibleReadingActivity.tamilBibleView.getAdapter();
        // Each named theme fixes a background pair, primaryColor for even rows and secondaryColor
        // for odd rows, and a text color chosen to contrast with them.
        switch (theme) {
            case DEFAULT:
                primaryColor = Color.parseColor("#eaf7fc");
                secondaryColor = Color.parseColor("#ffffff");
                textColor = Color.parseColor("#000000");
                break;
            case LIGHT_BLUE:
                primaryColor = Color.parseColor("#99e3f5");
                secondaryColor = Color.parseColor("#4ed3f4");
                textColor = Color.parseColor("#000000");
                break;
            case BLUE:
                primaryColor = Color.parseColor("#408eed");
                secondaryColor = Color.parseColor("#2b7de1");
                textColor = Color.parseColor("#ffffff");
                break;
            case LIGHT_ORANGE:
                primaryColor = Color.parseColor("#fbd5a4");
                secondaryColor = Color.parseColor("#febb64");
                textColor = Color.parseColor("#000000");
                break;
            case ORANGE:
                primaryColor = Color.parseColor("#fe8503");
                secondaryColor = Color.parseColor("#c66803");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case LIGHT_RED:
                primaryColor = Color.parseColor("#fd7777");
                secondaryColor = Color.parseColor("#fc5a5a");
                textColor = Color.parseColor("#000000");
                break;
            case RED:
                primaryColor = Color.parseColor("#e52d2d");
                secondaryColor = Color.parseColor("#c50505");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case GREEN:
                primaryColor = Color.parseColor("#04bf1e");
                secondaryColor = Color.parseColor("#0ba521");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case LIGHT_GREEN:
                primaryColor = Color.parseColor("#a2fbaf");
                secondaryColor = Color.parseColor("#61e374");
                textColor = Color.parseColor("#000000");
                break;
            case PINK:
                primaryColor = Color.parseColor("#fc83ec");
                secondaryColor = Color.parseColor("#fb62e7");
                textColor = Color.parseColor("#000000");
                break;
            case PALETTE_COLOR:
                // The palette case takes both background colors from stored preferences under
                // "color_pick" and "color_pick_light", then derives the text color from the first.
                primaryColor = SharedPreference.getDefaults(context, "color_pick");
                secondaryColor = SharedPreference.getDefaults(context, "color_pick_light");

                // The masks pick out the red, green and blue bytes and ignore alpha. For example,
                // 0xFFC8A010 gives r 200, g 160, b 16, which passes the test below and gets black
                // text; 0xFF3060C0 gives r 48, fails it, and gets white text.
                rValue = (primaryColor & 0xff0000) >> 16;
                gValue = (primaryColor & 0x00ff00) >> 8;
                bValue = primaryColor & 0x0000ff;
                if (rValue >= 120 && gValue >= 120 && bValue >= 15) {
                    textColor = Color.parseColor("#000000");
                } else {
                    // All three channels zero falls back to the default pair and black text, so a
                    // palette value of pure black never becomes the row background.
                    if (rValue == 0 && gValue == 0 && bValue == 0) {
                        primaryColor = Color.parseColor("#eaf7fc");
                        secondaryColor = Color.parseColor("#ffffff");
                        textColor = Color.parseColor("#000000");
                    } else {
                        textColor = Color.parseColor("#ffffff");
                    }
                }

                break;
        }
    }

    /**
     * One more than the verse count: the last position, equal to englishBible365.size(), is the
     * blank row drawn by getView.
     */
    @Override
    public int getCount() {
        return englishBible365.size() + 1;
    }

    /**
     * getView and the listeners index englishBible365 by position directly, so no item object is
     * handed out here.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Fills a recycled or new row for either the trailing blank row or a verse. Because rows are
     * recycled, the text, colors, id, tag, listeners and background are set again for every
     * position so that nothing carries over from the verse the row showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        ViewHolder holder = null;
        // A row is inflated only when the ListView has none to recycle; its two TextViews are
        // cached in the row's tag so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spec_product, null);

            holder = new ViewHolder();
            holder.sno = convertView.findViewById(R.id.sno);
            holder.word = convertView.findViewById(R.id.word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset to the theme color first, because a verse with a stored color overrides it below
        // and a recycled row would otherwise keep that override.
        holder.word.setTextColor(textColor);
        holder.sno.setTextColor(textColor);

        // The blank trailing row: both texts are cleared and it still takes the alternating
        // background, so the stripes continue. With 10 verses it is position 10, even, so it gets
        // primaryColor.
        if (position == englishBible365.size()) {

            holder.sno.setText("");
            holder.word.setText("");

            if (position % 2 == 0)
                convertView.setBackgroundColor(primaryColor);
            else
                convertView.setBackgroundColor(secondaryColor);

        } else {
            holder.sno.setText("" + englishBible365.get(position).getVerseNo());
            // Blank search text shows the trimmed verse as plain text; otherwise the same text is
            // shown with matches marked.
            if (searchString.trim().isEmpty()) {
                holder.word.setText(englishBible365.get(position).getBibleWord().trim());
                // A stored text size of 0 means none is set, and the view keeps its current size.
                if(GlobalData.settings.getTextsize() != 0) {
                    holder.word.setTextSize(GlobalData.settings.getTextsize());
                }
            } else {
                holder.word.setText(englishBible365.get(position).getBibleWord().trim());
                // The span copy is built from the trimmed text just set, so match offsets from the
                // trimmed verse line up with it.
                Spannable spannable = new SpannableStringBuilder(holder.word.getText());
                // The search text is quoted, so it is matched literally. Both the pattern and the
                // verse are lowercased, so matching ignores case, and the spans are placed at the
                // offsets found in the lowercased verse, a new pair for each match.
                java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(searchString.trim().toLowerCase()));
                Matcher matcher = pattern.matcher(englishBible365.get(position).getBibleWord().trim().toLowerCase());
                // Each match gets blue and bold over the same range. For search "Love" and verse
                // "love is love", the matches are 0 to 4 and 8 to 12.
                while (matcher.find()) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                    StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
                    spannable.setSpan(fcs, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(bss, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if(GlobalData.settings.getTextsize() != 0) {
                    holder.word.setTextSize(GlobalData.settings.getTextsize());
                }
                // Set after the loop so the row shows the verse with all spans applied.
                holder.word.setText(spannable);
            }

            // Settings are looked up by book, chapter, verse and type "E"; a color of 0 means
            // nothing stored, and the theme color set above stays.
            ListSettings settings = GlobalData.get365ListSetting(englishBible365.get(position).getBookNo(), englishBible365.get(position).getChapterNo(), englishBible365.get(position).getVerseNo(), "E");
            if(settings.getColor() != 0) {
                holder.word.setTextColor(settings.getColor());
                holder.sno.setTextColor(settings.getColor());
            }

            // The view id carries the list position, so the listeners find their verse with
            // v.getId(); the tag carries the settings looked up above, which the listeners store
            // on the verse.
            holder.word.setId(position);
            holder.word.setTag(settings);

            // Toggles this verse, records or forgets it in the shared maps, redraws, then shows
            // the menu bar on the first selection or removes it when the last one is cleared.
            holder.word.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    boolean selectCheck = isSelected();
                    // selectCheck was read before this toggle, so it records whether any verse was
                    // selected before this long-press. The menu is added only on the change from
                    // no selection to some selection.
                    englishBible365.get(v.getId()).setSelect(!englishBible365.get(v.getId()).isSelect());

                    // The key is the map's current size plus one, or the next free count,
                    // suffixed with "E". For example, with 3 entries the key is "4E". The four
                    // BibleReadingActivity maps are written under the same key, so the text, book,
                    // chapter and verse for one press stay aligned when they are read back by key.
                    // A deselection takes the verse's entry out again.
                    int key = BibleReadingActivity.biblereadtext.size();
                    key++;
                    while (BibleReadingActivity.biblereadtext.containsKey(key + "E")) key++;
                    if (englishBible365.get(v.getId()).isSelect()) {
                        BibleReadingActivity.biblereadtext.put(key + "E", englishBible365.get(v.getId()).getBibleWord());
                        BibleReadingActivity.bible365hilightbook.put(key + "E", englishBible365.get(v.getId()).getBookNo());
                        BibleReadingActivity.bible365hilightchapter.put(key + "E", englishBible365.get(v.getId()).getChapterNo());
                        BibleReadingActivity.bible365hilightverse.put(key + "E", englishBible365.get(v.getId()).getVerseNo());
                    } else {
                        // Deselection removes the entry matching type "E" and this verse's book,
                        // chapter and verse, so the key used at selection time is not needed.
                        GlobalData.forgetSelection(BibleReadingActivity.biblereadtext, BibleReadingActivity.bible365hilightbook, BibleReadingActivity.bible365hilightchapter,
                                BibleReadingActivity.bible365hilightverse, "E", englishBible365.get(v.getId()).getBookNo(), englishBible365.get(v.getId()).getChapterNo(), englishBible365.get(v.getId()).getVerseNo());
                    }
                    // Stores the settings from the tag on the verse, so the highlight, bookmark
                    // and notes actions can read them from the verse later.
                    englishBible365.get(v.getId()).setListSettings((ListSettings)v.getTag());
                    // Redraws the rows so the list_select background appears on or leaves this
                    // verse.
                    notifyDataSetChanged();
                    // menuView is static on BibleAdapter365 and shared with the Tamil list, so an
                    // existing bar is reused and a second one is never added.
                    if(BibleAdapter365.menuView == null) {
                        if (!selectCheck) {
                            BibleAdapter365.menuView = getMenuView();
                            LinearLayout layout = (LinearLayout) listView.getParent();
                            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            viewParams.setMargins(10, 10, 10, 10);
                            // Adding at the list's own index in the parent LinearLayout places the
                            // bar directly above the list and shifts the list down. The list's
                            // parent must be a LinearLayout, or the cast fails.
                            layout.addView(BibleAdapter365.menuView, layout.indexOfChild(listView), viewParams);
                        }
                    }
                    // Checked after the toggle: clearing the last selection takes the bar out and
                    // nulls the shared reference, so the next first selection builds a fresh bar.
                    if (!isSelected() && BibleAdapter365.menuView != null) {
                        LinearLayout layout = (LinearLayout) listView.getParent();
                        layout.removeView(BibleAdapter365.menuView);
                        BibleAdapter365.menuView = null;
                    }
                    // Consumed, so the click listener does not also run when the finger lifts.
                    return true;
                }
            });

            // A tap edits the selection only while some verse is already selected, and it never
            // adds the bar; only a long-press does. With nothing selected, the tap is passed to
            // the reading screen instead.
            holder.word.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isSelected()) {
                        englishBible365.get(v.getId()).setSelect(!englishBible365.get(v.getId()).isSelect());

                        // Same key rule as the long-press. For example, with keys "1E" and "3E"
                        // the size is 2, so the key starts at 3; "3E" is taken, so "4E" is used.
                        int key = BibleReadingActivity.biblereadtext.size();
                        key++;
                        while (BibleReadingActivity.biblereadtext.containsKey(key + "E")) key++;
                        if (englishBible365.get(v.getId()).isSelect()) {
                            BibleReadingActivity.biblereadtext.put(key + "E", englishBible365.get(v.getId()).getBibleWord());
                            BibleReadingActivity.bible365hilightbook.put(key + "E", englishBible365.get(v.getId()).getBookNo());
                            BibleReadingActivity.bible365hilightchapter.put(key + "E", englishBible365.get(v.getId()).getChapterNo());
                            BibleReadingActivity.bible365hilightverse.put(key + "E", englishBible365.get(v.getId()).getVerseNo());
                        } else {
                            GlobalData.forgetSelection(BibleReadingActivity.biblereadtext, BibleReadingActivity.bible365hilightbook, BibleReadingActivity.bible365hilightchapter,
                                    BibleReadingActivity.bible365hilightverse, "E", englishBible365.get(v.getId()).getBookNo(), englishBible365.get(v.getId()).getChapterNo(), englishBible365.get(v.getId()).getVerseNo());
                        }
                        englishBible365.get(v.getId()).setListSettings((ListSettings)v.getTag());
                        notifyDataSetChanged();

                        // Clearing the last selection by tap removes the bar just as the
                        // long-press path does.
                        if (!isSelected() && BibleAdapter365.menuView != null) {
                            LinearLayout layout = (LinearLayout) listView.getParent();
                            layout.removeView(BibleAdapter365.menuView);
                            BibleAdapter365.menuView = null;
                        }
                    } else {
                        // The row position goes in the bundle under "Position" and is delivered
                        // through a new Handler built with BibleReadingActivity.onClick;
                        // sendMessage queues the message rather than handling it inside this
                        // click.
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Position", v.getId());
                        msg.setData(bundle);
                        new Handler(BibleReadingActivity.onClick).sendMessage(msg);
                    }
                }
            });


            // Stripes by position: even rows get primaryColor and odd rows get secondaryColor.
            if (position % 2 == 0)
                convertView.setBackgroundColor(primaryColor);
            else
                convertView.setBackgroundColor(secondaryColor);

            // Set after the stripe, so a selected verse shows the list_select drawable in place of
            // the stripe color.
            if (englishBible365.get(position).isSelect()) {
                convertView.setBackgroundResource(R.drawable.list_select);
            }
        }

        return convertView;
    }

    /**
     * Inflates the action bar and wires its five buttons. Each handler reads the selection when it
     * is clicked, not when the bar is built, so one bar serves every selection change while it is
     * shown.
     */
    protected View getMenuView() {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_menu, null);

        view.findViewById(R.id.highlight).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens at black; its callback applies the chosen color to the selected
                // verses' settings and saves them through GlobalData.set365ListSetting.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, Color.BLACK);
                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        for (int i = 0; i < englishBible365.size(); i++) {
                            if (englishBible365.get(i).isSelect()) {
                                ListSettings listSettings = englishBible365.get(i).getListSettings();
                                // A picked 0 becomes opaque black, because getView reads a color
                                // of 0 as no stored color and would otherwise show the theme
                                // color.
                                if(color == 0) {
                                    color = Color.BLACK;
                                }
                                // In "P" mode, a setting is written for every recorded key. Keys
                                // containing "T" are saved with type "T" and the rest with type
                                // "E", each through the stored setting of the book, chapter and
                                // verse recorded under that key.
                                if(BibleReadingActivity.BIBLE_TYPE.equals("P")) {
                                    Iterator it = BibleReadingActivity.bible365hilightbook.keySet().iterator();
                                    while (it.hasNext()) {
                                        String index = (String) it.next();
                                        int bookNo = BibleReadingActivity.bible365hilightbook.get(index);
                                        int chapterNo = BibleReadingActivity.bible365hilightchapter.get(index);
                                        int verseNo = BibleReadingActivity.bible365hilightverse.get(index);
                                        if(index.contains("T")) {
                                            listSettings = GlobalData.get365ListSetting(bookNo, chapterNo, verseNo, "T");
                                            listSettings.setColor(color);
                                            GlobalData.set365ListSetting(listSettings);
                                        } else {
                                            listSettings = GlobalData.get365ListSetting(bookNo, chapterNo, verseNo, "E");
                                            listSettings.setColor(color);
                                            GlobalData.set365ListSetting(listSettings);
                                        }
                                    }
                                } else {
                                    // Outside "P" mode, only the settings stored on this verse at
                                    // selection time are colored and saved.
                                    listSettings.setColor(color);
                                    GlobalData.set365ListSetting(listSettings);
                                }
                            }
                        }
                        // The Tamil list is refreshed too when it has an adapter (not in
                        // English mode).
                        notifyDataSetChanged();
                        // A failure while refreshing the Tamil list, such as a null adapter, is
                        // printed and swallowed so the callback still completes.
                        try {
                            bibleAdapter365.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                colorPickerDialog.setAlphaSliderVisible(false);
                colorPickerDialog.setHexValueEnabled(true);
                colorPickerDialog.show();
            }
        });
        view.findViewById(R.id.bookmark).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each press builds a fresh dialog and reassigns title and alertDialog to it, so
                // its close and add buttons act on this dialog.
                View layout = LayoutInflater.from(context).inflate(R.layout.add_bookmark, null);

                layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is built non-cancelable, so this button or a successful add
                        // is the only way it closes.
                        alertDialog.dismiss();
                    }
                });

                title = layout.findViewById(R.id.title);

                layout.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A blank or whitespace-only title is rejected with a toast, and the
                        // dialog stays open for another try.
                        if (title.getText().toString().trim().isEmpty())
                            Toast.makeText(context, "Enter Bookmark Title", Toast.LENGTH_SHORT).show();
                        else {
                            ListSettings setting = new ListSettings();
                            // In "P" mode, every recorded text is added once after its verse
                            // number. Keys containing "T" are converted with MyUniCode.f2T.
                            if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
                                String bookmark = "";
                                // Each recorded entry adds its verse number, a period and a space,
                                // then its text; the number comes from the verse map under the
                                // same key as the text.
                                for (String key : BibleReadingActivity.biblereadtext.keySet()) {
                                    String value = BibleReadingActivity.biblereadtext.get(key);
                                    bookmark = bookmark + BibleReadingActivity.bible365hilightverse.get(key) + ". ";
                                    if(key.contains("T")) {
                                        bookmark = bookmark + MyUniCode.f2T(value) + "\n\n";
                                    } else {
                                        bookmark = bookmark + value + "\n\n";
                                    }
                                }
                                // After this loop, setting is the settings of the last selected
                                // verse in list order; if no verse in this list is selected, it
                                // stays the new ListSettings with type "P".
                                for (int i = 0; i < englishBible365.size(); i++) {
                                    setting.setBibleType("P");
                                    if (englishBible365.get(i).isSelect()) {
                                        setting.setBibleType("P");
                                        setting = englishBible365.get(i).getListSettings();
                                    }
                                }

                                GlobalData.setBookmark(setting, title.getText().toString().trim(), bookmark.trim());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                String bookmark = "";

                                // Selected verses are listed in list order as number, period and
                                // trimmed text with a blank line between. For verses 3 and 5 the
                                // result is "3. text", a blank line, then "5. text". setting ends
                                // as the last selected verse's settings.
                                for (int i = 0; i < englishBible365.size(); i++) {
                                    if (englishBible365.get(i).isSelect()) {
                                        bookmark = bookmark + englishBible365.get(i).getVerseNo() + ". " + englishBible365.get(i).getBibleWord().trim() + "\n\n";
                                        setting = englishBible365.get(i).getListSettings();
                                    }
                                }

                                // The trailing blank lines are trimmed off the text before the
                                // bookmark is saved.
                                GlobalData.setBookmark(setting, title.getText().toString().trim(), bookmark.trim());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(layout);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        view.findViewById(R.id.notes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same dialog flow as the bookmark, with a second notes field; both the title and
                // the notes must be non-blank before anything is saved.
                View layout = LayoutInflater.from(context).inflate(R.layout.add_notes, null);

                layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                title = layout.findViewById(R.id.title);
                notes = layout.findViewById(R.id.notes);

                layout.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (title.getText().toString().trim().isEmpty())
                            Toast.makeText(context, "Enter Notes Title", Toast.LENGTH_SHORT).show();
                        else if (notes.getText().toString().trim().isEmpty())
                            Toast.makeText(context, "Enter Notes", Toast.LENGTH_SHORT).show();
                        else {
                            // setting is filled as in the bookmark flow: the last selected verse's
                            // settings, or a new ListSettings with type "P" when none is selected.
                            ListSettings setting = new ListSettings();
                            if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
                                String notesStr = "";
                                for (String key : BibleReadingActivity.biblereadtext.keySet()) {
                                    String value = BibleReadingActivity.biblereadtext.get(key);
                                    notesStr = notesStr + BibleReadingActivity.bible365hilightverse.get(key) + ". ";
                                    if(key.contains("T")) {
                                        notesStr = notesStr + MyUniCode.f2T(value) + "\n\n";
                                    } else {
                                        notesStr = notesStr + value + "\n\n";
                                    }
                                }
                                for (int i = 0; i < englishBible365.size(); i++) {
                                    setting.setBibleType("P");
                                    if (englishBible365.get(i).isSelect()) {
                                        setting = englishBible365.get(i).getListSettings();
                                    }
                                }
                                // Unlike the bookmark, the verse text is passed without trimming,
                                // and the typed notes are passed untrimmed while the title is
                                // trimmed.
                                GlobalData.setNotes(setting, title.getText().toString().trim(), notesStr, notes.getText().toString());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Notes Added Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                String notesStr = "";

                                for (int i = 0; i < englishBible365.size(); i++) {
                                    if (englishBible365.get(i).isSelect()) {
                                        notesStr = notesStr + englishBible365.get(i).getVerseNo() + ". " + englishBible365.get(i).getBibleWord().trim() + "\n\n";
                                        setting = englishBible365.get(i).getListSettings();
                                    }
                                }
                                // The collected text keeps its trailing blank lines here, and the
                                // notes are saved as typed.
                                GlobalData.setNotes(setting, title.getText().toString().trim(), notesStr, notes.getText().toString());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Notes Added Successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(layout);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        // Builds plain text from the selection and passes it to GlobalData.share with a fixed
        // heading line placed before it.
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
                    String notesStr = "";

                    for (String key : BibleReadingActivity.biblereadtext.keySet()) {
                        String value = BibleReadingActivity.biblereadtext.get(key);
                        int verseNo = BibleReadingActivity.bible365hilightverse.get(key);
                        int bookNo = BibleReadingActivity.bible365hilightbook.get(key);
                        int chapterNo = BibleReadingActivity.bible365hilightchapter.get(key);
                        if(key.contains("T")) {
                            // headerAdded lets the book header appear only once per share. For an
                            // "E" key the header goes in front of any text built so far; after
                            // sharing, the flag returns to 0 so the next share starts fresh.
                            if (headerAdded == 0) {
                                notesStr = MyUniCode.f2T(GlobalData.getBookName(bookNo, "T")) + ", Chapter " + chapterNo + "\n\n";
                                headerAdded = 1;
                            }
                            notesStr = notesStr + verseNo + "." + MyUniCode.f2T(value) + "\n\n";
                        } else {
                            if (headerAdded == 0) {
                                notesStr = GlobalData.getBookName(bookNo, "E") + ", Chapter " + chapterNo + "\n\n" + notesStr;
                                headerAdded = 1;
                            }
                            notesStr = notesStr + verseNo + "." + value + "\n\n";
                        }
                    }

                    GlobalData.share(context, "", "Grace Fellowship, Example Town\n\n" + notesStr);
                    headerAdded = 0;
                } else {
                    String notesStr = "";
                    // Starting both at -1 guarantees that the first selected verse always writes a
                    // header.
                    int presentBook = -1;
                    int presentChapter = -1;

                    for (int i = 0; i < englishBible365.size(); i++) {
                        if (englishBible365.get(i).isSelect()) {
                            // A header is written whenever the book or chapter differs from the
                            // previous selected verse's. Selected verses 3 and 4 of chapter 2,
                            // then verse 1 of chapter 3, give two headers: the book name with 2,
                            // then with 3.
                            if(presentBook != englishBible365.get(i).getBookNo() || presentChapter != englishBible365.get(i).getChapterNo()) {
                                notesStr = notesStr + GlobalData.getBookName(englishBible365.get(i).getBookNo(), "E") + " " + englishBible365.get(i).getChapterNo() + "\n\n";
                                presentBook = englishBible365.get(i).getBookNo();
                                presentChapter = englishBible365.get(i).getChapterNo();
                            }
                            notesStr = notesStr + englishBible365.get(i).getVerseNo() + ". " + englishBible365.get(i).getBibleWord().trim() + "\n\n";
                        }
                    }
                    GlobalData.share(context, "", "Grace Fellowship, Example Town\n\n" + notesStr);
                }
            }
        });
        // Builds the same text as share, without the heading line, and puts it on the system
        // clipboard under the label "Bible Word", then confirms with a toast.
        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BibleReadingActivity.BIBLE_TYPE.equals("P")) {
                    String notesStr = "";

                    for (String key : BibleReadingActivity.biblereadtext.keySet()) {
                        String value = BibleReadingActivity.biblereadtext.get(key);
                        int verseNo = BibleReadingActivity.bible365hilightverse.get(key);
                        int bookNo = BibleReadingActivity.bible365hilightbook.get(key);
                        int chapterNo = BibleReadingActivity.bible365hilightchapter.get(key);
                        if(key.contains("T")) {
                            if (headerAdded == 0) {
                                notesStr = MyUniCode.f2T(GlobalData.getBookName(bookNo, "T")) + ", Chapter " + chapterNo + "\n\n";
                                headerAdded = 1;
                            }
                            notesStr = notesStr + verseNo + "." + MyUniCode.f2T(value) + "\n\n";
                        } else {
                            if (headerAdded == 0) {
                                notesStr = GlobalData.getBookName(bookNo, "E") + ", Chapter " + chapterNo + "\n\n" + notesStr;
                                headerAdded = 1;
                            }
                            notesStr = notesStr + verseNo + "." + value + "\n\n";
                        }
                    }

                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Bible Word", notesStr);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
                    // Reset so that the next copy or share writes its header again.
                    headerAdded = 0;
                } else {
                    String notesStr = "";
                    int presentBook = -1;
                    int presentChapter = -1;

                    for (int i = 0; i < englishBible365.size(); i++) {
                        if (englishBible365.get(i).isSelect()) {
                            if(presentBook != englishBible365.get(i).getBookNo() || presentChapter != englishBible365.get(i).getChapterNo()) {
                                // The header here reads "name, Chapter n", while share's non-"P"
                                // header reads "name n".
                                notesStr = notesStr + GlobalData.getBookName(englishBible365.get(i).getBookNo(), "E") + ", Chapter " + englishBible365.get(i).getChapterNo() + "\n\n";
                                presentBook = englishBible365.get(i).getBookNo();
                                presentChapter = englishBible365.get(i).getChapterNo();
                            }
                            notesStr = notesStr + englishBible365.get(i).getVerseNo() + ". " + englishBible365.get(i).getBibleWord().trim() + "\n\n";
                        }
                    }
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Bible Word", notesStr);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Stops at the first selected verse; an empty list gives false. The listeners call it before a
     * toggle, to detect the first selection, and after it, to detect when the last one is cleared.
     */
    protected boolean isSelected() {
        boolean flag = false;
        for (int i = 0; i < englishBible365.size(); i++) {
            if (englishBible365.get(i).isSelect()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Cached row views: sno shows the verse number, and word shows the verse text and carries the
     * position id, the settings tag and both click listeners.
     */
    static class ViewHolder {
        TextView sno;
        TextView word;
    }
}
