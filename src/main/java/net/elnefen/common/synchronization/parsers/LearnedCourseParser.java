/*
 * Builds a LearnedCourse from a learned-course element and its opt-rec child. startElement reads
 * the attributes and creates the object. It also opens a fresh text buffer when opt-rec starts.
 * content appends text only once that buffer exists. endElement stores the buffer as optRec and
 * returns the course when learned-course closes. opt-rec must appear inside learned-course, or
 * course is still null when it closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.LearnedCourse;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class LearnedCourseParser extends SynchronizationCourseParser {
	private LearnedCourse course;

	private StringBuilder hexOptRec;

	public LearnedCourseParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		if ("learned-course".equals(name)) {
			// parse attributes
			course = new LearnedCourse();
			// The course id comes from the inherited getGuid(), not from an attribute.
			course.setCourseId(getGuid());
			course.setModified(dateTime(attributes.getValue("modified")));
			// clear-date is parsed with dateTime, just as modified is.
			course.setClearDate(dateTime(attributes.getValue("clear-date")));
			course.setRevision(toInt(attributes.getValue("revision")));
			// Set only when present, so an absent attribute leaves the value null. A non-numeric
			// value makes new Integer throw a NumberFormatException.
			String lastPageNumber = attributes.getValue("last-page-number");
			if (lastPageNumber != null) {
				course.setLastPageNumber(new Integer(lastPageNumber));
			}
			String selectedUnitNumber = attributes.getValue("selected-unit-number");
			if (selectedUnitNumber != null) {
				course.setSelectedUnitNumber(new Integer(selectedUnitNumber));
			}
		}
		// A new buffer for each opt-rec start, so text read before it is not kept.
		if ("opt-rec".equals(name)) {
			hexOptRec = new StringBuilder();
		}
	}

	@Override
	protected Synchronizable endElement(String name) {
		if ("opt-rec".equals(name)) {
			course.setOptRec(hexOptRec.toString());
		}
		if ("learned-course".equals(name)) {
			return course;
		}
		return null;
	}
	
	@Override
	protected void content(char[] ch, int start, int length) {
		// Text that arrives before the first opt-rec start is dropped, because the buffer is still
		// null.
		if (hexOptRec != null) {
			hexOptRec.append(ch, start, length);
		}
	}

}
