/*
 * Names the XML element and attribute strings for a course configuration record, as shared
 * constants such as modified and pages-per-day.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableCourseConfigXmlElements
{
	public static final String TAG_NAME = "learned-course-configuration";

	/**
	 * {@value}
	 */
	public static final String ATTR_MODIFIED = "modified";

	/**
	 * {@value}
	 */
	public static final String ATTR_REPETITIONS_PER_DAY = "repetitions-per-day";

	/**
	 * {@value}
	 */
	public static final String ATTR_PAGES_PER_DAY = "pages-per-day";
}
