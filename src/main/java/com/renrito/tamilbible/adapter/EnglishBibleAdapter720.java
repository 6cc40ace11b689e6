/*
 * Binds a list of English verses to ListView rows, adding one blank row after the last verse,
 * colouring rows from the chosen theme and marking matches of a search string in bold blue.
 * Tapping or long-pressing a verse toggles its selection and records it in static maps of
 * BibleReading720Activity under keys ending in "E"; those maps can also hold entries whose keys
 * contain "T", which are treated as Tamil. The first long-press selection inserts an action bar,
 * built by getMenuView and shared through BibleAdapter720.menuView, above the list. That bar
 * highlights, bookmarks, adds notes to, shares or copies the selection: in BIBLE_TYPE "P" it reads
 * the shared maps, otherwise it walks this adapter's own list. Per-verse colours are written by
 * highlight into GlobalData's 720 list settings and read back by getView.
 */
package com.renrito.tamilbible.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class EnglishBibleAdapter720 extends BaseAdapter {
    public static final String TAG = "EnglishBibleAdapter720";
    /**
     * Used for dialogs, toasts, the clipboard and preference reads; row inflation instead uses the
     * ListView's own context.
     */
    Context context;
    /**
     * Row i shows element i. The listeners change each verse's selection flag and stored settings
     * in place, so whoever holds this list sees those changes.
     */
    ArrayList<Verse365> englishBible720;
    private LayoutInflater inflater;
    Theme theme;
    /**
     * Its parent is cast to LinearLayout when the action bar is added or removed, so the list must
     * sit directly inside a LinearLayout.
     */
    ListView listView;
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Holds the most recently built bookmark or notes dialog. Both dialogs' close and add buttons
     * dismiss whatever is stored here, and copy outside mode "P" dismisses it too.
     */
    AlertDialog alertDialog;
    /**
     * Points at the title field of whichever bookmark or notes dialog was built last; it is
     * reassigned each time a dialog is built.
     */
    TamilEditText title;
    /**
     * Set only in the PALETTE_COLOR case, where they hold the red, green and blue parts of the
     * picked colour and decide the text colour.
     */
    int rValue = 0, gValue = 0, bValue = 0;
    /**
     * When this is blank after trimming, rows show plain text; otherwise each match inside a verse
     * is highlighted.
     */
    String searchString = "";
    EditText notes;
    View menuView = null;
    /**
     * 0 until share or copy in mode "P" writes its single book and chapter header, then 1 until
     * the handler resets it.
     */
    int headingAdded = 0;

    /**
     * These starting values equal the DEFAULT theme's colours, so a theme that reaches the default
     * branch keeps them. Even rows use primaryColor and odd rows use secondaryColor.
     */
    int primaryColor = Color.parseColor("#eaf7fc");
    int secondaryColor = Color.parseColor("#ffffff");
    int textColor = Color.parseColor("#000000");
    /**
     * Adapter of the activity's tamilBibleView list, refreshed after a highlight so that the other
     * list also redraws.
     */
    BibleAdapter720 bibleAdapter720 = null;

    /**
     * The cast at the start needs BibleReading720Activity.tamilBibleView to exist already. If that
     * view is null, the call throws. If it holds an adapter of another class, the cast throws.
     */
    public EnglishBibleAdapter720(Context context, ArrayList<Verse365> englishBible720, ListView listView, String searchString, Theme theme){
        this.context = context;
        this.englishBible720 = englishBible720;
        this.listView = listView;
        this.searchString = searchString;
        inflater = LayoutInflater.from(listView.getContext());
        this.theme = theme;
        bibleAdapter720 = (BibleAdapter720)BibleReading720Activity.tamilBibleView.getAdapter();
        // Picks the even-row, odd-row and text colours. Themes without a case keep the field
        // defaults.
        switch (theme){
            case DEFAULT:
                primaryColor = Color.parseColor("#eaf7fc");
                secondaryColor = Color.parseColor("#ffffff");
                textColor = Color.parseColor("#000000");
                break;
            case BLUE:
                primaryColor = Color.parseColor("#408eed");
                secondaryColor = Color.parseColor("#2b7de1");
                textColor = Color.parseColor("#ffffff");
                break;
            case GREEN:
                primaryColor = Color.parseColor("#04bf1e");
                secondaryColor = Color.parseColor("#0ba521");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case PINK:
                primaryColor = Color.parseColor("#fc83ec");
                secondaryColor = Color.parseColor("#fb62e7");
                textColor = Color.parseColor("#000000");
                break;
            case RED:
                primaryColor = Color.parseColor("#e52d2d");
                secondaryColor = Color.parseColor("#c50505");
                textColor = Color.parseColor("#FFFFFF");
                break;
            case ORANGE:
                primaryColor = Color.parseColor("#fe8503");
                secondaryColor = Color.parseColor("#c66803");
                textColor = Color.parseColor("#FFFFFF");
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
            case PALETTE_COLOR:
                // Both palette colours come from shared preferences saved by the colour picker
                // under these keys.
                primaryColor = SharedPreference.getDefaults(context,"color_pick");
                secondaryColor = SharedPreference.getDefaults(context,"color_pick_light");
                // Masking and shifting extract each 8-bit channel and drop the alpha byte. For
                // 0xFF80C040 this gives red 0x80 = 128, green 0xC0 = 192 and blue 0x40 = 64.
                rValue = (int) (primaryColor & 0xFF0000) >> 16;
                gValue = (int) (primaryColor & 0xFF00) >> 8;
                bValue = (int) (primaryColor & 0xFF);
                Log.e(TAG,"rValue "+rValue+","+gValue+","+bValue);
                // Light picks get black text. 128, 192, 64 passes all three thresholds, so it gets
                // black text. 0xFF204080 has red 32, fails the test and gets white text. A pick of
                // exactly zero in all three channels is treated as no pick, and the DEFAULT
                // colours are restored.
                if(rValue >= 120 && gValue >= 120 && bValue >= 15){
                    textColor = Color.parseColor("#000000");
                }else if(rValue == 0 && gValue == 0 && bValue == 0){
                    primaryColor = Color.parseColor("#eaf7fc");
                    secondaryColor = Color.parseColor("#ffffff");
                    textColor = Color.parseColor("#000000");
                }else {
                    textColor = Color.parseColor("#ffffff");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // One extra row follows the verses. With 10 verses the list shows 11 rows, and getView
        // leaves row 10 blank.
        return englishBible720.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Rows handle their own clicks and carry their position in the word view's id, so item
        // lookups are not needed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Standard holder reuse: a new row is inflated and its views are looked up once, and a
        // recycled row gets its holder back from the tag.
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.spec_product, null);
            holder = new ViewHolder();
            holder.sno = view.findViewById(R.id.sno);
            holder.word = view.findViewById(R.id.word);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        // Reset on every bind, because a recycled row may still carry a highlight colour from the
        // verse it showed before.
        holder.word.setTextColor(textColor);
        holder.sno.setTextColor(textColor);
        // This is the trailing blank row. It still follows the even and odd background pattern, so
        // the striping continues to the end.
        if(i == englishBible720.size()){
            holder.sno.setText("");
            holder.word.setText("");
            if (i%2 == 0){
                view.setBackgroundColor(primaryColor);
            }else {
                view.setBackgroundColor(secondaryColor);
            }
        }else {

            // Concatenating with an empty string turns the verse number into text, so setText does
            // not treat it as a string resource id.
            holder.sno.setText(""+englishBible720.get(i).getVerseNo());
            if (searchString.trim().isEmpty()) {

                holder.word.setText(englishBible720.get(i).getBibleWord().trim());
                // A stored size of 0 means the user set none, and the layout's size stays.
                if (GlobalData.settings.getTextsize() != 0)
                    holder.word.setTextSize(GlobalData.settings.getTextsize());
            } else {
                holder.word.setText(englishBible720.get(i).getBibleWord().trim());
                // Spans are laid over a copy of the text just displayed, and the copy replaces the
                // text after the loop.
                SpannableStringBuilder spanText = new SpannableStringBuilder(holder.word.getText());
                // The search text is quoted, so it is matched literally. Matching runs on a
                // lowercased copy, and the offsets are applied to the displayed text, so both
                // strings must be trimmed the same way for the spans to line up.
                Matcher matcher = Pattern.compile(Pattern.quote(searchString.trim().toLowerCase())).matcher(englishBible720.get(i).getBibleWord().trim().toLowerCase());
                while (matcher.find()) {
                    // A span object can be attached only once per text, so each match gets its
                    // own pair.
                    ForegroundColorSpan cs = new ForegroundColorSpan(Color.BLUE);
                    StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                    // Each match gets both a blue colour and bold, over the same start and end
                    // offsets.
                    spanText.setSpan(cs, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(boldSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // The text size is applied before the spanned text is set, the same way as in the
                // plain branch.
                if (GlobalData.settings.getTextsize() != 0)
                    holder.word.setTextSize(GlobalData.settings.getTextsize());
                holder.word.setText(spanText
                );
            }
            try {
                // Looks up the stored setting for this book, chapter and verse in the English
                // ("E") table.
                ListSettings listSettings = GlobalData.get720ListSetting(englishBible720.get(i).getBookNo(), englishBible720.get(i).getChapterNo(), englishBible720.get(i).getVerseNo(), "E");
                // A colour of 0 means no highlight was saved, so the theme text colour stays.
                if (listSettings.getColor() != 0) {
                    holder.word.setTextColor(listSettings.getColor());
                    holder.sno.setTextColor(listSettings.getColor());
                }
                // The id lets the listeners find the verse again through v.getId(), and the tag
                // carries the looked-up setting, which is copied onto the verse when it is
                // toggled.
                holder.word.setId(i);
                holder.word.setTag(listSettings);
            } catch (Exception e) {
                e.getMessage();
            }

            holder.word.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Taken before the toggle, so it tells whether anything was already selected.
                    // The bar is created only when this was false.
                    boolean showMenu = isSelected();

                    englishBible720.get(v.getId()).setSelect(!englishBible720.get(v.getId()).isSelect());
                    // Keys carry an "E" suffix so English verses can be told apart from Tamil ones.
                    // A deselection takes the verse's entry out again.
                    int size = BibleReading720Activity.bible720text.size()+1;
                    while (BibleReading720Activity.bible720text.containsKey(size+"E")) size++;
                    if (englishBible720.get(v.getId()).isSelect()) {
                        BibleReading720Activity.bible720text.put(size+"E", englishBible720.get(v.getId()).getBibleWord());
                        BibleReading720Activity.bible720hilightbook.put(size+"E", englishBible720.get(v.getId()).getBookNo());
                        BibleReading720Activity.bible720hilightchapter.put(size+"E", englishBible720.get(v.getId()).getChapterNo());
                        BibleReading720Activity.bible720hilightverse.put(size+"E", englishBible720.get(v.getId()).getVerseNo());
                    } else {
                        GlobalData.forgetSelection(BibleReading720Activity.bible720text, BibleReading720Activity.bible720hilightbook, BibleReading720Activity.bible720hilightchapter,
                                BibleReading720Activity.bible720hilightverse, "E", englishBible720.get(v.getId()).getBookNo(), englishBible720.get(v.getId()).getChapterNo(), englishBible720.get(v.getId()).getVerseNo());
                    }
                    // Stores the setting from the tag on the verse, so the highlight, bookmark and
                    // notes actions can reach it from the list.
                    englishBible720.get(v.getId()).setListSettings((ListSettings) v.getTag());
                    // Redraws the rows so the toggled verse gains or loses its selection
                    // background.
                    notifyDataSetChanged();
                    // The bar lives in a static field of BibleAdapter720, so both lists share one
                    // bar. A long press adds it only when no bar exists yet.
                    if (BibleAdapter720.menuView == null) {
                        if (!showMenu) {
                            BibleAdapter720.menuView = getMenuView();

                            LinearLayout parent = (LinearLayout) listView.getParent();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(10,10,10,10);
                            // The bar is inserted at the ListView's own index, which places it
                            // directly above the list, with 10-pixel margins on every side.
                            parent.addView(BibleAdapter720.menuView, parent.indexOfChild(listView), layoutParams);
                        }
                    }
                    // When the last selection is cleared, the bar is removed and the field is
                    // nulled, so the next long press builds a new one.
                    if (!isSelected() && BibleAdapter720.menuView != null) {
                        ((LinearLayout) listView.getParent()).removeView(BibleAdapter720.menuView);
                        BibleAdapter720.menuView = null;
                    }

                    // Consumed, so the click listener does not also run when the finger lifts.
                    return true;
                }
            });
            holder.word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any verse is selected, a tap toggles selection just as a long press
                    // does. It can remove the bar but never creates one.
                    if (isSelected()) {
                        englishBible720.get(v.getId()).setSelect(!englishBible720.get(v.getId()).isSelect());
                        int size = BibleReading720Activity.bible720text.size()+1;
                        while (BibleReading720Activity.bible720text.containsKey(size+"E")) size++;
                        if (englishBible720.get(v.getId()).isSelect()) {
                            BibleReading720Activity.bible720text.put(size+"E", englishBible720.get(v.getId()).getBibleWord());
                            BibleReading720Activity.bible720hilightbook.put(size+"E", englishBible720.get(v.getId()).getBookNo());
                            BibleReading720Activity.bible720hilightchapter.put(size+"E", englishBible720.get(v.getId()).getChapterNo());
                            BibleReading720Activity.bible720hilightverse.put(size+"E", englishBible720.get(v.getId()).getVerseNo());
                        } else {
                            GlobalData.forgetSelection(BibleReading720Activity.bible720text, BibleReading720Activity.bible720hilightbook, BibleReading720Activity.bible720hilightchapter,
                                    BibleReading720Activity.bible720hilightverse, "E", englishBible720.get(v.getId()).getBookNo(), englishBible720.get(v.getId()).getChapterNo(), englishBible720.get(v.getId()).getVerseNo());
                        }
                        englishBible720.get(v.getId()).setListSettings((ListSettings) v.getTag());
                        notifyDataSetChanged();
                        if (!isSelected() && BibleAdapter720.menuView != null) {
                            ((LinearLayout) listView.getParent()).removeView(BibleAdapter720.menuView);
                            BibleAdapter720.menuView = null;
                        }
                    } else {
                        // With nothing selected, the tap goes to the activity's onClick callback
                        // as a message whose "Position" is the row index. A Handler built from a
                        // Callback uses the current thread's Looper, which here is the UI thread
                        // that runs the click.
                        Message myMessage=new Message();
                        Bundle myBundle =new Bundle();
                        myBundle.putInt("Position",v.getId());
                        myMessage.setData(myBundle);
                        Handler myHandler = new Handler(BibleReading720Activity.onClick);
                        myHandler.sendMessage(myMessage);
                    }
                }
            });
            // Even rows get primaryColor and odd rows secondaryColor. A selected verse then has
            // its background replaced by the selection drawable.
            if (i%2 == 0){
                view.setBackgroundColor(primaryColor);
            }else {
                view.setBackgroundColor(secondaryColor);
            }
            if (englishBible720.get(i).isSelect()) {
                view.setBackgroundResource(R.drawable.list_select);
            }
        }

        return view;
    }

    /**
     * Each call inflates a new bar and attaches new listeners to highlight, bookmark, notes, share
     * and copy, all working on this adapter's list and on the activity's shared maps.
     */
    protected View getMenuView() {
        View actionView = LayoutInflater.from(context).inflate(R.layout.listview_menu, null);
        actionView.findViewById(R.id.highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens with black as its starting colour.
                ColorPickerDialog dialog = new ColorPickerDialog(context, Color.BLACK);
                dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        // The colour is applied once for each selected verse in this adapter's
                        // list.
                        for (int i = 0; i < englishBible720.size(); i++) {
                            if (englishBible720.get(i).isSelect()){
                                ListSettings settings = englishBible720.get(i).getListSettings();
                                // A picked value of 0 is replaced by black, and the variable keeps
                                // black for the verses that follow.
                                if (color == 0)
                                    color = Color.BLACK;
                                // In mode "P" every recorded key is written, not only this
                                // adapter's verses, each through its own verse's stored setting.
                                // Keys containing "T" are saved as Tamil, and all others as
                                // English.
                                if (BibleReading720Activity.BIBLE_TYPE.equals("P")){
                                    // The loop needs every key of the book map to be present in
                                    // the chapter and verse maps as well, because the values are
                                    // unboxed straight to int. The selection listeners put all
                                    // four maps together to keep this so.
                                    Iterator<String> LINES = BibleReading720Activity.bible720hilightbook.keySet().iterator();
                                    Iterator<String> NAMES = BibleReading720Activity.bible720hilightchapter.keySet().iterator();
                                    while (LINES.hasNext()){
                                        String name = LINES.next();
                                        int bookNo = BibleReading720Activity.bible720hilightbook.get(name);
                                        int chapterNo = BibleReading720Activity.bible720hilightchapter.get(name);
                                        int verseNo = BibleReading720Activity.bible720hilightverse.get(name);
                                        if (name.contains("T")){
                                            settings = GlobalData.get720ListSetting(bookNo, chapterNo, verseNo, "T");
                                            settings.setColor(color);
                                            GlobalData.set720ListSetting(settings);
                                        }else {
                                            settings = GlobalData.get720ListSetting(bookNo, chapterNo, verseNo, "E");
                                            settings.setColor(color);
                                            GlobalData.set720ListSetting(settings);
                                        }
                                    }
                                }else {
                                    // Outside mode "P", the colour goes into the verse's own
                                    // stored setting, which came from the row tag at toggle time.
                                    settings.setColor(color);
                                    GlobalData.set720ListSetting(settings);
                                }

                            }
                        }
                        // Both lists are refreshed because a highlight may apply to verses shown
                        // in either one; the Tamil list has no adapter in English mode.
                        notifyDataSetChanged();
                        try {
                            // Caught so that a missing adapter only prints a stack trace and the
                            // highlight still stands.
                            bibleAdapter720.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.setAlphaSliderVisible(false);
                dialog.setHexValueEnabled(true);
                dialog.show();
            }
        });
        actionView.findViewById(R.id.bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View promptView = LayoutInflater.from(context).inflate(R.layout.add_bookmark, null);
                promptView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses through the field, which holds this dialog once it is assigned
                        // below, before the user can press anything.
                        alertDialog.dismiss();
                    }
                });

                title = promptView.findViewById(R.id.title);
                promptView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title is required, and a blank one only shows a toast, leaving the
                        // dialog open.
                        if (title.getText().toString().trim().isEmpty()) {
                            Toast.makeText(context, "Enter Bookmark Title", Toast.LENGTH_SHORT).show();
                        } else {
                            // A fresh setting is what gets saved if no verse in this adapter is
                            // selected.
                            ListSettings listSettings = new ListSettings();
                            if (BibleReading720Activity.BIBLE_TYPE.equals("P")){
                                String lines = "";
                                // In mode "P" the text comes from the shared map, so every
                                // recorded verse from both lists is appended once, after its
                                // number. Tamil entries are converted with MyUniCode.f2T first.
                                Iterator<String> NAMES = BibleReading720Activity.bible720text.keySet().iterator();
                                while (NAMES.hasNext()){
                                    String name = NAMES.next();
                                    String bibleWord = BibleReading720Activity.bible720text.get(name);
                                    // Each entry is numbered from the verse map and appears in the
                                    // map's key iteration order, not in list order.
                                    lines += BibleReading720Activity.bible720hilightverse.get(name) + ". ";
                                    if (name.contains("T")) {
                                        String unicodeWord = MyUniCode.f2T(bibleWord);
                                        lines += unicodeWord + "\n\n";
                                    } else {
                                        lines += bibleWord + "\n\n";
                                    }
                                }
                                // After this loop, listSettings is the stored setting of the last
                                // selected verse in list order.
                                for (int i = 0; i < englishBible720.size(); i++) {
                                    listSettings.setBibleType("P");
                                    if (englishBible720.get(i).isSelect()) {
                                        listSettings.setBibleType("P");
                                        listSettings = englishBible720.get(i).getListSettings();
                                    }
                                }
                                // Both the title and the collected text are trimmed before they
                                // are saved.
                                GlobalData.setBookmark(listSettings, title.getText().toString().trim(), lines.trim());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            }else {
                                String lines = "";
                                // Outside mode "P", only this list's selected verses are used, in
                                // list order, each numbered and trimmed.
                                for (int i = 0; i < englishBible720.size(); i++) {
                                    if (englishBible720.get(i).isSelect()) {
                                        lines += englishBible720.get(i).getVerseNo() + ". " + englishBible720.get(i).getBibleWord().trim() + "\n\n";
                                        listSettings.setBibleType("P");
                                        listSettings = englishBible720.get(i).getListSettings();
                                    }
                                }
                                GlobalData.setBookmark(listSettings, title.getText().toString().trim(), lines.trim());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                alertDialogBuilder = new AlertDialog.Builder(context);
                // The dialog cannot be cancelled, so it closes only through the close button or a
                // successful add.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setView(promptView);
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        actionView.findViewById(R.id.notes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View promptView = LayoutInflater.from(context).inflate(R.layout.add_notes, null);
                promptView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                title = promptView.findViewById(R.id.title);
                notes = promptView.findViewById(R.id.notes);
                promptView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both a title and a note body are required, and each missing one gets its
                        // own toast.
                        if (title.getText().toString().trim().isEmpty()) {
                            Toast.makeText(context, "Enter Notes Title", Toast.LENGTH_SHORT).show();
                        } else if (notes.getText().toString().trim().isEmpty()) {
                            Toast.makeText(context, "Enter Notes", Toast.LENGTH_SHORT).show();
                        } else {
                            ListSettings listSettings = new ListSettings();
                            if (BibleReading720Activity.BIBLE_TYPE.equals("P")){
                                String lines = "";
                                Iterator<String> NAMES = BibleReading720Activity.bible720text.keySet().iterator();
                                while (NAMES.hasNext()){
                                    String name = NAMES.next();
                                    String bibleWord = BibleReading720Activity.bible720text.get(name);
                                    lines += BibleReading720Activity.bible720hilightverse.get(name) + ". ";
                                    if (name.contains("T")) {
                                        String unicodeWord = MyUniCode.f2T(bibleWord);
                                        lines += unicodeWord + "\n\n";
                                    } else {
                                        lines += bibleWord + "\n\n";
                                    }
                                }
                                for (int i = 0; i < englishBible720.size(); i++) {
                                    listSettings.setBibleType("P");
                                    if (englishBible720.get(i).isSelect()) {
                                        listSettings = englishBible720.get(i).getListSettings();
                                    }
                                }
                                // Unlike the bookmark, the verse text and the note body are saved
                                // without trimming; only the title is trimmed.
                                GlobalData.setNotes(listSettings, title.getText().toString().trim(), lines, notes.getText().toString());
                                alertDialog.dismiss();
                                Toast.makeText(context, "Notes Added Successfully", Toast.LENGTH_SHORT).show();
                            }else {
                                String lines = "";
                                for (int i = 0; i < englishBible720.size(); i++) {
                                    if (englishBible720.get(i).isSelect()) {
                                        lines += englishBible720.get(i).getVerseNo() + ". " + englishBible720.get(i).getBibleWord().trim() + "\n\n";
                                        // As with bookmarks, the setting saved is the last
                                        // selected verse's setting, or the fresh one if no verse
                                        // is selected.
                                        listSettings = englishBible720.get(i).getListSettings();
                                    }
                                }
                                GlobalData.setNotes(listSettings, title.getText().toString().trim(), lines, notes.getText().toString());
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
        actionView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "P" builds the text from the shared maps in key-set iteration order.
                // headingAdded makes sure only one book and chapter header is written.
                if (BibleReading720Activity.BIBLE_TYPE.equals("P")){
                    String lines = "";
                    Iterator<String> NAMES = BibleReading720Activity.bible720text.keySet().iterator();
                    while (NAMES.hasNext()){
                        String name = NAMES.next();
                        String bibleWord = BibleReading720Activity.bible720text.get(name);
                        int bookNo = BibleReading720Activity.bible720hilightbook.get(name);
                        int chapterNo = BibleReading720Activity.bible720hilightchapter.get(name);
                        int verseNo = BibleReading720Activity.bible720hilightverse.get(name);
                        // Tamil entries are converted with MyUniCode.f2T, and their header uses
                        // the Tamil book name.
                        if (name.contains("T")){
                            if (headingAdded == 0) {
                                String book = GlobalData.getBookName(bookNo, "T");
                                // This assigns rather than appends. lines is still empty here,
                                // because the first key handled always writes the header.
                                lines = MyUniCode.f2T(book) + ", Chapter " + chapterNo + "\n\n";
                                headingAdded = 1;
                            }
                            lines += verseNo + "." + MyUniCode.f2T(bibleWord) + "\n\n";
                        }else{
                            if (headingAdded == 0) {
                                String book = GlobalData.getBookName(bookNo, "E");
                                // The English header is put before lines, which is also empty at
                                // this point. So the one header names the book and chapter of
                                // whichever key comes first.
                                lines = book + ", Chapter " + chapterNo + "\n\n"+lines;
                                headingAdded = 1;
                            }
                            // In mode "P" verse lines are written as number, dot and text with no
                            // space between.
                            lines += verseNo + "." + bibleWord + "\n\n";
                        }
                    }
                    // A fixed heading line and a blank line are put before the verses in the
                    // shared text.
                    GlobalData.share(context, "", "Example Fellowship, Sampleton"+"\n\n" + lines);
                }else {
                    String lines = "";
                    // Starting both at -1 makes the first selected verse always write a header.
                    // For example, selecting Genesis 1:1, 1:2 and 2:1 gives one header before 1:1
                    // and another before 2:1.
                    int bookno = -1, chapterno = -1;
                    for (int i = 0; i < englishBible720.size(); i++) {
                        if (englishBible720.get(i).isSelect()) {
                            if (bookno != englishBible720.get(i).getBookNo() || chapterno != englishBible720.get(i).getChapterNo()){
                                bookno = englishBible720.get(i).getBookNo();
                                chapterno = englishBible720.get(i).getChapterNo();
                                // A change of book or chapter appends a new header to lines, so
                                // text collected before the change is kept.
                                lines += GlobalData.getBookName(englishBible720.get(i).getBookNo(), "E") + " " + englishBible720.get(i).getChapterNo()+"\n\n" ;
                            }
                            // Here a space follows the dot, and the verse text is trimmed.
                            lines += englishBible720.get(i).getVerseNo() + ". " + englishBible720.get(i).getBibleWord().trim() + "\n\n";
                        }
                    }
                    GlobalData.share(context, "", "Example Fellowship, Sampleton"+"\n\n" + lines);
                }
                // headingAdded is cleared so the next share or copy writes its header again.
                headingAdded = 0;
            }
        });
        actionView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BibleReading720Activity.BIBLE_TYPE.equals("P")){
                    String lines = "";
                    Iterator<String> NAMES = BibleReading720Activity.bible720text.keySet().iterator();
                    while (NAMES.hasNext()){
                        String name = NAMES.next();
                        String bibleWord = BibleReading720Activity.bible720text.get(name);
                        int bookNo = BibleReading720Activity.bible720hilightbook.get(name);
                        int chapterNo = BibleReading720Activity.bible720hilightchapter.get(name);
                        int verseNo = BibleReading720Activity.bible720hilightverse.get(name);
                        if (name.contains("T")){
                            if (headingAdded == 0) {
                                String book = GlobalData.getBookName(bookNo, "T");
                                lines = MyUniCode.f2T(book) + ", Chapter " + chapterNo + "\n\n";
                                headingAdded = 1;
                            }
                            lines += verseNo + "." + MyUniCode.f2T(bibleWord) + "\n\n";
                        }else{
                            if (headingAdded == 0) {
                                String book = GlobalData.getBookName(bookNo, "E");
                                lines = book + ", Chapter " + chapterNo + "\n\n"+lines;
                                headingAdded = 1;
                            }
                            lines += verseNo + "." + bibleWord + "\n\n";
                        }
                    }
                    // The copied text goes to the clipboard labelled "Bible Word", with no fixed
                    // heading line in front of it.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("Bible Word", lines));
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
                    // headingAdded is cleared only in this branch, because only mode "P" sets it
                    // here.
                    headingAdded =0;
                }else {
                    String lines = "";
                    int bookno = -1, chapterno = -1;
                    for (int i = 0; i < englishBible720.size(); i++) {
                        if (englishBible720.get(i).isSelect()) {
                            if (bookno != englishBible720.get(i).getBookNo() || chapterno != englishBible720.get(i).getChapterNo()){
                                bookno = englishBible720.get(i).getBookNo();
                                chapterno = englishBible720.get(i).getChapterNo();
                                // Copy headers read "Book, Chapter n", while share headers outside
                                // mode "P" read "Book n".
                                lines += GlobalData.getBookName(englishBible720.get(i).getBookNo(), "E") + ", Chapter " + englishBible720.get(i).getChapterNo()+"\n\n" ;
                            }
                            lines += englishBible720.get(i).getVerseNo() + ". " + englishBible720.get(i).getBibleWord().trim() + "\n\n";
                        }
                    }
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("Bible Word", lines));
                    Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
                    // Closes a bookmark or notes dialog left from before, if one was built.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            }
        });

        return actionView;
    }

    /**
     * Scans the list and stops at the first selected verse. It returns false for an empty list.
     * The listeners call it before and after a toggle to decide whether the bar is added or
     * removed.
     */
    protected boolean isSelected() {
        boolean isSelected = false;
        for (int i = 0; i < englishBible720.size(); i++) {
            if (englishBible720.get(i).isSelect()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Caches the verse-number and verse-text views, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView sno, word;
    }
}
