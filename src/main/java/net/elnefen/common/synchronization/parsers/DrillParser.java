/*
 * Builds one Drill from a drill element using its attributes only: page number, modification time,
 * date, counter and done flag. The Drill is returned when the drill element closes.
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.Drill;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class DrillParser extends SynchronizationCourseParser {
	
	private Drill drill;

	public DrillParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		if ("drill".equals(name)) {
			// parse attributes
			drill = new Drill();
			// The course id comes from the inherited getGuid(), not from the element.
			drill.setCourseId(getGuid());
			drill.setPageNumber(toInt(attributes.getValue("page-number")));
			drill.setModified(dateTime(attributes.getValue("modified")));
			// The drill date uses date(), while modified above uses dateTime().
			drill.setDate(date(attributes.getValue("date")));
			drill.setCounter(toInt(attributes.getValue("counter")));
			drill.setDone(toBoolean(attributes.getValue("done")));
		}
	}

	@Override
	protected Synchronizable endElement(String name) {
		// Any other end tag returns null, which means nothing is finished yet.
		if("drill".equals(name)){
			return drill;
		}
		return null;
	}

	/**
	 * Left empty because a drill takes all its data from attributes, so character data is ignored.
	 */
	@Override
	protected void content(char[] ch, int start, int length) {
	}
}
