package com.renrito.tamilbible.fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The date labels of the home pager, counted from today on the device's calendar. onDateRight
 * reads back the text that showDate writes.
 */
public class DateView {
    private static final String FORMAT = "dd MMM yyyy";

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(FORMAT).format(calendar.getTime());
    }

    private static String daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format(calendar);
    }

    /** The day before the shown one, daysAgo days before today. */
    public static String leftDate(int daysAgo) {
        return daysFromToday(-daysAgo);
    }

    public static String showDate(int daysAgo) {
        return daysFromToday(-daysAgo);
    }

    public static String rightDateRight(int daysAhead) {
        return daysFromToday(daysAhead);
    }

    /** The date of a label that showDate wrote; today when it cannot be read. */
    public static Date onDateRight(String shownDate) {
        try {
            return new SimpleDateFormat(FORMAT).parse(shownDate);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** The day after the given date. */
    public static String dateRight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return format(calendar);
    }
}
