package com.renrito.tamilbible.wrapper;

/**
 * The 720-day plan's place, stored as JSON in the lastReading720 table: day is 1-based, position
 * the first visible list row.
 */
public class LastReading720 {
    int day = 1;
    int position;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
