/*
 * Holds one row of the search results: a checkable text, a header and a background layout. Tapping
 * the text goes through setChecked, which greys or clears both backgrounds, stores the state on
 * the bound SelectableItem and ticks the check mark, and then tells the listener. mItem must be
 * bound before the first tap, since the click handler reads it.
 */
package com.renrito.tamilbible.search;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrito.tamilbible.R;

/**
 * Customize {@link RecyclerView.ViewHolder } for Single selection and Multi selection RecyclerView
 */
public class SelectableViewHolder extends RecyclerView.ViewHolder {

    public static final String TAG = SelectableViewHolder.class.getSimpleName();

    /**
     * These are the view types returned by SelectableAdapter.getItemViewType and checked on
     * click.
     */
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;
    LinearLayout ll_background_search;
    CheckedTextView textView;
    TextView tv_header;
    SelectableItem mItem;
    OnItemSelectedListener itemSelectedListener;

    public SelectableViewHolder(View view, OnItemSelectedListener itemSelectedListener) {
        super(view);
        this.itemSelectedListener = itemSelectedListener;
        textView = view.findViewById(R.id.checked_text_item);
        tv_header =  view.findViewById(R.id.tv_header);
        ll_background_search = view.findViewById(R.id.ll_background_search);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a multi-selection row unselects on a second tap; a single-selection row is
                // selected again on every tap.
                if (mItem.isSelected() && getItemViewType() == MULTI_SELECTION) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
                // Called after setChecked, so the listener sees the item's new state.
                itemSelectedListener.onItemSelected(mItem);
            }
        });
    }

    public void setChecked(boolean value) {

        if (value) {
            textView.setBackgroundColor(Color.LTGRAY);
            tv_header.setBackgroundColor(Color.LTGRAY);
        }
        else {
            textView.setBackground(null);
            tv_header.setBackground(null);
        }
        // The item's own flag is updated here too, so a direct call changes the model, not just
        // the view.
        mItem.setSelected(value);
        textView.setChecked(value);
    }

    /**
     * Call back for when an item has been selected.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(SelectableItem item);
    }
}
