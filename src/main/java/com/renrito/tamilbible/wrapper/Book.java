/*
 * Describes one book: its number, a short and a full title, English forms of both, and a list of
 * chapter integers, all read and written through plain accessors. Every field starts at its Java
 * default, so the four strings and the chapter list are null until set.
 */
package com.renrito.tamilbible.wrapper;

import java.util.ArrayList;

public class Book {
    int bookNo;
    String shortDescription;
    String description;
    String shortDescriptionEnglish;
    String descriptionEnglish;
    /**
     * setChapter keeps the given list reference and getChapter returns that same reference, so
     * changes made to the returned list show up in this object.
     */
    ArrayList<Integer> chapter;

    public int getBookNo() {
        return bookNo;
    }

    public void setBookNo(int bookNo) {
        this.bookNo = bookNo;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Integer> getChapter() {
        return chapter;
    }

    public void setChapter(ArrayList<Integer> chapter) {
        this.chapter = chapter;
    }

    public String getShortDescriptionEnglish() {
        return shortDescriptionEnglish;
    }

    public void setShortDescriptionEnglish(String shortDescriptionEnglish) {
        this.shortDescriptionEnglish = shortDescriptionEnglish;
    }

    public String getDescriptionEnglish() {
        return descriptionEnglish;
    }

    public void setDescriptionEnglish(String descriptionEnglish) {
        this.descriptionEnglish = descriptionEnglish;
    }
}
