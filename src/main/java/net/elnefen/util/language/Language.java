package net.elnefen.util.language;

import java.util.Locale;

/**
 * Languages known to the application, with their numeric and
 * two-letter codes and whether they are available as interface languages.
 */
public enum Language
{
	/**
	 * The numeric codes are used by fromInt and the two-letter codes by fromString and toString,
	 * so changing either alters how stored values are read.
	 */
	ENGLISH(0, "en", true),
	POLISH(1, "pl", true),
	SPANISH(2, "es", true),
	GERMAN(3, "de", true),
	RUSSIAN(4, "ru", true),
	FRENCH(5, "fr", true),
	CHINESE(6, "zh", true),
	JAPANESE(7, "ja", false),
	DUTCH(8, "nl", false),
	ITALIAN(9, "it", true),
	PORTUGUESE(10, "pt", false);

	public static final Language DEFAULT_INTERFACE_LANGUAGE = Language.ENGLISH;

	private int value;
	private String stringValue;
	private boolean languageInterface;

	Language(int lang, String stringLang, boolean languageInterface)
	{
		this.value = lang;
		this.stringValue = stringLang;
		this.languageInterface = languageInterface;
	}

	public int toInt()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return stringValue;
	}

	/**
	 * Returns null when no language has that code.
	 */
	public static Language fromInt(int value)
	{
		Language language = null;
		for (Language lang : values())
		{
			if (value == lang.toInt())
			{
				language = lang;
				break;
			}
		}
		return language;
	}

	/**
	 * Matching is exact and case-sensitive. For example, "EN" gives null while "en" gives ENGLISH.
	 */
	public static Language fromString(String value)
	{
		Language language = null;
		for (Language lang : values())
		{
			if (lang.toString().equals(value))
			{
				language = lang;
				break;
			}
		}
		return language;
	}

	/**
	 * Get the Language matching the locale if it is available
	 * as an interface language
	 * 
	 * @param locale, Locale
	 * @return Language, null if language is not an initialized interface
	 */
	public static Language getLanguageInterface(Locale locale)
	{
		// The locale's region is ignored, so en_GB and en_US both give ENGLISH.
		Language lang = fromString(locale.getLanguage());
		// Known languages that are not marked as interface languages, such as JAPANESE, are
		// reported as null too.
		if (lang != null && !lang.languageInterface)
		{
			lang = null;
		}
		return lang;
	}
}
