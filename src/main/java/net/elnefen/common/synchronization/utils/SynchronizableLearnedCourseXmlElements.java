/*
 * Constant names for a learned-course element and its opt-rec element, with attributes for
 * modified time, revision, selected unit, last page and clear date. With no private constructor,
 * it can be instantiated.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableLearnedCourseXmlElements
{
	/**
	 * {@value}
	 */
	public static final String TAG_LEARNED_COURSE = "learned-course";

	/**
	 * {@value}
	 */
	public static final String TAG_OPT_REC = "opt-rec";

	/**
	 * {@value}
	 */
	public static final String ATTR_MODIFIED = "modified";

	public static final String ATTR_REVISION = "revision";

	public static final String ATTR_SELECTED_UNIT_NUMBER = "selected-unit-number";

	public static final String ATTR_LAST_PAGE_NUMBER = "last-page-number";

	public static final String ATTR_CLEAR_DATE = "clear-date";

}
