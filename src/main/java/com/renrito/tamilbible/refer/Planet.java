/*
 * Builds eight read-only lookup tables once, when the class is first used. They hold the daily
 * verse and commandment text of the four entries that GlobalData.getPreviousVerse returns for
 * indexes 0 to 3. Every table is keyed by the labels in PLANETS_TAMIL and PLANETS_ENGLISH, so
 * index n of either array finds the text of entry n. Because the static block runs at class
 * initialization, GlobalData must already hold those four entries by then. The tables keep the
 * strings returned at that moment for as long as the class stays loaded.
 */
package com.renrito.tamilbible.refer;

import com.renrito.tamilbible.utils.GlobalData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Planet {
    /**
     * One label for each of the four keys of the maps.
     */
    public static final String[] PLANETS_TAMIL = {
            "One",
            "Secound",
            "Third",
            "Four"
    };

    /**
     * Holds the same four labels in the same order as PLANETS_TAMIL, so either array indexes any
     * of the eight maps identically.
     */
    public static final String[] PLANETS_ENGLISH = {
            "One",
            "Secound",
            "Third",
            "Four"
    };

    /**
     * BODY maps hold the getDailyVerse text and HEADER maps the matching BN field; the COMMAND
     * maps take the same pair from the commandments getters, and Tamil and English differ only in
     * which getter is called.
     */
    public static final Map<String, String> VERSE_TAMIL_BODY;
    public static final Map<String, String> VERSE_TAMIL_HEADER;
    public static final Map<String, String> VERSE_TAMIL_COMMAND_BODY;
    public static final Map<String, String> VERSE_TAMIL_COMMAND_HEADER;
    public static final Map<String, String> VERSE_ENGLISH_BODY;
    public static final Map<String, String> VERSE_ENGLISH_HEADER;
    public static final Map<String, String> VERSE_ENGLISH_COMMAND_BODY;
    public static final Map<String, String> VERSE_ENGLISH_COMMAND_HEADER;

    static {
        // Each put calls getPreviousVerse again for its index. If any call throws, class
        // initialization fails, every field stays unset and later uses of the class fail as well.
        Map<String, String> tamilBodyMap = new HashMap<String, String>();
        // Key "One" pairs with index 0. For example, VERSE_TAMIL_BODY.get(PLANETS_TAMIL[2]) looks
        // up "Third" and yields getPreviousVerse(2).getDailyVerseTamil().
        tamilBodyMap.put("One", GlobalData.getPreviousVerse(0).getDailyVerseTamil());
        tamilBodyMap.put("Secound", GlobalData.getPreviousVerse(1).getDailyVerseTamil());
        tamilBodyMap.put("Third", GlobalData.getPreviousVerse(2).getDailyVerseTamil());
        tamilBodyMap.put("Four", GlobalData.getPreviousVerse(3).getDailyVerseTamil());
        // The unmodifiable view makes put or remove on the public field throw
        // UnsupportedOperationException; the backing HashMap is local, so nothing else can change
        // its contents.
        VERSE_TAMIL_BODY = Collections.unmodifiableMap(tamilBodyMap);

        Map<String, String> tamilHeaderMap = new HashMap<String, String>();
        tamilHeaderMap.put("One", GlobalData.getPreviousVerse(0).getDailyVerseTamilBN());
        tamilHeaderMap.put("Secound", GlobalData.getPreviousVerse(1).getDailyVerseTamilBN());
        tamilHeaderMap.put("Third", GlobalData.getPreviousVerse(2).getDailyVerseTamilBN());
        tamilHeaderMap.put("Four", GlobalData.getPreviousVerse(3).getDailyVerseTamilBN());
        VERSE_TAMIL_HEADER = Collections.unmodifiableMap(tamilHeaderMap);

        Map<String, String> tamilCommandBodyMap = new HashMap<String, String>();
        tamilCommandBodyMap.put("One", GlobalData.getPreviousVerse(0).getCommandmentsTamil());
        tamilCommandBodyMap.put("Secound", GlobalData.getPreviousVerse(1).getCommandmentsTamil());
        tamilCommandBodyMap.put("Third", GlobalData.getPreviousVerse(2).getCommandmentsTamil());
        tamilCommandBodyMap.put("Four", GlobalData.getPreviousVerse(3).getCommandmentsTamil());
        VERSE_TAMIL_COMMAND_BODY = Collections.unmodifiableMap(tamilCommandBodyMap);

        Map<String, String> tamilCommandHeaderMap = new HashMap<String, String>();
        tamilCommandHeaderMap.put("One", GlobalData.getPreviousVerse(0).getCommandmentsTamilBN());
        tamilCommandHeaderMap.put("Secound", GlobalData.getPreviousVerse(1).getCommandmentsTamilBN());
        tamilCommandHeaderMap.put("Third", GlobalData.getPreviousVerse(2).getCommandmentsTamilBN());
        tamilCommandHeaderMap.put("Four", GlobalData.getPreviousVerse(3).getCommandmentsTamilBN());
        VERSE_TAMIL_COMMAND_HEADER = Collections.unmodifiableMap(tamilCommandHeaderMap);

        /*ENGLISH*/
        Map<String, String> englishBodyMap = new HashMap<String, String>();
        // The English tables repeat the Tamil pattern with the English getters and the same four
        // keys, in the same index order.
        englishBodyMap.put("One", GlobalData.getPreviousVerse(0).getDailyVerseEnglish());
        englishBodyMap.put("Secound", GlobalData.getPreviousVerse(1).getDailyVerseEnglish());
        englishBodyMap.put("Third", GlobalData.getPreviousVerse(2).getDailyVerseEnglish());
        englishBodyMap.put("Four", GlobalData.getPreviousVerse(3).getDailyVerseEnglish());
        VERSE_ENGLISH_BODY = Collections.unmodifiableMap(englishBodyMap);

        Map<String, String> englishHeaderMap = new HashMap<String, String>();
        englishHeaderMap.put("One", GlobalData.getPreviousVerse(0).getDailyVerseEnglishBN());
        englishHeaderMap.put("Secound", GlobalData.getPreviousVerse(1).getDailyVerseEnglishBN());
        englishHeaderMap.put("Third", GlobalData.getPreviousVerse(2).getDailyVerseEnglishBN());
        englishHeaderMap.put("Four", GlobalData.getPreviousVerse(3).getDailyVerseEnglishBN());
        VERSE_ENGLISH_HEADER = Collections.unmodifiableMap(englishHeaderMap);

        Map<String, String> englishCommandBodyMap = new HashMap<String, String>();
        englishCommandBodyMap.put("One", GlobalData.getPreviousVerse(0).getCommandmentsEnglish());
        englishCommandBodyMap.put("Secound", GlobalData.getPreviousVerse(1).getCommandmentsEnglish());
        englishCommandBodyMap.put("Third", GlobalData.getPreviousVerse(2).getCommandmentsEnglish());
        englishCommandBodyMap.put("Four", GlobalData.getPreviousVerse(3).getCommandmentsEnglish());
        VERSE_ENGLISH_COMMAND_BODY = Collections.unmodifiableMap(englishCommandBodyMap);

        Map<String, String> englishCommandHeaderMap = new HashMap<String, String>();
        englishCommandHeaderMap.put("One", GlobalData.getPreviousVerse(0).getCommandmentsEnglishBN());
        englishCommandHeaderMap.put("Secound", GlobalData.getPreviousVerse(1).getCommandmentsEnglishBN());
        englishCommandHeaderMap.put("Third", GlobalData.getPreviousVerse(2).getCommandmentsEnglishBN());
        englishCommandHeaderMap.put("Four", GlobalData.getPreviousVerse(3).getCommandmentsEnglishBN());
        // A lookup with any label outside the four keys, or a null value from a getter, comes back
        // as null from get, so callers see both cases the same way.
        VERSE_ENGLISH_COMMAND_HEADER = Collections.unmodifiableMap(englishCommandHeaderMap);
    }


}
