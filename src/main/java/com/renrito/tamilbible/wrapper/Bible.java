/*
 * Holds one chapter's verses with its book and chapter numbers, through plain getters and setters.
 * The verses list stays null until setVerses is called, and the list reference is stored as given.
 */
package com.renrito.tamilbible.wrapper;

import java.util.ArrayList;

public class Bible {
    int bookNo;
    int chapterNo;
    ArrayList<Verse> verses;

    public int getBookNo() {
        return bookNo;
    }

    public void setBookNo(int bookNo) {
        this.bookNo = bookNo;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public ArrayList<Verse> getVerses() {
        return verses;
    }

    public void setVerses(ArrayList<Verse> verses) {
        this.verses = verses;
    }
}
