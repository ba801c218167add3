/*
 * Builds the Stemmer for the language given at construction, handing it an Irregulars table built
 * for that same language.
 */
package net.elnefen.util.stemmers;

import net.elnefen.util.language.Language;

public class StemmerFactory {
	// ==============================================================================
	// members
	private Language language;
	// ==============================================================================
			
	// ==============================================================================
	//ctor
	public StemmerFactory(Language language) {
		this.language = language;
	}
	// ==============================================================================
	
	// ==============================================================================
	// stemmer factory
	public Stemmer createStemmer() {
		// A new table is built on every call, so each stemmer gets its own Irregulars instance.
		Irregulars irregulars = new Irregulars(language);
		Stemmer stemmer;
		switch(language) {
		case ENGLISH:
			stemmer = new EnglishStemmer(irregulars);
			break;
		case SPANISH:
			stemmer = new SpanishStemmer(irregulars);
			break;
		case GERMAN:
			stemmer = new GermanStemmer(irregulars);
			break;
		default:
			// Any language other than the three above yields null, which callers must check before
			// use.
			stemmer = null;
			break;
		}
		return stemmer;	
	}	
	// ==============================================================================
	
}
