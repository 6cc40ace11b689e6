/*
 * Converts Tamil Unicode text to and from strings of single-byte font glyph codes, using a long
 * ordered chain of literal String.replace calls. Each public entry point first writes the static
 * flag conv (false for Tamil to glyphs, true for glyphs to Tamil) and then runs convert or
 * convertResult. Those methods send every pair through the helper conv, which picks the direction
 * from the flag. The same pair list and order therefore serve both directions. Because conv and
 * search_code are static, each call depends on the values the last entry point wrote.
 */
package com.renrito.tamilbible.utils;

public class MyUniCode {
    public static final String TAG = "MyUniCode";
    private static boolean conv; /* false : T2F ; true : F2T */
    /**
     * Read only by convert, and only to test for 0. It keeps its value between calls and starts at
     * 0.
     */
    public static int search_code = 0;

    public static String t2F(String T) {
        conv = false;
        // search_code is not touched here, so the comma and semicolon handling in convert follows
        // whatever code the last t2F(String, int) call stored.
        return convert(T);
    }

    public static String t2F(String T, int code) {
        conv = false;
        // Stored before convert runs because convert reads the static field rather than a
        // parameter.
        search_code = code;
        return convert(T);
    }

    public static String f2T(String T) {
        conv = true;
        return convert(T);
    }

    public static String f2T(String T, int code) {
        conv = true;
        // Runs only the short per-code table in convertResult, not the full convert chain.
        // search_code is left unchanged, so later t2F(String) calls are not affected by this code.
        String result = convertResult(T, code);
        return result;
    }

    // Replaces t with f, or f with t when converting back (conv set)
    private static String conv(String T, String t, String f) {
        // String.replace swaps every non-overlapping literal match, scanning left to right. Each
        // pair is applied once per call, so a pair used later in the chain only sees text that
        // earlier pairs left alone.
        String F = T;

        if (conv) {
            F = T.replace(f, t);
        } else {
            F = T.replace(t, f);
        }

        return F;
    }

    /**
     * Applies a few fixed pairs chosen by code, in the direction set by conv. f2T(String, int)
     * sets conv to true first; a direct call uses whatever conv was last set to. Any code outside
     * 0 to 11 matches no case, so T comes back unchanged.
     */
    public static String convertResult(String T, int code) {
        String F = T;

        switch (code) {
            case 0:
                F = conv(T, "எ", "v");
                F = conv(F, "பே", "Ng");
                F = conv(F, "சி", "rp");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");
                break;

            case 1:
                // Example with conv true: "Nuhk" becomes "ரோk" here, then "ரோம" after the next
                // line. The "h;" pair finds nothing.
                F = conv(T, "ரோ", "Nuh");
                F = conv(F, "ம", "k");
                F = conv(F, "ர்", "h;");

                break;

            case 2:
                F = conv(T, "எ", "v");
                F = conv(F, "ஸ்", "];");
                F = conv(F, "ர்", "h;");

                break;

            case 3:
                F = conv(T, "கொ", "nfh");
                F = conv(F, "ரி", "hp");
                F = conv(F, "ந்", "e;");
                F = conv(F, "தி", "jp");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");

                break;

            case 4:
                F = conv(T, "கொ", "nfh");
                F = conv(F, "ரி", "hp");
                F = conv(F, "ந்", "e;");
                F = conv(F, "தி", "jp");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");

                break;

            case 5:
                F = conv(T, "க", "f");
                F = conv(F, "லா", "yh");
                F = conv(F, "த்", "j;");
                F = conv(F, "தி", "jp");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");

                break;

            case 6:
                F = conv(T, "எ", "v");
                F = conv(F, "பி", "gp");
                F = conv(F, "ரெ", "nu");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");

                break;

            case 7:
                F = conv(T, "பி", "gp");
                F = conv(F, "லி", "yp");
                F = conv(F, "ப்", "g;");
                F = conv(F, "பி", "gp");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");

                break;

            case 8:
                F = conv(T, "கொ", "nfh");
                F = conv(F, "லோ", "Nyh");
                F = conv(F, "செ", "nr");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");

                break;

            case 9:
                F = conv(T, "தெ", "nj");
                F = conv(F, "ச", "r");
                F = conv(F, "லோ", "Nyh");
                F = conv(F, "னி", "dp");
                F = conv(F, "க்", "f;");
                F = conv(F, "கே", "Nf");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");

                break;

            case 10:
                F = conv(T, "தெ", "nj");
                F = conv(F, "ச", "r");
                F = conv(F, "லோ", "Nyh");
                F = conv(F, "னி", "dp");
                F = conv(F, "க்", "f;");
                F = conv(F, "கே", "Nf");
                F = conv(F, "ய", "a");
                F = conv(F, "ர்", "h;");

                break;

            case 11:
                F = conv(T, "லூ", "Y}");
                F = conv(F, "க்", "f;");
                F = conv(F, "கா", "fh");

                break;
        }

        return F;
    }

