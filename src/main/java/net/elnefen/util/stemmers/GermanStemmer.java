/*
 * Reduces one word to a set of candidate stems. It lowercases the word, strips at most one prefix
 * from a fixed list and then a leading ge or zu. It then tries verb endings and, if none matched,
 * one noun or adjective ending. After each stage it checks the Irregulars map and returns early on
 * a hit, re-attaching the stripped prefix. Progress is held in the instance fields prefix,
 * current, alternative and wordToStemm, so calls to process on one instance must not overlap.
 */
package net.elnefen.util.stemmers;

import java.util.HashSet;
import java.util.Set;

public class GermanStemmer implements Stemmer {

    /** checked prefix */
    private String prefix;

    /** current word base */
    private String current;

    /**
     * Input exactly as passed, without lowercasing; addOriginal uses it to add a respelled form of
     * the original word.
     */
    private String wordToStemm;
    /**
     * Lookup of irregular forms, loaded from a per-language properties resource; process consults
     * it by exact key and by key prefix, formatResult by substring.
     */
    private Irregulars irregulars;

    public GermanStemmer(final Irregulars irregulars) {
        this.irregulars = irregulars;
    }

    /**
     * Scratch candidate shared by process and formatResult; each stage overwrites it before use.
     */
    private String alternative;

