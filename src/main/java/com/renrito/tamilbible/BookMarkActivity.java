package com.renrito.tamilbible;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.wrapper.BookMark;
import com.renrito.tamilbible.wrapper.LastReading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The saved bookmarks: title and date over the verse text. Tapping one opens the reader at that
 * verse, in the Bible type it was saved from.
 */
public class BookMarkActivity extends ListActivity {
    ArrayList<? extends BookMark> entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.header)).setText(getHeader());
        entries = getEntries();
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (BookMark entry : entries) {
            Map<String, String> row = new HashMap<>();
            row.put("title", entry.getTitle() + "   " + entry.getDateTime());
            row.put("text", getText(entry));
            rows.add(row);
        }
        setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    String getHeader() {
        return "Bookmarks";
    }

    ArrayList<? extends BookMark> getEntries() {
        return GlobalData.getBookMarks();
    }

    String getText(BookMark entry) {
        return entry.getVerse();
    }

    /**
     * Hands the place to the reader the way a search hit does. An entry saved in parallel mode
     * holds no chapter (0), so it opens at the book's first chapter.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BookMark entry = entries.get(position);
        LastReading lastReading = new LastReading();
        lastReading.setBook(GlobalData.getPosition(entry.getBookNo()));
        lastReading.setChapter(Math.max(0, entry.getChapterNo() - 1));
        lastReading.setVerse(entry.getVerseNo());
        GlobalData.setLastReading(new Gson().toJson(lastReading));
        BibleActivity.BIBLE_TYPE = entry.getBibleType();
        startActivity(new Intent(this, BibleActivity.class));
        finish();
    }
}
