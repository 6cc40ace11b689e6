/*
 * Shows search-result verses in a RecyclerView as checkable rows, with the header and verse text
 * drawn in a Tamil font taken from assets and each match of the search text in bold blue. The
 * constructor wraps each SearchVerse in an unselected SelectableItemTamil. onBindViewHolder fills
 * a row from that list by position. Taps in SelectableViewHolderTamil come back through
 * onItemSelected, which in single-selection mode clears all other items, refreshes the list and
 * then tells the outer listener. getSelectedItems collects whatever items are flagged at the time
 * it is called.
 */
package com.renrito.tamilbible.search;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrito.tamilbible.R;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.SearchVerse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Custom {@link RecyclerView.Adapter} for holding {@link SelectableViewHolderTamil}.
 */
public class SelectableAdapterTamil extends RecyclerView.Adapter implements SelectableViewHolderTamil.OnItemSelectedListener {

    public static final String TAG = SelectableAdapterTamil.class.getSimpleName();
    /**
     * One item per verse in the order given; list indexes are RecyclerView positions, and each
     * item's flag is the stored selection state.
     */
    private final List<SelectableItemTamil> mValues;
    private boolean isMultiSelectionEnabled = false;
    /**
     * Set only by selectAll.
     */
    boolean isSelectedAll = false;
    SelectableViewHolderTamil.OnItemSelectedListener listener;
    int primaryColor = Color.parseColor("#eaf7fc");
    int secondaryColor = Color.parseColor("#ffffff");
    int textColor = Color.parseColor("#000000");
    /**
     * A value of 1 makes every bound row selected; any other value leaves selection to the user.
     */
    int selectAllNot = 0;

    String searchString;
    Activity activity;

    /**
     * The verses are wrapped into a new list, so the row count is fixed here.
     */
    public SelectableAdapterTamil(SelectableViewHolderTamil.OnItemSelectedListener listener, List<SearchVerse> items, boolean isMulti,
                                  String searchString, Activity activity, int selectAllNot) {
        this.listener = listener;
        this.activity = activity;
        this.searchString = searchString;
        this.isMultiSelectionEnabled = isMulti;
        this.selectAllNot = selectAllNot;
        mValues = new ArrayList<>();
        for (SearchVerse item : items)
            mValues.add(new SelectableItemTamil(item, false));

    }

