/*
 * Constant XML names for a course record: ATTR_ strings for the course element's attributes, such
 * as version, languages and dates, and TAG_ strings for title, author, translator and rights-owner
 * elements.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizableCourseXmlElements
{
	/**
	 * {@value}
	 */
	public static final String TAG_COURSE = "course";

	/**
	 * {@value}
	 */
	public static final String ATTR_MODIFIED = "modified";

	/**
	 * {@value}
	 */
	public static final String ATTR_VERSION = "version";

	/**
	 * {@value}
	 */
	public static final String ATTR_BASE_COURSE_ID = "base-course-id";

	/**
	 * {@value}
	 */
	public static final String ATTR_LANGUAGE_SOURCE = "language-source";

	/**
	 * {@value}
	 */
	public static final String ATTR_LANGUAGE_TAUGHT = "language-taught";

	/**
	 * {@value}
	 */
	public static final String ATTR_CREATE_DATE = "create-date";

	/**
	 * {@value}
	 */
	public static final String ATTR_TYPE = "type";

	public static final String TAG_COURSE_TITLE = "title";
	public static final String TAG_COURSE_TITLE_PREFIX = "title-prefix";
	public static final String TAG_COURSE_TITLE_SUBTITLE = "title-subtitle";

	public static final String TAG_COURSE_AUTHOR = "author";
	public static final String TAG_COURSE_TRANSLATOR = "translator";
	public static final String TAG_COURSE_RIGHTS_OWNER = "rights-owner";

	/**
	 * Private constructor keeps the class from being instantiated; it holds only static constants.
	 */
	private SynchronizableCourseXmlElements()
	{

	}

}
