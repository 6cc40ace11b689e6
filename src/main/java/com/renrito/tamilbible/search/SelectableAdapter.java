/*
 * Shows search-result verses in a RecyclerView, one checkable row per verse, with the English book
 * name, chapter and verse as a header and each match of the search text drawn in bold blue. The
 * constructor wraps every SearchVerse in an unselected SelectableItem, and onBindViewHolder fills
 * a row from that list by position. Each holder is given this adapter as its listener, so
 * selection changes pass through onItemSelected. In single-selection mode that method clears every
 * other item before handing the item to the outer listener. getSelectedItems reads the flags that
 * these calls leave on the items.
 */
package com.renrito.tamilbible.search;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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

/**
 * Custom {@link RecyclerView.Adapter} for holding {@link SelectableViewHolder}.
 */
public class SelectableAdapter extends RecyclerView.Adapter implements SelectableViewHolder.OnItemSelectedListener {

    /**
     * One item per verse, in the order given, so list indexes are RecyclerView positions; the
     * selected flag on each item is all the selection state the adapter keeps.
     */
    private final List<SelectableItem> mValues;
    private boolean isMultiSelectionEnabled = false;
    SelectableViewHolder.OnItemSelectedListener listener;
    /**
     * Row backgrounds alternate: even positions get primaryColor, odd positions get
     * secondaryColor.
     */
    int primaryColor = Color.parseColor("#eaf7fc");
    int secondaryColor = Color.parseColor("#ffffff");
    String searchString;
    Activity activity;
    /**
     * A value of 1 makes every bound row selected; any other value leaves selection to the user.
     */
    int selectAllNot = 0;

    /**
     * The verses are wrapped into a new list, so the row count is fixed here and later changes to
     * the passed list don't reach the adapter.
     */
    public SelectableAdapter(SelectableViewHolder.OnItemSelectedListener listener, List<SearchVerse> items, boolean isMulti,
                             String searchString, Activity activity, int selectAllNot) {
        this.listener = listener;
        this.activity = activity;
        this.searchString = searchString;
        this.selectAllNot = selectAllNot;
        this.isMultiSelectionEnabled = isMulti;
        mValues = new ArrayList<>();
        for (SearchVerse item : items)
            mValues.add(new SelectableItem(item, false));

    }
    /**
     * Both view types inflate the same adapter_list layout; only the check-mark drawable set in
     * onBindViewHolder differs.
     */
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list, parent, false);
        return new SelectableViewHolder(view, this);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectableViewHolder holder = (SelectableViewHolder) viewHolder;
        SelectableItem item = mValues.get(position);
        // Runs before the check state is read below, so the row shows as checked. The item is
        // marked before the listener is told, as the listener reads the selected items. It is
        // notified on every bind of the row, so it can receive the same item more than once.
        if (selectAllNot == 1){
            item.setSelected(true);
            listener.onItemSelected(item);

        }
        // The check-mark drawable is resolved from the current theme's multiple-choice or
        // single-choice indicator to match the mode.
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
        // The holder is pointed at this row's item before its check state is set, since a recycled
        // holder still refers to the item of an earlier row.
        holder.mItem = item;
        holder.setChecked(holder.mItem.isSelected());
        // Header is the English book name, then chapter:verse; for example, chapter 3 and verse 16
        // give "<name> 3:16".
        holder.tv_header.setText(GlobalData.getBookName(mValues.get(position).getBookNo(),"E")+" "+mValues.get(position).getChapterNo()+":"+mValues.get(position).getVerseNo());
        holder.textView.setText(mValues.get(position).getBibleWord().trim());
        SpannableStringBuilder spanString= new SpannableStringBuilder(holder.textView.getText());
        // The trimmed, lower-cased search text goes through t2F and is quoted, so regex symbols
        // in it are taken literally. Each match gets its own pair of spans.
        Pattern p = Pattern.compile(Pattern.quote(MyUniCode.t2F(searchString.trim().toLowerCase(),1)));
        // Offsets are found in the trimmed, lower-cased verse but applied to the trimmed original
        // text, so they line up only while lower-casing keeps the length; a match at 7 to 11
        // colours characters 7 to 10.
        Matcher m =p.matcher(mValues.get(position).getBibleWord().trim().toLowerCase());
        while (m.find()) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
            StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
            spanString.setSpan(fcs ,m.start(),m.end(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(b ,m.start(),m.end(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        }
        holder.textView.setText(spanString);
        // A stored size of 0 means none was chosen, so the layout's own text size stays.
        if (GlobalData.settings.getTextsize()!=0) {
            holder.textView.setTextSize(GlobalData.settings.getTextsize());
        }
        if (position%2==0){
            holder.ll_background_search.setBackgroundColor(primaryColor);
        }else {
            holder.ll_background_search.setBackgroundColor(secondaryColor);
        }
        holder.textView.setId(position);
    }



    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Returns the selected items in display order, typed as SearchVerse; the list is empty when
     * nothing is selected.
     */
    public List<SearchVerse> getSelectedItems() {
        List<SearchVerse> selectedItems = new ArrayList<>();
        for (SelectableItem searchVerse : mValues) {
            if (searchVerse.isSelected())
                selectedItems.add(searchVerse);
        }
        return selectedItems;
    }

    /**
     *
     * If using multiple selection listener , return 2
     * else return 1
     */
    @Override
    public int getItemViewType(int position) {
        // The value only tells the two modes apart: 2 for multiple selection, 1 for single.
        return isMultiSelectionEnabled ? 2 : 1;
    }

    /**
     * In single mode every other selected item is cleared, the given item keeps its flag, and
     * notifyDataSetChanged rebinds all rows so old check marks disappear. For example, with A
     * selected and B tapped, A is cleared and B stays. In multiple mode the flags are left as the
     * holder set them and no rows are refreshed. In both modes the outer listener is then told.
     */
    @Override
    public void onItemSelected(SelectableItem item) {
        if (!isMultiSelectionEnabled) {
            for (SelectableItem selectableItem : mValues) {
                if (!selectableItem.equals(item) && selectableItem.isSelected()) {
                    selectableItem.setSelected(false);
                } else if(selectableItem.equals(item) && item.isSelected()) {
                    selectableItem.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
        listener.onItemSelected(item);
    }
}
