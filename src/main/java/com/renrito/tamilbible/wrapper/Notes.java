package com.renrito.tamilbible.wrapper;

/**
 * A saved note: a bookmark with the note's text.
 */
public class Notes extends BookMark {
    String notes;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
