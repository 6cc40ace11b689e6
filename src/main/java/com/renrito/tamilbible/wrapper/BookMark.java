/*
 * Holds one saved bookmark as plain mutable fields: where the verse sits (book, chapter and verse
 * numbers plus a Bible type string), its text, the user's title and the save time as a string.
 * Notes extends it with note text, so a field change here reaches notes too.
 */
package com.renrito.tamilbible.wrapper;

/**
 * A saved bookmark: the verse's place and text, the title the user gave and when it was saved.
 */
public class BookMark {
    /**
     * The id has a setter but no getter here; the field is package-visible, so code in this
     * package or a subclass reads it directly.
     */
    int id;
    int bookNo;
    int chapterNo;
    int verseNo;
    String bibleType;
    String title;
    String verse;
    String dateTime;

    public void setId(int id) {
        this.id = id;
    }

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

    public int getVerseNo() {
        return verseNo;
    }

    public void setVerseNo(int verseNo) {
        this.verseNo = verseNo;
    }

    public String getBibleType() {
        return bibleType;
    }

    public void setBibleType(String bibleType) {
        this.bibleType = bibleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
