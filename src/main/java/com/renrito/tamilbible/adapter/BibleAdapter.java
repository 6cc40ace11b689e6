/*
 * Binds one chapter's verses to a ListView, colouring rows from a chosen theme, emphasising
 * matches of a search term and applying each verse's stored highlight colour. A long press toggles
 * a verse's selection, records it in BibleActivity's static parallel maps and, on the first
 * selection, inserts an action menu above the list; the menu is removed once no verse remains
 * selected. A plain tap toggles further verses only while some verse is selected. The menu's
 * highlight, bookmark, notes, share and copy actions read either this chapter's selected verses
 * or, when BibleActivity.BIBLE_TYPE is "P", every entry recorded in the shared maps, and hand the
 * result to GlobalData. The static menuView and the BibleActivity maps are shared, so their
 * contents are not tied to one adapter instance.
 */
package com.renrito.tamilbible.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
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

import com.renrito.tamilbible.BibleActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.colorpicker.ColorPickerDialog;
import com.renrito.tamilbible.sharedPref.SharedPreference;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.utils.TamilEditText;
import com.renrito.tamilbible.utils.Theme;
import com.renrito.tamilbible.wrapper.Bible;
import com.renrito.tamilbible.wrapper.ListSettings;
import com.renrito.tamilbible.wrapper.Verse;

