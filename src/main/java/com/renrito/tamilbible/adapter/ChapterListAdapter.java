/*
 * Fills a GridView with chapter numbers, each cell showing the Integer stored at its position. The
 * cell at chapterIndex gets the circle_view background on its TextView and the rest get circle.
 * Tapping another cell posts its position to BibleActivity.chapterCallback. Cells are recycled
 * through a ViewHolder kept in the view tag.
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

import com.renrito.tamilbible.BibleActivity;
import com.renrito.tamilbible.R;

import java.util.ArrayList;

public class ChapterListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    GridView gridView;
    ArrayList<Integer> chapters;
    int chapterIndex;
    Context context;

    public ChapterListAdapter(Context context, ArrayList<Integer> chapters, GridView gridView, int index){
        this.context = context;
        this.chapters = chapters;
        this.gridView = gridView;
        inflater = LayoutInflater.from(this.gridView.getContext());
        this.chapterIndex = index;
    }
    @Override
    public int getCount() {
        return chapters.size();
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
        ChapterListAdapter.ViewHolder holder;

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chapter_item, null);

            holder = new ChapterListAdapter.ViewHolder();
            holder.chapterItem = convertView.findViewById(R.id.chapterItem);
            convertView.setTag(holder);
        }
        else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ChapterListAdapter.ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.chapterItem.setText(chapters.get(position) + "");
        // The cell shows the stored chapter value, but its id is the 0-based position, and that is
        // what the listener sends. With chapters [1, 2, 3], tapping "3" sends Position 2. The id
        // is reset on each bind because cells are recycled.
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the current chapter sends nothing. Any other tap sends a Message whose
                // Bundle holds "Position", delivered through a Handler on the clicking thread's
                // Looper.
                if(view.getId() != chapterIndex) {
                    Bundle b = new Bundle();
                    b.putInt("Position", view.getId());
                    Message msg = new Message();
                    msg.setData(b);
                    Handler h = new Handler(BibleActivity.chapterCallback);
                    h.sendMessage(msg);
                }
            }
        });
        // The background goes on the TextView rather than the cell. It is set in both branches so
        // that a recycled cell drops an old highlight.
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
