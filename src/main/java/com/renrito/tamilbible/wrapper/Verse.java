/*
 * Holds one verse within a chapter: its number, its text, a selection flag and a ListSettings
 * object, all through plain accessors.
 */
package com.renrito.tamilbible.wrapper;

public class Verse {
    int verseNo;
    String bibleWord;
    boolean isSelect;
    /**
     * Each Verse gets its own new ListSettings when created, so getListSettings returns null only
     * after setListSettings is given null.
     */
    ListSettings listSettings = new ListSettings();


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
