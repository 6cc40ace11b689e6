package com.renrito.tamilbible.wrapper;

/**
 * Stored colour and flags of one verse for one Bible type ("T", "E" or "P"). An id of -1 means
 * the row is not stored yet, so saving it inserts; a colour of 0 means no highlight.
 */
public class ListSettings {
    int id = -1;
    int bookNo;
    int chapterNo;
    int verseNo;
    int color;
    String bibleType;
    boolean bookMarked;
    boolean noted;

    public int getId() {
        return id;
    }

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

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getBibleType() {
        return bibleType;
    }

    public void setBibleType(String bibleType) {
        this.bibleType = bibleType;
    }

    public boolean isBookMarked() {
        return bookMarked;
    }

    public void setBookMarked(boolean bookMarked) {
        this.bookMarked = bookMarked;
    }

    public boolean isNoted() {
        return noted;
    }

    public void setNoted(boolean noted) {
        this.noted = noted;
    }
}
