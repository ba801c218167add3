/*
 * Writes a course as a course element. Identifying and descriptive values go into attributes, and
 * six text fields become child elements in a fixed order. The children are sent between the course
 * start and end tags, so the order of SAX events mirrors the nesting of the output.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableCourse;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CourseXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableCourse course;

	public CourseXmlGenerator(SynchronizationContext context, SynchronizableCourse course) {
		super(context);
		this.course = course;
	}
	
	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		handler.startElement("", "", "course", attributes(handler));

		// Each child element is written even when its value is null. In that case addTagContent
		// sends no characters and the element is empty, so readers always see all six tags.
		handler.startElement("", "", "title", null);
		addTagContent(handler, course.getTitle());
		handler.endElement("", "", "title");
		
		handler.startElement("", "", "title-subtitle", null);
		addTagContent(handler, course.getSubtitle());
		handler.endElement("", "", "title-subtitle");
		
		handler.startElement("", "", "title-prefix", null);
		addTagContent(handler, course.getTitlePrefix());
		handler.endElement("", "", "title-prefix");
		
		handler.startElement("", "", "author", null);
		addTagContent(handler, course.getAuthor());
		handler.endElement("", "", "author");
		
		handler.startElement("", "", "rights-owner", null);
		addTagContent(handler, course.getRightsOwner());
		handler.endElement("", "", "rights-owner");
		
		handler.startElement("", "", "translator", null);
		addTagContent(handler, course.getTranslator());
		handler.endElement("", "", "translator");
		
		handler.endElement("", "", "course");
	}

	/**
	 * Any null value is dropped by setAttribute, including a date that dateToString turns into
	 * null, so the attribute is absent rather than set to the text null.
	 */
	private Attributes attributes(TransformerHandler handler) {
		AttributesImpl attributes = new AttributesImpl();
		setAttribute(attributes, "base-course-id", course.getBaseCourseId());
		setAttribute(attributes, "create-date", SynchronizationDateUtils.dateToString(course.getCreateDate()));
		setAttribute(attributes, "language-source", course.getLanguageSource());
		setAttribute(attributes, "language-taught", course.getLanguageTaught());
		setAttribute(attributes, "modified", getModified(course.getModified()));
		setAttribute(attributes, "type", course.getType());
		setAttribute(attributes, "version", course.getVersion());
		return attributes;
	}
	
	private void setAttribute(AttributesImpl attributes, String name, Object value) {
		if (value != null) {
			attributes.addAttribute("", "", name, "", value.toString());		
		}
	}
	
	/**
	 * Sends the whole string as one characters event; a null string adds no text and leaves the
	 * enclosing element empty.
	 */
	private void addTagContent(TransformerHandler th, String content) throws SAXException {
		if (content != null) {
			char[] arr = content.toCharArray();
			th.characters(arr, 0, arr.length);
		}
	}

}
