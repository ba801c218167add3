/*
 * Keeps the app's integer language ids and converts them to and from two-letter ISO 639-1 codes
 * and to native display names. toString and fromString are near inverses: toString maps unknown
 * ids to "en", and fromString reads only the first two letters of its input. Two sentinel ids sit
 * outside the 0 to 16 range: WITHDRAWN round-trips through the code "xx", while UNDEFINED is what
 * fromString returns for empty input and turns into "en" on the way back.
 */
package pl.elnefen.olivegreen.activity.util;

public class Language {

    public static final  int UNDEFINED  = -1;   // used to indicate unknown value
    public static final  int WITHDRAWN  = -2;   // used to indicate course language withdrawn

    /**
     * Ids run from 0 to 16; a new language needs a matching case in toString, fromString and
     * getName.
     */
    public static final  int ENGLISH    = 0;
    public static final  int POLISH     = 1;
    public static final  int GERMAN     = 2;
    public static final  int FRENCH     = 3;
    public static final  int RUSSIAN    = 4;
    public static final  int DUTCH      = 5;
    public static final  int SPANISH    = 6;
    public static final  int ITALIAN    = 7;
    public static final  int FINNISH    = 8;
    public static final  int CZECH      = 9;
    public static final  int CHINESE    = 10;
    public static final  int PORTUGUESE = 11;
    public static final  int GREEK      = 12;
    public static final  int BASQUE     = 13;
    public static final  int SWEDISH    = 14;
    public static final  int NORWEGIAN  = 15;
    public static final  int DANISH     = 16;

    public static String    toString(final int langID)
    {
        // English doubles as the fallback: ENGLISH itself, UNDEFINED and any id without a case all
        // give "en".
        String res = "en";    // english as default

        switch (langID)
        {
            case   POLISH: res = "pl";
                            break;
            case   GERMAN: res = "de";
                            break;
            case   FRENCH: res = "fr";
                            break;
            case   RUSSIAN: res = "ru";
                            break;
            case   DUTCH: res = "nl";
                            break;
            case   SPANISH: res = "es";
                            break;
            case   ITALIAN: res = "it";
                            break;
            case   FINNISH: res = "fi";
                            break;
            case   CZECH: res = "cs";
                            break;
            case   CHINESE: res = "zh";
                            break;
            case   PORTUGUESE: res = "pt";
                            break;
            case   GREEK: res = "el";
                            break;
            case   BASQUE: res = "eu";
                            break;
            case   SWEDISH: res = "sv";
                            break;
            case   NORWEGIAN: res = "no";
                            break;
            case   DANISH: res = "da";
                            break;
            case   WITHDRAWN: res = "xx";
                            break;
        }

        return res;
    }

    public static int       fromString(final String langName)
    {
        int lang = Language.UNDEFINED;

        // Null or empty input, as judged by Txt.isEmpty, yields UNDEFINED; other input starts from
        // ENGLISH, so an unrecognised code such as "ja" also yields ENGLISH.
        if (!Txt.isEmpty(langName))
        {
            lang = Language.ENGLISH;

            // Only the first two characters count, lowercased: "DE-at" gives "de" and GERMAN.
            // Input must be at least two characters long, since substring(0, 2) throws
            // StringIndexOutOfBoundsException on a single character.
            String langAsShort = langName.substring(0, 2).toLowerCase();
            // The "xx" check mirrors toString's code for WITHDRAWN, so that sentinel survives a
            // round trip.
            if (langAsShort.equals("xx"))
            {
                lang = Language.WITHDRAWN;
            }
            else if (langAsShort.equals("en"))
            {
                lang = Language.ENGLISH;
            }
            else if (langAsShort.equals("pl")) {
                lang = Language.POLISH;
            }
            else if (langAsShort.equals("de"))
            {
                lang = Language.GERMAN;
            }
            else if (langAsShort.equals("fr"))
            {
                lang = Language.FRENCH;
            }
            else if (langAsShort.equals("ru"))
            {
                lang = Language.RUSSIAN;
            }
            else if (langAsShort.equals("nl"))
            {
                lang = Language.DUTCH;
            }
            else if (langAsShort.equals("es"))
            {
                lang = Language.SPANISH;
            }
            else if (langAsShort.equals("it"))
            {
                lang = Language.ITALIAN;
            }
            else if (langAsShort.equals("fi"))
            {
                lang = Language.FINNISH;
            }
            else if (langAsShort.equals("cs"))
            {
                lang = Language.CZECH;
            }
            else if (langAsShort.equals("zh"))
            {
                lang = Language.CHINESE;
            }
            else if (langAsShort.equals("pt"))
            {
                lang = Language.PORTUGUESE;
            }
            else if (langAsShort.equals("el"))
            {
                lang = Language.GREEK;
            }
            else if (langAsShort.equals("eu"))
            {
                lang = Language.BASQUE;
            }
            else if (langAsShort.equals("sv"))
            {
                lang = Language.SWEDISH;
            }
            else if (langAsShort.equals("no"))
            {
                lang = Language.NORWEGIAN;
            }
            else if (langAsShort.equals("da"))
            {
                lang = Language.DANISH;
            }
        }
        return lang;
    }

    public static String getName(int langID)
    {
        String languageFullName;
        // Returns each language's name as written in that language; the default branch covers
        // ENGLISH, UNDEFINED and unknown ids alike, and WITHDRAWN shows as a dash.
        switch (langID)
        {
            case  Language.POLISH: languageFullName = "Polski";
                break;
            case  Language.GERMAN: languageFullName = "Deutsch";
                break;
            case  Language.FRENCH: languageFullName = "Français";
                break;
            case  Language.RUSSIAN: languageFullName = "Россию";
                break;
            case  Language.DUTCH: languageFullName = "Nederlandse";
                break;
            case  Language.SPANISH: languageFullName = "Española";
                break;
            case  Language.ITALIAN: languageFullName = "Italiana";
                break;
            case  Language.FINNISH: languageFullName = "Suomalainen";
                break;
            case  Language.CZECH: languageFullName = "České";
                break;
            case  Language.CHINESE: languageFullName = "中文";
                break;
            case  Language.PORTUGUESE: languageFullName = "Português";
                break;
            case  Language.GREEK: languageFullName = "Ελληνικά" ;
                break;
            case  Language.BASQUE: languageFullName = "Euskera" ;
                break;
            case  Language.SWEDISH: languageFullName = "Svenska";
                break;
            case  Language.NORWEGIAN: languageFullName = "Norsk";
                break;
            case  Language.DANISH: languageFullName = "Dansk";
                break;
            case  WITHDRAWN: languageFullName = "-";
                break;
            default: languageFullName = "English";
        }

        return languageFullName;
    }
}