    @Override
    public Set<String> process(final String s) {

        try {

            wordToStemm = s;

            current = s.toLowerCase();
            // Fields outlive a call, so prefix must be reset here; otherwise a prefix stripped on
            // the previous call would be prepended to this result.
            prefix = "";

            // return for exceptions found in exceptions file
            if (irregulars.containsKey(current)) {
                current = irregulars.get(current);
                // Passing false skips the ss-respelled lookup; the set holds the mapped value
                // plus, if the input contains ss, the respelled original.
                return formatResult(false);
            }

            // verb seperable, delete prefix if available
            boolean res = removePrefix("zusammen");
            if (!res) {
                res = removePrefix("zu");
            }
            if (!res) {
                res = removePrefix("zer");
            }
            if (!res) {
                res = removePrefix("wider");
            }
            if (!res) {
                res = removePrefix("weg");
            }
            if (!res) {
                res = removePrefix("vor");
            }
            if (!res) {
                res = removePrefix("ver");
            }
            if (!res) {
                res = removePrefix("\u0102\u013dber");
            }
            if (!res) {
                res = removePrefix("unter");
            }
            if (!res) {
                res = removePrefix("um");
            }
            if (!res) {
                res = removePrefix("tot");
            }
            if (!res) {
                res = removePrefix("teil");
            }
            if (!res) {
                res = removePrefix("nieder");
            }
            if (!res) {
                res = removePrefix("mit");
            }
            if (!res) {
                res = removePrefix("miss");
            }
            if (!res) {
                res = removePrefix("krank");
            }
            if (!res) {
                res = removePrefix("hinter");
            }
            if (!res) {
                res = removePrefix("hinein");
            }
            if (!res) {
                res = removePrefix("hin");
            }
            if (!res) {
                res = removePrefix("hervor");
            }
            if (!res) {
                res = removePrefix("heraus");
            }
            if (!res) {
                res = removePrefix("her");
            }
            if (!res) {
                res = removePrefix("heim");
            }
            if (!res) {
                res = removePrefix("fest");
            }
            if (!res) {
                res = removePrefix("er");
            }
            if (!res) {
                res = removePrefix("ent");
            }
            if (!res) {
                res = removePrefix("ein");
            }
            if (!res) {
                res = removePrefix("durch");
            }
            if (!res) {
                res = removePrefix("dar");
            }
            if (!res) {
                res = removePrefix("bei");
            }
            if (!res) {
                res = removePrefix("be");
            }
            if (!res) {
                res = removePrefix("aus");
            }
            if (!res) {
                res = removePrefix("auf");
            }
            if (!res) {
                res = removePrefix("an");
            }
            if (!res) {
                res = removePrefix("ab");
            }

            // check if reduced verb is exception
            if (irregulars.containsKey(current)) {
                // The stripped prefix is glued back onto the mapped value, so the result keeps the
                // prefix.
                current = prefix + irregulars.get(current);
                return formatResult(false);
            }

            // prefix ge und zu niemals bei beide bei selben
            // replace prefix ge und zu
            removeGeZu();

            // delete standard suffixes from verbs

            // means e.g. du schläfst
            res = ReplaceEn("est");
            // Words ending in sst keep their st here. For passt, only the final t rule fires,
            // giving pass plus en, which is passen.
            if (!res && !current.endsWith("sst")) {
                res = ReplaceEn("st");
            }
            if (!res) {
                res = ReplaceEn("et");
            }
            // Words ending in iten or eten skip the ten rule, so they reach the general suffix
            // stage instead.
            if (!res && !current.endsWith("iten") && !current.endsWith("eten")) {
                res = ReplaceEn("ten");
            }
            if (!res) {
                res = ReplaceEn("ete");
            }
            if (!res) {
                res = ReplaceEn("te");
            }
            if (!res) {
                res = ReplaceEn("t");
            }

            // check if reduced verb is exception
            if (irregulars.containsKey(current)) {
                current = prefix + irregulars.get(current);
                return formatResult(false);
            }

            // Es könnten test, Ge oder "zu" Prefixe verwendet worden sein, daher
            // Ge und "zu" erneut einfügen
            // prefix ge und zu niemals bei beide bei selben

            // add ge prefix
            alternative = "ge" + current;
            // check if verb is exception
            if (irregulars.containsKey(alternative)) {
                // Irregular keys may be stored with a ge form, so the stripped stem is retried
                // with ge in front.
                current = prefix + irregulars.get(alternative);
                return formatResult(false);
            }

            // replace en suffix with t
            if (current.endsWith("en")) {
                // Also tries the form ending in t, such as laufen becoming lauft, before any
                // general suffix is removed.
                alternative = current.substring(0, current.length() - 2) + "t";

                // check if verb is exception
                if (irregulars.containsKey(alternative)) {
                    current = prefix + irregulars.get(alternative);
                    return formatResult(false);
                }
            }

            // remove suffixes only if verb was not yet replaced

            if (!res) {

                // deutsch flexion morpheme inkl. test
                if (current.length() > 9 && (current.endsWith("testen")
                        || current.endsWith("tester")
                        || current.endsWith("testem")
                        || current.endsWith("testes"))) {
                    // Only the first matching branch runs, removing one ending. Each length guard
                    // leaves at least four characters (three for the final single-letter branch).
                    // For example, schnellsten has 11 characters, matches sten and becomes
                    // schnell.
                    current = current.substring(0, current.length() - 6);

                } else if (current.length() > 8 && current.endsWith("teste")) {
                    current = current.substring(0, current.length() - 5);
                } else if (current.length() > 7 && (current.endsWith("sten")
                        || current.endsWith("ster") || current.endsWith("stem")
                        || current.endsWith("ndes")
                        || current.endsWith("nden")
                        || current.endsWith("ndem")
                        || current.endsWith("nder") || current.endsWith("stes")
                        || current.endsWith("test"))) {
                    current = current.substring(0, current.length() - 4);

                } else if ((current.length() > 6) && (current.endsWith("ern")
                        || current.endsWith("ste") || current.endsWith("nde") || current
                            .endsWith("ten"))) {
                    current = current.substring(0, current.length() - 3);

                } else if ((current.length() > 5)
                        && (current.endsWith("te") || current.endsWith("es")
                                || current.endsWith("en")
                                || current.endsWith("em") || current
                                .endsWith("er"))) {
                    current = current.substring(0, current.length() - 2);

                } else if (current.length() > 3
                        && (current.endsWith("e") || current.endsWith("s"))) {
                    current = current.substring(0, current.length() - 1);
                }
            }

            // wenn ein Schlüssel der Exception list mit dem Wortstamm
            // beginnt, so verwende den ersten gefundenen
            if (current.length() > 3) {
                // Any key that starts with the stem wins. keys() comes from a HashMap, so when
                // several keys match, which one is used depends on hash order.
                for (final String key : irregulars.keys()) {
                    if (key.startsWith(current)) {
                        current = prefix + irregulars.get(key);
                        return formatResult(false);
                    }
                }
            }

        } catch (final Exception ex) {
            // After any exception, execution falls through and returns whatever current and prefix
            // held at that point, with check set to true.
            ex.printStackTrace();
        }

        // nun wieder Prefix einfügen
        current = prefix + current;
        // A result built without an irregular hit passes true, so formatResult may look up a
        // respelled alternative.
        return formatResult(true);
    }

