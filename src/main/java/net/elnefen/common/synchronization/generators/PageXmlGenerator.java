/*
 * Writes one page record as an empty page element whose attributes hold all its fields, sending
 * the SAX events into the handler the caller owns. The attributes are gathered first because SAX
 * takes the full set with the start event.
 */
package net.elnefen.common.synchronization.generators;

import javax.xml.transform.sax.TransformerHandler;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.SynchronizablePage;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PageXmlGenerator extends AbstractSynchronizableXmlGenerator
{
	private SynchronizablePage page;

	public PageXmlGenerator(SynchronizationContext context, SynchronizablePage page)
	{
		super(context);
		this.page = page;
	}

	@Override
	public void generate(TransformerHandler handler) throws SAXException {
		AttributesImpl pageAttributes = generateAttributesList(page);
		handler.startElement("", "", "page", pageAttributes);
		handler.endElement("", "", "page");
	}

	private AttributesImpl generateAttributesList(SynchronizablePage page)
	{
		AttributesImpl pageAttributes = new AttributesImpl();
		pageAttributes.addAttribute("", "", "number", "", page.getNumber() + "");
		pageAttributes.addAttribute("", "", "modified", "", getModified(page.getModified()));
		pageAttributes.addAttribute("", "", "type", "", page.getType() + "");
		
		// A value of 0 leaves out locked-by entirely instead of writing "0", so a missing
		// attribute stands for 0.
		if (page.getLockedBy() != 0)
			pageAttributes.addAttribute("", "", "locked-by", "", page.getLockedBy() + "");

		pageAttributes.addAttribute("", "", "content-type", "", page.getContentType() + "");
		// Concatenation turns a null name into the text "null", while level, keywords and tag go
		// through notNullValue and become empty strings.
		pageAttributes.addAttribute("", "", "name", "", page.getName() + "");
		pageAttributes.addAttribute("", "", "level", "", notNullValue(page.getLevel()));
		pageAttributes.addAttribute("", "", "keywords", "", notNullValue(page.getKeywords()));
		pageAttributes.addAttribute("", "", "tag", "", notNullValue(page.getTag()));
		pageAttributes.addAttribute("", "", "disabled", "", page.isDisabled() + "");

		return pageAttributes;
	}
	
	private String notNullValue(String value)
	{
		return value == null ? "" : value;
	}
}