import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BibleAdapter extends BaseAdapter {

    Context context;
    ListView listView;
    Bible bible;
    private LayoutInflater inflater;
    /**
     * Static, so every BibleAdapter sees the same reference; it is set when a menu is inserted and
     * cleared when it is removed, and the listeners test it for null before adding or removing
     * one.
     */
    public static View menuView;
    /**
     * The constructor overwrites this; a blank term means verses are shown without match styling.
     */
    String searchString = "";
    /**
     * Channels of the palette colour, filled only in the PALETTE_COLOR case and used to choose the
     * text colour.
     */
    int rValue = 0;
    int gValue = 0;
    int bValue = 0;
    Theme theme;


    /**
     * Holds whichever bookmark or notes dialog was opened last; the close and add handlers dismiss
     * through this field rather than a local reference.
     */
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Reassigned each time a dialog opens, so the add handler reads the title field of the dialog
     * just built.
     */
    TamilEditText title;
    EditText notes;
    EnglishBibleAdapter englishBibleAdapter = null;
    int positionView;
    /**
     * A 0/1 flag telling the share and copy loops whether the book heading has been written; it is
     * reset to 0 after each loop so the next action writes it again.
     */
    int headingAdded = 0;


    public static final String TAG = "BibleAdapter";

    /**
     * Values used by DEFAULT, and kept if the theme matches none of the cases below.
     */
    int primaryColor = Color.parseColor("#eaf7fc");
    int secondaryColor = Color.parseColor("#ffffff");
    int textColor = Color.parseColor("#000000");

    /**
     * The inflater takes the list's own context, while fonts, preferences and dialogs use the
     * given context. The switch fixes the two alternating row colours and the text colour for the
     * life of the adapter.
     */
    public BibleAdapter(Context context, Bible bible, ListView listView, String searchString, Theme theme, int positionView) {
        this.context = context;
        this.bible = bible;
        this.listView = listView;
        this.searchString = searchString;
        this.inflater = LayoutInflater.from(this.listView.getContext());
        this.theme = theme;
        this.positionView = positionView;
        // Each listed theme sets both row colours and the text colour; only PALETTE_COLOR computes
        // them from stored values.
        switch (theme) {
            case DEFAULT:
                primaryColor = Color.parseColor("#eaf7fc");
                secondaryColor = Color.parseColor("#ffffff");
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
            case BLUE:
                primaryColor = Color.parseColor("#408eed");
                secondaryColor = Color.parseColor("#2b7de1");
                textColor = Color.parseColor("#ffffff");
                break;
            case ORANGE:
                primaryColor = Color.parseColor("#fe8503");
                secondaryColor = Color.parseColor("#c66803");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case PINK:
                primaryColor = Color.parseColor("#fc83ec");
                secondaryColor = Color.parseColor("#fb62e7");
                textColor = Color.parseColor("#000000");
                break;
            case LIGHT_BLUE:
                primaryColor = Color.parseColor("#99e3f5");
                secondaryColor = Color.parseColor("#4ed3f4");
                textColor = Color.parseColor("#000000");
                break;
            case LIGHT_RED:
                primaryColor = Color.parseColor("#fd7777");
                secondaryColor = Color.parseColor("#fc5a5a");
                textColor = Color.parseColor("#000000");
                break;
            case LIGHT_GREEN:
                primaryColor = Color.parseColor("#a2fbaf");
                secondaryColor = Color.parseColor("#61e374");
                textColor = Color.parseColor("#000000");
                break;
            case LIGHT_ORANGE:
                primaryColor = Color.parseColor("#fbd5a4");
                secondaryColor = Color.parseColor("#febb64");
                textColor = Color.parseColor("#000000");
                break;
            case PALETTE_COLOR:
                // Both colours are read from stored preferences under "color_pick" and
                // "color_pick_light"; the second one is used only as the odd-row background.
                primaryColor = SharedPreference.getDefaults(context, "color_pick");
                secondaryColor = SharedPreference.getDefaults(context, "color_pick_light");
                // Masks drop the alpha byte and shifts bring each channel to 0..255. For
                // 0xFFC8C832 the channels are 200, 200, 50, which pass the first test below and
                // give black text; for 0xFF3366CC they are 51, 102, 204, which fail both tests and
                // give #f2f2f2 text.
                rValue = (primaryColor & 0xff0000) >> 16;
                gValue = (primaryColor & 0x00ff00) >> 8;
                bValue = primaryColor & 0x0000ff;
                Log.e(TAG, "rValue " + rValue + "," + gValue + "," + bValue);

                // Light palette colours get dark text; pure black falls back to the default colours
                if (rValue >= 120 && gValue >= 120 && bValue >= 15) {
                    textColor = Color.parseColor("#000000");
                } else if (rValue == 0 && gValue == 0 && bValue == 0) {
                    // Any stored value whose three channels are all 0 lands here whatever its
                    // alpha, including a stored 0, and gets the DEFAULT colours.
                    primaryColor = Color.parseColor("#eaf7fc");
                    secondaryColor = Color.parseColor("#ffffff");
                    textColor = Color.parseColor("#000000");
                } else {
                    textColor = Color.parseColor("#f2f2f2");
                }
                break;
        }

    }

    @Override
    public int getCount() {
        // One extra empty row after the last verse
        return bible.getVerses().size() + 1;
    }

    /**
     * Rows are bound straight from bible by position in getView, so no item object or stable id is
     * offered.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Rows are recycled through the ViewHolder kept in the row's tag, so each bind has to reset
     * every property it may have changed on an earlier verse: text, colours, listeners and
     * background.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // A new row is inflated only when the list has none to reuse; its child views are looked
        // up once and cached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spec_product, null);

            viewHolder = new ViewHolder();

            viewHolder.sno = convertView.findViewById(R.id.sno);
            viewHolder.word = convertView.findViewById(R.id.word);
            viewHolder.ll_zoom_in_out = convertView.findViewById(R.id.ll_zoom_in_out);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The extra row from getCount: its texts are blanked so a recycled verse row shows
        // nothing, and it keeps the alternating background.
        if (position == bible.getVerses().size()) {
            viewHolder.sno.setText("");
            viewHolder.word.setText("");
            if (position % 2 == 0)
                convertView.setBackgroundColor(primaryColor);
            else
                convertView.setBackgroundColor(secondaryColor);
        } else {

            viewHolder.sno.setText(bible.getVerses().get(position).getVerseNo() + "");
            // Verse text is shown in the bundled asset font, which is loaded here on each bind of
            // a verse row.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/TamlBible_001.ttf");

            viewHolder.word.setTypeface(typeface);
            // The theme text colour is set first so that a highlight colour left on a recycled row
            // by an earlier verse is cleared before the stored setting below is applied.
            viewHolder.word.setTextColor(textColor);
            viewHolder.sno.setTextColor(textColor);

            if (searchString.trim().isEmpty()) {
                viewHolder.word.setText(bible.getVerses().get(position).getBibleWord().trim());
                // A stored size of 0 leaves whatever size the row already has.
                if (GlobalData.settings.getTextsize() != 0) {
                    viewHolder.word.setTextSize(GlobalData.settings.getTextsize());
                }
            } else {
                viewHolder.word.setText(bible.getVerses().get(position).getBibleWord().trim());
                Spannable spannable = new SpannableStringBuilder(viewHolder.word.getText());
                String text = searchString.trim().toLowerCase();
                // The term is lowercased, passed through MyUniCode.t2F with mode 1, lowercased again
                // (t2F writes upper-case font letters), and quoted.
                // Quoting makes regex characters typed by the user match literally. The match runs
                // on a lowercased copy of the verse, and its offsets are applied to the displayed
                // text, so both strings must have the same length. Each match gets its own spans.
                Matcher matcher = Pattern.compile(Pattern.quote(MyUniCode.t2F(text, 1).toLowerCase())).matcher(bible.getVerses().get(position).getBibleWord().trim().toLowerCase());
                while (matcher.find()) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                    StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
                    // Both spans cover the same range, so each match is blue and bold; they are
                    // rebuilt on every bind because setText above replaced the row's text.
                    spannable.setSpan(fcs, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(bss, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                viewHolder.word.setText(spannable);
                if (GlobalData.settings.getTextsize() != 0) {
                    viewHolder.word.setTextSize(GlobalData.settings.getTextsize());
                }
            }

            // The highlight setting for this verse in the "T" list; a colour of 0 means no
            // highlight, so the theme text colour stays.
            ListSettings s = GlobalData.getListSetting(bible.getBookNo(), bible.getChapterNo(), bible.getVerses().get(position).getVerseNo(), "T");

            if (s.getColor() != 0) {
                viewHolder.word.setTextColor(s.getColor());
                viewHolder.sno.setTextColor(s.getColor());
            }
            // The id carries the verse index and the tag carries its setting, so the listeners
            // below find both from the view they receive.
            viewHolder.word.setId(position);
            viewHolder.word.setTag(s);
            // A long press always toggles this verse, whether or not other verses are selected.
            viewHolder.word.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Read before the toggle, so the menu is added only when this press starts a
                    // selection, not when it ends the last one.
                    boolean selectCheck = isSelected();
                    bible.getVerses().get(view.getId()).setSelect(!bible.getVerses().get(view.getId()).isSelect());

                    // Start at one past the entry count and step past used keys: with keys "1" and
                    // "3" left after a removal, 3 is taken, so the new key is "4".
                    int size = BibleActivity.parallelText.size() + 1;
                    while (BibleActivity.parallelText.containsKey(size + "")) size++;

                    Log.e(TAG, "size");

                    // Each selection adds one entry keyed by the next free count. For example,
                    // with 2 entries the new text goes under "3", and its book, chapter and verse
                    // go under "3T". The text stored is already converted with f2T. A deselection
                    // takes the verse's entry out again.
                    if (bible.getVerses().get(position).isSelect()) {
                        BibleActivity.parallelText.put(size + "", bible.getVerses().get(position).getVerseNo() + ". " + MyUniCode.f2T(bible.getVerses().get(position).getBibleWord()));
                        BibleActivity.parallelHilightBook.put(size + "T", bible.getBookNo());
                        BibleActivity.parallelHilightChapter.put(size + "T", bible.getChapterNo());
                        BibleActivity.parallelHilightVerse.put(size + "T", bible.getVerses().get(position).getVerseNo());
                    } else {
                        GlobalData.forgetSelection(BibleActivity.parallelText, BibleActivity.parallelHilightBook, BibleActivity.parallelHilightChapter,
                                BibleActivity.parallelHilightVerse, "T", bible.getBookNo(), bible.getChapterNo(), bible.getVerses().get(position).getVerseNo());
                    }

                    // Stores the row's setting on the verse, where the menu actions later read it
                    // with getListSettings.
                    bible.getVerses().get(view.getId()).setListSettings((ListSettings) view.getTag());
                    // Rebinding applies the selection drawable, or restores the plain background
                    // after a deselection.
                    notifyDataSetChanged();

                    // While a menu is already shown, another selection only updates the maps.
                    if (menuView == null) {

                        if (!selectCheck) {

                            menuView = getMenuView();
                            // The list's parent must be a LinearLayout; inserting at the list's
                            // index places the menu directly above it, with a 10-pixel margin on
                            // each side.
                            LinearLayout linearLayout = (LinearLayout) listView.getParent();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(10, 10, 10, 10);
                            linearLayout.addView(menuView, linearLayout.indexOfChild(listView), layoutParams);
                        }
                    }

                    // After the toggle, checks whether any selection remains; if none does, the
                    // menu is taken out and the field cleared so the next first selection builds a
                    // new one.
                    if (!isSelected()) {
                        if (menuView != null) {
                            LinearLayout linearLayout = (LinearLayout) listView.getParent();
                            linearLayout.removeView(menuView);
                            menuView = null;
                        }

                    }


                    // Returning true consumes the long press, so the click listener does not
                    // also run when the finger lifts and toggle the verse back.
                    return true;
                }
            });

            // A plain tap toggles a verse only when some verse is already selected; with none
            // selected it does nothing, and it never adds the menu.
            viewHolder.word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isSelected()) {
                        bible.getVerses().get(view.getId()).setSelect(!bible.getVerses().get(view.getId()).isSelect());

                        int size = BibleActivity.parallelText.size() + 1;
                        while (BibleActivity.parallelText.containsKey(size + "")) size++;
                        if (bible.getVerses().get(position).isSelect()) {
                            BibleActivity.parallelText.put(size + "", bible.getVerses().get(position).getVerseNo() + ". " + MyUniCode.f2T(bible.getVerses().get(position).getBibleWord()));
                            BibleActivity.parallelHilightBook.put(size + "T", bible.getBookNo());
                            BibleActivity.parallelHilightChapter.put(size + "T", bible.getChapterNo());
                            BibleActivity.parallelHilightVerse.put(size + "T", bible.getVerses().get(position).getVerseNo());
                        } else {
                            GlobalData.forgetSelection(BibleActivity.parallelText, BibleActivity.parallelHilightBook, BibleActivity.parallelHilightChapter,
                                    BibleActivity.parallelHilightVerse, "T", bible.getBookNo(), bible.getChapterNo(), bible.getVerses().get(position).getVerseNo());
                        }


                        bible.getVerses().get(view.getId()).setListSettings((ListSettings) view.getTag());
                        notifyDataSetChanged();
                        if (!isSelected()) {

                            if (menuView != null) {
                                LinearLayout linearLayout = (LinearLayout) listView.getParent();
                                linearLayout.removeView(menuView);
                                menuView = null;
                            }
                        }
                    }
                }
            });
            // Even rows get primaryColor and odd rows secondaryColor; a selected verse's row then
            // swaps this for the list_select drawable.
            if (position % 2 == 0)
                convertView.setBackgroundColor(primaryColor);
            else
                convertView.setBackgroundColor(secondaryColor);

            if (bible.getVerses().get(position).isSelect()) {
                convertView.setBackgroundResource(R.drawable.list_select);
            }
        }
        return convertView;
    }

    /**
     * Child views of one row, cached in the row's tag.
     */
    static class ViewHolder {
        TextView sno;
        TextView word;
        LinearLayout ll_zoom_in_out;
    }

    /**
     * Scans verses in order and stops at the first selected one; an empty chapter gives false.
     */
    protected boolean isSelected() {
        boolean selectCheck = false;
        for (int i = 0; i < bible.getVerses().size(); i++) {
            if (bible.getVerses().get(i).isSelect()) {
                selectCheck = true;
                break;
            }
        }
        return selectCheck;
    }

    /**
     * Builds the action bar shown while verses are selected; each of its five buttons reads the
     * selection when pressed, not when the menu was built.
     */
    protected View getMenuView() {

        View view = LayoutInflater.from(context).inflate(R.layout.listview_menu, null);
        view.findViewById(R.id.highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at black; its callback runs once for each picked colour.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, Color.BLACK);

                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {

                        try {
                            for (int i = 0; i < bible.getVerses().size(); i++) {
                                if (bible.getVerses().get(i).isSelect()) {
                                    ListSettings s = bible.getVerses().get(i).getListSettings();

                                    // A picked 0 becomes black because getView treats a stored 0
                                    // as no highlight, so the colour would otherwise not show.
                                    if (color == 0) {
                                        color = Color.BLACK;
                                    }
                                    // In "P" mode the colour goes to every verse recorded in the
                                    // highlight maps, not just the current chapter's selection,
                                    // each through its own stored setting. Keys containing "T" are
                                    // saved with type "T" and all others with type "E".
                                    if (BibleActivity.BIBLE_TYPE.equals("P")) {

                                        // Walks every recorded highlight key. The chapter and
                                        // verse maps are read with the same key, so each key must
                                        // exist in all three maps: unboxing a missing value
                                        // throws, and the catch below then ends the whole update.
                                        Set keys = BibleActivity.parallelHilightBook.keySet();

                                        Iterator it = keys.iterator();

                                        while (it.hasNext()) {

                                            String key = (String) it.next();
                                            int bookNo = BibleActivity.parallelHilightBook.get(key);
                                            int chapterNo = BibleActivity.parallelHilightChapter.get(key);
                                            int verseNo = BibleActivity.parallelHilightVerse.get(key);

                                            if (key.contains("T")) {
                                                s = GlobalData.getListSetting(bookNo, chapterNo, verseNo, "T");
                                                s.setColor(color);
                                                GlobalData.setListSetting(s);
                                            } else {

                                                s = GlobalData.getListSetting(bookNo, chapterNo, verseNo, "E");
                                                s.setColor(color);
                                                GlobalData.setListSetting(s);
                                            }

                                        }
                                    } else {
                                        // Outside "P" mode the colour goes on the setting stored
                                        // on the selected verse at selection time, and is saved.
                                        s.setColor(color);
                                        GlobalData.setListSetting(s);
                                    }

                                }
                            }

                            // Both lists are refreshed so a verse coloured in one Bible shows the
                            // colour in the other. This list first: in Tamil mode the English
                            // list has no adapter.
                            notifyDataSetChanged();
                            englishBibleAdapter = (EnglishBibleAdapter) BibleActivity.englishBibleView.getAdapter();
                            englishBibleAdapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                });
                colorPickerDialog.setAlphaSliderVisible(false);
                colorPickerDialog.setHexValueEnabled(true);

                colorPickerDialog.show();


            }
        });
        // Opens a dialog asking for a bookmark title; the dialog cannot be cancelled, so only its
        // close button or a successful add dismisses it.
        view.findViewById(R.id.bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View promptView = layoutInflater.inflate(R.layout.add_bookmark, null);

                promptView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                    }
                });

                title = promptView.findViewById(R.id.title);
                promptView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank title only shows a message and keeps the dialog open.
                        if (title.getText().toString().trim().isEmpty()) {
                            Toast.makeText(context, "Enter Bookmark Title", Toast.LENGTH_SHORT).show();
                        } else {


                            ListSettings s = new ListSettings();


                            if (BibleActivity.BIBLE_TYPE.equals("P")) {
                                s.setBibleType("P");

                                String allText = "";
                                for (int i = 0; i < bible.getVerses().size(); i++) {
                                    bible.getVerses().get(i).setListSettings(s);
                                    if (bible.getVerses().get(i).isSelect()) {
                                        s = bible.getVerses().get(i).getListSettings();
                                    }
                                }

                                Set keys = BibleActivity.parallelText.keySet();

                                Iterator it = keys.iterator();

                                // Every recorded entry is added once; each already starts with
                                // its verse number. Entries have plain numeric keys and
                                // already-converted text, so they take the else branch.
                                while (it.hasNext()) {

                                    String key = (String) it.next();
                                    String value = BibleActivity.parallelText.get(key);

                                    if (key.contains("T")) {
                                        allText += MyUniCode.f2T(value) + "\n\n";
                                    } else {
                                        allText += value + "\n\n";
                                    }
                                }

                                // The bookmark is attached to the settings of the last selected
                                // verse. With no selection in this list, a fresh ListSettings and the
                                // recorded text are saved.
                                GlobalData.setBookmark(s, title.getText().toString().trim(), allText.trim());

                                alertDialog.dismiss();

                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                // Builds one block per selected verse in list order, e.g. "3.
                                // <text>" then "4. <text>", each followed by a blank line; the
                                // trim drops the last blank line. s ends as the setting of the
                                // last selected verse, or stays fresh when none is selected, in
                                // which case the text is empty.
                                String allText = "";
                                for (int i = 0; i < bible.getVerses().size(); i++) {
                                    if (bible.getVerses().get(i).isSelect()) {

                                        String text = "";

                                        text = bible.getVerses().get(i).getVerseNo() + ". " + MyUniCode.f2T(bible.getVerses().get(i).getBibleWord().trim()) + "\n\n";

                                        s = bible.getVerses().get(i).getListSettings();
                                        allText += text;
                                    }
                                }

                                GlobalData.setBookmark(s, title.getText().toString().trim(), allText.trim());

                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


                alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setCancelable(false);

                alertDialogBuilder.setView(promptView);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();


            }
        });
        // Same dialog flow as the bookmark, with a second field for the note; both the title and
        // the note must be non-blank.
        view.findViewById(R.id.notes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View promptView = layoutInflater.inflate(R.layout.add_notes, null);

                promptView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                    }
                });
                title = promptView.findViewById(R.id.title);
                notes = promptView.findViewById(R.id.notes);


                promptView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (title.getText().toString().trim().isEmpty()) {
                            Toast.makeText(context, "Enter Notes Title", Toast.LENGTH_SHORT).show();
                        } else if (notes.getText().toString().trim().isEmpty()) {
                            Toast.makeText(context, "Enter Notes", Toast.LENGTH_SHORT).show();
                        } else {
                            ListSettings s = new ListSettings();
                            // In "P" mode the setting is that of the last selected verse of this
                            // chapter, or a fresh one, while the text is every entry recorded in
                            // parallelText.
                            if (BibleActivity.BIBLE_TYPE.equals("P")) {
                                String allText = "";
                                for (int i = 0; i < bible.getVerses().size(); i++) {
                                    if (bible.getVerses().get(i).isSelect()) {
                                        s = bible.getVerses().get(i).getListSettings();
                                    }
                                }

                                Set keys = BibleActivity.parallelText.keySet();

                                Iterator it = keys.iterator();

                                // Every recorded entry is added once, as for bookmarks.
                                while (it.hasNext()) {

                                    String key = (String) it.next();
                                    String value = BibleActivity.parallelText.get(key);

                                    if (key.contains("T")) {
                                        allText += MyUniCode.f2T(value) + "\n\n";
                                    } else {
                                        allText += value + "\n\n";
                                    }
                                }
                                // The title is trimmed, but the verse text and the note are passed
                                // untrimmed.
                                GlobalData.setNotes(s, title.getText().toString().trim(), allText, notes.getText().toString());
                                alertDialog.dismiss();

                                Toast.makeText(context, "Notes Added Successfully", Toast.LENGTH_SHORT).show();

                            } else {


                                // The same per-verse blocks as for bookmarks, but not trimmed
                                // before saving.
                                String allText = "";
                                for (int i = 0; i < bible.getVerses().size(); i++) {
                                    if (bible.getVerses().get(i).isSelect()) {


                                        String text = "";
                                        text = bible.getVerses().get(i).getVerseNo() + ". " + MyUniCode.f2T(bible.getVerses().get(i).getBibleWord().trim()) + "\n\n";


                                        s = bible.getVerses().get(i).getListSettings();
                                        allText += text;
                                    }
                                }
                                GlobalData.setNotes(s, title.getText().toString().trim(), allText, notes.getText().toString());
                                alertDialog.dismiss();

                                Toast.makeText(context, "Notes Added Successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


                alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setCancelable(false);

                alertDialogBuilder.setView(promptView);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();


            }
        });

        // Shares the selection as one text, preceded by a fixed header line and a blank line.
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In "P" mode the text is every recorded entry, headed once by the current book
                // and chapter.
                if (BibleActivity.BIBLE_TYPE.equals("P")) {

                    String allText = "";
                    Set keys = BibleActivity.parallelText.keySet();

                    Iterator it = keys.iterator();

                    while (it.hasNext()) {

                        String key = (String) it.next();
                        String value = BibleActivity.parallelText.get(key);

                        if (key.contains("T")) {
                            // The heading uses this list's book and chapter, and its language
                            // follows the first key visited: a key containing "T" gives the Tamil
                            // book name, any other the English one. It is put in front of the text
                            // already collected.
                            if (headingAdded == 0) {
                                allText = MyUniCode.f2T(GlobalData.getBookName(bible.getBookNo(), "T")) + ", Chapter " + bible.getChapterNo() + "\n\n" + allText;
                                headingAdded = 1;
                            }

                            allText += MyUniCode.f2T(value) + "\n\n";
                        } else {
                            if (headingAdded == 0) {
                                allText = GlobalData.getBookName(bible.getBookNo(), "E") + ", Chapter " + bible.getChapterNo() + "\n\n" + allText;
                                headingAdded = 1;
                            }

                            allText += value + "\n\n";
                        }
                    }
                    // Reset so the next share or copy writes its heading again.
                    headingAdded = 0;

                    GlobalData.share(context, "", "Example Fellowship, Sample Town" + "\n\n" + allText);

                } else {
                    // The heading is the Tamil book name and the chapter number separated by a
                    // space, e.g. "<name> 3", followed by each selected verse in list order.
                    String text = "";
                    text = MyUniCode.f2T(GlobalData.getBookName(bible.getBookNo(), "T")) + " " + bible.getChapterNo() + "\n\n";

                    for (int i = 0; i < bible.getVerses().size(); i++) {
                        if (bible.getVerses().get(i).isSelect()) {
                            text += bible.getVerses().get(i).getVerseNo() + ". " + MyUniCode.f2T(bible.getVerses().get(i).getBibleWord().trim()) + "\n\n";
                        }
                    }
                    GlobalData.share(context, "", "Example Fellowship, Sample Town" + "\n\n" + text);
                }
            }
        });
        // Copies the same kind of text as share onto the system clipboard, without the header
        // line.
        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In "P" mode each entry is added with a blank line after it, following a heading
                // built once from this list's book and chapter.
                if (BibleActivity.BIBLE_TYPE.equals("P")) {
                    String allText = "";
                    Set keys = BibleActivity.parallelText.keySet();

                    Iterator it = keys.iterator();

                    while (it.hasNext()) {

                        String key = (String) it.next();
                        String value = BibleActivity.parallelText.get(key);

                        if (key.equals("T")) {
                            if (headingAdded == 0) {
                                allText = MyUniCode.f2T(GlobalData.getBookName(bible.getBookNo(), "T")) + ", Chapter " + bible.getChapterNo() + "\n\n";
                                headingAdded = 1;
                            }

                            allText += MyUniCode.f2T(value) + "\n\n";
                        } else {
                            if (headingAdded == 0) {
                                allText = GlobalData.getBookName(bible.getBookNo(), "E") + ", Chapter " + bible.getChapterNo() + "\n\n";
                                headingAdded = 1;
                            }

                            allText += value + "\n\n";
                        }
                    }
                    // setPrimaryClip replaces whatever the clipboard held; "Bible Word" is only
                    // the clip's label.
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData primaryClip = ClipData.newPlainText("Bible Word", allText);
                    clipboardManager.setPrimaryClip(primaryClip);
                    Toast.makeText(context, "Text Copied",
                            Toast.LENGTH_SHORT).show();
                    headingAdded = 0;
                } else {

                    // Unlike share, this heading reads "<name>, Chapter 3".
                    String text = "";
                    text = MyUniCode.f2T(GlobalData.getBookName(bible.getBookNo(), "T")) + ", Chapter " + bible.getChapterNo() + "\n\n";
                    for (int i = 0; i < bible.getVerses().size(); i++) {
                        if (bible.getVerses().get(i).isSelect()) {


                            text += bible.getVerses().get(i).getVerseNo() + ". " + MyUniCode.f2T(bible.getVerses().get(i).getBibleWord().trim()) + "\n\n";
                        }
                    }

                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData primaryClip = ClipData.newPlainText("Bible Word", text);
                    clipboardManager.setPrimaryClip(primaryClip);
                    Toast.makeText(context, "Text Copied",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
