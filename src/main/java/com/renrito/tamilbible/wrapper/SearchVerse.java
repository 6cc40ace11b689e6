/*
 * Holds one search hit: its book, chapter and verse numbers and the verse text, all set by the
 * constructor and changeable through setters.
 */
package com.renrito.tamilbible.wrapper;

public class SearchVerse {
    int bookNo;
    int chapterNo;
    int verseNo;
    String bibleWord;

    public SearchVerse(int bookNo, int chapterNo, int verseNo, String bibleWord) {
        this.bookNo = bookNo;
        this.chapterNo = chapterNo;
        this.verseNo = verseNo;
        this.bibleWord = bibleWord;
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

    public String getBibleWord() {
        return bibleWord;
    }

    public void setBibleWord(String bibleWord) {
        this.bibleWord = bibleWord;
    }

    /**
     * Equality rests only on the verse text. Two hits with the same bibleWord but different book,
     * chapter or verse numbers compare equal, and a null argument gives false. List lookups such
     * as contains or indexOf therefore treat hits with the same text as one entry.
     */
    @Override
    public boolean equals(Object o) {
        if(o==null){
            return false;
        }
        else if(((SearchVerse) o).getBibleWord().equals(this.getBibleWord())){
            return true;
        }
        return false;
    }
}
