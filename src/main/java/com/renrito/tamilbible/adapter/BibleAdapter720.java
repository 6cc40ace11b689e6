/*
 * Binds a list of verses to a ListView, one row per verse plus a blank row at the end, with row
 * and text colours taken from a theme, search matches shown in bold blue, and per-verse text
 * colours read from GlobalData settings. A long press toggles a verse's selection and records or
 * removes it in the static maps of BibleReading720Activity. While any verse is selected, a tap
 * also toggles it, and a menu view sits above the list in its parent LinearLayout until the last
 * verse is deselected. The menu's highlight, bookmark, notes, share and copy buttons act on the
 * selection. When BIBLE_TYPE is "P" they read the shared maps; otherwise they walk this adapter's
 * selected verses in list order.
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

import com.renrito.tamilbible.BibleReading720Activity;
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

import static com.renrito.tamilbible.BibleReading720Activity.BIBLE_TYPE;
import static com.renrito.tamilbible.BibleReading720Activity.bible720hilightbook;
import static com.renrito.tamilbible.BibleReading720Activity.bible720hilightchapter;
import static com.renrito.tamilbible.BibleReading720Activity.bible720hilightverse;
import static com.renrito.tamilbible.BibleReading720Activity.bible720text;

/**
 * Selection lives in two places that must stay in step: the isSelect flag on each Verse365 in
 * bible720, and the activity's static maps keyed by a count plus a language suffix.
 */
public class BibleAdapter720 extends BaseAdapter {
    Context context;
    Theme theme;
    /**
     * Only the PALETTE_COLOR theme sets these channel values; every other theme leaves them at 0.
     */
    int rValue = 0, gValue = 0, bValue = 0;
    /**
     * The caller's list is used as is, and its selection flags and stored settings are changed in
     * place by the listeners.
     */
    ArrayList<Verse365> bible720;
    ListView listView;
    /**
     * A blank or whitespace-only string turns search highlighting off in getView.
     */
    String searchString = "";
    private LayoutInflater inflater;
    /**
     * Static, so one menu view is shared by every instance of this adapter. A null value means no
     * menu is currently attached to the list's parent.
     */
    public static View menuView = null;
    int primaryColor = Color.parseColor("#eaf7fc");
    int secondaryColor = Color.parseColor("#ffffff");
    int textColor = Color.parseColor("#000000");
    /**
     * Flag used only while building share and copy text under "P". It is set to 1 once a heading
     * is written and put back to 0 when the text is done, so the next build starts with a heading
     * again.
     */
    int headingAdded = 0;
    public static final String TAG = BibleAdapter720.class.getSimpleName();
    /**
     * Holds the most recently built bookmark or notes dialog, so the close and add buttons of that
     * dialog dismiss it through this field.
     */
    AlertDialog alertDialog;
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Shared by the bookmark and notes dialogs and reassigned each time either dialog is opened.
     */
    TamilEditText title;
    EditText notes;
    EnglishBibleAdapter720 englishBibleAdapter720;


