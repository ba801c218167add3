/*
 * Writes one calendar day as an empty calendar-day element whose three attributes hold all of its
 * data; generate sends the start and end tags back to back.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableCalendarDay;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CalendarDayXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableCalendarDay calendarDay;

	public CalendarDayXmlGenerator(SynchronizationContext context, SynchronizableCalendarDay calendarDay) {
		super(context);
		this.calendarDay = calendarDay;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		// The attributes are built before startElement because SAX receives them together with the
		// start tag.
		handler.startElement("", "", "calendar-day", attributes(handler));
		handler.endElement("", "", "calendar-day");
	}

	private Attributes attributes(TransformerHandler handler) {
		AttributesImpl attributes = new AttributesImpl();
		setAttribute(attributes, "modified", getModified(calendarDay.getModified()));
		setAttribute(attributes, "disabled", String.valueOf(calendarDay.isDisabled()));
		setAttribute(attributes, "date", SynchronizationDateUtils.dateToString(calendarDay.getDate()));
		return attributes;
	}

	/**
	 * Skips null values, so a date that formats to null produces no attribute rather than the text
	 * null. The disabled attribute is never skipped, because String.valueOf of a boolean always
	 * gives true or false.
	 */
	private void setAttribute(AttributesImpl attributes, String name, Object value) {
		if (value != null) {
			attributes.addAttribute("", "", name, "", value.toString());
		}
	}
	
}
