/*
 * Builds one LearnedPage from a learned-page element's attributes: page number, modification time
 * and date. The course id comes from the inherited getGuid().
 */
package net.elnefen.common.synchronization.parsers;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.LearnedPage;
import net.elnefen.common.synchronization.model.Synchronizable;

import org.xml.sax.Attributes;

public class LearnedPageParser extends SynchronizationCourseParser {
	
	private LearnedPage page;

	public LearnedPageParser(SynchronizationContext context) {
		super(context);
	}

	@Override
	protected void startElement(String name, Attributes attributes) {
		if ("learned-page".equals(name)) {
			// parse attributes
			page = new LearnedPage();
			page.setCourseId(getGuid());						
			page.setPageNumber(toInt(attributes.getValue("page-number")));
			page.setModified(dateTime(attributes.getValue("modified")));
			// The page date uses date(), while modified above uses dateTime().
			page.setDate(date(attributes.getValue("date")));			
		}
	}

	@Override
	protected Synchronizable endElement(String name) {
		// Returns the page at its end tag; other end tags give null.
		if("learned-page".equals(name)){
			return page;
		}
		return null;
	}

	/**
	 * Character data is ignored because all the values are attributes.
	 */
	@Override
	protected void content(char[] ch, int start, int length) {
	}

}
