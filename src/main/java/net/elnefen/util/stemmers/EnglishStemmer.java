package net.elnefen.util.stemmers;

import java.util.HashSet;
import java.util.Set;

/**
 * Produces candidate base forms of an English word: the lower-cased word itself, then either its
 * irregular form from the exceptions list or what the suffix rules give (possessive 's, plural and
 * third person -s/-es/-ies/-ves, -ed, -ing, -ly, -er/-est, -ness). Each rule group looks at the
 * word on its own; inside a group the first suffix the word ends with decides. Not thread-safe:
 * one instance must not serve two calls at once.
 */
public class EnglishStemmer implements Stemmer {

	private static final String VOWELS = "aeiou";

	private Irregulars irregulars;
	/** word being processed, lower case, possessive removed */
	private String current;
	private Set<String> stems;

	public EnglishStemmer(Irregulars irregulars) {
		this.irregulars = irregulars;
	}

	@Override
	public Set<String> process(String word) {
		stems = new HashSet<String>();
		current = word.toLowerCase();
		// The input always stays a candidate, even when no rule applies.
		stems.add(current);

		// possessive: "john's" -> "john", "dogs'" -> "dogs"
		if (current.endsWith("'s")) {
			current = current.substring(0, current.length() - 2);
			stems.add(current);
		} else if (current.endsWith("'")) {
			current = current.substring(0, current.length() - 1);
			stems.add(current);
		}

		// irregulars first, e.g. "went" -> "go", "children" -> "child"
		if (irregulars.containsKey(current)) {
			stems.add(irregulars.get(current));
			return stems;
		}

		// plural, third person
		if (current.endsWith("ies")) {
			add(3, 2, "y"); // flies -> fly
			// Four letters means a one-letter stem, which add(3, 2, "y") rejects, so "ties" gives
			// only "tie".
			if (current.length() == 4)
				add(1, 3, ""); // ties -> tie
		} else if (current.endsWith("ves")) {
			add(3, 2, "f", "fe", "ve"); // wolves -> wolf, knives -> knife, moves -> move
		} else if (current.endsWith("sses")) {
			// Tested before the "ses" group, where "classes" would also yield "classe".
			add(2, 3, ""); // classes -> class
		} else if (endsWithAny("ches", "shes", "xes", "zes", "oes", "ses")) {
			add(2, 2, ""); // boxes -> box, goes -> go
			add(1, 3, ""); // horses -> horse
		} else if (current.endsWith("s") && !endsWithAny("ss", "us", "is")) {
			// At least three letters must remain, so "its" gives nothing but itself.
			add(1, 3, ""); // cats -> cat; was, has stay
		}

		// past, participles
		if (current.endsWith("ied")) {
			add(3, 2, "y"); // studied -> study
			if (current.length() == 4)
				add(1, 3, ""); // tied -> tie
		} else if (current.endsWith("eed")) {
			// Being an else branch, a rejected "eed" word never reaches the plain -ed rule, so
			// "need" gives no "ne".
			if (hasVowel(current.substring(0, current.length() - 3)))
				add(1, 1, ""); // agreed -> agree; need, speed stay
		} else if (current.endsWith("ed")) {
			base(2); // walked -> walk, hoped -> hope, stopped -> stop
		} else if (current.endsWith("ing")) {
			// Only five letters: "flying" skips this and gets "fly" from base(3).
			if (current.length() == 5 && current.endsWith("ying"))
				add(4, 1, "ie"); // dying -> die
			base(3); // walking -> walk, making -> make, running -> run
		}

		// adverbs
		if (current.endsWith("ically")) {
			// Tested before -ly, which would give "basical".
			add(4, 3, ""); // basically -> basic
		} else if (current.endsWith("ily")) {
			add(3, 2, "y"); // happily -> happy
		} else if (current.endsWith("bly")) {
			add(1, 3, "e"); // probably -> probable
		} else if (current.endsWith("ly")) {
			add(2, 3, ""); // quickly -> quick
		}

		// comparative, superlative
		if (current.endsWith("iest")) {
			// -iest and -ier come before -est and -er, which would give "happi".
			add(4, 2, "y"); // happiest -> happy
		} else if (current.endsWith("ier")) {
			add(3, 2, "y"); // happier -> happy
		} else if (current.endsWith("est")) {
			if (current.length() - 3 >= 3)
				base(3); // biggest -> big, fastest -> fast
		} else if (current.endsWith("er")) {
			// At least three letters must remain, so "over" and "user" are not cut.
			if (current.length() - 2 >= 3)
				base(2); // bigger -> big, teacher -> teach, nicer -> nice
		}

		// nouns from adjectives
		if (current.endsWith("iness")) {
			add(5, 2, "y"); // happiness -> happy
		} else if (current.endsWith("ness")) {
			add(4, 3, ""); // darkness -> dark
		}

		return stems;
	}

	/**
	 * Cuts len chars off the word and adds the rest with each ending, if at least min chars stay.
	 */
	private void add(int len, int min, String... endings) {
		// Every caller's len is at most the suffix it matched, so the cut never goes below zero.
		String stem = current.substring(0, current.length() - len);
		if (stem.length() >= min) {
			for (String ending : endings)
				stems.add(stem + ending);
		}
	}

	/**
	 * Cuts len chars off the word (-ed, -ing, -er, -est) and adds the base: a doubled final
	 * consonant is undoubled (stopp -> stop, except ll, ss, zz), and a final "e" is offered as well
	 * after -at, -bl, -iz or a short consonant-vowel-consonant end (hop -> hope). A stem without a
	 * vowel is no stem (bed, sing).
	 */
	private void base(int len) {
		String stem = current.substring(0, current.length() - len);
		// The length check also keeps charAt(length - 2) below in range.
		if (stem.length() < 2 || !hasVowel(stem))
			return;
		char last = stem.charAt(stem.length() - 1);
		if (last == stem.charAt(stem.length() - 2) && !isVowel(last) && "lsz".indexOf(last) < 0) {
			stems.add(stem.substring(0, stem.length() - 1));
			return;
		}
		stems.add(stem);
		if (stem.endsWith("at") || stem.endsWith("bl") || stem.endsWith("iz") || isShort(stem))
			stems.add(stem + "e");
	}

	private boolean isShort(String stem) {
		int n = stem.length();
		char last = stem.charAt(n - 1);
		if (isVowel(last) || "wxy".indexOf(last) >= 0 || !isVowel(stem.charAt(n - 2)))
			return false;
		return n == 2 || !isVowel(stem.charAt(n - 3));
	}

	private boolean hasVowel(String s) {
		for (int i = 0; i < s.length(); i++) {
			// y is a vowel after a consonant (by, fly)
			if (isVowel(s.charAt(i)) || (i > 0 && s.charAt(i) == 'y' && !isVowel(s.charAt(i - 1))))
				return true;
		}
		return false;
	}

	private static boolean isVowel(char c) {
		return VOWELS.indexOf(c) >= 0;
	}

	private boolean endsWithAny(String... suffixes) {
		for (String suffix : suffixes) {
			if (current.endsWith(suffix))
				return true;
		}
		return false;
	}
}
