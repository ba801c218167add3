/*
 * Checks that StemmerFactory returns a stemmer only for the supported languages. It also checks
 * that the German, Spanish and English stemmers return, among their candidate stems, the expected
 * base forms. Most checks only require the expected stems to be present, so extra candidates pass.
 * The exact-set checks show where a stemmer must add nothing: the German past form, and English
 * words too short or lacking a vowel to strip.
 */
package net.elnefen.util.stemmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import net.elnefen.util.language.Language;

/**
 * StemmerFactory and the candidate stems of the German, Spanish and English stemmers. No
 * exceptions_*.properties resource is needed: Irregulars reads a missing one as empty.
 */
public class StemmerTest {

    /**
     * A new factory is built on each call, so no stemmer instance is shared between checks.
     */
    private static Stemmer stemmer(Language language) {
        return new StemmerFactory(language).createStemmer();
    }

    /**
     * containsAll accepts any superset, so only the listed stems must appear; the message shows
     * the whole set when one is missing.
     */
    private static void assertStems(Stemmer stemmer, String word, String... expected) {
        Set<String> stems = stemmer.process(word);
        assertTrue(word + " -> " + stems, stems.containsAll(Arrays.asList(expected)));
    }

    @Test
    public void factoryGivesOneStemmerPerSupportedLanguage() {
        assertTrue(stemmer(Language.GERMAN) instanceof GermanStemmer);
        assertTrue(stemmer(Language.SPANISH) instanceof SpanishStemmer);
        assertTrue(stemmer(Language.ENGLISH) instanceof EnglishStemmer);
        // An unsupported language yields null rather than a fallback stemmer.
        assertNull(stemmer(Language.POLISH));
    }

    @Test
    public void germanVerbsGoBackToTheInfinitive() {
        Stemmer de = stemmer(Language.GERMAN);
        // Exact equality here: the past form must produce the infinitive and nothing else, not
        // even the word itself.
        assertEquals(new HashSet<>(Arrays.asList("wandern")), de.process("wanderte"));
        assertStems(de, "gespielt", "spielen");
        assertStems(de, "machst", "machen");
        assertStems(de, "kinder", "kind");
    }

    @Test
    public void spanishGivesSingularsMasculinesAndVerbStems() {
        Stemmer es = stemmer(Language.SPANISH);
        assertStems(es, "gatos", "gato");
        assertStems(es, "luces", "luz");
        assertStems(es, "actriz", "actor");
        // The verb stems are expected exactly as written, underscore included.
        assertStems(es, "hablamos", "habl_r");
        assertStems(es, "quieres", "quer_r");
    }

    @Test
    public void englishKeepsTheWordAndAddsItsBaseForms() {
        Stemmer en = stemmer(Language.ENGLISH);
        // plural and third person
        assertStems(en, "Cats", "cats", "cat");
        assertStems(en, "flies", "fly");
        assertStems(en, "ties", "tie");
        assertStems(en, "wolves", "wolf");
        assertStems(en, "knives", "knife");
        assertStems(en, "classes", "class");
        assertStems(en, "boxes", "box");
        // A trailing apostrophe is dropped before the plural s is removed, giving both dogs and
        // dog.
        assertStems(en, "dogs'", "dogs", "dog");
        assertStems(en, "John's", "john");
        // -ed and -ing: doubled consonant, final e
        assertStems(en, "walked", "walk");
        assertStems(en, "stopped", "stop");
        assertStems(en, "hoped", "hope");
        assertStems(en, "studied", "study");
        assertStems(en, "agreed", "agree");
        assertStems(en, "dying", "die");
        // -ly, -er, -est, -ness
        assertStems(en, "quickly", "quick");
        assertStems(en, "happily", "happy");
        assertStems(en, "basically", "basic");
        assertStems(en, "probably", "probable");
        assertStems(en, "happier", "happy");
        assertStems(en, "biggest", "big");
        assertStems(en, "nicer", "nice");
        assertStems(en, "darkness", "dark");
        assertStems(en, "happiness", "happy");
    }

    @Test
    public void englishLeavesShortAndVowelLessStemsAlone() {
        Stemmer en = stemmer(Language.ENGLISH);
        for (String word : new String[] {"bed", "sing", "need", "bus", "was", "class", "only"}) {
            // Each of these words must produce a set holding only itself, so no suffix rule may
            // strip them.
            assertEquals(word, new HashSet<>(Arrays.asList(word)), en.process(word));
        }
    }
}
