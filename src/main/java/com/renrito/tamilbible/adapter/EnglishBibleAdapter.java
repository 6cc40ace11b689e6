/*
 * Shows one chapter of English verses as list rows and lets the user select verses and act on
 * them. getView fills each recycled row with the verse number and text. It bolds and colors
 * literal matches of the search text, applies a stored highlight color, and wires tap and
 * long-press handlers that toggle a verse's isSelect flag. Each toggle also records or forgets the
 * verse in the static parallelText and parallelHilight maps on BibleActivity. The first selection
 * inserts the menu from getMenuView above the list through the static BibleAdapter.menuView, which
 * is removed once isSelected finds nothing selected. The menu's actions read the selected verses
 * or, when BIBLE_TYPE is "P", the entries in those shared maps.
 */
package com.renrito.tamilbible.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renrito.tamilbible.droppy.EasyDialog;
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

public class EnglishBibleAdapter extends BaseAdapter {

    public static final String TAG = "EnglishBibleAdapter";
    EasyDialog easyDialog;
    /**
     * An empty or whitespace-only value means rows show plain text; anything else turns on match
     * highlighting in getView.
     */
    String searchString = "";
    /**
     * Red, green and blue bytes of the palette color, filled only in the PALETTE_COLOR case of the
     * constructor.
     */
    int rValue = 0, gValue = 0, bValue = 0;
    Context context;
    /**
     * title, notes and alertDialog belong to whichever bookmark or notes dialog was opened last;
     * the dialogs' close and add listeners read these fields rather than locals, so opening
     * another dialog repoints them.
     */
    TamilEditText title;
    EditText notes;
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;
    /**
     * Taken from BibleActivity.tamilBibleView at construction; that view's adapter must be a
     * BibleAdapter, or null, or the cast throws.
     */
    BibleAdapter bibleAdapter = null;
    private LayoutInflater inflater;
    Bible bible;
    ListView listView;
    /**
     * Even rows use primaryColor, odd rows secondaryColor, and textColor is the default text
     * color; the constructor overwrites all three per theme.
     */
    int primaryColor = Color.parseColor("#eaf7fc"), secondaryColor = Color.parseColor("#ffffff"), textColor = Color.parseColor("#000000");
    Theme theme;

    /**
     * Set to 1 once a share or copy has written its header line, and set back to 0 afterwards so
     * the next action writes a fresh one.
     */
    int headingAdded=0;

