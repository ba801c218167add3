package net.elnefen.util.stemmers;

import java.util.Set;

/**
 * Gives the candidate base forms of an inflected word.
 */
public interface Stemmer {
	/**
	 * EnglishStemmer's set always holds the lower-cased input word as well.
	 */
	Set<String> process(String word);
}