    /**
     * Both view types use the same layout; the holder gets this adapter as its listener, so taps
     * reach onItemSelected below.
     */
    public SelectableViewHolderTamil onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list, parent, false);
        return new SelectableViewHolderTamil(view, this);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectableViewHolderTamil holder = (SelectableViewHolderTamil) viewHolder;
        SelectableItemTamil item = mValues.get(position);

        // Runs before the check state is read below, so the row shows as checked. The item is
        // marked before the listener is told, as the listener reads the selected items. It is
        // notified on every bind, so it can receive the same item more than once.
        if (selectAllNot==1){
            item.setSelected(true);
            listener.onItemSelected(item);
        }
        // The font is loaded from the app's assets on every bind and set on both the verse text
        // and the header.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/TamlBible_001.ttf");
        holder.textView.setTypeface(font);
        holder.tv_header.setTypeface(font);

        // The check-mark drawable is taken from the theme's multiple-choice or single-choice
        // indicator to match the mode.
        if (isMultiSelectionEnabled) {
            TypedValue value = new TypedValue();
            holder.textView.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple,
                    value, true);
            int drawable = value.resourceId;
            holder.textView.setCheckMarkDrawable(drawable);
        } else {
            TypedValue value = new TypedValue();
            holder.textView.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle,
                    value, true);
            int drawable = value.resourceId;
            holder.textView.setCheckMarkDrawable(drawable);
        }

        // The holder is pointed at this row's item before setChecked runs, because setChecked
        // writes the flag onto mItem and a recycled holder still holds an earlier row's item.
        holder.mItem = item;
        holder.setChecked(holder.mItem.isSelected());
        // Header is the Tamil book name ("T"), then chapter:verse, such as "<name> 3:16".
        holder.tv_header.setText(GlobalData.getBookName(mValues.get(position).getBookNo(), "T") + " " + mValues.get(position).getChapterNo() + ":" + mValues.get(position).getVerseNo());
        holder.textView.setText(mValues.get(position).getBibleWord().trim());
        SpannableStringBuilder spanString = new SpannableStringBuilder(holder.textView.getText());
        // The search text is quoted, so regex symbols in it are taken literally, its font letters
        // are lower-cased as the verse's are, and each match gets its own pair of spans. If highlighting fails for any other reason, the error is
        // only logged and the row keeps the plain text set above.
        try {

            Pattern p = Pattern.compile(Pattern.quote(MyUniCode.t2F(searchString.trim().toLowerCase(), 1).toLowerCase()));
            // Offsets from the lower-cased verse are applied to the trimmed original text, so they
            // line up only while lower-casing keeps the length.
            Matcher m = p.matcher(mValues.get(position).getBibleWord().trim().toLowerCase());
            while (m.find()) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
                StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
                spanString.setSpan(fcs, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(b, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // The spanned text replaces the plain text only after every match has been marked.
            holder.textView.setText(spanString);

        } catch (PatternSyntaxException e) {
            // Only the tag and a fixed message are logged; the exception's details are not.
            Log.e(TAG, "pattern exception");
        } catch (NullPointerException e) {
            Log.e(TAG, "null exception");
        } catch (Exception e) {
            Log.e(TAG, "exception");
        }

        // A stored size of 0 means none was chosen, so the layout's size stays.
        if (GlobalData.settings.getTextsize() != 0) {
            holder.textView.setTextSize(GlobalData.settings.getTextsize());
        }
        holder.textView.setId(position);
        // Even positions get primaryColor and odd ones secondaryColor, so neighbouring rows
        // alternate.
        if (position % 2 == 0) {
            holder.ll_background_search.setBackgroundColor(primaryColor);
        } else {
            holder.ll_background_search.setBackgroundColor(secondaryColor);
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Returns the flagged items in display order as SearchVerse; the list is empty when none are
     * flagged.
     */
    public List<SearchVerse> getSelectedItems() {
        List<SearchVerse> selectedItems = new ArrayList<>();
        for (SelectableItemTamil searchVerse : mValues) {
            if (searchVerse.isSelected())
                selectedItems.add(searchVerse);
        }
        return selectedItems;
    }

    /**
     * Raises isSelectedAll and rebinds every row; which rows show as checked still comes from each
     * item's flag and from selectAllNot.
     */
    public void selectAll() {
        Log.e("onClickSelectAll", "yes");
        isSelectedAll = true;
        notifyDataSetChanged();

    }

    /**
     * If using multiple selection listener , return {@link SelectableViewHolderTamil#MULTI_SELECTION}
     * else return {@link SelectableViewHolderTamil#SINGLE_SELECTION}
     */
    @Override
    public int getItemViewType(int position) {
        // The holder compares this against MULTI_SELECTION to decide whether a tap may uncheck a
        // row.
        return isMultiSelectionEnabled ? SelectableViewHolderTamil.MULTI_SELECTION : SelectableViewHolderTamil.SINGLE_SELECTION;
    }

    /**
     * In single mode every other selected item is cleared, the given item keeps its flag, and all
     * rows are rebound so stale check marks vanish; selecting B while A is selected leaves only B.
     * In multiple mode the flags stay as the holder set them and nothing is rebound. Either way
     * the outer listener is told last.
     */
    @Override
    public void onItemSelected(SelectableItemTamil item) {
        if (!isMultiSelectionEnabled) {
            for (SelectableItemTamil selectableItem : mValues) {
                if (!selectableItem.equals(item) && selectableItem.isSelected()) {
                    selectableItem.setSelected(false);
                } else if (selectableItem.equals(item) && item.isSelected()) {
                    selectableItem.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
        listener.onItemSelected(item);
    }

    private void onClickSelectAll(View v) {
    }
}
