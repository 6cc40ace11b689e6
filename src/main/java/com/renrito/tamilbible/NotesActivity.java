package com.renrito.tamilbible;

import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.wrapper.BookMark;
import com.renrito.tamilbible.wrapper.Notes;

import java.util.ArrayList;

/**
 * The saved notes, listed and opened like the bookmarks, each with its note under the verse.
 */
public class NotesActivity extends BookMarkActivity {

    @Override
    String getHeader() {
        return "Notes";
    }

    @Override
    ArrayList<? extends BookMark> getEntries() {
        return GlobalData.getNotes();
    }

    @Override
    String getText(BookMark entry) {
        return entry.getVerse() + "\n\n" + ((Notes) entry).getNotes();
    }
}