    /**
     * Stores the chapter and list, takes the inflater from the list's own context, and picks the
     * three row colors from the theme; for PALETTE_COLOR the colors come from the saved picks and
     * the text color is chosen from the primary color's channels.
     */
    public EnglishBibleAdapter(Context context, Bible bible, ListView listView, String searchString, final Theme theme) {
        this.context = context;
        this.bible = bible;
        this.listView = listView;
        this.searchString = searchString;
        this.inflater = LayoutInflater.from(this.listView.getContext());
        this.theme = theme;
        bibleAdapter = (BibleAdapter) BibleActivity.tamilBibleView.getAdapter();
        switch (theme) {
            case DEFAULT:
                this.primaryColor = Color.parseColor("#eaf7fc");
                this.secondaryColor = Color.parseColor("#ffffff");
                this.textColor = Color.parseColor("#000000");
                break;
            case LIGHT_RED:
                this.primaryColor = Color.parseColor("#fd7777");
                this.secondaryColor = Color.parseColor("#fc5a5a");
                this.textColor = Color.parseColor("#000000");
                break;
            case RED:
                this.primaryColor = Color.parseColor("#e52d2d");
                this.secondaryColor = Color.parseColor("#c50505");
                this.textColor = Color.parseColor("#FFFFFF");
                break;
            case BLUE:
                this.primaryColor = Color.parseColor("#408eed");
                this.secondaryColor = Color.parseColor("#2b7de1");
                this.textColor = Color.parseColor("#ffffff");
                break;
            case GREEN:
                this.primaryColor = Color.parseColor("#04bf1e");
                this.secondaryColor = Color.parseColor("#0ba521");
                this.textColor = Color.parseColor("#FFFFFF");
                break;
            case LIGHT_GREEN:
                this.primaryColor = Color.parseColor("#a2fbaf");
                this.secondaryColor = Color.parseColor("#61e374");
                this.textColor = Color.parseColor("#000000");
                break;
            case LIGHT_BLUE:
                this.primaryColor = Color.parseColor("#99e3f5");
                this.secondaryColor = Color.parseColor("#4ed3f4");
                this.textColor = Color.parseColor("#000000");
                break;
            case ORANGE:
                this.primaryColor = Color.parseColor("#fe8503");
                this.secondaryColor = Color.parseColor("#c66803");
                this.textColor = Color.parseColor("#FFFFFF");
                break;
            case LIGHT_ORANGE:
                this.primaryColor = Color.parseColor("#fbd5a4");
                this.secondaryColor = Color.parseColor("#febb64");
                this.textColor = Color.parseColor("#000000");
                break;
            case PINK:
                this.primaryColor = Color.parseColor("#fc83ec");
                this.secondaryColor = Color.parseColor("#fb62e7");
                this.textColor = Color.parseColor("#000000");
                break;
            case PALETTE_COLOR:
                // The palette case reads two saved colors; the light one becomes the alternate row
                // color.
                this.primaryColor = SharedPreference.getDefaults(context, "color_pick");
                this.secondaryColor = SharedPreference.getDefaults(context, "color_pick_light");
                int myColor = this.primaryColor;
                // Masking and shifting splits the packed ARGB int into its channels, e.g.
                // 0xFF80C040 gives r=128, g=192, b=64.
                rValue = (myColor & 0x00ff0000) >> 16;
                gValue = (myColor & 0x0000ff00) >> 8;
                bValue = (myColor & 0x000000ff);
                Log.e(TAG, "rValue " + rValue + "," + gValue + "," + bValue);
                // Red and green of at least 120 with blue of at least 15 get black text, so the
                // 0xFF80C040 example gets black; a color whose three channels are all zero falls
                // back to the DEFAULT scheme, and any other color gets white text.
                if (rValue >= 120 && gValue >= 120 && bValue >= 15) {
                    this.textColor = Color.parseColor("#000000");
                    break;
                } else if (rValue == 0 && gValue == 0 && bValue == 0) {
                    this.primaryColor = Color.parseColor("#eaf7fc");
                    this.secondaryColor = Color.parseColor("#ffffff");
                    this.textColor = Color.parseColor("#000000");
                    break;
                } else {
                    this.textColor = Color.parseColor("#ffffff");
                    break;
                }
        }
    }

    /**
     * One row more than there are verses: the last position is a blank filler row, e.g. 10 verses
     * give 11 rows with position 10 empty.
     */
    @Override
    public int getCount() {
        return bible.getVerses().size() + 1;
    }

