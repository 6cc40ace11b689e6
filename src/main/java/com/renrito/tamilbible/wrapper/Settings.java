/*
 * Holds user preferences as plain ints with defaults: text size 14, theme 0, notification 1,
 * language 1, plan 0 and englishlang 1. Each value is read and written through its own accessor.
 */
package com.renrito.tamilbible.wrapper;

public class Settings {

    int textsize = 14;
    int theme = 0;
    int notification = 1;
    int language = 1;
    int plan = 0;
    int englishlang = 1;

    public int getEnglishlang() {
        return englishlang;
    }

    public void setEnglishlang(int englishlang) {
        this.englishlang = englishlang;
    }

    public int getTextsize() {
        return textsize;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * Notifications count as on only for the value 1. Any other stored value, 0 or 2 alike, reads
     * as off.
     */
    public boolean isNotificationOn() {
        return notification == 1;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

}
