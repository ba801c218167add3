/*
 * Element and attribute names for a page's content: tags for lesson and chapter titles, question,
 * question title and answer, plus page-number and modified attributes. It has only static
 * constants and a default public constructor.
 */
package net.elnefen.common.synchronization.utils;

public class SynchronizablePageContentXmlElements
{
	/**
	 * {@value}
	 */
	public static final String TAG_PAGE_CONTENT = "page-content";

	/**
	 * {@value}
	 */
	public static final String TAG_LESSON_TITLE = "lesson-title";

	/**
	 * {@value}
	 */
	public static final String TAG_CHAPTER_TITLE = "chapter-title";

	/**
	 * {@value}
	 */
	public static final String TAG_QUESTION = "question";

	/**
	 * {@value}
	 */
	public static final String TAG_QUESTION_TITLE = "question-title";

	/**
	 * {@value}
	 */
	public static final String TAG_ANSWER = "answer";

	/**
	 * {@value}
	 */
	public static final String ATTR_PAGE_NUMBER = "page-number";

	/**
	 * {@value}
	 */
	public static final String ATTR_MODIFIED = "modified";

}
