/*
 * Builds one CalendarDay from a calendar-day element, reading the disabled flag, the date and the
 * modification time from its attributes. It extends CourseParser but overrides both element
 * callbacks, so no Course is built. The inherited content handler still appends text to
 * CourseParser's buffer, which nothing here reads.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.CalendarDay;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class CalendarDayParser extends CourseParser {

	private CalendarDay calendarDay;

	public CalendarDayParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		// Each calendar-day start replaces the previous object, so only one day is held at a time.
		if ("calendar-day".equals(name)) {
			// parse attributes
			calendarDay = new CalendarDay();
			calendarDay.setDisabled(toBoolean(attributes.getValue("disabled")));
			// The day itself is parsed with date(), while modified below uses dateTime().
			calendarDay.setDate(date(attributes.getValue("date")));
			calendarDay.setModified(dateTime(attributes.getValue("modified")));
		}
	}

	@Override
	protected Synchronizable endElement(String name) {
		// Returns the same object built at the start tag; any other end tag returns null to signal
		// that nothing is complete yet.
		if ("calendar-day".equals(name)) {
			return calendarDay;
		}
		return null;
	}

}
