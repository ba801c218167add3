/*
 * Writes a learned course as a learned-course element. Its revision, dates and position go into
 * attributes, and an optional opt-rec child carries text content. The attributes are built first
 * because SAX needs them with the start tag, and the child, when present, is written before the
 * end tag.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableLearnedCourse;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class LearnedCourseXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableLearnedCourse learnedCourse;
	
	public LearnedCourseXmlGenerator(SynchronizationContext context, SynchronizableLearnedCourse learnedCourse) {
		super(context);
		this.learnedCourse = learnedCourse; 
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl learnedCourseAttributes = generateAttributesList(learnedCourse);
		handler.startElement("", "", "learned-course", learnedCourseAttributes);
		
		// When the value is null, no opt-rec element is written at all, unlike the generators that
		// write an empty tag.
		if (learnedCourse.getOptRec() != null) {
			handler.startElement("", "", "opt-rec", null);
			addTagContent(handler, learnedCourse.getOptRec());
			handler.endElement("", "", "opt-rec");	
		}
		
		handler.endElement("", "", "learned-course");
	}
	
	private AttributesImpl generateAttributesList(SynchronizableLearnedCourse learnedCourse) {
		AttributesImpl learnedCourseAttributes = new AttributesImpl();
		learnedCourseAttributes.addAttribute("", "", "revision", "", "" + learnedCourse.getRevision());
		learnedCourseAttributes.addAttribute("", "", "modified", "", getModified(learnedCourse.getModified()));
		// clear-date is adjusted by the client-server offset just like modified, since both go
		// through getModified.
		if (learnedCourse.getClearDate() != null) {
			learnedCourseAttributes.addAttribute("", "", "clear-date", "", getModified(learnedCourse.getClearDate()));
		}
		// The page and unit numbers are checked for null, so each attribute is optional; when
		// present, a value of 12 becomes last-page-number="12".
		if (learnedCourse.getLastPageNumber() != null) {
			learnedCourseAttributes.addAttribute("", "", "last-page-number", "", "" + learnedCourse.getLastPageNumber());
		}
		if (learnedCourse.getSelectedUnitNumber() != null) {
			learnedCourseAttributes.addAttribute("", "", "selected-unit-number", "", "" + learnedCourse.getSelectedUnitNumber());
		}
		return learnedCourseAttributes;
	}
	
	private void addTagContent(TransformerHandler th, String content) throws SAXException {
		if (content != null) {
			char[] arr = content.toCharArray();
			th.characters(arr, 0, arr.length);
		}
	}
}