    /**
     * The inflater comes from the ListView's context, while fonts, settings, dialogs and the
     * clipboard use the given context. The theme only fixes the three colours used later by
     * getView.
     */
    public BibleAdapter720(Context context, ArrayList<Verse365> bible720, ListView listView, String searchString, Theme theme) {

        this.context = context;
        this.bible720 = bible720;
        this.listView = listView;
        this.searchString = searchString;
        // Rows are inflated with this inflater in getView, so it must be ready before the list
        // asks for its first view.
        inflater = LayoutInflater.from(this.listView.getContext());
        this.theme = theme;
        // Light themes pair with black text and the darker BLUE, RED, GREEN and ORANGE themes with
        // white text. The primary and secondary colours alternate between even and odd rows.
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
            case LIGHT_RED:
                primaryColor = Color.parseColor("#fd7777");
                secondaryColor = Color.parseColor("#fc5a5a");
                textColor = Color.parseColor("#000000");
                break;
            case PINK:
                primaryColor = Color.parseColor("#fc83ec");
                secondaryColor = Color.parseColor("#fb62e7");
                textColor = Color.parseColor("#000000");
                break;

            case BLUE:
                primaryColor = Color.parseColor("#408eed");
                secondaryColor = Color.parseColor("#2b7de1");
                textColor = Color.parseColor("#ffffff");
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

            case ORANGE:
                primaryColor = Color.parseColor("#fe8503");
                secondaryColor = Color.parseColor("#c66803");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case PALETTE_COLOR:
                // Both colours come from stored preferences. The light one is used for odd rows
                // just as secondaryColor is for the fixed themes.
                primaryColor = SharedPreference.getDefaults(context, "color_pick");
                secondaryColor = SharedPreference.getDefaults(context, "color_pick_light");
                // Each channel is masked out of the packed colour and shifted down, and the alpha
                // byte is dropped. For example, 0xFF3366CC gives r = 0x33 = 51, g = 0x66 = 102 and
                // b = 0xCC = 204. Red is under 120 and the colour is not all zero, so that colour
                // gets white text.
                rValue = (primaryColor & 0xFF0000) >> 16;
                gValue = (primaryColor & 0x00FF00) >> 8;
                bValue = (primaryColor & 0x0000FF);
                Log.e(TAG, "rValue " + rValue + "," + gValue + "," + bValue);
                // light palette colours get dark text, no colour falls back to the default theme
                if (rValue >= 120 && gValue >= 120 && bValue >= 15) {
                    // For 0xFFC8C864, r = 200, g = 200 and b = 100, all at or above their limits,
                    // so the text is black.
                    textColor = Color.parseColor("#000000");
                } else if (rValue == 0 && gValue == 0 && bValue == 0) {
                    primaryColor = Color.parseColor("#eaf7fc");
                    secondaryColor = Color.parseColor("#ffffff");
                    textColor = Color.parseColor("#000000");
                } else {
                    textColor = Color.parseColor("#ffffff");
                }
                break;


        }

    }

    @Override
    public int getCount() {
        // One extra row beyond the verses, drawn empty. An empty verse list still yields a count
        // of 1.
        return bible720.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows read their verse straight from bible720 by position, so this returns null for every
        // position and getItemId returns 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder keeps both TextViews so findViewById runs only when a row is first inflated.
        // Recycled rows reuse the holder from the view's tag.
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the listview itself attaches the row later.
            convertView = inflater.inflate(R.layout.spec_product, null);
            holder = new ViewHolder();
            holder.sno = convertView.findViewById(R.id.sno);
            holder.word = convertView.findViewById(R.id.word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The trailing row clears any verse text left in a recycled view and only keeps the stripe
        // colour. With 5 verses it is position 5, which is odd, so it gets secondaryColor.
        if (position == bible720.size()) {
            holder.sno.setText("");
            holder.word.setText("");
            if (position % 2 == 0)
                convertView.setBackgroundColor(primaryColor);
            else
                convertView.setBackgroundColor(secondaryColor);

        } else {
            holder.sno.setText("" + bible720.get(position).getVerseNo());
            // The Tamil font is loaded from assets on each bind of a verse row and applied before
            // the text, so the font-encoded verse text draws as Tamil letters.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/TamlBible_001.ttf");
            holder.word.setTypeface(tf);
            // The theme colour is set first on every bind, so a recycled row loses any earlier
            // verse's highlight unless the setting below sets it again.
            holder.word.setTextColor(textColor);
            holder.sno.setTextColor(textColor);
            if (searchString.trim().isEmpty()) {
                holder.word.setText(bible720.get(position).getBibleWord().trim());
                // A text size of 0 means no stored size, and the view keeps whatever size it
                // already has.
                if (GlobalData.settings.getTextsize() != 0) {
                    holder.word.setTextSize(GlobalData.settings.getTextsize());
                }
            } else {

                holder.word.setText(bible720.get(position).getBibleWord().trim());
                Spannable spannable = new SpannableStringBuilder(holder.word.getText());
                // The search term is trimmed, lower-cased and passed through MyUniCode.t2F with 1,
                // whose font letters are lower-cased like the verse's.
                // Pattern.quote then makes it a literal match, so characters like '.' or '(' in
                // the search are not treated as regex syntax. Each match gets its own spans.
                Pattern pattern = Pattern.compile(Pattern.quote(MyUniCode.t2F(searchString.trim().toLowerCase(), 1).toLowerCase()));
                // The match runs over the lower-cased trimmed verse. Its start and end offsets are
                // applied to the spannable built from the same trimmed text shown in the view.
                Matcher matcher = pattern.matcher(bible720.get(position).getBibleWord().trim().toLowerCase());
                while (matcher.find()) {
                    // New span objects are made for each match, because setting a span that is
                    // already attached only moves it to the new range.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                    StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

                    spannable.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(boldSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                }
                // The spannable replaces the plain text set just above, so only the highlighted
                // copy is shown.
                holder.word.setText(spannable);
                if (GlobalData.settings.getTextsize() != 0) {
                    holder.word.setTextSize(GlobalData.settings.getTextsize());
                }
            }

            // Looks up the stored setting for this verse under type "T". A non-zero colour there
            // is a highlight that overrides the theme's text colour for both the number and the
            // verse.
            ListSettings setting = GlobalData.get720ListSetting(bible720.get(position).getBookNo(), bible720.get(position).getChapterNo(), bible720.get(position).getVerseNo(), "T");
            if (setting.getColor() != 0) {
                holder.word.setTextColor(setting.getColor());
                holder.sno.setTextColor(setting.getColor());
            }
            // The row's position is stored as the view id and the setting as its tag, so the
            // listeners below can find their verse. Both are set again on every bind, so a
            // recycled view never points at an earlier verse.
            holder.word.setId(position);
            holder.word.setTag(setting);
            holder.word.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Recorded before the toggle, so the menu is added only when the selection
                    // goes from empty to one verse. Long-pressing a second verse keeps the menu
                    // that is already there.
                    boolean selectCheck = isSelected();
                    bible720.get(view.getId()).setSelect(!bible720.get(view.getId()).isSelect());
                    // New entries in the activity's shared maps use the current map size plus one,
                    // or the next free count, followed by "T". With three entries, the next key is
                    // "4T". A selection adds an entry and a deselection takes the verse's entry out.
                    int key = BibleReading720Activity.bible720text.size() + 1;
                    while (BibleReading720Activity.bible720text.containsKey(key + "T")) key++;
                    if (bible720.get(view.getId()).isSelect()) {
                        BibleReading720Activity.bible720text.put(key + "T", bible720.get(view.getId()).getBibleWord());
                        BibleReading720Activity.bible720hilightbook.put(key + "T", bible720.get(view.getId()).getBookNo());
                        BibleReading720Activity.bible720hilightchapter.put(key + "T", bible720.get(view.getId()).getChapterNo());
                        BibleReading720Activity.bible720hilightverse.put(key + "T", bible720.get(view.getId()).getVerseNo());
                    } else {
                        GlobalData.forgetSelection(BibleReading720Activity.bible720text, BibleReading720Activity.bible720hilightbook, BibleReading720Activity.bible720hilightchapter,
                                BibleReading720Activity.bible720hilightverse, "T", bible720.get(view.getId()).getBookNo(), bible720.get(view.getId()).getChapterNo(), bible720.get(view.getId()).getVerseNo());
                    }
                    // Copies the looked-up setting onto the verse. The highlight, bookmark and
                    // notes actions read it later through getListSettings.
                    bible720.get(view.getId()).setListSettings((ListSettings) view.getTag());
                    // Redraws all rows, so the selected background drawable appears or goes away.
                    notifyDataSetChanged();
                    if (menuView == null) {

                        if (!selectCheck) {
                            menuView = getMenuView();
                            // The list's parent must be a LinearLayout, or this cast throws.
                            LinearLayout parentLinearLayout = ((LinearLayout) listView.getParent());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(10, 10, 10, 10);
                            // Adding at the list's own index pushes the list down, so the menu
                            // sits above it with a 10-pixel margin on each side.
                            int listViewPosition = parentLinearLayout.indexOfChild(listView);
                            parentLinearLayout.addView(menuView, listViewPosition, layoutParams);
                        }

                    }
                    // After the toggle, the menu is removed only when no verse is selected and a
                    // menu is attached. Long-pressing the only selected verse therefore closes the
                    // menu.
                    if (isSelected() == true || menuView == null) {
                        //do nothing;
                    } else {
                        ((LinearLayout) listView.getParent()).removeView(menuView);
                        menuView = null;
                    }
                    // Consumed, so the click listener does not also run when the finger lifts.
                    return true;
                }
            });
            // A plain tap does nothing until some verse is selected. After that it toggles verses
            // the same way as a long press, but it never adds the menu, which only a long press
            // does.
            holder.word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isSelected() == true) {
                        bible720.get(view.getId()).setSelect(!bible720.get(view.getId()).isSelect());
                        bible720.get(view.getId()).setListSettings((ListSettings) view.getTag());
                        int key = BibleReading720Activity.bible720text.size() + 1;
                        while (BibleReading720Activity.bible720text.containsKey(key + "T")) key++;
                        if (bible720.get(view.getId()).isSelect()) {
                            BibleReading720Activity.bible720text.put(key + "T", bible720.get(view.getId()).getBibleWord());
                            BibleReading720Activity.bible720hilightbook.put(key + "T", bible720.get(view.getId()).getBookNo());
                            BibleReading720Activity.bible720hilightchapter.put(key + "T", bible720.get(view.getId()).getChapterNo());
                            BibleReading720Activity.bible720hilightverse.put(key + "T", bible720.get(view.getId()).getVerseNo());
                        } else {
                            GlobalData.forgetSelection(BibleReading720Activity.bible720text, BibleReading720Activity.bible720hilightbook, BibleReading720Activity.bible720hilightchapter,
                                    BibleReading720Activity.bible720hilightverse, "T", bible720.get(view.getId()).getBookNo(), bible720.get(view.getId()).getChapterNo(), bible720.get(view.getId()).getVerseNo());
                        }
                        notifyDataSetChanged();
                        // Deselecting the last verse by a tap removes the menu and clears the
                        // static reference, so the next long press adds a new one.
                        if (isSelected() == true || menuView == null) {
                            //do nothing;
                        } else {
                            ((LinearLayout) listView.getParent()).removeView(menuView);
                            menuView = null;
                        }

                    }

                }
            });
            // Even positions get the primary colour and odd positions the secondary one. For a
            // selected verse, the list_select drawable then replaces that background.
            if (position % 2 == 0)
                convertView.setBackgroundColor(primaryColor);
            else
                convertView.setBackgroundColor(secondaryColor);
            if (bible720.get(position).isSelect() == true) {
                convertView.setBackgroundResource(R.drawable.list_select);
            }
        }
        return convertView;
    }


    /**
     * Stops at the first selected verse. It returns false for an empty list or when nothing is
     * selected.
     */
    protected boolean isSelected() {
        boolean isSelect = false;

        for (int i = 0; i < bible720.size(); i++) {
            if (bible720.get(i).isSelect() == true) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    /**
     * Builds a new menu view and its button listeners each time it is called. Every action reads
     * the selection at the moment its button is pressed, not when the menu was made.
     */
    protected View getMenuView() {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_menu, null);
        view.findViewById(R.id.highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens with black as its starting colour.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, Color.BLACK);
                colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        // Runs once for each selected verse. Under "P" the inner map walk
                        // therefore repeats for each selected verse and writes the same colour
                        // each time.
                        for (int i = 0; i < bible720.size(); i++) {
                            if (bible720.get(i).isSelect() == true) {
                                ListSettings setting = bible720.get(i).getListSettings();
                                // A colour of 0 is read as no highlight in getView, so a picked 0
                                // is stored as black to keep it visible.
                                if (color == 0) {
                                    color = Color.BLACK;
                                }
                                // Under "P", every entry in the highlight maps is written through
                                // the stored setting of its own verse. The key's suffix decides
                                // between type "T" and "E". Each map lookup is unboxed to int, so every key in
                                // the book map must also exist in the chapter and verse maps.
                                if (BIBLE_TYPE.equals("P")) {
                                    Iterator<String> keyIterator = bible720hilightbook.keySet().iterator();
                                    while (keyIterator.hasNext()) {

                                        String key = keyIterator.next();

                                        int book = bible720hilightbook.get(key);
                                        int chapter = bible720hilightchapter.get(key);
                                        int verse = bible720hilightverse.get(key);


                                        if (key.contains("T")) {

                                            setting = GlobalData.get720ListSetting(book, chapter, verse, "T");
                                            setting.setColor(color);
                                            GlobalData.set720ListSetting(setting);
                                        } else {
                                            setting = GlobalData.get720ListSetting(book, chapter, verse, "E");
                                            setting.setColor(color);
                                            GlobalData.set720ListSetting(setting);
                                        }
                                    }
                                } else {
                                    // Outside "P", only the setting attached to each selected
                                    // verse by a click or long press gets the new colour and is
                                    // stored.
                                    setting.setColor(color);
                                    GlobalData.set720ListSetting(setting);

                                }

                            }
                        }
                        // Also refreshes the English list when it holds an
                        // EnglishBibleAdapter720 (not in Tamil mode), so highlights show in both
                        // lists.
                        notifyDataSetChanged();
                        // If the English list has no adapter or a different one, the null or cast
                        // exception is caught here. The Tamil list has already been refreshed by
                        // then.
                        try {
                            englishBibleAdapter720 = (EnglishBibleAdapter720) BibleReading720Activity.englishBibleView.getAdapter();
                            englishBibleAdapter720.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // The alpha slider is hidden and the hex field is shown.
                colorPickerDialog.setAlphaSliderVisible(false);
                colorPickerDialog.setHexValueEnabled(true);
                colorPickerDialog.show();
            }
        });
        view.findViewById(R.id.bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // The bookmark dialog needs a non-blank title. The close button dismisses it
                // without saving.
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


                        // A blank title only shows a toast, and the dialog stays open so the user
                        // can type one.
                        if (title.getText().toString().trim().isEmpty()) {
                            Toast.makeText(context, "Enter Bookmark Title", Toast.LENGTH_SHORT).show();
                        } else {
                            String result = "";
                            ListSettings listSettings = new ListSettings();
                            if (BIBLE_TYPE.equals("P")) {
                                // The text of every entry in the shared map is appended once,
                                // after its verse's number. Keys containing "T" are passed
                                // through MyUniCode.f2T first.
                                for (String key : bible720text.keySet()) {

                                    String bibleWord = bible720text.get(key);
                                    result += bible720hilightverse.get(key) + ". ";
                                    if (key.contains("T")) {
                                        String word = MyUniCode.f2T(bibleWord);
                                        result += word + "\n\n";
                                    } else {
                                        result += bibleWord + "\n\n";
                                    }
                                }
                                // listSettings ends as the stored setting of the last selected
                                // verse, or a fresh one typed "P" when none is selected.
                                // setBibleType("P") at the top of each pass reaches a verse's
                                // setting only on passes after that verse was picked.
                                for (int i = 0; i < bible720.size(); i++) {
                                    listSettings.setBibleType("P");
                                    if (bible720.get(i).isSelect() == true) {
                                        listSettings.setBibleType("P");
                                        listSettings = bible720.get(i).getListSettings();
                                    }
                                }
                                // Trimming removes the final blank lines. Selected verses 3 and 5
                                // therefore save as "3. text" and "5. text" separated by one blank
                                // line.
                                GlobalData.setBookmark(listSettings, title.getText().toString().trim(), result.trim());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            } else {

                                // Outside "P", only this adapter's selected verses are used, in
                                // list order, each converted from the font encoding by
                                // MyUniCode.f2T. The saved setting is the last selected verse's.
                                for (int i = 0; i < bible720.size(); i++) {
                                    if (bible720.get(i).isSelect() == true) {

                                        result += bible720.get(i).getVerseNo() + ". " + MyUniCode.f2T(bible720.get(i).getBibleWord().trim()) + "\n\n";

                                        listSettings = bible720.get(i).getListSettings();

                                    }
                                }
                                GlobalData.setBookmark(listSettings, title.getText().toString().trim(), result.trim());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            }


                        }

                    }
                });


                alertDialogBuilder = new AlertDialog.Builder(context);
                // Not cancelable, so the dialog closes only through the close button or a
                // successful add.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(promptView);


                alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        });

        view.findViewById(R.id.notes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // The notes dialog needs both a title and note text before it saves. The checks
                // run in that order, so a missing title is reported first.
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
                            String txt = "";
                            ListSettings listSettings = new ListSettings();
                            if (BIBLE_TYPE.equals("P")) {

                                // Builds the verse text the same way as the bookmark action under
                                // "P". Here the text is passed on untrimmed, with its trailing
                                // blank lines.
                                for (String key : bible720text.keySet()) {

                                    String bibleWord = bible720text.get(key);
                                    txt += bible720hilightverse.get(key) + ". ";
                                    if (key.contains("T")) {
                                        String word = MyUniCode.f2T(bibleWord);
                                        txt += word + "\n\n";
                                    } else {
                                        txt += bibleWord + "\n\n";
                                    }
                                }
                                // As in the bookmark action, the saved setting is the last
                                // selected verse's, or the fresh one typed "P" when nothing is
                                // selected.
                                for (int i = 0; i < bible720.size(); i++) {
                                    listSettings.setBibleType("P");
                                    if (bible720.get(i).isSelect() == true) {
                                        listSettings = bible720.get(i).getListSettings();
                                    }
                                }
                                // The title is trimmed, but the note text is stored as typed.
                                GlobalData.setNotes(listSettings, title.getText().toString().trim(), txt, notes.getText().toString());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Notes Added Successfully", Toast.LENGTH_SHORT).show();
                            } else {

                                // Outside "P", each selected verse is added in list order as its
                                // number, a dot and its converted text.
                                for (int i = 0; i < bible720.size(); i++) {
                                    if (bible720.get(i).isSelect() == true) {

                                        txt += bible720.get(i).getVerseNo() + ". " + MyUniCode.f2T(bible720.get(i).getBibleWord().trim()) + "\n\n";

                                        listSettings = bible720.get(i).getListSettings();

                                    }
                                }
                                GlobalData.setNotes(listSettings, title.getText().toString().trim(), txt, notes.getText().toString());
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

        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Under "P", the share text comes from the shared maps, so it can hold entries
                // with either suffix. Only the first entry written decides the single heading.
                if (BIBLE_TYPE.equals("P")) {

                    String result = "";

                    for (String key : bible720text.keySet()) {

                        String bibleWord = bible720text.get(key);
                        int book = bible720hilightbook.get(key);
                        int chapter = bible720hilightchapter.get(key);
                        int verse = bible720hilightverse.get(key);
                        if (key.contains("T")) {
                            // A "T" entry writes a Tamil heading by replacing result. A heading is
                            // added only while result is still empty, because headingAdded stops
                            // any later one.
                            if (headingAdded == 0) {
                                result = MyUniCode.f2T(GlobalData.getBookName(book, "T")) + ", Chapter " + chapter + "\n\n";
                                headingAdded = 1;
                            }
                            String word = MyUniCode.f2T(bibleWord);
                            // A "T" entry's verse number is joined straight to its converted text
                            // with no separator. Verse 4 gives "4" followed by the verse.
                            result += verse + word + "\n\n";
                        } else {

                            if (headingAdded == 0) {
                                // An "E" entry's heading uses the English book name and is placed
                                // in front of whatever result holds. Its verse number is followed
                                // by a dot.
                                result = GlobalData.getBookName(book, "E") + ", Chapter " + chapter + "\n\n" + result;
                                headingAdded = 1;
                            }
                            result += verse + "." + bibleWord + "\n\n";
                        }
                    }
                    // The share text starts with a fixed header line and a blank line before the
                    // built verses.
                    GlobalData.share(context, "", "Shekinah Church, Chennai\n\n" + result);

                    // Reset after sharing so the next share or copy starts with a fresh heading.
                    headingAdded = 0;
                } else {
                    // lastBook starts at -1, so the first selected verse writes a header unless its
                    // book number is -1. After that, each change of book or chapter adds a new
                    // header.
                    int lastBook = -1;
                    int lastChapter = 0;
                    String result = "";
                    for (int i = 0; i < bible720.size(); i++) {
                        if (bible720.get(i).isSelect() == true) {
                            // A heading is added each time the book or chapter changes between
                            // selected verses. Verses 3:16, 3:17 and 4:1 of one book give headings
                            // before 3:16 and before 4:1.
                            if (lastBook != bible720.get(i).getBookNo() || lastChapter != bible720.get(i).getChapterNo()) {
                                // Share headings show the Tamil book name and chapter number with
                                // no "Chapter" label, unlike the copy headings below.
                                String heading = MyUniCode.f2T(GlobalData.getBookName(bible720.get(i).getBookNo(), "T")) + " " + bible720.get(i).getChapterNo() + "\n\n";
                                lastBook = bible720.get(i).getBookNo();
                                lastChapter = bible720.get(i).getChapterNo();
                                result += heading;
                            }
                            result += bible720.get(i).getVerseNo() + ". " + MyUniCode.f2T(bible720.get(i).getBibleWord().trim()) + "\n\n";

                        }
                    }
                    GlobalData.share(context, "", "Shekinah Church, Chennai\n\n" + result);
                }

            }
        });

        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Under "P", the first selected verse in this list only supplies the heading. All
                // shared-map entries are then appended, and the break stops the outer loop after
                // that one pass.
                if (BIBLE_TYPE.equals("P")) {

                    String result = "";

                    // With no verse selected in this list, nothing is added, and an empty string
                    // is still copied and the toast still shown.
                    for (int i = 0; i < bible720.size(); i++) {
                        if (bible720.get(i).isSelect() == true) {
                            // The first selected verse gives the header, and every shared-map
                            // entry is appended once.
                            for (String key : bible720text.keySet()) {

                                String bibleWord = bible720text.get(key);

                                int verse = bible720hilightverse.get(key);
                                if (key.contains("T")) {

                                    if (headingAdded == 0) {
                                        result = MyUniCode.f2T(GlobalData.getBookName(bible720.get(i).getBookNo(), "T")) + ", Chapter " + bible720.get(i).getChapterNo() + "\n\n";
                                        int book = bible720.get(i).getBookNo();
                                        int chapter = bible720.get(i).getChapterNo();
                                        headingAdded = 1;
                                    }


                                    // A "T" entry is converted by MyUniCode.f2T and, as with
                                    // sharing, its verse number is joined to the text with no dot.
                                    result += verse + MyUniCode.f2T(bibleWord) + "\n\n";
                                } else {

                                    if (headingAdded == 0) {
                                        result = GlobalData.getBookName(bible720.get(i).getBookNo(), "E") + ", Chapter " + bible720.get(i).getChapterNo() + "\n\n" + result;
                                        int book = bible720.get(i).getBookNo();
                                        int chapter = bible720.get(i).getChapterNo();
                                        headingAdded = 1;
                                    }

                                    result += verse + bibleWord + "\n\n";
                                }
                            }
                            break;
                        }


                    }
                    // The built text replaces the clipboard's primary clip as plain text.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Bible Word", result);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
                    // Reset so the next copy or share writes a heading again.
                    headingAdded = 0;
                } else {
                    // Same grouping as in share: a heading is added at each change of book or
                    // chapter. These headings include ", Chapter" before the number.
                    int lastBook = -1;
                    int lastChapter = 0;
                    String result = "";
                    for (int i = 0; i < bible720.size(); i++) {
                        if (bible720.get(i).isSelect() == true) {
                            if (lastBook != bible720.get(i).getBookNo() || lastChapter != bible720.get(i).getChapterNo()) {
                                String heading = MyUniCode.f2T(GlobalData.getBookName(bible720.get(i).getBookNo(), "T")) + ", Chapter " + bible720.get(i).getChapterNo() + "\n\n";
                                lastBook = bible720.get(i).getBookNo();
                                lastChapter = bible720.get(i).getChapterNo();
                                result += heading;
                            }
                            result += bible720.get(i).getVerseNo() + ". " + MyUniCode.f2T(bible720.get(i).getBibleWord().trim()) + "\n\n";

                        }
                    }
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Bible Word", result);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }

    /**
     * Holds a row's verse-number and verse-text views. It is stored as the row's tag and read back
     * when the row is recycled.
     */
    static class ViewHolder {
        TextView sno, word;

    }
}
