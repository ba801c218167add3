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
		// One Irregulars table is built from the language and handed to the stemmer.
		Irregulars i = new Irregulars(language);
		Stemmer s;
		switch(language) {
		case ENGLISH:
			s = new EnglishStemmer(i);
			break;
		case SPANISH:
			s = new SpanishStemmer(i);
			break;
		case GERMAN:
			s = new GermanStemmer(i);
			break;
		default:
			// Any language other than these three gives null, so callers must check for it.
			s = null;
			break;
		}
		return s;	
	}	
	// ==============================================================================
	
}
