/*
 * Builds a Course from a course element and its text children. startElement creates the Course and
 * reads its attributes, and it clears the shared text buffer when a text child opens. content
 * appends every character chunk to that buffer. endElement copies the buffer into the field that
 * matches the closing tag, and returns the finished Course at the closing course tag. Each text
 * child must come after the course start tag, or course is still null when the child closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Course;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class CourseParser extends SynchronizationCourseParser {

	private Course course;

	/**
	 * One buffer serves all six text elements. It is cleared only when one of them opens, so it
	 * also gathers whitespace between elements.
	 */
	private StringBuilder text = new StringBuilder();

	public CourseParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		if ("course".equals(name)) {
			// parse attributes
			course = new Course();
			// The id comes from the inherited getGuid(), not from an attribute.
			course.setId(getGuid());
			course.setModified(dateTime(attributes.getValue("modified")));
			course.setBaseCourseId(attributes.getValue("base-course-id"));
			course.setLanguageSource(attributes.getValue("language-source"));
			course.setLanguageTaught(attributes.getValue("language-taught"));
			// create-date is parsed with date(), and modified with dateTime().
			course.setCreateDate(date(attributes.getValue("create-date")));
			course.setType(attributes.getValue("type"));
			course.setVersion(attributes.getValue("version"));
		}
		// Each text element empties the buffer first. For example, with <title>Abc</title> the
		// buffer is cleared, "Abc" is appended, and at the end tag the title becomes "Abc".
		if ("title".equals(name)) {
			text.setLength(0);
		}
		if ("title-subtitle".equals(name)) {
			text.setLength(0);
		}
		if ("title-prefix".equals(name)) {
			text.setLength(0);
		}
		if ("author".equals(name)) {
			text.setLength(0);
		}
		if ("rights-owner".equals(name)) {
			text.setLength(0);
		}
		if ("translator".equals(name)) {
			text.setLength(0);
		}
	}

	@Override
	protected Synchronizable endElement(String name) {

		// The finished course is returned at its own end tag; later text elements would write into
		// this same object.
		if ("course".equals(name)) {
			return course;
		}

		if ("title".equals(name)) {
			course.setTitle(text.toString());
		}
		if ("title-subtitle".equals(name)) {
			course.setSubtitle(text.toString());
		}
		if ("title-prefix".equals(name)) {
			course.setTitlePrefix(text.toString());
		}

		if ("author".equals(name)) {
			course.setAuthor(text.toString());
		}
		if ("rights-owner".equals(name)) {
			course.setRightsOwner(text.toString());
		}
		if ("translator".equals(name)) {
			course.setTranslator(text.toString());
		}

		// Null tells the caller that this end tag did not complete an object.
		return null;
	}

	/**
	 * Appends every chunk, because SAX may split one text node over several calls.
	 */
	@Override
	protected void content(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}
}
