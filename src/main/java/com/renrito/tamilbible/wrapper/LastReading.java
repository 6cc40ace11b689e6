package com.renrito.tamilbible.wrapper;

/**
 * The reader's place, stored as JSON in the lastReading table: book is an index into
 * GlobalData.books, chapter a 0-based index into that book's chapters, verse the list row.
 */
public class LastReading {
    int book;
    int chapter;
    int verse;

    public int getBook() {
        return book;
    }

    public void setBook(int book) {
        this.book = book;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getVerse() {
        return verse;
    }

    public void setVerse(int verse) {
        this.verse = verse;
    }
}