    public static String convert(String T) {
        // In f2T the consonant pairs must run before the vowel pairs near the end. A glyph run
        // such as "nfh" would otherwise be broken apart by single-letter replacements.
        String F = T;

        // Writes the unconverted input to standard output on every call.
        System.out.println(F);
        // In t2F a typed comma, and with search code 0 a typed ";", take their own glyphs first,
        // before இ and the pulli letters below write "," and ";". f2T gives them back last.
        if (!conv) {
            F = conv(F, ",", ">");
            if (search_code == 0)
                F = conv(F, ";", "É");
        }
        // Within every consonant block below, the multi-glyph vowel forms come before the pulli
        // form, and the bare letter comes last. If "ஜ" were replaced first, "ஜா" would become "["
        // followed by a stray "ா" and the "[h" pair would never match.
        F = conv(F, "ஜௌ", "n[s");
        F = conv(F, "ஜோ", "N[h");
        F = conv(F, "ஜொ", "n[h");
        F = conv(F, "ஜா", "[h");
        F = conv(F, "ஜி", "[p");
        F = conv(F, "ஜீ", "[P");
        F = conv(F, "ஜு", "[_");
        F = conv(F, "ஜு", "[{");
        F = conv(F, "ஜூ", "ƒ¥");
        F = conv(F, "ஜெ", "n[");
        F = conv(F, "ஜே", "N[");
        F = conv(F, "ஜை", "i[");

        // Written with replace rather than conv, but the result is the same: the direction follows
        // the flag. It must run before the bare "ஜ" pair. Otherwise, in f2T, "[;" would become
        // "ஜ;" and the pulli would stay a semicolon.
        if (conv)
            F = F.replace("[;", "ஜ்");
        else
            F = F.replace("ஜ்", "[;");

        F = conv(F, "ஜ", "[");

        // Worked example in t2F: "கொ" matches here first and becomes "nfh". The bare "க" pair on
        // the "க" → "f" line never sees it. In f2T, "nfh" is turned back before "fh" or "f" can
        // take part of it.
        F = conv(F, "கௌ", "nfs");
        F = conv(F, "கோ", "Nfh");
        F = conv(F, "கொ", "nfh");

        F = conv(F, "கா", "fh");
        F = conv(F, "கி", "fp");
        F = conv(F, "கீ", "fP");
        // Some vowel forms use a single glyph of their own instead of the base glyph plus a sign,
        // so they have no shared prefix with the bare "f".
        F = conv(F, "கு", "F");
        F = conv(F, "கூ", "$");
        F = conv(F, "கெ", "nf");
        F = conv(F, "கே", "Nf");
        F = conv(F, "கை", "if");
        F = conv(F, "க்", "f;");
        F = conv(F, "க", "f");

        F = conv(F, "ஜு", "[{");

        F = conv(F, "ஙௌ", "nqs");
        F = conv(F, "ஙோ", "Nqh");
        F = conv(F, "ஙொ", "nqh");
        F = conv(F, "ஙா", "qh");
        F = conv(F, "ஙி", "qp");
        F = conv(F, "ஙீ", "qP");
        F = conv(F, "ஙெ", "nq");
        F = conv(F, "ஙே", "Nq");
        F = conv(F, "ஙை", "iq");
        F = conv(F, "ங்", "q;");
        F = conv(F, "ங", "q");

        F = conv(F, "சௌ", "nrs");
        F = conv(F, "சோ", "Nrh");
        F = conv(F, "சொ", "nrh");
        F = conv(F, "சா", "rh");
        F = conv(F, "சி", "rp");
        F = conv(F, "சீ", "rP");
        F = conv(F, "சு", "R");
        F = conv(F, "சூ", "#");
        F = conv(F, "செ", "nr");
        F = conv(F, "சே", "Nr");
        F = conv(F, "சை", "ir");
        F = conv(F, "ச்", "r;");
        F = conv(F, "ச", "r");

        F = conv(F, "ஞௌ", "nQs");
        F = conv(F, "ஞோ", "NQh");
        F = conv(F, "ஞொ", "nQh");
        F = conv(F, "ஞா", "Qh");
        F = conv(F, "ஞி", "Qp");
        F = conv(F, "ஞீ", "QP");
        F = conv(F, "ஞெ", "nQ");
        F = conv(F, "ஞே", "NQ");
        F = conv(F, "ஞை", "iQ");
        F = conv(F, "ஞ்", "Q;");
        F = conv(F, "ஞ", "Q");

        F = conv(F, "டௌ", "nls");
        F = conv(F, "டோ", "Nlh");
        F = conv(F, "டொ", "nlh");
        F = conv(F, "டா", "lh");
        // Here too a single glyph ("b") stands for the consonant with its vowel sign, with no
        // trailing "p".
        F = conv(F, "டி", "b");
        F = conv(F, "டீ", "B");
        F = conv(F, "டு", "L");
        F = conv(F, "டூ", "^");
        F = conv(F, "டெ", "nl");
        F = conv(F, "டே", "Nl");
        F = conv(F, "டை", "il");
        F = conv(F, "ட்", "l;");
        F = conv(F, "ட", "l");

        F = conv(F, "ணௌ", "nzs");
        F = conv(F, "ணோ", "Nzh");
        F = conv(F, "ணொ", "nzh");
        F = conv(F, "ணா", "zh");
        F = conv(F, "ணி", "zp");
        F = conv(F, "ணீ", "zP");
        F = conv(F, "ணு", "Z");
        F = conv(F, "ணூ", "È");
        F = conv(F, "ணெ", "nz");
        F = conv(F, "ணே", "Nz");
        F = conv(F, "ணை", "iz");
        F = conv(F, "ண்", "z;");
        F = conv(F, "ண", "z");

        F = conv(F, "தௌ", "njs");
        F = conv(F, "தோ", "Njh");
        F = conv(F, "தொ", "njh");
        F = conv(F, "தா", "jh");
        F = conv(F, "தி", "jp");
        F = conv(F, "தீ", "jP");
        F = conv(F, "தூ", "J}");
        F = conv(F, "து", "J");
        F = conv(F, "தெ", "nj");
        F = conv(F, "தே", "Nj");
        F = conv(F, "தை", "ij");
        F = conv(F, "த்", "j;");
        F = conv(F, "த", "j");

        F = conv(F, "நௌ", "nes");
        F = conv(F, "நோ", "Neh");
        F = conv(F, "நொ", "neh");
        F = conv(F, "நா", "eh");
        F = conv(F, "நி", "ep");
        F = conv(F, "நீ", "eP");
        F = conv(F, "நு", "E");
        F = conv(F, "நூ", "Á");

        F = conv(F, "நெ", "ne");
        F = conv(F, "நே", "Ne");
        F = conv(F, "நை", "ie");
        F = conv(F, "ந்", "e;");
        F = conv(F, "ந", "e");

        F = conv(F, "னௌ", "nds");
        F = conv(F, "னோ", "Ndh");
        F = conv(F, "னொ", "ndh");
        F = conv(F, "னா", "dh");
        F = conv(F, "னி", "dp");
        F = conv(F, "னீ", "dP");
        F = conv(F, "னு", "D");
        F = conv(F, "னூ", "Ç");
        F = conv(F, "னெ", "nd");
        F = conv(F, "னே", "Nd");
        F = conv(F, "னை", "id");
        F = conv(F, "ன்", "d;");
        F = conv(F, "ன", "d");

        F = conv(F, "பௌ", "ngs");
        F = conv(F, "போ", "Ngh");
        F = conv(F, "பொ", "ngh");
        F = conv(F, "பா", "gh");
        F = conv(F, "பி", "gp");
        F = conv(F, "பீ", "gP");
        F = conv(F, "பு", "G");
        F = conv(F, "பூ", "é");
        F = conv(F, "பெ", "ng");
        F = conv(F, "பே", "Ng");
        F = conv(F, "பை", "ig");
        F = conv(F, "ப்", "g;");
        F = conv(F, "ப", "g");

        F = conv(F, "மௌ", "nks");
        F = conv(F, "மோ", "Nkh");
        F = conv(F, "மொ", "nkh");
        F = conv(F, "மா", "kh");
        F = conv(F, "மி", "kp");
        F = conv(F, "மீ", "kP");
        F = conv(F, "மு", "K");
        F = conv(F, "மூ", "%") ;
        F = conv(F, "மெ", "nk");
        F = conv(F, "மே", "Nk");
        F = conv(F, "மை", "ik");
        F = conv(F, "ம்", "k;");
        F = conv(F, "ம", "k");

        F = conv(F, "யௌ", "nas");
        F = conv(F, "யோ", "Nah");
        F = conv(F, "யொ", "nah");
        F = conv(F, "யா", "ah");
        F = conv(F, "யி", "ap");
        F = conv(F, "யீ", "aP");
        F = conv(F, "யு", "A");
        // When two pairs share the same Tamil side, t2F always produces the first glyph string,
        // because the second pair finds nothing left to replace. f2T turns both glyph spellings
        // into the same Tamil text.
        F = conv(F, "யூ", "ê");
        F = conv(F, "யூ", "A+");
        F = conv(F, "யெ", "na");
        F = conv(F, "யே", "Na");
        F = conv(F, "யை", "ia");
        F = conv(F, "ய்", "a;");
        F = conv(F, "ய", "a");

        F = conv(F, "ரௌ", "nus");
        F = conv(F, "ரோ", "Nuh");
        F = conv(F, "ரொ", "nuh");
        F = conv(F, "ரா", "uh");
        // As with "யூ" above: in t2F "ரி" becomes "hp", while f2T maps both "hp" and "up" back to
        // "ரி". The pulli pairs on the "ர்" → "h;" and "ர்" → "u;" lines behave the same way.
        F = conv(F, "ரி", "hp");
        F = conv(F, "ரி", "up");
        F = conv(F, "ரீ", "uP");
        F = conv(F, "ரு", "U");
        F = conv(F, "ரூ", "&");
        F = conv(F, "ரெ", "nu");
        F = conv(F, "ரே", "Nu");
        F = conv(F, "ரை", "iu");
        F = conv(F, "ர்", "h;");
        F = conv(F, "ர்", "u;");
        // Runs after the "h;" and "u;" pairs, so in f2T a "u" that is part of "u;" has already
        // been consumed before the bare "u" is read as "ர".
        F = conv(F, "ர", "u");

        F = conv(F, "லௌ", "nys");
        F = conv(F, "லோ", "Nyh");
        F = conv(F, "லொ", "nyh");
        F = conv(F, "லா", "yh");
        F = conv(F, "லி", "yp");
        F = conv(F, "லீ", "yP");
        F = conv(F, "லு", "Y");
        F = conv(F, "லூ", "Â");
        F = conv(F, "லெ", "ny");
        F = conv(F, "லே", "Ny");
        F = conv(F, "லை", "iy");
        F = conv(F, "ல்", "y;");
        F = conv(F, "ல", "y");

        F = conv(F, "ளௌ", "nss");
        F = conv(F, "ளோ", "Nsh");
        F = conv(F, "ளொ", "nsh");
        F = conv(F, "ளா", "sh");
        F = conv(F, "ளி", "sp");
        F = conv(F, "ளீ", "sP");
        F = conv(F, "ளு", "S");
        F = conv(F, "ளூ", "@");
        F = conv(F, "ளெ", "ns");
        F = conv(F, "ளே", "Ns");
        F = conv(F, "ளை", "is");
        F = conv(F, "ள்", "s;");
        F = conv(F, "ள", "s");

        F = conv(F, "வௌ", "nts");
        F = conv(F, "வோ", "Nth");
        F = conv(F, "வொ", "nth");
        F = conv(F, "வா", "th");
        F = conv(F, "வி", "tp");
        F = conv(F, "வீ", "tP");
        F = conv(F, "வு", "T");
        F = conv(F, "வூ", "ë");
        F = conv(F, "வெ", "nt");
        F = conv(F, "வே", "Nt");
        F = conv(F, "வை", "it");
        F = conv(F, "வ்", "t;");
        F = conv(F, "வ", "t");

        F = conv(F, "ழௌ", "nos");
        F = conv(F, "ழோ", "Noh");
        F = conv(F, "ழொ", "noh");
        F = conv(F, "ழா", "oh");
        F = conv(F, "ழி", "op");
        F = conv(F, "ழீ", "oP");
        F = conv(F, "ழு", "O");
        F = conv(F, "ழூ", "*");
        F = conv(F, "ழெ", "no");
        F = conv(F, "ழே", "No");
        F = conv(F, "ழை", "io");
        F = conv(F, "ழ்", "o;");
        F = conv(F, "ழ", "o");

        F = conv(F, "றௌ", "nws");
        F = conv(F, "றோ", "Nwh");
        F = conv(F, "றொ", "nwh");
        F = conv(F, "றா", "wh");
        F = conv(F, "றி", "wp");
        F = conv(F, "றீ", "wP");
        F = conv(F, "று", "W");
        F = conv(F, "றூ", "Å");
        F = conv(F, "றெ", "nw");
        F = conv(F, "றே", "Nw");
        F = conv(F, "றை", "iw");
        F = conv(F, "ற்", "w;");
        F = conv(F, "ற", "w");

        F = conv(F, "ஹௌ", "n`s");
        F = conv(F, "ஹோ", "N`h");
        F = conv(F, "ஹொ", "n`h");
        F = conv(F, "ஹா", "\u0086`h");
        F = conv(F, "ஹி", "\u0086`p");
        F = conv(F, "ஹீ", "\u0086`P");
        F = conv(F, "ஹு", "\u0086\u00a4");
        F = conv(F, "ஹூ", "\u0086\u00a5");
        F = conv(F, "ஹெ", "n`\u0086");
        F = conv(F, "ஹே", "N`");
        F = conv(F, "ஹை", "i`");
        F = conv(F, "ஹ்", "\u008b`;");
        F = conv(F, "ஹ", "`");

        F = conv(F, "ஷௌ", "n~s");
        F = conv(F, "ஷோ", "N~h");
        F = conv(F, "ஷொ", "n~h");
        F = conv(F, "ஷா", "~h");
        F = conv(F, "ஷி", "~p");
        F = conv(F, "ஷீ", "~P");
        F = conv(F, "ஷு", "„¤");
        F = conv(F, "ஷூ", "„¥");
        F = conv(F, "ஷெ", "n~");
        F = conv(F, "ஷே", "N~");
        F = conv(F, "ஷை", "i~");
        F = conv(F, "ஷ்", "~;");
        F = conv(F, "ஷ", "~");

        F = conv(F, "ஸௌ", "n]s");
        F = conv(F, "ஸோ", "N]h");
        F = conv(F, "ஸொ", "n]h");
        F = conv(F, "ஸா", "]h");
        F = conv(F, "ஸி", "]p");
        F = conv(F, "ஸீ", "]P");
        F = conv(F, "ஸு", "…¤");
        F = conv(F, "ஸூ", "…¥");
        F = conv(F, "ஸெ", "n]");
        F = conv(F, "ஸே", "N]");
        F = conv(F, "ஸை", "i]");
        F = conv(F, "ஸ்", "];");
        F = conv(F, "ஸ", "]");

        // Independent vowel letters come after all consonant blocks. In f2T their glyphs, such as
        // "m" or "v", would otherwise be read before the multi-glyph consonant forms that contain
        // them were restored.
        F = conv(F, "அ", "m");
        F = conv(F, "ஆ", "M");
        // The reason commas are moved aside in t2F. Once this pair has written ",", any comma
        // still left in the text could not be told apart from "இ".
        F = conv(F, "இ", ",");
        F = conv(F, "ஈ", "<");
        F = conv(F, "உ", "c");
        F = conv(F, "ஊ", "C");
        F = conv(F, "எ", "v");
        F = conv(F, "ஏ", "V");
        F = conv(F, "ஐ", "I");
        F = conv(F, "ஒ", "x");
        F = conv(F, "ஓ", "X");
        F = conv(F, "ஔ", "xs");
        // Maps the Tamil sign "ஃ" to and from "/".
        F = conv(F, "ஃ", "/");

        F = conv(F, "ஸ்ரீ", "\u0082=");
        F = conv(F, "‘", "‘");

        if (conv) {
            // Example in f2T: the input ",>" becomes "இ>" at the "இ" pair, and only here does ">"
            // turn back into ",", giving "இ,". Running this step earlier would make the restored
            // comma a "இ".
            F = conv(F, ",", ">");

            // Runs last in f2T: "É" turns back into ";" only after the pulli mappings above
            // have already run.
            if (search_code == 0)
                F = conv(F, ";", "É");
        }

        return (F);
    }
}
