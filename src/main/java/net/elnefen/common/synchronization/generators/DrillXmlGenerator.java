/*
 * Writes one drill as an empty drill element carrying five attributes.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizableDrill;
import net.elnefen.common.synchronization.utils.SynchronizationDateUtils;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class DrillXmlGenerator extends AbstractSynchronizableXmlGenerator {

	private SynchronizableDrill drill;
	
	public DrillXmlGenerator(SynchronizationContext context, SynchronizableDrill drill) {
		super(context);
		this.drill = drill;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl drillAttributes = generateAttributesList(drill);
		handler.startElement("", "", "drill", drillAttributes);
		handler.endElement("", "", "drill");
	}
	
	/**
	 * Every attribute is added unconditionally, with no null filtering. Concatenating with an
	 * empty string turns numbers and booleans into text, so a counter of 3 and done false become
	 * counter="3" and done="false".
	 */
	private AttributesImpl generateAttributesList(SynchronizableDrill drill) {
		AttributesImpl drillAttributes = new AttributesImpl();
		drillAttributes.addAttribute("", "", "page-number", "", "" + drill.getPageNumber());
		// The modified attribute goes through getModified for the offset adjustment, while date is
		// formatted by dateToString with no adjustment.
		drillAttributes.addAttribute("", "", "modified", "", getModified(drill.getModified()));
		drillAttributes.addAttribute("", "", "date", "", SynchronizationDateUtils.dateToString(drill.getDate()));
		drillAttributes.addAttribute("", "", "counter", "", "" + drill.getCounter());
		drillAttributes.addAttribute("", "", "done", "", "" + drill.isDone());
		return drillAttributes;
	}
}