    /**
     * Rows are built straight from bible in getView, so no item object or id is exposed.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Android may pass back a recycled row, whose ViewHolder is reused, so every property set for
     * one verse must be reset here for the next.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.spec_product, null);
            holder = new ViewHolder();
            holder.sno = view.findViewById(R.id.sno);
            holder.word = view.findViewById(R.id.word);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reset before any highlight color is applied, so a recycled row does not keep the
        // previous verse's highlight.
        holder.word.setTextColor(textColor);
        holder.sno.setTextColor(textColor);

        // The filler row gets empty texts but still takes the alternating background.
        if (position == bible.getVerses().size()) {
            holder.sno.setText("");
            holder.word.setText("");
            if (position % 2 == 0) {
                view.setBackgroundColor(primaryColor);
            } else {
                view.setBackgroundColor(secondaryColor);
            }
        } else {
            holder.sno.setText("" + bible.getVerses().get(position).getVerseNo());
            // A text size of 0 in the settings leaves the layout's own size in place.
            if (searchString.trim().isEmpty()) {
                holder.word.setText(bible.getVerses().get(position).getBibleWord().trim());
                if (GlobalData.settings.getTextsize() != 0)
                    holder.word.setTextSize(GlobalData.settings.getTextsize());
            } else {
                holder.word.setText(bible.getVerses().get(position).getBibleWord().trim());
                // Spans go on a copy of the shown text while matching runs on its lower-cased
                // form, e.g. searching "LORD" in "the Lord said" matches "lord" at 4 to 8 and that
                // range is shown bold and blue.
                SpannableStringBuilder sb = new SpannableStringBuilder(holder.word.getText());

                // The search text is matched literally, not as a regular expression, and each
                // match gets its own spans.
                Pattern word = Pattern.compile(Pattern.quote(searchString.trim().toLowerCase()));
                Matcher match = word.matcher(bible.getVerses().get(position).getBibleWord().trim().toLowerCase());
                // Each find resumes after the previous match, so overlapping occurrences are not
                // both marked, e.g. "aa" in "aaa" marks only 0 to 2.
                while (match.find()) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    sb.setSpan(fcs, match.start(), match.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    sb.setSpan(bss, match.start(), match.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (GlobalData.settings.getTextsize() != 0)
                    holder.word.setTextSize(GlobalData.settings.getTextsize());
                holder.word.setText(sb);
            }

            // The stored setting for the English text ("E") of this verse supplies any highlight
            // color; 0 means none, so the theme text color stays.
            ListSettings listSettings = GlobalData.getListSetting(bible.getBookNo(), bible.getChapterNo(), bible.getVerses().get(position).getVerseNo(), "E");
            if (listSettings.getColor() != 0) {
                holder.word.setTextColor(listSettings.getColor());
                holder.sno.setTextColor(listSettings.getColor());
            }
            // The row position is stored as the TextView's id so the listeners can find the verse
            // again through view.getId(); the setting goes in the tag for the same reason.
            holder.word.setId(position);
            holder.word.setTag(listSettings);
            // Long-press toggles the verse's selection and is the only gesture that can open the
            // action menu; selectCheck records whether anything was selected before the toggle, so
            // the menu is added only when this press starts a selection.
            holder.word.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    boolean selectCheck = isSelected();
                    // The verse is found by the position stored as the view id when the row was
                    // last bound.
                    bible.getVerses().get(view.getId()).setSelect(!bible.getVerses().get(view.getId()).isSelect());

                    // Keys are 1-based counts as strings, the next one not in use. The three
                    // highlight maps use the same count with an "E" suffix, so they share one key
                    // set. Keys written here never contain "T", so the readers below treat these
                    // entries as English text. A deselection takes the verse's entry out again.
                    int s = BibleActivity.parallelText.size() + 1;
                    while (BibleActivity.parallelText.containsKey("" + s)) s++;
                    Log.e(TAG, "sizesizesizesizesizesizesizesize "+s);
                    if (bible.getVerses().get(view.getId()).isSelect()) {
                        BibleActivity.parallelText.put(""+s, bible.getVerses().get(view.getId()).getVerseNo()+". "+bible.getVerses().get(view.getId()).getBibleWord());
                        BibleActivity.parallelHilightBook.put(""+s+"E",bible.getBookNo());
                        BibleActivity.parallelHilightChapter.put(""+s+"E",bible.getChapterNo());
                        BibleActivity.parallelHilightVerse.put(""+s+"E",bible.getVerses().get(view.getId()).getVerseNo());
                    } else {
                        // forgetSelection gets the same maps, the "E" marker and this verse's
                        // book, chapter and verse number to take its entry out.
                        GlobalData.forgetSelection(BibleActivity.parallelText, BibleActivity.parallelHilightBook, BibleActivity.parallelHilightChapter,
                                BibleActivity.parallelHilightVerse, "E", bible.getBookNo(), bible.getChapterNo(), bible.getVerses().get(view.getId()).getVerseNo());
                    }

                    // The row's ListSettings is copied onto the verse, where the menu's actions
                    // read it back.
                    bible.getVerses().get(view.getId()).setListSettings((ListSettings) view.getTag());
                    // Redraw so the selection background follows the new state.
                    notifyDataSetChanged();
                    // menuView is a static field of BibleAdapter, so if any adapter has already
                    // placed a menu, no second one is added.
                    if (BibleAdapter.menuView == null) {
                        if (!selectCheck) {
                            BibleAdapter.menuView = getMenuView();
                            // The menu goes into the list's parent LinearLayout at the list's own
                            // index, which puts it directly above the list; the parent must be a
                            // LinearLayout or the cast throws.
                            LinearLayout linearLayout = ((LinearLayout) ((LinearLayout) listView.getParent()));
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(10, 10, 10, 10);
                            linearLayout.addView(BibleAdapter.menuView, linearLayout.indexOfChild(listView), lp);
                        }
                    }
                    // Once the last selected verse is cleared the menu is detached and the static
                    // reference cleared, so the next selection builds a fresh one.
                    if (!isSelected()) {
                        if (BibleAdapter.menuView != null) {
                            ((LinearLayout) ((LinearLayout) listView.getParent())).removeView(BibleAdapter.menuView);
                            BibleAdapter.menuView = null;
                        }
                    }
                    // Consumed, so the click listener does not also run when the finger lifts.
                    return true;
                }
            });
            // A tap only toggles selection while some verse is already selected; with no selection
            // it hands the row position to BibleActivity.onClick instead. It never adds the menu,
            // only removes it when the tap clears the last selection.
            holder.word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSelected()) {
                        bible.getVerses().get(view.getId()).setSelect(!bible.getVerses().get(view.getId()).isSelect());
                        // Same key search as in the long-press handler, e.g. with keys "1" and "3"
                        // in use the size gives 3, which is taken, so the new entry gets "4" and
                        // the highlight maps get "4E".
                        int s = BibleActivity.parallelText.size() + 1;
                        while (BibleActivity.parallelText.containsKey("" + s)) s++;
                        Log.e(TAG, "sizesizesizesizesizesizesizesize "+s);
                        if (bible.getVerses().get(view.getId()).isSelect()) {
                            BibleActivity.parallelText.put(""+s, bible.getVerses().get(view.getId()).getVerseNo()+". "+bible.getVerses().get(view.getId()).getBibleWord());
                            BibleActivity.parallelHilightBook.put(""+s+"E",bible.getBookNo());
                            BibleActivity.parallelHilightChapter.put(""+s+"E",bible.getChapterNo());
                            BibleActivity.parallelHilightVerse.put(""+s+"E",bible.getVerses().get(view.getId()).getVerseNo());
                        } else {
                            GlobalData.forgetSelection(BibleActivity.parallelText, BibleActivity.parallelHilightBook, BibleActivity.parallelHilightChapter,
                                    BibleActivity.parallelHilightVerse, "E", bible.getBookNo(), bible.getChapterNo(), bible.getVerses().get(view.getId()).getVerseNo());
                        }
                        bible.getVerses().get(view.getId()).setListSettings((ListSettings) view.getTag());
                        notifyDataSetChanged();
                        if (!isSelected()) {
                            if (BibleAdapter.menuView != null) {
                                ((LinearLayout) ((LinearLayout) listView.getParent())).removeView(BibleAdapter.menuView);
                                BibleAdapter.menuView = null;
                            }
                        }
                    } else {
                        // The position travels in a Bundle under "Position" through a new Handler
                        // built on BibleActivity.onClick.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("Position", view.getId());
                        msg.setData(data);
                        new Handler(BibleActivity.onClick).sendMessage(msg);
                    }
                }
            });

            // Backgrounds alternate starting with primaryColor on even positions; a selected verse
            // then has it replaced by the list_select drawable.
            if (position % 2 == 0) {
                view.setBackgroundColor(primaryColor);
            } else {
                view.setBackgroundColor(secondaryColor);
            }
            if (bible.getVerses().get(position).isSelect())
                view.setBackgroundResource(R.drawable.list_select);

        }
        return view;
    }

    /**
     * Builds the menu shown above the list while verses are selected. Every action works on the
     * verses with isSelect set, or in "P" mode on the entries recorded in
     * BibleActivity.parallelText.
     */
    protected View getMenuView() {
        // Inflated fresh on each call; the returned view is what the long-press handler inserts
        // above the list.
        View view = LayoutInflater.from(context).inflate(R.layout.listview_menu, null);

        // Opens a color picker starting at black; a chosen color is applied to the selected verses
        // and the list is redrawn, which rereads the colors through GlobalData.getListSetting.
        view.findViewById(R.id.highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog easyDialog = new ColorPickerDialog(context, Color.BLACK);
                easyDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int i) {
                        for (int j = 0; j < bible.getVerses().size(); j++) {
                            if (bible.getVerses().get(j).isSelect()) {
                                ListSettings listSetting = bible.getVerses().get(j).getListSettings();
                                // A picked value of 0 would read as no highlight in getView, so it
                                // is stored as black, which is nonzero.
                                int highlightColor = (i == 0) ? Color.BLACK : i;
                                if(BibleActivity.BIBLE_TYPE.equals("P")){
                                    // In "P" mode every recorded highlight key is written with
                                    // this color, once per selected verse, each through its own
                                    // stored setting. Keys containing "T" are stored as Tamil, the
                                    // rest as English.
                                    Set<String> key = BibleActivity.parallelHilightBook.keySet();
                                    Iterator<String> keyIterator = key.iterator();
                                    while(keyIterator.hasNext()){
                                        //Getting objects iterating
                                        String s=keyIterator.next();
                                        int bookNo=BibleActivity.parallelHilightBook.get(s);
                                        int chapterNo=BibleActivity.parallelHilightChapter.get(s);
                                        int verseNo=BibleActivity.parallelHilightVerse.get(s);
                                        // The "T" or "E" given to the lookup matches how the key
                                        // was recorded, so each entry updates the setting for its
                                        // own language's text.
                                        if(s.contains("T")){
                                            listSetting = GlobalData.getListSetting(bookNo, chapterNo, verseNo, "T");
                                            listSetting.setColor(highlightColor);
                                            GlobalData.setListSetting(listSetting);
                                        }
                                        else {
                                            listSetting = GlobalData.getListSetting(bookNo, chapterNo, verseNo, "E");
                                            listSetting.setColor(highlightColor);
                                            GlobalData.setListSetting(listSetting);
                                        }

                                    }

                                }
                                else {
                                    // Outside "P" mode the verse's own ListSettings, copied onto
                                    // it at selection time, is updated and saved.
                                    listSetting.setColor(highlightColor);
                                    GlobalData.setListSetting(listSetting);
                                }

                            }
                        }
                        notifyDataSetChanged();
                    }
                });
                easyDialog.setAlphaSliderVisible(false);
                easyDialog.setHexValueEnabled(true);
                easyDialog.show();
            }
        });

        // Opens a dialog for a bookmark title that cannot be cancelled by back or outside taps; it
        // closes through its close button or a successful add.
        view.findViewById(R.id.bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialoglayout = LayoutInflater.from(context).inflate(R.layout.add_bookmark, null);
                dialoglayout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                title = dialoglayout.findViewById(R.id.title);
                dialoglayout.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank title only shows a toast and leaves the dialog open.
                        if (title.getText().toString().trim().isEmpty())
                            Toast.makeText(context, "Enter Bookmark Title", Toast.LENGTH_SHORT).show();
                        else {
                            String displayText = "";
                            ListSettings listSettings = new ListSettings();
                            if(BibleActivity.BIBLE_TYPE.equals("P")){
                                listSettings.setBibleType("P");
                                for (int j = 0; j < bible.getVerses().size(); j++) {
                                    bible.getVerses().get(j).setListSettings(listSettings);
                                    if (bible.getVerses().get(j).isSelect()) {
                                        listSettings = bible.getVerses().get(j).getListSettings();
                                    }
                                }
                                // Every entry in parallelText is added once; each already starts
                                // with its verse number. Keys containing "T" are passed through
                                // MyUniCode.f2T.
                                Set<String> key = BibleActivity.parallelText.keySet();
                                Iterator<String> keyIterator = key.iterator();

                                while(keyIterator.hasNext()){
                                    //Getting objects iterating
                                    String s=keyIterator.next();
                                    // Each entry already holds "number. text" as recorded at
                                    // selection time.
                                    String t=BibleActivity.parallelText.get(s);
                                    if(s.contains("T")){
                                        displayText += MyUniCode.f2T(t) + "\n\n";
                                    }

                                    else {
                                        displayText += t + "\n\n";
                                    }

                                }
                                GlobalData.setBookmark(listSettings, title.getText().toString().trim(), displayText.trim());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();

                            }
                            else {
                                // Outside "P" mode the text is each selected verse as "number.
                                // text" separated by blank lines, and listSettings ends as that of
                                // the last selected verse; with nothing selected it stays the new
                                // empty ListSettings. For verses 3 and 5 the saved text is "3. …"
                                // and "5. …" with one blank line between and none after, because
                                // of the final trim.
                                for (int j = 0; j < bible.getVerses().size(); j++) {
                                    if (bible.getVerses().get(j).isSelect()) {
                                        displayText += bible.getVerses().get(j).getVerseNo() + ". " + bible.getVerses().get(j).getBibleWord().trim() + "\n\n";
                                        listSettings = bible.getVerses().get(j).getListSettings();
                                    }
                                }
                                GlobalData.setBookmark(listSettings, title.getText().toString().trim(), displayText.trim());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

                // Built after its listeners are wired; they reach this dialog through the
                // alertDialog field.
                alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(dialoglayout);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });


        // Same dialog flow as bookmarks, with a notes field that must also be non-blank before
        // anything is saved.
        view.findViewById(R.id.notes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialoglayout = LayoutInflater.from(context).inflate(R.layout.add_notes, null);
                dialoglayout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                title = dialoglayout.findViewById(R.id.title);
                notes = dialoglayout.findViewById(R.id.notes);
                dialoglayout.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (title.getText().toString().trim().isEmpty())
                            Toast.makeText(context, "Enter Notes Title", Toast.LENGTH_SHORT).show();
                        else if (notes.getText().toString().trim().isEmpty())
                            Toast.makeText(context, "Enter Notes", Toast.LENGTH_SHORT).show();
                        else {
                            String displayText = "";
                            ListSettings listSettings = new ListSettings();
                            if(BibleActivity.BIBLE_TYPE.equals("P")){

                                // In "P" mode the saved setting is that of the last selected verse
                                // in this chapter.
                                for (int j = 0; j < bible.getVerses().size(); j++) {

                                    if (bible.getVerses().get(j).isSelect()) {
                                        listSettings = bible.getVerses().get(j).getListSettings();
                                    }
                                }
                                // Every entry in parallelText is added once, as for bookmarks.
                                Set<String> key = BibleActivity.parallelText.keySet();
                                Iterator<String> keyIterator = key.iterator();

                                while(keyIterator.hasNext()){
                                    //Getting objects iterating
                                    String s=keyIterator.next();
                                    String t=BibleActivity.parallelText.get(s);
                                    if(s.contains("T")){
                                        displayText += MyUniCode.f2T(t) + "\n\n";
                                    }

                                    else {
                                        displayText += t + "\n\n";
                                    }


                                }
                                // Unlike the bookmark, displayText is saved untrimmed, keeping its
                                // trailing blank line, and the notes body is saved exactly as
                                // typed.
                                GlobalData.setNotes(listSettings, title.getText().toString().trim(), displayText, notes.getText().toString());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Notes Added Successfully", Toast.LENGTH_SHORT).show();

                            }

                            else {
                                // Outside "P" mode the selected verses are joined as for
                                // bookmarks.
                                for (int j = 0; j < bible.getVerses().size(); j++) {
                                    if (bible.getVerses().get(j).isSelect()) {
                                        displayText += bible.getVerses().get(j).getVerseNo() + ". " + bible.getVerses().get(j).getBibleWord().trim() + "\n\n";
                                        listSettings = bible.getVerses().get(j).getListSettings();
                                    }
                                }
                                GlobalData.setNotes(listSettings, title.getText().toString().trim(), displayText, notes.getText().toString());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Notes Added Successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(dialoglayout);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        // Builds a header plus the verse texts and passes them to GlobalData.share behind a fixed
        // first line and a blank line.
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BibleActivity.BIBLE_TYPE.equals("P")){
                    String displayText = "";
                    Set<String> key = BibleActivity.parallelText.keySet();
                    Iterator<String> keyIterator = key.iterator();

                    while(keyIterator.hasNext()){
                        //Getting objects iterating
                        String s=keyIterator.next();
                        String t=BibleActivity.parallelText.get(s);
                        if(s.contains("T")){
                            // headingAdded makes the header appear once. The first key decides its
                            // form: the Tamil book name if the key contains "T", otherwise the
                            // English one.
                            if(headingAdded==0){
                                // Prepending keeps the header at the top even though displayText
                                // is still empty when the first entry is reached.
                                displayText = MyUniCode.f2T(GlobalData.getBookName(bible.getBookNo(), "T"))+", Chapter "+bible.getChapterNo()+"\n\n"+displayText;
                                headingAdded=1;
                            }

                            displayText += MyUniCode.f2T(t) + "\n\n";
                        }
                        else {
                            if(headingAdded==0){
                                displayText = GlobalData.getBookName(bible.getBookNo(), "E")+", Chapter "+bible.getChapterNo()+"\n\n"+displayText;
                                headingAdded=1;
                            }

                            displayText += t + "\n\n";
                        }

                    }

                    // Reset so the next share or copy writes its own header.
                    headingAdded=0;
                    GlobalData.share(context, "", "Grace Fellowship Hall\n\n" + displayText);

                }
               else {
                    // Outside "P" mode the header is the English book name, a space and the
                    // chapter number, followed by each selected verse as "number. text" and a
                    // blank line.
                    String displayText = GlobalData.getBookName(bible.getBookNo(), "E") + " " + bible.getChapterNo() + "\n\n";
                    for (int j = 0; j < bible.getVerses().size(); j++) {
                        if (bible.getVerses().get(j).isSelect())
                            displayText += bible.getVerses().get(j).getVerseNo() + ". " + bible.getVerses().get(j).getBibleWord().trim() + "\n\n";
                    }
                    GlobalData.share(context, "", "Grace Fellowship Hall\n\n" + displayText);
                    headingAdded=0;
                }




            }
        });

        // Builds text as share does, but sends it to the system clipboard as plain text labelled
        // "Bible Word" and confirms with a toast.
        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BibleActivity.BIBLE_TYPE.equals("P")){
                    String displayText = "";
                    Set<String> key = BibleActivity.parallelText.keySet();


                    Iterator<String> keyIterator = key.iterator();

                    while(keyIterator.hasNext()){
                        //Getting objects iterating
                        String s=keyIterator.next();
                        String t=BibleActivity.parallelText.get(s);
                        if(s.equals("T")){
                            // headingAdded again lets only the first entry write the header, which
                            // here replaces the empty displayText.
                            if(headingAdded==0){
                                displayText = MyUniCode.f2T(GlobalData.getBookName(bible.getBookNo(), "T"))+", Chapter "+bible.getChapterNo()+"\n\n";
                                headingAdded=1;
                            }

                            displayText += MyUniCode.f2T(t) + "\n\n";
                        }
                        else {
                            if(headingAdded==0){
                                displayText = GlobalData.getBookName(bible.getBookNo(), "E")+", Chapter "+bible.getChapterNo()+"\n\n";
                                headingAdded=1;
                            }

                            displayText += t + "\n\n";
                        }

                    }


                    // The new clip replaces whatever was on the primary clipboard.
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Bible Word", displayText);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
                    headingAdded=0;
                }

                else {
                    // Outside "P" mode the header reads "<book>, Chapter <n>", unlike share's
                    // "<book> <n>".
                    String displayText = GlobalData.getBookName(bible.getBookNo(), "E") + ", Chapter " + bible.getChapterNo() + "\n\n";
                    for (int j = 0; j < bible.getVerses().size(); j++) {
                        if (bible.getVerses().get(j).isSelect())
                            displayText += bible.getVerses().get(j).getVerseNo() + ". " + bible.getVerses().get(j).getBibleWord().trim() + "\n\n";
                    }
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Bible Word", displayText);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();

                }

            }
        });
        return view;
    }

    /**
     * Scans the chapter's verses and stops at the first one with isSelect set; an empty chapter
     * gives false. The tap and long-press handlers call it after each toggle to decide whether the
     * menu stays.
     */
    protected boolean isSelected() {
        boolean selectCheck = false;
        for (int j = 0; j < bible.getVerses().size(); j++) {
            if (bible.getVerses().get(j).isSelect()) {
                selectCheck = true;
                break;
            }
        }
        return selectCheck;
    }

    /**
     * Keeps the row's two TextViews in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView sno;
        TextView word;
    }


}
