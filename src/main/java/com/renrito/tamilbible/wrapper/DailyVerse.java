/*
 * Carries a daily verse and a commandments text, each in Tamil and English, plus a BN form of
 * each: eight strings read and written through plain accessors. Every field starts as an empty
 * string rather than null, so string methods can be called on an unset field without a null check.
 * The setters store whatever they are given, null included.
 */
package com.renrito.tamilbible.wrapper;

public class DailyVerse {
    String commandmentsTamil = "";
    String commandmentsEnglish = "";
    /**
     * Each BN field pairs with the plain field of the same language and kind. Nothing here derives
     * one from the other, so callers set each one separately.
     */
    String commandmentsTamilBN = "";
    String commandmentsEnglishBN = "";
    String dailyVerseTamil = "";
    String dailyVerseEnglish = "";
    String dailyVerseTamilBN = "";
    String dailyVerseEnglishBN = "";

    public String getCommandmentsTamil() {
        return commandmentsTamil;
    }

    public void setCommandmentsTamil(String commandmentsTamil) {
        this.commandmentsTamil = commandmentsTamil;
    }

    public String getCommandmentsEnglish() {
        return commandmentsEnglish;
    }

    public void setCommandmentsEnglish(String commandmentsEnglish) {
        this.commandmentsEnglish = commandmentsEnglish;
    }

    public String getCommandmentsTamilBN() {
        return commandmentsTamilBN;
    }

    public void setCommandmentsTamilBN(String commandmentsTamilBN) {
        this.commandmentsTamilBN = commandmentsTamilBN;
    }

    public String getCommandmentsEnglishBN() {
        return commandmentsEnglishBN;
    }

    public void setCommandmentsEnglishBN(String commandmentsEnglishBN) {
        this.commandmentsEnglishBN = commandmentsEnglishBN;
    }

    public String getDailyVerseTamil() {
        return dailyVerseTamil;
    }

    public void setDailyVerseTamil(String dailyVerseTamil) {
        this.dailyVerseTamil = dailyVerseTamil;
    }

    public String getDailyVerseEnglish() {
        return dailyVerseEnglish;
    }

    public void setDailyVerseEnglish(String dailyVerseEnglish) {
        this.dailyVerseEnglish = dailyVerseEnglish;
    }

    public String getDailyVerseTamilBN() {
        return dailyVerseTamilBN;
    }

    public void setDailyVerseTamilBN(String dailyVerseTamilBN) {
        this.dailyVerseTamilBN = dailyVerseTamilBN;
    }

    public String getDailyVerseEnglishBN() {
        return dailyVerseEnglishBN;
    }

    public void setDailyVerseEnglishBN(String dailyVerseEnglishBN) {
        this.dailyVerseEnglishBN = dailyVerseEnglishBN;
    }
}
