/*
 * Writes a learned-course configuration as one empty learned-course-configuration element, with
 * its modified date and two daily limits stored as attributes.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableCourseConfig;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CourseConfigXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableCourseConfig config;
	
	public CourseConfigXmlGenerator(SynchronizationContext context, SynchronizableCourseConfig config) {
		super(context);
		this.config = config;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		
		handler.startElement("", "", "learned-course-configuration", attributes(handler));		
		handler.endElement("", "", "learned-course-configuration");	
	}

	private Attributes attributes(TransformerHandler handler) {
		AttributesImpl attributes = new AttributesImpl();
		setAttribute(attributes, "modified", getModified(config.getModified()));
		// The value is passed as Object and turned into text with toString, so 20 is written as
		// pages-per-day="20"; a null limit leaves the attribute out.
		setAttribute(attributes, "pages-per-day", config.getPagesPerDay());
		setAttribute(attributes, "repetitions-per-day", config.getRepetitionsPerDay());
		return attributes;
	}
	
	/**
	 * Uses an empty namespace URI and local name and supplies only the qualified name, matching
	 * the element calls; the attribute type is left empty.
	 */
	private void setAttribute(AttributesImpl attributes, String name, Object value) {
		if (value != null) {
			attributes.addAttribute("", "", name, "", value.toString());		
		}
	}

}
