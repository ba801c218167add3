/*
 * Writes one learned page as an empty learned-page element whose page-number, date and modified
 * attributes are always present.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableLearnedPage;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class LearnedPageXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableLearnedPage learnedPage;
	
	public LearnedPageXmlGenerator(SynchronizationContext context, SynchronizableLearnedPage learnedPage) {
		super(context);
		this.learnedPage = learnedPage;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl learnedPageAttributes = generateAttributesList(learnedPage);
		handler.startElement("", "", "learned-page", learnedPageAttributes);		
		handler.endElement("", "", "learned-page");		
	}
	
	/**
	 * The order of the calls fixes the attribute order in the output. date is formatted by
	 * dateToString with no adjustment, whereas modified goes through getModified and is adjusted
	 * by the context offset. A page number of 7 is written as page-number="7".
	 */
	private AttributesImpl generateAttributesList(SynchronizableLearnedPage learnedPage) {
	    AttributesImpl pageAttributes = new AttributesImpl();
		pageAttributes.addAttribute("", "", "page-number", "", "" + learnedPage.getPageNumber());
		pageAttributes.addAttribute("", "", "date", "", SynchronizationDateUtils.dateToString(learnedPage.getDate()));
		pageAttributes.addAttribute("", "", "modified", "", getModified(learnedPage.getModified()));
		return pageAttributes;		
	}
}
