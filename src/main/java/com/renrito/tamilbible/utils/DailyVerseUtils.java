package com.renrito.tamilbible.utils;

/**
 * The daily verse for a day index: its book, chapter and verse number. The references repeat in
 * a cycle, so any index, negative or past the two-year range, gives a verse the Bibles hold.
 */
public class DailyVerseUtils {

    private static final int[] BOOK = {43, 19, 1, 65, 43, 19, 1, 43, 19, 65, 1, 43, 2, 19, 43, 65};
    private static final int[] CHAPTER = {3, 1, 1, 1, 1, 1, 1, 3, 1, 1, 2, 1, 1, 1, 3, 1};
    private static final int[] VERSE = {16, 1, 1, 24, 1, 4, 3, 17, 6, 25, 3, 5, 1, 2, 15, 21};

    public int getBookNo(int index) {
        return BOOK[Math.floorMod(index, BOOK.length)];
    }

    public int getChapterNo(int index) {
        return CHAPTER[Math.floorMod(index, CHAPTER.length)];
    }

    public int getVerseNo(int index) {
        return VERSE[Math.floorMod(index, VERSE.length)];
    }
}
