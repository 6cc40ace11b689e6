/*
 * Holds one verse with its full location (book, chapter and verse number) plus its text, a
 * selection flag and a ListSettings object. Unlike Verse, it carries its own book and chapter, so
 * it can stand alone outside a chapter list.
 */
package com.renrito.tamilbible.wrapper;

public class Verse365 {

    int bookNo;
    int chapterNo;
    int verseNo;
    String bibleWord;
    /**
     * isSelect starts false, so a new object reads as unselected until setSelect changes it.
     */
    boolean isSelect;
    /**
     * Each instance creates its own ListSettings, so two objects never share one unless
     * setListSettings passes the same reference to both.
     */
    ListSettings listSettings = new ListSettings();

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

    public String getBibleWord() {
        return bibleWord;
    }

    public void setBibleWord(String bibleWord) {
        this.bibleWord = bibleWord;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ListSettings getListSettings() {
        return listSettings;
    }

    public void setListSettings(ListSettings listSettings) {
        this.listSettings = listSettings;
    }
}
