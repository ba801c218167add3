/*
 * Attribute names for one repetition element: page number, modification time, last repetition,
 * interval and interval history, repetition count and category, first, last and normalized grades,
 * lapses, estimated and expected fi, a dismissed mark and the a- and u-factors. Every constant
 * carries a {@value} Javadoc so generated docs show its literal string.
 */
package net.elnefen.common.synchronization.utils;

/**
 * Some names differ from their strings: ATTR_PREVIOUS_INTERVALS maps to interval-history and
 * ATTR_REP_CAT to repetitions-category.
 */
public class SynchronizableRepetitionXmlElements
{
	/**
	 * {@value}
	 */
	public static final String TAG_REPETITION = "repetition";

	/**
	 * {@value}
	 */
	public static final String ATTR_MODIFIED = "modified";

	/**
	 * {@value}
	 */
	public static final String ATTR_LAST_REP = "last-repetition";

	/**
	 * {@value}
	 */
	public static final String ATTR_INTERVAL = "interval";

	/**
	 * {@value}
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";

	/**
	 * {@value}
	 */
	public static final String ATTR_REPETITIONS = "repetitions";

	/**
	 * {@value}
	 */
	public static final String ATTR_FIRST_GRADE = "first-grade";

	/**
	 * {@value}
	 */
	public static final String ATTR_LAST_GRADE = "last-grade";

	/**
	 * {@value}
	 */
	public static final String ATTR_NORM_GRADE = "normalized-grade";

	/**
	 * {@value}
	 */
	public static final String ATTR_LAPSES = "lapses";

	/**
	 * {@value}
	 */
	public static final String ATTR_ESTIMATED_FI = "estimated-fi";

	/**
	 * {@value}
	 */
	public static final String ATTR_EXPECTED_FI = "expected-fi";

	/**
	 * {@value}
	 */
	public static final String ATTR_PREVIOUS_INTERVALS = "interval-history";

	/**
	 * {@value}
	 */
	public static final String ATTR_REP_CAT = "repetitions-category";

	/**
	 * {@value}
	 */
	public static final String ATTR_DISMISSED = "dismissed";

	/**
	 * {@value}
	 */
	public static final String ATTR_A_FACTOR = "a-factor";

	/**
	 * {@value}
	 */
	public static final String ATTR_U_FACTOR = "u-factor";
}
