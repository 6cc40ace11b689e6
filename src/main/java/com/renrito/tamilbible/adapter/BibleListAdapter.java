/*
 * Fills a ListView of books, one row per Book, showing its description in a font loaded from the
 * app's assets with the English description beneath it. The row at bookIndex is drawn as selected.
 * Tapping any other row posts that row's position to the Handler callback held in
 * BibleActivity.topicCallback. Rows are recycled through a ViewHolder stored as the view's tag, so
 * every bind resets the text, id, listener and background.
 */
package com.renrito.tamilbible.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrito.tamilbible.BibleActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.wrapper.Book;

import java.util.ArrayList;

public class BibleListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ListView listView;
    private ArrayList<Book> books;
    private int bookIndex;
    Context context;

    /**
     * index is the position of the currently selected book. The inflater comes from the list's own
     * context, while context is kept for loading the font asset.
     */
    public BibleListAdapter(Context context, ArrayList<Book> books, ListView listView, int index){
        this.context = context;
        this.books = books;
        this.listView = listView;
        inflater = LayoutInflater.from(this.listView.getContext());
        this.bookIndex = index;
    }
    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are addressed only by position, so no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_item, null);

            holder = new ViewHolder();
            holder.topicItem = convertView.findViewById(R.id.topicItem);
            holder.topicItemEng = convertView.findViewById(R.id.topicItemEng);
            convertView.setTag(holder);
        }
        else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.topicItemEng.setText(books.get(position).getDescriptionEnglish().trim());
        Typeface tamilFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/TamlBible_001.ttf");
        holder.topicItem.setTypeface(tamilFont);
        // Bind the data efficiently with the holder.
        holder.topicItem.setText(books.get(position).getDescription().trim() + " ");
        holder.topicItem.setSelected(true);
        holder.topicItemEng.setSelected(true);
        // The click listener reads the position back from the view id. The id is reset on every
        // bind so that a recycled row reports its current position.
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected book does nothing. Any other row sends its position under
                // the "Position" key, so tapping the fourth row sends 3.
                if(view.getId() != bookIndex) {
                    Bundle b = new Bundle();
                    b.putInt("Position", view.getId());
                    Message msg = new Message();
                    msg.setData(b);
                    Handler h = new Handler(BibleActivity.topicCallback);
                    h.sendMessage(msg);
                }
            }
        });
        // Both branches are needed because a recycled row may still carry the other background.
        if(position == bookIndex){
            convertView.setBackgroundResource(R.drawable.list_select);
        }else{
            convertView.setBackgroundResource(R.drawable.border_bottom_semi);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView topicItem;
        TextView topicItemEng;
    }
}