    /**
     * Formats resulting stems
     *
     * @param check
     *            <code>true</code> checks alternatives in exceptions list
     * @return resulting stems
     */
    public Set<String> formatResult(final boolean check) {

        // build the alternative spelling from current

        alternative = current.replace("ss", "\u0102\u017a");

        Set<String> stems;
        if (current != alternative && check) {

            // For an alternative longer than three characters, the first key containing current
            // anywhere replaces the alternative with that key's mapped value. Iteration order is
            // unspecified.
            if (alternative.length() > 3) {
                for (final String key : irregulars.keys()) {
                    if (key.contains(current)) {
                        alternative = irregulars.get(key);
                        break;
                    }
                }
            }

            // A set is used, so an alternative equal to current collapses to a single entry.
            stems = new HashSet<String>();
            stems.add(current);
            stems.add(alternative);

        } else {

            stems = new HashSet<String>();
            stems.add(current);

        }

        // Runs on both branches, so the respelled original is added even when check is false.
        addOriginal(stems);

        return stems;
    }

    /**
     * Adds the original word with its alternative spelling of ss if it differs
     *
     * @param stems
     *            collection of stems
     */
    private void addOriginal(final Set<String> stems) {
        // Works on the original casing, so this entry can differ in case from the lowercased
        // stems.
        final String word = wordToStemm.replace("ss", "\u0102\u017a");
        if (!word.equals(wordToStemm)) {
            stems.add(word);
        }
    }

    private void removeGeZu() {
        // These three words are excluded because their ge belongs to the stem; without this, gehen
        // would become hen.
        if (!"gehen".equals(current) && !"geht".equals(current) && !"gehst".equals(current)) {
            // For example, gemacht has 7 characters and ends in t, so it becomes macht.
            if (current.startsWith("ge")
                    && (current.endsWith("t") || current.endsWith("en"))
                    && current.length() > 4) {
                current = current.substring(2);
            }
            // Covers zu left behind after another prefix was removed. For aufzumachen, process
            // first strips auf, leaving zumachen, which becomes machen here.
            if (current.startsWith("zu") && current.endsWith("en")
                    && current.length() > 4) {
                current = current.substring(2);
            }
        }
    }

    /**
     * Tries to remove prefix from verb
     *
     * @param pre
     *            prefix
     * @return <code>true</code> if prefix was removed
     */
    private boolean removePrefix(final String pre) {
        // A prefix is removed only if the word ends like a verb form (t, en, te or test) and more
        // than two characters remain after it.
        if (current.startsWith(pre)
                && (current.endsWith("t") || current.endsWith("en")
                        || current.endsWith("te") || current.endsWith("test"))
                && current.length() > pre.length() + 2) {
            current = current.substring(pre.length());
            // The caller stops at the first success, so prefix holds exactly one stripped prefix.
            prefix = pre;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes suffix and appends infinitive ending <code>en</code> or
     * <code>n</code>
     *
     * @param suf
     *            suffix to remove
     * @return <code>true</code> if suffix was removed
     */
    private boolean ReplaceEn(final String suf) {
        boolean res = false;

        // At most one suffix is removed per call; the verb chain in process stops at the first
        // call that returns true.
        if (current.endsWith(suf)) {
            current = current.substring(0, current.length() - suf.length());
            // Stems ending in ier or iel get en even though they also end in er or el. For
            // spielte, removing te leaves spiel, which becomes spielen, while wanderte becomes
            // wander and then wandern.
            if (current.endsWith("ier") || current.endsWith("iel")) {
                current = current + "en";
            } else if (current.endsWith("el") || current.endsWith("er")) {
                current = current + "n";
            } else {
                current = current + "en";
            }
            res = true;
        }
        return res;

    }
}
