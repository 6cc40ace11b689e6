/*
 * Fills a GridView with size numbered day cells, labelled 1 to size, and marks the cell at
 * chapterIndex. Tapping another cell posts its 0-based position to a day callback, which is chosen
 * by is365 between BibleReadingActivity and BibleReading720Activity. Cells reuse the chapter_item
 * layout and are recycled through a ViewHolder kept in the view tag.
 */
package com.renrito.tamilbible.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.renrito.tamilbible.BibleReading720Activity;
import com.renrito.tamilbible.BibleReadingActivity;
import com.renrito.tamilbible.R;

public class DayListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    GridView gridView;
    int chapterIndex;
    Context context;
    /**
     * This is the number of cells. There is no backing list, so each label is derived from the
     * position alone.
     */
    int size;
    boolean is365;

    public DayListAdapter(Context context, int size, GridView gridView, int index, boolean is365){
        this.context = context;
        this.size = size;
        this.gridView = gridView;
        inflater = LayoutInflater.from(this.gridView.getContext());
        this.chapterIndex = index;
        this.is365 = is365;
    }
    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DayListAdapter.ViewHolder holder;

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chapter_item, null);

            holder = new DayListAdapter.ViewHolder();
            holder.chapterItem = convertView.findViewById(R.id.chapterItem);
            convertView.setTag(holder);
        }
        else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (DayListAdapter.ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.chapterItem.setText((position+1) + "");
        // Labels are position + 1, while the id, and so the sent value, stays 0-based: the cell
        // labelled 1 is position 0 and sends Position 0. The id is set on each bind so that
        // recycled cells report their new position.
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when the tapped cell is the current day, which is also the cell
                // highlighted below.
                if(view.getId() != chapterIndex) {
                    Bundle b = new Bundle();
                    b.putInt("Position", view.getId());
                    Message msg = new Message();
                    msg.setData(b);
                    // When is365 is true the message goes to BibleReadingActivity.dayCallback,
                    // otherwise to BibleReading720Activity.dayCallback. Both receive the same
                    // "Position" Bundle.
                    if(is365) {
                        Handler h = new Handler(BibleReadingActivity.dayCallback);
                        h.sendMessage(msg);
                    }else{
                        Handler h = new Handler(BibleReading720Activity.dayCallback);
                        h.sendMessage(msg);
                    }
                }
            }
        });
        if(position == chapterIndex){
            holder.chapterItem.setBackgroundResource(R.drawable.circle_view);
        }else{
            holder.chapterItem.setBackgroundResource(R.drawable.circle);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView chapterItem;
    }
}
