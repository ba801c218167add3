/*
 * Builds a PageContent from a page-content element and five text children: question, answer,
 * lesson title, chapter title and question title. The start tag gives the modification time, the
 * course id and the page number. Each text child opens a fresh buffer, content fills it, and the
 * matching end tag copies it into its field. The finished page is returned when page-content
 * closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.PageContent;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class PageContentParser extends SynchronizationCourseParser {

	/**
	 * Tag and attribute names are kept as constants so that startElement and endElement compare
	 * against the same strings.
	 */
	private static final String TAG_PAGE = "page-content";

	private static final String TAG_QUESTION = "question";

	private static final String TAG_ANSWER = "answer";

	private static final String ATTR_MODIFIED = "modified";

	private static final String ATTR_PAGE_NUMBER = "page-number";

	private static final String TAG_LESSON_TITLE = "lesson-title";
	private static final String TAG_CHAPTER_TITLE = "chapter-title";
	private static final String TAG_QUESTION_TITLE = "question-title";

	private PageContent content;

	private StringBuilder temp;

	public PageContentParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		if (TAG_PAGE.equals(name)) {
			// parse attributes
			content = new PageContent();
			content.setModified(dateTime(attributes.getValue(ATTR_MODIFIED)));
			content.setCourseId(getGuid());
			// The page number is converted with the inherited toInt, and the course id comes from
			// getGuid(), not from an attribute.
			content.setPageNumber(toInt(attributes.getValue(ATTR_PAGE_NUMBER)));
		}
		// A single buffer serves all five text elements, and each start tag replaces it with an
		// empty one.
		if (TAG_QUESTION.equals(name) || TAG_ANSWER.equals(name)
				|| TAG_LESSON_TITLE.equals(name)
				|| TAG_CHAPTER_TITLE.equals(name)
				|| TAG_QUESTION_TITLE.equals(name)) {
			temp = new StringBuilder();
		}
	}

	@Override
	protected void content(char[] ch, int start, int length) {
		// text
		if (temp != null) {
			temp.append(ch, start, length);
		}
	}

	@Override
	protected Synchronizable endElement(String name) {

		// These checks assume the start tag already created the buffer and that page-content
		// opened earlier, so content is not null.
		if (TAG_ANSWER.equals(name)) {
			content.setAnswer(temp.toString());
		}
		if (TAG_QUESTION.equals(name)) {
			content.setQuestion(temp.toString());
		}
		if (TAG_QUESTION_TITLE.equals(name)) {
			content.setQuestionTitle(temp.toString());
		}
		if (TAG_CHAPTER_TITLE.equals(name)) {
			content.setChapterTitle(temp.toString());
		}
		if (TAG_LESSON_TITLE.equals(name)) {
			content.setLessonTitle(temp.toString());
		}
		// Cleared after every end tag, so text between elements, such as whitespace before the
		// page-content end tag, is not collected.
		temp = null;
		// Returns the page only at its own end tag; every other end tag yields null.
		return TAG_PAGE.equals(name) ? content : null;

	}

}
